/*
 * Holds a list of key strings, a live count and a list of HomeSearchModel on top of BaseResult,
 * each through plain accessors.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HomeSearchModel;

import java.util.List;

public class HomeSearchResult extends BaseResult
{
    private List<String> keyList;
    /**
     * Unlike the same field in HomeHotResult, this one has no explicit initializer, though it
     * still reads 0 by default.
     */
    private int showlivenum;
    private List<HomeSearchModel> results;

    public List<String> getKeyList()
    {
        return keyList;
    }

    public void setKeyList(List<String> keyList)
    {
        this.keyList = keyList;
    }

    public int getShowlivenum()
    {
        return showlivenum;
    }

    public void setShowlivenum(int showlivenum)
    {
        this.showlivenum = showlivenum;
    }

    public List<HomeSearchModel> getResults()
    {
        return results;
    }

    public void setResults(List<HomeSearchModel> results)
    {
        this.results = results;
    }
}
