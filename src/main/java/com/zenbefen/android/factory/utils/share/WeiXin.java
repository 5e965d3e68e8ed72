/*
 * Sends a share request to the WeChat chat scene through the OpenSDK. send picks an image from the
 * Bundle, builds a mini-program, image or webpage message, shrinks the thumbnail with
 * bmpToByteArray, tags the request with buildTransaction and hands it to a static IWXAPI. That
 * IWXAPI is created and registered on the first send, shared by all instances, and unregistered
 * and cleared by destroyWXApi. Titles and descriptions are cut to fixed lengths first. Failures
 * while building or sending are caught and only printed, so callers get no result.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class WeiXin extends IShare {
    /**
     * Shared by every instance; null until the first send, and set back to null by destroyWXApi so
     * the next send creates and registers a new one.
     */
    public static IWXAPI wxApi;
    /**
     * Target scene written into each request built by this class's send.
     */
    int scene = SendMessageToWX.Req.WXSceneSession;

    int bitmapWidth = 100, bitmapHeight = 100;

    boolean isFinish;//分享结束后是否要finish

    public WeiXin(Activity context) {
        super(context);
        isFinish = true;
    }

    public WeiXin(Activity context, boolean isFinish) {
        super(context);
        this.isFinish = isFinish;
    }


    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_WEIXINFRIEND;
    }

    @Override
    public String getName() {
        return getString(R.string.wxchat_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> resMap) {
        // The map must hold an entry for this platform key, because the Integer is unboxed to int.
        return resMap.get(SharePlatform.SHARE_WEIXINFRIEND);
    }

    @Override
    public void auth(AuthListener authListener, boolean reAuth) {

    }

    @Override
    public void send(Bundle data) {
        // Lazy one-time setup: the app id is registered with the SDK before any request is sent.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mActivity, ShareVariable.WEIXIN_APP_ID);
            wxApi.registerApp(ShareVariable.WEIXIN_APP_ID);
        }

        // Without the client nothing can be sent, so a toast is shown and the method stops before
        // any bitmap work.
        if (!wxApi.isWXAppInstalled()) {
            showToast(R.string.install_wx_client, 100);

            // isFinish is read only here, so a successful send never finishes the activity from
            // this class.
            if (isFinish) {
                finishActivity();
            }

            return;
        }

        try {
            // Image lookup order is raw bytes under "bitmap", then the file at "pic_path", then
            // the drawable id in "img_res"; a missing key reads as 0 from Bundle.getInt, which
            // falls back to the app logo.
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
            String isBitmap = data.getString("wx_share_is_bitmap");
            // A non-empty mini-program id takes priority; otherwise "wx_share_is_bitmap" equal to
            // "1" sends a plain image, and anything else sends a webpage link.
            if (!TextUtils.isEmpty(data.getString("miniProgram_id"))) {
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.webpageUrl = data.getString("content_url");
                miniProgramObject.userName = data.getString("miniProgram_id");
                miniProgramObject.path = data.getString("miniProgram_path");
                WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                msg.title = getTitle(data.getString("title"));
                msg.description = getDescription(data.getString("content"));
                if (bm != null) {
                    // Mini-program covers use the 12800-byte limit (2 * 64 * 100) instead of the
                    // 12288 bytes (32 * 384) used by the other branches.
                    msg.thumbData = bmpToByteArray(bm, false, MINIPROGRAM_IMAGE_SIZE);//消息封面
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            } else if (TextUtils.equals("1", isBitmap)) {
                // The image object itself needs a bitmap, so the logo is loaded again if every
                // source above gave null.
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
            }else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = data.getString("content_url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.description = getDescription(data.getString("content"));
                msg.title = getTitle(data.getString("title"));

                if (bm != null) {
                    msg.thumbData = bmpToByteArray(bm, false, IMAGE_SIZE);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();

                // Only the transaction prefix depends on pic_path; the message stays a webpage
                // either way.
                if (!TextUtils.isEmpty(data.getString("pic_path"))) {
                    req.transaction = buildTransaction("img");
                } else {
                    req.transaction = buildTransaction("webpage");
                }

                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null or empty input is returned unchanged; longer text keeps its first 1024 chars, so 1500
     * chars become 1024.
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
     * Same rule as getDescription with a 512-char cap.
     */
    private String getTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 512) {
                text = text.substring(0, 512);
            }
        }
        return text;
    }

    /**
     * Re-encodes bmp as JPEG until the output is at most IMAGE_MAX_SIZE bytes. Quality steps 100,
     * 90 down to 10; if the pass at 10 still exceeds the limit, the bitmap is scaled to half width
     * and height and the steps restart at 100, so a large image may be halved several times.
     * needRecycle recycles result, which is bmp itself when no scaling happened.
     */
    protected byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, int IMAGE_MAX_SIZE) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap result = bmp;

        int quality = 100;
        // Each check sees the previous pass's output, so the pass that triggers halving is the one
        // at quality 10.
        while (output.toByteArray().length > IMAGE_MAX_SIZE) {
            output.reset();
            result.compress(Bitmap.CompressFormat.JPEG, quality, output);
            if (quality > 10) {
                quality -= 10;
            } else if (quality <= 10) {
                // 质量降到最低仍超限时缩小一半，并从最高质量重新开始
                Matrix matrix = new Matrix();
                matrix.setScale(0.5f, 0.5f);
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                quality = 100;
            }
        }

        if (needRecycle) {
            result.recycle();
        }

        byte[] b = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Prefixes the current millisecond count with type, e.g. "img" followed by the timestamp
     * digits; a null type yields the timestamp alone.
     */
    protected String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Unregisters the shared instance; a later send recreates and registers it again.
     */
    public static void destroyWXApi() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
    }

    //微信分享缩略图最大字节数
    public final static int IMAGE_SIZE = 32 * 384;
    //微信小程序分享缩略图最大字节数
    public final static int MINIPROGRAM_IMAGE_SIZE = 2 * 64 * 100;

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
