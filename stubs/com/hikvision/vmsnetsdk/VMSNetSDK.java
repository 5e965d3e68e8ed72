// Stand-in for the Hikvision VMS/RTSP SDK (vendor jars, not served): a plain device stand-in. There
// is no video platform here, so logins, server and device lookups fail (false), no play token is
// given and no live URL is made (""); the info classes hold what is set on them.
package com.hikvision.vmsnetsdk;

import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;

public class VMSNetSDK {
    private static final VMSNetSDK INSTANCE = new VMSNetSDK();

    public static VMSNetSDK getInstance() {
        return INSTANCE;
    }

    public boolean getServerConfig(String servAddr, ServerConfig config, boolean isHttps) {
        return false;
    }

    public boolean safeLoginNewPlatform(String servAddr, String userName, String password, String macAddress,
                                        int clientType, String sipPort, String verifCode, String verifCodeKey,
                                        ServInfo servInfo, ServerConfig config) {
        return false;
    }

    public boolean login(String servAddr, String userName, String password, String macAddress, ServInfo servInfo,
                         String domainAddress) {
        return false;
    }

    public boolean getCameraInfoEx(String servAddr, String sessionId, String cameraId, CameraInfoEx cameraInfoEx) {
        return false;
    }

    public boolean getDeviceInfo(String servAddr, String sessionId, String deviceId, DeviceInfo deviceInfo) {
        return false;
    }

    public String getPlayToken(String sessionId) {
        return null;
    }
}
