/*
 * Holds one project record as plain String fields plus a list of StepBean steps, with no logic
 * beyond getters and setters. Nothing here parses, checks or converts a value, so every count,
 * amount, flag and time is stored and returned as text, and callers must handle null, empty or
 * non-numeric strings themselves. Setters store exactly the reference given, including null, and
 * getters return that same reference. StepBean is the element type of the step list and follows
 * the same pattern.
 */
package com.belsara.easyearn.activity.xuanshang.bean;

import java.util.List;

public class ProjectBean {

    private String id;
    private String project_id;
    private String project_name;
    private String user_id;
    /**
     * Held as a String, so code testing a status must compare with equals and guard against null,
     * since == compares references and a null status throws on status.equals(...).
     */
    private String status;
    private String sh_time;
    private String rj_time;
    /**
     * zt_start_time and zt_end_time are set independently; nothing here requires the end to follow
     * the start or both to be present.
     */
    private String zt_start_time;
    private String zt_end_time;
    private String type;
    private String class_id;
    private String class_name;
    private String describe;
    private String label;
    private String device;
    /**
     * num, cf_num and zd_num are counts kept as text; parsing them with Integer.parseInt throws
     * NumberFormatException on null-free bad input such as "" or "1.0", so parse defensively.
     */
    private String num;
    /**
     * money and amount_money are separate fields with separate setters, and nothing in this class
     * keeps one consistent with the other.
     */
    private String money;
    private String cf_num;
    private String create_time;
    private String update_time;
    private String tjtime;
    private String pjsh_time;
    private String acc_time;
    /**
     * Each is_* field is a flag held as a String with no defined true or false value in this
     * class, so callers decide which text means set and must allow for null.
     */
    private String is_znzt;
    private String is_zdsx;
    private String zdsx_time;
    private String is_zd;
    private String zdtime;
    private String is_tj;
    private String sxtime;
    private String is_zt;
    private String zd_num;
    private String tq;
    private String amount_money;
    private String is_class;
    /**
     * Null until setStep is called, so code reading getStep must handle null as well as an empty
     * list.
     */
    private List<StepBean> step;

    /**
     * Returns the stored list itself, so adding, removing or reordering through the result changes
     * this bean's steps.
     */
    public List<StepBean> getStep() {
        return step;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
     * list show through getStep.
     */
    public void setStep(List<StepBean> step) {
        this.step = step;
    }

    private String sy_label;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSh_time() {
        return sh_time;
    }

    public void setSh_time(String sh_time) {
        this.sh_time = sh_time;
    }

    public String getRj_time() {
        return rj_time;
    }

    public void setRj_time(String rj_time) {
        this.rj_time = rj_time;
    }

    public String getZt_start_time() {
        return zt_start_time;
    }

    public void setZt_start_time(String zt_start_time) {
        this.zt_start_time = zt_start_time;
    }

    public String getZt_end_time() {
        return zt_end_time;
    }

    public void setZt_end_time(String zt_end_time) {
        this.zt_end_time = zt_end_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCf_num() {
        return cf_num;
    }

    public void setCf_num(String cf_num) {
        this.cf_num = cf_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Object getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public Object getSy_label() {
        return sy_label;
    }

    public void setSy_label(String sy_label) {
        this.sy_label = sy_label;
    }

    public String getTjtime() {
        return tjtime;
    }

    public void setTjtime(String tjtime) {
        this.tjtime = tjtime;
    }

    public String getPjsh_time() {
        return pjsh_time;
    }

    public void setPjsh_time(String pjsh_time) {
        this.pjsh_time = pjsh_time;
    }

    public String getAcc_time() {
        return acc_time;
    }

    public void setAcc_time(String acc_time) {
        this.acc_time = acc_time;
    }


    public String getIs_znzt() {
        return is_znzt;
    }

    public void setIs_znzt(String is_znzt) {
        this.is_znzt = is_znzt;
    }

    public String getIs_zdsx() {
        return is_zdsx;
    }

    public void setIs_zdsx(String is_zdsx) {
        this.is_zdsx = is_zdsx;
    }

    public String getZdsx_time() {
        return zdsx_time;
    }

    public void setZdsx_time(String zdsx_time) {
        this.zdsx_time = zdsx_time;
    }

    public String getIs_zd() {
        return is_zd;
    }

    public void setIs_zd(String is_zd) {
        this.is_zd = is_zd;
    }

    public String getZdtime() {
        return zdtime;
    }

    public void setZdtime(String zdtime) {
        this.zdtime = zdtime;
    }

    public String getIs_tj() {
        return is_tj;
    }

    public void setIs_tj(String is_tj) {
        this.is_tj = is_tj;
    }

    public String getSxtime() {
        return sxtime;
    }

    public void setSxtime(String sxtime) {
        this.sxtime = sxtime;
    }

    public String getIs_zt() {
        return is_zt;
    }

    public void setIs_zt(String is_zt) {
        this.is_zt = is_zt;
    }

    public String getZd_num() {
        return zd_num;
    }

    public void setZd_num(String zd_num) {
        this.zd_num = zd_num;
    }

    public String getTq() {
        return tq;
    }

    public void setTq(String tq) {
        this.tq = tq;
    }

    public String getAmount_money() {
        return amount_money;
    }

    public void setAmount_money(String amount_money) {
        this.amount_money = amount_money;
    }

    public String getIs_class() {
        return is_class;
    }

    public void setIs_class(String is_class) {
        this.is_class = is_class;
    }

    /**
     * Being a static nested class, it holds no reference to an enclosing ProjectBean, so a step
     * can be created on its own and then placed in a project's step list.
     */
    public static class StepBean {

        private String id;
        private String job_id;
        private String type;
        private String label;
        private String res;
        /**
         * sort is text, so ordering steps with String.compareTo puts "10" before "9"; parse it to
         * a number for numeric order.
         */
        private String sort;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJob_id() {
            return job_id;
        }

        public void setJob_id(String job_id) {
            this.job_id = job_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
