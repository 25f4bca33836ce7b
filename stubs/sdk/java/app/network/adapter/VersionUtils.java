// Stand-in for the Xiaomi push SDK's version helper, which no registry serves.
package app.network.adapter;

import android.content.Context;

public class VersionUtils {
    // Version code of the Xiaomi push service app, 0 when it is not installed.
    public static int getVersionCode(Context context) {
        return PushUtils.getVersionCode(context, "com.xiaomi.xmsf");
    }
}
