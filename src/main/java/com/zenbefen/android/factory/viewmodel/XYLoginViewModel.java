package com.zenbefen.android.factory.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.XYSnsCheckBindResult;
import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member service's accounts: the third-party accounts ("userInfo/xy_sns_list",
 * "userInfo/xy_sns_check_bind" and "userInfo/xy_sns_unbind" of the api map: the platforms offered,
 * binding a platform's token to the member, and unbinding one), and the login screens' flows
 * (sign-in, mobile code, member details, password reset, binding a mobile) with their click
 * reports. The answers are {"error_code", "error_message", "result"}; a failure is shown as a
 * toast.
 * <p>
 * The sign-in answers are the Kotlin XYLoginResult, which this class (built before the Kotlin
 * files) can't name: its login, getMemberInfo and bindPhoneForThird with their live data are
 * declared beside the login screens (XYLoginViewModelLogin.kt) over signIn, requestMemberInfo,
 * registerMobileForThird and resultLiveData.
 */
public class XYLoginViewModel extends AndroidViewModel {
    private final MutableLiveData<List<XYSnsItem>> snsListLiveData = new MutableLiveData<>();
    private final MutableLiveData<XYSnsCheckBindResult> snsCheckBindPhoneLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> unbindThirdLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mobileCodeCountDownLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resetPswLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> resetPswErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> changeBindPhoneLiveData = new MutableLiveData<>();
    private final HashMap<String, MutableLiveData<?>> resultLiveData = new HashMap<>();
    private CountDownTimer countDownTimer;

    /** Seconds before another code may be asked for. */
    private static final int CODE_COUNT_DOWN = 60;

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
     * Seconds left before another code may be asked for: from 60 after a code was sent, down to 0.
     */
    public LiveData<Integer> getMobileCodeCountDownLiveData() {
        return mobileCodeCountDownLiveData;
    }

    /** Whether the password was reset. */
    public LiveData<Boolean> getResetPswLiveData() {
        return resetPswLiveData;
    }

    /** The message of a failed password reset. */
    public LiveData<String> getResetPswErrorLiveData() {
        return resetPswErrorLiveData;
    }

    /** Whether the member's mobile was changed. */
    public LiveData<Boolean> getChangeBindPhoneLiveData() {
        return changeBindPhoneLiveData;
    }

    /**
     * The live data of the named answer, made on first use; its type is the caller's (the login
     * screens' Kotlin login result).
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> resultLiveData(String name) {
        MutableLiveData<?> data = resultLiveData.get(name);
        if (data == null) {
            data = new MutableLiveData<T>();
            resultLiveData.put(name, data);
        }
        return (MutableLiveData<T>) data;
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
                XYSnsCheckBindResult checkResult = new XYSnsCheckBindResult();
                if (result instanceof JSONObject) {
                    JSONObject obj = (JSONObject) result;
                    checkResult.setOpenid(obj.optString("openid"));
                    checkResult.setToken_type(obj.optString("token_type"));
                    checkResult.setAccess_token(obj.optString("access_token"));
                }
                snsCheckBindPhoneLiveData.setValue(checkResult);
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

    /**
     * Asks the member service to send a code to the mobile; once it is sent the count down runs.
     */
    public void sendMobileCode(String mobile) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        request(UserInfoConstants.XY_MOBILE_CODE, params, new Answer() {
            @Override
            void onResult(Object result) {
                startCountDown();
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mobileCodeCountDownLiveData.setValue(CODE_COUNT_DOWN);
        countDownTimer = new CountDownTimer(CODE_COUNT_DOWN * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mobileCodeCountDownLiveData.setValue((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                mobileCodeCountDownLiveData.setValue(0);
            }
        }.start();
    }

    /**
     * Answer of a member-service request: the whole answer, or null when the request failed
     * (an error answer is shown as a toast and given too).
     */
    public interface Reply {
        void onReply(JSONObject answer);
    }

    /**
     * Signs in with the account (mobile or name) and its password or code; the answer's "result"
     * holds the member's token.
     */
    public void signIn(String account, String password, Reply reply) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_name", account);
        params.put("password", password);
        post(UserInfoConstants.XY_SIGN_IN, params, reply);
    }

    /**
     * The member's details for the token: kept as the logged-in member and given to the listener
     * (its error when they can't be had).
     */
    public void requestMemberInfo(final String tokenType, final String accessToken, final LoadUserInfoListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token_type", tokenType);
        params.put("access_token", accessToken);
        post(UserInfoConstants.XY_MEMBER_INFO, params, new Reply() {
            @Override
            public void onReply(JSONObject answer) {
                Object result = answer == null || !isDone(answer) ? null : answer.opt("result");
                UserBean bean = result == null ? null : JsonUtil.getSettingBean(result.toString());
                if (bean == null) {
                    listener.error();
                    return;
                }
                bean.setAccess_token(accessToken);
                Variable.SETTING_XY_USER_TOKEN = accessToken;
                MemberManager.onUserLogin(getApplication(), bean);
                listener.success(bean);
            }
        });
    }

    /**
     * Registers the mobile (with its code) for the third-party account of the openid; the
     * answer's "result" holds the member's token.
     */
    public void registerMobileForThird(String mobile, String code, String openid, Reply reply) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("openid", openid);
        post(UserInfoConstants.XY_SNS_REGISTER, params, reply);
    }

    /**
     * Resets the password (type "1": a forgotten one, else a change) with the mobile's code.
     */
    public void resetPsw(String type, String mobile, String code, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        post(UserInfoConstants.XY_RESET_PSW, params, new Reply() {
            @Override
            public void onReply(JSONObject answer) {
                if (answer != null && isDone(answer)) {
                    resetPswLiveData.setValue(true);
                    return;
                }
                resetPswErrorLiveData.setValue(answer == null ? null : answer.optString("error_message"));
                resetPswLiveData.setValue(false);
            }
        });
    }

    /**
     * Changes the member's mobile to this one (with its code).
     */
    public void changeBindPhone(String mobile, String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("mobile_verifycode", code);
        post(UserInfoConstants.m_mobile_rebind, params, new Reply() {
            @Override
            public void onReply(JSONObject answer) {
                changeBindPhoneLiveData.setValue(answer != null && isDone(answer));
            }
        });
    }

    // ---------- click reports ----------

    public void reportForgetPwdClick(EventTrackNameUtil.EventTrackPageTag pageTag) {
        report(pageTag, "忘记密码", null);
    }

    public void reportSwitchToPwdLoginClick(EventTrackNameUtil.EventTrackPageTag pageTag) {
        report(pageTag, "切换密码登录", null);
    }

    public void reportSwitchToCodeLoginClick(EventTrackNameUtil.EventTrackPageTag pageTag) {
        report(pageTag, "切换验证码登录", null);
    }

    public void reportVerifyCodeLoginClick(EventTrackNameUtil.EventTrackPageTag pageTag) {
        report(pageTag, "验证码登录", null);
    }

    public void reportPwdLoginClick(EventTrackNameUtil.EventTrackPageTag pageTag) {
        report(pageTag, "密码登录", null);
    }

    public void reportThirdLoginClick(EventTrackNameUtil.EventTrackPageTag pageTag, String loginType) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("data_login_type", loginType);
        report(pageTag, "第三方登录", extra);
    }

