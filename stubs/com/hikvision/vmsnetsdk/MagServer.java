// Stand-in for the Hikvision VMS/RTSP SDK (vendor jars, not served): a plain device stand-in. There
// is no video platform here, so logins, server and device lookups fail (false), no play token is
// given and no live URL is made (""); the info classes hold what is set on them.
package com.hikvision.vmsnetsdk;

/** The media gateway the login answer names. */
public class MagServer {
    private String magStreamSerAddr = "";
    private int magStreamSerPort;

    public String getMagStreamSerAddr() {
        return magStreamSerAddr;
    }

    public int getMagStreamSerPort() {
        return magStreamSerPort;
    }
}
