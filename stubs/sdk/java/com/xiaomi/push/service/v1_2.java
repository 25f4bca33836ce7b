// Stand-in for the Xiaomi push SDK's TinyData upload job, which no registry serves.
package com.xiaomi.push.service;

import java.util.ArrayList;

public class v1_2 extends r_2 {
    public final String appId, pkg;
    public final ArrayList items;

    public v1_2(w1_2 uploader, String appId, ArrayList items, String pkg) {
        super(1);
        this.appId = appId;
        this.items = items;
        this.pkg = pkg;
    }

    // There is no Xiaomi server to upload to.
    @Override
    public void b() {
    }

    @Override
    public String a() {
        return "upload tiny data " + pkg + " " + items.size();
    }
}
