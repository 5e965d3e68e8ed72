/*
 * A share panel that adds function entries (collection, night mode, font, copy link and new
 * report) to the share platforms, plus a font-size view that the font entry toggles.
 * initIconResMap registers drawables for both the share and function platforms. initFuncPlats
 * builds mFuncPlats from showOtherMenu, collectState, isNightMode, showFont, showCopyLink and
 * newReportLink, and may overwrite icon entries to match the current state. setViewListener passes
 * the font view the sign and the font size stored in the bundle.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NewReport;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;

public class CompShareStyle4Activity extends CompShareBaseActivity {

    /**
     * Looked up in initView. It is shown or hidden by fontNext and is null-checked before setData.
     */
    private CompShareFontView mFontView;

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style4_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mFontView = findViewById(R.id.font_view);
    }

    @Override
    protected void initIconResMap() {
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


        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.mxu_menu_function_changesize);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_collect);
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);

        iconResMap.put(SharePlatform.SHARE_COPYLINK, R.drawable.mxu_menu_function_copy);
        iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.mxu_menu_function_new_report);
    }

    @Override
    protected void initFuncPlats() {
        super.initFuncPlats();
        // A new list replaces whatever super.initFuncPlats() built, so only the entries added
        // below appear.
        mFuncPlats = new ArrayList<>();
        // An empty or null showOtherMenu returns at once. That skips not only collection, night
        // mode and font, but also copy link, new report and the mFuncListener assignment further
        // down.
        if (TextUtils.isEmpty(showOtherMenu)) {
            return;
        } else {
            ShareCollection collection = new ShareCollection(mActivity, id_2);
            // When collectState is "1", the entry's label and icon switch to cancel-collection.
            // The put overwrites the default collection drawable.
            if ("1".equals(collectState)) {
                collection.setPlatName(getString(R.string.share_function_cancel_collection));
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
            }
            mFuncPlats.add(collection);
            // "1" keeps the collection entry alone. Any other non-empty value also adds night mode
            // and, when showFont is set, font. For example, "2" with showFont true yields
            // collection, night mode, font.
            if (!TextUtils.equals("1", showOtherMenu)) {
                NightMode mode = new NightMode(mActivity);
                if (isNightMode) {
                    // In night mode the entry's label becomes the day-style string.
                    mode.setPlatName(getString(R.string.share_style_day));
                    iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);
                }
                mFuncPlats.add(mode);

                if (showFont) {
                    Font font = new Font(mActivity);
                    mFuncPlats.add(font);
                }
            }
        }

        if (TextUtils.equals("1", showCopyLink)) {
            CopyLink link = new CopyLink(mActivity);
            mFuncPlats.add(link);
        }

        if (!TextUtils.isEmpty(newReportLink)){
            NewReport report = new NewReport(mActivity);
            mFuncPlats.add(report);
        }

        // Only fontNext does anything here; the night-mode and collect callbacks are empty.
        mFuncListener = new CompShareFuncView.IShareFuncCallBack() {
            @Override
            public void nightModeNext(boolean isNightmode) {

            }

            @Override
            public void collectNext(boolean status) {

            }

            @Override
            public void fontNext(IShare share) {
                // Visible switches to GONE, and any other state (GONE or INVISIBLE) switches to
                // VISIBLE.
                if (mFontView.getVisibility() == View.VISIBLE) {
                    ShareCommonUtil.setVisibility(mFontView, View.GONE);
                } else {
                    ShareCommonUtil.setVisibility(mFontView, View.VISIBLE);
                }
            }
        };
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        if (null != mFontView) {
            // Bundle.getInt returns 0 when "share_font_size" is absent, so the font view then
            // receives 0.
            mFontView.setData(sign, bundle.getInt("share_font_size"));
        }
    }
}
