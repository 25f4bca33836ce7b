/*
 * Holds one invited friend's tx, nickname, invitation code, phone and create_time, all as strings;
 * field names must match the JSON keys, which are mapped onto them by name.
 */
package com.belsara.easyearn.activity.my.bean;

/**
 * One invited friend from yqhy.
 */
public class HaoyaiqingBean {

    private String tx;
    private String nickname;
    private String invitation_code;
    private String phone;
    private String create_time;

    public String getTx() {
        return tx;
    }

    public String getNickname() {
        return nickname;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreate_time() {
        return create_time;
    }
}
