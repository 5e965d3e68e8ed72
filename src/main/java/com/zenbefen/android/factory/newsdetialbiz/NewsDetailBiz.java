/*
 * Turns the addresses the presenters build into listener calls through one network path,
 * request(), which DataRequestUtil carries out. Three kinds of answer sit on top of it. cached()
 * shows the copy kept in FinalDb for the url first, then the network's answer, which it saves.
 * plain() passes the answer or the failure straight through. common() and the count, list and
 * praise-number variants never report a failure and give an empty string, zero or an empty list
 * instead. Detail answers are checked with ValidateHelper before they are kept.
 */
package com.zenbefen.android.factory.newsdetialbiz;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AutoCommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IAutoCommentListListener;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommentListListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The detail screens' data: each call requests the address it is given (the presenters build
 * them) and hands the answer on; details and lists are also kept in the local database and
 * shown from there first.
 */
public class NewsDetailBiz implements INewsDetailBiz {
    /**
     * Used only to check detail answers with ValidateHelper in cached().
     */
    private final Context mContext;
    /**
     * The local database holding DBDetailBean and DBListBean rows, which Util.find and Util.save
     * read and write with the request url.
     */
    private final FinalDb fdb;
    /**
     * Carries out every network call, through request().
     */
    private final DataRequestUtil mDataRequestUtil;

    public NewsDetailBiz(Context context, FinalDb fdb, DataRequestUtil dataRequestUtil) {
        this.mContext = context;
        this.fdb = fdb;
        this.mDataRequestUtil = dataRequestUtil;
    }

    /**
     * One success and failure pair, so each helper below needs one anonymous class instead of two
     * HGLNet listeners; cached() also calls its own fail() from ok().
     */
    private interface Answer {
        void ok(String response);

        void fail(String error);
    }

