package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

/**
 * Request naming one order by its id, which is an int here rather than the String used in
 * OrderParam and RefundParam.
 */
public class DeleteOrderParam extends BaseParam {
    private int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
