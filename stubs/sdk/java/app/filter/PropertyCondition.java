// Stand-in for fastjson2's JSONPath property filter base, which fastjson2 keeps package-private.
package app.filter;

import com.alibaba.fastjson2.util.Fnv;

import java.util.ArrayList;

public abstract class PropertyCondition {
  final String name;
  final boolean multiple;

  public PropertyCondition(String name, boolean multiple) {
    this.name = name;
    this.multiple = multiple;
  }

  public abstract boolean matches(DataAccessor da, Object root, Object current, Object item);

  public Object getValue(DataAccessor da, Object root, Object item) {
    if (!multiple) return da.getPropertyValue(item, name, Fnv.hashCode64(name));
    ArrayList out = new ArrayList();
    da.collectValues(item, name, out);
    return out;
  }
}
