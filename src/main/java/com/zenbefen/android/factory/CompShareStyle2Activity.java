/*
 * A share panel that lays platform items out as a four-column vertical grid, with its own drawable
 * for each share platform and its own window setup. It overrides hooks of CompShareBaseActivity
 * for the layout, the platform-to-icon map, the icon width and the window attributes. The window
 * branch depends on isFullVideo: it either slides in from the right as a full-screen window, or
 * scales in as a window 90% of the display width.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;

public class CompShareStyle2Activity extends CompShareBaseActivity {
    @Override
    protected void initView() {
        super.initView();
        // The grid holds four spans per row, so items wrap after every fourth platform; this
        // replaces the recycler's layout only after the base view setup has run.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mShareView.changeRecyclerOrientation(manager);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style2_layout;
    }

    @Override
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_icon_sina);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_icon_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_icon_email);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_icon_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_icon_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_icon_wechat);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_icon_wechatmoments);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
    }

    @Override
    protected void initIconSize() {
        // The icon takes a quarter of 90% of ShareVariable.WIDTH minus 30dp. For example, a width
        // of 1080 gives 1080 * 0.9 / 4 = 243 before toDip(30) is subtracted, and the int cast
        // drops any fraction.
        iconWidth = (int) (ShareVariable.WIDTH * 0.9 / 4 - ShareCommonUtil.toDip(30));
    }


    @Override
    protected void initWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // TextUtils.equals accepts null, so a missing isFullVideo takes the else branch. Only "1"
        // gives the full-screen right-slide window.
        if (TextUtils.equals("1", isFullVideo)) {
            lp.windowAnimations = R.style.AnimRight;
            getWindow().setAttributes(lp);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mShareRootLayout.getLayoutParams().width = Variable.HEIGHT;
        } else {
            lp.windowAnimations = R.style.AnimScale;
            // The window is 90% of the display width, so a 1080px display gives 972px.
            lp.width = (int) (display.getWidth() * 0.9);
            getWindow().setAttributes(lp);
        }

    }
}
