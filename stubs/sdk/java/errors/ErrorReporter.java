// Stand-in for the Meizu push SDK's error reporter, which no registry serves.
package errors;

import android.util.Log;

public class ErrorReporter {
    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", "", throwable);
    }
}
