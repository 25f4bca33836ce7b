// Stand-in for the Xiaomi push SDK's traffic/event reporter, which no registry serves.
package app.network.adapter;

import android.content.Context;
import android.util.Log;

import stats.ReportEvent;

public class StatsReporter {
    static StatsReporter instance;

    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) instance = new StatsReporter();
        return instance;
    }

    // No report server: the event is logged.
    public void report(ReportEvent event) {
        Log.d("StatsReporter", event.eventId + " " + event.eventType + " " + event.duration);
    }
}
