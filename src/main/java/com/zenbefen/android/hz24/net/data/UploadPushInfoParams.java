/*
 * Request parameters that describe a device's push registration: registration_id, device_type, the
 * identifiers uid, userid, buserid, bchannelid and user_id, and two receive flags. Most fields can
 * only be written; uid and userid alone can be read back.
 */
package com.zenbefen.android.hz24.net.data;

public class UploadPushInfoParams extends BaseParam {
    private String isReceivePush;
    private String registration_id;
    private int device_type;
    private String uid;
    private String userid;
    private String buserid;
    private String bchannelid;
    private String user_id;
    private int is_receive;

    public void setIsReceivePush(String isReceivePush) {
        this.isReceivePush = isReceivePush;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setBuserid(String buserid) {
        this.buserid = buserid;
    }

    public void setBchannelid(String bchannelid) {
        this.bchannelid = bchannelid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    /**
     * This overload stores the int as decimal text, so setIsReceivePush(1) leaves isReceivePush as
     * "1". Both setters write the same String field, so whichever is called last wins.
     */
    public void setIsReceivePush(int isReceivePush) {
        this.isReceivePush = String.valueOf(isReceivePush);
    }
}
