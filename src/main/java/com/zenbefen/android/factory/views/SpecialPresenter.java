/*
 * Fetches a topic's data through DataRequestUtil and hands each result to an ISpecialView
 * callback. Each public method builds a URL from its api_data key plus query parameters and sends
 * one request. On success the body is parsed; an empty body, a parse exception or a null result
 * goes to the matching error callback, as does a network error. The content methods route a parsed
 * list by tag: tag 2 goes to the "more" callback, any other tag to the first-page callback.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialNewColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

/**
 * Loads a special (topic) page for its view: the detail (head slides), and its contents page by
 * page, from the old content api or the new column api. tag 1 is a first page, tag 2 the next.
 */
public class SpecialPresenter {

    private final ISpecialView view;
    private final FinalDb fdb;
    private final DataRequestUtil dataRequestUtil;
    private final Context context;
    private final Map<String, String> api_data;

    public SpecialPresenter(ISpecialView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context,
                            Map<String, String> api_data) {
        this.view = view;
        this.fdb = fdb;
        this.dataRequestUtil = dataRequestUtil;
        this.context = context;
        this.api_data = api_data;
    }

    public void getSpecialDetail(String id) {
        // The id is appended after an ampersand without URL encoding.
        String url = ConfigureUtils.getUrl(api_data, "special_detail") + "&id=" + id;
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                SpecialSlideBean bean = null;
                try {
                    // An empty body skips the parser. Parser exceptions are caught, so a malformed
                    // reply is reported through specialDetailError instead of being thrown from
                    // the response callback.
                    bean = TextUtils.isEmpty(response) ? null : SpecialListJsonUtil.getSpecialList(response);
                } catch (Exception e) {
                    bean = null;
                }
                if (bean != null) {
                    view.specialDetailSuccess(bean);
                } else {
                    view.specialDetailError();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.specialDetailError();
            }
        });
    }

    /**
     * limitColumnNum 1 keeps out multi-column contents, 2 keeps only them, 0 shows all.
     */
    public void getSpecialContent(String id, int offset, final int tag, int limitColumnNum) {
        // offset is sent as the paging position and limitColumnNum goes out as new_style; neither
        // is checked here.
        String url = ConfigureUtils.getUrl(api_data, "special_content") + "&column_id=" + id
                + "&offset=" + offset + "&new_style=" + limitColumnNum;
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<SpecialContent> contents = null;
                try {
                    contents = TextUtils.isEmpty(response) ? null : SpecialListJsonUtil.getSpecialContent(response);
                } catch (Exception e) {
                    contents = null;
                }
                // Only null counts as an error; an empty list reaches the success callbacks, so
                // the view must handle an empty page.
                if (contents == null) {
                    view.specialContentError();
                } else if (tag == 2) {
                    view.specialMoreContentSuceess(contents);
                } else {
                    view.specialContentSuccess(contents);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.specialContentError();
            }
        });
    }

    /**
     * Contents from the new column api.
     */
    public void getSpecialInfo(String id, final int tag) {
        // Unlike getSpecialContent this request carries no offset, so every tag fetches the same
        // list; only the callback chosen differs.
        String url = ConfigureUtils.getUrl(api_data, "special_column") + "&id=" + id;
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<SpecialNewColumnBean> list = null;
                try {
                    // Parsed as a JSON array of SpecialNewColumnBean; failures share
                    // specialContentError with the content request, so the view cannot tell the
                    // two apart.
                    list = TextUtils.isEmpty(response) ? null : JsonUtil.getJsonList(response, SpecialNewColumnBean.class);
                } catch (Exception e) {
                    list = null;
                }
                if (list == null) {
                    view.specialContentError();
                } else if (tag == 2) {
                    view.specialNewMoreContentSuceess(list);
                } else {
                    view.specialNewContentSuccess(list);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.specialContentError();
            }
        });
    }
}
