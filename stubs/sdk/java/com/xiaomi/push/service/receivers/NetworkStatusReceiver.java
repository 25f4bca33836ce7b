// Stand-in for the Xiaomi push SDK's network status receiver, which no registry serves.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        a(this, context);
    }

    // Handles a network change; the stand-in has nothing to refresh.
    public static void a(NetworkStatusReceiver receiver, Context context) {
    }
}
