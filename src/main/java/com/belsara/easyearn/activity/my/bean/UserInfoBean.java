/*
 * Holds the signed-in user's profile fields as strings; field names must match the JSON keys,
 * since keys map onto fields by name.
 */
package com.belsara.easyearn.activity.my.bean;

/**
 * The signed-in user's profile from getInfo.
 */
public class UserInfoBean {

    private String nickname;
    private String invitation_code;
    private String tx;
    /**
     * money and moneynum stay strings, so callers must parse them before any arithmetic.
     */
    private String money;
    private String moneynum;
    private String is_member;

    public String getNickname() {
        return nickname;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getTx() {
        return tx;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public String getIs_member() {
        return is_member;
    }
}
