// Stand-in for the Alibaba network SDK's AppMonitor, which no registry serves. Committed stats wait in a queue.
package anet.channel.appmonitor;

import java.util.concurrent.ConcurrentLinkedQueue;

import anet.channel.statist.CookieMonitorStat;

public class AppMonitor {
    static final AppMonitor instance = new AppMonitor();
    public final ConcurrentLinkedQueue<Object> stats = new ConcurrentLinkedQueue<>();

    public static AppMonitor getInstance() {
        return instance;
    }

    public void commitStat(CookieMonitorStat stat) {
        stats.add(stat);
    }
}
