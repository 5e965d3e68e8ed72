/*
 * Holds a column link, a key and a top id, all as Strings; top_id has a setter but no getter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpecialFloatColumnBean implements Serializable {

    /**
     * The link is kept as raw text and is not parsed or validated here.
     */
    private String special_column_url;
    private String key;
    private String top_id;

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTop_id(String top_id) {
        this.top_id = top_id;
    }
}
