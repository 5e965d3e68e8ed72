/*
 * Shares a web page to the DingTalk client through its share SDK. It builds a link message from
 * the bundle's title, content, URL and thumbnail. When the client is missing it shows a toast and,
 * depending on isFinish, closes the host activity; once a message is sent the activity is left
 * open. Without a picture URL the app logo is compressed by bmpToByteArray into thumbnail bytes
 * under a 32 KB cap.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 钉钉分享
 *
 */
public class DingTalk extends IShare {
    /**
     * Whether send closes the host activity when the DingTalk client is not installed; true unless
     * the two-argument constructor says otherwise.
     */
    boolean isFinish;

    public DingTalk(Activity activity) {

        super(activity);
        isFinish = true;
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_DINGTALK;
    }

    public DingTalk(Activity activity, boolean isFinish) {
        super(activity);
        this.isFinish = isFinish;
    }

    @Override
    public void auth(final AuthListener authListener, boolean isgetUserInfo) {
    }

    @Override
    public String getName() {
        return getString(R.string.dingtalk_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_DINGTALK);
    }

    @Override
    public void send(Bundle mBundle) {
        // A new API instance is created on every send, so no SDK state is kept between shares.
        IDDShareApi api = DDShareApiFactory.createDDShareApi(mActivity, ThirdPlatVariable.DINGTALK_APP_ID, true);

        boolean isApiInstalled = api.isDDAppInstalled();
        if (!isApiInstalled) {
            showToast(R.string.install_dd_client, 100);
            if (isFinish) {
                finishActivity();
            }
            return;
        }

        try {
            DDWebpageMessage webPage = new DDWebpageMessage();
            webPage.mUrl = mBundle.getString("content_url");
            DDMediaMessage media = new DDMediaMessage();
            media.mMediaObject = webPage;
            media.mTitle = mBundle.getString("title");
            media.mContent = mBundle.getString("content");
            // A remote picture URL wins; only when it is null or empty is the local logo bitmap
            // turned into inline thumbnail bytes.
            if (!TextUtils.isEmpty(mBundle.getString("pic_url"))) {
                media.mThumbUrl = mBundle.getString("pic_url");
            } else {
                Bitmap bmp = ImageUtils.getBitMapFromResource(mActivity, ShareVariable.APP_LOGO);
                // Passing false means the logo bitmap is not recycled by the compressor.
                media.mThumbData = bmpToByteArray(bmp, false);
            }

            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = media;

            // Any exception while building or sending the request is only printed, so the caller
            // gets no failure signal.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Byte cap for thumbnail data: 32 × 1024 = 32768 bytes.
     */
    public static final int IMAGE_SIZE = 32 * 1024;

    /**
     * 图片大小限制为32kB，需要手动压缩图片大小
     */
    protected byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int i;
        Bitmap itemBitmap = bmp;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Starts at JPEG quality 100; the loop below runs only while the output is larger than
        // IMAGE_SIZE.
        itemBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        while (true) {
            // Each pass recompresses at quality i and then lowers i by 10, so qualities go 100,
            // 100, 90, …, 20, 10. After the pass at 10 the bitmap is halved on both sides and i
            // resets to 100. Example: a 400×400 logo still at 40 KB after quality 10 is scaled to
            // 200×200 and tried again from 100. The size test reads the previous pass's output,
            // and the enclosing while breaks after a single run.
            for (i = 100; output.toByteArray().length > IMAGE_SIZE; ) {
                output.reset();
                itemBitmap.compress(Bitmap.CompressFormat.JPEG, i, output);
                if (i > 10) {
                    i -= 10;
                } else {
                    // 质量已降到最低仍过大，缩小一半后从最高质量重新压缩
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.5f, 0.5f);
                    itemBitmap = Bitmap.createBitmap(itemBitmap, 0, 0,
                            itemBitmap.getWidth(), itemBitmap.getHeight(), matrix,
                            true);
                    i = 100;
                }
            }
            break;
        }
        // This recycles the last bitmap compressed, which is the scaled copy rather than the input
        // once any halving happened.
        if (needRecycle) {
            itemBitmap.recycle();
        }
        // The bytes are copied out before closing; closing a ByteArrayOutputStream leaves its
        // contents readable.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

}
