package com.belsara.easyearn;

/**
 * Style IDs, type byte 0x10. Uppercase names sort first, which is why cusDialog (0x2e2) comes
 * after TranslucentTheme (0x213).
 */
public final class R$style {
    public static final int AppTheme = 0x7f100008;
    public static final int AppTheme1 = 0x7f100009;
    public static final int CustomDialog = 0x7f1000e7;
    public static final int CustomPopMenuStyle = 0x7f1000e8;
    public static final int Dialog = 0x7f1000e9;
    public static final int DialogTheme = 0x7f1000ea;
    public static final int PickerAnim = 0x7f1000f6;
    public static final int SelectDialog = 0x7f100116;
    /**
     * Dots in a style name become underscores in the field name. Theme_AppStartLoadTranslucent is
     * referenced in XML as Theme.AppStartLoadTranslucent.
     */
    public static final int Theme_AppStartLoadTranslucent = 0x7f1001a6;
    public static final int Theme_Easyearn = 0x7f1001ad;
    public static final int Theme_FullScreenDialog = 0x7f1001ae;
    public static final int TranslucentTheme = 0x7f100213;
    public static final int cusDialog = 0x7f1002e2;
    public static final int date_picker_dialog = 0x7f1002e3;
    public static final int dialog = 0x7f1002e4;
    public static final int main_menu_animStyle = 0x7f1002e5;
    public static final int popmenuDivier = 0x7f1002e6;
    public static final int popmenuStyle = 0x7f1002e7;
    public static final int popmeuText = 0x7f1002e8;
    public static final int statusBar = 0x7f1002e9;
}
