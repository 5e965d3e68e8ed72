package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

/**
 * Refund request for one order: an order id as a string, a free-text reason and a date string, all
 * write-only in this class.
 */
public class RefundParam extends BaseParam {
    private String order_id;
    private String reason;
    private String date;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
