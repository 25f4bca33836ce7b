// Stand-in for AppCompat's activity recreator callbacks, which androidx.core keeps private.
package lifecycle;

import android.app.Application;

public abstract class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object tracked;
}
