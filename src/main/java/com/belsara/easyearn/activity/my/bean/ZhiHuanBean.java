/*
 * Holds one owned slot with its id, position, sxtime, xx_time and a nested info object whose label
 * carries the task card. Reaching the card takes getInfo().getLabel(), and either level is null
 * when the JSON lacks that object. Field names must match the JSON keys, since keys map onto
 * fields by name.
 */
package com.belsara.easyearn.activity.my.bean;

/**
 * One slot I own, from syxnwList: slot number, start and end time, and the placed task under
 * info.label.
 */
public class ZhiHuanBean {

    private String id;
    private String position;
    private String sxtime;
    private String xx_time;
    /**
     * Null when the response carries no info object.
     */
    private InfoBean info;

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getSxtime() {
        return sxtime;
    }

    public String getXx_time() {
        return xx_time;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Wrapper whose only content is the label object; its label field is the task card, not text.
     */
    public static class InfoBean {
        private LabelBean label;

        public LabelBean getLabel() {
            return label;
        }
    }

    /**
     * The task card; the deposit badge flag is is_zt here.
     */
    public static class LabelBean {
        /**
         * Inside LabelBean, label is a plain string, unlike the label object in InfoBean.
         */
        private String label;
        private String money;
        private String project_name;
        private String class_name;
        private String tx;
        private String count;
        private String num;
        private String is_zt;
        private String is_zd;
        private String is_tj;

        public String getLabel() {
            return label;
        }

        public String getMoney() {
            return money;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getTx() {
            return tx;
        }

        public String getCount() {
            return count;
        }

        public String getNum() {
            return num;
        }

        public String getIs_zt() {
            return is_zt;
        }

        public String getIs_zd() {
            return is_zd;
        }

        public String getIs_tj() {
            return is_tj;
        }
    }
}
