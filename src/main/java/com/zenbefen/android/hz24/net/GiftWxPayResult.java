/*
 * Response type that adds one PayValue payload to BaseResult, held in field reslut and read or
 * written through getResult and setResult.
 */
package com.zenbefen.android.hz24.net;

import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.pay.PayValue;

public class GiftWxPayResult extends BaseResult {

    private PayValue reslut;

    public PayValue getResult() {
        return reslut;
    }

    public void setResult(PayValue reslut) {
        this.reslut = reslut;
    }
}
