/*
 * Response type that adds a page flag string, pageflg, and a list of FavTimeInfo entries,
 * favtimelist, to BaseResult.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.FavTimeInfo;

import java.util.List;

public class CasualListResult extends BaseResult {
    /**
     * Held as a String, not a number or boolean; callers compare its text.
     */
    private String pageflg;
    private List<FavTimeInfo> favtimelist;

    public String getPageflg() {
        return pageflg;
    }

    public void setPageflg(String pageflg) {
        this.pageflg = pageflg;
    }

    public List<FavTimeInfo> getFavtimelist() {
        return favtimelist;
    }

    public void setFavtimelist(List<FavTimeInfo> favtimelist) {
        this.favtimelist = favtimelist;
    }
}
