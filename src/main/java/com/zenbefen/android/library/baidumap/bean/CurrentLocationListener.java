/*
 * Told the outcome of a location request: the fix, or a failure.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

public interface CurrentLocationListener {

    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
