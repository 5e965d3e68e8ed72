package com.zenbefen.android.hz24.haikang;

import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * Whether the camera tab is open: state 0 shows it, 1 hides it.
 */
public class PointStateResult extends BaseResult {

    private int state;

    public int getState() {
        return state;
    }
}
