// Stand-in for the Alipay SDK's stored stat records, which no registry serves.
package common;

import android.content.Context;

import app.network.adapter.TypedPayload;

public class RecordPref {
    // The records are a JSON array of [key, value] pairs in preferences, oldest first.
    public static TypedPayload load(Context context) {
        return new TypedPayload(context.getSharedPreferences("alipay_records", 0).getString("records", "[]"), 17);
    }

    static void save(Context context, TypedPayload records) {
        context.getSharedPreferences("alipay_records", 0).edit().putString("records", records.serialize()).commit();
    }
}
