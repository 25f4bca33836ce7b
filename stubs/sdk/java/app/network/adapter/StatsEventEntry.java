// Stand-in for the Xiaomi push SDK's queued stats event, which no registry serves.
package app.network.adapter;

public class StatsEventEntry {
    public StatsEvent event;
}
