/*
 * Carries a history entry's int type, title and content. There is no constructor taking them, so
 * each is set through its setter after creation.
 */
package com.zenbefen.android.hz24.event;

public class AddHistoryEvent {
    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
