/*
 * Creates the shortcut popup and loads its module list. getShortCutData requests the configured
 * publish/shortcut URL. A valid response is cached in FinalDb under that URL and its modules go to
 * the listener. On a request error, the cached response for the same URL is parsed instead. In
 * both paths the listener is skipped when the "module" content is empty or the JSON fails to
 * parse.
 */
package com.zenbefen.android.factory.views.func;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortCutUtil {

    public static IShortCutView getShortCutView(Context mContext, String style) {
        // Every style, including unknown ones, gives the style-2 layout. A null style throws
        // NullPointerException at the string switch.
        switch (style) {
            case "2":
                return new ShortCutStyle2Layout(mContext);
            default:
                return new ShortCutStyle2Layout(mContext);
        }
    }

    public static void getShortCutData(final Context mContext,final IShortCutListener cutListener) {
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/shortcut");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Invalid data returns without touching the cache or the listener.
                if(!ValidateHelper.isHogeValidData(mContext, data)){
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    String moduleContent = JsonUtil.parseJsonBykey(object, "module");
                    if(!TextUtils.isEmpty(moduleContent)){

                        ArrayList<ModuleBean> list=(ArrayList<ModuleBean>)JsonUtil.getModuleData(moduleContent,mContext);
                        // The full raw response is cached, not just the module part, and only
                        // after its modules parsed without error.
                        Util.save(Util.getFinalDb(), DBListBean.class, data, url);
                        if(null!=cutListener){
                            cutListener.next(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // With no cached row for this URL, the error path ends silently and the listener
                // is never called.
                DBListBean bean = Util.find(Util.getFinalDb(),DBListBean.class,url);
                if(null!=bean){
                    try {
                        JSONObject object = new JSONObject(bean.getData());
                        String moduleContent = JsonUtil.parseJsonBykey(object, "module");
                        if(!TextUtils.isEmpty(moduleContent)){
                            ArrayList<ModuleBean> list=(ArrayList<ModuleBean>)JsonUtil.getModuleData(moduleContent,mContext);
                            if(null!=cutListener){
                                cutListener.next(list);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
