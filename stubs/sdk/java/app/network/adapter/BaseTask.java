// Stand-in for the Xiaomi push SDK's job base, which no registry serves.
package app.network.adapter;

public abstract class BaseTask implements Runnable {
    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
