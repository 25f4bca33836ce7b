// Stand-in for the Xiaomi push SDK's report event, which no registry serves.
package stats;

public class ReportEvent {
    public int priority, timeout, eventType;
    public String eventId, param, version;
    public long count, duration;
}
