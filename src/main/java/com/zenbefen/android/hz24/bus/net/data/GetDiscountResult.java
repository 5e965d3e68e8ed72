package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * Response holding one discount as a double, which reads 0 when the field was never filled.
 */
public class GetDiscountResult extends BaseResult {
    private double discount;

    public double getDiscount() {
        return discount;
    }
}
