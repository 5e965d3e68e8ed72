/*
 * Response carrying two string ids, hallId and machineId, both read-only here.
 */
package com.zenbefen.android.hz24.net.data;

public class QrcondeResult extends BaseResult {
    private String hallId;
    private String machineId;

    public String getHallId() {
        return hallId;
    }

    public String getMachineId() {
        return machineId;
    }
}
