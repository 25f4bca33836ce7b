// Stand-in for the Xiaomi push SDK's device helper, which no registry serves.
package push;

import android.content.Context;

public class DeviceUtils {
    public Context context;
}
