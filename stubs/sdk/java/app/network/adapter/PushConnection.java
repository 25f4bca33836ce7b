// Stand-in for the Xiaomi push SDK's connection, which no registry serves.
package app.network.adapter;

import android.content.Context;

import com.xiaomi.push.service.XMPushService;

public class PushConnection {
    public Context context;
    public XMPushService service;
}
