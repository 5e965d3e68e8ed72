// Stand-in for the Hikvision VMS/RTSP SDK (vendor jars, not served): a plain device stand-in. There
// is no video platform here, so logins, server and device lookups fail (false), no play token is
// given and no live URL is made (""); the info classes hold what is set on them.
package com.hikvision.vmsnetsdk;

/** The login answer; with no platform here it keeps its empty values. */
public class ServInfo {
    private final MagServer magServer = new MagServer();
    private String sessionID = "";
    private String verifCode = "";
    private String verifCodeKey = "";
    private boolean tokenVerify;
    private boolean internet;
    private int appNetId;
    private int userAuthority;
    private int srcCode;

    public String getSessionID() {
        return sessionID;
    }

    public boolean isTokenVerify() {
        return tokenVerify;
    }

    public MagServer getMagServer() {
        return magServer;
    }

    public int getAppNetId() {
        return appNetId;
    }

    public int getUserAuthority() {
        return userAuthority;
    }

    public boolean isInternet() {
        return internet;
    }

    public String getVerifCode() {
        return verifCode;
    }

    public String getVerifCodeKey() {
        return verifCodeKey;
    }

    /** The platform's result code of the login. */
    public int getSrcCode() {
        return srcCode;
    }
}
