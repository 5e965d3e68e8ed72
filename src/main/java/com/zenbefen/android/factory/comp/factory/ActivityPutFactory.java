/*
 * Fetches the activity placements configured for a scene and, on success, builds one view per
 * placement and adds it to the given RelativeLayout. The request goes out asynchronously. Its
 * success handler validates and parses the response, and show picks a view class per item through
 * getViewByEntryShowType. Failures at any step are only logged, so callers get no result or error
 * back.
 */
package com.zenbefen.android.factory.comp.factory;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.comp.constrant.Api;
import com.zenbefen.android.factory.comp.constrant.Constrants;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.comp.utils.RedPacketUtil;
import com.zenbefen.android.factory.comp.view.DialogStyleView;
import com.zenbefen.android.factory.comp.view.FloatImageStyleView;
import com.zenbefen.android.factory.comp.view.HGActivityPutView;
import com.zenbefen.android.factory.comp.view.RedPacketStyleView;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

public class ActivityPutFactory {


    private static final String TAG = "ActivityPutFactory";

    public static void request(final Context context, final String sign, String contentId, String scene, final RelativeLayout viewGroup) {
        // A missing config entry yields "", which the other overload rejects with a log.
        request(context, sign, ConfigureUtils.getMultiValue(ConfigureUtils.config_map,Api.KEY_ACTIVITY_PUT_URL,""), contentId, scene, viewGroup);
    }


    /**
     * An empty scene or URL stops before any network call. With scene "news" and content id "12",
     * the resolved URL gains "&scene=news&content_id=12"; an empty content id adds nothing.
     */
    public static void request(final Context context, final String sign, String request_url, String contentId, String scene, final RelativeLayout viewGroup) {
        if (TextUtils.isEmpty(scene)) {
            LogUtil.e(TAG, "scene is empty");
            return;
        }

        if (TextUtils.isEmpty(request_url)) {
            LogUtil.e(TAG, "api url is empty");
            return;
        }

        String url = ConfigureUtils.getUrl(request_url) + "&" + Api.KEY_SCENE + "=" + scene;

        if (!TextUtils.isEmpty(contentId)) {
            url = url + "&" + Api.KEY_CONTENT_ID + "=" + contentId;
        }

        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // 请求是否成功
                if (!ValidateHelper.isValidData(context, response, false)) {
                    LogUtil.e(TAG, "response is inValid");
                    return;
                }
                // Any exception from parsing, or from building and adding views, is caught here
                // and logged at info level, so a partly shown list is possible.
                try {
                    ArrayList<ActivityPutInfo> activityPutInfos = JSON.parseObject(response, new TypeReference<ArrayList<ActivityPutInfo>>() {
                    });
                    if (ListUtils.isEmpty(activityPutInfos)) return;
                    show(context, sign, viewGroup, activityPutInfos);
                    LogUtil.i(TAG, "request success");
                } catch (Exception e) {
                    LogUtil.i(TAG, "request error and error is " + e.getMessage());
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                LogUtil.e(TAG, "request error and error is " + errorMessage);
            }
        });
    }

    private static HGActivityPutView getViewByEntryShowType(Context context, String sign, ActivityPutInfo activityPutInfo) {
        HGActivityPutView view = null;
        // A null entry show type throws here, and the request handler's catch absorbs it; an
        // unrecognised type returns null, which show skips. For in_screen,
        // RedPacketUtil.checkRedPacket on the link chooses between the red packet view and the
        // dialog view.
        switch (activityPutInfo.getEntryShowType()) {
            case Constrants.ENTRY_SHOW_TYPE_INSCREEN:
                if (RedPacketUtil.checkRedPacket(activityPutInfo.getLink())) {
                    view = new RedPacketStyleView(context, sign);
                } else {
                    view = new DialogStyleView(context, sign);
                }
                break;
            case Constrants.ENTRY_SHOW_TYPE_SUSPENSION:
                view = new FloatImageStyleView(context, sign);
                break;
        }
        return view;
    }

    private static void show(Context context, String sign, RelativeLayout viewGroup, ArrayList<ActivityPutInfo> activityPutInfos) {
        HGActivityPutView mView = null;
        for (ActivityPutInfo activityPutInfo : activityPutInfos) {
            HGActivityPutView temp=null;
            // 如果是浮层展示，此处只取第一个
            if (TextUtils.equals(activityPutInfo.getEntryShowType(), Constrants.ENTRY_SHOW_TYPE_SUSPENSION)) {
                if(mView==null){
                    mView=getViewByEntryShowType(context,sign,activityPutInfo);
                }
                temp=mView;
            }else {
                // 如果是弹窗，全部展示
                temp=getViewByEntryShowType(context,sign,activityPutInfo);
            }
            if ( temp== null) continue;
            // An item with no image still gets its view added, just without content.
            if(activityPutInfo.getImage()!=null){
                temp.showContent(activityPutInfo);
            }
            // The check keeps the shared floating view from being added again on later suspension
            // items.
            if (viewGroup.indexOfChild( temp) == -1) {
                if(temp!=null) {
                    temp.setLocation();
                    viewGroup.addView( temp, temp.getPutLayoutParams());
                }
            }
        }
    }
}
