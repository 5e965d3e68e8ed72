/*
 * Runs the login flow over DataRequestUtil requests and reports results through GetPlatListener
 * and LoginListener. getPlatData loads the login platform list, caches valid responses in FinalDb
 * and falls back to that cache when the request fails. onLoginAction posts credentials or
 * third-party data, and onLoginResult sends a ticket, to the same login endpoint. On a valid reply
 * each calls MemberManager.onUserLogin and then getUserInfo. getUserInfo fetches the member
 * profile, attaches the access token and only then calls loginSuccess, so success comes after two
 * requests. When getUserInfo receives login data, it passes that data to AuthenticationUtil on
 * every outcome.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginEncryptUtil;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

public class LoginBiz implements ILoginBiz {
    private FinalDb fdb;
    private Context mContext;
    private DataRequestUtil mDataRequestUtil;

    public LoginBiz(FinalDb fdb, DataRequestUtil dataRequestUtil, Context mContext) {
        this.fdb = fdb;
        this.mContext = mContext;
        this.mDataRequestUtil = dataRequestUtil;
    }

    @Override
    public void getPlatData(GetPlatListener platListener) {
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant");
        // The cached copy is read before the request so the error callback can fall back to it.
        final DBListBean listBean = Util.find(fdb, DBListBean.class, url);

        mDataRequestUtil.request(url,
                (result) -> {
                    // Only responses that pass validation are cached and passed on; otherwise the
                    // listener gets an empty string.
                    if (ValidateHelper.isHogeValidData(mContext, result, false)) {
                        Util.save(fdb, DBListBean.class, result,url);
                        platListener.initLoginPlat(result);
                        // Config is parsed only when the text contains "config", and parse errors
                        // are swallowed, so handlerPlatConfig is skipped while initLoginPlat has
                        // already run.
                        if(!TextUtils.isEmpty(result) && result.contains("config")){
                            try {
                                ArrayList<UserConfigBean> mConfigList = LoginJsonUtil.getSettingConfigList(result);
                                platListener.handlerPlatConfig(mConfigList);
                            }catch (Exception e){
                            }
                        }
                    } else {
                        platListener.initLoginPlat("");
                    }
                },
                (error) -> {

                    // On failure a toast appears only when offline. If no cached entry exists or
                    // it fails validation, neither listener method is called.
                    if(!Util.isConnected()){
                        showToast(mContext.getString(R.string.load_failure), 100);
                    }
                    if (listBean != null) {
                        String result = listBean.getData();
                        if (ValidateHelper.isValidData(mContext, result)) {
                            platListener.initLoginPlat(result);
                        }
                    }
                });
    }
    /**
     * Passes empty data, so no authentication step follows the profile fetch.
     */
    public void getUserInfo(final String access_token, final LoginListener listener){
        getUserInfo(access_token, listener,"");
    }
    /**
     * The listener may be null. Non-empty data, the raw login response, goes to
     * goLoginAuthentication after success, parse failure or request error alike.
     */
    public void getUserInfo(final String access_token, final LoginListener listener,final String data) {
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        mDataRequestUtil.request(url,
                (result) -> {
                    try {
                        // Throws on an empty list; the catch then reports loginFailure instead of
                        // loginSuccess.
                        UserBean bean = JsonUtil.getSettingList(result).get(0);
                        // The token from the login step is put on the profile bean before it is
                        // stored, so MemberManager keeps both.
                        bean.setAccess_token(access_token);
                        MemberManager.onUserInfoUpdate(mContext,bean);
                        if (listener != null) {
                            listener.loginSuccess(bean);
                        }
                        if(!TextUtils.isEmpty(data)){
                            AuthenticationUtil.goLoginAuthentication(mContext,data);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.loginFailure(mContext.getString(R.string.load_failure));
                        }
                        if(!TextUtils.isEmpty(data)){
                            AuthenticationUtil.goLoginAuthentication(mContext,data);
                        }
                    }
                },
                (error) -> {
                   if (listener != null) {
                       listener.loginFailure(mContext.getString(R.string.load_failure));
                   }
                   if(!TextUtils.isEmpty(data)){
                        AuthenticationUtil.goLoginAuthentication(mContext,data);
                   }
                });
    }
    @Override
    public void onLoginAction(final String userName, String password, UserBean bean, String uid, ThirdBean thirdBean, final LoginListener loginListener) {
        // When uid is non-empty this is a third-party login: userName and password carry the
        // nickname and avatar URL, and the bean's name gives type_name. The encrypted credentials
        // always come from userName and bean.getPassword(). bean must be non-null.
        String userType = bean.getName();
        HashMap<String, String> param = new HashMap<>();
        // Encrypted fields are merged only when present; a null or empty result sends no
        // credential fields.
        HashMap<String, String> re = LoginEncryptUtil.loginEncrypt(userName, bean.getPassword());
        if (re != null && re.size() > 0) {
            param.putAll(re);
        }

        if (!Util.isEmpty(bean.getCode())) {
            param.put("area_code", bean.getCode());
        }
        if (!TextUtils.isEmpty(bean.getMark())) {
            param.put("type", bean.getMark());
        }

        if (!TextUtils.isEmpty(Variable.TUISONG_INSTALLATIONID)) {
            param.put("client_id_android", Variable.TUISONG_INSTALLATIONID);
        }

        if (!TextUtils.isEmpty(uid)) {
            param.put("platform_id", uid);
            param.put("nick_name", userName);
            param.put("avatar_url", password);
            param.put("type_name", userType);
        }

        if (ThirdPlatVariable.isYouZanValid()) {
            param.put("client_id", ThirdPlatVariable.YOUZAN_APPID);
            param.put("client_secret", ThirdPlatVariable.YOUZAN_APPSECRET);
        }

        // Null third-party fields become empty strings, so each of the five oauth keys is posted
        // with a non-null value.
        if (thirdBean != null) {// 将第三方授权登录的数据上传

            if (thirdBean.getOpenid() == null) {
                thirdBean.setOpenid("");
            }
            if (thirdBean.getAccess_token() == null) {
                thirdBean.setAccess_token("");
            }
            if (thirdBean.getExpires_in() == null) {
                thirdBean.setExpires_in("");
            }
            if (thirdBean.getRefresh_token() == null) {
                thirdBean.setRefresh_token("");
            }
            if (thirdBean.getUnionid() == null) {
                thirdBean.setUnionid("");
            }

            param.put("openid", thirdBean.getOpenid());
            param.put("oauth2_access_token", thirdBean.getAccess_token());
            param.put("oauth2_expires_in", thirdBean.getExpires_in());
            param.put("oauth2_refresh_token", thirdBean.getRefresh_token());
            param.put("unionid", thirdBean.getUnionid());
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login");
        // The connection is checked after the params are built; offline, the listener gets
        // no_connection and no request is made.
        if (!Util.isConnected()) {
            loginListener.loginFailure(mContext.getString(R.string.no_connection));
            return;
        }
        mDataRequestUtil.post(url,
                (result) -> {
                    try {
                        if (ValidateHelper.isHogeValidData(mContext, result)) {
                            UserBean mBean = JsonUtil.getSettingList(result).get(0);
                            // YouZan tokens from the reply are copied into the global Variable
                            // fields. All stored YouZanBean rows are deleted before the new one is
                            // saved, so one row remains.
                            if (!Util.isEmpty(ThirdPlatVariable.YOUZAN_APPID) && !Util.isEmpty(ThirdPlatVariable.YOUZAN_APPSECRET)) {
                                YouZanBean tempBean = JsonUtil.getYouZanList(result).get(0);
                                if (tempBean != null) {
                                    Variable.YOUZAN_ACCESS_TOKEN = tempBean.getYouzan_access_token();
                                    Variable.YOUZAN_COOKIE_KEY = tempBean.getYouzan_cookie_key();
                                    Variable.YOUZAN_COOKIE_VALUE = tempBean.getYouzan_cookie_value();
                                    Variable.YOUZAN_OPEN_USER_ID = tempBean.getYouzan_open_user_id();
                                    Util.getFinalDb().deleteByWhere(YouZanBean.class, null);
                                    Util.getFinalDb().save(tempBean);
                                }
                            }
                            // The name is remembered only for password logins; any other login
                            // clears the saved name.
                            if (!TextUtils.isEmpty(bean.getPassword())) {
                                SharedPreferenceService.getInstance(mContext).put("last_login_name", userName);
                            } else {
                                SharedPreferenceService.getInstance(mContext).put("last_login_name", "");
                            }
                            MemberManager.onUserLogin(mContext, mBean);
                            // The full login reply goes along as data, so authentication runs once
                            // the profile request ends.
                            getUserInfo(mBean.getAccess_token(), loginListener,result);
                        } else {
                            // A failed reply yields its ErrorText field. If the text is not JSON,
                            // the constructor throws and the catch reports load_failure with a
                            // toast.
                            JSONObject jObject = new JSONObject(result);
                            String errorText = JsonUtil.parseJsonBykey(jObject, "ErrorText");
                            loginListener.loginFailure(errorText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginListener.loginFailure(mContext.getString(R.string.load_failure));
                        showToast(mContext.getString(R.string.load_failure), 100);
                    }
                },
                (error) -> {
                    loginListener.loginFailure(mContext.getString(R.string.load_failure));
                    showToast(mContext.getString(R.string.load_failure), 100);
                }, param);
    }

    @Override
    public void onLoginResult(String ticket, LoginListener loginListener) {
        if (!Util.isConnected()) {
            loginListener.loginFailure(mContext.getString(R.string.no_connection));
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("ticket", ticket);
        param.put("type", "xzzw");
        String url1 = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login");
        final String url = ConfigureUtils.getUrl(url1, param);
        mDataRequestUtil.request(url
                , (result) -> {
                    try {
                        if (ValidateHelper.isHogeValidData(mContext, result)) {
                            UserBean mBean = JsonUtil.getSettingList(result).get(0);
                            MemberManager.onUserLogin(mContext, mBean);
                            getUserInfo(mBean.getAccess_token(), loginListener,result);
                        } else {
                            JSONObject jObject = new JSONObject(result);
                            String errorText = JsonUtil.parseJsonBykey(jObject, "ErrorText");
                            loginListener.loginFailure(errorText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginListener.loginFailure(mContext.getString(R.string.load_failure));
                        showToast(mContext.getString(R.string.load_failure), 100);
                    }
                }, (error) -> {
                    loginListener.loginFailure(mContext.getString(R.string.load_failure));
                    showToast(mContext.getString(R.string.load_failure), 100);
                });
    }

    /**
     * Empty text shows nothing; callers pass 100 as the gravity value unchanged.
     */
    private void showToast(String s, int gravity) {
        if (!TextUtils.isEmpty(s))
            CustomToast.showToast(mContext, s, gravity);
    }
    /**
     * initLoginPlat gets the raw platform JSON or an empty string. handlerPlatConfig runs only
     * after a successful config parse.
     */
    public interface GetPlatListener {
        void initLoginPlat(String data);
        void handlerPlatConfig(ArrayList<UserConfigBean> mConfigList);
    }
    /**
     * loginFailure receives either a server ErrorText or a localized message.
     */
    public interface LoginListener {
        void loginSuccess(UserBean userBean);

        void loginFailure(String title);

    }
}
