/*
 * Response type that adds a list of collected news items, collectnews, as ColletNewVo, to
 * BaseResult.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.ColletNewVo;

import java.util.List;

public class GetCollectResult extends BaseResult {

private List<ColletNewVo> collectnews;

    public List<ColletNewVo> getCollectnews() {
        return collectnews;
    }

    public void setCollectnews(List<ColletNewVo> collectnews) {
        this.collectnews = collectnews;
    }
}
