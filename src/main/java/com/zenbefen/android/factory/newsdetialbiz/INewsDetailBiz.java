/*
 * Declares the operations behind a news detail screen: loading article, video and photo details,
 * praise and digg actions, comment lists and counts, and related content. Every method returns
 * void and takes a listener as its last parameter, so results come back through callbacks rather
 * than return values. Most calls are keyed by a string id, column id or index.
 */
package com.zenbefen.android.factory.newsdetialbiz;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IAutoCommentListListener;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommentListListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;

public interface INewsDetailBiz {
    public void getDetailDataOutDB(String id, IDataRequestListener listener);

    public void getDetailData(String id, IDataRequestListener listener);

    /**
     * The isAuth flag is the only thing that sets this call apart from the plain detail request
     * above.
     */
    public void getVideoDetailData(String id, IDataRequestListener listener, boolean isAuth);

    public void getThirdpartyContentStatistics(String id, ICommonRequestListenter listener);

    public void cancelPraiseAction(String id, ICommonRequestListenter listener);

    public void loadPariseInfo(String id, ICommonRequestListenter listener);

    public void praiseAction(String id, ICommonRequestListenter listener);

    public void loadDiggInfo(String id, ICommonRequestListenter listener);

    public void diggOfLogin(String id, ICommonRequestListenter listener);

    public void getPariseNumData(String id, IMultiParamsRequestListenter listener);

    public void rewardOfLogin(String id, ICommonRequestListenter listener);

    public void getPhotoDetailData(String id, IDataRequestListener listener);

    public void getAutoCommentData(String column_id, IAutoCommentListListener listener);

    /**
     * This overload and the one taking an offset string are told apart only by their parameter
     * types, so callers must pass the exact types to pick a listener kind.
     */
    public void getCommentList(String column_id, NewsDetailBean newsDetailBean, String currentTag, ICommentListListener listener);

    /**
     * The isPull flag and the position and currentTag strings are handed to the implementation as
     * they are; this interface puts no rule on their values.
     */
    public void getHotCommentList(NewsDetailBean newsDetailBean, String column_id, String uniqueId, String currentTag, String position, boolean isPull, ICommonRequestListenter listener);

    public void getMoreChildCommentList(String commentId, ICommonRequestListenter listener);

    public void commentZanAction(NewsDetailBean newsDetailBean, String comment_id, String column_id, String uniqueId, ICommonRequestListenter listener);

    public void getAboutNews(String uniqueId, ICommonRequestListenter listener);

    /**
     * This overload takes a NewsDetailBean plus an isHot flag, while the next one takes a
     * PhotosBean; both report through ICommentCountListener.
     */
    public void getCommentCount(String column_id, NewsDetailBean newsDetailBean, String uniqueId, boolean isHot, ICommentCountListener listener);

    public void getCommentCount(String column_id, PhotosBean photosBean, String uniqueId, ICommentCountListener listener);

    public void getContents(String mIndex, IDataRequestListener listener);

    /**
     * The useCache flag here and in getNewsRelateData lets the caller choose whether cached data
     * may be used.
     */
    public void getColumn_contents(boolean useCache, String mIndex, IDataRequestListener listener);

    public void getCommentList(String column_id, String offset, String uniqueId, IDataRequestListener listener);

    public void getNewsRelateData(boolean useCache, String mIndex, IDataRequestListener listener);

    public void getPhotoRelateData(String mIndex, ICommonRequestListenter listener);
}
