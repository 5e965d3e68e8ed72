/*
 * Reports views of news articles and photo sets to the publish/click API. Both onClickAction
 * overloads send the item's id, source id, app, module and column ids and title as URL parameters.
 * The article overload also passes the raw response to its listener and forwards the returned
 * click_num through sendClickNumEvent, which posts it on the event bus for the Flutter side. The
 * photo overload sends the request and ignores the response.
 */
package com.zenbefen.android.factory.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsRequestUtil {

    public interface NewsRequestListener {
        void next(Object data);
    }

    private HGLNet.ErrorResponseListener errorResponseListener;

    public static void onClickAction(final NewsDetailBean mNewsDetailBean, final ICommonRequestListenter listenter) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mNewsDetailBean.getId());
        params.put("content_fromid", mNewsDetailBean.getContent_fromid());
        params.put("app_uniqueid", mNewsDetailBean.getBundle_id());
        params.put("mod_uniqueid", mNewsDetailBean.getModule_id());
        params.put("column_id", mNewsDetailBean.getColumn_id());
        params.put("title", mNewsDetailBean.getTitle());
        String api_click_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/click", params);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(api_click_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // The listener only sees a non-empty response, but parsing is tried anyway; an
                // empty or non-JSON body throws, the catch logs it, and no click event is posted.
                if (listenter != null && !TextUtils.isEmpty(s)) {
                    listenter.next(s);
                }
                try {
                    JSONObject mJsonObject = new JSONObject(s);
                    String click_num = JsonUtil.parseJsonBykey(mJsonObject, "click_num");
                    // Parsing happens after the listener call, so the listener runs even when
                    // click_num cannot be read.
                    sendClickNumEvent(mNewsDetailBean.getId(), click_num);//告诉flutter新的点击量
                } catch (JSONException jsonParseException) {
                    jsonParseException.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Fire and forget: no success or error listener is given, so failures go unnoticed.
     */
    public static void onClickAction(final PhotosBean mPhotosBean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mPhotosBean.getId());
        params.put("content_fromid", mPhotosBean.getContent_fromid());
        params.put("app_uniqueid", mPhotosBean.getBundle_id());
        params.put("mod_uniqueid", mPhotosBean.getModule_id());
        params.put("column_id", mPhotosBean.getColumn_id());
        params.put("title", mPhotosBean.getTitle());
        String api_click_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/click", params);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(api_click_url, null, null);
    }

    /**
     * Packs the article id and new count into a Bundle under the id key and
     * Constants.DETAIL_CLICK_NUM, matching what the Flutter bridge reads for
     * ACTION_EVENT_BUS_TO_FLUTTER_CLICKS.
     */
    public static void sendClickNumEvent(String id, String click_num) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);//文章id
        bundle.putString(Constants.DETAIL_CLICK_NUM, click_num);//点击量
        EventUtil.getInstance().post(Constants.ACTION_EVENT_BUS_TO_FLUTTER_CLICKS, bundle);
    }
}
