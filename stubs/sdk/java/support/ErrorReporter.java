// Stand-in for the Alipay SDK's error reporter, which no registry serves.
package support;

import android.util.Log;

import report.ReportContext;

public final class ErrorReporter {
    public static void report(ReportContext context, String category, String event, String detail) {
        Log.w("ErrorReporter", category + "/" + event + ": " + detail);
    }
}
