/*
 * Response wrapping a list of GiftBean items, read-only here. The list stays null if never filled.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.GiftBean;
import java.util.List;

public class GiftListResult extends BaseResult {
    private List<GiftBean> giftList;

    public List<GiftBean> getGiftList() {
        return giftList;
    }
}
