/*
 * Pairs a reply's content with a username; both are read-only strings.
 */
package com.zenbefen.android.hz24.data;

public class ReplyBean {
    private String content;
    private String username;

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }
}
