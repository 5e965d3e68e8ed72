/*
 * Holds a vote title with a list of CustomizedInfoVo entries. The list is returned as the held
 * list, not a copy.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class VoteInfoVo {
    private String title;
    private List<CustomizedInfoVo> customizedInfo;

    public String getTitle() {
        return title;
    }

    public List<CustomizedInfoVo> getCustomizedInfo() {
        return customizedInfo;
    }
}
