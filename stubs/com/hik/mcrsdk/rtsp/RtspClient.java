// Stand-in for the Hikvision VMS/RTSP SDK (vendor jars, not served): a plain device stand-in. There
// is no video platform here, so logins, server and device lookups fail (false), no play token is
// given and no live URL is made (""); the info classes hold what is set on them.
package com.hik.mcrsdk.rtsp;

public class RtspClient {
    private static final RtspClient INSTANCE = new RtspClient();

    public static RtspClient getInstance() {
        return INSTANCE;
    }

    /** No media gateway here, so there is no live URL. */
    public String generateLiveUrl(LiveInfo liveInfo) {
        return "";
    }
}
