/*
 * Shares to Qzone by handing the bundle to the HGQQShare singleton and forwarding its success and
 * failure callbacks to the ShareListener.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.lib.HGQQShare;

import java.util.Map;

/**
 * QQZone分享
 */
public class QQZone extends IShare {
    /**
     * Initialized with the same Tencent app id that the QQ class uses.
     */
    public HGQQShare hgqqShare;
    public QQZone(Activity activity) {
        super(activity);
        hgqqShare = HGQQShare.getInstance();
        hgqqShare.init(activity, ThirdPlatVariable.TENCENT_ZONE_APP_ID);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_QQZONE;
    }

    @Override
    public void auth(final AuthListener authListener, final boolean isgetUserInfo) {

    }

    @Override
    public String getName() {
        return getString(R.string.q_zone_plat);
    }

    @Override
    public void send(Bundle bundle) {
        // Neither callback checks shareListener for null, so setShareListener must be called
        // before send; the failure message from HGQQShare is dropped.
        hgqqShare.shareToQZone(mActivity, bundle, new HGQQShare.QQShareListener() {
            @Override
            public void shareSuccess() {
                shareListener.shareSuccess();
            }

            @Override
            public void shareFail(String msg) {
                shareListener.shareFail();
            }
        });
    }

    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_QQZONE);
    }

}
