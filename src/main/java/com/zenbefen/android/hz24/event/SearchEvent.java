/*
 * Carries a search keyword that is given to the constructor and can be replaced through
 * setKeyword; it may be null.
 */
package com.zenbefen.android.hz24.event;

public class SearchEvent {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
