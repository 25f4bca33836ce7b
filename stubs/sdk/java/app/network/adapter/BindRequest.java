// Stand-in for the Xiaomi push SDK's slim BIND packet, which no registry serves.
package app.network.adapter;

public class BindRequest {
    public String from, account, command, packetId;
    public int channelId;
    public byte[] payload;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCommand(String command, String unused) {
        this.command = command;
    }

    public String getPacketId() {
        if (packetId == null) packetId = ValueUtils.randomString(8);
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setPayload(byte[] payload, String unused) {
        this.payload = payload;
    }
}
