/*
 * Checks KeyedLookup on a nested map. Single mode reads the key from the root only. Multiple mode
 * gathers the key's values from the root, from a child map and from a map inside a list, and skips
 * the plain string in that list.
 */
package app.filter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class KeyedLookupTest {
    @Test
    public void readsOneKeyOrCollectsEveryValueUnderItWhenMultiple() {
        Map<String, Object> child = new HashMap<>();
        child.put("id", 2);
        Map<String, Object> inList = new HashMap<>();
        inList.put("id", 3);
        // The LinkedHashMap fixes the order id, child, items, and that order yields the collected
        // values as 1, 2, 3.
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("id", 1);
        root.put("child", child);
        root.put("items", Arrays.asList(inList, "x"));
        DataAccessor da = new DataAccessor();

        assertEquals(1, new KeyedLookup("id", false).evaluate(da, root, root));
        assertEquals(Arrays.asList(1, 2, 3), new KeyedLookup("id", true).evaluate(da, root, root));
    }
}
