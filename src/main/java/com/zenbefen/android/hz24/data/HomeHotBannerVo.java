/*
 * Groups one typed entry: an int type, an int isShow value, an icon and a name, one HomeBannerVo,
 * and six lists of item types, with government entries typed by the nested Government class of
 * GetpoliticslistResult. Nothing here decides which fields an entry fills. Each list stays null
 * until its setter runs, so readers must check for null as well as for empty. Getters hand back
 * the stored list itself, so changes made through one alter this object.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.GetpoliticslistResult;

import java.util.List;

public class HomeHotBannerVo{

    /**
     * The int type is stored as given; nothing here checks it against which lists are filled.
     */
    private int type;
    private String icon;
    /**
     * An int, not a boolean; this class attaches no meaning to its values.
     */
    private int isShow;
    private HomeBannerVo banner;
    private String bannername;
    private List<HomeHotTopVo> toplist;
    private List<HomeHotLiveVo> tidelivelist;
    private List<HomeHotVideoVo> tidevideolist;
    private List<GetpoliticslistResult.Government> governmentlist;
    private List<HomeHotActivityVo> hotactionlist;
    private List<HomeHotCardVo> cardlist;





    public HomeBannerVo getBanner() {
        return banner;
    }

    public void setBanner(HomeBannerVo banner) {
        this.banner = banner;
    }

    public String getBannername() {
        return bannername;
    }

    public void setBannername(String bannername) {
        this.bannername = bannername;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HomeHotTopVo> getToplist() {
        return toplist;
    }

    public void setToplist(List<HomeHotTopVo> toplist) {
        this.toplist = toplist;
    }

    public List<HomeHotLiveVo> getTidelivelist() {
        return tidelivelist;
    }

    public void setTidelivelist(List<HomeHotLiveVo> tidelivelist) {
        this.tidelivelist = tidelivelist;
    }

    public List<HomeHotVideoVo> getTidevideolist() {
        return tidevideolist;
    }

    public void setTidevideolist(List<HomeHotVideoVo> tidevideolist) {
        this.tidevideolist = tidevideolist;
    }

    public List<GetpoliticslistResult.Government> getGovernmentlist() {
        return governmentlist;
    }

    public void setGovernmentlist(List<GetpoliticslistResult.Government> governmentlist) {
        this.governmentlist = governmentlist;
    }

    public List<HomeHotActivityVo> getHotactionlist() {
        return hotactionlist;
    }

    public void setHotactionlist(List<HomeHotActivityVo> hotactionlist) {
        this.hotactionlist = hotactionlist;
    }

    public List<HomeHotCardVo> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<HomeHotCardVo> cardlist) {
        this.cardlist = cardlist;
    }
}
