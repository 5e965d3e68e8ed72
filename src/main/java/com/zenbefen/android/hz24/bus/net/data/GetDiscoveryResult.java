/*
 * Response model for discovery data, holding four lists of DiscoveryVo on top of the common
 * BaseResult fields. The lists cover banners, tags, and video and audio recommendations.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.data.DiscoveryVo;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

public class GetDiscoveryResult extends BaseResult {

    /**
     * All four lists share the element type DiscoveryVo, so each entry's meaning depends on which
     * list holds it.
     */
    private List<DiscoveryVo> bannerlist;
    private List<DiscoveryVo> taglist;
    private List<DiscoveryVo> videoRecommendList;
    private List<DiscoveryVo> audioRecommendList;

    /**
     * Getters return the stored list reference itself, so callers share and can change the same
     * list.
     */
    public List<DiscoveryVo> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<DiscoveryVo> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<DiscoveryVo> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<DiscoveryVo> taglist) {
        this.taglist = taglist;
    }

    public List<DiscoveryVo> getVideoRecommendList() {
        return videoRecommendList;
    }

    public void setVideoRecommendList(List<DiscoveryVo> videoRecommendList) {
        this.videoRecommendList = videoRecommendList;
    }

    public List<DiscoveryVo> getAudioRecommendList() {
        return audioRecommendList;
    }

    public void setAudioRecommendList(List<DiscoveryVo> audioRecommendList) {
        this.audioRecommendList = audioRecommendList;
    }
}
