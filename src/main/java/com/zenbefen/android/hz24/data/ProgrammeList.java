/*
 * Groups a name with a list of ProgramVo entries. getProgramlist returns the held list itself, not
 * a copy.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class ProgrammeList {
    private List<ProgramVo> programlist;
    private String name;

    public List<ProgramVo> getProgramlist() {
        return programlist;
    }

    public String getName() {
        return name;
    }
}
