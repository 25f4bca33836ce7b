package com.belsara.easyearn.activity.home.bean;

/**
 * One answer of /api/Apicontent/tjyz: the step id, its type ("5" or "6") and the answer res.
 */
public class YanZhengBean {

    private String id;
    private String type;
    private String res;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
