package com.belsara.easyearn;

/**
 * Animation IDs, type byte 0x01. dialog_in_anim and dialog_out_anim are adjacent entries, 0x1d and
 * 0x1e.
 */
public final class R$anim {
    public static final int dialog_in_anim = 0x7f01001d;
    public static final int dialog_out_anim = 0x7f01001e;
    public static final int push_bottom_in = 0x7f010023;
    public static final int push_bottom_out = 0x7f010024;
}
