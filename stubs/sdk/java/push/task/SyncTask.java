// Stand-in for the Xiaomi push SDK's sync job, which no registry serves. It refreshes the stored device id.
package push.task;

import app.network.adapter.DeviceIdUtils;
import push.PushContext;

public class SyncTask implements Runnable {
    public final int kind;

    public SyncTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        DeviceIdUtils.getDeviceId(PushContext.context);
    }
}