    public void reportConfirmBindClick(EventTrackNameUtil.EventTrackPageTag pageTag, String loginType, String moduleId, String sign) {
        report(pageTag, "确认绑定", bindParams(loginType, moduleId, sign));
    }

    public void reportBindSuccess(EventTrackNameUtil.EventTrackPageTag pageTag, String loginType, String moduleId, String sign) {
        report(pageTag, "绑定成功", bindParams(loginType, moduleId, sign));
    }

    public void reportBindFail(EventTrackNameUtil.EventTrackPageTag pageTag, String loginType, String moduleId, String sign, String reason) {
        HashMap<String, Object> extra = bindParams(loginType, moduleId, sign);
        extra.put("data_fail_reason", reason);
        report(pageTag, "绑定失败", extra);
    }

    private static HashMap<String, Object> bindParams(String loginType, String moduleId, String sign) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("data_login_type", loginType);
        extra.put("module_id", moduleId);
        extra.put("data_module_sign", sign);
        return extra;
    }

    /**
     * Sends a click report of the page with the title and the extra fields.
     */
    private void report(EventTrackNameUtil.EventTrackPageTag pageTag, String title, HashMap<String, Object> extra) {
        HashMap<String, Object> params = NewsReportDataUtil.getAppInfos(getApplication());
        params.put("event_page_tag", pageTag);
        params.put("op_type", EventTrackNameUtil.EventTrackOpType.click.name());
        params.put("data_title", title);
        if (extra != null) {
            params.putAll(extra);
        }
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private static boolean isDone(JSONObject answer) {
        String code = answer.optString("error_code", "0");
        return TextUtils.isEmpty(code) || "0".equals(code);
    }

    /**
     * Posts to the member service; the reply gets the whole answer (an error answer is shown as a
     * toast first), or null when the request failed.
     */
    private void post(String apiKey, HashMap<String, Object> params, final Reply reply) {
        if (!params.containsKey("access_token")) {
            params.put("access_token", Variable.SETTING_USER_TOKEN);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, apiKey);
        DataRequestUtil.getInstance(getApplication()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                JSONObject answer;
                try {
                    answer = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply.onReply(null);
                    return;
                }
                if (!isDone(answer)) {
                    ToastUtil.showToast(getApplication(), answer.optString("error_message"));
                }
                reply.onReply(answer);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ToastUtil.showToast(getApplication(), error);
                reply.onReply(null);
            }
        }, params);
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
