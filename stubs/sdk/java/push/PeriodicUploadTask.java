// Stand-in for the Xiaomi TinyData periodic upload, which no registry serves.
package push;

public class PeriodicUploadTask implements Runnable {
    // There is no Xiaomi server to upload to.
    @Override
    public void run() {
    }
}
