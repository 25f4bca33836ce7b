/*
 * Reads the value under one key from the current object through the DataAccessor. When multiple is
 * set, every value the accessor collects for that key goes into a new list. Otherwise a single
 * property is fetched using the key's FNV 64-bit hash, which is computed once at construction.
 */
package app.filter;

import com.alibaba.fastjson2.util.Fnv;

import java.util.ArrayList;

public final class KeyedLookup implements ValueSource {
  public final long keyHash;
  public final String key;
  public final boolean multiple;

  public KeyedLookup(String key, boolean multiple) {
    this.key = key;
    this.keyHash = Fnv.hashCode64(key);
    this.multiple = multiple;
  }

  @Override
  public final Object evaluate(DataAccessor da, Object root, Object current) {
    boolean multiple = this.multiple;
    String key = this.key;
    if (multiple) {
      // gathers every value stored under the key
      ArrayList values = new ArrayList();
      da.collectValues(current, key, values);
      return values;
    }
    return da.getPropertyValue(current, key, keyHash);
  }
}
