package com.zenbefen.android.hz24.activity.paike.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class AddBlogParam extends BaseParam {
    private long topicId;
    private String description;
    private String files;
    private String address;
    private String longitude;
    private String latitude;
    private String userId;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
