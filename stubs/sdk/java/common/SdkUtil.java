// Stand-in for the Alipay/Heytap SDK helpers, which no registry serves.
package common;

import android.util.Log;

public class SdkUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(Throwable throwable) {
        Log.e("SdkUtil", "", throwable);
    }

    // 0 for text that is not a number.
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
