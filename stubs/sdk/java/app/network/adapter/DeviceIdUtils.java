// Stand-in for the Xiaomi push SDK's device-id helper, which no registry serves.
package app.network.adapter;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtils {
    public static String deviceId;

    public static String getDeviceId(Context context) {
        if (deviceId == null) deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    // kind of id held in deviceId: -1 none yet, 0 the Android ID
    public static int getDeviceIdType() {
        return deviceId == null ? -1 : 0;
    }
}
