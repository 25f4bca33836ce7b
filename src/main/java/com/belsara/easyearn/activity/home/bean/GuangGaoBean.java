/*
 * Carries one record made of seven text fields plus a nested JobBean, with plain getters and
 * setters and no validation. The record and its job are linked only by the reference passed to
 * setJob. getJob returns that same object, so edits made through it show up in this bean. Neither
 * class overrides equals or hashCode, so two instances holding identical values compare unequal
 * and a HashSet keeps both.
 */
package com.belsara.easyearn.activity.home.bean;

public class GuangGaoBean {

    private String id;
    /**
     * No check keeps job_id in step with getJob().getId(); the two are set separately and may
     * disagree, or one may be null while the other is set.
     */
    private String job_id;
    private String user_id;
    /**
     * ymd, create_time and sxtime are kept as raw text and nothing here parses them. Ordering them
     * as strings matches time order only when every value has the same fixed-width layout.
     */
    private String ymd;
    private String position;
    private String create_time;
    private String sxtime;
    /**
     * Null until setJob is called, so callers reading getJob().getId() must check for null first.
     */
    private JobBean job;

    public String getId() {
        return id;
    }

    public String getJob_id() {
        return job_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getYmd() {
        return ymd;
    }

    public String getPosition() {
        return position;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSxtime() {
        return sxtime;
    }

    public JobBean getJob() {
        return job;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSxtime(String sxtime) {
        this.sxtime = sxtime;
    }

    public void setJob(JobBean job) {
        this.job = job;
    }

    /**
     * Static, so it can be built without an outer GuangGaoBean. Its fields are the same as
     * ZhiDingBean's plus nickname, yet the two types are unrelated, so converting between them
     * means copying each field through the setters.
     */
    public static class JobBean {

        private String id;
        private String describe;
        private String project_id;
        private String class_name;
        private String class_id;
        /**
         * is_tj, is_zd and is_bzj are text rather than boolean, so tests must compare strings with
         * equals, and null is a state distinct from every value.
         */
        private String is_tj;
        private String is_zd;
        private String num;
        private String label;
        /**
         * money, num and count are text, so arithmetic needs parsing by the caller, where a blank
         * or malformed value fails. Compared as strings, "10" comes before "9".
         */
        private String money;
        private String is_bzj;
        private String user_id;
        private String count;
        private String nickname;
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

        public String getNickname() {
            return nickname;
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

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }
    }
}
