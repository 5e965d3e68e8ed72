package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class RadioAndTeleResult extends BaseResult {
    private Project2 programVideoDetail;

    public Project2 getProgramVideoDetail() {
        return programVideoDetail;
    }

    public void setProgramVideoDetail(Project2 programVideoDetail) {
        this.programVideoDetail = programVideoDetail;
    }

    public static class Project2 {
    }
}
