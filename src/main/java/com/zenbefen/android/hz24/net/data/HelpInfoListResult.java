/*
 * Wraps a list of HelpTypeInfo on top of BaseResult; the getter hands back the stored list itself,
 * which is null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HelpTypeInfo;

import java.util.List;

public class HelpInfoListResult extends BaseResult
{
    private List<HelpTypeInfo> helpinfolist;

    public List<HelpTypeInfo> getHelpinfolist()
    {
        return helpinfolist;
    }

    public void setHelpinfolist(List<HelpTypeInfo> helpinfolist)
    {
        this.helpinfolist = helpinfolist;
    }
}
