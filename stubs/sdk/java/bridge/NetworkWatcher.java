// Stand-in for an SDK's network callback, which no registry serves.
package bridge;

import android.net.ConnectivityManager;

public class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public ConnectivityManager connectivityManager;
}
