// Stand-in for the Xiaomi client-report cache, which no registry serves.
package cache;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ReportCache {
    public HashMap entries = new HashMap();

    // Items over all groups.
    public int count() {
        int n = 0;
        for (Object group : entries.values()) {
            n += group instanceof Map ? ((Map) group).size() : ((Collection) group).size();
        }
        return n;
    }

    // No report server: the items are logged and dropped.
    public void flush() {
        Log.d("ReportCache", "flush " + count());
        entries.clear();
    }
}
