/*
 * Request fields for posting a report to a live event, on top of BaseParam: the live id as a long,
 * the words, the user id and a single String for the files. All four have setters only.
 */
package com.zenbefen.android.hz24.activity.live.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class AddReportParam extends BaseParam {
    private long liveId;
    private String description;
    private String files;
    private String userId;

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
