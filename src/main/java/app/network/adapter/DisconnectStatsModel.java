/*
 * Carries the details of one disconnection as plain public fields: host, network state and types,
 * reason, ping interval, timing values and two version codes. toString renders all of them for
 * logging.
 */
package app.network.adapter;

public final class DisconnectStatsModel {
    public int androidVc;
    public int connectedNetType;

    public long disconnectionTime;
    public long duration;

    public String host;
    public int netState;

    public int netType;
    public long pingInterval;
    public long reconnectionTime;

    public int reason;
    public String wifiDigest;

    public int xmsfVc;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DisconnectStatsModel{");
        // The count shown is the constant 1, not a field, so every rendered model reports a count
        // of 1.
        sb.append("count=");
        sb.append(1);
        sb.append(", host='");
        // A null host or wifiDigest prints as the text null inside the quotes.
        sb.append(host).append('\'');
        sb.append(", netState=").append(netState);
        sb.append(", reason=").append(reason);
        sb.append(", pingInterval=").append(pingInterval);
        sb.append(", netType=").append(netType);
        sb.append(", wifiDigest='").append(wifiDigest).append('\'');
        sb.append(", connectedNetType=").append(connectedNetType);
        sb.append(", duration=").append(duration);
        sb.append(", disconnectionTime=").append(disconnectionTime);
        sb.append(", reconnectionTime=").append(reconnectionTime);
        sb.append(", xmsfVc=").append(xmsfVc);
        sb.append(", androidVc=").append(androidVc);
        sb.append('}');
        return sb.toString();
    }
}
