/*
 * A share sheet docked at the bottom of the screen that reads share data from its launching
 * Intent, fills in defaults and sends it to WeChat chat or timeline, Weibo, QQ or QZone. For
 * WeChat and some Weibo sources, getbitmap downloads the picture on a worker thread and posts it
 * to handler, which builds the WeChat request (what 1) or calls shareToWeiBo (what 2). Other Weibo
 * sources use shareWeibo with a locally cached picture, and QQ goes through the qshare object
 * built in getIntentData. A nonzero "type" extra hides the panel and clicks one target at once.
 * Results come back through onNewIntent/onResponse for Weibo and onActivityResult for QQ.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Implements IWeiboHandler.Response so that handleWeiboResponse in onNewIntent can deliver the
 * Weibo result to onResponse.
 */
public class Share1Activity extends BaseActivity implements IWeiboHandler.Response {

	private String TAG = this.getClass().getName();
	/**
	 * Static reference that onCreate sets to the newest instance of the sheet; nothing here resets
	 * it.
	 */
	public static Share1Activity shareActivity = null;
	private ImageView mWxFrendShare;
	private ImageView mFriendslayout;
	private ImageView mSinalayout;
	private ImageView mQQFriendsShare, mQQZoneShare;
	private Button cancleBtn;
	private final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	/**
	 * Stays null until the Weibo icon is clicked, where it is created and registered; onNewIntent
	 * and both Weibo send paths use it.
	 */
	public IWeiboShareAPI mWeiboShareAPI = null;
	private final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private final String REDIRECT_URL = "http://callback.example/callback.php";
	private final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private String mShareUrl, mSharePic, mShareContent, mShareFrom,
			mShareAvatar, mShareUsername, mShareComm, mShareLike, mShareLocate,
			mShareTime, mShareCommentNum, mSharePicUrl, mShareUrlLink;
	private Bitmap shareBitmap;

	private String shareInfo;
	private View parentView;

