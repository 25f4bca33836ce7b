// Stand-in for an SDK's request logger, which no registry serves.
package dispatch;

import android.util.Log;

public final class RequestLogger {
    public static void debug(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }

    public static void warn(String tag, String format, Object arg) {
        Log.w(tag, String.format(format, arg));
    }
}
