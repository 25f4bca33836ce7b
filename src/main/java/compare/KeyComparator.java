package compare;

import app.network.adapter.ValueUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Orders nested values: null first, lists element by element, sets after sorting, maps by sorted
 * entries, anything else by its own compareTo. The int is unused.
 */
public final class KeyComparator implements Comparator<Object> {
    public KeyComparator(int unused) {
    }

    @Override
    public int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof List) {
            return ValueUtils.compareLists((List) a, (List) b);
        }
        if (a instanceof Set) {
            TreeSet sortedA = new TreeSet(this), sortedB = new TreeSet(this);
            sortedA.addAll((Set) a);
            sortedB.addAll((Set) b);
            return ValueUtils.compareLists(new ArrayList(sortedA), new ArrayList(sortedB));
        }
        if (a instanceof Map) {
            return ValueUtils.compareMaps((Map) a, (Map) b);
        }
        return ((Comparable) a).compareTo(b);
    }
}
