/*
 * Response with a list of service orders and an int hasMore flag, distinct from the inherited
 * havemore.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.ServicesVo;
import java.util.List;

public class GetOrderListResult extends BaseResult {
    private List<ServicesVo> orderList;
    private int hasMore;

    public List<ServicesVo> getOrderList() {
        return orderList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
