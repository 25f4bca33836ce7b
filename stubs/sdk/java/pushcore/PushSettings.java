// Stand-in for the Xiaomi push SDK's settings holder, which no registry serves.
package pushcore;

import android.content.Context;

public final class PushSettings {
    static PushSettings instance;
    public final Context context;

    PushSettings(Context context) {
        this.context = context;
    }

    public static synchronized PushSettings getInstance(Context context) {
        if (instance == null) instance = new PushSettings(context);
        return instance;
    }
}
