/*
 * Groups a HotBannerVo list, a single HotModel and a NewsData list on top of BaseResult. Each
 * field is null until its setter runs, and the getters return the stored references.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HotBannerVo;
import com.zenbefen.android.hz24.data.NewsData;

import java.util.List;

public class HomeNewsResult extends BaseResult {

    private List<HotBannerVo> carousellist;
    /**
     * HotModel is resolved from this same package, since it has no import.
     */
    private HotModel hotmodel;
    private List<NewsData> newslist;

    public List<HotBannerVo> getCarousellist() {
        return carousellist;
    }

    public void setCarousellist(List<HotBannerVo> carousellist) {
        this.carousellist = carousellist;
    }

    public HotModel getHotmodel() {
        return hotmodel;
    }

    public void setHotmodel(HotModel hotmodel) {
        this.hotmodel = hotmodel;
    }

    public List<NewsData> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<NewsData> newslist) {
        this.newslist = newslist;
    }
}