    /**
     * Adapts HGLNet's separate success and error listeners to an Answer; every network call in the
     * class passes through here.
     */
    private void request(String url, final Answer answer) {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                answer.ok(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                answer.fail(error);
            }
        });
    }

    /**
     * The kept answer first (when useCache), then the network's, which is kept in turn.
     */
    private void cached(final Class<?> rowClass, boolean useCache, final String url, final IDataRequestListener listener) {
        // Set only when a non-empty kept copy was shown, so a later network failure stays silent
        // instead of replacing that copy with an error.
        boolean fromCache = false;
        if (useCache) {
            Object row = Util.find(fdb, rowClass, url);
            // Reads the data column of whichever row type came back; a null row or any other type
            // leaves data null and the cache unused.
            String data = row instanceof DBDetailBean ? ((DBDetailBean) row).getData()
                    : row instanceof DBListBean ? ((DBListBean) row).getData() : null;
            if (!TextUtils.isEmpty(data)) {
                fromCache = true;
                // false marks the kept copy, and the network's answer follows through
                // loadSuccess(response, true), so a cache hit followed by a good answer calls the
                // listener twice.
                listener.loadSuccess(data, false);
            }
        }
        // A final copy for the anonymous Answer, which cannot read the non-final fromCache.
        final boolean hadCache = fromCache;
        request(url, new Answer() {
            @Override
            public void ok(String response) {
                // Only detail rows are checked; a list answer is saved and delivered whatever it
                // holds.
                if (rowClass == DBDetailBean.class && !ValidateHelper.isHogeValidData(mContext, response)) {
                    fail(response); // the server's error answer (an unknown id): no detail
                    return;
                }
                // Saved before delivery, so the next call with the same url and useCache finds
                // this answer.
                Util.save(fdb, rowClass, response, url);
                listener.loadSuccess(response, true);
            }

            @Override
            public void fail(String error) {
                // With a kept copy already shown, the failure is swallowed; otherwise loadFailure
                // is called with no reason, since the error text is dropped.
                if (!hadCache) {
                    listener.loadFailure();
                }
            }
        });
    }

    /**
     * No database here: each answer ends in one loadSuccess(response, true) or one loadFailure.
     */
    private void plain(String url, final IDataRequestListener listener) {
        request(url, new Answer() {
            @Override
            public void ok(String response) {
                listener.loadSuccess(response, true);
            }

            @Override
            public void fail(String error) {
                listener.loadFailure();
            }
        });
    }

    /**
     * For listeners that take one string. A failure gives next(""), so an empty answer and a
     * failed request look the same, and a null listener simply drops the result.
     */
    private void common(String url, final ICommonRequestListenter listener) {
        request(url, new Answer() {
            @Override
            public void ok(String response) {
                if (listener != null) {
                    listener.next(response);
                }
            }

            @Override
            public void fail(String error) {
                if (listener != null) {
                    listener.next("");
                }
            }
        });
    }

    /**
     * Reads a count from an answer. A top-level array counts its elements, so "[{},{}]" gives 2.
     * An object uses the first of its keys found: an array value gives its length, so
     * {"data":[1,2,3]} gives 3, and any other value is read as an int by JsonUtil. Empty text,
     * text that fails to parse, or an object with none of the keys gives 0.
     */
    private static int count(String response) {
        if (TextUtils.isEmpty(response)) {
            return 0;
        }
        try {
            String t = response.trim();
            if (t.startsWith("[")) {
                return new JSONArray(t).length();
            }
            JSONObject obj = new JSONObject(t);
            // Order matters: {"count":5,"data":[1,2]} gives 5, not 2.
            for (String key : new String[]{"count", "total", "comment_num", "data"}) {
                if (obj.has(key)) {
                    JSONArray arr = obj.optJSONArray(key);
                    return arr != null ? arr.length() : JsonUtil.parseIntJsonBykey(obj, key);
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * A failure reports 0, the same as an answer with no comments, so each answer ends in exactly
     * one onNext call.
     */
    private void commentCount(String url, final ICommentCountListener listener) {
        request(url, new Answer() {
            @Override
            public void ok(String response) {
                listener.onNext(count(response));
            }

            @Override
            public void fail(String error) {
                listener.onNext(0);
            }
        });
    }

    @Override
    public void getDetailDataOutDB(String url, IDataRequestListener listener) {
        plain(url, listener);
    }

    @Override
    public void getDetailData(String url, IDataRequestListener listener) {
        // Detail reads the kept copy first; getPhotoDetailData does the same.
        cached(DBDetailBean.class, true, url, listener);
    }

    @Override
    public void getVideoDetailData(String url, IDataRequestListener listener, boolean isAuth) {
        plain(url, listener);
    }

    @Override
    public void getThirdpartyContentStatistics(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void cancelPraiseAction(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void loadPariseInfo(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void praiseAction(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void loadDiggInfo(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void diggOfLogin(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    /**
     * Like common() but for the multi-parameter listener, and without the null check, so the
     * listener here must not be null.
     */
    @Override
    public void getPariseNumData(String url, final IMultiParamsRequestListenter listener) {
        request(url, new Answer() {
            @Override
            public void ok(String response) {
                listener.next(response);
            }

            @Override
            public void fail(String error) {
                listener.next("");
            }
        });
    }

    @Override
    public void rewardOfLogin(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void getPhotoDetailData(String url, IDataRequestListener listener) {
        cached(DBDetailBean.class, true, url, listener);
    }

    @Override
    public void getAutoCommentData(String url, final IAutoCommentListListener listener) {
        request(url, new Answer() {
            @Override
            public void ok(String response) {
                // JsonUtil turns the answer into AutoCommentBean objects; a failure gives an empty
                // list rather than null.
                listener.onResult(JsonUtil.getJsonList(response, AutoCommentBean.class));
            }

            @Override
            public void fail(String error) {
                listener.onResult(new java.util.ArrayList<AutoCommentBean>());
            }
        });
    }

    @Override
    public void getCommentList(String url, NewsDetailBean newsDetailBean, String currentTag,
                               final ICommentListListener listener) {
        request(url, new Answer() {
            @Override
            public void ok(String response) {
                // A failure sends an empty list, which the listener cannot tell apart from a page
                // with no comments.
                listener.onNext(JsonUtil.getCommentBeanList(response));
            }

            @Override
            public void fail(String error) {
                listener.onNext(new java.util.ArrayList<com.zenbefen.android.factory.bean.CommentBean>());
            }
        });
    }

    @Override
    public void getHotCommentList(NewsDetailBean newsDetailBean, String url, String uniqueId, String currentTag,
                                  String position, boolean isPull, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void getMoreChildCommentList(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void commentZanAction(NewsDetailBean newsDetailBean, String url, String columnId, String uniqueId,
                                 ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void getAboutNews(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }

    @Override
    public void getCommentCount(String url, NewsDetailBean newsDetailBean, String uniqueId, boolean isHot,
                                ICommentCountListener listener) {
        commentCount(url, listener);
    }

    @Override
    public void getCommentCount(String url, PhotosBean photosBean, String uniqueId, ICommentCountListener listener) {
        commentCount(url, listener);
    }

    @Override
    public void getContents(String url, IDataRequestListener listener) {
        // This list always reads the kept copy first. getColumn_contents and getNewsRelateData let
        // the caller skip it with useCache false; the network answer is then the only result, and
        // it is still saved.
        cached(DBListBean.class, true, url, listener);
    }

    @Override
    public void getColumn_contents(boolean useCache, String url, IDataRequestListener listener) {
        cached(DBListBean.class, useCache, url, listener);
    }

    @Override
    public void getCommentList(String id, String url, String uniqueId, IDataRequestListener listener) {
        plain(url, listener);
    }

    @Override
    public void getNewsRelateData(boolean useCache, String url, IDataRequestListener listener) {
        cached(DBListBean.class, useCache, url, listener);
    }

    @Override
    public void getPhotoRelateData(String url, ICommonRequestListenter listener) {
        common(url, listener);
    }
}
