/*
 * Holds one video entry's start, end, status, url, name and id. It is Serializable, and only
 * status and url have setters, so every other field keeps whatever value it was filled with.
 */
package com.zenbefen.android.hz24.data;

import java.io.Serializable;

public class NewVideoInfoVo implements Serializable {
    private String start;
    private String end;
    private int status;
    private String url;
    private String name;
    private String id;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
