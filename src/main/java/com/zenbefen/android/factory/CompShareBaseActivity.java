/*
 * Builds a bottom share sheet in a fixed order from onCreate. It reads the extras, lets the
 * subclass fill the icon map, sizes the items, finds the views, pins the window to the bottom,
 * builds the share platforms from configuration and lets the subclass add function items. It then
 * hands the sizes, icons, bundle and lists to the views. Each step is a protected method, so a
 * style can override one step and keep the order; open and close animations are turned off.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.ShareConstant;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.share.DingTalk;
import com.zenbefen.android.factory.utils.share.Email;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.LINE;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SMS;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Share sheet: the configured share platforms ("share_plat") in a CompShareView, the function
 * items (collect, night mode, font, ...) the styles add in a CompShareFuncView, and a cancel
 * button. Each style gives its layout, icons and sizes.
 */
public abstract class CompShareBaseActivity extends BaseActivity {

    protected View mShareRootLayout;
    protected CompShareView mShareView;
    protected CompShareFuncView mFuncView;
    protected View mCancelView;

    /**
     * Filled by the subclass in initIconResMap and given to both views in setViewListener.
     */
    protected HashMap<String, Integer> iconResMap = new HashMap<>();
    protected ArrayList<IShare> mSharePlats = new ArrayList<>();
    protected ArrayList<IShare> mFuncPlats = new ArrayList<>();
    /**
     * Read only in setViewListener, so a subclass must set it before that step, for example in
     * initFuncPlats.
     */
    protected CompShareFuncView.IShareFuncCallBack mFuncListener;

    protected int itemWidth;
    protected int iconWidth;
    /**
     * Passed as the font size to both views unless a subclass changes it before setViewListener.
     */
    protected int fontSize = 12;
    protected int itemPadding;

    /** "1" when opened from a full-screen video. */
    protected String isFullVideo;
    /** Which function items to show; empty shows none. */
    protected String showOtherMenu;
    /** "1" when the content is already collected. */
    protected String collectState;
    /** Id of the shared content. */
    protected String id_2;
    protected boolean isNightMode;
    protected boolean showFont;
    /** "1" shows the copy-link item. */
    protected String showCopyLink;
    protected String newReportLink;
    protected String share_column_num;

    /**
     * The layout is searched for share_root_layout, share_view, share_func_view and share_cancel;
     * setViewListener skips the cancel, share or function view when it is not found.
     */
    protected abstract int getResLayoutId();

    protected abstract void initIconResMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the entry animation, as finish turns off the exit one.
        overridePendingTransition(0, 0);
        setContentView(getResLayoutId());
        initParams();
        // Runs after initParams, so the subclass can pick icons by the flags already read, such as
        // isNightMode.
        initIconResMap();
        initIconSize();
        initView();
        initWindow();
        initSharePlats();
        initFuncPlats();
        setViewListener();
    }

    protected void initParams() {
        isFullVideo = bundle.getString(ShareConstant.Share_FROM_FULL_VIDEO);
        showOtherMenu = bundle.getString(ShareConstant.Share_SHOW_OTHER_MENU);
        collectState = bundle.getString(ShareConstant.Share_COLLECT_STATE);
        id_2 = bundle.getString(ShareConstant.ID);
        isNightMode = bundle.getBoolean(ShareConstant.NEWS_CHANGE_NIGHT_MODE, false);
        showFont = bundle.getBoolean(ShareConstant.SHOW_FONT, false);
        // A true SHOW_COPY_LINK boolean forces "1"; otherwise the string extra SHOW_COPYLINK is
        // used as it is, which may be null.
        showCopyLink = bundle.getBoolean(ShareConstant.SHOW_COPY_LINK, false) ? "1" : bundle.getString(ShareConstant.SHOW_COPYLINK);
        newReportLink = bundle.getString("newReportLink", "");
        share_column_num = bundle.getString("share_column_num", "");
    }

    protected void initIconSize() {
        itemPadding = 0;
        // Four items to a row: a WIDTH of 1080 gives items 270 wide and icons 270 wide less
        // ShareCommonUtil.toDip(30).
        itemWidth = ShareVariable.WIDTH / 4;
        iconWidth = ShareVariable.WIDTH / 4 - ShareCommonUtil.toDip(30);
    }

    protected void initView() {
        mShareRootLayout = findViewById(R.id.share_root_layout);
        mShareView = findViewById(R.id.share_view);
        mFuncView = findViewById(R.id.share_func_view);
        mCancelView = findViewById(R.id.share_cancel);
    }

    protected void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full width and bottom gravity make the window sit as a sheet along the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * The platforms named by the app's "share_plat" setting, in that order.
     */
    protected void initSharePlats() {
        // The list is replaced rather than added to, so calling this again does not duplicate
        // entries.
        mSharePlats = new ArrayList<>();
        List<String> plats = ConfigureUtils.readSharePlat();
        for (String plat : plats) {
            IShare share = getSharePlat(plat);
            // Empty or unknown names are skipped, so ["qq", "foo", "weixin"] gives QQ then WeiXin;
            // a name listed twice gives two entries.
            if (share != null) {
                mSharePlats.add(share);
            }
        }
    }

    private IShare getSharePlat(String plat) {
        if (TextUtils.isEmpty(plat)) {
            return null;
        }
        switch (plat) {
            case "weixin":
                return new WeiXin(mActivity);
            case "weixin_circle":
                return new WeiXinMoments(mActivity);
            case "qq":
                return new QQ(mActivity);
            case "qzone":
                return new QQZone(mActivity);
            case "sina":
                return new SinaWeibo(mActivity);
            case "message":
                return new SMS(mActivity);
            case "email":
                return new Email(mActivity);
            case "facebook":
                return new FaceBook(mActivity);
            case "line":
                return new LINE(mActivity);
            case "dingtalk":
                return new DingTalk(mActivity);
            default:
                return null;
        }
    }

    /**
     * Empty by default, so mFuncPlats stays empty unless a subclass fills it here.
     */
    protected void initFuncPlats() {
    }

    protected void setViewListener() {
        if (mCancelView != null) {
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (mShareView != null) {
            mShareView.setIconSize(itemWidth, iconWidth, fontSize, itemPadding);
            mShareView.setData(iconResMap, bundle, mSharePlats);
        }
        if (mFuncView != null) {
            mFuncView.setFuncListener(mFuncListener);
            // The function view gets only the icon width, not itemWidth.
            mFuncView.setIconSize(iconWidth, fontSize, itemPadding);
            mFuncView.setData(iconResMap, bundle, mFuncPlats);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so every close, including the cancel button, leaves without an
        // exit animation.
        overridePendingTransition(0, 0);
    }
}
