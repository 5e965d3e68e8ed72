/*
 * Request parameters with a write-only long page and an id string that can be set and read.
 */
package com.zenbefen.android.hz24.params;

public class HomeSocietyParam extends BaseParam {
    private long page;
    private String id;

    public void setPage(long page) {
        this.page = page;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
