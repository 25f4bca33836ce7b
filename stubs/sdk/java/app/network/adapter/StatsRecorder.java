// Stand-in for the Xiaomi push SDK's stats recorder, which no registry serves.
package app.network.adapter;

public class StatsRecorder {
}
