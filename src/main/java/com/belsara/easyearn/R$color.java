package com.belsara.easyearn;

/**
 * Color IDs, type byte 0x05. Each value names a resource, not an ARGB color. Resolve it through
 * Resources or ContextCompat before passing it anywhere that expects a color int.
 */
public final class R$color {
    public static final int bg_app = 0x7f050021;
    public static final int black = 0x7f050022;
    public static final int body = 0x7f050023;
    /**
     * This is not R$id.content (0x7f080097). Both are plain ints, so mixing them up compiles and
     * only fails when the resource is looked up.
     */
    public static final int content = 0x7f050031;
    public static final int current_time_bg = 0x7f050032;
    public static final int current_time_text = 0x7f050033;
    public static final int date_picker_bg = 0x7f050034;
    public static final int date_picker_divider = 0x7f050035;
    public static final int date_picker_text_dark = 0x7f050036;
    public static final int date_picker_text_light = 0x7f050037;
    public static final int head = 0x7f050066;
    public static final int lightGray = 0x7f050069;
    public static final int main_bg = 0x7f05006a;
    public static final int purple_200 = 0x7f0500cc;
    public static final int purple_500 = 0x7f0500cd;
    public static final int purple_700 = 0x7f0500ce;
    public static final int select_title_text = 0x7f0500d6;
    public static final int selected_time_text = 0x7f0500d7;
    public static final int teal_200 = 0x7f0500de;
    public static final int teal_700 = 0x7f0500df;
    public static final int textcolor = 0x7f0500e2;
    public static final int textcolor1 = 0x7f0500e3;
    public static final int view = 0x7f0500e8;
    public static final int white = 0x7f0500e9;
}
