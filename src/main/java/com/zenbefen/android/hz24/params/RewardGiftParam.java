/*
 * Request parameters for rewarding a gift: liveId, giftId and userId strings plus an int payType.
 * All four can only be written, and payType starts at 0.
 */
package com.zenbefen.android.hz24.params;

public class RewardGiftParam extends BaseParam {
    private String liveId;
    private int payType;
    private String giftId;
    private String userId;

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
