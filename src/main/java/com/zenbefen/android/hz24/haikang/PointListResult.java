package com.zenbefen.android.hz24.haikang;

import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

/**
 * The surveillance cameras that can be watched.
 */
public class PointListResult extends BaseResult {

    private List<PointListBean> pointlist;

    public List<PointListBean> getPointlist() {
        return pointlist;
    }
}
