// Stand-in for the Xiaomi push SDK's id helper, which no registry serves.
package com.xiaomi.push.service;

import java.util.UUID;

public class g1_2 {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
