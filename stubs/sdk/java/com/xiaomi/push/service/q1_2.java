// Stand-in for the Xiaomi push SDK's Smack extension provider type, which no registry serves.
package com.xiaomi.push.service;

public class q1_2 {
}
