// Stand-in for the Alipay SDK's web-pay queue step, which no registry serves.
package app.network.adapter;

public interface QueuedTask extends Runnable {
    boolean isReady();
}
