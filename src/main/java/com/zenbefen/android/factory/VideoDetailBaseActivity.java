/*
 * Shows one video's detail page from a content id, and shares state between the loading path and
 * the user actions. onCreate reads the id and builds the page, then asks VideoDetailPresenter for
 * the detail; the presenter answers through showSuccessPage or showFailurePage, and
 * setCommentCount fills the bottom bar. The fetched bean is shared state: play, favourite and
 * share each return early while it is null, so they only act once a detail has arrived. The player
 * view is created on the first play and then gets the activity's pause and destroy calls.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.NewDetailApi;
import com.zenbefen.android.factory.constants.ShareConstant;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.VideoPlayerProStyle1;
import com.zenbefen.android.factory.presenter.VideoDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.IVideoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Common part of the video detail screens: loads the video of the "id" extra through
 * VideoDetailPresenter, plays it in a VideoPlayerBase over the cover (video_layout), shows the
 * text in the web view and the comment count in the bottom bar, and handles the share and
 * favourite menus. Each style gives its layout (getResId) and finds its views (initSingleView).
 */
public abstract class VideoDetailBaseActivity extends BaseSimpleActivity implements IVideoDetailView {

    /**
     * Menu id of the share icon added to the action bar; onMenuClick matches it and passes every
     * other id to the base class.
     */
    private static final int MENU_SHARE = 1;

    /**
     * Content id from the "id" extra. It is appended to the request URL, used as the favourites
     * key and sent to the share screen.
     */
    protected String id_2;
    /**
     * Stays null until showSuccessPage runs. Each result replaces it, and a null result sets it
     * back to null.
     */
    protected VideoDetailBean bean;
    /** "1" puts the comment box in its own bar at the bottom (style 2 bottom view). */
    protected String buttom_comment_style2;
    /** Advert units by place; adverts are a service that is absent here, so this stays empty. */
    protected Map<String, String> GoogleAdUnidMap = new HashMap<>();
    /**
     * Read from the favourites store in onCreate and flipped by faver through
     * handlerFavoriteAction; goShare sends it as "1" or "0".
     */
    protected boolean isFavor;

    protected RelativeLayout layout_4;
    protected NewsDetailBottomBaseView detailBottomView;
    protected WebView mWebView;
    protected View mEmptySpace;
    protected ImageView news_wabao_img;
    protected ImageView video_back;
    protected ImageView video_more;
    protected ImageView video_play_img;
    protected ImageView video_img;
    /**
     * Holds the cover and, after the first play, the player view; playVideo does nothing when a
     * style has no such layout.
     */
    protected RelativeLayout video_layout;
    protected VideoDownloadIcon video_download;
    /**
     * Null until playVideo first runs, which is why onPause and onDestroy check it before passing
     * the call on.
     */
    protected VideoPlayerBase mVideoViewLayout;

    protected VideoDetailPresenter mVideoDetailPresenter;

    /**
     * Layout of the style. It is inflated in onCreate before initSingleView runs, so that method
     * can find its views in it.
     */
    protected abstract int getResId();

    /** Finds the style's views. */
    protected abstract void initSingleView();

