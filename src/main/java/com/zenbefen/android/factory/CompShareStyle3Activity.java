/*
 * A share panel that shows platforms in a four-column vertical grid inflated from the style3
 * layout, using the common share_common icon set. It does not override icon sizing or window
 * setup.
 */
package com.zenbefen.android.factory;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

public class CompShareStyle3Activity extends CompShareBaseActivity {
    @Override
    protected void initView() {
        super.initView();
        // Each row holds four items and rows stack vertically. The grid is applied after
        // super.initView().
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mShareView.changeRecyclerOrientation(manager);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style3_layout;
    }

    @Override
    protected void initIconResMap() {
        // The map is keyed by platform constant, so a later put for the same key replaces the
        // earlier drawable.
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
