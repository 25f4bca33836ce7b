/*
 * Holds four text values, label, res, sort and type, behind plain getters and setters; each stays
 * null until set, and no setter checks, trims or converts what it receives.
 */
package com.belsara.easyearn.activity.home.bean;

public class BuzhouBean {
    public BuzhouBean() {
    }

    private String label;
    private String res;
    private String sort;
    private String type;

    public String getLabel() {
        return label;
    }

    public String getRes() {
        return res;
    }

    public String getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }
}
