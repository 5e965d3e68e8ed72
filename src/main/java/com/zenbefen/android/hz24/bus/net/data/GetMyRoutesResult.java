package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.bus.data.OrderList;
import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

/**
 * Response with a list of OrderList entries and a sys_date string; the list is null when the field
 * was never filled.
 */
public class GetMyRoutesResult extends BaseResult {
    private String sys_date;
    private List<OrderList> orderList;

    public String getSys_date() {
        return sys_date;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }
}
