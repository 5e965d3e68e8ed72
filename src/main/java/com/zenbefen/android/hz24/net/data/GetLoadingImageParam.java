/*
 * Request parameters adding only a resolution string to the shared fields.
 */
package com.zenbefen.android.hz24.net.data;

public class GetLoadingImageParam extends BaseParam {
    private String resolution;

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
