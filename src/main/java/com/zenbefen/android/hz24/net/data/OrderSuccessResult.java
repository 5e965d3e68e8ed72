/*
 * Success response carrying the ServicesVo appointment, read-only here.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.ServicesVo;

public class OrderSuccessResult extends BaseResult {
    private ServicesVo appoint;

    public ServicesVo getAppoint() {
        return appoint;
    }
}
