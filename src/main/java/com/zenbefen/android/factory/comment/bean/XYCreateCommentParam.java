package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

/**
 * Holds the form fields of a new comment, fixed at construction: its text, type and the content's
 * three identifiers.
 */
public class XYCreateCommentParam implements Serializable {

    private String content;
    private String type;
    private String sourceType;
    private String dataId;
    private String source;
    /**
     * Optional: when null, no target_id or target_title is sent, so the comment is not tied to
     * another one.
     */
    private XYCommentTargetContent targetContent;

    public XYCreateCommentParam(String content, String type, String sourceType, String dataId, String source, XYCommentTargetContent targetContent) {
        this.content = content;
        this.type = type;
        this.sourceType = sourceType;
        this.dataId = dataId;
        this.source = source;
        this.targetContent = targetContent;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getSource() {
        return source;
    }

    public XYCommentTargetContent getTargetContent() {
        return targetContent;
    }
}
