/*
 * Bundles two lists, one of HotBannerVo and one of HomeHotBannerVo, with two int counts on top of
 * BaseResult. Every value is read and written through plain accessors with no cross-checks.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HomeHotBannerVo;
import com.zenbefen.android.hz24.data.HotBannerVo;

import java.util.List;

public class HomeHotResult extends BaseResult
{
    private List<HotBannerVo> carousellist;
    /**
     * The explicit 0 matches the int default, so an unset count reads 0 either way.
     */
    private int showlivenum = 0;
    private int showvideonum = 0;

    public List<HotBannerVo> getCarousellist()
    {
        return carousellist;
    }

    public void setCarousellist(List<HotBannerVo> carousellist)
    {
        this.carousellist = carousellist;
    }

    public int getShowlivenum()
    {
        return showlivenum;
    }

    public void setShowlivenum(int showlivenum)
    {
        this.showlivenum = showlivenum;
    }

    public int getShowvideonum()
    {
        return showvideonum;
    }

    public void setShowvideonum(int showvideonum)
    {
        this.showvideonum = showvideonum;
    }
    /**
     * Declared apart from the other fields, and its element type differs from that of
     * carousellist.
     */
    private List<HomeHotBannerVo> sortlist;

    public List<HomeHotBannerVo> getSortlist() {
        return sortlist;
    }

    public void setSortlist(List<HomeHotBannerVo> sortlist) {
        this.sortlist = sortlist;
    }
}
