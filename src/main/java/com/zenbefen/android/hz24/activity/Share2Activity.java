/*
 * Presents a bottom-anchored share panel and sends one piece of content to WeChat friends or
 * Moments, Weibo, QQ friends or QZone. onCreate reads the intent extras into fields, fills in
 * defaults for missing ones and builds the QQ helper. It then wires the button listeners and, for
 * a nonzero type extra, hides the panel and clicks one button itself. WeChat shares and some Weibo
 * shares download the picture on a worker thread and pass it through the Handler to the main
 * thread, which builds and sends the message. Weibo and QQ results come back through onNewIntent,
 * onResponse and onActivityResult, each of which can close the activity.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyterel.lib.util.BitmapUtils;
import com.cyterel.lib.util.FileUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.sina.login.AccessTokenKeeper;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.QQshare;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Implements IWeiboHandler.Response so that handleWeiboResponse in onNewIntent can report the
 * Weibo result back to onResponse on this instance.
 */
public class Share2Activity extends BaseActivity implements IWeiboHandler.Response {

	private String TAG = getClass().getName();
	private String shareInfo;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	private final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Null until the Weibo button is clicked; that click creates and registers it, and
	 * shareToWeiBo, shareWeibo and onNewIntent all call through this field.
	 */
	public IWeiboShareAPI mWeiboShareAPI = null;
	private final String APP_KEY = "YOUR_WEIBO_APP_KEY";// 微博的APP_KEY
	private final String REDIRECT_URL = "http://callback.example/callback.php";
	/**
	 * Comma-separated permission list built as one string and passed to AuthInfo in shareToWeiBo,
	 * together with the app key and redirect URL.
	 */
	private final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private ImageView mWxFrendShare;
	private ImageView mFriendslayout;
	private ImageView mSinalayout;
	private ImageView mQQFriendsShare;
	private ImageView mQQZoneShare;
	private Bitmap shareBitmap;
	Bitmap shareBit = null;
	private String mShareUrl;
	private String mShareContent;
	private String mSharePicUrl;
	private String mShareUrlLink;
	private String mSharePic;
	private String mShareAvatar;
	private String mShareFrom;
	private String mShareUsername;
	private String mShareComm;
	private String mShareLike;
	private String mShareLocate;
	private String mShareTime;
	private Button cancleBtn;
	private View parentView;
	/**
	 * init maps the values 1 to 5 onto the five share buttons; any other nonzero value hides the
	 * panel without clicking anything.
	 */
	private int type = 0;// 类型，0为正常加载视图，其他为直接进入分享的具体界面
	private String mShareCommentNum;
	/**
	 * Static reference reassigned in every onCreate, so it points at whichever share screen was
	 * created last.
	 */
	public static Share2Activity shareActivity;


