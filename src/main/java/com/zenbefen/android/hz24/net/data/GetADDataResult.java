/*
 * Response type that adds a list of AdvertisementVo entries to BaseResult.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.AdvertisementVo;

import java.util.List;

/**
 * @Description:获取广告接口返回对象
 */

public class GetADDataResult extends BaseResult {

    /**
     * The field is named adlist2 while its accessors are getAdlist and setAdlist, so the field
     * name and the accessor name differ.
     */
    private List<AdvertisementVo> adlist2;

    public List<AdvertisementVo> getAdlist() {
        return adlist2;
    }

    public void setAdlist(List<AdvertisementVo> adlist) {
        this.adlist2 = adlist;
    }
}
