// Stand-in for fastjson2's JSONPath value reader, which fastjson2 keeps package-private.
package app.filter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DataAccessor {
  /**
   * Reads only Map entries and ignores keyHash; fastjson2 also reads bean properties.
   */
  public Object getPropertyValue(Object o, String key, long keyHash) {
    return o instanceof Map ? ((Map) o).get(key) : null;
  }

  // every value stored under key, at any depth
  public void collectValues(Object o, String key, ArrayList out) {
    Collection items = o instanceof Map ? ((Map) o).values() : o instanceof Collection ? (Collection) o : null;
    if (items == null) return;
    if (o instanceof Map && ((Map) o).containsKey(key)) out.add(((Map) o).get(key));
    for (Object item : items) collectValues(item, key, out);
  }

  public static Object getArrayItem(int i, Object o) {
    if (o instanceof List) return ((List) o).get(i);
    return o != null && o.getClass().isArray() ? Array.get(o, i) : null;
  }
}
