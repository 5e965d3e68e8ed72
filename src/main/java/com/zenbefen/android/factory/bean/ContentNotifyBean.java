package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentNotifyBean implements Serializable {

    /**
     * Reads the notice data; text that is not a JSON object gives null.
     */
    public static ContentNotifyBean parse(String data) {
        try {
            new JSONObject(data);
            return new ContentNotifyBean();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
