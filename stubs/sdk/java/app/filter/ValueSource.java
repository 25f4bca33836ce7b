// Stand-in for fastjson2's JSONPath segment type, which fastjson2 keeps package-private.
package app.filter;

public interface ValueSource {
  Object evaluate(DataAccessor da, Object root, Object current);
}
