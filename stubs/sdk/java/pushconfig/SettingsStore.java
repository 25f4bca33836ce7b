// Stand-in for the Xiaomi push SDK's settings store, which no registry serves.
package pushconfig;

import java.util.HashMap;

public class SettingsStore {
    public static final HashMap<Integer, SettingsStore> stores = new HashMap<>();
    public Object entry;

    public static SettingsStore find(int id) {
        return stores.get(id);
    }
}
