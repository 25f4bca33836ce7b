package com.belsara.easyearn;

/**
 * Drawable IDs, type byte 0x07. Entries are numbered in name order, compared character by
 * character.
 */
public final class R$drawable {
    public static final int ic_launcher_background = 0x7f070074;
    public static final int ic_launcher_foreground = 0x7f070075;
    public static final int mytel_app_launcher = 0x7f07008d;
    public static final int round1 = 0x7f07009c;
    /**
     * Because names sort as strings, round10 (0x9d) comes right after round1 (0x9c), and round2
     * (0xa7) comes after round19. Adding an offset to round1 does not walk the set in numeric
     * order.
     */
    public static final int round10 = 0x7f07009d;
    public static final int round11 = 0x7f07009e;
    public static final int round12 = 0x7f07009f;
    public static final int round13 = 0x7f0700a0;
    public static final int round14 = 0x7f0700a1;
    public static final int round15 = 0x7f0700a2;
    public static final int round16 = 0x7f0700a3;
    public static final int round17 = 0x7f0700a4;
    public static final int round18 = 0x7f0700a5;
    public static final int round19 = 0x7f0700a6;
    public static final int round2 = 0x7f0700a7;
    public static final int round20 = 0x7f0700a8;
    public static final int round21 = 0x7f0700a9;
    public static final int round22 = 0x7f0700aa;
    public static final int round3 = 0x7f0700ab;
    public static final int round4 = 0x7f0700ac;
    public static final int round5 = 0x7f0700ad;
    public static final int round6 = 0x7f0700ae;
    public static final int round7 = 0x7f0700af;
    public static final int round8 = 0x7f0700b0;
    public static final int round9 = 0x7f0700b1;
}
