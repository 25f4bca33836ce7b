// Stand-in for the Xiaomi push SDK's network info helper, which no registry serves.
package app.network.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {
    public static NetworkInfoWrapper currentNetwork() {
        return (NetworkInfoWrapper) new ActiveNetworkCallable().call();
    }

    public static NetworkInfoWrapper getNetworkInfo() {
        return currentNetwork();
    }

    public static String getConnectionInfo() {
        NetworkInfoWrapper info = currentNetwork();
        return info == null ? "" : info.getSubtypeName();
    }

    public static boolean isCarrierInfoDisabled() {
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
