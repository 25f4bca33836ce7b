package com.belsara.easyearn;

/**
 * Layout IDs, type byte 0x0b. These are passed to setContentView or LayoutInflater.inflate. They
 * are inlined constants, so every user must be rebuilt when a value changes.
 */
public final class R$layout {
    public static final int activity_bchong_zhi = 0x7f0b001c;
    public static final int activity_bzhang_dan = 0x7f0b001d;
    public static final int activity_chat_fragment = 0x7f0b001e;
    public static final int activity_chat_info = 0x7f0b001f;
    public static final int activity_chong_zhi = 0x7f0b0020;
    /**
     * The name is used exactly as it stands. The constant must match the layout file name, so
     * renaming one without the other breaks every reference at build time.
     */
    public static final int activity_dai_chu_liactivity = 0x7f0b0021;
    public static final int activity_day = 0x7f0b0022;
    public static final int activity_er_wei_ma = 0x7f0b0023;
    public static final int activity_fa_dan = 0x7f0b0024;
    public static final int activity_gong_gao = 0x7f0b0025;
    public static final int activity_hao_you = 0x7f0b0026;
    public static final int activity_home_fragment = 0x7f0b0027;
    public static final int activity_home_guang = 0x7f0b0028;
    public static final int activity_jie_dan = 0x7f0b0029;
    public static final int activity_jie_dan_sheng_ming = 0x7f0b002a;
    public static final int activity_ju_bao = 0x7f0b002b;
    public static final int activity_ju_bao_info = 0x7f0b002c;
    public static final int activity_login = 0x7f0b002d;
    public static final int activity_main = 0x7f0b002e;
    public static final int activity_mfr_message = 0x7f0b002f;
    public static final int activity_mian_ze = 0x7f0b0030;
    public static final int activity_my_bei_ju_bao = 0x7f0b0031;
    public static final int activity_my_fragment = 0x7f0b0032;
    public static final int activity_my_ju_bao = 0x7f0b0033;
    public static final int activity_new_task = 0x7f0b0034;
    public static final int activity_pai_hang_fragment = 0x7f0b0035;
    public static final int activity_pi_liang = 0x7f0b0036;
    public static final int activity_project = 0x7f0b0037;
    public static final int activity_project_info = 0x7f0b0038;
    public static final int activity_project_list = 0x7f0b0039;
    public static final int activity_ren_wu_info = 0x7f0b003a;
    public static final int activity_search = 0x7f0b003b;
    public static final int activity_set = 0x7f0b003c;
    public static final int activity_shen_he = 0x7f0b003d;
    public static final int activity_shen_he_info = 0x7f0b003e;
    public static final int activity_ti_xian = 0x7f0b0040;
    public static final int activity_ti_xian_gui_ze = 0x7f0b0041;
    public static final int activity_ti_xian_info = 0x7f0b0042;
    public static final int activity_tou_su = 0x7f0b0043;
    public static final int activity_update_my = 0x7f0b0044;
    public static final int activity_vip_gou = 0x7f0b0045;
    public static final int activity_vip_kai = 0x7f0b0046;
    public static final int activity_web = 0x7f0b0047;
    public static final int activity_welcome = 0x7f0b0048;
    public static final int activity_wen_ti = 0x7f0b0049;
    public static final int activity_xiao_xi = 0x7f0b004a;
    public static final int activity_xiao_xi_list = 0x7f0b004b;
    public static final int activity_xiao_xi_zhong_xin = 0x7f0b004c;
    public static final int activity_xuan_shang_fragment = 0x7f0b004d;
    public static final int activity_xzhang_dan = 0x7f0b004e;
    public static final int activity_yao_qing = 0x7f0b004f;
    public static final int activity_yao_qing_shou_ru = 0x7f0b0050;
    public static final int activity_zhang_dan = 0x7f0b0051;
    public static final int activity_zhi_huan = 0x7f0b0052;
    /**
     * dialog_a, dialog_b and dialog_c are consecutive entries, 0x65 to 0x67. Code selecting among
     * them should name each constant rather than add an offset to dialog_a.
     */
    public static final int dialog_a = 0x7f0b0065;
    public static final int dialog_b = 0x7f0b0066;
    public static final int dialog_c = 0x7f0b0067;
    public static final int dialog_img = 0x7f0b0068;
    public static final int dialog_jiajia = 0x7f0b0069;
    public static final int dialog_jialiang = 0x7f0b006a;
    public static final int dialog_shuaxin = 0x7f0b006b;
    public static final int dialog_text = 0x7f0b006c;
    public static final int dialog_tuijian = 0x7f0b006d;
    public static final int dialog_zhiding = 0x7f0b006e;
    public static final int dialog_zhihuan = 0x7f0b006f;
    public static final int dialog_zoomed_image = 0x7f0b0070;
    /**
     * item_buzhou and item_buzhou1 are distinct layouts (0x71 and 0x72). Views in one are not
     * present when the other is inflated, so findViewById on that row returns null for them.
     */
    public static final int item_buzhou = 0x7f0b0071;
    public static final int item_buzhou1 = 0x7f0b0072;
    public static final int item_chat = 0x7f0b0073;
    public static final int item_chatlist = 0x7f0b0074;
    public static final int item_class = 0x7f0b0075;
    public static final int item_haoyouyaoqing = 0x7f0b0076;
    public static final int item_jiedan = 0x7f0b0077;
    public static final int item_meirijiangli = 0x7f0b0078;
    public static final int item_paihang = 0x7f0b0079;
    public static final int item_piliang = 0x7f0b007a;
    public static final int item_project = 0x7f0b007b;
    public static final int item_shenheinfo = 0x7f0b007c;
    public static final int item_tuijian = 0x7f0b007d;
    public static final int item_wenti = 0x7f0b007e;
    public static final int item_wenti2 = 0x7f0b007f;
    public static final int item_xiaoxi = 0x7f0b0080;
    public static final int item_xuanshang = 0x7f0b0081;
    public static final int item_xuanzhang = 0x7f0b0082;
    public static final int item_xuni = 0x7f0b0083;
    public static final int item_yaoqingzhangdan = 0x7f0b0084;
    public static final int item_zhiding = 0x7f0b0085;
    public static final int item_zhihuan = 0x7f0b0086;
    /**
     * The popup entries here are layouts; R$id.popup_list_view (0x7f0801c5) is a view ID inside
     * one. Inflating the view ID instead fails the resource lookup.
     */
    public static final int popup_list_item = 0x7f0b00c0;
    public static final int popup_window_layout = 0x7f0b00c1;
}
