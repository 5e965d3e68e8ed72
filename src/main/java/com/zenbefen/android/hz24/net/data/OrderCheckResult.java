/*
 * Order check response with an int type and the ServicesVo appointment, both read-only here.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.ServicesVo;

public class OrderCheckResult extends BaseResult {
    private int type;
    private ServicesVo appoint;

    public int getType() {
        return type;
    }

    public ServicesVo getAppoint() {
        return appoint;
    }
}
