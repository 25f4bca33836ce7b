// Stand-in for the Meizu push SDK's SubTagsStatus, which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

import java.util.List;

public class SubTagsStatus extends BasicPushStatus {
    public String pushId;
    public List<Tag> tagList;

    public String getPushId() {
        return pushId;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public static class Tag {
        public int tagId;
        public String tagName;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
