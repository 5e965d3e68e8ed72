/*
 * Identifies the comment being replied to, by id and title, for a new comment.
 */
package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

public class XYCommentTargetContent implements Serializable {

    private String id;
    private String title;

    public XYCommentTargetContent(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
