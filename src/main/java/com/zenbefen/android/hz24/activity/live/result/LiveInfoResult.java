/*
 * Holds a LiveInfoBean in addition to whatever BaseResult carries, through a plain getter and
 * setter.
 */
package com.zenbefen.android.hz24.activity.live.result;

import com.zenbefen.android.hz24.activity.live.bean.LiveInfoBean;
import com.zenbefen.android.hz24.net.data.BaseResult;

public class LiveInfoResult extends BaseResult {
    private LiveInfoBean liveInfo;

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfoBean LiverInfo) {
        this.liveInfo = LiverInfo;
    }

}
