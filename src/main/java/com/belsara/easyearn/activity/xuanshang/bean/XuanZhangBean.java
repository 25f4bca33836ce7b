package com.belsara.easyearn.activity.xuanshang.bean;

/**
 * One bill row from srList, xhList and bzjList.
 */
public class XuanZhangBean {

    private String name;
    private String money;
    private String create_time;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
