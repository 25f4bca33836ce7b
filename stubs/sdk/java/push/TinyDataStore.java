// Stand-in for the Xiaomi push SDK's TinyData store, which no registry serves.
package push;

import java.util.HashMap;

public final class TinyDataStore {
    static final TinyDataStore instance = new TinyDataStore();
    public final HashMap<String, Object> items = new HashMap<>();

    public static TinyDataStore getInstance() {
        return instance;
    }

    public void remove(String key) {
        items.remove(key);
    }
}
