// Stand-in for the Xiaomi client-report manager, which no registry serves.
package report;

import android.content.Context;

import app.network.adapter.EventReportCache;
import app.network.adapter.PerfReportCache;

public class ConfigManager {
    public static int uploadDelay;
    public EventReportCache eventCache;
    public PerfReportCache perfCache;
    public Context context;

    public int eventCount() {
        return eventCache.count();
    }

    public void flushEvents() {
        eventCache.flush();
    }

    public int perfCount() {
        return perfCache.count();
    }

    public void flushPerf() {
        perfCache.flush();
    }
}
