/*
 * Plain column entry rather than a response: an id, a name and a picture address, all strings with
 * getters only.
 */
package com.zenbefen.android.hz24.net.data;

public class FineColumnBean {
    private String id;
    private String column_name;
    private String pic_url;

    public String getId() {
        return id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getPic_url() {
        return pic_url;
    }
}
