// Stand-in for the Xiaomi push SDK's app helpers, which no registry serves.
package app.network.adapter;

import android.content.Context;

public class AppUtils {
    public static Context appContext;

    public static Class<?> loadClass(Context context, String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public static int getActionCode(ActionType type) {
        return type == null ? -1 : type.ordinal();
    }

    public static ActionType parseActionType(String name) {
        try {
            return ActionType.valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }

    // 1 when the package is installed, 0 otherwise.
    public static int getAppStatus(Context context, String pkg, boolean unused) {
        return PushUtils.packageInfo(context, pkg) == null ? 0 : 1;
    }
}
