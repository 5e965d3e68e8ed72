package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AutoCommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.INewsDetailJSCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.NewDetailApi;
import com.zenbefen.android.factory.constants.ShareConstant;
import com.zenbefen.android.factory.images.ImageUrlsPreviewActivity;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.NewsDetailH5MarkUtil;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.factory.views.jswebview.HogeBridgeWebViewClient;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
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
    /** Base address the page's relative links resolve against: the app's assets, where the page's placeholder pictures are. */
    protected String LOCAL_PATH = "file:///android_asset/";
    protected VideoPlayerBase mVideoViewLayout;
    /** Scroll position of the page before the video went full screen. */
    protected int mCurrentPoint;
    protected int statusBarHeight;

    /** The article's pictures shown in the page, in the page's order; null until the page is rewritten. */
    protected List<String> mImgList;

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
            mWebView.getSettings().setAllowFileAccess(true); // the saved pictures
            mWebView.addJavascriptInterface(new NewsDetailJSCallback(), "news");
            if (mWebView instanceof BridgeWebView) {
                ((BridgeWebView) mWebView).setBridgeWebViewClient(new HogeBridgeWebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        onPageLoaded();
                    }
                });
            } else {
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        onPageLoaded();
                    }
                });
            }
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
    public void loadWebData(final String field_template_style) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && !TextUtils.isEmpty(field_template_style)) {
                    mWebView.loadDataWithBaseURL(LOCAL_PATH, field_template_style, "text/html", "utf-8", null);
                }
            }
        });
    }

    /** A page has finished loading: once the pictures are listed (the page rewritten), they are loaded into it. */
    private void onPageLoaded() {
        if (mImgList != null) {
            mNewsDetailPresenter.startLoadImg();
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
    public void showAllImg(final List<String> img_list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImgList = img_list;
            }
        });
    }

    /** The picture of the url is saved as fileName: the page shows it in place of its placeholder. */
    @Override
    public void loadimgSuccess(String url, String fileName) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:(function(){ var obj = document.getElementById('" + EncodeUtils.md5(url)
                    + "'); obj.setAttribute(\"src\",'file://" + StorageUtils.getPath(mContext) + fileName + "'); })()");
        }
    }

    @Override
    public void loadimgFailed(String url, String fileName) {
        if (mWebView != null) {
            mWebView.loadUrl(NewsDetailH5MarkUtil.getJSOfReloadImg(url));
        }
    }

    /**
     * What the page's marks call (window.news): its pictures open in the picture viewer, its links
     * through the router, its videos and sounds play in a player laid over their place in the page.
     */
    protected class NewsDetailJSCallback implements INewsDetailJSCallback {

        /** A picture of the article (index: its mark's number) opens large among the article's pictures. */
        @JavascriptInterface
        @Override
        public void openImageUrl(String currentUrl, int index) {
            List<String> pictures = mImgList;
            if (pictures != null && !pictures.isEmpty()) {
                openImages(pictures.toArray(new String[0]), Math.max(0, pictures.indexOf(currentUrl)));
            }
        }

        /** A picture set's cover (mark: the set's mark) opens the set's pictures large. */
        @JavascriptInterface
        @Override
        public void openImageUrls(String currentUrl, String mark) {
            List<String> pictures = new ArrayList<>();
            try {
                JSONArray img_src = new JSONObject(bean.getContent_material_list()).getJSONObject(mark).getJSONArray("img_src");
                for (int i = 0; i < img_src.length(); i++) {
                    JSONObject img = img_src.getJSONObject(i);
                    pictures.add(img.optString("host") + img.optString("dir") + img.optString("filepath") + img.optString("filename"));
                }
            } catch (Exception e) {
                pictures.add(currentUrl);
            }
            openImages(pictures.toArray(new String[0]), Math.max(0, pictures.indexOf(currentUrl)));
        }

        @JavascriptInterface
        @Override
        public void goToLink(String url) {
            Go2Util.goTo(mContext, "", url, "", null);
        }

        /** A video's picture (the page gives its mark, picture and video): the page is asked where the picture is, and the video plays there. */
        @JavascriptInterface
        @Override
        public void openVideoUrl(String mark, String picUrl, String videoUrl) {
            loadScript(NewsDetailH5MarkUtil.getJSOfVideoPosition(picUrl, videoUrl, ""));
        }

        /** A sound's box (its sound, picture, title and length): the page is asked where the box is, and the sound plays there. */
        @JavascriptInterface
        @Override
        public void openAudioUrl(String audioUrl, String imgUrl, String title, String duration) {
            loadScript(NewsDetailH5MarkUtil.getJSOfAudioPosition(imgUrl, audioUrl));
        }

        /** The player moves to the page's place left, top (the page's pixels). */
        @JavascriptInterface
        @Override
        public void getPosition(final String left, final String top) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVideoViewLayout != null && mVideoViewLayout.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
                        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mVideoViewLayout.getLayoutParams();
                        lp.x = (int) (Float.parseFloat(left) * Variable.DESITY);
                        lp.y = (int) (Float.parseFloat(top) * Variable.DESITY);
                        mVideoViewLayout.setLayoutParams(lp);
                    }
                }
            });
        }

        /** Where the video's picture is in the window ("left,top,width,height"): the video plays there. */
        @JavascriptInterface
        @Override
        public void getPosition(String place, String videoUrl, String videoService) {
            playInPage(place, videoUrl, true);
        }

        /** Where the sound's box is in the page ("left,top,width,height"): the sound plays there. */
        @JavascriptInterface
        @Override
        public void getAudioPosition(String place, String audioUrl) {
            playInPage(place, audioUrl, false);
        }
    }

    /** Opens the picture viewer on the pictures, at the one of the position. */
    private void openImages(String[] pictures, int position) {
        ImageUrlsPreviewActivity.PREVIEW_DATA = pictures;
        Bundle preview = new Bundle();
        preview.putInt("position", position);
        Go2Util.startDetailActivity(mContext, "", ImageUrlsPreviewActivity.class.getName(), null, preview);
    }

    /** Runs the page's script. */
    private void loadScript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl(script);
                }
            }
        });
    }

    /**
     * Plays the url in the player laid over the page at the place "left,top,width,height" (the
     * page's pixels; inWindow: top counts from the window's top, not the page's).
     */
    private void playInPage(final String place, final String url, final boolean inWindow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] r = place == null ? new String[0] : place.split(",");
                if (mWebView == null || r.length < 4 || TextUtils.isEmpty(url)) {
                    return;
                }
                int x = (int) (Float.parseFloat(r[0]) * Variable.DESITY);
                int y = (int) (Float.parseFloat(r[1]) * Variable.DESITY) + (inWindow ? mWebView.getScrollY() : 0);
                int width = (int) (Float.parseFloat(r[2]) * Variable.DESITY);
                int height = (int) (Float.parseFloat(r[3]) * Variable.DESITY);
                if (mVideoViewLayout == null) {
                    mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext, false);
                    mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, width, height, Variable.WIDTH);
                    mWebView.addView(mVideoViewLayout);
                } else if (mVideoViewLayout.getParent() != mWebView) {
                    return; // the screen's own player, above the page (the video styles)
                }
                mVideoViewLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
                PlayBean playBean = new PlayBean();
                playBean.setM3u8(url);
                playBean.setId(id_2);
                playBean.setTitle(bean != null ? bean.getTitle() : "");
                mVideoViewLayout.setPlayBean(playBean);
                mVideoViewLayout.setVideoLayout(true);
            }
        });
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
