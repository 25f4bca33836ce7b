// Stand-in for the Alipay SDK's first web-pay queue step, which no registry serves.
package app.network.adapter;

public class InitialTask implements QueuedTask {
    public final LocalWebPayManager manager;

    public InitialTask(LocalWebPayManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    // The stand-in has no local data to prepare.
    @Override
    public void run() {
    }
}
