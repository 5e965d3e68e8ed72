/*
 * Fetches the tab module list from the server and replaces the shared ConfigureUtils.mAppFloatList
 * with it, then tells an optional listener whether it worked. The request goes through
 * DataRequestUtil; the success callback validates and parses the JSON, while the error callback
 * and any parse exception both report failure.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

import org.json.JSONObject;

public class SwithTabbarFloatUtil {
    public interface HandleTabFloatListener{
        void tabFloatSuccess();
        void tabFloatError();
    }
    public static void getSwithTabFloatData(final Context mContext, final HandleTabFloatListener tabFloatListener){
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/tab_module");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Data rejected by ValidateHelper ends here without calling either listener
                // method.
                if (!ValidateHelper.isValidData(mContext, s)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(s);
                    // This is a substring test on the raw text; if "module" appears but is not a
                    // top-level array key, getJSONArray throws and the catch reports an error.
                    // Without the substring, neither listener method is called.
                    if (s.contains("module")) {
                        List<ModuleBean> temp = JsonUtil.parseModuleList(json.getJSONArray("module"));
                        // Parsing finishes before the clear, so a parse failure leaves the
                        // previous list intact.
                        ConfigureUtils.mAppFloatList.clear();
                        ConfigureUtils.mAppFloatList.addAll(temp);
                        if(tabFloatListener != null){
                            tabFloatListener.tabFloatSuccess();
                        }
                    }
                } catch (Exception e) {
                    if(tabFloatListener != null){
                        tabFloatListener.tabFloatError();
                    }
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if(tabFloatListener != null){
                    tabFloatListener.tabFloatError();
                }
            }
        });
    }
}
