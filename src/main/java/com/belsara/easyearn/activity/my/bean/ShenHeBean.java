/*
 * Holds one worker's record as strings; being Serializable lets the whole record go into an Intent
 * extra, and each String field serializes directly.
 */
package com.belsara.easyearn.activity.my.bean;

import java.io.Serializable;

/**
 * One worker's record of a task, from shList (passed on to ShenHeInfoActivity as extra "bean").
 */
public class ShenHeBean implements Serializable {

    private String id;
    private String nickname;
    private String job_money;
    private String create_time;
    private String tx;
    private String status;
    /**
     * reason and status stay raw server strings, and nothing here interprets them.
     */
    private String reason;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getJob_money() {
        return job_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTx() {
        return tx;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
