/*
 * Request carrying one live id as a long, which is 0 until set.
 */
package com.zenbefen.android.hz24.net.data;

public class LiveCountParam extends BaseParam {
    private long liveid;

    public void setLiveid(long liveid) {
        this.liveid = liveid;
    }
}
