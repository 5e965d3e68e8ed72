/*
 * Holds one search keyword name, read-only and null unless filled.
 */
package com.zenbefen.android.hz24.data;

public class HotSearchKey {
    private String name;

    public String getName() {
        return name;
    }
}
