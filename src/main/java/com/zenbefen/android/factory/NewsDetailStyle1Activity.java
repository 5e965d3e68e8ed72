/*
 * Style 1 of the news detail screen, built on NewsDetailBaseActivity, supplies its own layout,
 * HTML template and bottom bar. It reads showTitle, adds a "more" menu that opens sharing, places
 * an ad banner at the bottom of layout_4 and lifts it above the bottom bar by the bar's measured
 * height. buttom_comment_style2 decides which bottom bar is used and whether the menu is added. In
 * landscape it resizes the video layout to the screen and scrolls the page to the top.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

/**
 * 新闻样式1
 */
public class NewsDetailStyle1Activity extends NewsDetailBaseActivity {


    /**
     * Menu id 6 is handled in onMenuClick, where it opens the share screen.
     */
    private final int MENU_6 = 6;
    private boolean showTitle;
    private CompGoogleAdBase mCompGoogleAd;

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // The default "1" keeps the title shown unless config_map turns it off.
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.columnShouldShowTitle, "1"));
    }

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style1;
    }

    protected void setFooterLayout() {
        //只有当回复按钮不处于最底部时，才需要显示更多按钮
        if (!TextUtils.equals(buttom_comment_style2, "1")) {
            ImageView menu = new ImageView(mContext);
            ThemeUtil.setImageResource(menu, R.drawable.content_6_more_2x);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    SizeUtils.dp2px(45), SizeUtils.dp2px(45));
            menu.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            menu.setLayoutParams(lp);
            actionBar.addMenu(MENU_6, menu, false);
        }

        // The banner is added only when allAnchorUnitId maps to a non-empty unit id and CompUtil
        // returns a view.
        if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.allAnchorUnitId))) {
            mCompGoogleAd = CompUtil.getCompGoogleAd(mContext, GoogleAdUnidMap.get(Constants.allAnchorUnitId), Constants.CompGoogleAdBannerStyle);
            if (mCompGoogleAd != null) {
                RelativeLayout.LayoutParams javaLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                javaLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//相对于父框
                javaLp.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
                layout_4.addView(mCompGoogleAd, javaLp);
            }
        }
    }

    @Override
    protected void initGoogleAdView() {

        if (mCompGoogleAd != null) {
            int height = Util.dip2px(50);
            if (detailBottomView != null) {
                // Measures the bottom bar with unspecified width and height; the variable is
                // reused for the measure spec before it takes the measured height.
                height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                detailBottomView.measure(height, height);
                height = detailBottomView.getMeasuredHeight();
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCompGoogleAd.getLayoutParams();
            // A bottom margin equal to the bar's height keeps the banner just above it, or 50dp
            // above the bottom when there is no bar; the cast holds because setFooterLayout added
            // the banner with RelativeLayout params.
            lp.setMargins(0, 0, 0, height);
        }
    }

    public void onMenuClick(int menuId, View view) {

        // Id -2 finishes the activity, and id 6 is the menu added in setFooterLayout.
        switch (menuId) {
            case -2:
                finish();
                break;
            case 6:
                mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
                break;

            default:
                break;
        }
    }

    /**
     * 设置页面
     */
    protected void initView() {
        initBaseViews();
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        mEmptySpace = findViewById(R.id.empty_space);
        audio_container = (AbsoluteLayout) findViewById(R.id.audio_container);
        mWebView = (ObservableWebView) findViewById(R.id.webView);

        // This choice also decides whether handlerFavoriteAction forwards the favourite result,
        // since only NewsDetailBottomStyle2 receives it.
        if (TextUtils.equals("1", buttom_comment_style2)) {
            detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_style2);
        } else {
            detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout1);
        }


        setView();
    }

    protected void handlerFavoriteAction(boolean isSuccess, boolean isFavorite) {
        if (detailBottomView instanceof NewsDetailBottomStyle2) {
            ((NewsDetailBottomStyle2) detailBottomView).favorCallBack(isSuccess);
        }
    }


    protected void setActionTitle() {
        super.setActionTitle();
        // When the title is hidden, the title the base class set is cleared; otherwise a non-empty
        // navCustomTitle replaces it.
        if (!showTitle) {
            actionBar.setTitle("");
            return;
        }
        String navCustomTitle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navCustomTitle", "");
        if (!TextUtils.isEmpty(navCustomTitle)) {
            actionBar.setTitle(navCustomTitle);
        }
    }

    /**
     * 横屏，改变视频大小
     */
    protected void updateLandScapeVideo() {
        int vHeight;
        boolean ignoreForFullScreen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.videoPlayerOfFullScreenIgnoreHeightForAndroid, "0"));
        // Full-screen mode ignores the navigation bar and subtracts only the status bar on notched
        // screens.
        if (ignoreForFullScreen) {
            vHeight = Variable.HEIGHT -
                    (NotchScreenUtil.hasNotch(mContext) ? statusBarHeight : 0);
        } else {
            boolean isShowNavigationBar = ScreenUtil.isNavigationBarShow(this);
            int height = isShowNavigationBar ? ScreenUtil.getNavigationBarHeight(this) : 0;
            // For example, with a HEIGHT of 1920, a 120-pixel navigation bar and a 60-pixel status
            // bar on a notched screen, vHeight is 1740.
            vHeight = Variable.HEIGHT - height -
                    (NotchScreenUtil.hasNotch(mContext) ? statusBarHeight : 0);
        }
        // The height-derived vHeight becomes the layout's width and Variable.WIDTH its height,
        // placed at the top-left corner.
        AbsoluteLayout.LayoutParams vlp = new AbsoluteLayout.LayoutParams(vHeight, Variable.WIDTH, 0, 0);
        mVideoViewLayout.setLayoutParams(vlp);
        // Only the first scroll position is kept, so a second call does not overwrite it with 0
        // after the page has been scrolled to the top.
        if (mCurrentPoint == 0) {
            mCurrentPoint = mWebView.getScrollY();
        }
        mWebView.setScrollY(0);
    }

    /** A video or sound that the page played stops with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
    }

    @Override
    protected String getTemplate() {
        // The HTML template name this style supplies to the base class.
        return "newspage.html";
    }
}
