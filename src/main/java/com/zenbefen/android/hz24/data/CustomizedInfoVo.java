/*
 * Key and value pair with an integer type; only the value can be changed after the object is
 * filled.
 */
package com.zenbefen.android.hz24.data;

public class CustomizedInfoVo {
    private int type;
    private String value;
    private String key;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
