package com.zenbefen.android.hz24.net.data;

/**
 * A road of the road-condition list (RoadInfoListResult.rclist): its name, its condition and when it was reported.
 */
public class RoadInfoResult extends BaseResult {
    private String roadname;
    private String condition;
    private String publish_time;

    public String getRoadname() {
        return roadname;
    }

    public String getCondition() {
        return condition;
    }

    public String getPublish_time() {
        return publish_time;
    }
}
