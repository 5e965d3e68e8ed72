/*
 * Checks JSON responses from server calls and turns each into a pass/fail result, an extracted
 * payload or an error message, showing toasts along the way. Most entry points are thin overloads
 * that fill in defaults and delegate to a few full methods, and the five-argument isHogeValidData
 * is the hub for the boolean checks. The full methods follow the same steps: reject empty or
 * placeholder bodies, parse the object, and read a code/text pair. They then succeed, start the
 * mobile-binding flow on NOT_BIND_MOBILE, clear the stored user token on a token-invalid error, or
 * toast the message and possibly schedule navigation from the "goto"/"delay" fields. isMobileNO
 * and isEmail are standalone format checks.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {
    /**
     * Error text or code meaning the login token is no longer accepted. isHogeValidData,
     * getErrorText and tokenValidate match it case-insensitively, while isHogeValidDataStyle2
     * matches it exactly.
     */
    private static final String USER_TOKEN_INVALID = "NO_ACCESS_TOKEN";

    /**
     * Callback run after the user finishes binding a mobile number, a flow started when a response
     * reports NOT_BIND_MOBILE; it lets the caller carry on with its original action.
     */
    public interface IValidateListener {
        void doNextAction();
    }


    public final static String ValidateHelperTag = "ValidateHelper";


    /**
     * 用作通用数据验证<br/>
     * true:数据正常<br/>
     * false:请求数据失败<br/>
     *
     * @param response
     * @return
     */
    public static boolean isValidData(Context mContext, String response) {
        // Shows the toast on failure with the default failure text; no bind callback is passed, so
        // a binding flow started from here does not call back into the caller.
        return isHogeValidData(mContext, response, null, true, null);
    }

    /**
     * 用作通用数据验证
     * (1)数据正确返回 true
     * (2)请求数据失败返回false
     *
     * @param response 比较的字符串
     * @param isShow   是否显示Toast提示
     * @return
     */
    public static boolean isValidData(Context mContext, String response, boolean isShow) {
        return isHogeValidData(mContext, response, null, isShow, null);
    }

    /**
     * 用作通用数据验证，数据正确时返回 data 字段，否则返回空字符串
     *
     * @param response 比较的字符串
     * @return
     */
    public static String getValidDataStyle2(Context mContext, String response) {
        return isHogeValidDataStyle2(mContext, response, null, true, null);
    }

    /**
     * 用作通用数据验证
     * (1)数据正确返回 true
     * (2)请求数据失败返回false
     *
     * @param c    Context
     * @param data 比较的字符串
     * @return
     */
    public static boolean isHogeValidData(Context c, String data) {
        return isHogeValidData(c, data, null, true, null);
    }

    /**
     * 用作通用数据验证
     * (1)数据正确返回 true
     * (2)请求数据失败返回false
     *
     * @param c        Context
     * @param response 比较的字符串
     * @param listener 绑定手机成功后的回调
     * @return
     */
    public static boolean isHogeValidData(Context c, String response, IValidateListener listener) {
        return isHogeValidData(c, response, null, true, listener);
    }

    /**
     * 用作通用数据验证
     * (1)数据正确返回 true
     * (2)请求数据失败返回false
     *
     * @param c       Context
     * @param data    比较的字符串
     * @param content Toast内容
     * @return
     */
    public static boolean isHogeValidData(Context c, String data, String content) {
        return isHogeValidData(c, data, content, true, null);
    }

    /**
     * 用作通用数据验证
     * isShow <code>true<code/> 控制是否显示源提示
     * (1)数据正确返回 true
     * (2)请求数据失败返回false
     *
     * @param c       Context
     * @param data    比较的字符串
     * @param isShow  是否显示Toast提示
     * @return
     */
    public static boolean isHogeValidData(Context c, String data, boolean isShow) {
        return isHogeValidData(c, data, null, isShow, null);
    }

    /**
     * 用作通用数据验证
     * isShow <code>true<code/> 控制是否显示源提示
     * (1)数据正确返回 true
     * (2)请求数据失败返回false
     *
     * @param c       Context
     * @param data    比较的字符串
     * @param content Toast内容
     * @param isShow  是否显示Toast提示
     * @return
     */
    public static boolean isHogeValidData(Context c, String data, String content, boolean isShow) {
        return isHogeValidData(c, data, content, isShow, null);
    }

    /**
     * 特殊Api接口返回值
     */
    public static String getXXValidData(Context c, String data) {
        return getXXValidData(c, data, null);
    }

    /**
     * 用作通用数据验证
     * isShow <code>true<code/> 控制是否显示源提示
     * (1)数据正确返回 true
     * (2)请求数据失败返回false
     *
     * @param c        Context
     * @param data     比较的字符串
     * @param content  Toast内容
     * @param isShow   是否显示Toast提示
     * @param listener 绑定手机成功后的回调
     * @return
     */
    public static boolean isHogeValidData(final Context c, String data, String content, boolean isShow,
                                          final IValidateListener listener) {
        // Without a Context no toast or navigation can run, so the check fails straight away.
        if (c == null) {
            return false;
        }
        // Default toast text, built from two string resources joined by a full-width comma; it is
        // shown only when the response itself carries no usable error text or code.
        if (content == null || TextUtils.isEmpty(content)) {
            content = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        // An empty string, "[]", a quoted empty string, "null" in any case and "{}" all count as
        // no data and go to the failure branch at the end.
        if (!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("\"\"") && !data.equalsIgnoreCase("null") && !data.equals("{}")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String erroText = null;
                String erroCode = null;

                // The ErrorText/ErrorCode pair wins when either key is present;
                // error_code/error_message is read only when neither of those keys exists. A body
                // with neither pair leaves both values null and is treated as success.
                if (jsonObject.has("ErrorText") || jsonObject.has("ErrorCode")) {
                    erroText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                    erroCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                } else if (jsonObject.has("error_code") || jsonObject.has("error_message")) {
                    erroText = JsonUtil.parseJsonBykey(jsonObject, "error_message");
                    erroCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                }

                if (!TextUtils.isEmpty(erroText) || !TextUtils.isEmpty(erroCode)) {

                    // Binding takes priority over success or failure: the bind screen is opened
                    // and false is returned at once, and listener.doNextAction runs only later, if
                    // binding succeeds.
                    if (TextUtils.equals("NOT_BIND_MOBILE", erroCode)
                            || TextUtils.equals("NOT_BIND_MOBILE", erroText)) {
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null)
                                    listener.doNextAction();
                            }
                        });
                        return false;
                    }

                    // Either field alone can signal success, e.g.
                    // {"ErrorCode":"0","ErrorText":"busy"} returns true with no toast.
                    if (TextUtils.equals("SUCCESS", erroText) || TextUtils.equals("0", erroCode)) {
                        return true;
                    } else {
                        // The server's text beats its code as the toast message, and the literal
                        // string "null" is skipped, so {"ErrorCode":"E12","ErrorText":"null"}
                        // toasts "E12". If both are unusable, the default text stays.
                        if (!TextUtils.isEmpty(erroText) && !TextUtils.equals(erroText, "null")) {
                            content = erroText;
                        } else if (!TextUtils.isEmpty(erroCode) && !TextUtils.equals(erroCode, "null")) {
                            content = erroCode;
                        }

                        if (content == null)
                            return false;

                        // A token-invalid value, or a message containing the localized
                        // no-member-id text, is replaced by the localized no-access-token message.
                        if ((USER_TOKEN_INVALID.equalsIgnoreCase(content)) || content.contains(c.getString(R.string.no_member_id))) {
                            content = c.getString(R.string.no_access_token);

                            // token失效需要清空原来的token，若不处理在登陆界面可能拿到的数据有误
                            MemberManager.clearUserToken();
                        }
                        if (isShow && !Util.isEmpty(content)) {
                            CustomToast.showToast(c, content, 100);
                        }
                        // After an error the server may ask for navigation: a non-empty goto is
                        // opened through Go2Util, posted on the context's handler.
                        final String goTo = JsonUtil.parseJsonBykey(jsonObject, "goto");
                        if (!TextUtils.isEmpty(goTo)) {
                            long delay = 0;
                            try {
                                // A missing or non-numeric delay stays 0, so navigation is posted
                                // with no wait; "3" becomes 3000 ms in the multiplication below.
                                delay = Long.parseLong(JsonUtil.parseJsonBykey(jsonObject, "delay"));
                            } catch (Exception e) {
                            }
                            // delay 以秒为单位
                            Util.getHandler(c).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Go2Util.goTo(c, null, goTo, null, null);
                                }
                            }, 1000 * delay);
                        }
                    }
                } else {
                    // No error fields at all, or both empty, means the call succeeded.
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object, such as plain text, cannot carry error fields,
                // so it is accepted as valid.
                return true;
            }
        } else {
            // 数据异常
            if (isShow && Variable.IS_DEBUG) {
                // The empty-data toast appears only in debug builds, even when isShow is true.
                CustomToast.showToast(c, content, 101);
            }
            return false;
        }
        // Every error path that did not return earlier, whether it toasted, navigated or did
        // neither, ends here as false.
        return false;
    }

    /**
     * 通用数据验证
     * 返回错误信息；未绑定手机时返回 "bind"；无错误字段或解析失败时返回 "success"；数据为空时返回 null
     *
     * @param c
     * @param data
     * @return
     */
    public static String getHogeValidData(Context c, String data) {
        return getHogeValidData(c, data, null);
    }

    /**
     * Classifies a response as a string rather than a boolean. It returns "bind" when mobile
     * binding is required (and opens the bind flow), or the server's error text or code when one
     * is present. It returns "success" when the body has no error keys or fails to parse. It
     * returns null for a null Context, an empty or placeholder body, or error keys whose values
     * are both empty or "null". Here "{}" is not rejected and comes back as "success", and a code
     * of "0" comes back as the string "0".
     */
    public static String getHogeValidData(Context c, String data, final IValidateListener listener) {
        if (c == null) {
            return null;
        }
        if (!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("\"\"") && !data.equalsIgnoreCase("null")) {
            // Key names are found by a plain substring test before parsing, so a body that
            // mentions "ErrorCode" anywhere, even inside a value, is parsed and checked.
            if (data.contains("ErrorText") || data.contains("ErrorCode")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String erroText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                    String erroCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                    if (TextUtils.equals("NOT_BIND_MOBILE", erroCode)
                            || TextUtils.equals("NOT_BIND_MOBILE", erroText)) {
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null)
                                    listener.doNextAction();
                            }
                        });
                        return "bind";
                    }

                    if (!TextUtils.isEmpty(erroText) && !TextUtils.equals(erroText, "null")) {
                        return erroText;
                    }

                    if (!TextUtils.isEmpty(erroCode) && !TextUtils.equals(erroCode, "null")) {
                        return erroCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "success";
                }
            } else {
                return "success";
            }
        }
        return null;
    }

    /**
     * 显示请求失败的提示
     *
     * @param mContext
     * @param content
     */
    public static void showFailureError(Activity mContext, String content) {
        // Nothing is shown for a missing or finishing Activity.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (!"null".equalsIgnoreCase(content) && !TextUtils.isEmpty(content)) {
            // When Util.isConnected reports no connection, the connection-error resource is shown
            // instead of content.
            if (!Util.isConnected()) {
                CustomToast.showToast(mContext, R.string.error_connection, 100);
            } else {
                CustomToast.showToast(mContext, content, 100);
            }
        }
    }

    /**
     * Extracts only the user-facing error message. It returns "" when the body is empty, a
     * placeholder, lacks ErrorText/ErrorCode, fails to parse, or has both fields empty or "null".
     * Otherwise it returns the text, falling back to the code, with the token-invalid value
     * swapped for the localized no-access-token message. It shows no toast and leaves the stored
     * token alone.
     */
    public static String getErrorText(String response) {
        String error_text = "";
        if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null") && !response.equals("{}")) {
            if (response.contains("ErrorText") || response.contains("ErrorCode")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String erroText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                    String erroCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                    if (!TextUtils.isEmpty(erroText) && !TextUtils.equals(erroText, "null")) {
                        error_text = erroText;
                    } else if (!TextUtils.isEmpty(erroCode) && !TextUtils.equals(erroCode, "null")) {
                        error_text = erroCode;
                    }

                    if (error_text.equalsIgnoreCase(USER_TOKEN_INVALID)) {
                        error_text = ResourceUtils.getString(R.string.no_access_token);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return error_text;
    }

    /**
     * 用作通用数据验证
     * isShow <code>true<code/> 控制是否显示源提示
     * (1)数据正确返回 data 字段
     * (2)请求数据失败返回空字符串
     *
     * @param c        Context
     * @param data     比较的字符串
     * @param content  Toast内容
     * @param isShow   是否显示Toast提示
     * @param listener 绑定手机成功后的回调
     * @return
     */
    public static String isHogeValidDataStyle2(final Context c, String data, String content, boolean isShow,
                                               final IValidateListener listener) {
        if (c == null) {
            return "";
        }
        if (TextUtils.isEmpty(content)) {
            content = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        if (!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("\"\"") && !data.equalsIgnoreCase("null") && !data.equals("{}")) {
            // Only bodies that mention ErrorText or ErrorCode are parsed; any other non-empty body
            // yields "" with no toast, even if it holds a payload.
            if (data.contains("ErrorText") || data.contains("ErrorCode")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String erroText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                    String erroCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");


                    // The stored token is cleared on an exact token-invalid match before the
                    // binding check; this method shows no token message of its own.
                    if (TextUtils.equals(USER_TOKEN_INVALID, erroCode) || TextUtils.equals(USER_TOKEN_INVALID, erroText)) {
                        MemberManager.clearUserToken();
                    }

                    if (TextUtils.equals("NOT_BIND_MOBILE", erroCode)
                            || TextUtils.equals("NOT_BIND_MOBILE", erroText)) {
                        LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }

                            @Override
                            public void onBindSuccess(Context mContext) {
                                if (listener != null)
                                    listener.doNextAction();
                            }
                        });
                        return "";
                    }

                    // Only an ErrorCode of "0" counts as success, and then the "data" field is
                    // returned, e.g. {"ErrorCode":"0","data":"[1,2]"} gives "[1,2]". ErrorText
                    // "SUCCESS" alone is not enough here.
                    if (TextUtils.equals("0", erroCode)) {
                        return JsonUtil.parseJsonBykey(jsonObject, "data");
                    } else {
                        // The error text is toasted whatever isShow says; isShow only gates the
                        // debug toast for empty data.
                        CustomToast.showToast(c, erroText, 101);
                        final String goTo = JsonUtil.parseJsonBykey(jsonObject, "goto");
                        if (!TextUtils.isEmpty(goTo)) {
                            long delay = 0;
                            try {
                                delay = Long.parseLong(JsonUtil.parseJsonBykey(jsonObject, "delay"));
                            } catch (Exception e) {
                            }
                            Util.getHandler(c).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Go2Util.goTo(c, null, goTo, null, null);
                                }
                            }, delay);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are swallowed and end in "", like any other failure.
                    e.printStackTrace();
                }
            } else {
                return "";
            }
        } else {
            // 数据异常
            if (isShow && Variable.IS_DEBUG) {
                CustomToast.showToast(c, content, 101);
            }
        }
        return "";
    }

    /**
     * 特殊接口异常判断，适用于 调用接口后，获取返回值后的判断
     *
     * @param c
     * @param response
     * @param content
     * @param isShow
     * @param codeTag
     * @param erroTextTag
     * @param dataTag
     * @return
     */
    public static String getSpecialValidData(final Context c, String response, String content, boolean isShow, String codeTag, String erroTextTag, String dataTag) {
        // Returns null, not "", for a null Context, matching the null returned on every other
        // failure below.
        if (c == null) {
            return null;
        }
        // data is handed back only when the code field equals "0"; every other case, including
        // parse errors, ends in null.
        String data = "";
        if (TextUtils.isEmpty(content)) {
            content = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        if (!Util.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optString gives "" for a missing key, so a response without the code field never
                // counts as success.
                String errorCode = jsonObject.optString(codeTag);
                String errorMessage = jsonObject.optString(erroTextTag);
                data = jsonObject.optString(dataTag);

                if (TextUtils.equals("0", errorCode))
                    return data;
                // With no message the code itself is shown, e.g. {"errorCode":"403"} through style
                // 4 toasts "403".
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = errorCode;
                }
                // Shown whatever isShow says; isShow only gates the debug toast for an empty
                // response.
                CustomToast.showToast(c, errorMessage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isShow && Variable.IS_DEBUG) {
            CustomToast.showToast(c, content, 101);
        }

        return null;
    }

    /**
     * 特殊接口异常判断，适用于 调用接口后，获取返回值后的判断
     * error_code/error_message/data 利用这个方法
     *
     * @param mContext
     * @param response
     * @param content
     * @param isShow
     * @return
     */
    public static String getValidDataStyle3(final Context mContext, String response, String content, boolean isShow) {
        return getSpecialValidData(mContext, response, content, isShow, "error_code", "error_message", "data");
    }

    /**
     * 特殊接口异常判断，适用于 调用接口后，获取返回值后的判断
     * errorCode/errorMessage/result 利用这个方法
     *
     * @param mContext
     * @param response
     * @param content
     * @param isShow
     * @return
     */
    public static String getValidDataStyle4(final Context mContext, String response, String content, boolean isShow) {
        return getSpecialValidData(mContext, response, content, isShow, "errorCode", "errorMessage", "result");
    }

    /**
     * Reads error_code/error_message and returns the "result" field only when error_code is "0";
     * every other outcome returns "". A non-empty error message is toasted, a parse failure toasts
     * a fixed message, and the empty-data toast shows in debug builds with no isShow switch.
     */
    public static String getXXValidData(Context c, String data, String content) {
        if (c == null) {
            return "";
        }
        if (TextUtils.isEmpty(content)) {
            content = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        if (!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("\"\"") && !data.equalsIgnoreCase("null") && !data.equals("{}")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                String errorMsg = JsonUtil.parseJsonBykey(jsonObject, "error_message");
                if (!TextUtils.equals("0", errorCode)) {
                    if (!Util.isEmpty(errorMsg)) {
                        CustomToast.showToast(c, errorMsg, 101);
                    }
                } else {
                    return JsonUtil.parseJsonBykey(jsonObject, "result");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToast(c, "数据解析异常", 101);
            }
        } else {
            // 数据异常
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(c, content, 101);
            }
        }
        return "";
    }

    /**
     * Returns false only when ErrorText or ErrorCode equals the token-invalid value in any case,
     * after clearing the stored token. Bodies without those keys, other errors and JSON parse
     * failures all return true. The response must not be null.
     */
    public static Boolean tokenValidate(String resposne) {
        if (resposne.contains("ErrorText") || resposne.contains("ErrorCode")) {
            try {
                JSONObject jsonObject;
                jsonObject = new JSONObject(resposne);
                String erroText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");

                String erroCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                if (erroText.equalsIgnoreCase(USER_TOKEN_INVALID) || erroCode.equalsIgnoreCase(USER_TOKEN_INVALID)) {
                    MemberManager.clearUserToken();
                    return false;
                } else {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18, e.g. "13000000000"
     * matches while "12000000000" or a 10-digit string does not. The input must not be null, and
     * the pattern is compiled on every call.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");

        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    /**
     * Null or empty input is rejected before matching. matches() needs the whole string to fit:
     * word characters with -, + or . separators, an @, then a domain with at least one dot. For
     * example, "a.b@c-d.com" passes and "a@b" fails.
     */
    public static boolean isEmail(String email) {
        if (null == email || "".equals(email))
            return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 简单匹配
        Matcher m = p.matcher(email);
        return m.matches();
    }

}
