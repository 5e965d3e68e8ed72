// Stand-in for the Hikvision VMS/RTSP SDK (vendor jars, not served): a plain device stand-in. There
// is no video platform here, so logins, server and device lookups fail (false), no play token is
// given and no live URL is made (""); the info classes hold what is set on them.
package com.hikvision.vmsnetsdk;

public class CameraInfoEx {
    private String id;
    private String deviceId = "";
    private int deviceNetId;
    private int cascadeFlag;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceNetId() {
        return deviceNetId;
    }

    public int getCascadeFlag() {
        return cascadeFlag;
    }
}
