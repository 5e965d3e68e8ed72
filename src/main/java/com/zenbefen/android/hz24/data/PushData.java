/*
 * Holds a pushed item's title, description and id as strings. Title and id can be reset;
 * description can only be read.
 */
package com.zenbefen.android.hz24.data;

public class PushData {
    private String title;
    private String description;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
