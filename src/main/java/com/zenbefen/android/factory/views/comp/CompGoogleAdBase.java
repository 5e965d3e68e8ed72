package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in base of the ad views (banner, start-up ad) that are looked up by style name. Ads are
 * not served here: a view of this kind loads nothing, so its listener is told at once that the
 * ad failed to load, and showAdView has nothing to show.
 */
public class CompGoogleAdBase extends FrameLayout {

    /**
     * Told whether the ad came, and when a shown ad is closed.
     */
    public interface IAdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClosed();
    }

    /**
     * The error code passed when no ad can be loaded.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected String adUnitId;
    protected IAdListener adListener;

    public CompGoogleAdBase(Context context) {
        super(context);
    }

    public void initView(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void initAdListener(IAdListener listener) {
        this.adListener = listener;
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public void showAdView() {
    }
}
