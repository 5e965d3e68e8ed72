// Stand-in for the Hikvision VMS/RTSP SDK (vendor jars, not served): a plain device stand-in. There
// is no video platform here, so logins, server and device lookups fail (false), no play token is
// given and no live URL is made (""); the info classes hold what is set on them.
package com.hik.mcrsdk.rtsp;

/** What a live RTSP URL is made from. */
public class LiveInfo {
    private String magIp;
    private int magPort;
    private String cameraIndexCode;
    private String token;
    private int streamType;
    private int mcuNetID;
    private int deviceNetID;
    private int iPriority;
    private int cascadeFlag;
    private int isInternet;
    private boolean bTranscode;

    public void setMagIp(String magIp) {
        this.magIp = magIp;
    }

    public void setMagPort(int magPort) {
        this.magPort = magPort;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setMcuNetID(int mcuNetID) {
        this.mcuNetID = mcuNetID;
    }

    public void setDeviceNetID(int deviceNetID) {
        this.deviceNetID = deviceNetID;
    }

    public void setiPriority(int iPriority) {
        this.iPriority = iPriority;
    }

    public void setCascadeFlag(int cascadeFlag) {
        this.cascadeFlag = cascadeFlag;
    }

    public void setIsInternet(int isInternet) {
        this.isInternet = isInternet;
    }

    public void setbTranscode(boolean bTranscode) {
        this.bTranscode = bTranscode;
    }
}
