/*
 * Read-only external event with picture, title, brief text and url; none of the fields has a
 * setter, and each defaults to null.
 */
package com.zenbefen.android.hz24.data;

public class ExternalEventVo {
    private String pic_url;
    private String title;
    private String brief;
    private String url;

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getUrl() {
        return url;
    }
}
