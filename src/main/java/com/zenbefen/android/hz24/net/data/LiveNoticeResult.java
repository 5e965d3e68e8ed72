/*
 * Wraps a list of LiveAppointVo on top of BaseResult; the stored list is returned as is and is
 * null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.LiveAppointVo;

import java.util.List;

public class LiveNoticeResult extends BaseResult
{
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
