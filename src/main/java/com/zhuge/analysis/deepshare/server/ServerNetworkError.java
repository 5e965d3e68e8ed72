/*
 * Records an HTTP status and error code for a failed exchange and writes both to the error log
 * when onError is called.
 */
package com.zhuge.analysis.deepshare.server;

import com.zhuge.analysis.deepshare.utils.Log;

public class ServerNetworkError extends ServerError {

    private final int status;
    private final int errorCode;

    public ServerNetworkError(ServerTransaction transaction, int status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    @Override
    public void onError() {
        Log.e("DeepShareImpl", "Network error " + getStatus() + " " + getErrorCode());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // The status comes first, so status 404 with code 7 prints ServerNetworkError 404 7.
        return "ServerNetworkError " + status + " " + errorCode;
    }
}
