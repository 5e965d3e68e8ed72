/*
 * Describes an HTTP request that builds its paired response once, in the constructor, and hands it
 * out through getResponse. Subclasses supply the method, path, POST flag and body writer a sender
 * uses, and addAuthHeader adds Basic credentials only when user and password are both non-empty.
 */
package com.zhuge.analysis.deepshare.server;

import com.zhuge.analysis.deepshare.utils.Base64Util;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public abstract class ServerHttpRequest extends ServerTransaction {

    private String user = null;
    private String password = null;

    ServerHttpResponse response;

    /**
     * createResponse runs before subclass fields are initialized, so an implementation must not
     * depend on them.
     */
    public ServerHttpRequest() {
        initResponse();
    }

    private void initResponse() {
        response = createResponse();
    }

    public abstract ServerHttpResponse createResponse();

    public abstract String getMethod();

    public abstract String getPath();

    public abstract boolean isPost();

    public abstract int writeBody(OutputStream os);

    public void addAuthHeader(HttpURLConnection connection) {
        if ((user == null) || (user.length() <= 0) || (password == null) || (password.length() <= 0)) {
            return;
        }
        // For user a and password b, the header becomes Basic YTpi.
        String concatenated = user + ":" + password;
        try {
            byte[] data = concatenated.getBytes("utf-8");
            // flag 2: encode without line breaks
            String base64 = new String(Base64Util.encode(data, 2), "utf-8");
            connection.setRequestProperty("Authorization", "Basic " + base64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public ServerHttpResponse getResponse() {
        return response;
    }
}
