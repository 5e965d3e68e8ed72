/*
 * Read-only help record: its HelpTypeInfo, target, creation time, content, picture, thumbnail and
 * video addresses, and a list of ReplyData replies.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class HelpInfo {
    private HelpTypeInfo helpType;
    private String target;
    private String createtime;
    private String content;
    private String picurl;
    private String thumbnailurl;
    private String videourl;
    /**
     * Null unless filled, so callers must tell a missing reply list apart from an empty one.
     */
    private List<ReplyData> helpReplyInfo;

    public HelpTypeInfo getHelpType() {
        return helpType;
    }

    public String getTarget() {
        return target;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public List<ReplyData> getHelpReplyInfo() {
        return helpReplyInfo;
    }
}
