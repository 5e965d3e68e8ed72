/*
 * Read-only entry with id, title, picture and picnum; picnum is a String, so a count must be
 * parsed first.
 */
package com.zenbefen.android.hz24.data;

public class LotteryInfo {
    private String id;
    private String picurl;
    private String title;
    private String picnum;

    public String getId() {
        return id;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getTitle() {
        return title;
    }

    public String getPicnum() {
        return picnum;
    }
}