	Bitmap shareBit = null;
	/**
	 * Selects what onCreate does: 0 shows the panel, 1 to 5 pick WeChat chat, WeChat timeline,
	 * Weibo, QQ or QZone and click it automatically in init.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share1_layout);
		type = getIntent().getIntExtra("type", 0);
		shareActivity = this;
		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// Docks the window at the bottom and stretches it to the display width kept in Settings.
		params.gravity = Gravity.BOTTOM;
		params.width = Settings.DISPLAY_WIDTH;
		win.setAttributes(params);
		// Resets the "showcard" flag every time the sheet opens; only the card_ll click sets it
		// back to true.
		SharedPreferences settings = getSharedPreferences("PrefsFile",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("showcard", false);
		editor.commit();
		// The order matters: init may performClick at once, so the share fields and qshare must
		// already be filled, the views found and the listeners attached.
		getIntentData();
		findViews();
		addListeners();
		init();
	}

	/**
	 * Copies the share extras into fields; note that the "shareinfo" extra fills the URL, while
	 * "shareContent" fills the body text shareInfo.
	 */
	private void getIntentData() {
		Intent personalIntent = getIntent();
		mShareUrl = personalIntent.getStringExtra("shareinfo");
		mShareUrlLink = personalIntent.getStringExtra("shareUrl");
		mShareContent = personalIntent.getStringExtra("sharetitle");
		mSharePic = personalIntent.getStringExtra("sharepic");

		Log.d("ceshi", "pic:" + mSharePic);
		mShareAvatar = personalIntent.getStringExtra("shareavatar");
		mShareFrom = personalIntent.getStringExtra("sharefrom");
		mShareUsername = personalIntent.getStringExtra("shareusername");
		mShareComm = personalIntent.getStringExtra("sharecomm");
		mShareLike = personalIntent.getStringExtra("sharelike");
		mShareLocate = personalIntent.getStringExtra("sharelocate");
		mShareTime = personalIntent.getStringExtra("sharetime");
		mShareCommentNum = personalIntent.getStringExtra("sharecommentnum");
		mSharePicUrl = personalIntent.getStringExtra("sharePicUrl");

		shareInfo = getIntent().getStringExtra("shareContent");

		Log.d("ceshi", "mShareUrl" + mShareUrl + "mShareContent"
				+ mShareContent + "mSharePic" + mSharePic);
		// Defaults: a null URL becomes empty so the contains("?") checks below have a string to
		// work on, an empty title becomes the app name, an empty body falls back to the title and
		// an empty picture uses a default image URL.
		if (mShareUrl == null) {
			mShareUrl = "";
		}
		if (TextUtils.isEmpty(mShareContent)) {
			mShareContent = getString(R.string.app_name);
		}
		if (TextUtils.isEmpty(shareInfo)) {
			shareInfo = mShareContent;
		}
		if (isEmpty(mSharePic)) {
			mSharePic = "http://images.example/default_share.png";
		}
		if(mShareFrom != null){
			if(isEmpty(mShareUrlLink)){
				if(mShareFrom.equals("Live") || mShareFrom.equals("BannerWebView") ){
					qshare = new QQshare(this, mShareContent, shareInfo , mShareUrl, mSharePic);
				}else{
					if(mShareUrl.contains("?")){
						qshare = new QQshare(this, mShareContent, mShareContent , (mShareUrl+"&comment_num="+mShareCommentNum), mSharePic);
					}else{
						qshare = new QQshare(this, mShareContent, mShareContent , mShareUrl+"?comment_num="+mShareCommentNum, mSharePic);
					}
				}
			}else{
				qshare = new QQshare(this, mShareContent, shareInfo , mShareUrlLink, mSharePic);
			}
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

	/**
	 * With a nonzero type the panel is hidden and the matching listener runs through performClick,
	 * so the activity works as a headless launcher; a type above 5 hides the panel and starts
	 * nothing.
	 */
	private void init() {
		if (type  != 0) {
			parentView.setVisibility(View.GONE);
			switch (type) {
			case 1:
				mWxFrendShare.performClick();
				break;
			case 2:
				mFriendslayout.performClick();
				break;
			case 3:
				mSinalayout.performClick();
				break;
			case 4:
				mQQFriendsShare.performClick();
				break;
			case 5:
				mQQZoneShare.performClick();
				break;

			default:
				break;
			}
		} else {
			parentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes JPEG at quality 30 first; while the result is over 32 KB by integer division (33 ×
	 * 1024 bytes or more), it retries at 20 and then at 10. Then options reaches 0 and the loop
	 * ends. The bytes are decoded back into a new bitmap, and the input bitmap is left as it was.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 30, baos);// 质量压缩，把压缩后的数据存放到baos中
		int options = 20;

		while (baos.toByteArray().length / 1024 > 32 && options > 0) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * The first decode only reads the bounds into newOpts, so the bitmap returned there is null.
	 * The sample factor comes from the longer side: landscape wider than 120 uses outWidth/120
	 * (1200×800 gives 10), portrait taller than 200 uses outHeight/200, and square images keep 1.
	 */
	private Bitmap getimage(String srcPath) { // 按比例缩小读取图片
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 200f;
		float ww = 120f;

		int beWidth = 1; // 缩放比
		if (w > h && w > ww) {
			beWidth = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			beWidth = (int) (newOpts.outHeight / hh);
		}
		if (beWidth <= 0) {
			beWidth = 1;
		}
		newOpts.inSampleSize = beWidth;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 压缩好比例大小后再进行质量压缩返回
		return compressImage(bitmap);// 再次压缩
	}
	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so
	 * handleMessage runs on the main thread, where the SDK calls and finish are made.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bitmap bitmap = (Bitmap) msg.obj;
				// arg1 carries the shareToWX target: 0 sends to a chat session, any other value to
				// the timeline.
				int type = msg.arg1;

				WXWebpageObject webpage = new WXWebpageObject();
				// Same URL rule as the QQ object in getIntentData: an explicit link wins,
				// otherwise comment_num is appended with "&" or "?".
				if (isEmpty(mShareUrlLink)) {
					if (mShareUrl.contains("?")) {
						webpage.webpageUrl = mShareUrl + "&comment_num="
								+ mShareCommentNum;
					} else {
						webpage.webpageUrl = mShareUrl + "?comment_num="
								+ mShareCommentNum;
					}
				} else {
					webpage.webpageUrl = mShareUrlLink;
				}

				WXMediaMessage wxMessage = new WXMediaMessage(webpage);
				wxMessage.title = mShareContent;
				wxMessage.description = "";
				wxMessage.description = shareInfo;
				// getbitmap can post a null when the stream cannot be decoded, so the app icon
				// takes its place.
				if (bitmap == null) {
					bitmap = BitmapUtil.drawableToBitmap(getResources()
							.getDrawable(R.drawable.app_icon));
				}

				// The thumbnail is a 50×50 copy turned into PNG bytes; bmpToByteArray recycles
				// that copy once its bytes are taken.
				Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
				wxMessage.thumbData = bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The timestamp serves as the transaction id that identifies this request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = wxMessage;
				req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				// thumbData already holds the bytes, so recycling the source bitmap does not touch
				// the request; the sheet then closes.
				bitmap.recycle();
				finish();
				break;

			case 2:
				// Used for Weibo sources that need a downloaded picture; the bitmap may be the app
				// icon fallback.
				shareToWeiBo((Bitmap) msg.obj);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Target 0 is a chat, 1 the timeline; the picture is fetched first and the send finishes in
	 * handler.
	 */
	public void shareToWX(int type) {
		getbitmap(type, mSharePic);
	}

	/**
	 * PNG is lossless, so the quality value of 100 has no effect. Recycling before toByteArray is
	 * fine because compress has already written every byte.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 100, output);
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

	public QQshare qshare;

	private void addListeners() {
		// Sets "showcard" to true in PrefsFile and closes, so the next reader of that preference
		// sees the card request.
		findViewById(R.id.card_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("PrefsFile",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("showcard", true);
				editor.commit();
				finish();
			}
		});
		mWxFrendShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share log is written before the client checks, so it is recorded even when a
				// check stops the share with a toast and the sheet stays open.
				addShareLog(99, AppApplication.contentID);
				// The API is created and registered again on every click; the install check comes
				// before the API support check.
				api = WXAPIFactory.createWXAPI(Share1Activity.this, APP_ID,
						false);
				api.registerApp(APP_ID);
				if (!api.isWXAppInstalled()) {
					Toast.makeText(Share1Activity.this, "请先下载微信客户端",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!api.isWXAppSupportAPI()) {
					Toast.makeText(Share1Activity.this, "当前微信客户端不支持此功能",
							Toast.LENGTH_SHORT).show();
					return;
				}
				shareToWX(0);
			}
		});

		mFriendslayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addShareLog(99, AppApplication.contentID);
				api = WXAPIFactory.createWXAPI(Share1Activity.this, APP_ID,
						false);
				api.registerApp(APP_ID);
				if (!api.isWXAppInstalled()) {
					Toast.makeText(Share1Activity.this, "请先下载微信客户端",
							Toast.LENGTH_SHORT).show();
					return;

				}
				if (!api.isWXAppSupportAPI()) {
					Toast.makeText(Share1Activity.this, "当前微信客户端不支持此功能",
							Toast.LENGTH_SHORT).show();
					return;
				}
				shareToWX(1);
			}
		});

		// InformationDetailActivity, Live and BannerWebView download the picture and finish in
		// shareToWeiBo, which sends with authorization. Every other source goes through shareWeibo
		// with the cached local file.
		mSinalayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addShareLog(99, AppApplication.contentID);
				mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(
						Share1Activity.this, APP_KEY);
				mWeiboShareAPI.registerApp();
				if (!mWeiboShareAPI.isWeiboAppInstalled()) {
					Toast.makeText(Share1Activity.this, "当前手机未下载微博客户端",
							Toast.LENGTH_SHORT).show();
				} else {
					if (mShareFrom.equals("InformationDetailActivity")
							|| mShareFrom.equals("Live") || mShareFrom.equals("BannerWebView")) {
						getbitmap(3, mSharePic);
					} else {
						shareWeibo();

					}
				}
			}
		});
		// Both QQ targets delegate to the qshare object prepared in getIntentData.
		mQQFriendsShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addShareLog(99, AppApplication.contentID);
				qshare.QQShare();
			}
		});
		mQQZoneShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addShareLog(99, AppApplication.contentID);
				qshare.QQZoneShare();
			}
		});
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "分享";
	}

	@Override
	public void initStatusBar() {
	}

	/**
	 * The Weibo client returns by a new Intent. handleWeiboResponse turns it into an onResponse
	 * call, then the sheet closes whatever the result.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
		finish();
	}

	/**
	 * Success shows a toast. Cancel and failure clear AppApplication.contentID and set shareType
	 * to -1; success leaves both as they are.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			finish();
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			AppApplication.contentID = "";
			AppApplication.shareType = -1;
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			AppApplication.contentID = "";
			AppApplication.shareType = -1;
			Toast.makeText(
					this,
					"分享失败" + "Error Message: " + baseResp.errMsg + "errCode"
							+ baseResp.errCode, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * A null bitmap becomes the app icon; any other is shrunk by compressImage to roughly 32 KB
	 * before it goes into the ImageObject.
	 */
	private void shareToWeiBo(Bitmap bitmap) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		Bitmap bitmaps ;
		if (bitmap == null) {
			bitmaps = BitmapUtil.drawableToBitmap(getResources().getDrawable(
					R.drawable.app_icon));
			}else{
				bitmaps=compressImage(bitmap);
				}
		ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmaps);
		String shareUrl;
		// An explicit link wins; Live shares the bare URL; every other source gets comment_num
		// appended with "&" or "?".
		if (isEmpty(mShareUrlLink)) {
			if (mShareFrom.equals("Live")) {
				shareUrl = mShareUrl;
			} else {
				if (mShareUrl.contains("?")) {
					shareUrl = mShareUrl + "&comment_num=" + mShareCommentNum;
				} else {
					shareUrl = mShareUrl + "?comment_num=" + mShareCommentNum;
				}
			}
		} else {
			shareUrl = mShareUrlLink;
		}
		weiboMessage.imageObject = imageObject;
		TextObject textObject = new TextObject();
		textObject.title = mShareContent ;
		// The body is shareInfo, or "" when it is empty, followed directly by the URL.
		textObject.text =  (TextUtils.isEmpty(shareInfo)?"":shareInfo) + shareUrl ;
		// 显示在多信息的主体部分，纯文本。
		weiboMessage.textObject = textObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// The stored token is passed if there is one, otherwise an empty string; AuthInfo with the
		// key, redirect URL and scope lets the SDK authorize. A completed authorization saves the
		// new token through AccessTokenKeeper.
		AuthInfo authInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(this);
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		mWeiboShareAPI.sendRequest(this, request, authInfo, token,
				new WeiboAuthListener() {
					@Override
					public void onWeiboException(WeiboException e) {
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(
								Share1Activity.this, newToken);
					}

					@Override
					public void onCancel() {
					}
				});
		addPoint(3L);
	}

	/**
	 * The picture comes from the file named after the picture URL under Settings.PIC_PATH, decoded
	 * within 150×150. When that file is absent the post is sent as text only.
	 */
	private void shareWeibo() {
		Bitmap bitmap = null ;
		if(TextUtils.isEmpty(mSharePic)){
			bitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.bus_share_pic));
		}else{
			String fullname = FileUtils.getFileFullNameByUrl(mSharePic);
			String path = Settings.PIC_PATH + File.separator + fullname;
			File file = new File(path);
			if(file.exists()){

				 bitmap = BitmapUtils.getBitmapFromFile(file, 150, 150);
			}
		}
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
		/***********分享文字***********/
		TextObject mTextObject = new TextObject();
		if (isEmpty(mShareUrlLink)) {
			// Photo shares add user, counts, content, place and time as query parameters, then
			// URL-encode the whole string after the title, so "?", "&" and "=" become %3F, %26 and
			// %3D. Java always supports UTF-8, so the catch is not expected to run.
			if ("PhotoDetailActivity".equals(mShareFrom)) {
				StringBuilder mShareInfoBuilder=new StringBuilder();
				mShareInfoBuilder.append(mShareUrl).append("&username=" + mShareUsername)
				.append("&comm=" + mShareComm).append("&like=" + mShareLike)
				.append("&content=" + mShareContent)
				.append("&locate=" + mShareLocate).append("&time=" + mShareTime);
				try{
					mTextObject.text = mShareContent+URLEncoder.encode(mShareInfoBuilder.toString(), "utf-8");
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
				}
			} else if ("ReceiveRedpaperActivity".equals(mShareFrom)) {
				mTextObject.text = mShareContent+mShareUrl;
			} else if (mShareFrom.equals("Live")) {
				mTextObject.text = mShareContent+mShareUrl;
			} else {
				if (mShareUrl.contains("?")) {
					mTextObject.text = mShareContent+mShareUrl + "&comment_num="
							+ mShareCommentNum;
				} else {
					mTextObject.text = mShareContent+mShareUrl + "?comment_num="
							+ mShareCommentNum;
				}
			}
		}else{
			mTextObject.text = mShareContent + mShareUrlLink;
		} 
		weiboMessage.textObject = mTextObject;//添加文字到微博分享消息
		/***********分享图片***********/
		if(bitmap != null){
			ImageObject mImageObject = new ImageObject();//初始化微博的图片对象
			mImageObject.setImageObject(bitmap);//添加图片到图片对象
			weiboMessage.imageObject = mImageObject;//添加图片对象到微博分享消息
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();//初始化微博请求
		request.transaction =  String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;//将微博消息添加到请求对象
		// Uses the short sendRequest form, with no AuthInfo or token.
		mWeiboShareAPI.sendRequest(this, request);//发送请求
		addPoint(3L);
	}
	/**
	 * Returns the current milliseconds, prefixed with type when one is given, such as "img"
	 * followed by the timestamp.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * A blocking GET with a 5-second connect timeout. Only a 200 response is decoded; any other
	 * code returns null. Android rejects network calls on the main thread, so it must run on a
	 * worker thread.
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
	 * Downloads on a new thread; an OutOfMemoryError or IOException gives the app icon instead.
	 * Type 3 posts what 2 for Weibo, and any other type posts what 1 with arg1 = type for WeChat.
	 */
	public void getbitmap(final int type, final String imageUri) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					URL myFileUrl = new URL(imageUri);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (OutOfMemoryError e) {
					bitmap = BitmapUtil.drawableToBitmap(getResources()
							.getDrawable(R.drawable.app_icon));
					e.printStackTrace();
				} catch (IOException e) {
					bitmap = BitmapUtil.drawableToBitmap(getResources()
							.getDrawable(R.drawable.app_icon));
					e.printStackTrace();
				}
				Message megeage = new Message();
				megeage.obj = bitmap;
				megeage.arg1 = type;

				if (type == 3) {
					megeage.what = 2;
				} else {
					megeage.what = 1;
				}
				handler.sendMessage(megeage);
			}
		}).start();

	}

	/**
	 * QQ results are passed to qshare when it exists; the sheet then closes for every request
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("OkHttp-Share1Activity---", "onActivityResult");
		if(qshare != null){
			qshare.onActivityResult(requestCode, resultCode, data);
		}
		finish();
	}

}
