/*
 * Holds one accepted task: job id, name and money, project and class names, create_time, tx,
 * status and reason, all as strings. Field names must match the JSON keys, since keys map onto
 * fields by name.
 */
package com.belsara.easyearn.activity.my.bean;

/**
 * One of my accepted tasks from wdjd.
 */
public class JieDanBean {

    private String job_id;
    private String job_name;
    private String job_money;
    private String project_name;
    private String class_name;
    private String create_time;
    private String tx;
    /**
     * Raw server value; no meaning is assigned to it here.
     */
    private String status;
    private String reason;

    public String getJob_id() {
        return job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public String getJob_money() {
        return job_money;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getClass_name() {
        return class_name;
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
