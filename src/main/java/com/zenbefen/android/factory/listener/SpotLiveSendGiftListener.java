package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

/**
 * Called when the user sends a gift from the live gift window, with how many of it.
 */
public interface SpotLiveSendGiftListener {
    void onLiveSendGift(SpotLiveGiftBean giftBean, int sendNum);
}
