/*
 * Sends share requests to QQ and Qzone for one BaseActivity, using either the title, description,
 * link and image URL from the five-argument constructor or a local image from pic_url or a saved
 * bitmap. Each public share method builds a QQShare from a fresh QQAuth token, packs a Bundle and
 * passes it to a doShareTo or publishTo helper. SDK results reach the single uiListener only after
 * the activity forwards its onActivityResult here.
 */
package com.zenbefen.android.hz24.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

/**
 * qqshare
 */
public class QQ1share {
	private BaseActivity mBaseActivity;

	private String title;
	private String description;
	private String link;
	private String pic_url;
	private Bitmap shareBitmap;

	private static final String AppID = "YOUR_QQ_APP_ID";

	private int shareType = 1;

	public Tencent tencent;

	public QQShare mQQShare=null;

	/* 自定义QQ分享的监听器。 */
	IUiListener uiListener = new IUiListener() {
		public void onCancel() {
			AppApplication.contentID = "";
			AppApplication.shareType = -1;
			QQUtil.toastMessage(mBaseActivity, "取消分享");
		}

		public void onComplete(Object ret) {
			mBaseActivity.addShareLog(AppApplication.shareType,
					AppApplication.contentID);
			QQUtil.toastMessage(mBaseActivity, "分享成功");
		}

		public void onError(UiError e) {
			AppApplication.contentID = "";
			AppApplication.shareType = -1;

			QQUtil.toastMessage(mBaseActivity, "分享失败," + e.errorMessage,
					"e");
		}
	};

	public QQ1share(BaseActivity mBaseActivity) {
		this.mBaseActivity = mBaseActivity;
	}

	public QQ1share(BaseActivity mBaseActivity, Bitmap shareBitmap) {
		this.mBaseActivity = mBaseActivity;
		this.shareBitmap = shareBitmap;
	}

	public QQ1share(BaseActivity mBaseActivity, String title,
                    String description, String link, String pic_url) {
		this.mBaseActivity = mBaseActivity;
		this.title = title;
		this.description = description;
		this.link = link;
		this.pic_url = pic_url;
	}

	/**
	 * 本地图片分享到 QQ
	 */
	public void QQShareBitmap() {
		// mQQShare is rebuilt on each call and is the instance doShareToQQ uses, so it has to be
		// assigned before the hand-off.
		QQAuth mQQAuth = QQAuth.createInstance(AppID, mBaseActivity);
		mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
		final Bundle params = new Bundle();
		params.putInt("req_type", 5);
		// Uses pic_url when set; otherwise the bitmap from the bitmap constructor is written to a
		// local file.
		String localUrl = this.pic_url;
		if (TextUtils.isEmpty(localUrl) && shareBitmap != null) {
			// saveShareBitmap returns null when there is no external cache directory or the write
			// fails, and the Bundle then holds null for imageLocalUrl.
			localUrl = saveShareBitmap(shareBitmap);
		}
		params.putString("imageLocalUrl", localUrl);
		doShareToQQ(params);
	}

	/**
	 * Because the file name is fixed, each save overwrites the last image; the absolute path is
	 * returned only when BitmapUtil reports success.
	 */
	private String saveShareBitmap(Bitmap bitmap) {
		File dir = mBaseActivity.getExternalCacheDir();
		if (dir == null) {
			return null;
		}
		File file = new File(dir, "qq_share_image.jpg");
		return BitmapUtil.saveBitmapToFile(bitmap, file) ? file.getAbsolutePath() : null;
	}

	/**
	 * 发送图片到 QQ --QQ空间
	 */
	public void publishToQzone() {
		QQAuth mQQAuth = QQAuth.createInstance(AppID, mBaseActivity);
		mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
		// tencent is assigned only here, in QQShare and in QQZoneShare, so doShareToQzone and
		// publishToQzone(Bundle) need one of these to have run first on this object.
		tencent = Tencent.createInstance(AppID, mBaseActivity);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(pic_url);
		Bundle params = new Bundle();
		params.putInt("req_type", 3);
		params.putStringArrayList("imageUrl", imageUrls);
		publishToQzone(params);
	}

	public void QQShare() {
		QQAuth mQQAuth = QQAuth.createInstance(AppID, mBaseActivity);
		mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
		tencent = Tencent.createInstance(AppID, mBaseActivity);
		final Bundle params = new Bundle();

		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", description);// 分享的消息摘要
		params.putString("targetUrl", link);
		// With a null or empty pic_url the Bundle has no imageUrl entry at all.
		if (!TextUtils.isEmpty(pic_url)) {
			params.putString("imageUrl", pic_url);
		}
		doShareToQQ(params);

		// Runs as soon as doShareToQQ returns, before uiListener reports completion, cancel or
		// error.
		mBaseActivity.addPoint(3L);
	}

	public void QQZoneShare() {
		QQAuth mQQAuth = QQAuth.createInstance(AppID, mBaseActivity);
		mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
		tencent = Tencent.createInstance(AppID, mBaseActivity);
		// qqzone
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", description);// 分享的消息摘要
		params.putString("targetUrl", link);
		if (!TextUtils.isEmpty(pic_url)) {
			// Unlike QQShare, the Qzone request takes the image as a one-element list under the
			// same key.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(pic_url);
			params.putStringArrayList("imageUrl", imageUrls);
		}
		doShareToQzone(params);

		mBaseActivity.addPoint(3L);
	}

	public void doShareToQQ(final Bundle params) {
		try {
			// Any exception from the call, including one from an unset mQQShare, ends as a short
			// toast and never reaches the caller.
			mQQShare.shareToQQ(mBaseActivity, params, uiListener);
		} catch (Exception e) {
			Toast.makeText(mBaseActivity, "操作异常", Toast.LENGTH_SHORT).show();
		}

	}

	public void doShareToQzone(final Bundle params) {
		tencent.shareToQzone(mBaseActivity, params, uiListener);
	}

	public void publishToQzone(final Bundle params) {
		tencent.publishToQzone(mBaseActivity, params, uiListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tencent.onActivityResultData routes the returned data to uiListener so that its
		// callbacks fire.
		Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
	}
}
