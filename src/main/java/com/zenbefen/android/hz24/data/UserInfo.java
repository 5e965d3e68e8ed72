/*
 * Keeps one user's profile and settings values in memory and mirrors them to an Android
 * SharedPreferences file opened in private mode. The constructor loads every field from that file,
 * so an instance must be built with a Context before any setter runs. Each setter then updates its
 * field and commits the matching key at once. saveUserInfo copies a group of profile fields from
 * another instance in one commit, and delUserInfo clears the whole file and blanks the text
 * fields. Separate instances over the same file keep their own copies and do not see each other's
 * later writes.
 */
package com.zenbefen.android.hz24.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UserInfo
 * UserInfo 持久化类
 */
public class UserInfo {

    private String userid = "";
    private String qq_id;
    private String sina_id;
    private String wx_id;
    private String password;
    private String username;
    private String nick_name;
    private String mobile;
    private String email;
    private String guid;
    private String access_token;
    private String signature;
    private String gid;
    private String credits;
    private String last_login_device;
    private String portrait;
    private String point;
    private String uid;
    private String pushUserid;
    private String pushChannelid;
    /**
     * Raw stored number; getPush folds any non-zero value to 1, so callers never see this exact
     * value.
     */
    private int push = 0;

    private int message;

    public int getPreMoudleId() {
        return preMoudleId;
    }

    /**
     * Like the other setters, this updates the field first and then commits one key; the
     * constructor reads PREF_preMoudleId back on the next start, defaulting to 0.
     */
    public void setPreMoudleId(int preMoudleId) {
        this.preMoudleId = preMoudleId;
        mEditor = mUserInfo.edit();
        mEditor.putInt("PREF_preMoudleId", preMoudleId);
        mEditor.commit();
    }

    private int preMoudleId;

