/*
 * Holds one report with its title, content, image and create_time, plus nested job and user
 * objects. The same shape serves list rows and detail, and any field absent from a response stays
 * null.
 */
package com.belsara.easyearn.activity.my.bean;

/**
 * One report from getJb (list rows) and getJbInfo (detail).
 */
public class JuBaoBean {

    private String id;
    private String title;
    private String content;
    private String image;
    private String create_time;
    /**
     * Null when the JSON has no job object, so check it before calling getLabel.
     */
    private JobBean job;
    /**
     * Likewise null when the JSON has no user object.
     */
    private UserBean user;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public JobBean getJob() {
        return job;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The reported task.
     */
    public static class JobBean {
        private String label;

        public String getLabel() {
            return label;
        }
    }

    /**
     * The reporting user.
     */
    public static class UserBean {
        private String tx;
        private String nickname;

        public String getTx() {
            return tx;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
