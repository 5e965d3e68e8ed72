/*
 * Share sheet activity that gives CompShareBaseActivity its layout and its platform icons through
 * two overrides.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * Plain share sheet: the configured platforms in one row under the base window and sizes, with the
 * common icon set and no function items.
 */
public class CompShareXXActivity extends CompShareBaseActivity {

    @Override
    protected int getResLayoutId() {
        return R.layout.share_xx_layout;
    }

    @Override
    protected void initIconResMap() {
        // Fills the inherited iconResMap with one common drawable for each of ten platform keys.
        // Each put replaces any earlier entry for the same key.
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
    }
}
