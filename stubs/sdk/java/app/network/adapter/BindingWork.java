// Stand-in for the Xiaomi push SDK's pending bind job, which no registry serves.
package app.network.adapter;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.r0_2;
import com.xiaomi.push.service.s0_2;

public class BindingWork {
    public boolean finished;
    public XMPushService service;
    public s0_2 action;
    public r0_2 params;
    public long timestamp;
}
