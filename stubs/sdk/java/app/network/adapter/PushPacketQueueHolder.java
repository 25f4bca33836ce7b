// Stand-in for the Xiaomi push SDK's shared stats queue holder, which no registry serves.
package app.network.adapter;

public class PushPacketQueueHolder {
    public static PushPacketQueue instance;
}
