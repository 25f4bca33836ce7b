// Stand-in for AppCompat's activity recreator reflection, which androidx.core keeps private.
package lifecycle;

import java.lang.reflect.Method;

public class RecreationHelper {
    public static Method stopWithReasonMethod, stopMethod;
}
