/*
 * Request parameters adding one news id string that can be set and read back.
 */
package com.zenbefen.android.hz24.net.data;

public class GetNewsDetailParam extends BaseParam {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
