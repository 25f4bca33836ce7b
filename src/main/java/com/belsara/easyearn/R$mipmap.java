package com.belsara.easyearn;

/**
 * Mipmap IDs, type byte 0x0c. They are read with getDrawable or setImageResource like drawables,
 * but they come from the mipmap type, so a drawable of the same name is a separate entry.
 */
public final class R$mipmap {
    /**
     * This is entry 0 of the type, yet the full ID 0x7f0c0000 is nonzero. A check that treats 0 as
     * "no resource" still accepts it.
     */
    public static final int a = 0x7f0c0000;
    public static final int a1 = 0x7f0c0001;
    public static final int a2 = 0x7f0c0002;
    /**
     * add here (0x7f0c0003) is a different value from R$id.add (0x7f080045). Only one of them is
     * valid for any given lookup call.
     */
    public static final int add = 0x7f0c0003;
    public static final int add1 = 0x7f0c0004;
    public static final int b1 = 0x7f0c0005;
    public static final int b2 = 0x7f0c0006;
    public static final int bao = 0x7f0c0007;
    public static final int bc = 0x7f0c0008;
    public static final int bc1 = 0x7f0c0009;
    public static final int bfan = 0x7f0c000a;
    public static final int c1 = 0x7f0c000b;
    public static final int c2 = 0x7f0c000c;
    public static final int cadd = 0x7f0c000d;
    public static final int d1 = 0x7f0c000e;
    public static final int d2 = 0x7f0c000f;
    public static final int daichuli = 0x7f0c0010;
    public static final int daochu = 0x7f0c0011;
    public static final int dianhua = 0x7f0c0012;
    public static final int ding = 0x7f0c0013;
    public static final int e1 = 0x7f0c0014;
    public static final int e2 = 0x7f0c0015;
    public static final int erweimayaoqing = 0x7f0c0016;
    public static final int eryao = 0x7f0c0017;
    public static final int fa1 = 0x7f0c0018;
    public static final int fa2 = 0x7f0c0019;
    public static final int fan = 0x7f0c001a;
    public static final int fenxiang = 0x7f0c001b;
    public static final int gonggao = 0x7f0c001c;
    public static final int guan = 0x7f0c001d;
    public static final int guang = 0x7f0c001e;
    /**
     * head exists as a color (0x7f050024), a view ID (0x7f0800f6) and this mipmap (0x7f0c001f).
     * Pick the constant by its class, not its name.
     */
    public static final int head = 0x7f0c001f;
    public static final int homebc = 0x7f0c0020;
    public static final int hui = 0x7f0c0021;
    public static final int huikai = 0x7f0c0022;
    public static final int huo = 0x7f0c0023;
    public static final int ic = 0x7f0c0024;
    /**
     * ic_launcher and ic_launcher_round are separate entries. Looking up one never yields the
     * other.
     */
    public static final int ic_launcher = 0x7f0c0025;
    public static final int ic_launcher_round = 0x7f0c0026;
    public static final int imgdel = 0x7f0c0027;
    public static final int jiedan = 0x7f0c0028;
    public static final int kefu = 0x7f0c0029;
    public static final int lianxikefu = 0x7f0c002a;
    public static final int logo = 0x7f0c002b;
    public static final int meiri = 0x7f0c002c;
    public static final int meiribg = 0x7f0c002d;
    public static final int meiriz = 0x7f0c002e;
    public static final int miaoshen = 0x7f0c002f;
    public static final int nianka = 0x7f0c0030;
    public static final int paihangbc = 0x7f0c0031;
    public static final int phone = 0x7f0c0032;
    public static final int phone1 = 0x7f0c0033;
    public static final int phone2 = 0x7f0c0034;
    public static final int piliangshenhe = 0x7f0c0035;
    public static final int quwancheng = 0x7f0c0036;
    public static final int remen = 0x7f0c0037;
    public static final int search = 0x7f0c0038;
    public static final int shangxianmiaoshen = 0x7f0c0039;
    public static final int shezhi = 0x7f0c003a;
    public static final int shoufa = 0x7f0c003b;
    public static final int shuaxin = 0x7f0c003c;
    public static final int shubg = 0x7f0c003d;
    public static final int smy = 0x7f0c003e;
    public static final int sou = 0x7f0c003f;
    public static final int sousuo = 0x7f0c0040;
    public static final int start = 0x7f0c0041;
    public static final int start1 = 0x7f0c0042;
    public static final int syou = 0x7f0c0043;
    public static final int tguan = 0x7f0c0044;
    public static final int tianjiaimg = 0x7f0c0045;
    public static final int tixuan = 0x7f0c0046;
    public static final int tkai = 0x7f0c0047;
    public static final int tongzhi = 0x7f0c0048;
    public static final int tousuimg = 0x7f0c0049;
    public static final int vip = 0x7f0c004a;
    public static final int vipbanner = 0x7f0c004b;
    public static final int vipcont = 0x7f0c004c;
    public static final int vipicon = 0x7f0c004d;
    public static final int viptitle = 0x7f0c004e;
    public static final int warn = 0x7f0c004f;
    public static final int wel = 0x7f0c0050;
    public static final int wenhao = 0x7f0c0051;
    public static final int wenti = 0x7f0c0052;
    public static final int wobeijubao = 0x7f0c0053;
    public static final int wodejiedan = 0x7f0c0054;
    public static final int wodejubao = 0x7f0c0055;
    public static final int wodeshenhe = 0x7f0c0056;
    public static final int wu = 0x7f0c0057;
    public static final int xiajia = 0x7f0c0058;
    public static final int xiaoxi = 0x7f0c0059;
    public static final int xiaoxitongzhi = 0x7f0c005a;
    public static final int xitong = 0x7f0c005b;
    public static final int xitonggonggao = 0x7f0c005c;
    public static final int xiugai = 0x7f0c005d;
    public static final int xu = 0x7f0c005e;
    /**
     * Pairs such as xuan1/xuan2 and yan/yan1/yan2 are independent entries. Toggling between images
     * needs both constants named explicitly.
     */
    public static final int xuan1 = 0x7f0c005f;
    public static final int xuan2 = 0x7f0c0060;
    public static final int yan = 0x7f0c0061;
    public static final int yan1 = 0x7f0c0062;
    public static final int yan2 = 0x7f0c0063;
    public static final int yaoqing = 0x7f0c0064;
    public static final int yaoqingbg = 0x7f0c0065;
    public static final int yaoqinghaoyou = 0x7f0c0066;
    public static final int yaoqingtuiguang = 0x7f0c0067;
    public static final int yaoqingz = 0x7f0c0068;
    public static final int yaoqingzuanqian = 0x7f0c0069;
    public static final int ybg1 = 0x7f0c006a;
    public static final int ybg2 = 0x7f0c006b;
    public static final int youbaifan = 0x7f0c006c;
    public static final int youfan = 0x7f0c006d;
    public static final int yueka = 0x7f0c006e;
    public static final int zanting = 0x7f0c006f;
    public static final int zhanji = 0x7f0c0070;
    public static final int zhi = 0x7f0c0071;
    public static final int zixun = 0x7f0c0072;
}
