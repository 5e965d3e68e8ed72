/*
 * Wraps a list of SpotLiveGiftBean under the name result; the list is null until setResult runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class SpotLiveListGiftBean implements Serializable {

    private List<SpotLiveGiftBean> result;

    public List<SpotLiveGiftBean> getResult() {
        return result;
    }

    public void setResult(List<SpotLiveGiftBean> result) {
        this.result = result;
    }
}
