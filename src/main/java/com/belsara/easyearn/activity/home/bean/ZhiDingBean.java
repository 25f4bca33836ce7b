/*
 * Holds one record as fifteen text fields with plain getters and setters and no validation or
 * conversion. Its fields match GuangGaoBean.JobBean's except that it has no nickname. The two
 * types are unrelated, so a JobBean cannot be used where a ZhiDingBean is expected.
 */
package com.belsara.easyearn.activity.home.bean;

public class ZhiDingBean {

    /**
     * No equals or hashCode override, so two beans with the same id are different keys in a
     * HashMap and both stay in a HashSet.
     */
    private String id;
    private String describe;
    private String project_id;
    private String class_name;
    private String class_id;
    private String is_tj;
    /**
     * is_tj, is_zd and is_bzj are strings, so a flag test compares text with equals, and an unset
     * flag is null rather than false.
     */
    private String is_zd;
    private String num;
    private String label;
    /**
     * money, num and count need parsing before arithmetic. As strings, "10" sorts before "9", and
     * Double.parseDouble throws on null or malformed text.
     */
    private String money;
    private String is_bzj;
    private String user_id;
    private String count;
    private String project_name;
    private String tx;

    public String getId() {
        return id;
    }

    public String getDescribe() {
        return describe;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getIs_tj() {
        return is_tj;
    }

    public String getIs_zd() {
        return is_zd;
    }

    public String getNum() {
        return num;
    }

    public String getLabel() {
        return label;
    }

    public String getMoney() {
        return money;
    }

    public String getIs_bzj() {
        return is_bzj;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCount() {
        return count;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getTx() {
        return tx;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setIs_tj(String is_tj) {
        this.is_tj = is_tj;
    }

    public void setIs_zd(String is_zd) {
        this.is_zd = is_zd;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setIs_bzj(String is_bzj) {
        this.is_bzj = is_bzj;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }
}
