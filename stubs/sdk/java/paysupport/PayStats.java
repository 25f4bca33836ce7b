// Stand-in for the Alipay SDK's error statistics, which no registry serves.
package paysupport;

import android.content.Context;
import android.util.Log;

public class PayStats {
    // No stats server: the error is logged.
    public static void report(Context context, String category, String name, Throwable throwable) {
        Log.e(category, name, throwable);
    }
}
