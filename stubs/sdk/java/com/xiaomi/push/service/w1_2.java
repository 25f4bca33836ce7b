// Stand-in for the Xiaomi push SDK's TinyData uploader, which no registry serves.
package com.xiaomi.push.service;

public class w1_2 {
    public XMPushService a;
}
