/*
 * Groups one ConfigBean with four lists of small id and label records (ClassBean, TimeBean,
 * TypeBean and ZdnumBean), all held as plain fields. Every value is text or a list of records, set
 * and read through getters and setters with no checks. The lists are stored and returned by
 * reference, so a caller that adds to the list from getTime also changes what every later getTime
 * returns.
 */
package com.belsara.easyearn.activity.home.bean;

import java.util.List;

public class PeiZhiBean {

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Null until setConfig is called, so getConfig().getVersion() needs a null check before use.
     */
    private ConfigBean config;

    /**
     * The four lists start null rather than empty, so loops over getClassData, getTime, getType or
     * getZdnum must check for null; an empty list and a missing one are different states.
     */
    private List<ClassBean> classData;
    private List<TimeBean> time;
    private List<TypeBean> type;
    private List<ZdnumBean> zdnum;

    public List<ClassBean> getClassData() {
        return classData;
    }

    public void setClassData(List<ClassBean> classData) {
        this.classData = classData;
    }

    public List<TimeBean> getTime() {
        return time;
    }

    public void setTime(List<TimeBean> time) {
        this.time = time;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public List<ZdnumBean> getZdnum() {
        return zdnum;
    }

    public void setZdnum(List<ZdnumBean> zdnum) {
        this.zdnum = zdnum;
    }



    /**
     * Holds only text fields. Five of them, tjfy, zdfy, sxfy, cztxsxf and fbfwf, each have a
     * separate hy-prefixed counterpart (hyfwf for fbfwf). Nothing links a pair, so updating one
     * leaves the other unchanged.
     */
    public static class ConfigBean {

        private String id;

                private String fbnum;
                private String tjfy;
                private String zdfy;
                private String sxfy ;
                private  String fbfwf;
                private String cztxsxf;
            private    String lifs ;
            /**
             * is_version and version are independent strings, and setting one never changes the
             * other. Compared as text, version values order "1.10" before "1.9".
             */
            private String is_version;
            private String hytjfy;
            private String hyzdfy;
            private String hysxfy;
            private String hycztxsxf;
            private String hyfwf;
                private String version;

        public void setCztxsxf(String cztxsxf) {
            this.cztxsxf = cztxsxf;
        }

        public void setFbfwf(String fbfwf) {
            this.fbfwf = fbfwf;
        }

        public void setFbnum(String fbnum) {
            this.fbnum = fbnum;
        }

        public void setHycztxsxf(String hycztxsxf) {
            this.hycztxsxf = hycztxsxf;
        }

        public void setHyfwf(String hyfwf) {
            this.hyfwf = hyfwf;
        }

        public void setHysxfy(String hysxfy) {
            this.hysxfy = hysxfy;
        }

        public void setHytjfy(String hytjfy) {
            this.hytjfy = hytjfy;
        }

        public void setHyzdfy(String hyzdfy) {
            this.hyzdfy = hyzdfy;
        }

        public void setIs_version(String is_version) {
            this.is_version = is_version;
        }

        public void setLifs(String lifs) {
            this.lifs = lifs;
        }

        public void setSxfy(String sxfy) {
            this.sxfy = sxfy;
        }

        public void setTjfy(String tjfy) {
            this.tjfy = tjfy;
        }

        public void setZdfy(String zdfy) {
            this.zdfy = zdfy;
        }

        public String getCztxsxf() {
            return cztxsxf;
        }

        public String getFbfwf() {
            return fbfwf;
        }

        public String getFbnum() {
            return fbnum;
        }

        public String getHycztxsxf() {
            return hycztxsxf;
        }

        public String getHyfwf() {
            return hyfwf;
        }

        public String getHysxfy() {
            return hysxfy;
        }

        public String getHytjfy() {
            return hytjfy;
        }

        public String getHyzdfy() {
            return hyzdfy;
        }

        public String getIs_version() {
            return is_version;
        }

        public String getLifs() {
            return lifs;
        }

        public String getSxfy() {
            return sxfy;
        }

        public String getTjfy() {
            return tjfy;
        }

        public String getZdfy() {
            return zdfy;
        }

        public void setId(String id) {
            this.id = id;
        }



        public void setVersion(String version) {
            this.version = version;
        }

        public String getId() {
            return id;
        }


        public String getVersion() {
            return version;
        }
    }

    /**
     * Like the other id and label records but with gftx and is_bzj added; is_bzj is text, so a
     * flag test compares strings rather than reading a boolean.
     */
    public static class ClassBean {

        private String id;
        private String label;
        private String gftx;
        private String is_bzj;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }


        public String getIs_bzj() {
            return is_bzj;
        }

        public void setId(String id) {
            this.id = id;
        }


        public void setLabel(String label) {
            this.label = label;
        }

        public String getGftx() {
            return gftx;
        }

        public void setGftx(String gftx) {
            this.gftx = gftx;
        }

        public void setIs_bzj(String is_bzj) {
            this.is_bzj = is_bzj;
        }
    }

    /**
     * TimeBean, TypeBean and ZdnumBean have identical fields but are separate types. A list of one
     * cannot be assigned to a field of another, so shared handling needs a method per type or a
     * copy into a common form.
     */
    public static class TimeBean {

        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class TypeBean {

        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class ZdnumBean {

        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
