// Stand-in for two helpers the code calls under one name: fastjson2's JSONPath operator
// ordinal (package-private there) and the Xiaomi push SDK's flag bits, which no registry serves.
package priority;

public final class PriorityUtils {
  // JSONPath comparison operator to its ordinal: 0 ==, 1 !=, 2 >, 3 >=, 4 <, 5 <=
  public static int ordinal(int operator) {
    return operator;
  }

  // Xiaomi push app status to priority flag bits (the two low bits)
  public static int toFlagBits(int appStatus) {
    return appStatus & 3;
  }
}
