/*
 * Shares to Sina Weibo through its SDK, using one static IWBAPI that all instances share,
 * registered with the app key, redirect URL and scope list. send gathers an optional image from
 * raw bytes, a file path or a drawable resource. It then builds either an image-only message or a
 * text message with title, link and image. finishActivity discards the static API, and the next
 * send or constructor creates and registers a new one. The class also takes the SDK share
 * callbacks and reports success or failure to the ShareListener while the activity is running.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.file.FileHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.Map;

/**
 * 新浪微博分享
 */
public class SinaWeibo extends IShare implements WbShareCallback {
    /**
     * Static, so constructing a new SinaWeibo replaces the API for every other instance, and
     * destroySinaWeibo clears it for all of them.
     */
    private static IWBAPI mWBAPI;

    public SinaWeibo(Activity activity) {
        super(activity);
        initSina();
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_SINA;
    }

    @Override
    public void auth(final AuthListener authListener, boolean isgetUserInfo) {

    }

    @Override
    public String getName() {
        return mActivity.getResources().getString(R.string.sina_plat);
    }

    public void initSina() {
        AuthInfo authInfo = new AuthInfo(mActivity, ThirdPlatVariable.SINA_SUNSUMER_KEY, ThirdPlatVariable.SINA_REDIRECT_URL,
                "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,"
                        + "list_album,upload_pic,add_album,set_user_face,get_vip_info,"
                        + "get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo");
        mWBAPI = WBAPIFactory.createWBAPI(mActivity);
        mWBAPI.registerApp(mActivity, authInfo);

    }


    @Override
    public Object getIShare() {
        return mWBAPI;
    }

    public static void destroySinaWeibo () {
        if (mWBAPI != null) {
            mWBAPI = null;
        }
    }

    @Override
    public void send(Bundle mBundle) {
        // Recreates the API if finishActivity or destroySinaWeibo cleared it after construction.
        if (mWBAPI == null) {
            initSina();
        }
        String contentUrl = mBundle.getString("content_url");
        String content = ShareUtils.getContent(mActivity, mBundle.getString("title"), mBundle.getString("content"), contentUrl);
        WeiboMultiMessage weibo = new WeiboMultiMessage();
        // startShare fires before any image work, so a later image failure reports shareFail after
        // startShare.
        if (shareListener != null)
            shareListener.startShare();
        ImageObject imageObject = new ImageObject();
        String picPath = mBundle.getString("pic_path");
        byte[] bitmap = mBundle.getByteArray("bitmap");
        if (TextUtils.isEmpty(picPath) && (bitmap == null || bitmap.length <= 0)) {//没有本地图片路径 且 没有图片数据
            int imgRes = mBundle.getInt("img_res");
            if (imgRes != 0) {//有资源图片
                imageObject.setImageData(ImageUtils.getBitMapFromResource(mActivity, imgRes));
            } else {
                // With no image source at all, imageObject stays null and neither message shape
                // attaches one.
                imageObject = null;
            }
        } else {//本地图片或图片数据
            try {
                // Raw bytes win over the file: the path is read only when the byte array is null
                // or empty. Any read or decode error reports shareFail and aborts the share.
                byte[] result = bitmap;
                if (result == null || result.length <= 0) {
                    result = FileHelper.File2byte(picPath);
                }
                imageObject.setImageData(ImageUtils.bytes2Bitmap(result));
            } catch (Exception e) {
                if (shareListener != null)
                    shareListener.shareFail();
                return;
            }
        }
        // With only_image set and no image found, the message carries no content objects.
        if (mBundle.getBoolean("only_image", false)) {
            if (imageObject != null)
                weibo.imageObject = imageObject;
        } else {
            TextObject textObject = new TextObject();
            // The title is put in front of the assembled content; when
            // Variable.ShareTitleReplacementSuffix is non-empty the title is wrapped in 【】, so a
            // title of News becomes 【News】 followed by the content.
            content = (TextUtils.isEmpty(Variable.ShareTitleReplacementSuffix) ? mBundle.getString("title") : "【" + mBundle.getString("title") + "】")
                    + content;
            textObject.text = content;
            textObject.title = mBundle.getString("title");
            textObject.actionUrl = contentUrl;
            weibo.textObject = textObject;
            if (imageObject != null)
                weibo.mediaObject = imageObject;
        }
        mWBAPI.shareMessage(mActivity, weibo, false);
    }


    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_SINA);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
        destroySinaWeibo();
    }

    /**
     * Success and failure are reported only while the activity is running and a listener is set;
     * cancel reports nothing.
     */
    @Override
    public void onComplete() {
        if (Util.isActivityRun(mActivity) && shareListener != null)
            shareListener.shareSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        if (Util.isActivityRun(mActivity) && shareListener != null)
            shareListener.shareFail();

    }

    @Override
    public void onCancel() {

    }
}
