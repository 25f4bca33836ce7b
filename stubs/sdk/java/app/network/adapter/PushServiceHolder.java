// Stand-in for the Xiaomi push SDK's running service holder, which no registry serves.
package app.network.adapter;

import com.xiaomi.push.service.XMPushService;

public class PushServiceHolder {
    public static XMPushService service;
}
