package com.belsara.easyearn;

/**
 * View IDs, type byte 0x08. Each ID packs the package byte 0x7f, the type byte and an entry index;
 * acc_time is 0x7f08000e, which is entry 14 of this type. The fields are public static final ints,
 * so Java copies their values into every class that uses them. Changing a number here does not
 * change classes already built against the old one.
 */
public final class R$id {
    /**
     * An ID is unique only within its type. A name that also appears under color, mipmap, layout
     * or string (content, head, view, title) has a different value there because the type byte
     * differs.
     */
    public static final int acc_time = 0x7f08000e;
    public static final int add = 0x7f080045;
    public static final int addbu = 0x7f080046;
    public static final int addliang = 0x7f080047;
    public static final int addmoney = 0x7f080048;
    public static final int amount_money = 0x7f08004d;
    public static final int banben = 0x7f080068;
    public static final int banbenhao = 0x7f080069;
    public static final int bao = 0x7f08006a;
    public static final int baocun = 0x7f08006b;
    public static final int bar = 0x7f08006c;
    public static final int beian = 0x7f080071;
    public static final int bottom = 0x7f080073;
    public static final int cb_select = 0x7f080079;
    public static final int cf_num = 0x7f08007e;
    public static final int chat = 0x7f080081;
    public static final int chongfu = 0x7f080089;
    public static final int class_name = 0x7f08008c;
    public static final int comit = 0x7f080092;
    /**
     * comit and commit are two separate IDs. findViewById with one returns null for a view
     * declared with the other.
     */
    public static final int commit = 0x7f080093;
    public static final int con = 0x7f080094;
    /**
     * Same name as R$color.content (0x7f050031) but a different value. Passing the color constant
     * to findViewById finds no view.
     */
    public static final int content = 0x7f080097;
    public static final int context = 0x7f080099;
    public static final int copy = 0x7f08009c;
    public static final int cztxsxf = 0x7f0800a2;
    public static final int daichuli = 0x7f0800a3;
    public static final int daochu = 0x7f0800a4;
    public static final int data = 0x7f0800a5;
    public static final int delete = 0x7f0800ac;
    public static final int describe = 0x7f0800af;
    public static final int device = 0x7f0800b5;
    public static final int ding = 0x7f0800b8;
    public static final int down = 0x7f0800be;
    public static final int end = 0x7f0800cb;
    public static final int erweima = 0x7f0800d0;
    public static final int fabu = 0x7f0800d4;
    public static final int fan = 0x7f0800d6;
    public static final int fangqi = 0x7f0800d7;
    public static final int fbfwf = 0x7f0800d8;
    public static final int fbnum = 0x7f0800d9;
    public static final int frame = 0x7f0800e6;
    public static final int fuzhi = 0x7f0800e7;
    public static final int gonggao = 0x7f0800ec;
    public static final int guang = 0x7f0800f2;
    public static final int guize = 0x7f0800f4;
    public static final int guzhu = 0x7f0800f5;
    public static final int head = 0x7f0800f6;
    public static final int head1 = 0x7f0800f7;
    public static final int head2 = 0x7f0800f8;
    public static final int head3 = 0x7f0800f9;
    public static final int hui = 0x7f0800ff;
    public static final int huo = 0x7f080100;
    public static final int hycztxsxf = 0x7f080101;
    public static final int hyfwf = 0x7f080102;
    public static final int hysxfy = 0x7f080103;
    public static final int hytjfy = 0x7f080104;
    public static final int hyzdfy = 0x7f080105;
    public static final int image2 = 0x7f08010c;
    public static final int image3 = 0x7f08010d;
    public static final int image5 = 0x7f08010e;
    public static final int image6 = 0x7f08010f;
    public static final int image_a = 0x7f080110;
    public static final int image_b = 0x7f080111;
    public static final int image_c = 0x7f080112;
    public static final int image_d = 0x7f080113;
    public static final int image_e = 0x7f080114;
    public static final int img = 0x7f080115;
    public static final int img1 = 0x7f080116;
    /**
     * img1, img1_num, img1_she and img2 follow each other because a name sorts before any longer
     * name it is a prefix of, and '1' sorts before '2'.
     */
    public static final int img1_num = 0x7f080117;
    public static final int img1_she = 0x7f080118;
    public static final int img2 = 0x7f080119;
    public static final int img2_num = 0x7f08011a;
    public static final int img2_she = 0x7f08011b;
    public static final int img3_num = 0x7f08011c;
    public static final int img3_she = 0x7f08011d;
    public static final int img_add = 0x7f08011e;
    public static final int img_tongzhi = 0x7f08011f;
    public static final int img_tuijian = 0x7f080120;
    public static final int imgdel = 0x7f080121;
    public static final int imggong = 0x7f080122;
    public static final int income = 0x7f080123;
    public static final int income2 = 0x7f080124;
    public static final int jiang = 0x7f08012a;
    public static final int jiedan = 0x7f08012b;
    public static final int jubao = 0x7f08012c;
    public static final int jujue = 0x7f08012d;
    public static final int kefu = 0x7f080130;
    public static final int label = 0x7f080131;
    public static final int layout_a = 0x7f080136;
    public static final int layout_b = 0x7f080137;
    public static final int layout_c = 0x7f080138;
    public static final int layout_d = 0x7f080139;
    public static final int layout_e = 0x7f08013a;
    public static final int listview = 0x7f080142;
    public static final int ll1 = 0x7f080143;
    public static final int ll2 = 0x7f080144;
    public static final int ll3 = 0x7f080145;
    public static final int ll4 = 0x7f080146;
    public static final int ll5 = 0x7f080147;
    public static final int ll6 = 0x7f080148;
    public static final int lv = 0x7f080149;
    public static final int lv1 = 0x7f08014a;
    public static final int lv1_she = 0x7f08014b;
    public static final int lv2 = 0x7f08014c;
    public static final int lv2_she = 0x7f08014d;
    public static final int lv3 = 0x7f08014e;
    public static final int lv3_she = 0x7f08014f;
    public static final int lv4 = 0x7f080150;
    public static final int lv5 = 0x7f080151;
    public static final int lv_login = 0x7f080152;
    public static final int lv_sms = 0x7f080153;
    /**
     * mTvResult (0x154) comes before main (0x155) because uppercase letters sort ahead of
     * lowercase ones. An entry named with a capital letter can land far from similar-looking
     * lowercase names.
     */
    public static final int mTvResult = 0x7f080154;
    public static final int main = 0x7f080155;
    public static final int miaoshen = 0x7f08016c;
    public static final int mingxi = 0x7f08016e;
    public static final int money = 0x7f080170;
    public static final int money1 = 0x7f080171;
    public static final int money2 = 0x7f080172;
    public static final int money3 = 0x7f080173;
    public static final int more = 0x7f08017a;
    public static final int name = 0x7f080194;
    public static final int name1 = 0x7f080195;
    public static final int name2 = 0x7f080196;
    public static final int name3 = 0x7f080197;
    public static final int nameid = 0x7f080198;
    public static final int nianka = 0x7f08019b;
    public static final int nikename = 0x7f08019c;
    public static final int nikename1 = 0x7f08019d;
    public static final int nosms = 0x7f0801a1;
    public static final int num = 0x7f0801a5;
    public static final int num1 = 0x7f0801a6;
    public static final int num2 = 0x7f0801a7;
    public static final int num3 = 0x7f0801a8;
    public static final int open = 0x7f0801ad;
    public static final int phone = 0x7f0801bb;
    public static final int phonelogin = 0x7f0801bc;
    public static final int piliang = 0x7f0801bd;
    public static final int pjsh_time = 0x7f0801bf;
    public static final int popup_list_view = 0x7f0801c5;
    public static final int project_name = 0x7f0801cb;
    public static final int qr_code_image = 0x7f0801da;
    public static final int queding1 = 0x7f0801db;
    public static final int quit = 0x7f0801dc;
    public static final int quxiao = 0x7f0801dd;
    /**
     * radioButton1 through radioButton7 currently run 0x1df to 0x1e5, with radioGroup right after.
     * Deriving an index as checkedId minus radioButton1 works only while no other name sorts in
     * between. A switch on each constant keeps working after the numbers shift.
     */
    public static final int radioButton1 = 0x7f0801df;
    public static final int radioButton2 = 0x7f0801e0;
    public static final int radioButton3 = 0x7f0801e1;
    public static final int radioButton4 = 0x7f0801e2;
    public static final int radioButton5 = 0x7f0801e3;
    public static final int radioButton6 = 0x7f0801e4;
    public static final int radioButton7 = 0x7f0801e5;
    public static final int radioGroup = 0x7f0801e6;
    public static final int re = 0x7f0801e8;
    public static final int reason = 0x7f0801e9;
    public static final int recycler = 0x7f0801eb;
    public static final int recycler2 = 0x7f0801ec;
    public static final int right = 0x7f0801ef;
    public static final int rj_time = 0x7f0801f3;
    public static final int rl1 = 0x7f0801f4;
    public static final int rl2 = 0x7f0801f5;
    public static final int rl3 = 0x7f0801f6;
    public static final int rl4 = 0x7f0801f7;
    public static final int rl5 = 0x7f0801f8;
    public static final int rv = 0x7f0801fc;
    public static final int rv1 = 0x7f0801fd;
    public static final int rv1_num = 0x7f0801fe;
    public static final int rv2 = 0x7f0801ff;
    public static final int rv2_num = 0x7f080200;
    public static final int rv3_num = 0x7f080201;
    public static final int rvwu = 0x7f080202;
    public static final int sao = 0x7f080203;
    public static final int search = 0x7f08020e;
    public static final int searchtext = 0x7f080219;
    public static final int select = 0x7f08021a;
    public static final int send = 0x7f08021e;
    public static final int sh_time = 0x7f08021f;
    public static final int shangchuan = 0x7f080220;
    public static final int shen = 0x7f080221;
    public static final int shengyu = 0x7f080222;
    public static final int shenhe = 0x7f080223;
    public static final int shezhi = 0x7f080224;
    public static final int shibie = 0x7f080225;
    public static final int shouji = 0x7f080227;
    public static final int shouru = 0x7f080228;
    public static final int shuliang = 0x7f08022c;
    public static final int sms = 0x7f080231;
    public static final int smsimg = 0x7f080232;
    public static final int sousuo = 0x7f080239;
    public static final int start = 0x7f080245;
    public static final int status = 0x7f08024b;
    public static final int swipeRefreshLayout = 0x7f080251;
    public static final int sxfy = 0x7f080252;
    /**
     * tab1 through tab6 are contiguous (0x253 to 0x258) for the same reason. The same caution
     * about index arithmetic applies.
     */
    public static final int tab1 = 0x7f080253;
    public static final int tab2 = 0x7f080254;
    public static final int tab3 = 0x7f080255;
    public static final int tab4 = 0x7f080256;
    public static final int tab5 = 0x7f080257;
    public static final int tab6 = 0x7f080258;
    public static final int text = 0x7f08026b;
    public static final int text1 = 0x7f08026c;
    /**
     * text11 sits between text1 and text2 (0x26c, 0x26d, 0x26e), and each double-digit name
     * follows its single-digit one. So text1 to text6 are not a contiguous range.
     */
    public static final int text11 = 0x7f08026d;
    public static final int text2 = 0x7f08026e;
    public static final int text22 = 0x7f08026f;
    public static final int text3 = 0x7f080270;
    public static final int text33 = 0x7f080271;
    public static final int text4 = 0x7f080272;
    public static final int text44 = 0x7f080273;
    public static final int text5 = 0x7f080274;
    public static final int text55 = 0x7f080275;
    public static final int text6 = 0x7f080276;
    /**
     * text_a to text_e (0x27d to 0x281) form a separate run from layout_a to layout_e and image_a
     * to image_e. Keep each letter's entries paired by name, not by offset.
     */
    public static final int text_a = 0x7f08027d;
    public static final int text_b = 0x7f08027e;
    public static final int text_c = 0x7f08027f;
    public static final int text_d = 0x7f080280;
    public static final int text_e = 0x7f080281;
    public static final int tgnum = 0x7f08028b;
    public static final int tijiao = 0x7f08028c;
    public static final int time = 0x7f08028d;
    /**
     * This differs from R$string.title (0x7f0f008c). setText with this ID fails to find a string
     * resource.
     */
    public static final int title = 0x7f08028e;
    public static final int title1 = 0x7f08028f;
    public static final int tixian = 0x7f080292;
    public static final int tjfy = 0x7f080293;
    public static final int tongzhi = 0x7f080295;
    public static final int tousu = 0x7f080299;
    public static final int tousuimg = 0x7f08029a;
    public static final int tuijian = 0x7f0802a3;
    public static final int tuikuan = 0x7f0802a4;
    public static final int tv = 0x7f0802a5;
    public static final int tv1 = 0x7f0802a6;
    public static final int tv2 = 0x7f0802a7;
    public static final int tv3 = 0x7f0802a8;
    public static final int tv4 = 0x7f0802a9;
    public static final int tv5 = 0x7f0802aa;
    public static final int tv6 = 0x7f0802ab;
    public static final int tv_login = 0x7f0802ac;
    public static final int tvmoney = 0x7f0802ad;
    public static final int tvnum = 0x7f0802ae;
    public static final int tx = 0x7f0802af;
    public static final int tx1 = 0x7f0802b0;
    public static final int tx2 = 0x7f0802b1;
    public static final int tx3 = 0x7f0802b2;
    public static final int type1 = 0x7f0802b3;
    public static final int type2 = 0x7f0802b4;
    public static final int type3 = 0x7f0802b5;
    public static final int type4 = 0x7f0802b6;
    public static final int type5 = 0x7f0802b7;
    public static final int type6 = 0x7f0802b8;
    public static final int up = 0x7f0802d6;
    public static final int update = 0x7f0802d7;
    public static final int view = 0x7f0802e3;
    public static final int view1 = 0x7f0802e4;
    public static final int view2 = 0x7f0802e5;
    public static final int view3 = 0x7f0802e6;
    public static final int view4 = 0x7f0802e7;
    public static final int view5 = 0x7f0802e8;
    public static final int vip = 0x7f0802ee;
    public static final int vip_image = 0x7f0802ef;
    public static final int wangye = 0x7f0802f2;
    public static final int webview = 0x7f0802f4;
    public static final int wei = 0x7f0802f5;
    public static final int wenhao = 0x7f0802f6;
    public static final int wenti = 0x7f0802f7;
    public static final int wu = 0x7f0802fc;
    public static final int xiajia = 0x7f0802fd;
    public static final int xiaoxi = 0x7f0802fe;
    public static final int xiugai = 0x7f0802ff;
    public static final int xuan = 0x7f080300;
    /**
     * xuhao to xuhao6 are contiguous (0x301 to 0x307). xuni follows, so a name added between them,
     * such as xuhao7, would shift xuni's value.
     */
    public static final int xuhao = 0x7f080301;
    public static final int xuhao1 = 0x7f080302;
    public static final int xuhao2 = 0x7f080303;
    public static final int xuhao3 = 0x7f080304;
    public static final int xuhao4 = 0x7f080305;
    public static final int xuhao5 = 0x7f080306;
    public static final int xuhao6 = 0x7f080307;
    public static final int xuni = 0x7f080308;
    public static final int yaoqing = 0x7f080309;
    public static final int yi = 0x7f08030a;
    public static final int yingsi = 0x7f08030b;
    public static final int yonghu = 0x7f08030c;
    public static final int you = 0x7f08030d;
    public static final int yueka = 0x7f08030e;
    public static final int zanting = 0x7f08030f;
    public static final int zd_num = 0x7f080310;
    public static final int zdfy = 0x7f080311;
    public static final int zhangdan = 0x7f080313;
    public static final int zhi = 0x7f080314;
    public static final int zhiding = 0x7f080315;
    public static final int zhihuan = 0x7f080316;
    public static final int zhinengzanting = 0x7f080317;
    public static final int zhuxiao = 0x7f080318;
    public static final int zixun = 0x7f080319;
    public static final int zname = 0x7f08031a;
    public static final int zoomed_image = 0x7f08031b;
    public static final int ztgl = 0x7f08031c;
}
