// Stand-in for the Xiaomi push SDK's service job, which no registry serves.
package com.xiaomi.push.service;

public abstract class r_2 {
    public final int type;

    public r_2(int type) {
        this.type = type;
    }

    public abstract void b();

    public abstract String a();
}
