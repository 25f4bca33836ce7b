// Stand-in for the Alipay SDK's log, which no registry serves.
package paysupport;

import android.util.Log;

public class PayLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(Throwable throwable) {
        Log.e("PayLog", "", throwable);
    }
}
