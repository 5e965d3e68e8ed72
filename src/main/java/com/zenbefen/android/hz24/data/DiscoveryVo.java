/*
 * Read-only item with id, programme_id, name, picture and integer type; both ids are Strings, so
 * compare them with equals, not ==.
 */
package com.zenbefen.android.hz24.data;

public class DiscoveryVo {
    private String programme_id;
    private String name;
    private String id;
    private String pic_url;
    private int type;

    public String getProgramme_id() {
        return programme_id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getType() {
        return type;
    }
}
