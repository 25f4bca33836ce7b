// Stand-in for the Xiaomi push SDK's client status, which no registry serves.
package com.xiaomi.push.service;

public enum s0_2 {
    binding
}
