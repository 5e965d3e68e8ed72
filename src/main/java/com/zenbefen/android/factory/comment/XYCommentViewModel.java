/*
 * Fetches, counts and posts comments for one content item. Each public call builds a string map of
 * form fields and hands it to request, with an Answer. request adds the user token, posts to the
 * URL from the api map and unwraps the JSON envelope. It then calls either onResult with the
 * "result" object, which may be null, or onError with a message. Results reach observers only
 * through MutableLiveData: list pages go to the given or default list live data, and failures to
 * an error live data. Creation outcomes go to createCommentLiveData, and count failures are
 * dropped.
 */
package com.zenbefen.android.factory.comment;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.XYBaseRespDefault;
import com.zenbefen.android.factory.comment.bean.XYCommentCountParam;
import com.zenbefen.android.factory.comment.bean.XYCommentListParam;
import com.zenbefen.android.factory.comment.bean.XYCommentListResult;
import com.zenbefen.android.factory.comment.bean.XYCreateCommentParam;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The comments of a content in the member comment service ("userInfo/xy_comment_list",
 * "userInfo/xy_comment_count" and "userInfo/xy_comment_create" of the api map): its list page,
 * its count, and a new comment. The answers are {"error_code", "error_message", "result"}.
 */
public class XYCommentViewModel extends ViewModel {
    /**
     * Default target of the one-argument getCommentList; callers may pass their own live data to
     * keep several lists apart.
     */
    private final MutableLiveData<XYCommentListResult> commentListLiveData = new MutableLiveData<>();
    /**
     * Shared failure sink for the list calls that don't pass their own error live data.
     */
    private final MutableLiveData<String> commentListErrorLiveData = new MutableLiveData<>();
    /**
     * Receives both outcomes of createComment, since success and failure each set only the
     * error_message text.
     */
    private final MutableLiveData<XYBaseRespDefault> createCommentLiveData = new MutableLiveData<>();

    public LiveData<XYCommentListResult> getCommentListLiveData() {
        return commentListLiveData;
    }

    public LiveData<String> getCommentListErrorLiveData() {
        return commentListErrorLiveData;
    }

    public LiveData<XYBaseRespDefault> getCreateCommentLiveData() {
        return createCommentLiveData;
    }

    /**
     * Uses both default live data, so the result and any error message land on the getters'
     * objects.
     */
    public void getCommentList(XYCommentListParam param) {
        getCommentList(param, commentListLiveData);
    }

    /**
     * Loads the page of comments into the live data; a failure goes to the error live data.
     */
    public void getCommentList(XYCommentListParam param, final MutableLiveData<XYCommentListResult> liveData) {
        getCommentList(param, liveData, commentListErrorLiveData);
    }

    /**
     * Loads the page of comments into the live data; a failure (its message) goes to the given
     * error live data.
     */
    public void getCommentList(final XYCommentListParam param, final MutableLiveData<XYCommentListResult> liveData,
                               final MutableLiveData<String> errorLiveData) {
        // All four fields are sent as strings; the int page becomes its decimal text, so page 2 is
        // sent as "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("source_type", param.getSourceType());
        params.put("data_id", param.getDataId());
        params.put("source", param.getSource());
        params.put("page", String.valueOf(param.getPage()));
        // onResult may get null when the envelope has no "result" object, so every read below
        // checks for it.
        request("userInfo/xy_comment_list", params, new Answer() {
            @Override
            void onResult(JSONObject result) {
                XYCommentListResult listResult = new XYCommentListResult();
                List<CommentBean> beans = new ArrayList<>();
                // A missing or non-array "data" gives an empty page, not an error.
                JSONArray data = result == null ? null : result.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        // Entries that are not JSON objects, or that JsonUtil turns into null, are
                        // skipped, so the list can be shorter than the array.
                        CommentBean bean = item == null ? null : JsonUtil.getJsonBean(item.toString(), CommentBean.class);
                        if (bean != null) {
                            beans.add(bean);
                        }
                    }
                }
                listResult.setOldBeans(beans);
                XYCommentListResult.PageInfo pageInfo = new XYCommentListResult.PageInfo();
                JSONObject page = result == null ? null : result.optJSONObject("page_info");
                // The page number comes from page_info when present. Otherwise it is the page
                // asked for: a request for page 3 with no page_info reports current_page 3.
                pageInfo.setCurrent_page(page != null ? page.optInt("current_page", param.getPage()) : param.getPage());
                listResult.setPage_info(pageInfo);
                liveData.setValue(listResult);
            }

            @Override
            void onError(String message) {
                errorLiveData.setValue(message);
            }
        });
    }

    /**
     * Loads the number of comments (as text) into the live data.
     */
    public void getCommentCount(XYCommentCountParam param, final MutableLiveData<String> liveData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_type", param.getSourceType());
        params.put("data_id", param.getDataId());
        params.put("source", param.getSource());
        request("userInfo/xy_comment_count", params, new Answer() {
            @Override
            void onResult(JSONObject result) {
                // A missing result or missing "count" both yield "0". The count is passed on as
                // text, not parsed.
                liveData.setValue(result == null ? "0" : result.optString("count", "0"));
            }

            // Count failures are ignored: the live data keeps its previous value.
            @Override
            void onError(String message) {
            }
        });
    }

    /**
     * Posts the comment; the answer (its message) goes to the create live data.
     */
    public void createComment(XYCreateCommentParam param) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", param.getContent());
        params.put("type", param.getType());
        params.put("source_type", param.getSourceType());
        params.put("data_id", param.getDataId());
        params.put("source", param.getSource());
        // Target id and title are sent only when a target is set; otherwise those fields are
        // absent from the form.
        if (param.getTargetContent() != null) {
            params.put("target_id", param.getTargetContent().getId());
            params.put("target_title", param.getTargetContent().getTitle());
        }
        request("userInfo/xy_comment_create", params, new Answer() {
            @Override
            void onResult(JSONObject result) {
                XYBaseRespDefault resp = new XYBaseRespDefault();
                // On success the message is taken from result.message, or "" when the result or
                // the field is missing.
                resp.setError_message(result == null ? "" : result.optString("message", ""));
                createCommentLiveData.setValue(resp);
            }

            @Override
            void onError(String message) {
                // On failure the message is the server's error_message, the network error text or
                // an exception message, whichever path failed.
                XYBaseRespDefault resp = new XYBaseRespDefault();
                resp.setError_message(message);
                createCommentLiveData.setValue(resp);
            }
        });
    }

    /**
     * Callback pair for request. Each path through request calls exactly one of the two methods,
     * once.
     */
    private abstract static class Answer {
        abstract void onResult(JSONObject result);

        abstract void onError(String message);
    }

    private void request(String apiKey, HashMap<String, String> params, final Answer answer) {
        // The fields are copied into an Object-valued map so the token can be added without
        // changing the caller's map.
        HashMap<String, Object> body = new HashMap<>(params);
        body.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, apiKey);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing error_code counts as "0", i.e. success. Any other non-empty value,
                    // such as "1001", routes error_message to onError and skips the result.
                    String code = obj.optString("error_code", "0");
                    if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
                        answer.onError(obj.optString("error_message"));
                        return;
                    }
                    // This call sits inside the try, so an exception thrown while building a
                    // result is also reported through onError.
                    answer.onResult(obj.optJSONObject("result"));
                } catch (Exception e) {
                    // Malformed JSON ends here; the exception's message may be null.
                    answer.onError(e.getMessage());
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                answer.onError(error);
            }
        }, body);
    }
}
