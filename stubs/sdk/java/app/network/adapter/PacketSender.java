// Stand-in for the Xiaomi push SDK's slim connection, which no registry serves.
package app.network.adapter;

import com.xiaomi.push.service.XMPushService;

public class PacketSender {
    public XMPushService pushService;
    public BindRequest lastSent;

    // No Xiaomi server to send to: the packet is only kept.
    public void send(BindRequest request) {
        lastSent = request;
    }
}
