package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ICommentDataView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a content's comments and their count for a view.
 */
public class CommentPresenter {
    private final Activity activity;
    private final ICommentDataView view;

    public CommentPresenter(Activity activity, ICommentDataView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The count of the content's comments; the view gets it as text (nothing when it can't be read).
     */
    public void getCommentCount(String contentId, String appUniqueId) {
        Map<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("contentid", contentId);
        params.put("app_uniqueid", appUniqueId);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        new CommentCountProcessor().getCommentCount(activity, url, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CommentCountProcessor.COMMENT_COUNT && msg.arg1 > -1 && view != null) {
                    view.setCommentCount(String.valueOf(msg.arg1));
                }
            }
        });
    }

    /**
     * The content's comments; the view gets the list (empty when they can't be loaded).
     */
    public void loadCommentList(String contentId, String moduleId, String bundleId) {
        Map<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("contentid", contentId);
        params.put("mod_uniqueid", moduleId);
        params.put("app_uniqueid", bundleId);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (view != null) {
                    view.showCommentList(JsonUtil.getCommentBeanList(response));
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (view != null) {
                    view.showCommentList(new ArrayList<CommentBean>());
                }
            }
        });
    }
}
