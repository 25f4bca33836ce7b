// Stand-in for the Xiaomi push SDK's client-report preferences, which no registry serves.
package app.network.adapter;

import android.content.Context;

public class ClientReportStore {
    static ClientReportStore instance;
    public Context context;

    public static synchronized ClientReportStore getInstance(Context context) {
        if (instance == null) {
            instance = new ClientReportStore();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized void putLong(String key, long value) {
        context.getSharedPreferences("sp_client_report_status", 4).edit().putLong(key, value).apply();
    }
}
