// Stand-in for the Alipay SDK's result callback, which no registry serves.
package payment;

public interface ResultCallback {
    void onResult(String result);
}
