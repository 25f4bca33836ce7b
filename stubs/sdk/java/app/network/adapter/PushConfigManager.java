// Stand-in for the Xiaomi push SDK's config manager, which no registry serves.
package app.network.adapter;

public class PushConfigManager {
    static final PushConfigManager instance = new PushConfigManager();
    public Object current;

    public static PushConfigManager getInstance() {
        return instance;
    }
}
