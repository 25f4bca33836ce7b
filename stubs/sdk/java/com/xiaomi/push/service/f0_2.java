// Stand-in for the Xiaomi push SDK's system notification-settings bridge, which no registry serves.
package com.xiaomi.push.service;

import android.content.Context;
import android.os.Bundle;

public class f0_2 {
    // whether the system answers notification-settings calls; no such system service here
    public static boolean B() {
        return false;
    }

    public static Bundle e(Context context, String method, String pkg, Object a, Object b) {
        throw new UnsupportedOperationException(method);
    }
}
