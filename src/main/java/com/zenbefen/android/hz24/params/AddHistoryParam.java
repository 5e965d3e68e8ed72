/*
 * Request parameters with an int type, content and title strings, and a user_id. type, content and
 * title have both getters and setters, while user_id can only be written.
 */
package com.zenbefen.android.hz24.params;

public class AddHistoryParam extends BaseParam {
    /**
     * Stays 0 until setType is called.
     */
    private int type;
    private String content;
    private String title;
    private String user_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
