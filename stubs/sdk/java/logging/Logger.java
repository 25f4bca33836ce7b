// Stand-in for the Xiaomi push SDK's logger, which no registry serves.
package logging;

import android.util.Log;

public final class Logger {
    public static boolean debugEnabled;
    public static boolean consoleEnabled;

    public static void log(String msg) {
        Log.v("MiPush", msg);
    }

    public static void d(String msg) {
        Log.d("MiPush", msg);
    }

    public static void debug(String msg) {
        Log.d("MiPush", msg);
    }

    public static void info(String msg) {
        Log.i("MiPush", msg);
    }

    public static void warn(String msg) {
        Log.w("MiPush", msg);
    }

    public static void error(String msg) {
        Log.e("MiPush", msg);
    }

    public static void error(Throwable t) {
        Log.e("MiPush", "", t);
    }

    public static void logError(Throwable t) {
        Log.e("MiPush", "", t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e("MiPush", msg, t);
    }

    public static void logThrowable(Throwable t) {
        Log.e("MiPush", "", t);
    }
}
