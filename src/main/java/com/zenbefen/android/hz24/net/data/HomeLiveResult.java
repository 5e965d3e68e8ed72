/*
 * Bundles two int counts with a list of HomeHotLiveVo and a list of LiveAppointVo on top of
 * BaseResult, each with plain accessors.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HomeHotLiveVo;
import com.zenbefen.android.hz24.data.LiveAppointVo;

import java.util.List;

public class HomeLiveResult extends BaseResult
{
    /**
     * Both counts start at 0 explicitly, which is also the int default; nothing ties them to the
     * sizes of the lists below.
     */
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

    private List<HomeHotLiveVo> livelist;

    public List<HomeHotLiveVo> getLivelist()
    {
        return livelist;
    }

    public void setLivelist(List<HomeHotLiveVo> livelist)
    {
        this.livelist = livelist;
    }

    /**
     * Uses the same element type as the list of the same name in LiveNoticeResult.
     */
    private List<LiveAppointVo> appointlist;

    public List<LiveAppointVo> getAppointlist()
    {
        return appointlist;
    }

    public void setAppointlist(List<LiveAppointVo> appointlist)
    {
        this.appointlist = appointlist;
    }
}
