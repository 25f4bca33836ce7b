// Stand-in for the Alipay security SDK's exception logger, which no registry serves.
package logging;

import android.util.Log;

public final class ExceptionLogger {
    public static void log(Exception e) {
        Log.w("ExceptionLogger", e);
    }
}
