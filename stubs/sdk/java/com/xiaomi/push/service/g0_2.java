// Stand-in for the Xiaomi push SDK's notification channel helper, which no registry serves.
package com.xiaomi.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class g0_2 {
    static Context context;

    public static void l(Context c) {
        context = c.getApplicationContext();
    }

    public static boolean n() {
        return false;
    }

    public static g0_2 d(Context c, String pkg) {
        l(c);
        return new g0_2();
    }

    public String e(String channelId) {
        return channelId;
    }

    public NotificationChannel b(String channelId) {
        return channelId == null ? null : ((NotificationManager) context.getSystemService("notification")).getNotificationChannel(channelId);
    }
}
