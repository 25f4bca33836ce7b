// Stand-in for the Xiaomi push SDK's network id listeners, which no registry serves.
package app.network.adapter;

import java.util.List;

public class NetworkIdListeners {
    public static List listeners;
}
