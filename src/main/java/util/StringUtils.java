/*
 * Static helpers for joining strings and starting builders. Java's + operator joins the strings,
 * so a null argument to concat appears as the text "null". isEmpty treats null the same as a
 * zero-length string.
 */
package util;

public final class StringUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Joins the three strings in the order given, without separators.
     */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    /**
     * A builder holding the three strings in order.
     */
    public static StringBuilder newBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String appendAll(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
