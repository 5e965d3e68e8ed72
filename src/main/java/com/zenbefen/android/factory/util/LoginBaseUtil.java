/*
 * Gathers login helpers: logout teardown, opening the login page, screen-capture protection, login
 * statistics, a password-strength meter, phone masking and a verification prompt. loginOut is the
 * long path. It stops background work and deletes stored users, resets preference counters and
 * ends third-party sessions, then reports the event and clears tokens and config lists. Last, it
 * may reopen login and notify the caller. checkPswSecurity grades input through checkPswLevel and
 * keeps the last grade in a static field, so the progress drawable is rebuilt only when the grade
 * changes.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.fileupload.SingleFileUploadService;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.lib.HGQQLogin;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LoginBaseUtil {
    //退出登录
    public static void loginOut(final Context mContext, boolean is_show_real_toast, final LoginOutListener mLoginOutExtraActionListener) {
        AutoOperationUtil.getInstance().turnOffSwitches();
        SingleFileUploadService.stopUpload(mContext);

        //清空用户数据库
        Util.getFinalDb().deleteByWhere(UserBean.class, null);
        // Resets the message count, the first-in and read flags and the user-center counters to
        // their logged-out values. It also marks the cookie store to be cleared.
        SharedPreferenceService sp = SharedPreferenceService.getInstance(mContext);
        sp.put("MSGNUM", 0);
        sp.put("MSGCHECKED", true);
        sp.put("ISFIRSTIN", true);
        sp.put("READALL", true);// 清除已读记录
        sp.put("usercenter11_my_comment_num", 0);
        sp.put("usercenter11_my_contribute_num", 0);
        sp.put("usercenter11_my_publish_num", 0);
        sp.put(Constants.SP_USER_COOKIE_CLEAR, true);

        if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE)) {
            if ("sina".equals(Variable.SETTING_USER_TYPE)) {
            }
        }
        //清除QQ保留的信息
        if (TextUtils.equals(LoginConstant._QQ, Variable.SETTING_USER_TYPE)) {
            HGQQLogin.logout(mContext, ThirdPlatVariable.TENCENT_ZONE_APP_ID);
        }

        //用户退出有赞清除缓存
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class clazz = Class.forName("com.zenbefen.android.factory.youzan.CompYouZanUtil");
                    Method method = clazz.getMethod("userLogout", new Class[]{Context.class});
                    // userLogout is called as a static method, hence the null receiver.
                    method.invoke(null, new Object[]{mContext});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //用户统计，退出登录
        Map dict_parms = NewsReportDataUtil.getMenuClickParams(mContext, StatsContentType.user_logout.getValue(), "",
                "退出登录");
        // The logout report is built and sent before the token and user info are cleared below.
        HGLNewsReport.sendNewsReportWithDict(dict_parms);

        MemberManager.clearUserToken();
        MemberManager.clearUserInfo();
        Util.logoutQRCode(mContext);

        // The common report params are rebuilt after the clear, so they carry whatever
        // getUserToken returns now, not the old token.
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("Member-User-Authorization", MemberManager.getUserToken());
        HGLNewsReport.updateCommonParams(commonParams);
        //是否能清空更多tab
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabBarInteractiveModelStyle", "0"))) {
            ConfigureUtils.mAppFloatList.clear();
        }
        ConfigureUtils.mauthorityList.clear();
        if (is_show_real_toast) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.user_exit_success));
        }
        // When startAppLoginFirst is "1", the login page is opened after logout. This happens
        // before loginOutSuccess, so the caller's listener runs after login has been launched.
        String loginAction = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", "");
        Variable.user_name = "";
        Variable.pwd = "";
        SubscribeActionUtil.clear();

        // Tells EventUtil subscribers that the authority params are no longer valid.
        EventUtil.getInstance().post("", "AUTHORITY_PRMS_FAIL", "");

        if (TextUtils.equals("1", loginAction)) {
            goLogin(mContext);
        }
        if (mLoginOutExtraActionListener != null) {
            mLoginOutExtraActionListener.loginOutSuccess();
        }
        DataRequestUtil.getInstance(mContext).addCommonConfigers();
    }

    /**
     * Opens login under the sign "sign". On success, the context handed back goes home only if it
     * implements HomeEvent. Cancel does nothing.
     */
    public static void goLogin(Context mContext) {
        LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context mContext) {
                if (mContext instanceof HomeEvent) {
                    ((HomeEvent) mContext).toHome();
                }
            }

            @Override
            public void onLoginCancel(Context mContext) {

            }
        });
    }

    /**
     * A null window is ignored. FLAG_SECURE is added or cleared only when the current flags differ
     * from the request, so repeated calls with the same value leave the window attributes
     * untouched.
     */
    public static void setWindowSecure(Window window, boolean windowSecure) {
        if (window == null) return;
        if (windowSecure) {
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) return;
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                return;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void sendStatisticsUserInfo(UserBean userInfo, String loginPlat, String loginWay) {
        if (userInfo == null)
            return;
        String last_login_time = userInfo.getLastLoginTime();
        if (!TextUtils.isEmpty(last_login_time)) {
            // The stored last login time is treated as seconds and multiplied by 1000 before
            // formatting. For example, "5" becomes 5000 ms. An empty value is sent as an empty
            // string.
            last_login_time = DataConvertUtil.timestampToString(ConvertUtils.toLong(last_login_time) * 1000, "yyyy-MM-dd HH:mm:ss");
        } else {
            last_login_time = "";
        }
        HashMap<String, Object> yiChunParams = NewsReportExtraUtil.getYiChunUserInfoParams(userInfo.getSite_id(), userInfo.getId(),
                Util.getDeviceToken(BaseApplication.getInstance()), userInfo.getSex(), userInfo.getBirthday(), userInfo.getIp(),
                userInfo.getIp(), userInfo.getMobile(), "android", "",
                userInfo.getAddress(), last_login_time, "", "");

        // Extra data is set only for a non-empty map. The success login report is sent either way.
        if (yiChunParams != null && yiChunParams.size() > 0) {
            HGLNewsReport.setExtraDatas(yiChunParams);
        }

        Map logindata = NewsReportDataUtil.getLoginParams(loginPlat, loginWay, "success");
        HGLNewsReport.sendNewsReportWithDict(logindata);
    }

    public static void sendStatisticsLoginFail(String loginPlat, String loginWay, String msg) {
        // Sends the same login report as a success, but with msg in the result slot where success
        // passes "success".
        Map logindata = NewsReportDataUtil.getLoginParams(loginPlat, loginWay, msg);
        HGLNewsReport.sendNewsReportWithDict(logindata);
    }

    /**
     * Levels 1 to 3 drive both the bar fill (30, 60, 90) and the label text.
     */
    private static final int PSW_SECURITY_LEVEL_LOW = 1;
    private static final int PSW_SECURITY_LEVEL_MID = 2;
    private static final int PSW_SECURITY_LEVEL_HIGH = 3;
    /**
     * Starts at -1, which matches no level, so the first check always builds a drawable. Being
     * static, it is shared by all calls, whichever ProgressBar is passed.
     */
    private static int lastPswLevel = -1;

    public static void checkPswSecurity(Context mContext, String pswStr, ProgressBar level_prg, TextView level_text) {
        // An empty password leaves the bar and the label as they were.
        if (TextUtils.isEmpty(pswStr)) return;
        int pswlevel = checkPswLevel(pswStr);
        GradientDrawable gradientDrawableBackground = null;
        GradientDrawable gradientDrawableProgress = null;
        // checkPswLevel only returns 1, 2 or 3, so one branch below always replaces these
        // defaults.
        int progress = 30;
        int progress_bg = ContextCompat.getColor(mContext, R.color.login_psw_level_low);
        if (pswlevel == PSW_SECURITY_LEVEL_LOW) {
            progress = 30;
            progress_bg = ContextCompat.getColor(mContext, R.color.login_psw_level_low);
        } else if (pswlevel == PSW_SECURITY_LEVEL_MID) {
            progress = 60;
            progress_bg = ContextCompat.getColor(mContext, R.color.login_psw_level_mid);
        } else if (pswlevel == PSW_SECURITY_LEVEL_HIGH) {
            progress = 90;
            progress_bg = ContextCompat.getColor(mContext, R.color.login_psw_level_high);
        }
        // The bar's drawable and fill are set only when the level differs from the last one
        // recorded. Otherwise the bar keeps its current fill.
        if (level_prg != null && pswlevel != lastPswLevel) {
            gradientDrawableBackground = new GradientDrawable();
            gradientDrawableBackground.setCornerRadius(15);
            gradientDrawableBackground.setColor(ContextCompat.getColor(mContext, R.color.login_psw_progress_bg));
            gradientDrawableProgress = new GradientDrawable();
            gradientDrawableProgress.setCornerRadius(15);
            gradientDrawableProgress.setColor(progress_bg);
            // The clip layer shows the coloured fill as a horizontal slice from the start edge.
            // The two ids let ProgressBar find the track layer and the fill layer.
            Drawable[] drawables = new Drawable[]{gradientDrawableBackground, new ClipDrawable(gradientDrawableProgress, Gravity.START, ClipDrawable.HORIZONTAL)};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setId(0,android.R.id.background);
            layerDrawable.setId(1,android.R.id.progress);
            level_prg.setProgressDrawable(layerDrawable);
            level_prg.setProgress(progress);
            lastPswLevel = pswlevel;
        }

        if (level_text != null) {
            // Low, and any other value, falls to the default label.
            switch (pswlevel) {
                case PSW_SECURITY_LEVEL_HIGH:
                    level_text.setText("强");
                    break;
                case PSW_SECURITY_LEVEL_MID:
                    level_text.setText("中");
                    break;
                default:
                    level_text.setText("弱");
                    break;
            }
        }

    }

    /**
     * The patterns are tried in order, and the first match decides. Input that is only digits (or
     * empty), only letters, or only symbols is low. Input with no digit, input with only digits
     * and symbols, and input with only word characters are mid. What is left must hold a digit, a
     * letter or underscore, and a symbol, and that is high. For example, "abc" is low, "abc!" and
     * "abc123" are mid, and "a1!" is high. "a1_" is only mid, because underscore counts as a word
     * character.
     */
    public static int checkPswLevel(String content) {
        if (content.matches("\\d*")) {
            //低、纯数字
            return PSW_SECURITY_LEVEL_LOW;
        } else if (content.matches("[a-zA-Z]+")) {
            return PSW_SECURITY_LEVEL_LOW;
        } else if (content.matches("\\W+$")) {
            return PSW_SECURITY_LEVEL_LOW;
        } else if (content.matches("\\D*")) {
            return PSW_SECURITY_LEVEL_MID;
        } else if (content.matches("[\\d\\W]*")) {
            return PSW_SECURITY_LEVEL_MID;
        } else if (content.matches("\\w*")) {
            return PSW_SECURITY_LEVEL_MID;
        } else if (content.matches("[\\w\\W]*")) {
            return PSW_SECURITY_LEVEL_HIGH;
        }
        return PSW_SECURITY_LEVEL_LOW;
    }

    public static String telNumFormat(String phone) {
        // Input that fails CheckUtil.checkPHONE is returned unchanged.
        if (!CheckUtil.checkPHONE(phone)) return phone;
        // The middle four digits of the first 3+4+4 digit run are masked, so 12345678901 becomes
        // 123****8901.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * The privacy dialog is shown only when is_need_verify converts to true. Confirm reports true
     * and then opens the authentication module under the given sign. Cancel reports false. A null
     * user, or a flag that is not true, reports false right away. The callback may be null on
     * every path.
     */
    public static void checkVerify(final Context context, final String sign, UserBean userBean, final IVerifyUtil verifyCallback) {
        if (userBean != null && ConvertUtils.toBoolean(userBean.getIs_need_verify())) {
            // The link is the configured collect-user-info address (empty by default) followed by
            // the url_privacy string.
            String mPrivacyUrl = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/collect_user_info", "") + ResourceUtils.getString(R.string.url_privacy);
            PermissionBaseUtil.showPermissionPrivacy(context, ResourceUtils.getString(R.string.title_collect_user_info), mPrivacyUrl, "立即认证", "下次再说", 3, null, new PermissionBaseUtil.PermissionCallbck() {

                @Override
                public void confirm() {
                    if (verifyCallback!=null){
                        verifyCallback.onNext(true);
                    }
                    Go2Util.goTo(context, Go2Util.join(sign, "ModUserCenterAuthentication", null), "", "", null);
                }

                @Override
                public void cancle() {
                    if (verifyCallback!=null){
                        verifyCallback.onNext(false);
                    }
                }
            });
        } else {
            if (verifyCallback!=null){
                verifyCallback.onNext(false);
            }
        }
    }

    /**
     * onNext receives true only when the user chose to verify now.
     */
    public interface IVerifyUtil {
        void onNext(boolean isToNext);
    }
}
