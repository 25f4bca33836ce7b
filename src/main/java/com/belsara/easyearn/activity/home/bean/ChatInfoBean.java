package com.belsara.easyearn.activity.home.bean;

/**
 * One chat message of /api/Messages/msgInfo. type "1" is text and "2" an image URL in content.
 */
public class ChatInfoBean {

    private String user_id;
    private UserInfoBean user_info;
    private String type;
    private String content;

    public String getUser_id() {
        return user_id;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /**
     * The sender of the message.
     */
    public static class UserInfoBean {
        private String nickname;
        private String tx;

        public String getNickname() {
            return nickname;
        }

        public String getTx() {
            return tx;
        }
    }
}
