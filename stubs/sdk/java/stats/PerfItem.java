// Stand-in for the Xiaomi client-report perf item, which no registry serves.
package stats;

public class PerfItem {
    public int code;
    public String category;
    public long count, sum;

    // Items with the same key are merged.
    public static String mergeKey(PerfItem item) {
        return item.code + "#" + item.category;
    }
}
