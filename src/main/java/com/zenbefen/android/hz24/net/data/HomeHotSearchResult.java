/*
 * Wraps a list of HotSearchKey on top of BaseResult; the getter returns the stored list itself, or
 * null if none was set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HotSearchKey;

import java.util.List;

public class HomeHotSearchResult extends BaseResult
{
    private List<HotSearchKey> hotSearch;

    public List<HotSearchKey> getHotSearch()
    {
        return hotSearch;
    }

    public void setHotSearch(List<HotSearchKey> hotSearch)
    {
        this.hotSearch = hotSearch;
    }
}
