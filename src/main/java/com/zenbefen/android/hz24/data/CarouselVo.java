/*
 * Extends BaseResult with one list of HotBannerVo items, which the getter and setter pass through
 * by reference; the nested CarouselListBean declares no members.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

public class CarouselVo extends BaseResult {

    public List<HotBannerVo> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(List<HotBannerVo> carouselList) {
        this.carouselList = carouselList;
    }

    private List<HotBannerVo> carouselList;


    public static class CarouselListBean {
    }
}
