// Stand-in for the Xiaomi push SDK's bind parameters, which no registry serves.
package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

public class r0_2 {
    // account, from, token, auth method, client attrs, cloud attrs, channel id, security
    public String a, b, c, d, f, g, h, i;
    // kick
    public boolean e;
    // bind works
    public List o = new ArrayList();
}
