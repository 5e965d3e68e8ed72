/*
 * Pairs an int type with a name string; both are read-only.
 */
package com.zenbefen.android.hz24.data;

public class SearchClassifyBean {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
