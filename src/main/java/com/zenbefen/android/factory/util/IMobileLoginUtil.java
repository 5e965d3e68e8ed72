/*
 * Declares the account operations a login helper supplies. These cover fetching third-party login
 * and binding platforms and user info, checking email and mobile formats, sending and verifying
 * SMS or email codes, and binding, rebinding and unbinding accounts. They also cover password
 * login and reset and loading a verification image. Most methods report back through a
 * MobileLoginUtil.IMobileLogin listener instead of a return value. The format checks,
 * getIdentifyBitmap and valideJudge return their results directly. Every code-sending method, both
 * SMS and email, also takes a TextView counter.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;

public interface IMobileLoginUtil {

    //获取第三方登录集合
    void getLoginPlat(MobileLoginUtil.IMobileLogin listener);

    //获取第三方绑定集合
    void getValidatePlat(String param, MobileLoginUtil.IMobileLogin listener) ;

    //获取用户信息
    void getUserInfo(MobileLoginUtil.IMobileLogin listener) ;

    //判断邮箱格式
    boolean judgeEmail(String email);

    //判断手机号格式
    boolean judgeMobile(String mobile) ;

    //发送手机验证码
    void sendMobileCode(final String mobile, int checkParam ,final BindPlatBean platBean , final MobileLoginUtil.IMobileLogin listener, final TextView
            counter);

    /**
     * Takes the same arguments as the five-argument sendMobileCode plus a validateCode string.
     */
    void sendMobileCode(final String mobile, int checkParam ,final BindPlatBean platBean , final MobileLoginUtil.IMobileLogin listener, final TextView counter,String validateCode);

    /**
     * Adds accessCode and activityId to the base sendMobileCode arguments.
     */
    void sendMobileCode2(String mobile, int checkParam ,final BindPlatBean platBean ,  final  MobileLoginUtil.IMobileLogin listener,  TextView counter, String
            accessCode, String  activityId) ;

    /**
     * Adds accessCode, accessToken, account and passwd to the base sendMobileCode arguments.
     */
    void  sendMobileCode3(String mobile, int checkParam ,final BindPlatBean platBean ,  final  MobileLoginUtil.IMobileLogin listener,  TextView counter, String
            accessCode, String  accessToken,String account,String passwd) ;


    //重置密码接口
    void resetPassword(final String mobile, String validate , final BindPlatBean platBean , final MobileLoginUtil.IMobileLogin listener);

    //校验手机验证码
    void onValidateCodeAction(final String mobile, String validate, final String password, int param ,final MobileLoginUtil
            .IMobileLogin listener);

    //校验手机验证码
    void onValidateCodeAction(final String mobile, String validate, final String password, int param , final BindPlatBean platBean , final MobileLoginUtil
            .IMobileLogin listener);
    //发送邮箱验证码
    void sendEmailCode(final String email, int checkParam, final boolean needCheck, final TextView counter , final BindPlatBean platBean);

    //绑定手机号
    void onBindAction(final String platform, String mobile, final String password, final MobileLoginUtil.IMobileLogin listener);

    //绑定手机号和邮箱
    void onBindAction(final String platform, String mobile, String email, String password, final MobileLoginUtil.IMobileLogin listener);

    //绑定手机号和邮箱
    void onBindAction(final String platform, String mobile, String email, String password,String thirdValidate,  final MobileLoginUtil.IMobileLogin listener);


    //登录接口
    void onLoginAction(String account , String passwrod);



    //重置手机号
    void onMobileRebindAction(final String mobile, final String validate, final MobileLoginUtil.IMobileLogin listener);

    //重置邮箱
    void onEmailRebindAction(final String email, final String validate, final MobileLoginUtil.IMobileLogin listener);

    /**
     * Reports through the listener, unlike getIdentifyBitmap below, which returns a Bitmap for the
     * URL it is given.
     */
    void getIndentifyImg(final MobileLoginUtil.IMobileLogin listener);

    Bitmap getIdentifyBitmap(String codeImgUrl);

    /**
     * Returns a boolean for an account and password pair, whereas checkBind takes the same pair
     * and answers through a listener.
     */
    boolean valideJudge(String account, String password) ;

    void checkBind( String account, String password, final MobileLoginUtil.IMobileLogin listener);

    /**
     * Takes only a password and has neither a listener nor a return value.
     */
    void setPassword(String password);

    /**
     * Takes a platform and a user name and, like the onBindAction overloads, reports through the
     * listener.
     */
    void onUnbindAction(String platform, String userName, final MobileLoginUtil.IMobileLogin listener) ;
}
