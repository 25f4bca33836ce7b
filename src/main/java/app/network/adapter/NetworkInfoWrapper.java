package app.network.adapter;

import android.net.NetworkInfo;

/**
 * Wraps a NetworkInfo and passes its type and subtype name through.
 */
public final class NetworkInfoWrapper {
    public final NetworkInfo info;

    public NetworkInfoWrapper(NetworkInfo info) {
        this.info = info;
    }

    public int getType() {
        return info.getType();
    }

    public String getSubtypeName() {
        return info.getSubtypeName();
    }
}
