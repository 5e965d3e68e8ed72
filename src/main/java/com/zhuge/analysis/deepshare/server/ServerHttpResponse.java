/*
 * Base for a response tied to the request that produced it, holding the first error reported and a
 * flag telling subclasses to treat the body as plain text.
 */
package com.zhuge.analysis.deepshare.server;

public abstract class ServerHttpResponse extends ServerTransaction {

    private String error = null;

    private boolean text = false;

    protected ServerHttpRequest request;

    public ServerHttpResponse(ServerHttpRequest request) {
        this.request = request;
    }

    public abstract void handleBytes(byte[] paramArrayOfByte);

    public void setError(String error) {
        // Only the first non-null error is kept and later calls change nothing, so isOk stays
        // false once any error is set.
        if (this.error == null) {
            this.error = error;
        }
    }

    public String getError() {
        return this.error;
    }

    public ServerHttpRequest getRequest() {
        return this.request;
    }

    public boolean isText() {
        return text;
    }

    public boolean isOk() {
        return this.error == null;
    }

    @Override
    public String toString() {
        return "ServerHttpRespMessage from " + this.request.getClass().getSimpleName();
    }

    public void setText(boolean text) {
        this.text = text;
    }
}
