/*
 * Pairs two int counts with a list of HomeHotVideoVo on top of BaseResult, using the same count
 * fields as HomeLiveResult.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HomeHotVideoVo;

import java.util.List;

public class HomeVideoResult extends BaseResult
{
    private int showlivenum = 0;
    private int showvideonum = 0;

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
     * Null until setVideolist runs; the getter returns the stored list itself, so changes made
     * through it show here.
     */
    private List<HomeHotVideoVo> videolist;

    public List<HomeHotVideoVo> getVideolist()
    {
        return videolist;
    }

    public void setVideolist(List<HomeHotVideoVo> videolist)
    {
        this.videolist = videolist;
    }
}