	/**
	 * Built once in getIntentData with the final title, summary, link and picture; both QQ buttons
	 * and onActivityResult use it.
	 */
	public QQshare qshare;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share2_layout);
		// Read first because init, which runs last, decides from it whether to show the panel or
		// click a button directly.
		type = getIntent().getIntExtra("type", 0);
		shareActivity = this;
		
		// Pins the window to the bottom of the screen and takes its width from
		// Settings.DISPLAY_WIDTH, so the activity shows as a bottom panel.
		Window window = getWindow();
		WindowManager.LayoutParams mWinLayoutParams = window.getAttributes();
		mWinLayoutParams.gravity = Gravity.BOTTOM;
		mWinLayoutParams.width = Settings.DISPLAY_WIDTH;
		window.setAttributes(mWinLayoutParams);
		// The order matters: the fields must be filled and qshare built before the listeners use
		// them, and the listeners must be attached before init calls performClick, which otherwise
		// has nothing to run.
		getIntentData();
		findViews();
		addListeners();
		init();
	}
	private void getIntentData() {
		mShareUrl = getIntent().getStringExtra("shareinfo");
		mShareUrlLink = getIntent().getStringExtra("shareUrl");
		mShareContent = getIntent().getStringExtra("sharetitle");
		mSharePic = getIntent().getStringExtra("sharepic");
		Log.d("ceshi", "pic:" + mSharePic);
		mShareAvatar = getIntent().getStringExtra("shareavatar");
		mShareFrom = getIntent().getStringExtra("sharefrom");// 分享来源
		mShareUsername = getIntent().getStringExtra("shareusername");
		mShareComm = getIntent().getStringExtra("sharecomm");
		mShareLike = getIntent().getStringExtra("sharelike");
		mShareLocate = getIntent().getStringExtra("sharelocate");
		mShareTime = getIntent().getStringExtra("sharetime");// 分享时间
		mShareCommentNum = getIntent().getStringExtra("sharecommentnum");
		mSharePicUrl = getIntent().getStringExtra("sharePicUrl");
		shareInfo = getIntent().getStringExtra("shareContent");
		Log.d("ceshi", "mShareUrl" + mShareUrl
				+ "mShareContent" + mShareContent + "mSharePic" + mSharePic);
		// A missing shareinfo extra becomes empty so that the later contains("?") checks and
		// concatenations have a string to work on.
		if (null == mShareUrl) {
			mShareUrl = "";
		}
		// An empty title falls back to the app name, and an empty summary then falls back to that
		// title.
		if (TextUtils.isEmpty(mShareContent)) {
			mShareContent = getString(R.string.app_name);
		}
		if (TextUtils.isEmpty(shareInfo)) {
			shareInfo = mShareContent;
		}
		// An empty picture extra is replaced by a fixed default address, so the download in
		// getbitmap has a URL to fetch.
		if (isEmpty(mSharePic)) {
			mSharePic = "http://static.example/share/default_pic.png";
		}

		// qshare is built whether or not a source is given, so the QQ buttons always have it.
		if(isEmpty(mShareUrlLink)) {
			// 直播和横幅网页直接分享原链接，其他附加评论数
			if ("Live".equals(mShareFrom) || "BannerWebView".equals(mShareFrom)){
				qshare = new QQshare(Share2Activity.this,
						mShareContent, shareInfo, mShareUrl, mSharePic);
			}else
				if (mShareUrl.contains("?")) {
					qshare = new QQshare(Share2Activity.this,
							mShareContent, mShareContent, mShareUrl
							+ "&comment_num=" + mShareCommentNum,
							mSharePic);
				} else {
					qshare = new QQshare(Share2Activity.this,
							mShareContent, mShareContent, mShareUrl
							+ "?comment_num=" + mShareCommentNum,
							mSharePic);
				}
		}else{
			// An explicit shareUrl extra wins and is used exactly as given, with no comment count.
			qshare = new QQshare(Share2Activity.this,
					mShareContent, shareInfo, mShareUrlLink, mSharePic);
		}
	}

	private void findViews() {
		parentView = findViewById(R.id.contentview);
		mWxFrendShare = (ImageView) findViewById(R.id.weixin_friend);
		mFriendslayout = (ImageView) findViewById(R.id.share_friends);
		mSinalayout = (ImageView) findViewById(R.id.share_sina);
		mQQFriendsShare = (ImageView) findViewById(R.id.qq_friend);
		mQQZoneShare = (ImageView) findViewById(R.id.qq_zone);
		cancleBtn = (Button) findViewById(R.id.cancle_btn);
		mWxFrendShare.setImageResource(R.drawable.invite_weixin_icon);
		mWxFrendShare.setImageResource(R.drawable.invite_weixin_icon);
	}

	private void init() {
		if (type != 0) {
			// Hiding the content view leaves only the target app's screen in view; for WeChat and
			// Weibo, a missing client produces only a toast.
			parentView.setVisibility(View.GONE);
			switch (type) {
				case 1://微信好友
					mWxFrendShare.performClick();
					break;
				case 2://微信朋友圈
					mFriendslayout.performClick();
					break;
				case 3://微博好友
					mSinalayout.performClick();
					break;
				case 4://qq好友
					mQQFriendsShare.performClick();
					break;
				case 5://qq空间
					mQQZoneShare.performClick();
					break;
			}

		} else {
			parentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 30, then, while the result exceeds 32 KB, tries
	 * quality 20 and then 10. The loop ends once options reaches 0, so at most three encodings
	 * run. The size test uses whole kilobytes, so 33,700 bytes counts as 32 and passes. The last
	 * bytes are decoded into a new bitmap with the same dimensions.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 30, baos);

		int options = 20;
		while (baos.toByteArray().length / 1024 > 32 && options > 0) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		return bitmap;
	}

	/**
	 * Reads only the bounds first, then picks an integer inSampleSize from the longer side. A 600
	 * by 400 file gives 600/120 = 5, a 300 by 900 file gives 900/200 = 4, and a square or small
	 * file stays at 1. The subsampled bitmap then goes through compressImage.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bitmap为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = 200f;// 这里设置高度为200f
		float ww = 120f;// 这里设置宽度为120f

		int be = 1;// be=1表示不缩放

		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}

		if (be <= 0) {
			be = 1;
		}

		newOpts.inSampleSize = be;// 设置缩放比例

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 重新读入图片，读取缩放后的bitmap
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * 分享给微信好友或者朋友圈
	 *
	 *            0：好友，1：朋友圈
	 */
	public void shareToWX(int flg) {
		// Both WeChat targets go through the background download of the share picture; flg travels
		// in the message's arg1 to the Handler.
		getbitmap(flg, mSharePic);
	}

	/**
	 * 把BITMAP变成byte[]
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
	                                    final boolean needRecycle) {

		// Encodes as PNG, for which the quality argument 100 has no effect, and recycles the
		// source afterwards when asked. The Handler passes a freshly scaled 50 by 50 copy with
		// needRecycle set to true.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	private void addListeners() {
		mWxFrendShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The log call comes before the client checks, so a click is recorded even when
				// WeChat is not installed.
				addShareLog(99, AppApplication.contentID);

				// A WeChat API object is created and registered on each click and stored in api,
				// which the Handler later uses to send the request; the Moments button repeats the
				// same steps with target 1.
				api = WXAPIFactory.createWXAPI(Share2Activity.this, APP_ID,
						false);

				api.registerApp(APP_ID);
				if (!api.isWXAppInstalled()) {
					Toast.makeText(Share2Activity.this, "请先下载微信客户端",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!api.isWXAppSupportAPI()) {
					Toast.makeText(Share2Activity.this, "当前微信客户端不支持此功能",
							Toast.LENGTH_SHORT).show();
					return;
				}

				shareToWX(0);
			}
		});

		mFriendslayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addShareLog(99, AppApplication.contentID);

				api = WXAPIFactory.createWXAPI(Share2Activity.this, APP_ID,
						false);

				api.registerApp(APP_ID);
				if (!api.isWXAppInstalled()) {
					Toast.makeText(Share2Activity.this, "请先下载微信客户端",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!api.isWXAppSupportAPI()) {
					Toast.makeText(Share2Activity.this, "当前微信客户端不支持此功能",
							Toast.LENGTH_SHORT).show();
					return;
				}

				shareToWX(1);
			}
		});

		mSinalayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addShareLog(99, AppApplication.contentID);

				// Created and registered anew on each click; onNewIntent and both Weibo share
				// methods depend on this field having been set here.
				mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(Share2Activity.this, APP_KEY);
				mWeiboShareAPI.registerApp();
				if (!mWeiboShareAPI.isWeiboAppInstalled()) {
					Toast.makeText(Share2Activity.this, "当前手机未下载微博客户端", Toast.LENGTH_SHORT)
							.show();
				} else {
					// These sources download the
					// image first and then share through shareToWeiBo. Other sources share through
					// shareWeibo, which uses only an image already cached on disk.
					if ("InformationDetailActivity".equals(mShareFrom) || "Live".equals(mShareFrom)||"BannerWebView".equals(mShareFrom)) {
						getbitmap(3, mSharePic);
					} else {
						shareWeibo();
					}
				}
			}
		});

		mQQFriendsShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addShareLog(99, AppApplication.contentID);
				// Uses the QQshare object built in getIntentData, which already carries the chosen
				// title, summary, link and picture.
				qshare.QQShare();
			}
		});
		mQQZoneShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addShareLog(99, AppApplication.contentID);
				qshare.QQZoneShare();
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setBaiduTitle() {
		this.baiduTitle = "分享";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo returns its result as a new intent; handleWeiboResponse parses it and calls
		// onResponse on this activity, and the activity then closes whatever the outcome.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
		finish();
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Success closes the screen and shows a toast. Cancel and failure reset
		// AppApplication.contentID to empty and shareType to -1, and failure also shows the SDK
		// message and code. Other codes are ignored.
		switch (baseResponse.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				this.finish();
				Toast.makeText(Share2Activity.this, "分享成功", Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				AppApplication.contentID = "";
				AppApplication.shareType = -1;
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				AppApplication.contentID = "";
				AppApplication.shareType = -1;
				Toast.makeText(Share2Activity.this,
						"分享失败" + "Error Message: " + baseResponse.errMsg + "errCode" + baseResponse.errCode,
						Toast.LENGTH_LONG).show();
				break;
		}
	}

	@Override
	public void initStatusBar() {

	}

	private void shareToWeiBo(Bitmap weiboBitmap) {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// With no downloaded picture the app icon is used; a downloaded one is first re-encoded
		// through compressImage.
		if (weiboBitmap == null) {
			weiboBitmap = BitmapUtil.drawableToBitmap(getResources()
					.getDrawable(R.drawable.app_icon));
		} else {
			// 用户可以添加自定义的图片，添加到消息中
			weiboBitmap = compressImage(weiboBitmap);
		}
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(weiboBitmap);
		weiboMessage.imageObject = imageObject;

		TextObject textObject = new TextObject();
		textObject.title = mShareContent;

		String url = "";
		// The link rules match getIntentData, except that here only Live keeps the bare URL, so
		// BannerWebView sources get the comment count appended.
		if (isEmpty(mShareUrlLink)) {
			// 直播直接使用原链接，不附加评论数
			if ("Live".equals(mShareFrom)) {
				url = mShareUrl;
			}else {
				if (mShareUrl.contains("?")) {
					url = mShareUrl + "&comment_num=" + mShareCommentNum;
				} else {
					url = mShareUrl + "?comment_num=" + mShareCommentNum;
				}
			}
		} else {
			url = mShareUrlLink;
		}
		// The text is the summary followed directly by the link, with no separator between them.
		textObject.text = (TextUtils.isEmpty(shareInfo) ? "" : shareInfo)+url;

		weiboMessage.textObject = textObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(Share2Activity.this, APP_KEY,
				REDIRECT_URL, SCOPE);
		// The stored token is sent when there is one, otherwise an empty string. If the SDK
		// authorizes again, onComplete writes the new token back through AccessTokenKeeper; errors
		// and cancels are ignored.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(Share2Activity.this);
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		mWeiboShareAPI.sendRequest(this, request, authInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException exception) {
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(Share2Activity.this,
								newToken);
					}

					@Override
					public void onCancel() {
					}
				});

		// Runs right after the request is handed to Weibo, before any result arrives.
		addPoint(3L);
	}

	private void shareWeibo() {
		Bitmap bitmap = null;
		// The picture is never downloaded here. Only a copy already saved under Settings.PIC_PATH,
		// under the name FileUtils derives from the URL, is used, requested at 150 by 150. With no
		// such file, the post goes out as text only.
		if (TextUtils.isEmpty(mSharePic)) {
			bitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(
					R.drawable.bus_share_pic));
		} else {
			String imageName = FileUtils.getFileFullNameByUrl(mSharePic);
			String sdFileName = Settings.PIC_PATH + File.separator + imageName;

			File sdFile = new File(sdFileName);
			if (sdFile.exists()) {
				bitmap = BitmapUtils.getBitmapFromFile(sdFile, 150, 150);
			}
		}

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		String url;
		if (isEmpty(mShareUrlLink)) {
			// Each query value is URL-encoded, and the link is then
			// appended after the title. If encoding throws, the text stays unset.
			if ("PhotoDetailActivity".equals(mShareFrom)) {
				StringBuilder uriStr = new StringBuilder();
				uriStr.append(mShareUrl);
				try {
					uriStr.append("&username=" + URLEncoder.encode(String.valueOf(mShareUsername), "utf-8"));
					uriStr.append("&comm=" + URLEncoder.encode(String.valueOf(mShareComm), "utf-8"));
					uriStr.append("&like=" + URLEncoder.encode(String.valueOf(mShareLike), "utf-8"));
					uriStr.append("&content=" + URLEncoder.encode(String.valueOf(mShareContent), "utf-8"));
					uriStr.append("&locate=" + URLEncoder.encode(String.valueOf(mShareLocate), "utf-8"));
					uriStr.append("&time=" + URLEncoder.encode(String.valueOf(mShareTime), "utf-8"));
					url = uriStr.toString();
					textObject.text = mShareContent + url;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if ("ReceiveRedpaperActivity".equals(mShareFrom)) {
				textObject.text = mShareContent + mShareUrl;
			} else if ("Live".equals(mShareFrom)) {
				textObject.text = mShareContent + mShareUrl;
			} else {
				if (mShareUrl.contains("?")) {
					textObject.text = mShareContent + mShareUrl
							+ "&comment_num=" + mShareCommentNum;
				} else {
					textObject.text = mShareContent + mShareUrl
							+ "?comment_num=" + mShareCommentNum;
				}
			}
		} else {
			url = mShareUrlLink;
			textObject.text = mShareContent + url;
		}

		weiboMessage.textObject = textObject;

		if (bitmap != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);

		// As in shareToWeiBo, this runs as soon as the request is sent, not on success.
		addPoint(3L);
	}

	/**
	 * Builds a request id from the current time in milliseconds, prefixed by type when one is
	 * given, for example "img" followed by the millisecond count; a null type gives the bare
	 * count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Fetches an image with a plain GET and a 5-second connect timeout. It returns the decoded
	 * bitmap only for HTTP 200 and null for any other status; connection errors propagate as
	 * IOException.
	 */
	public Bitmap getBitmap(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		}
		return null;
	}

	/**
	 * Created during construction on the main thread, so its messages run there after getbitmap
	 * finishes downloading. what 1 means WeChat, with the target in arg1, and what 2 means Weibo.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Bitmap bitmap = (Bitmap) msg.obj;
					int flg = msg.arg1;

					WXWebpageObject wxwebpage = new WXWebpageObject();
					// Same link rule as getIntentData, but no source is exempt from the comment
					// count here.
					if (isEmpty(mShareUrlLink)) {
						if (mShareUrl.contains("?")) {
							wxwebpage.webpageUrl = mShareUrl + "&comment_num="
									+ mShareCommentNum;
						} else {
							wxwebpage.webpageUrl = mShareUrl
									+ "?comment_num="
									+ mShareCommentNum;
						}
					} else {
						wxwebpage.webpageUrl = mShareUrlLink;
					}
					WXMediaMessage wxMessage = new WXMediaMessage(wxwebpage);
					wxMessage.title = mShareContent;
					wxMessage.description = "";
					wxMessage.description = shareInfo;
					// getbitmap's error paths already substitute the app icon, but a stream that
					// fails to decode yields null and is caught here.
					if (bitmap == null) {
						bitmap = BitmapUtil.drawableToBitmap(getResources()
								.getDrawable(R.drawable.app_icon));
					}
					// The thumbnail is scaled to 50 by 50 and encoded as PNG; the scaled copy is
					// recycled inside bmpToByteArray and the full bitmap after sending.
					wxMessage.thumbData = bmpToByteArray(
							Bitmap.createScaledBitmap(bitmap, 50, 50, true),
							true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = wxMessage;
					// flg 0 goes to a chat session and any other value to Moments; the two click
					// handlers pass 0 and 1.
					req.scene = flg == 0 ? SendMessageToWX.Req.WXSceneSession
							: SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);

					bitmap.recycle();
					// The activity closes right after the request is handed to WeChat, without
					// waiting for a result.
					finish();
					break;
				case 2:
					Bitmap weiboBit = (Bitmap) msg.obj;
					shareToWeiBo(weiboBit);
					break;
			}
		}
	};

	public void getbitmap(final int flg, final String imageUri) {
		// Downloads on a new thread because network access is not allowed on the main thread.
		// Out-of-memory and I/O errors fall back to the app icon, so a message is still posted.
		// flg 3 becomes what 2 for Weibo, anything else becomes what 1 for WeChat, and flg rides
		// along in arg1.
		new Thread(new Runnable() {
			Bitmap bmp = null;

			@Override
			public void run() {
				URL myFileUrl = null;
				try {
					myFileUrl = new URL(imageUri);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					bmp = BitmapFactory.decodeStream(is);
					is.close();

				} catch (OutOfMemoryError ome) {
					bmp = BitmapUtil.drawableToBitmap(getResources()
							.getDrawable(R.drawable.app_icon));
					ome.printStackTrace();
				} catch (IOException e) {
					bmp = BitmapUtil.drawableToBitmap(getResources()
							.getDrawable(R.drawable.app_icon));
					e.printStackTrace();
				}

				android.os.Message msg = new android.os.Message();
				msg.obj = bmp;
				msg.arg1 = flg;
				if (flg == 3) {
					msg.what = 2;
				} else {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Forwards the result to qshare when it exists, then closes the activity regardless of
		// which request produced the result.
		super.onActivityResult(requestCode, resultCode, intent);
		Log.v("OkHttp-Share1Activity---", "onActivityResult");
		if(qshare!=null) {
			qshare.onActivityResult(requestCode, resultCode, intent);
		}
		finish();
	}

}
