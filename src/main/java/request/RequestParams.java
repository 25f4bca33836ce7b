package request;

public final class RequestParams {
    /**
     * A builder holding the three strings in order.
     */
    public static StringBuilder newBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
