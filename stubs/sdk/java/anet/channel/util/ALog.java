// Stand-in for the Alibaba network SDK's ALog, which no registry serves.
package anet.channel.util;

import android.util.Log;

public class ALog {
    public static void e(String tag, String msg, String seq, Throwable t, Object... args) {
        Log.e(tag, msg, t);
    }
}
