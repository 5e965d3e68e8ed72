package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

/**
 * Request for the user's routes filtered by an int type; user_id is an int here but a String in
 * AddNewRoadParam and OrderParam.
 */
public class GetMyRoutsParam extends BaseParam {
    private int type;
    private int user_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
