// Stand-in for the Xiaomi push SDK's traffic row, which no registry serves.
package app.network.adapter;

public class TrafficRecord {
    public String packageName, imsi;
    public long messageTs, bytes;
    public int networkType, rcv;
}
