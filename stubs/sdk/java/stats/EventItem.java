// Stand-in for the Xiaomi client-report event item, which no registry serves.
package stats;

public class EventItem {
    public int code;
}
