/*
 * Pairs a list of FavTimeInfo with a String pageflg on top of BaseResult, the same shape as
 * LotteryListResult with a different element type.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.FavTimeInfo;

import java.util.List;

public class MyAlbumResult extends BaseResult
{
    private List<FavTimeInfo> myalbum;

    public List<FavTimeInfo> getMyalbum()
    {
        return myalbum;
    }

    public void setMyalbum(List<FavTimeInfo> myalbum)
    {
        this.myalbum = myalbum;
    }

    private String pageflg;

    public String getPageflg()
    {
        return pageflg;
    }

    public void setPageflg(String pageflg)
    {
        this.pageflg = pageflg;
    }
}
