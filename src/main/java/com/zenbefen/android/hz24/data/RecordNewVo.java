/*
 * Holds a record's int type, content, title and add_time, all read-only.
 */
package com.zenbefen.android.hz24.data;

public class RecordNewVo {
    private int type;
    private String content;
    private String title;
    /**
     * A boxed Long, so it can be null. Unboxing a missing value into a long throws
     * NullPointerException.
     */
    private Long add_time;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public Long getAdd_time() {
        return add_time;
    }
}
