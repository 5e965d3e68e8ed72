// Stand-in for the Getui one-click login SDK (com.g.gysdk, not served by the registry): there is
// no carrier sign-in here, so pre-login and login report failure ("not available") to the caller's
// GyCallBack on the main thread. The theme config only holds what the builder is given.
package com.g.gysdk;

public class GYResponse {
    private final int code;
    private final String msg;
    private final String gyuid;

    public GYResponse(int code, String msg, String gyuid) {
        this.code = code;
        this.msg = msg;
        this.gyuid = gyuid;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getGyuid() {
        return gyuid;
    }
}
