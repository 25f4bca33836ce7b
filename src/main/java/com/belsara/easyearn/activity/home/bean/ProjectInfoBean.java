/*
 * Holds one detailed record as a long run of text fields followed by a list of StepBean entries,
 * each of which may point to one OptionBean. Data moves only through getters and setters; no
 * method checks, converts or derives one field from another. The step list and each option are
 * stored and returned by reference, so changes made through getStep() or getOption() alter this
 * record directly.
 */
package com.belsara.easyearn.activity.home.bean;

import java.util.List;

public class ProjectInfoBean {

    private String id;
    private String project_id;
    private String project_name;
    private String describe;
    private String class_id;
    private String class_name;
    private String label;
    /**
     * amount_money and money are separate strings with no rule tying them together. Code that
     * needs a total or a difference must parse both and handle a null or malformed value.
     */
    private String amount_money;
    private String money;
    /**
     * num, zd_num, tgnum and cf_num are text too, so compare them as numbers only after parsing.
     * As strings, "10".compareTo("9") is negative, which would sort 10 below 9.
     */
    private String num;
    private String zd_num;
    private String sy_label;
    private String is_class;
    /**
     * is_class, is_zd, is_tj, is_bzj and is_zt hold flag values as strings, so a test needs equals
     * against the expected text, and an unset flag is null rather than false.
     */
    private String is_zd;
    private String is_tj;
    private String is_bzj;
    private String user_id;
    private String bm_id;
    /**
     * userType and endTime use camelCase while the other fields use underscores, so code that maps
     * fields by name must use each spelling exactly as written.
     */
    private String userType;
    private String status;
    private String tgnum;
    private String area;
    /**
     * sh_time, acc_time, zdtime, tjtime, pjsh_time, rj_time, sxtime, create_time, update_time and
     * endTime are unparsed strings. Their order as text matches time order only when every value
     * has the same fixed-width format.
     */
    private String sh_time;
    private String type;
    private String is_zt;
    private String acc_time;
    private String zdtime;
    private String tjtime;
    private String ztgl;
    private String cf_num;
    private String pjsh_time;
    private String rj_time;
    private String gftx;
    private String tx;
    private String device;
    private String sxtime;
    private String create_time;
    private String update_time;
    private String endTime;
    /**
     * Null until setStep is called, and an empty list and a missing one are distinct. Entries keep
     * whatever order the list was given, since sort is never applied here.
     */
    private List<StepBean> step;

    public String getId() {
        return id;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getLabel() {
        return label;
    }

    public String getAmount_money() {
        return amount_money;
    }

    public String getMoney() {
        return money;
    }

    public String getNum() {
        return num;
    }

    public String getZd_num() {
        return zd_num;
    }

    public String getSy_label() {
        return sy_label;
    }

    public String getIs_class() {
        return is_class;
    }

    public String getIs_zd() {
        return is_zd;
    }

    public String getIs_tj() {
        return is_tj;
    }

    public String getIs_bzj() {
        return is_bzj;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBm_id() {
        return bm_id;
    }

    public String getUserType() {
        return userType;
    }

    public String getStatus() {
        return status;
    }

    public String getTgnum() {
        return tgnum;
    }

    public String getArea() {
        return area;
    }

    public String getSh_time() {
        return sh_time;
    }

    public String getType() {
        return type;
    }

    public String getIs_zt() {
        return is_zt;
    }

    public String getAcc_time() {
        return acc_time;
    }

    public String getZdtime() {
        return zdtime;
    }

    public String getTjtime() {
        return tjtime;
    }

    public String getZtgl() {
        return ztgl;
    }

    public String getCf_num() {
        return cf_num;
    }

    public String getPjsh_time() {
        return pjsh_time;
    }

    public String getRj_time() {
        return rj_time;
    }

    public String getGftx() {
        return gftx;
    }

    public String getTx() {
        return tx;
    }

    public String getDevice() {
        return device;
    }

    public String getSxtime() {
        return sxtime;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<StepBean> getStep() {
        return step;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmount_money(String amount_money) {
        this.amount_money = amount_money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setZd_num(String zd_num) {
        this.zd_num = zd_num;
    }

    public void setSy_label(String sy_label) {
        this.sy_label = sy_label;
    }

    public void setIs_class(String is_class) {
        this.is_class = is_class;
    }

    public void setIs_zd(String is_zd) {
        this.is_zd = is_zd;
    }

    public void setIs_tj(String is_tj) {
        this.is_tj = is_tj;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setBm_id(String bm_id) {
        this.bm_id = bm_id;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTgnum(String tgnum) {
        this.tgnum = tgnum;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSh_time(String sh_time) {
        this.sh_time = sh_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIs_zt(String is_zt) {
        this.is_zt = is_zt;
    }

    public void setAcc_time(String acc_time) {
        this.acc_time = acc_time;
    }

    public void setZdtime(String zdtime) {
        this.zdtime = zdtime;
    }

    public void setTjtime(String tjtime) {
        this.tjtime = tjtime;
    }

    public void setZtgl(String ztgl) {
        this.ztgl = ztgl;
    }

    public void setCf_num(String cf_num) {
        this.cf_num = cf_num;
    }

    public void setPjsh_time(String pjsh_time) {
        this.pjsh_time = pjsh_time;
    }

    public void setRj_time(String rj_time) {
        this.rj_time = rj_time;
    }

    public void setGftx(String gftx) {
        this.gftx = gftx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setSxtime(String sxtime) {
        this.sxtime = sxtime;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStep(List<StepBean> step) {
        this.step = step;
    }

    /**
     * Has the same label, res, sort and type fields as BuzhouBean plus id, job_id and option. The
     * two classes are unrelated, so converting one into the other means copying field by field.
     */
    public static class StepBean {

        private String id;
        private String job_id;
        private String type;
        private String res;
        /**
         * sort is text, and ordering steps by it as strings puts "10" ahead of "2". A numeric
         * order needs Integer.parseInt, which throws on null or non-digit text.
         */
        private String sort;
        private String label;

        /**
         * Null until setOption is called, so getOption().getRes() needs a null check. Nothing ties
         * option.step_id back to this step's id.
         */
        private OptionBean option;

        public OptionBean getOption() {
            return option;
        }

        public void setOption(OptionBean option) {
            this.option = option;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }



        public void setId(String id) {
            this.id = id;
        }

        public void setJob_id(String job_id) {
            this.job_id = job_id;
        }

        public void setType(String type) {
            this.type = type;
        }


        public void setLabel(String label) {
            this.label = label;
        }

        public String getId() {
            return id;
        }

        public String getJob_id() {
            return job_id;
        }

        public String getType() {
            return type;
        }


        public String getLabel() {
            return label;
        }


    }

    /**
     * Declared beside StepBean rather than inside it; being static, it needs no outer instance.
     */
    public static class OptionBean {
        /**
         * These fields have no private modifier, so code in the same package can read or assign
         * them directly, skipping the setters.
         */
        String id;
        String step_id;
        String type;
        String res;


        public void setId(String id) {
            this.id = id;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRes(String res) {
            this.res = res;
        }


        public String getId() {
            return id;
        }

        public String getStep_id() {
            return step_id;
        }

        public String getType() {
            return type;
        }

        public String getRes() {
            return res;
        }

    }
}
