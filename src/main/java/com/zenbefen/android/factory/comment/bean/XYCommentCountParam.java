/*
 * Holds the three identifiers a comment count request sends: source type, data id and source. They
 * are fixed at construction, with getters only.
 */
package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

public class XYCommentCountParam implements Serializable {

    private String sourceType;
    private String dataId;
    private String source;

    public XYCommentCountParam(String sourceType, String dataId, String source) {
        this.sourceType = sourceType;
        this.dataId = dataId;
        this.source = source;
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
}
