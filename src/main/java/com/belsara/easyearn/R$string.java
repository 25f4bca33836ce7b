package com.belsara.easyearn;

/**
 * String IDs, type byte 0x0f. setText(int) and getString(int) resolve the text, but joining the
 * constant into a String gives its digits. For example, "" + app_name is "2131689503", not the app
 * name.
 */
public final class R$string {
    public static final int app_name = 0x7f0f001f;
    public static final int btn_auth = 0x7f0f0025;
    public static final int btn_env_check = 0x7f0f0026;
    public static final int btn_login = 0x7f0f0027;
    public static final int btn_login_delay = 0x7f0f0028;
    public static final int cancel = 0x7f0f0029;
    public static final int confirm = 0x7f0f002f;
    public static final int current_date = 0x7f0f0030;
    public static final int current_time = 0x7f0f0031;
    public static final int custom_slogan = 0x7f0f0032;
    public static final int custom_title = 0x7f0f0033;
    public static final int custom_toast = 0x7f0f0034;
    public static final int day = 0x7f0f0035;
    public static final int hour = 0x7f0f003c;
    public static final int minute = 0x7f0f0057;
    public static final int month = 0x7f0f0058;
    public static final int msg_env_check = 0x7f0f0059;
    public static final int msg_login = 0x7f0f005a;
    public static final int msg_login_delay = 0x7f0f005b;
    public static final int permission_tip = 0x7f0f0084;
    public static final int select_date = 0x7f0f0087;
    public static final int select_time = 0x7f0f0088;
    public static final int switch_msg = 0x7f0f008a;
    /**
     * Same name as R$id.title (0x7f08028e), different value and type. The compiler does not catch
     * a swap between them.
     */
    public static final int title = 0x7f0f008c;
    public static final int year = 0x7f0f0094;
}
