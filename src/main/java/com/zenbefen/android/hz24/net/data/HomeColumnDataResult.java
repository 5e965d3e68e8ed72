/*
 * Wraps a list of HomeHotCardVo under detailList on top of BaseResult; the stored list is returned
 * as is and is null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HomeHotCardVo;

import java.util.List;

public class HomeColumnDataResult extends BaseResult
{
    private List<HomeHotCardVo> detailList;

    public List<HomeHotCardVo> getDetailList()
    {
        return detailList;
    }

    public void setDetailList(List<HomeHotCardVo> detailList)
    {
       this.detailList = detailList;
    }
}
