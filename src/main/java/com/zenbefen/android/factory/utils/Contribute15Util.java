/*
 * Navigation and like actions for the Contribute style-15 module. Each goTo helper joins the
 * module sign with a fixed page name and passes ids in a Bundle. praiseAction calls the
 * contribute_support API and then toasts and broadcasts a ContributePraiseEvent for the result.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ContributePraiseEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

import org.json.JSONObject;

public class Contribute15Util {

    /**
     * 跳转用户主页
     */
    public static void goToUserPage(Context context, String sign, String uid){
        Bundle bundle = new Bundle();
        // The user page reads the id under the key "member_id", while the detail page uses "id".
        bundle.putString("member_id", uid);
        Go2Util.goTo(context, Go2Util.join(sign, "ModContributeStyle15Mine",null), null,
                null,bundle);
    }

    /**
     * 跳转编辑页
     */
    public static void goToEdit(Context context, String sign){
        Go2Util.goTo(context, Go2Util.join(sign, "ModContributeStyle15Edit",null),
                "","",null);
    }

    /**
     * 跳转详情页
     */
    public static void goToDetail(Context context, String sign, String articleId){
        Bundle bundle = new Bundle();
        bundle.putString("id", articleId);
        Go2Util.goTo(context, Go2Util.join(sign, "ModContributeStyle15Detail", null),
                "","",bundle);
    }

    /**
     * 点赞
     */
    public static void praiseAction(final Context context, final String sign, final String contentId, Map<String, String> api_data){
        String praise = ConfigureUtils.getUrl(api_data, "contribute_support");
        // Assumes the configured URL already has a query string, since the parameter is appended
        // with "&".
        praise = praise + "&content_id=" + contentId;
        DataRequestUtil.getInstance(context).request(praise, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The body is parsed only after ValidateHelper accepts it; JSON errors are printed
                // and ignored.
                if (ValidateHelper.isHogeValidData(context, result)) {
                    try {
                        String data = new JSONObject(result).getString("data");
                        // "liked" means the like was added, so the event carries praise true;
                        // "canceled" carries false. Any other value shows nothing and posts no
                        // event.
                        if (!TextUtils.isEmpty(data) && TextUtils.equals("liked", data)) {
                            ToastUtil.showToast(context, "点赞成功");
                            ContributePraiseEvent event = new ContributePraiseEvent();
                            event.setId(contentId);
                            event.setPraise(true);
                            // Posted under the module sign with the action "success_praise", so
                            // only subscribers of this sign receive it.
                            EventUtil.getInstance().post(sign, "success_praise", event);
                        } else if (!TextUtils.isEmpty(data) && TextUtils.equals("canceled", data)) {
                            ToastUtil.showToast(context, "取消点赞成功");
                            ContributePraiseEvent event = new ContributePraiseEvent();
                            event.setId(contentId);
                            event.setPraise(false);
                            EventUtil.getInstance().post(sign, "success_praise", event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }
}
