// Stand-in for the Xiaomi push SDK's classified error, which no registry serves.
package app.network.adapter;

public class ErrorResult {
    public int code;
    public String message;

    public ErrorResult(int unused) {
    }
}