    /** File name of the page template of the style. */
    protected abstract String getTemplate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be set before the favourite check and loadDetail, which both use it.
        id_2 = bundle.getString("id");
        initModuleData();
        // The presenter is created before loadDetail, which calls it; it reports back to this
        // activity as the view.
        mVideoDetailPresenter = new VideoDetailPresenter(mActivity, this);
        // The content must be set before findViewById and initSingleView, otherwise both find no
        // views.
        setContentView(getResId());
        layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
        initSingleView();
        // Known before any share, since goShare sends this state to the share screen.
        isFavor = FavoriteUtil.isFavor(fdb, id_2);
        setTopRightLayout();
        // Runs after initSingleView so the back, more and play fields are already set; any left
        // null get no listener.
        setListeners();
        // Comes last because the callbacks write into the views found above.
        loadDetail();
    }

    /** Reads the module settings the page needs. */
    protected void initModuleData() {
        // Falls back to "0" when the module does not set the attribute.
        buttom_comment_style2 = ConfigureUtils.getMultiValue(module_data, "attrs/buttom_comment_style2", "0");
    }

    /** The action bar's right side: the share menu. */
    protected void setTopRightLayout() {
        // Without an action bar there is no share menu; the video_more button, when present, still
        // opens sharing.
        if (actionBar == null) {
            return;
        }
        ImageView share = new ImageView(mContext);
        share.setImageResource(R.drawable.video_detail_share);
        actionBar.addMenu(MENU_SHARE, share, false);
    }

    private void setListeners() {
        if (video_back != null) {
            video_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (video_more != null) {
            video_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goShare();
                }
            });
        }
        if (video_play_img != null) {
            video_play_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo();
                }
            });
        }
    }

    private void loadDetail() {
        // The loading view shown here is hidden again by both showSuccessPage and showFailurePage.
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        // The id is appended with "&", so the configured URL is expected to carry a query already;
        // for example, a base of "...?a=b" and id 42 give "...?a=b&id=42".
        String url = ConfigureUtils.getUrl(api_data, NewDetailApi.PUBLISH_DETAIL_URL) + "&id=" + id_2;
        mVideoDetailPresenter.getVideoDetailData(url, true);
    }

    /** Plays the video in place of its cover. */
    protected void playVideo() {
        // Nothing plays before the detail arrives or when it has no video URL.
        if (bean == null || TextUtils.isEmpty(bean.getVideo_url()) || video_layout == null) {
            return;
        }
        // The player is built once and added to fill video_layout; later taps reuse it and only
        // set the URL again.
        if (mVideoViewLayout == null) {
            mVideoViewLayout = new VideoPlayerProStyle1(mContext);
            video_layout.addView(mVideoViewLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Cover and play button are hidden so the player alone shows in the layout.
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        mVideoViewLayout.setVideoUrl(bean.getVideo_url());
    }

    /** Places the banner once the bottom bar exists. */
    protected void initGoogleAdView() {
    }

    /** The favourite state changed. */
    protected void handlerFavoriteAction(boolean state) {
        isFavor = state;
    }

    /** Adds or removes the video from the favourites. */
    protected void faver() {
        if (bean == null) {
            return;
        }
        // Removes the favourite when the page is already a favourite, otherwise stores a record
        // holding the id, title and module of the video.
        if (isFavor) {
            FavoriteUtil.removeFavor(fdb, id_2);
        } else {
            FavorBean favorBean = new FavorBean();
            favorBean.setContent_id(id_2);
            favorBean.setTitle(bean.getTitle());
            favorBean.setModule_id(bean.getModule_id());
            FavoriteUtil.addFavor(fdb, favorBean);
        }
        // Passes the new state, so an override must still set isFavor (for example by calling
        // super), or the next tap repeats the same action.
        handlerFavoriteAction(!isFavor);
    }

    private void goShare() {
        if (bean == null) {
            return;
        }
        Bundle shareBundle = new Bundle();
        shareBundle.putString(ShareConstant.ID, id_2);
        shareBundle.putString(ShareConstant.Share_TITLE, bean.getTitle());
        shareBundle.putString(ShareConstant.Share_CONTENT, bean.getBrief());
        shareBundle.putString(ShareConstant.Share_CONTENT_URL, bean.getContent_url());
        shareBundle.putString(ShareConstant.Share_IMG_URL, bean.getIndexpic());
        shareBundle.putString(ShareConstant.Share_MODULE, bean.getModule_id());
        // The share screen receives the favourite state as "1" or "0".
        shareBundle.putString(ShareConstant.Share_COLLECT_STATE, isFavor ? "1" : "0");
        Go2Util.goShareActivity(mContext, sign, shareBundle, null);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == MENU_SHARE) {
            goShare();
        } else {
            super.onMenuClick(mid, v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player created by playVideo receives the pause.
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
    }

    @Override
    public void showSuccessPage(JSONObject json, VideoDetailBean detail, boolean readCache) {
        // The bean is assigned before the null check, so a null result also clears an earlier bean
        // and turns play, share and favourite back off.
        bean = detail;
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
        if (bean == null) {
            return;
        }
        if (actionBar != null) {
            actionBar.setTitle(bean.getTitle());
        }
        if (video_img != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img);
        }
        if (mWebView != null) {
            // HTML content is loaded with no base URL; missing content gives an empty page instead
            // of a null string.
            mWebView.loadDataWithBaseURL(null, bean.getContent() != null ? bean.getContent() : "", "text/html", "utf-8", null);
        }
        // Called after the content is set; here it does nothing, and a style can override it to
        // place its banner.
        initGoogleAdView();
    }

    @Override
    public void showFailurePage() {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
        // The bean is left as it was, so a failure after an earlier success keeps the old detail
        // usable.
        if (mLoadingFailureLayout != null) {
            mLoadingFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        if (detailBottomView != null) {
            // The count is shown as plain text, so 0 shows as "0".
            detailBottomView.setCommentNum(String.valueOf(commentCount));
        }
    }

    @Override
    public void praiseSuccess() {
    }

    @Override
    public void canclePraiseSuccess() {
    }

    @Override
    public void setDataToPraiseView(String value, String isPraise) {
    }

    @Override
    public void loadRelateNewsSuccess(ArrayList<VideoDetailBean> list, boolean isRefresh, boolean readCache) {
    }

    @Override
    public void loadRelateNewsFailure(boolean isRefresh) {
    }

    @Override
    public void loadPastProgrameSuccess(ArrayList<VideoDetailBean> list) {
    }

    @Override
    public void loadPastProgrameFailure() {
    }

    @Override
    public void loadCommentSuccess(ArrayList<CommentBean> list, boolean isRefresh) {
    }

    @Override
    public void loadHotCommentSuccess(ArrayList<CommentBean> list, boolean isRefresh) {
    }
}
