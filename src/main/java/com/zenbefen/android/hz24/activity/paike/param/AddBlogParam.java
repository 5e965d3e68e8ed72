/*
 * Holds a topic id, description, files string, address, coordinates and user id. The coordinates
 * are strings here, unlike LocationBean's doubles, so callers convert before setting them. Only
 * address and latitude can be read back; the rest have setters alone.
 */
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

    public void setTopicId(long topicId) {
        this.topicId = topicId;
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

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
