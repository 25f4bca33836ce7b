// Stand-in for the Meizu push SDK's host cache, which no registry serves.
package pushcore;

import java.util.HashMap;

public final class HostResolver {
    static final HostResolver instance = new HostResolver();
    public final HashMap<String, String> hosts = new HashMap<>();

    public static HostResolver getInstance() {
        return instance;
    }

    public void clearHost(String host, boolean all) {
        hosts.remove(host);
    }
}
