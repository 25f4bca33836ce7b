// Stand-in for fastjson2's JSONPath size() evaluation, which fastjson2 keeps package-private.
package app.filter;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class SizeEvaluator {
  public static int size(DataAccessor da, Object o) {
    if (o instanceof Collection) return ((Collection) o).size();
    if (o instanceof Map) return ((Map) o).size();
    return o != null && o.getClass().isArray() ? Array.getLength(o) : -1;
  }
}
