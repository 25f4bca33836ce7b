/*
 * Holds a user's profile summary as five String fields with plain accessors and no parsing or
 * checks, so amounts such as bzjmoney and xsmoney are text that callers convert.
 */
package com.belsara.easyearn.activity.xuanshang.bean;

public class XuanshangInfoBean {

    private String nickname;
    /**
     * Unlike the other fields, this name starts with a capital letter, and its accessors are
     * getInvitation_code and setInvitation_code, so anything matching by field name sees
     * Invitation_code exactly.
     */
    private String Invitation_code;
    private String bzjmoney;
    private String xsmoney;
    private String tx;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInvitation_code() {
        return Invitation_code;
    }

    public void setInvitation_code(String Invitation_code) {
        this.Invitation_code = Invitation_code;
    }

    public String getBzjmoney() {
        return bzjmoney;
    }

    public void setBzjmoney(String bzjmoney) {
        this.bzjmoney = bzjmoney;
    }

    public String getXsmoney() {
        return xsmoney;
    }

    public void setXsmoney(String xsmoney) {
        this.xsmoney = xsmoney;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }
}
