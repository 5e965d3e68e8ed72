package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * Response carrying one protocol text as a string, which is null when the field was never filled.
 */
public class ProtocolResult extends BaseResult {
    private String protocol;

    public String getProtocol() {
        return protocol;
    }
}
