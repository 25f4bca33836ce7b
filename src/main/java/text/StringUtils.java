package text;

public final class StringUtils {
    public static String appendAll(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
