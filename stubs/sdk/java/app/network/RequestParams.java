// Stand-in for the Xiaomi push SDK's error code tables, which no registry serves.
// The stand-in keeps the codes as they are.
package app.network;

public class RequestParams {
    // Classified error type to stat type.
    public static int toErrorCode(int type) {
        return type;
    }

    // Raw error code to category.
    public static int mapCode(int code) {
        return code;
    }
}
