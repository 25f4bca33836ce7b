// Stand-in for the Alipay/Heytap SDK error log, which no registry serves.
package common;

import android.util.Log;

import session.PayContext;

public class ErrorReporter {
    public static void logMessage(String message) {
        Log.e("ErrorReporter", message);
    }

    // No stats server: the event is logged.
    public static void recordEvent(PayContext context, String category, String name, String detail) {
        Log.e(category, name + " " + detail);
    }
}
