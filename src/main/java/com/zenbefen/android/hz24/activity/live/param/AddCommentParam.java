/*
 * Request fields for adding a comment, on top of what BaseParam carries. reportId is a String
 * here, while LoadCommentParam keeps it as a long, so a numeric id must be turned into text before
 * setReportId; commentId and userId can also be read back.
 */
package com.zenbefen.android.hz24.activity.live.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class AddCommentParam extends BaseParam {
    private String reportId;
    private String content;
    private String commentId;
    private String userId;

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
