/*
 * Holds one row of a list view of jobs: names, a class name, several counts, a money amount, a
 * creation time and a description, all as String. There is no logic, so counts such as num,
 * wtj_num, ywc_num and dsh_num are text and callers parse them.
 */
package com.belsara.easyearn.activity.xuanshang.bean;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the whole object; with no
 * serialVersionUID declared, the runtime derives one from the class shape, and adding or removing
 * a field changes it.
 */
public class XuanShangListBean implements Serializable {

    private String id;
    private String project_name;
    private String job_name;
    private String class_name;
    /**
     * These four counts are independent setters; nothing here checks that the partial counts add
     * up to num.
     */
    private String num;
    private String wtj_num;
    private String ywc_num;
    private String dsh_num;
    private String job_money;
    private String create_time;
    private String job_desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getWtj_num() {
        return wtj_num;
    }

    public void setWtj_num(String wtj_num) {
        this.wtj_num = wtj_num;
    }

    public String getYwc_num() {
        return ywc_num;
    }

    public void setYwc_num(String ywc_num) {
        this.ywc_num = ywc_num;
    }

    public String getDsh_num() {
        return dsh_num;
    }

    public void setDsh_num(String dsh_num) {
        this.dsh_num = dsh_num;
    }

    public String getJob_money() {
        return job_money;
    }

    public void setJob_money(String job_money) {
        this.job_money = job_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getJob_desc() {
        return job_desc;
    }

    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }
}
