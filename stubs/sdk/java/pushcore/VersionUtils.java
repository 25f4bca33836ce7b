// Stand-in for the Xiaomi push SDK's build switches, which no registry serves.
package pushcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class VersionUtils {
    public static boolean deviceIdDisabled;
    public static int mode;

    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isConsoleLogEnabled() {
        return Log.isLoggable("MiPush", Log.DEBUG);
    }

    public static boolean isDeviceIdDisabled() {
        return deviceIdDisabled;
    }

    public static int getMode() {
        return mode;
    }
}
