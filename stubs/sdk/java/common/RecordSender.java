// Stand-in for the Alipay SDK's stat record sender, which no registry serves. It posts the record to
// endpoint; with none set there is no server and every send fails. A sent record leaves the stored
// records, and one that fails is stored to be sent later.
package common;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.UUID;

import app.network.adapter.TypedPayload;

public class RecordSender {
    public static String endpoint;

    public static boolean send(Context context, String record) {
        boolean sent = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(record.getBytes("UTF-8"));
            }
            sent = connection.getResponseCode() == 200;
            connection.disconnect();
        } catch (Exception e) {
            SdkUtil.logError(e);
        }
        synchronized (RecordPref.class) {
            TypedPayload records = RecordPref.load(context);
            LinkedHashMap map = (LinkedHashMap) records.value;
            if (sent) {
                map.values().remove(record);
            } else if (!map.containsValue(record)) {
                map.put(UUID.randomUUID().toString(), record);
            }
            RecordPref.save(context, records);
        }
        return sent;
    }
}
