/*
 * Holds a programme's name, title and brief as strings. There are no setters, so nothing here
 * changes them.
 */
package com.zenbefen.android.hz24.data;

public class ProgramVo {
    private String name;
    private String title;
    private String brief;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }
}
