/*
 * Adds one video id String to the common fields inherited from BaseParam.
 */
package com.zenbefen.android.hz24.params;

public class RadioAndTeleParam extends BaseParam {

    private String programVideoId;

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }
}
