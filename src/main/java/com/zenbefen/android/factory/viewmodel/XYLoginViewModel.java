package com.zenbefen.android.factory.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenbefen.android.factory.bean.XYSnsCheckBindResult;
import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member service's third-party accounts ("userInfo/xy_sns_list", "userInfo/xy_sns_check_bind"
 * and "userInfo/xy_sns_unbind" of the api map): the platforms offered, binding a platform's
 * token to the member, and unbinding one. The answers are {"error_code", "error_message",
 * "result"}; a failure is shown as a toast.
 */
public class XYLoginViewModel extends AndroidViewModel {
    private final MutableLiveData<List<XYSnsItem>> snsListLiveData = new MutableLiveData<>();
    private final MutableLiveData<XYSnsCheckBindResult> snsCheckBindPhoneLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> unbindThirdLiveData = new MutableLiveData<>();

    public XYLoginViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<XYSnsItem>> getSnsListLiveData() {
        return snsListLiveData;
    }

    public LiveData<XYSnsCheckBindResult> getSnsCheckBindPhoneLiveData() {
        return snsCheckBindPhoneLiveData;
    }

    public LiveData<String> getUnbindThirdLiveData() {
        return unbindThirdLiveData;
    }

    /**
     * Loads the platforms offered ("config_key" and "config_title" of each).
     */
    public void getThirdPlat() {
        request("userInfo/xy_sns_list", new HashMap<String, Object>(), new Answer() {
            @Override
            void onResult(Object result) {
                List<XYSnsItem> items = new ArrayList<>();
                JSONArray array = result instanceof JSONArray ? (JSONArray) result : null;
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    XYSnsItem item = new XYSnsItem();
                    item.setConfig_key(obj.optString("config_key"));
                    item.setConfig_title(obj.optString("config_title"));
                    items.add(item);
                }
                snsListLiveData.setValue(items);
            }
        });
    }

    /**
     * Binds the platform's token (with its extra fields) to the member.
     */
    public void checkSnsBindPhone(String sns, String token, Map<String, String> extra) {
        HashMap<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("sns", sns);
        params.put("token", token);
        request("userInfo/xy_sns_check_bind", params, new Answer() {
            @Override
            void onResult(Object result) {
                snsCheckBindPhoneLiveData.setValue(new XYSnsCheckBindResult());
            }
        });
    }

    /**
     * Unbinds the platform; its mark goes to the unbind live data when done.
     */
    public void unbindThird(final String mark) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sns", mark);
        request("userInfo/xy_sns_unbind", params, new Answer() {
            @Override
            void onResult(Object result) {
                unbindThirdLiveData.setValue(mark);
            }
        });
    }

    private abstract static class Answer {
        abstract void onResult(Object result);
    }

    private void request(String apiKey, HashMap<String, Object> params, final Answer answer) {
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, apiKey);
        DataRequestUtil.getInstance(getApplication()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("error_code", "0");
                    if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
                        ToastUtil.showToast(getApplication(), obj.optString("error_message"));
                        return;
                    }
                    answer.onResult(obj.opt("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ToastUtil.showToast(getApplication(), error);
            }
        }, params);
    }
}
