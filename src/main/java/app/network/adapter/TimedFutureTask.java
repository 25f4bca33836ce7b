/*
 * A FutureTask that stores the elapsedRealtime clock in startTime when run begins; the value stays
 * 0 until then and is unaffected by wall-clock changes.
 */
package app.network.adapter;

import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class TimedFutureTask extends FutureTask {
    public long startTime;

    public TimedFutureTask(Callable callable) {
        super(callable);
    }

    @Override
    public final void run() {
        this.startTime = SystemClock.elapsedRealtime();
        super.run();
    }
}
