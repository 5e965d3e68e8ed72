/*
 * Plain holder for a list of HomeHotTopVo entries. Unlike the result classes, it extends nothing.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HomeHotTopVo;
import java.util.List;

public class HotModel {
    private List<HomeHotTopVo> toplist;

    public List<HomeHotTopVo> getToplist() {
        return toplist;
    }
}
