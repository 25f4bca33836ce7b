// Stand-in for the Meizu push SDK's log helper, which no registry serves.
package logging;

import android.util.Log;

public class LogHelper {
    public static void logError(Exception e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e).toString());
    }
}
