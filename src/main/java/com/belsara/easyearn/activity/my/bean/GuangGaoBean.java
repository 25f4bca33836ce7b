package com.belsara.easyearn.activity.my.bean;

/**
 * One home-page slot from syxnw (not the home GuangGaoBean): its price and, when taken, the task
 * placed in it.
 */
public class GuangGaoBean {

    private String money;
    private PositionBean position;

    public String getMoney() {
        return money;
    }

    public PositionBean getPosition() {
        return position;
    }

    /**
     * The task card in the slot; its id is empty when the slot is free.
     */
    public static class PositionBean {
        private String id;
        private String label;
        private String money;
        private String project_name;
        private String class_name;
        private String tx;
        private String count;
        private String num;
        private String is_bzj;
        private String is_zd;
        private String is_tj;

        public String getId() {
            return id;
        }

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

        public String getIs_bzj() {
            return is_bzj;
        }

        public String getIs_zd() {
            return is_zd;
        }

        public String getIs_tj() {
            return is_tj;
        }
    }
}
