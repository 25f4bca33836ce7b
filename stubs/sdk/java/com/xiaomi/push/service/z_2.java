// Stand-in for the Xiaomi push SDK's per-app notification settings, which no registry serves.
package com.xiaomi.push.service;

public class z_2 {
    // 1 allowed, 0 denied, -1 unknown: there is no per-app settings source here
    public static int a(String pkg, int bit) {
        return -1;
    }
}
