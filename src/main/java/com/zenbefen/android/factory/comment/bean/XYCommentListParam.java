package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

/**
 * Holds the fields of one comment list request: the three identifiers of the content and the page
 * to fetch, all fixed at construction.
 */
public class XYCommentListParam implements Serializable {

    private String sourceType;
    private String dataId;
    private String source;
    /**
     * Also the fallback page number of the result when the answer has no page_info.
     */
    private int page;

    public XYCommentListParam(String sourceType, String dataId, String source, int page) {
        this.sourceType = sourceType;
        this.dataId = dataId;
        this.source = source;
        this.page = page;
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

    public int getPage() {
        return page;
    }
}
