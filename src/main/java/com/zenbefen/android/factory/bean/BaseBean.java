/*
 * Holds a String to String map, null until set; serializing a BaseBean serializes the map too, so
 * the map must be Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

public class BaseBean implements Serializable {

    private Map<String, String> shareMap;

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
