// Stand-in for the Alipay SDK's main-thread holder, which no registry serves.
package app.network.adapter;

public class MainThread {
    public static HandlerExecutor executor = new HandlerExecutor();
}
