package com.zenbefen.android.factory;

import com.zenbefen.android.factory.bean.PresentBean;

/**
 * Listeners of the present (gift) panel.
 */
public interface IListener {

    interface OnSendGiftListener {
        void sendGift();

        void onSendGift(PresentBean present, int num);
    }
}
