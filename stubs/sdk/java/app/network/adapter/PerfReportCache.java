// Stand-in for the Xiaomi client-report Perf cache, which no registry serves.
package app.network.adapter;

import cache.ReportCache;

public class PerfReportCache extends ReportCache {
}
