/*
 * Response carrying a single result string next to the shared code and message.
 */
package com.zenbefen.android.hz24.net;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class GiftAliPayResult extends BaseResult {
    private String result;

    public String getResult() {
        return result;
    }
}
