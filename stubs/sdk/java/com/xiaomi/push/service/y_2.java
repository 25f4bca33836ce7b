// Stand-in for the Xiaomi push SDK's notification-setting holder, which no registry serves.
package com.xiaomi.push.service;

public class y_2 {
}
