// Stand-in for the Xiaomi push SDK's push service, which no registry serves.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Timestamp for a bind job.
    public long a_17() {
        return SystemClock.elapsedRealtime();
    }

    public void disconnect(int reason, Exception cause) {
        stopSelf();
    }

    // Runs a service job.
    public void a(r_2 job) {
        job.b();
    }
}
