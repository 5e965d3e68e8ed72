/*
 * Presenter for a video detail screen. Each public method forwards a request to the INewsDetailBiz
 * built in the constructor, and an anonymous listener passes the result to the IVideoDetailView
 * given at construction. Response strings are parsed into beans with DetailJsonUtil or JsonUtil
 * before the view is called. getContents and getColumn_contents first show a DBDetailBean cached
 * in the local database under the url. They then fetch the network copy, save it under the same
 * url and show it again, so the view can receive two results for one call.
 */
package com.zenbefen.android.factory.presenter;

import android.app.Activity;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.IVideoDetailView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailPresenter implements IVideoDetailPresenter {
    /**
     * Set once in the constructor; every callback below reports to this view.
     */
    private IVideoDetailView mVideoDetailView;
    private INewsDetailBiz mNewsDetailBiz;

    public VideoDetailPresenter(Activity mContext, IVideoDetailView mVideoDetailView) {
        this.mVideoDetailView = mVideoDetailView;
        // The biz gets the activity, the database from Util.getFinalDb and the DataRequestUtil
        // instance for that activity, so all requests here share them.
        mNewsDetailBiz = new NewsDetailBiz(mContext, Util.getFinalDb(), DataRequestUtil.getInstance(mContext));
    }

    @Override
    public void getDetailData(String url) {
        mNewsDetailBiz.getDetailData(url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String response = (String) object;
                try {
                    JSONObject json = null;
                    // A response that starts with "[" is read as an array and only its first
                    // object is kept; for example "[{...},{...}]" yields the first object, while
                    // "{...}" is parsed whole.
                    if (response.startsWith("[")) {
                        JSONArray array = new JSONArray(response);
                        json = array.getJSONObject(0);
                    } else {
                        json = new JSONObject(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
                // Any failure reported by the biz shows the failure page instead of content.
                mVideoDetailView.showFailurePage();
            }
        });
    }

    @Override
    public void getVideoDetailData(String url, boolean needDB) {
        // needDB is passed through as the last argument; the biz decides what it does.
        mNewsDetailBiz.getVideoDetailData(url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String response = (String) object;
                try {
                    JSONObject json = null;
                    if (response.startsWith("[")) {
                        JSONArray array = new JSONArray(response);
                        json = array.getJSONObject(0);
                    } else {
                        json = new JSONObject(response);
                    }
                    // The bean is built from the raw response string, not from the extracted json,
                    // and the view receives both.
                    VideoDetailBean videoDetailContent = DetailJsonUtil.getVideoDetailContent(response);
                    // isNet is forwarded unchanged from the biz callback. If either parse step
                    // throws, the catch below prints the trace and the view is not called at all.
                    mVideoDetailView.showSuccessPage(json, videoDetailContent, isNet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
                mVideoDetailView.showFailurePage();
            }
        }, needDB);
    }

    @Override
    public void getRelateData(final boolean isRefresh, final boolean isEmpty, String url) {
        mNewsDetailBiz.getNewsRelateData(isRefresh, url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {

            }

            @Override
            public void loadFailure() {
                // isRefresh is passed back so the view knows which kind of load failed.
                mVideoDetailView.loadRelateNewsFailure(isRefresh);
            }
        });
    }

    @Override
    public void getPariseData(String url) {
        mNewsDetailBiz.getPariseNumData(url, new IMultiParamsRequestListenter() {
            @Override
            public void next(String... data) {
                // Needs at least two values from the listener; the first two are handed to the
                // praise view in order.
                mVideoDetailView.setDataToPraiseView(data[0], data[1]);
            }

        });
    }

    @Override
    public void cancelPraiseAction(String url) {
        mNewsDetailBiz.cancelPraiseAction(url, new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                // The response text is ignored; only the fact that the call finished reaches the
                // view.
                mVideoDetailView.canclePraiseSuccess();
            }
        });
    }

    @Override
    public void praiseAction(String url) {
        mNewsDetailBiz.praiseAction(url, new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                // As with cancelling, the response text is not used and the view is only told the
                // call finished.
                mVideoDetailView.praiseSuccess();
            }
        });
    }

    @Override
    public void getCommentCount(String url, NewsDetailBean bean, String id) {
        // The fixed false flag is passed to the biz unchanged, and no failure callback is supplied
        // here.
        mNewsDetailBiz.getCommentCount(url, bean, id, false, new ICommentCountListener() {

            @Override
            public void onNext(int commentCount) {
                mVideoDetailView.setCommentCount(commentCount);

            }
        });
    }

    @Override
    public void getContents(final String url, final String id, final boolean isNeedRevert) {
        //从数据库读取数据
        DBDetailBean bean = Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        // The cached copy, if any, is parsed and shown before the network request starts; with no
        // cached row this step is skipped.
        if (bean != null) {
            try {
                // id and isNeedRevert go to the parser, which selects and orders the list from the
                // raw data.
                ArrayList<VideoDetailBean> list = DetailJsonUtil.getContentsList(bean.getData(), id, isNeedRevert);
                mVideoDetailView.loadPastProgrameSuccess(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //从网络读取数据
        mNewsDetailBiz.getContents(url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String response = (String) object;
                try {
                    ArrayList<VideoDetailBean> list = DetailJsonUtil.getContentsList(response, id, isNeedRevert);
                    //存储网络数据
                    Util.save(Util.getFinalDb(), DBDetailBean.class, response, url);
                    mVideoDetailView.loadPastProgrameSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
                // Failure is reported even when cached data was already shown above.
                mVideoDetailView.loadPastProgrameFailure();
            }
        });
    }


    @Override
    public void getColumn_contents(final boolean isRefresh, final String url) {
        //从数据库读取数据
        DBDetailBean bean = Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        if (bean != null) {
            try {
                ArrayList<VideoDetailBean> list = DetailJsonUtil.getColumnContentsList(bean.getData());
                // The third argument is false for cached data here and true for network data
                // below, letting the view tell the two apart.
                mVideoDetailView.loadRelateNewsSuccess(list, isRefresh, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //从网络读取数据
        mNewsDetailBiz.getColumn_contents(isRefresh, url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String response = (String) object;
                try {
                    ArrayList<VideoDetailBean> list = DetailJsonUtil.getColumnContentsList(response);
                    //存储网络数据
                    Util.save(Util.getFinalDb(), DBDetailBean.class, response, url);
                    mVideoDetailView.loadRelateNewsSuccess(list, isRefresh, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void loadFailure() {
                mVideoDetailView.loadRelateNewsFailure(isRefresh);
            }
        });
    }

    /**
     * 获取新闻评论列表
     */
    public void getCommnetList(final boolean isRefresh, String id, String sign, final String url) {
        // Parsing here is not inside a try block, so an exception from getCommentBeanList is not
        // caught in this method.
        mNewsDetailBiz.getCommentList(id, url, sign, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String response = (String) object;
                ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(response);
                mVideoDetailView.loadCommentSuccess(list, isRefresh);
            }

            @Override
            public void loadFailure() {
                // A failure is reported through the success method with a null list, so the view
                // has to accept null.
                mVideoDetailView.loadCommentSuccess(null, isRefresh);
            }
        });
    }

    /**
     * 获取新闻热门评论列表
     */
    public void getHotCommnetList(final boolean isRefresh, String id, String sign, final String url) {
        // Uses the same biz call and arguments as getCommnetList; only the view method that
        // receives the list differs.
        mNewsDetailBiz.getCommentList(id, url, sign, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String response = (String) object;
                ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(response);
                mVideoDetailView.loadHotCommentSuccess(list, isRefresh);
            }

            @Override
            public void loadFailure() {
                // As for the plain comment list, a failure delivers a null list to the success
                // method.
                mVideoDetailView.loadHotCommentSuccess(null, isRefresh);
            }
        });
    }
}
