// Stand-in for the Xiaomi push SDK's job scheduler, which no registry serves. Times are in seconds.
package pushcore;

import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import push.ScheduledJob;
import push.task.SyncTask;

public final class JobScheduler {
    static JobScheduler instance;
    final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    public static synchronized JobScheduler getInstance(Context context) {
        if (instance == null) instance = new JobScheduler();
        return instance;
    }

    public void schedule(ScheduledJob job, int interval, int delay) {
        executor.scheduleAtFixedRate(job, delay, interval, TimeUnit.SECONDS);
    }

    public void postDelayed(SyncTask task, int delay) {
        executor.schedule(task, delay, TimeUnit.SECONDS);
    }
}
