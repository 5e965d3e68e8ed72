/*
 * Callbacks from the video detail presenter to its screen: the detail page loaded (with its JSON,
 * parsed bean and whether it came from cache) or failed, praise set or cancelled and the praise
 * state to show, the comment count, and pages of related items, past programmes and hot and
 * ordinary comments, with their failures.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The video detail screen as its presenter sees it.
 */
public interface IVideoDetailView {

    void showFailurePage();

    void showSuccessPage(JSONObject json, VideoDetailBean detail, boolean readCache);

    void praiseSuccess();

    void canclePraiseSuccess();

    void setDataToPraiseView(String value, String isPraise);

    void setCommentCount(int commentCount);

    void loadRelateNewsSuccess(ArrayList<VideoDetailBean> list, boolean isRefresh, boolean readCache);

    void loadRelateNewsFailure(boolean isRefresh);

    void loadPastProgrameSuccess(ArrayList<VideoDetailBean> list);

    void loadPastProgrameFailure();

    void loadCommentSuccess(ArrayList<CommentBean> list, boolean isRefresh);

    void loadHotCommentSuccess(ArrayList<CommentBean> list, boolean isRefresh);
}
