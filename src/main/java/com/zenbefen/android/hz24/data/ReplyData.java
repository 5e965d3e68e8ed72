/*
 * Pairs a name with a content string; neither field has a setter.
 */
package com.zenbefen.android.hz24.data;

public class ReplyData {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
