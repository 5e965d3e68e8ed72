/*
 * Config key paths for the login module: rule display, encryption keys and method, third-party
 * icon size, forced phone binding, button color, input placeholders and which login entries to
 * show. Almost all sit under "attrs/"; oauth_secrete is the exception.
 */
package com.zenbefen.android.factory.constants;

/**
 * The three CompLogin keys at the end are written "attrs//CompLogin/" with two slashes, so any
 * reader must use that exact string.
 */
public class LoginModuleData {
    /** 是否展示服务条款 */
    public static final String showLoginRules = "attrs/showLoginRules";
    /** 隐私保护接口加密密钥 */
    public static final String aes_private_key = "attrs/aes_private_key";
    /** 隐私保护接口加密密钥 */
    public static final String register_aes_private_key = "attrs/register_aes_private_key";
    /** 忘记修改密码隐私保护接口加密密钥 */
    public static final String aes_resetpsw_key = "attrs/aes_resetpsw_key";
    /** 加密方式: 1.AES,2.MD5 */
    public static final String encrypt_method = "attrs/encrypt_method";
    /** 第三方登录图标大小 */
    public static final String thirdPlatIconSize = "attrs/thirdPlatIconSize";
    /** 是否必须绑定手机号登录 */
    public static final String mustBindPhoneToLogin = "attrs/mustBindPhoneToLogin";
    /** 半透明登录页面右上角按钮色值 */
    public static final String nav_right_btn_color = "attrs/nav_right_btn_color";
    /**
     * Unlike the other keys in this class, this value has no "attrs/" prefix.
     */
    public static final String oauth_secrete = "android_authsdkinfo";
    /** 登录页账号输入框提示文字(默认请输入您的手机号/账号) */
    public static final  String loginUserNamePlaceholder = "attrs/loginUserNamePlaceholder";
    /** 登录页密码输入框提示文字(默认请输入您的密码) */
    public static final  String loginPasswordPlaceholder = "attrs/loginPasswordPlaceholder";
    /** 登录页默认输入框信息是否无上下滑动 */
    public static final  String shouldNoReplacement = "attrs/shouldNoReplacement";

    /**
     * 个人设置新增字段
     * */
    /** 是否只显示个验一键登录 */
    public static final String onlyShowGeYanLogin = "attrs//CompLogin/onlyShowGeYanLogin";
    /** 是否优先显示短信验证码登录 */
    public static final String accountLoginFirst = "attrs//CompLogin/accountLoginFirst";
    /** 是否支持个验一键登录 */
    public static final String isShowGeYanLoginEntry = "attrs//CompLogin/isShowGeYanLoginEntry";
}
