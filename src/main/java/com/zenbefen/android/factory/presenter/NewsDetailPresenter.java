/*
 * Presenter that sends article and photo-gallery detail requests through INewsDetailBiz, parses
 * the JSON replies and hands the results to whichever view it was built with. The article-view
 * constructor also builds a NewsDetailPresenterHelper, so methods that use the article view or the
 * helper expect that constructor; the photo-view one sets only the photo view. Comment lists go to
 * an optional INewsDetailComment set separately. When an article loads, two statistics reports are
 * sent, and with decoding on, the helper rewrites the HTML on a background thread before the web
 * view receives it.
 */
package com.zenbefen.android.factory.presenter;

import android.app.Activity;

import com.zenbefen.android.factory.bean.AutoCommentBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IAutoCommentListListener;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommentListListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailComment;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailPresenter {

    private INewsDetailView mNewsDetailView;
    private INewsDetailComment mNewsDetailComment;
    private IPhotoDetailView mPhotoDetailView;
    private INewsDetailBiz mNewsDetailBiz;
    private SimpleBridgeWebView mWebView;
    /**
     * Set only by the article-view constructor; after the photo-view constructor it stays null.
     */
    private NewsDetailPresenterHelper mNewsDetailPresenterHelper;

    public NewsDetailPresenter(Activity mContext, INewsDetailView mNewsDetailView) {
        this.mNewsDetailView = mNewsDetailView;
        // Each presenter gets its own biz object, built from the activity, the database from
        // Util.getFinalDb and the shared request instance.
        this.mNewsDetailBiz = new NewsDetailBiz(mContext,Util.getFinalDb(),DataRequestUtil.getInstance(mContext));
        this.mNewsDetailPresenterHelper = new NewsDetailPresenterHelper(mNewsDetailView);
    }
    public NewsDetailPresenter(Activity mContext, IPhotoDetailView mPhotoDetailView) {
        this.mPhotoDetailView = mPhotoDetailView;
        this.mNewsDetailBiz = new NewsDetailBiz(mContext,Util.getFinalDb(),DataRequestUtil.getInstance(mContext));
    }

    /**
     * Optional; getCommentListData drops its results while this is null.
     */
    public void setNewsDetailComment(INewsDetailComment mNewsDetailComment) {
        this.mNewsDetailComment = mNewsDetailComment;
    }

    /**
     * Defaults to decoding, so the helper rewrites the HTML and triggers loadWebData.
     */
    public void getDetailData(String request_url) {
        this.getDetailData(request_url, true);
    }

    /**
     * With isDecodeContent false the success page is shown but the helper never runs, so no
     * loadWebData call comes from this path.
     */
    public void getDetailData(String request_url, final boolean isDecodeContent) {
        mNewsDetailBiz.getDetailData(request_url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String json = (String) object;
                try {
                    // The reply may be a JSON array, and then only its first element is shown; the
                    // bean, however, is parsed from the whole string.
                    JSONObject jsonObject = json.startsWith("[") ? new JSONArray(json).getJSONObject(0): new JSONObject(json);
                    NewsDetailBean bean = DetailJsonUtil.getNewsDetailContent(json);
                    mNewsDetailView.showSuccessPage(jsonObject, bean, isNet);

                    // Reporting has its own try, so a statistics failure after the success page is
                    // shown never turns into the failure page.
                    try {
                        NewsDetailSimpleUtil.sendStatisticsEventToYichun(bean,"sw_clicknews","");
                        // The visit time is in whole seconds, e.g. 12345678 ms becomes "12345".
                        String content = NewsReportExtraUtil.getNewYiChunUserInfoParams("visit", (System.currentTimeMillis() / 1000) + "", Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "enter", "文稿详情", "", "", "", "");
                        HGLNewsReport.sendNewsReportByPlat(content, "Yichun");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isDecodeContent) {
                        mNewsDetailPresenterHelper.handlerHtmlThread(bean, isNet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mNewsDetailView.showFailurePage();
                }
            }

            @Override
            public void loadFailure() {
                mNewsDetailView.showFailurePage();
            }
        });
    }

    public void getAutoCommentData(String request_url) {
        mNewsDetailBiz.getAutoCommentData(request_url, new IAutoCommentListListener() {
            @Override
            public void onResult(ArrayList<AutoCommentBean> autoCommentBeans) {
                mNewsDetailView.showAutoComment(autoCommentBeans);
            }
        });
    }

    /**
     * Unlike getDetailData, this always decodes, reports inside the same try, only prints errors
     * and ignores loadFailure, so the view hears nothing when loading fails.
     */
    @Deprecated
    public void getDetailDataOutDB(String request_url) {
        mNewsDetailBiz.getDetailDataOutDB(request_url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String json = (String) object;
                try {
                    JSONObject jsonObject = json.startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
                    NewsDetailBean bean = DetailJsonUtil.getNewsDetailContent(json);
                    mNewsDetailView.showSuccessPage(jsonObject, bean, isNet);
                    mNewsDetailPresenterHelper.handlerHtmlThread(bean, isNet);
                    NewsDetailSimpleUtil.sendStatisticsEventToYichun(bean,"sw_clicknews","");
                    String content = NewsReportExtraUtil.getNewYiChunUserInfoParams("visit", (System.currentTimeMillis() / 1000) + "", Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "enter", "文稿详情", "", "", "", "");
                    HGLNewsReport.sendNewsReportByPlat(content, "Yichun");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {

            }
        });
    }

    /**
     * The argument is the JSON text itself, not a URL, and must be an object; its content goes
     * straight to the web view without the helper's rewriting, marked as not from the network.
     */
    public void getNewsFeedsDetailData(String cache_request_url_newsfeeds) {
        try {
            JSONObject jsonObject = new JSONObject(cache_request_url_newsfeeds);
            NewsDetailBean bean = DetailJsonUtil.getNewsDetailContent(cache_request_url_newsfeeds);

            mNewsDetailView.showSuccessPage(jsonObject, bean, false);
            mNewsDetailView.loadWebData(bean.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every callback checks the photo view for null, so this is harmless on an article-only
     * presenter.
     */
    public void getPhotoDetailData(String request_url) {
        mNewsDetailBiz.getPhotoDetailData(request_url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String object_str = (String) object;
                try {
                    PhotosBean bean = DetailJsonUtil.getPhotosBean(object_str);
                    if (mPhotoDetailView != null)
                        mPhotoDetailView.showSuccessPage(bean, isNet);
                } catch (Exception e) {
                    if (mPhotoDetailView != null)
                        mPhotoDetailView.showFailurePage();
                }
            }

            @Override
            public void loadFailure() {
                if (mPhotoDetailView != null)
                    mPhotoDetailView.showFailurePage();
            }
        });
    }

    /**
     * Reports the cached data as if it came from the network (true), unlike the article feed
     * variant, which passes false.
     */
    public void getNewsFeedsPhotoDetailData(String cache_request_url_newsfeeds) {
        try {
            PhotosBean bean = DetailJsonUtil.getPhotosBean(cache_request_url_newsfeeds);
            if (mPhotoDetailView != null)
                mPhotoDetailView.showSuccessPage(bean, true);
        }catch (Exception e) {
            if (mPhotoDetailView != null)
                mPhotoDetailView.showFailurePage();
        }
    }

    /**
     * nav_type and the bean are passed through to the biz layer unchanged.
     */
    public void getCommentListData(String request_url, NewsDetailBean bean, String nav_type) {
        mNewsDetailBiz.getCommentList(request_url, bean, nav_type, new ICommentListListener() {
            @Override
            public void onNext(ArrayList<CommentBean> commentBeans) {
                if (mNewsDetailComment != null)
                    mNewsDetailComment.showCommentList(commentBeans);
            }
        });
    }

    /**
     * The count goes to the article view, for news built with the first constructor.
     */
    public void getCommentCount(String request_url, NewsDetailBean newsDetailBean, String api_data_type, boolean isComment) {
        mNewsDetailBiz.getCommentCount(request_url, newsDetailBean, api_data_type, isComment, new ICommentCountListener() {
            @Override
            public void onNext(int commentCount) {
                mNewsDetailView.setCommentCount(commentCount);
            }
        });
    }

    /**
     * Overload for galleries; the count goes to the photo view.
     */
    public void getCommentCount(String request_url, PhotosBean bean, String api_data_type) {
        mNewsDetailBiz.getCommentCount(request_url, bean, api_data_type, new ICommentCountListener() {
            @Override
            public void onNext(int commentCount) {
                mPhotoDetailView.setCommentCount(commentCount);
            }
        });
    }


    /**
     * Downloads the images the helper collected during its last HTML pass, so it relies on
     * handlerHtmlThread having run.
     */
    public void startLoadImg() {
        mNewsDetailPresenterHelper.startLoadImg();
    }

    public void startLoadImg(String imgUrl) {
        mNewsDetailPresenterHelper.startLoadImg(imgUrl);
    }

    /**
     * A null or empty related list leaves the photo view untouched.
     */
    public void getPhotoRelateData(String request_url) {
        mNewsDetailBiz.getPhotoRelateData(request_url, new ICommonRequestListenter() {
            @Override
            public void next(String object) {
                ArrayList<PhotosBean> list = DetailJsonUtil.getRelateList(object);
                if (list != null && list.size() > 0) {
                    mPhotoDetailView.setPhotoRelateData(list);
                }
            }
        });
    }

    /**
     * The caller's listener is passed straight to the biz layer; the presenter never sees the
     * result.
     */
    public void getThirdpartyContentStatistics(String request_url, ICommonRequestListenter listenter) {
        mNewsDetailBiz.getThirdpartyContentStatistics(request_url,listenter);
    }

}
