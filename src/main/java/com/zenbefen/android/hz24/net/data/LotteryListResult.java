/*
 * Pairs a list of LotteryInfo with a String pageflg on top of BaseResult; both are null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.LotteryInfo;

import java.util.List;

public class LotteryListResult extends BaseResult
{

    private List<LotteryInfo> favtimelist;

    public List<LotteryInfo> getFavtimelist()
    {
        return favtimelist;
    }

    public void setFavtimelist(List<LotteryInfo> favtimelist)
    {
        this.favtimelist = favtimelist;
    }

    /**
     * A String here, unlike the int pageflg in HotLiveResult.
     */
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