    public int getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
        mEditor = mUserInfo.edit();
        mEditor.putInt("PREF_moudleId", moudleId);
        mEditor.commit();
    }

    private int moudleId;

    /**
     * Assigned only in the constructor; every setter, saveUserInfo and delUserInfo dereference it,
     * so they rely on the instance having been built through that constructor.
     */
    private SharedPreferences mUserInfo;
    /**
     * Shared scratch editor: each write replaces it with a fresh edit() from mUserInfo, so no
     * pending change carries over from one call to the next.
     */
    private SharedPreferences.Editor mEditor;
    private Context mContext;

    private boolean haspushinfo;

    public boolean isHaspushinfo() {
        return haspushinfo;
    }

    public void setHaspushinfo(boolean haspushinfo) {
        this.haspushinfo = haspushinfo;
        mEditor = mUserInfo.edit();
        mEditor.putBoolean("PREF_KEY_HAS_PUSH", haspushinfo);
        mEditor.commit();
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Replaces only the stored Context; mUserInfo stays bound to the file opened from the
     * constructor's Context.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies sixteen values from userInfo into both the file and this object's fields in one
     * commit. Password, uid, the push ids, message, push, moudleId, preMoudleId and the boolean
     * flags are left as they were. Passing this same instance writes its current values back
     * unchanged.
     */
    public void saveUserInfo(UserInfo userInfo) {
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_MEMBER_ID", userInfo.getUserid());
        mEditor.putString("PREF_QQ_ID", userInfo.getQq_id());
        mEditor.putString("PREF_XINLANG_ID", userInfo.getXinlang_id());
        mEditor.putString("PREF_WEIXIN_ID", userInfo.getWx_id());
        mEditor.putString("PREF_KEY_MEMBER_NAME", userInfo.getUsername());
        mEditor.putString("PREF_NICK_NAME", userInfo.getNick_name());
        mEditor.putString("PREF_KEY_MOBILE", userInfo.getMobile());
        mEditor.putString("PREF_KEY_EMAIL", userInfo.getEmail());
        mEditor.putString("PREF_KEY_GUID", userInfo.getGuid());
        mEditor.putString("PREF_KEY_ACCESS_TOKEN", userInfo.getAccess_token());
        mEditor.putString("PREF_KEY_SIGNATURE", userInfo.getSignature());
        // Concatenating with the empty string turns a null into text: if getGid() returns null the
        // file gets the string "null" while the field assigned below stays null; credits and
        // last_login_device behave the same way.
        mEditor.putString("PREF_KEY_GID", "" + userInfo.getGid());
        mEditor.putString("PREF_KEY_CREDITS", "" + userInfo.getCredits());
        mEditor.putString("PREF_KEY_LAST_LOGIN_DEVICE", "" + userInfo.getLast_login_device());
        mEditor.putString("PREF_KEY_PORTRAIT", userInfo.getPortrait());
        mEditor.putString("point", userInfo.getPoint());

        userid = userInfo.getUserid();
        qq_id = userInfo.getQq_id();
        sina_id = userInfo.getXinlang_id();
        wx_id = userInfo.getWx_id();
        username = userInfo.getUsername();
        nick_name = userInfo.getNick_name();
        mobile = userInfo.getMobile();
        email = userInfo.getEmail();
        guid = userInfo.getGuid();
        access_token = userInfo.getAccess_token();
        signature = userInfo.getSignature();
        gid = userInfo.getGid();
        credits = userInfo.getCredits();
        last_login_device = userInfo.getLast_login_device();
        portrait = userInfo.getPortrait();

        point = userInfo.getPoint();

        // Nothing reaches the file until this commit, which runs synchronously; the field copies
        // above have already been made whatever the commit returns.
        mEditor.commit();
    }

    public String getPoint() {
        return point;
    }

    /**
     * Unlike the other setters, this writes the file before the field; once both steps finish the
     * result is the same.
     */
    public void setPoint(String point) {
        mEditor = mUserInfo.edit();
        mEditor.putString("point", point);
        mEditor.commit();
        this.point = point;
    }

    /**
     * Every stored value is read here once, and a key never written yields the default shown
     * beside it, mostly the empty string, 0 or false.
     */
    public UserInfo(Context context) {
        this.mContext = context;
        // 获取用户资料SharedPreferences，私有权限
        this.mUserInfo = context.getSharedPreferences("UserInfoFile", Context.MODE_PRIVATE);
        userid = mUserInfo.getString("PREF_KEY_MEMBER_ID", "");
        qq_id = mUserInfo.getString("PREF_QQ_ID", "");
        sina_id = mUserInfo.getString("PREF_XINLANG_ID", "");
        wx_id = mUserInfo.getString("PREF_WEIXIN_ID", "");
        password = mUserInfo.getString("PREF_KEY_PASSWORD", "");
        username = mUserInfo.getString("PREF_KEY_MEMBER_NAME", "");
        mobile = mUserInfo.getString("PREF_KEY_MOBILE", "");
        email = mUserInfo.getString("PREF_KEY_EMAIL", "");
        guid = mUserInfo.getString("PREF_KEY_GUID", "");
        access_token = mUserInfo.getString("PREF_KEY_ACCESS_TOKEN", "");
        signature = mUserInfo.getString("PREF_KEY_SIGNATURE", "");
        gid = mUserInfo.getString("PREF_KEY_GID", "");
        credits = (mUserInfo.getString("PREF_KEY_CREDITS", ""));
        last_login_device = mUserInfo.getString("PREF_KEY_LAST_LOGIN_DEVICE", "");
        portrait = mUserInfo.getString("PREF_KEY_PORTRAIT", "");
        uid = mUserInfo.getString("PREF_KEY_UID", "");
        this.pushUserid = mUserInfo.getString("PREF_KEY_PUSH_USER_ID", "");
        this.pushChannelid = mUserInfo.getString("PREF_KEY_PUSH_CHANNEL_ID", "");
        message = mUserInfo.getInt("PREF_KEY_MESSAGE", 0);
        push = mUserInfo.getInt("PREF_KEY_PUSH", 0);
        // A missing nick name reads as "0", not the empty string used for the other text keys;
        // after delUserInfo the field holds "" instead.
        nick_name = mUserInfo.getString("PREF_NICK_NAME", "0");
        moudleId = mUserInfo.getInt("PREF_moudleId", 0);
        preMoudleId = mUserInfo.getInt("PREF_preMoudleId", 0);
        this.haspushinfo = mUserInfo.getBoolean("PREF_KEY_HAS_PUSH", false);
        this.isqqbinding = mUserInfo.getBoolean("PREF_QQ_HAS_BINDING", false);
        this.isweibobinding = mUserInfo.getBoolean("PREF_WEIBO_HAS_BINDING", false);
        // Defaults to null when the key is absent, so getPoint can return null here but "" right
        // after delUserInfo.
        point = mUserInfo.getString("point", null);
    }

    private boolean isqqbinding;
    private boolean isweibobinding;

    public boolean isIsqqbinding() {
        return isqqbinding;
    }

    /**
     * The boolean setters follow the same field-then-commit order, and the constructor reads their
     * keys back with a default of false.
     */
    public void setIsqqbinding(boolean isqqbinding) {

        this.isqqbinding = isqqbinding;
        mEditor = mUserInfo.edit();
        mEditor.putBoolean("PREF_QQ_HAS_BINDING", isqqbinding);
        mEditor.commit();
    }

    public boolean isIsweibobinding() {
        return isweibobinding;
    }

    public void setIsweibobinding(boolean isweibobinding) {
        this.isweibobinding = isweibobinding;
        mEditor = mUserInfo.edit();
        mEditor.putBoolean("PREF_WEIBO_HAS_BINDING", isweibobinding);
        mEditor.commit();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_MEMBER_ID", userid);

        mEditor.commit();
    }

    /**
     * clear() removes every key in the file, including module ids, push settings and binding
     * flags, but only the text fields below are reset in memory; message, push, moudleId,
     * preMoudleId, uid, both push ids and the three boolean flags keep their values until a new
     * UserInfo is built.
     */
    public void delUserInfo() {
        mEditor = mUserInfo.edit();
        mEditor.clear();
        mEditor.commit();

        userid = "";
        qq_id = "";
        sina_id = "";
        wx_id = "";
        password = "";
        username = "";
        nick_name = "";
        mobile = "";
        email = "";
        guid = "";
        access_token = "";
        signature = "";
        gid = "";
        credits = "";
        last_login_device = "";
        portrait = "";
        point = "";
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stored as given under PREF_KEY_PASSWORD; the constructor reads it back, but saveUserInfo
     * never copies it from another instance.
     */
    public void setPassword(String password) {
        this.password = password;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_PASSWORD", password);

        mEditor.commit();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_MEMBER_NAME", username);

        mEditor.commit();

    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_MOBILE", mobile);

        mEditor.commit();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_EMAIL", email);

        mEditor.commit();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_GUID", guid);

        mEditor.commit();
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_ACCESS_TOKEN", access_token);

        mEditor.commit();
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_SIGNATURE", signature);

        mEditor.commit();
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_GID", gid);

        mEditor.commit();
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_CREDITS", credits);

        mEditor.commit();
    }

    public String getLast_login_device() {
        return last_login_device;
    }

    public void setLast_login_device(String last_login_device) {
        this.last_login_device = last_login_device;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_LAST_LOGIN_DEVICE", last_login_device);

        mEditor.commit();
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_PORTRAIT", portrait);

        mEditor.commit();
    }

    public String getUid() {
        mUserInfo.getString("PREF_KEY_UID", null);
        return uid;
    }

    public void setUid(String uId) {
        this.uid = uId;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_UID", uId);

        mEditor.commit();
    }

    public String getPushUserid() {
        return pushUserid;
    }

    public void setPushUserid(String pushuserId) {
        this.pushUserid = pushuserId;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_PUSH_USER_ID", pushUserid);

        mEditor.commit();
    }

    public String getPushChannelid() {
        return pushChannelid;
    }

    public void setPushChannelid(String pushchannelId) {
        this.pushChannelid = pushchannelId;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_KEY_PUSH_CHANNEL_ID", pushchannelId);

        mEditor.commit();
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
        mEditor = mUserInfo.edit();
        mEditor.putInt("PREF_KEY_MESSAGE", message);

        mEditor.commit();
    }

    /**
     * Folds the stored number to 0 or 1: a stored 0 returns 0, while 1, 2 or -1 all return 1, so
     * callers can compare the result with 1.
     */
    public int getPush() {

        if (push == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setPush(int push) {
        this.push = push;

        mEditor = mUserInfo.edit();
        mEditor.putInt("PREF_KEY_PUSH", push);

        mEditor.commit();
    }

    /**
     * The Xinlang accessors use the sina_id field and the PREF_XINLANG_ID key; saveUserInfo and
     * the constructor use the same pair, so the three stay consistent.
     */
    public String getXinlang_id() {
        return sina_id;
    }

    public void setXinlang_id(String sina_id) {
        this.sina_id = sina_id;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_XINLANG_ID", sina_id);

        mEditor.commit();
    }

    public String getQq_id() {
        return qq_id;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_QQ_ID", qq_id);

        mEditor.commit();
    }

    public String getWx_id() {
        return wx_id;
    }

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_WEIXIN_ID", wx_id);

        mEditor.commit();
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
        mEditor = mUserInfo.edit();
        mEditor.putString("PREF_NICK_NAME", nick_name);

        mEditor.commit();

    }

}
