package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AutoCommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.NewDetailApi;
import com.zenbefen.android.factory.constants.ShareConstant;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common part of the news detail screens: loads the article of the "id" extra through
 * NewsDetailPresenter, shows its text in the web view, the comment count in the bottom bar and the
 * title in the action bar, and opens the share sheet. Each style gives its layout (getResId),
 * finds its views (initView), and may add a footer, a banner and its own title.
 */
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity implements INewsDetailView {

    /** Id of the article. */
    protected String id_2;
    /** Address of the article outside the app, when it has one. */
    protected String hgOutlink;
    protected boolean isFavor;
    protected NewsDetailBean bean;
    /** "1" puts the comment box in its own bar at the bottom (style 2 bottom view). */
    protected String buttom_comment_style2;
    /** Advert units by place; adverts are a service that is absent here, so this stays empty. */
    protected Map<String, String> GoogleAdUnidMap = new HashMap<>();

    protected RelativeLayout layout_4;
    protected NewsDetailBottomBaseView detailBottomView;
    protected ImageView news_wabao_img;
    protected View mEmptySpace;
    protected AbsoluteLayout audio_container;
    /** The page's web view: an ObservableWebView in style 1, a bridge web view in the video styles. */
    protected WebView mWebView;
    /** Base address the page's relative links resolve against; null for none. */
    protected String LOCAL_PATH;
    protected VideoPlayerBase mVideoViewLayout;
    /** Scroll position of the page before the video went full screen. */
    protected int mCurrentPoint;
    protected int statusBarHeight;

    protected NewsDetailUtil mNewsDetailUtil;
    protected NewsDetailPresenter mNewsDetailPresenter;

    protected abstract int getResId();

    protected abstract void initView();

    /** File name of the page template of the style. */
    protected abstract String getTemplate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
        initModuleData();
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        mNewsDetailUtil = new NewsDetailUtil();
        mNewsDetailPresenter = new NewsDetailPresenter(mActivity, this);
        setContentView(getResId());
        layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
        initView();
        setFooterLayout();
        setActionTitle();
        setListener();
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailData();
            }
        });
        getDetailData();
    }

    /** Reads the extras: the article's id and its outside address. */
    protected void getBundleData() {
        id_2 = bundle.getString("id");
        hgOutlink = bundle.getString("outlink");
    }

    /** Reads the module settings the page needs. */
    protected void initModuleData() {
        buttom_comment_style2 = ConfigureUtils.getMultiValue(module_data, "attrs/buttom_comment_style2", "0");
    }

    /** Sets the listeners of the style's views once they exist: the bottom bar writes a comment on the article or lists its comments. */
    protected void setListener() {
        if (detailBottomView == null) {
            return;
        }
        detailBottomView.setCallBackListener(new MixBottomLayoutListener() {
            @Override
            public void onCommentAction() {
                openComments(true);
            }

            @Override
            public void goCommentList() {
                openComments(false);
            }
        });
    }

    /** Opens the comment screen of the article shown: the one that writes a comment (create), else its list. */
    private void openComments(boolean create) {
        if (bean == null) {
            return;
        }
        Bundle comment = new Bundle();
        comment.putString("content_id", id_2);
        comment.putString("mod_uniqueid", bean.getModule_id());
        comment.putString("app_uniqueid", bean.getBundle_id());
        comment.putString("content_title", bean.getTitle());
        Go2Util.goToComment(mContext, sign, create, comment);
    }

    /** Requests the article. */
    protected void getDetailData() {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        String url = ConfigureUtils.getUrl(api_data, NewDetailApi.PUBLISH_DETAIL_URL) + "&id=" + id_2;
        mNewsDetailPresenter.getDetailData(url);
    }

    /** The page's own settings once the views exist. */
    protected void setView() {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        if (detailBottomView != null) {
            detailBottomView.setModuleData(module_data);
        }
    }

    /** Adds the style's items (menu, banner) around the page. */
    protected void setFooterLayout() {
    }

    /** Places the banner once the bottom bar exists. */
    protected void initGoogleAdView() {
    }

    protected void setActionTitle() {
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(bean != null && !TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
    }

    /** The favourite state changed (isSuccess: the request went through). */
    protected void handlerFavoriteAction(boolean isSuccess, boolean isFavorite) {
    }

    /** Sizes the video for landscape. */
    protected void updateLandScapeVideo() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && mVideoViewLayout != null) {
            updateLandScapeVideo();
        }
    }

    @Override
    public void showSuccessPage(JSONObject jsonObject, NewsDetailBean newsDetailBean, boolean isServerData) {
        bean = newsDetailBean;
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoadingFailureLayout != null) {
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        setActionTitle();
        if (bean != null && mWebView != null) {
            mWebView.loadDataWithBaseURL(LOCAL_PATH, bean.getContent() != null ? bean.getContent() : "", "text/html", "utf-8", null);
        }
        initGoogleAdView();
    }

    @Override
    public void showFailurePage() {
        showLoadingFailureContainer(false, layout_4);
    }

    @Override
    public void loadWebData(String field_template_style) {
        if (mWebView != null && !TextUtils.isEmpty(field_template_style)) {
            mWebView.loadDataWithBaseURL(null, field_template_style, "text/html", "utf-8", null);
        }
    }

    @Override
    public void setCommentCount(int allCount) {
        if (detailBottomView != null) {
            detailBottomView.setCommentNum(String.valueOf(allCount));
        }
    }

    @Override
    public void showAutoComment(List<AutoCommentBean> autoCommentBeans) {
    }

    @Override
    public void showAllImg(List<String> img_list) {
    }

    @Override
    public void loadimgSuccess(String s1, String s2) {
    }

    @Override
    public void loadimgFailed(String s1, String s2) {
    }

    /**
     * Opens the share sheet for the article.
     */
    protected class NewsDetailUtil {

        public void goShareActivity(String sign, NewsDetailBean bean, String id, String outlink, boolean isFavor) {
            if (bean == null) {
                return;
            }
            Bundle shareBundle = new Bundle();
            shareBundle.putString(ShareConstant.ID, id);
            shareBundle.putString(ShareConstant.Share_TITLE, bean.getTitle());
            shareBundle.putString(ShareConstant.Share_CONTENT, bean.getBrief());
            shareBundle.putString(ShareConstant.Share_CONTENT_URL,
                    !TextUtils.isEmpty(outlink) ? outlink : bean.getContent_url());
            shareBundle.putString(ShareConstant.Share_IMG_URL, bean.getIndexpic());
            shareBundle.putString(ShareConstant.Share_MODULE, bean.getModule_id());
            shareBundle.putString(ShareConstant.Share_SHOW_OTHER_MENU, ShareConstant.SHARE_OTHER_ALL);
            shareBundle.putString(ShareConstant.Share_COLLECT_STATE, isFavor ? "1" : "0");
            Go2Util.goShareActivity(mContext, sign, shareBundle, null);
        }
    }
}
