// Stand-in for the Xiaomi push SDK's client context, which no registry serves. The subsystems it starts
// (config, TinyData, statistics) have no stand-ins, so the init calls have nothing to start.
package push;

import android.content.Context;
import android.util.Log;

public final class PushContext {
    public static Context context;

    public static void reportCallback(Object callback, String name) {
        Log.d("MiPush", "callback " + name + ": " + callback);
    }

    public static void initConfig(Context context) {
    }

    public static void initTinyData(Context context) {
    }

    public static void initStatistics(Context context) {
    }
}
