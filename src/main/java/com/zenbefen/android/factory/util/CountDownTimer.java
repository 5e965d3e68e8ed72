package com.zenbefen.android.factory.util;

/**
 * A count down of the ad layouts: onTick every interval until onFinish.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
