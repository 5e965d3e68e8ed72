package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * The member account flows of the login screens (login, verification codes, binding, password)
 * over the member api ("userInfo/..." of the configuration), and the state of their buttons.
 * Each flow answers its listener with the answer's data (a UserBean after a login), or a
 * message when it failed.
 */
public class MobileLoginUtil implements IMobileLoginUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final int COUNT_DOWN = 60;
    /** Toast of a form sent without its verification code. */
    public static final String TIP_EMPTY_CODE = "请输入验证码";

    public interface IMobileLogin {
        void callBack(Object data);
    }

    private final Activity activity;
    private final int type;
    private String password;
    private CountDownTimer timer;
    private int disableColor;
    private int btnCorner = -1;

    private MobileLoginUtil(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public static MobileLoginUtil getInstance(Activity activity, int type) {
        return new MobileLoginUtil(activity, type);
    }

    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb, int type) {
        return new MobileLoginUtil(activity, type);
    }

    // ---------- requests ----------

    private String url(String key) {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/" + key);
    }

    /**
     * Posts the parameters; the listener gets the answer's data, or the error message (a
     * String starting with "error:") when the answer is an error.
     */
    private void post(String key, HashMap<String, Object> params, final IMobileLogin listener) {
        DataRequestUtil.getInstance(activity).post(url(key), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String error = errorOf(response);
                if (error != null) {
                    CustomToast.showToast(activity, error);
                    if (listener != null) {
                        listener.callBack("error:" + error);
                    }
                    return;
                }
                if (listener != null) {
                    listener.callBack(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(activity, "网络错误，请稍后再试");
                if (listener != null) {
                    listener.callBack("error:" + error);
                }
            }
        }, params);
    }

    /**
     * The listener as the screens read a check's answer: null when it failed.
     */
    private static IMobileLogin nullOnError(final IMobileLogin listener) {
        return new IMobileLogin() {
            @Override
            public void callBack(Object data) {
                if (listener != null) {
                    listener.callBack(failed(data) ? null : data);
                }
            }
        };
    }

    /**
     * The listener as the bind screens read it: told only when the answer is no error (whose message
     * is shown).
     */
    private static IMobileLogin onSuccess(final IMobileLogin listener) {
        return new IMobileLogin() {
            @Override
            public void callBack(Object data) {
                if (listener != null && !failed(data)) {
                    listener.callBack(data);
                }
            }
        };
    }

    /** Whether the answer that post hands on is an error ("error:" and its message). */
    private static boolean failed(Object data) {
        return data instanceof String && ((String) data).startsWith("error:");
    }

    private static String errorOf(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String code = JsonUtil.parseJsonBykey(obj, "ErrorCode");
            if (TextUtils.isEmpty(code)) {
                code = JsonUtil.parseJsonBykey(obj, "error_code");
            }
            if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
                String msg = JsonUtil.parseJsonBykey(obj, "ErrorText");
                return TextUtils.isEmpty(msg) ? JsonUtil.parseJsonBykey(obj, "error_message") : msg;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static HashMap<String, Object> params(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put(String.valueOf(kv[i]), kv[i + 1]);
            }
        }
        return map;
    }

    private static void plat(HashMap<String, Object> map, BindPlatBean plat) {
        if (plat != null) {
            map.put("type", plat.getType());
            map.put("platform_id", plat.getPlatform_id());
        }
    }

    // ---------- flows ----------

    @Override
    public void getLoginPlat(IMobileLogin listener) {
        post("m_plant", params(), listener);
    }

    @Override
    public void getValidatePlat(String param, final IMobileLogin listener) {
        // the caller lists the platforms bound to the account, and closes on null (an error)
        post("m_check_mobile_bind", params("member_name", param), new IMobileLogin() {
            @Override
            public void callBack(Object data) {
                String response = (String) data;
                listener.callBack(response == null || failed(response) ? null
                        : JsonUtil.getJsonList(response, BindPlatBean.class));
            }
        });
    }

    @Override
    public void getUserInfo(final IMobileLogin listener) {
        MemberManager.getUserInfo(activity, new com.zenbefen.android.factory.interfaces.LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                if (listener != null) {
                    listener.callBack(bean);
                }
            }

            @Override
            public void error() {
                if (listener != null) {
                    listener.callBack(null);
                }
            }
        });
    }

    /** Whether the email is well formed; when it isn't, says so. */
    @Override
    public boolean judgeEmail(String email) {
        return judged(!TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches(), "请输入正确的邮箱");
    }

    /** Whether the mobile is well formed; when it isn't, says so. */
    @Override
    public boolean judgeMobile(String mobile) {
        return judged(CheckUtil.checkPHONE(mobile), "请输入正确的手机号");
    }

    private boolean judged(boolean right, String tip) {
        if (!right) {
            CustomToast.showToast(activity, tip);
        }
        return right;
    }

    @Override
    public void sendMobileCode(String mobile, int checkParam, BindPlatBean platBean, IMobileLogin listener,
                               TextView counter) {
        sendMobileCode(mobile, checkParam, platBean, listener, counter, null);
    }

    @Override
    public void sendMobileCode(String mobile, int checkParam, BindPlatBean platBean, IMobileLogin listener,
                               TextView counter, String validateCode) {
        if (!judgeMobile(mobile)) {
            return;
        }
        HashMap<String, Object> p = params("mobile", mobile, "type", String.valueOf(checkParam), "verifycode",
                validateCode);
        plat(p, platBean);
        countDown(counter);
        post("m_mobile_sendcode", p, listener);
    }

    @Override
    public void sendMobileCode2(String mobile, int checkParam, BindPlatBean platBean, IMobileLogin listener,
                                TextView counter, String accessCode, String activityId) {
        HashMap<String, Object> p = params("mobile", mobile, "type", String.valueOf(checkParam), "access_code",
                accessCode, "activity_id", activityId);
        plat(p, platBean);
        countDown(counter);
        post("m_mobile_sendcode", p, listener);
    }

    @Override
    public void sendMobileCode3(String mobile, int checkParam, BindPlatBean platBean, IMobileLogin listener,
                                TextView counter, String accessCode, String accessToken, String account,
                                String passwd) {
        HashMap<String, Object> p = params("mobile", mobile, "type", String.valueOf(checkParam), "access_code",
                accessCode, "access_token", accessToken, "member_name", account, "password", passwd);
        plat(p, platBean);
        countDown(counter);
        post("m_mobile_sendcode", p, listener);
    }

    /**
     * Counts the seconds until a new code may be asked for on the counter.
     */
    private void countDown(final TextView counter) {
        if (counter == null) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        final CharSequence label = counter.getText();
        counter.setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                counter.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                counter.setEnabled(true);
                counter.setText(label);
            }
        }.start();
    }

    @Override
    public void resetPassword(String newPassword, String validate, BindPlatBean platBean, IMobileLogin listener) {
        // the screens pass the new password first, and the account's bound mobile in platBean
        HashMap<String, Object> p = params("mobile_verifycode", validate, "password", newPassword);
        plat(p, platBean);
        if (platBean != null) {
            p.put("mobile", platBean.getPlatform_id());
            p.put("member_name", platBean.getMember_name());
        }
        post("m_reset_password", p, nullOnError(listener));
    }

    /**
     * Whether the password breaks the configured password rule (attrs/userPasswordRule "1"): at least
     * two of letters, digits and symbols, 8 to 20 long.
     */
    public static boolean breaksPasswordRule(String pwd) {
        return TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userPasswordRule", "0")) && !pwd.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{8,20}$");
    }

    /**
     * Makes the account of the mobile (or email) whose code was checked, with its password; the
     * listener gets the new member, or null when it was refused.
     */
    public void register(String mobile, String email, String code, String password, IMobileLogin listener) {
        HashMap<String, Object> p = params("mobile", mobile, "email", email, "mobile_verifycode", code);
        p.putAll(LoginEncryptUtil.registerEncrypt(mobile != null ? mobile : email, password));
        post("m_register", p, nullOnError(listener));
    }

    @Override
    public void onValidateCodeAction(String mobile, String validate, String password, int param,
                                     IMobileLogin listener) {
        onValidateCodeAction(mobile, validate, password, param, null, listener);
    }

    @Override
    public void onValidateCodeAction(String mobile, String validate, String password, int param,
                                     BindPlatBean platBean, IMobileLogin listener) {
        // the screens pass the mobile, or the email as validate, and the code as password
        HashMap<String, Object> p = params("mobile", mobile, "email", validate, "password", password,
                "type", String.valueOf(param));
        plat(p, platBean);
        post("m_check_verifycode", p, nullOnError(listener));
    }

    @Override
    public void sendEmailCode(String email, int checkParam, boolean needCheck, TextView counter, BindPlatBean platBean) {
        if (TextUtils.isEmpty(email) && platBean != null) { // no email given: the chosen channel's
            email = platBean.getPlatform_id();
        }
        if (needCheck && !judgeEmail(email)) {
            return;
        }
        HashMap<String, Object> p = params("email", email, "type", String.valueOf(checkParam));
        plat(p, platBean);
        countDown(counter);
        post("m_sendcode", p, null);
    }

    @Override
    public void onBindAction(String account, String platform, String code, IMobileLogin listener) {
        // the screens pass the mobile (or email) first, then its platform (shouji or email), then its code
        boolean email = "email".equals(platform);
        post(email ? "m_bind" : "m_bind_mobile", params(email ? "email" : "mobile", account, "mobile_verifycode", code),
                onSuccess(listener));
    }

    @Override
    public void onBindAction(String platform, String mobile, String email, String password, IMobileLogin listener) {
        post("m_bind", params("platform", platform, "mobile", mobile, "email", email, "password", password), listener);
    }

    @Override
    public void onBindAction(String platform, String mobile, String email, String password, String thirdValidate,
                             IMobileLogin listener) {
        post("m_bind", params("platform", platform, "mobile", mobile, "email", email, "password", password,
                "verifycode", thirdValidate), listener);
    }

    /**
     * Binds a third-party account (its id on the platform, the platform, avatar and nick name, and
     * the platform's token when given) to the signed-in member.
     */
    public void onBindAction(String uid, String type, String avatar, String name, IMobileLogin listener,
                             ThirdBean third) {
        HashMap<String, Object> p = params("platform_id", uid, "type", type, "avatar_url", avatar, "nick_name", name);
        if (third != null) {
            p.putAll(params("openid", third.getOpenid(), "oauth2_access_token", third.getAccess_token(),
                    "oauth2_expires_in", third.getExpires_in(), "oauth2_refresh_token", third.getRefresh_token(),
                    "unionid", third.getUnionid()));
        }
        post("m_bind", p, listener);
    }

    /**
     * Logs in with account and password; on success the member's session is kept.
     */
    @Override
    public void onLoginAction(String account, String passwrod) {
        if (!valideJudge(account, passwrod)) {
            return;
        }
        post("m_login", params("member_name", account, "password", passwrod), new IMobileLogin() {
            @Override
            public void callBack(Object data) {
                if (data instanceof String && !failed(data)) {
                    UserBean bean = JsonUtil.getSettingBean((String) data);
                    if (bean != null) {
                        MemberManager.onUserLogin(activity, bean);
                        activity.finish();
                    }
                }
            }
        });
    }

    @Override
    public void onMobileRebindAction(String mobile, String validate, IMobileLogin listener) {
        post("m_mobile_rebind", params("mobile", mobile, "mobile_verifycode", validate), onSuccess(listener));
    }

    @Override
    public void onEmailRebindAction(String email, String validate, IMobileLogin listener) {
        post("m_bind", params("email", email, "verifycode", validate), onSuccess(listener));
    }

    @Override
    public void getIndentifyImg(IMobileLogin listener) {
        post("m_verify", params(), listener);
    }

    /**
     * The verification picture at the address (blocking; called off the main thread).
     */
    @Override
    public Bitmap getIdentifyBitmap(String codeImgUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(codeImgUrl).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean valideJudge(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            CustomToast.showToast(activity, "请输入账号");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            CustomToast.showToast(activity, "请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public void checkBind(String account, String password, final IMobileLogin listener) {
        // the screens ask with a mobile (account) or an email (second), and read "0" as free,
        // "errorResponse" as a failed check and the account itself as taken: the answer lists every
        // way of the member it names, so it is taken only when one of them is that account
        final String asked = account != null ? account : password;
        post("m_check_mobile_bind", params("member_name", asked), new IMobileLogin() {
            @Override
            public void callBack(Object data) {
                String response = (String) data;
                if (listener == null) {
                    return;
                }
                if (response == null || failed(response)) {
                    listener.callBack("errorResponse");
                    return;
                }
                for (BindPlatBean plat : JsonUtil.getJsonList(response, BindPlatBean.class)) {
                    if (TextUtils.equals(asked, plat.getPlatform_id())) {
                        listener.callBack(asked);
                        return;
                    }
                }
                listener.callBack("0");
            }
        });
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onUnbindAction(String platform, String userName, IMobileLogin listener) {
        post("m_force_cancel_bind", params("platform", platform, "member_name", userName), onSuccess(listener));
    }

    // ---------- buttons ----------

    public void enableButton(View button, boolean enable) {
        if (button != null) {
            button.setEnabled(enable);
            if (disableColor != 0) {
                ThemeUtil.setSolideBg(button, enable ? Variable.MAIN_COLOR : disableColor, corner(button));
            } else {
                button.setAlpha(enable ? 1f : 0.5f);
            }
        }
    }

    /**
     * Colour of a disabled button (filled in it by enableButton and enableSendCode, text of
     * enableSendCodeNoBg); 0 keeps the dimmed button.
     */
    public void setDisableColor(int disableColor) {
        this.disableColor = disableColor;
    }

    /**
     * Corner (px) of the filled buttons; below 0 the default 4 dp.
     */
    public void setBtnCorner(int btnCorner) {
        this.btnCorner = btnCorner;
    }

    private float corner(View view) {
        return btnCorner >= 0 ? btnCorner : view.getResources().getDisplayMetrics().density * 4;
    }

    /**
     * The send-code button filled with the app colour while enabled, with the disabled colour
     * (grey when none was set) otherwise.
     */
    public void enableSendCode(TextView view, boolean enable) {
        if (view != null) {
            view.setEnabled(enable);
            ThemeUtil.setSolideBg(view, enable ? Variable.MAIN_COLOR
                    : (disableColor != 0 ? disableColor : Color.LTGRAY), corner(view));
        }
    }

    /**
     * The send-code text in the app colour while enabled, in the disabled colour (grey when none
     * was set) otherwise; its background stays.
     */
    public void enableSendCodeNoBg(TextView view, boolean enable) {
        if (view != null) {
            view.setEnabled(enable);
            view.setTextColor(enable ? Variable.MAIN_COLOR : (disableColor != 0 ? disableColor : Color.LTGRAY));
        }
    }

    /**
     * Enables the button while every edit has text.
     */
    public void listenEditView(final View button, final EditText... edits) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean all = true;
                for (EditText e : edits) {
                    all &= e != null && !TextUtils.isEmpty(e.getText());
                }
                enableButton(button, all);
            }
        };
        for (EditText e : edits) {
            if (e != null) {
                e.addTextChangedListener(watcher);
            }
        }
    }

    /**
     * Enables the button while the protocol is checked (or selected) and every edit has text.
     */
    public void listenEditView(final View button, final View protocol, final EditText... edits) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean all = protocol == null || (protocol instanceof CompoundButton
                        ? ((CompoundButton) protocol).isChecked() : protocol.isSelected());
                for (EditText e : edits) {
                    all &= e != null && !TextUtils.isEmpty(e.getText());
                }
                enableButton(button, all);
            }
        };
        for (EditText e : edits) {
            if (e != null) {
                e.addTextChangedListener(watcher);
            }
        }
    }

    /**
     * Enables the button while the protocol is checked (or selected) and both edits have text.
     */
    public void checkBtnState(View button, View protocol, EditText name, EditText password) {
        boolean checked = protocol == null || (protocol instanceof CompoundButton ? ((CompoundButton) protocol).isChecked()
                : protocol.isSelected());
        boolean ok = checked && name != null && !TextUtils.isEmpty(name.getText())
                && password != null && !TextUtils.isEmpty(password.getText());
        enableButton(button, ok);
    }

    public void setSolideBg(View view, int color) {
        ThemeUtil.setSolideBg(view, color, view == null ? 0 : view.getResources().getDisplayMetrics().density * 4);
    }

    public void setStrokeBg(View view, int color) {
        ThemeUtil.setStrokeBg(view, color, view == null ? 0 : view.getResources().getDisplayMetrics().density * 4);
    }

    public void destory() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
