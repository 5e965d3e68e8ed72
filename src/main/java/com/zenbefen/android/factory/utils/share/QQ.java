/*
 * Shares to QQ through the Tencent SDK, either as a single local image or as a link card with
 * title, summary, target URL and a remote or local thumbnail. When the bundle carries a drawable
 * resource id, send first saves it to a file and shares once the save calls back. The IUiListener
 * made for each share is kept in a field, so onActivityResultAction can route the activity result
 * to it and on to the ShareListener. finishActivity drops that listener, so results that arrive
 * afterwards are ignored.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.lib.HGQQShare;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public class QQ extends IShare {
    private Tencent mTencent;
    private HGQQShare hgqqShare;
    private IUiListener qqListener;

    public QQ(Activity activity) {
        super(activity);
        hgqqShare = HGQQShare.getInstance();
        // The HGQQShare singleton and the Tencent instance are both set up with the same app id
        // here.
        hgqqShare.init(activity, ThirdPlatVariable.TENCENT_ZONE_APP_ID);
        mTencent = Tencent.createInstance(ThirdPlatVariable.TENCENT_ZONE_APP_ID, mActivity);
        // The setter is static, so the granted flag applies process-wide, not just to this
        // instance.
        Tencent.setIsPermissionGranted(true);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_QQ;
    }

    @Override
    public void auth(final AuthListener authListener, boolean isgetUserInfo) {

    }

    public HGQQShare getHGQQInstance() {
        // After finishActivity clears the field, this builds a fresh HGQQShare with its
        // constructor rather than getInstance, and does not call init on it.
        if (hgqqShare == null)
            hgqqShare = new HGQQShare();
        return hgqqShare;
    }

    @Override
    public String getName() {
        return getString(R.string.qq_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_QQ);
    }

    @Override
    public void send(final Bundle mBundle) {
        int imgRes = mBundle.getInt("img_res");
        if (imgRes != 0) {//本地图片 转换成路径，保存到sd卡中
            // Sharing continues in the callback, so goShare may run after send returns; a failed
            // save shares without pic_path.
            ShareCommonUtil.saveResToPath(mActivity, imgRes, new BitmapCompressUtil.ISaveImageListener() {
                @Override
                public void success(String mImagePath) {
                    mBundle.putString("pic_path", mImagePath);
                    toShare(mBundle);
                }

                @Override
                public void failed() {
                    toShare(mBundle);
                }
            });
        } else {
            toShare(mBundle);
        }
    }

    private void toShare(Bundle mBundle) {
        goShare(mActivity, mBundle);
    }

    public void goShare(final Activity mActivity, Bundle mBundle) {

        final Bundle params = new Bundle();
        // Image-only mode needs both a non-empty pic_path and only_image set to true; otherwise a
        // link card is built, so only_image alone never drops the text.
        if (!TextUtils.isEmpty(mBundle.getString("pic_path")) && mBundle.getBoolean("only_image", false)) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mBundle.getString("pic_path"));
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, mBundle.getString("title"));
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mBundle.getString("content"));
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mBundle.getString("content_url"));
            // A non-empty pic_url is preferred; otherwise pic_path is used, which is null when no
            // image was saved.
            if (!TextUtils.isEmpty(mBundle.getString("pic_url"))) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mBundle.getString("pic_url"));
            } else {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mBundle.getString("pic_path"));
            }
        }
        // A new listener replaces any previous one, so only the latest share's result reaches
        // onActivityResultAction.
        qqListener = new IUiListener() {

            @Override
            public void onWarning(int code) {
            }

            @Override
            public void onError(UiError e) {
                if (Util.isActivityRun(mActivity) && shareListener != null)
                    shareListener.shareFail();
            }

            @Override
            public void onComplete(Object response) {

                if (Util.isActivityRun(mActivity) && shareListener != null) {
                    shareListener.shareSuccess();
                }
            }

            // A cancelled share reports nothing to the ShareListener.
            @Override
            public void onCancel() {
            }
        };
        mTencent.shareToQQ(mActivity, params, qqListener);
    }


    /**
     * Call this from the host activity's onActivityResult before finishActivity: the result is
     * forwarded only for the QQ share request code and while a listener is stored.
     */
    public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_QQ_SHARE && mTencent != null && qqListener != null) {
            Tencent.handleResultData(data, qqListener);
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
        if (hgqqShare != null) {
            hgqqShare = null;
        }
        if (qqListener != null) {
            qqListener = null;
        }
    }
}
