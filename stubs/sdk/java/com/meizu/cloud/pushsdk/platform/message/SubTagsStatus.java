// Stand-in for the Meizu push SDK's SubTagsStatus, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

import java.util.List;

public class SubTagsStatus extends BasicPushStatus {
    private String pushId;
    private List<Tag> tagList;

    public String getPushId() {
        return pushId;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public static class Tag {
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
