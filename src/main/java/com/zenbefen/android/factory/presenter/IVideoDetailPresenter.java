package com.zenbefen.android.factory.presenter;

import com.zenbefen.android.factory.bean.NewsDetailBean;

/**
 * What the video detail screen asks of its presenter: the detail, its related and column
 * contents, praises and the comment count.
 */
public interface IVideoDetailPresenter {
    void getDetailData(String url);

    void getVideoDetailData(String url, boolean needDB);

    void getRelateData(boolean isRefresh, boolean isEmpty, String url);

    void getPariseData(String url);

    void cancelPraiseAction(String url);

    void praiseAction(String url);

    void getCommentCount(String url, NewsDetailBean bean, String id);

    void getContents(String url, String id, boolean isNeedRevert);

    void getColumn_contents(boolean isRefresh, String url);
}
