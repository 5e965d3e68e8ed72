/*
 * Holds one comment's text as a single Serializable String field, which is null until setContent
 * runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AutoCommentBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
