// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): a map service, so this is a plain
// stand-in that draws no map and reaches no server; something added to the map, with its extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
