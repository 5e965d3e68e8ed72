/*
 * Response type that adds one FavTimeInfo payload, favtimeinfo, to BaseResult; it is null until it
 * is set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.FavTimeInfo;

public class FavtimeDetailResult extends BaseResult {
    private FavTimeInfo favtimeinfo;

    public FavTimeInfo getFavtimeinfo() {
        return favtimeinfo;
    }

    public void setFavtimeinfo(FavTimeInfo favtimeinfo) {
        this.favtimeinfo = favtimeinfo;
    }
}
