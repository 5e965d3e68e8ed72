package com.zenbefen.android.hz24.haikang;

/**
 * The address of the camera platform's server, kept for the session.
 */
public class Config {

    private static final Config INSTANCE = new Config();

    private String serverAddr;

    public static Config getIns() {
        return INSTANCE;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }
}
