package com.zenbefen.android.hz24.net.data;

public class GiftListResult extends BaseResult {
    private String giftList;

    public String getGiftList() {
        return giftList;
    }

    public void setGiftList(String giftList) {
        this.giftList = giftList;
    }
}
