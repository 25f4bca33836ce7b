// Stand-in for the Alipay SDK's stat record sender, which no registry serves.
package common;

import android.content.Context;

public class RecordSender {
    // No Alipay server to send to: every send fails.
    public static boolean send(Context context, String record) {
        return false;
    }
}
