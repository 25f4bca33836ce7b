// Stand-in for two Xiaomi push SDK classes the code calls under one name, which no registry serves:
// the online config (g, f, k) and a download record's field b.
package com.xiaomi.push.service;

import android.content.Context;

import java.util.HashMap;

public class i0_2 {
    static i0_2 instance;
    public final HashMap<Integer, Object> values = new HashMap<>();
    public String b;

    public static synchronized i0_2 g(Context context) {
        if (instance == null) instance = new i0_2();
        return instance;
    }

    public int f(int key, int def) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    public boolean k(int key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }
}
