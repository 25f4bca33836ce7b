package util;

public final class StringUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}
