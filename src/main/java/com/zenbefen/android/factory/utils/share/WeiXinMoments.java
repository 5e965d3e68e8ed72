/*
 * Shares to the WeChat timeline scene, reusing the parent's thumbnail compression and transaction
 * tags. send creates and registers its own IWXAPI on every call instead of using the parent's
 * static one, and picks an image the same way as the parent. It then sends an image when a
 * ShareBean carries a mini-program picture, otherwise a bare image or a webpage link depending on
 * the only_image flag. This class's own scene field holds the timeline value and is what its send
 * writes into each request.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ShareBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeiXinMoments extends WeiXin {
    /**
     * Hides the parent field of the same name; this class's send reads this one, so its requests
     * target the timeline, while the inherited field keeps the chat value.
     */
    int scene = SendMessageToWX.Req.WXSceneTimeline;

    public WeiXinMoments(Activity context) {
        super(context);
        isFinish = true;
    }

    public WeiXinMoments(Activity context, boolean isFinish) {
        super(context);
        this.isFinish = isFinish;
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_WEIXINTIMELINE;
    }

    @Override
    public String getName() {
        return getString(R.string.wxmonent_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> resMap) {
        return resMap.get(SharePlatform.SHARE_WEIXINTIMELINE);
    }

    @Override
    public void send(Bundle data) {
        // A local instance shadows the static field, so destroyWXApi does not touch it and every
        // call registers again.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, ShareVariable.WEIXIN_APP_ID);
        wxApi.registerApp(ShareVariable.WEIXIN_APP_ID);
        if (!wxApi.isWXAppInstalled()) {
            showToast(R.string.install_wx_client, 100);

            if (isFinish) {
                finishActivity();
            }

            return;
        }

        try {
            // Same lookup order as the parent: bytes, file path, resource id, with a zero id
            // falling back to the app logo.
            Bitmap bm = ImageUtils.bytes2Bitmap(data.getByteArray("bitmap"));
            if (bm == null) {
                if (!TextUtils.isEmpty(data.getString("pic_path"))) {
                    bm = BitmapFactory.decodeFile(data.getString("pic_path"));
                } else {
                    int index = data.getInt("img_res");
                    if (index == 0) {
                        index = ShareVariable.APP_LOGO;
                    }
                    bm = ImageUtils.getBitMapFromResource(mActivity, index);
                }
            }
            // Any exception in this block, including a failed cast of the serialized bean, is
            // ignored and the normal path below runs instead.
            try {
//                携带小程序图片时以图片形式分享
                ShareBean bean = (ShareBean) data.getSerializable("mxushare_bean");
                if (bean != null && !TextUtils.isEmpty(bean.getSmallprogram_pic())) {
                    if (bm == null) {
                        int index = ShareVariable.APP_LOGO;
                        bm = ImageUtils.getBitMapFromResource(mActivity, index);
                    }
                    WXImageObject imgObj = new WXImageObject(bm);
                    WXMediaMessage msg = new WXMediaMessage(imgObj);

                    msg.thumbData = bmpToByteArray(bm, false, IMAGE_SIZE);
                    msg.mediaObject = imgObj;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = scene;
                    wxApi.sendReq(req);
                    // Returning here skips the only_image and webpage handling entirely.
                    return;
                }
            } catch (Exception e) {
            }
            // Defaults to false, so without the flag a webpage link with title and description is
            // sent.
            boolean only_image = data.getBoolean("only_image", false);
            WXMediaMessage msg = null;
            if (only_image) {
                WXImageObject imgObj = new WXImageObject(bm);
                // Image-only messages carry no title or description.
                msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = data.getString("content_url");
                msg = new WXMediaMessage(webpage);
                msg.description = getDescription(data.getString("content"));
                msg.title = getTitle(data.getString("title"));
            }

            if (bm != null) {
                msg.thumbData = bmpToByteArray(bm, false, IMAGE_SIZE);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // The "img" tag needs both only_image and a pic_path; image shares from raw bytes or
            // resources are still tagged "webpage".
            if (only_image && !TextUtils.isEmpty(data.getString("pic_path"))) {
                req.transaction = buildTransaction("img");
            } else {
                req.transaction = buildTransaction("webpage");
            }

            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps descriptions at 1024 chars like the parent's private helper, which this class cannot
     * call; null or empty passes through.
     */
    private String getDescription(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 1024) {
                text = text.substring(0, 1024);
            }
        }
        return text;
    }

    /**
     * Caps titles at 512 chars; null or empty passes through unchanged.
     */
    private String getTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 512) {
                text = text.substring(0, 512);
            }
        }
        return text;
    }

}
