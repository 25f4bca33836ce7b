// Stand-in for the Xiaomi push SDK's periodic job, which no registry serves.
package push;

import android.content.Context;

public class ScheduledJob implements Runnable {
    public final int kind;
    public Context context;

    public ScheduledJob(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        PushContext.initConfig(context);
    }
}
