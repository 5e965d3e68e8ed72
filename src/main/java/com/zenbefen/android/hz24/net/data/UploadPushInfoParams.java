package com.zenbefen.android.hz24.net.data;

public class UploadPushInfoParams extends BaseParam {
    private String action;
    private String isReceivePush;
    private String registration_id;
    private int device_type;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIsReceivePush() {
        return isReceivePush;
    }

    public void setIsReceivePush(String isReceivePush) {
        this.isReceivePush = isReceivePush;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }
}
