// Stand-in for the Xiaomi push SDK's stat event uploader, which no registry serves.
package app.network.adapter;

import android.content.Context;
import android.util.Log;

public class EventUploader {
    // No stats server: the event is logged.
    public static void upload(Context context, StatsEvent event, String endpoint) {
        Log.d("EventUploader", endpoint + " " + event.content);
    }
}
