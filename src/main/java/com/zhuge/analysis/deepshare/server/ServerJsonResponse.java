/*
 * Decodes a response body as UTF-8 JSON and passes the top-level object to the subclass's
 * handleJson. When the body is null, marked as text or unparseable, it records an error message
 * instead. Nothing is processed once an error is already set.
 */
package com.zhuge.analysis.deepshare.server;

import com.zhuge.analysis.deepshare.utils.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ServerJsonResponse extends ServerHttpResponse {

    private JSONObject json = null;

    public ServerJsonResponse(ServerJsonRequest request) {
        super(request);
    }

    @Override
    public void handleBytes(byte[] bytes) {
        if (isOk()) {
            if (bytes != null) {
                String errorMessage = null;
                try {
                    // An empty body records no error and never calls handleJson, so the response
                    // stays ok.
                    if (bytes.length != 0) {
                        String responseString = new String(bytes, "UTF-8");
                        if (isText()) {
                            // In text mode the decoded body itself becomes the error.
                            errorMessage = responseString;
                        } else {
                            Object obj = new JSONTokener(responseString).nextValue();
                            if ((obj != null) && (obj instanceof JSONObject)) {
                                json = (JSONObject) obj;
                                handleJson(json);
                            } else {
                                // A valid non-object value such as an array still reaches
                                // handleJson, but as an empty object.
                                handleJson(new JSONObject());
                            }
                        }
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    Log.e("ServerHttpRespJsonMessage", e.toString());
                    errorMessage = "Server communication error. Please retry it later.";
                }
                setError(errorMessage);
            } else {
                setError("Cannot access server. Please check your network connectivity.");
            }
        }
    }

    public abstract void handleJson(JSONObject paramJSONObject) throws JSONException;

    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        }

        return super.toString();
    }
}
