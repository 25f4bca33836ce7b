// Stand-in for the Xiaomi job scheduler, which no registry serves.
package app.network.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public class TaskScheduler {
    static TaskScheduler instance;
    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) instance = new TaskScheduler();
        return instance;
    }

    // The job id is the task's toString(); a job scheduled again replaces the pending one.
    public void schedule(Runnable task, int delay) {
        cancel(task.toString());
        HandlerCompat.postDelayed(handler, task, task.toString().intern(), delay);
    }

    public void cancel(String jobId) {
        handler.removeCallbacksAndMessages(jobId.intern());
    }
}
