/*
 * Binds the style-1 video detail layout and adds two config-driven features on top of its parent
 * activity. When an anchor ad unit is configured, a bottom banner is added and later lifted above
 * the bottom bar. When vodDetailTopRightIsCollect is "1", the top-right area becomes a single
 * favorite icon: its menu id routes clicks to faver, and handlerFavoriteAction keeps the icon and
 * the style-2 bottom bar in step with the favorite state. In landscape the icon is hidden and the
 * player shows the video title.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

public class VideoDetailStyle1Activity extends VideoDetailBaseActivity {

    private CompGoogleAdBase mCompGoogleAd;

    private String vodDetailTopRightIsCollect;

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style1;
    }

    @Override
    protected void initSingleView() {

        mEmptySpace = findViewById(R.id.empty_space);
        mWebView = (WebView) findViewById(R.id.webView);//内容
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_play_img = (ImageView) findViewById(R.id.video_play_img);
        video_img = (ImageView) findViewById(R.id.video_img);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        // A buttom_comment_style2 value of "1" selects the style-2 bottom bar; any other value
        // uses the first layout's bar.
        if (TextUtils.equals("1", buttom_comment_style2)) {
            detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_style2);
        } else {
            detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout1);
        }
        video_download = (VideoDownloadIcon) findViewById(R.id.video_download);
        //底部广告
        if (GoogleAdUnidMap!=null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.allAnchorUnitId))){
            // The banner is built only when an anchor unit id is configured, and it is attached to
            // layout_4 at the bottom centre.
            mCompGoogleAd = CompUtil.getCompGoogleAd(mContext,GoogleAdUnidMap.get(Constants.allAnchorUnitId),Constants.CompGoogleAdBannerStyle);
            if (mCompGoogleAd != null){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout_4.addView(mCompGoogleAd,layoutParams);
            }
        }
    }

    @Override
    protected void initGoogleAdView() {
        if(mCompGoogleAd!=null){
            // The banner's bottom margin equals the bottom bar's height, measured unconstrained so
            // it works before layout has run. Without a bar it falls back to 50 dp.
            int height = Util.dip2px(50);
            if(detailBottomView!=null){
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                detailBottomView.measure(w, h);
                height = detailBottomView.getMeasuredHeight();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mCompGoogleAd.getLayoutParams();
            layoutParams.setMargins(0,0,0,height);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private ImageView favorMenu;
    /**
     * Identifies the favorite menu added in setTopRightLayout; clicks are acted on only while the
     * same config flag is "1".
     */
    private final int FAVOR_ID = 512;
    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id==FAVOR_ID && TextUtils.equals("1",vodDetailTopRightIsCollect)) {
            faver();
        }
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // Defaults to "0", which keeps the parent's top-right layout.
        vodDetailTopRightIsCollect = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.vodDetailTopRightIsCollect, "0");
    }

    @Override
    protected void setTopRightLayout() {
        if (TextUtils.equals("1",vodDetailTopRightIsCollect)){//只支持收藏不支持分享
            // The action bar is made transparent with no title or divider. It then holds a single
            // 30 x 29 dip favorite icon with 8 dip right padding, and video_back is hidden because
            // the bar is now visible.
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.setTitle("");
            actionBar.setDividerColor(Color.TRANSPARENT);

            RelativeLayout layoutFavor = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.toDip(30), Util.toDip(29));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            favorMenu = new ImageView(mContext);
            favorMenu.setPadding(0, 0, Util.toDip(8), 0);
            layoutFavor.addView(favorMenu, layoutParams);
            ThemeUtil.setImageResource(mContext,favorMenu,R.drawable.news_detail_icon_xinhuashe_favor);
            actionBar.addMenu(FAVOR_ID, layoutFavor, false);

            actionBar.setVisibility(View.VISIBLE);
            actionBar.setTitle("");
            Util.setVisibility(actionBar.getTitleView(), View.GONE);
            Util.setVisibility(video_back, View.GONE);
        }else{
            super.setTopRightLayout();
        }
    }

    @Override
    protected void handlerFavoriteAction(boolean state) {
        super.handlerFavoriteAction(state);
        // favorMenu exists only when the favorite-only layout was built, so this icon swap is
        // skipped otherwise.
        if (favorMenu != null){
            ThemeUtil.setImageResource(favorMenu,state?R.drawable.news_detail_icon_xinhuashe_favored:R.drawable.news_detail_icon_xinhuashe_favor);
        }

        // The style-2 bottom bar also receives the new favorite state.
        if(detailBottomView instanceof NewsDetailBottomStyle2){
            ((NewsDetailBottomStyle2)detailBottomView).favorCallBack(state);
        }

    }
    @Override
    protected void faver() {
        super.faver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Util.setVisibility(favorMenu, View.GONE);
            // In landscape the player shows the video title, or an empty string while bean is
            // null.
            mVideoViewLayout.setShowTitle(true);
            mVideoViewLayout.setVideoTitle(bean != null ? bean.getTitle() : "");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(favorMenu, View.VISIBLE);
        }
    }

    @Override
    protected String getTemplate() {
        // The parent uses this name to pick the HTML template for the article body.
        return "newspage.html";
    }
}
