// Stand-in for the Baidu Location SDK (com.baidu.location, not served): location is a device service,
// so this is a plain stand-in that gets no fix; told of each fix (never called here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation poiLocation) {
    }
}
