// Stand-in for the Xiaomi client-report flush job, which no registry serves.
package report;

public class FlushTask implements Runnable {
    public final ConfigManager manager;
    // 0 events, 1 perf
    public final int kind;

    public FlushTask(ConfigManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) manager.flushEvents();
        else manager.flushPerf();
    }

    // The job id the scheduler cancels it by.
    @Override
    public String toString() {
        return kind == 0 ? "100888" : "100889";
    }
}
