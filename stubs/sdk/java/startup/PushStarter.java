// Stand-in for the Xiaomi push SDK's service starter, which no registry serves.
package startup;

import android.content.Context;
import android.content.Intent;

public final class PushStarter {
    public static void start(Context context) {
        context.startService(new Intent().setClassName(context, "com.xiaomi.push.service.XMPushService"));
    }
}
