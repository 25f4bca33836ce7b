// Stand-in for the Xiaomi client-report Event cache, which no registry serves.
package app.network.adapter;

import cache.ReportCache;

public class EventReportCache extends ReportCache {
}
