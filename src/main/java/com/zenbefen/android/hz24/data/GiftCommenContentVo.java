/*
 * Immutable name and drawable pair; the constructor takes the drawable int first, then the name.
 */
package com.zenbefen.android.hz24.data;

public class GiftCommenContentVo {
    private String name;
    private int drawable;

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }

    public GiftCommenContentVo(int drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }
}
