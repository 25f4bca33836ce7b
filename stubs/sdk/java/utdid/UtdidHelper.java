// Stand-in for the Alibaba UTDID SDK's loader, which no registry serves: keeps a random 24-character
// id in the app's preferences.
package utdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import device.UtdidRecord;

public final class UtdidHelper {
    public static UtdidRecord cachedRecord;

    public static UtdidRecord load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", 0);
        UtdidRecord record = new UtdidRecord();
        record.utdid = prefs.getString("utdid", null);
        if (record.utdid == null) {
            record.utdid = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString("utdid", record.utdid).apply();
        }
        return record;
    }
}
