/*
 * Hosts a login screen that also serves as the entry for registration and password recovery,
 * swapping two layouts inside one activity. Phone-and-password login runs through LoginTask. QQ
 * and Weibo sign-ins first collect a third-party id, nickname and avatar into shared fields
 * (mThirdId, mType, username, imageurl), which ThirdLaginTask then posts to the same user
 * endpoint. The WeChat button only sends an authorization request, and nothing in this class
 * receives the reply. The isBack field records which panel is showing and drives both the title
 * back button and the hardware back key.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.CommonUtil;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.event.LoginEvent;
import com.zenbefen.android.hz24.net.data.LoginParams;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.PrivacyResult;
import com.zenbefen.android.hz24.net.data.ThirdLaginParam;
import com.zenbefen.android.hz24.net.data.ThirdLaginResult;
import com.zenbefen.android.hz24.params.PrivacyParam;
import com.zenbefen.android.hz24.sina.login.AccessTokenKeeper;
import com.zenbefen.android.hz24.sina.login.UsersAPI;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.KeybordS;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.OkhttpResultHandler.OnHandleListener;
import com.zenbefen.android.hz24.util.RegexUtils;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler.ResultCodeListener;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class LoginActivity extends BaseActivity {
	private EditText				mKeyEt;
	private EditText				mPasswordEt;

	private ImageView				gougou;
	private TextView				xieYiTv;
	/**
	 * Starts true. Each tap on gougou flips it, showing the white icon when it becomes false and
	 * the blue one when it becomes true.
	 */
	private boolean					isAgree				= true;

	private TextView				titleName;

	private TextView				mLoginTv;
	private TextView				mFindWordTv;
	private TextView				registerTv;
	private TextView				backLoginTv;
	private TextView				userTv;
	private TextView				privacyTv;

	/**
	 * Only its visibility changes here: it is shown while either the phone or the password field
	 * is empty, and gone once both have text. Clicks are handled on mLoginTv.
	 */
	private TextView				loginUnableBtn;
	private TextView				registerNextBtn;
	/**
	 * Only its visibility changes: it is shown or hidden from the phone-number check and the
	 * agreement flag. Clicks are handled on registerNextBtn.
	 */
	private TextView				registerNextUnableBtn;
	private EditText				mRegisterPhoneEt;

	private FrameLayout				mBackFl;
	private FrameLayout				mCompleteInforFl;

	private LinearLayout			loginLayout;
	private LinearLayout			registerLayout;

	private ImageView				mLoginQqIv;
	private ImageView				mLoginXinlangIv;
	private ImageView				mWeixinLosginTv;

	/**
	 * Set while a password login is running and cleared in onPostExecute or stop(), so the
	 * progress dialog's cancel handler can reach the running task.
	 */
	private LoginTask				mLoginTask;
	private ThirdLaginTask			mThirdLaginTask;

	/**
	 * Used for the QQAuth and Tencent instances built in onCreate, and also passed to UsersAPI in
	 * the Weibo profile request.
	 */
	private static final String		AppID				= "YOUR_QQ_APP_ID";
	/**
	 * Static, so every new instance of this activity replaces it in onCreate.
	 */
	public static QQAuth			mQQAuth;
	private Tencent					mTencent;
	/**
	 * Third-party type sent by ThirdLaginTask: "1" for QQ and "2" for Weibo. The click handlers
	 * set it before each sign-in starts.
	 */
	private String					mType;

	private AuthInfo				mWeiboAuth;
	private SsoHandler				mSsoHandler;
	private Oauth2AccessToken		mAccessToken;
	/**
	 * Holds the Weibo access token string after a valid authorization.
	 */
	private String					mIdentity;

	private IWXAPI					mApi;
	private static final String		WEIXIN_APP_ID		= "YOUR_WEIXIN_APP_ID";
	public static final String		WEIXIN_REQ_SCOPE	= "snsapi_userinfo";
	public static final String		WEIXIN_REQ_STATE	= "wechat_ihangzhou";
	/**
	 * Built at the end of onCreate on the main thread. The QQ profile callback posts to it so the
	 * nickname is stored through the main looper.
	 */
	Handler							mHandler			= null;
	// 是否来自于订单界面
	private boolean					isFromOrder;
	// 0/登录，1/注册，2/找回密码
	private int						isBack				= 0;
	/**
	 * Read from the launching intent. When true, the activity opens on the registration panel, and
	 * going back from that panel closes the activity instead of returning to login.
	 */
	private boolean					isRegister			= false;

	/**
	 * QQ openid or Weibo uid, sent as third_part_id by ThirdLaginTask.
	 */
	private String					mThirdId;

	/**
	 * Nickname and avatar URL from the third-party profile, filled by the QQ or Weibo callbacks
	 * before ThirdLaginTask reads them. If a parse fails, they keep whatever they held before,
	 * which is null at first.
	 */
	String							username, imageurl;
	/**
	 * Privacy-policy page address taken from the server reply in getPrivacyAgreement.
	 */
	private String					url;

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "登录";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Paired with the unregister in onDestroy. It lets a LoginEvent of type 1 close this
		// screen while the activity exists.
		EventBus.getDefault().register(this);
		mQQAuth = QQAuth.createInstance(AppID, getApplicationContext());
		mTencent = Tencent.createInstance(AppID, getApplicationContext());
		mWeiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://callback.portal.example/callback.php",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Previously stored Weibo token. It is replaced when onWeiBoLogin receives a new
		// authorization.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		// findViews reads isRegister to choose the first panel, so the extras above must be loaded
		// before this call.
		findViews();
		addListeners();
		// A "phone" extra means the activity was opened for an account that has been cancelled.
		// showWarnDialog1 shows that number in a notice.
		if (getIntent().getStringExtra("phone") != null) {
			showWarnDialog1();
		}

		// Handles only what 0, sent by the QQ profile callback, and copies the nickname into the
		// shared user info. A reply without "nickname" leaves the stored name unchanged.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					JSONObject json = (JSONObject) msg.obj;
					if (json.has("nickname")) {
						try {
							username = json.getString("nickname");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						AppApplication.mUserInfo.setUsername(username);
					}
				} else {
					int ret = msg.what;
				}
			}
		};
	}

	@Override
	public void initStatusBar() {
		setStatusBar(R.color.title_bar_orange, false);
		immersionBar.init();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs after a login that has already saved the user. If the launching intent carried toWeb,
	 * it opens BannerWebView with the encrypted user id appended to the "url" extra, which must be
	 * present whenever toWeb is true.
	 */
	private void toWebView() {
		if (CommonUtils.checkLogin(this)) {
			Intent intent = getIntent();
			boolean toWeb = intent.getBooleanExtra("toWeb", false);
			if (toWeb) {
				String userid;
				int is_share = intent.getIntExtra("is_share", 0);
				String jumpUrl = intent.getStringExtra("url");
				// The separator depends on whether a query already exists: "a?x=1" becomes
				// "a?x=1&userid=…", while "a" becomes "a?userid=…".
				if (jumpUrl.contains("?")) {
					userid = "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
				} else {
					userid = "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
				}
				// is_share 0 puts the URL under "url", and any other value puts it under
				// "vedio_url_myhelp". The sharing extras are passed through unchanged.
				startActivity(new Intent(this, BannerWebView.class)
						.putExtra(is_share == 0 ? "url" : "vedio_url_myhelp", jumpUrl + userid)
						.putExtra("titleString", intent.getStringExtra("titleString"))
						.putExtra("subTitleString", intent.getStringExtra("subTitleString"))
						.putExtra("picUrl", intent.getStringExtra("picUrl"))
						.putExtra("shareUrl", intent.getStringExtra("shareUrl"))
						.putExtra("needShare", intent.getBooleanExtra("needShare", false)));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// Null events and types other than 1 are ignored.
		if (event != null && event.getType() == 1) {
			finish();
		}
	}

	/**
	 * Binds the views and underlines the link-style texts. When isRegister is set, it opens on the
	 * registration panel with isBack 1, just as the register link would.
	 */
	private void findViews() {
		gougou = (ImageView) findViewById(R.id.gougou_icon);

		xieYiTv = (TextView) findViewById(R.id.tongyi_xieyi);
		xieYiTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieYiTv.getPaint().setAntiAlias(true);

		mBackFl = (FrameLayout) findViewById(R.id.title_back);

		mCompleteInforFl = (FrameLayout) findViewById(R.id.fl_complete_infor);

		mKeyEt = (EditText) findViewById(R.id.et_key);
		mKeyEt.clearFocus();

		mPasswordEt = (EditText) findViewById(R.id.et_password);
		mPasswordEt.clearFocus();

		// tv_login is the inactive login button. The clickable one is tv_login_press, held in
		// mLoginTv.
		loginUnableBtn = (TextView) findViewById(R.id.tv_login);

		mFindWordTv = (TextView) findViewById(R.id.forget_password_btn);
		mLoginTv = (TextView) findViewById(R.id.tv_login_press);

		mLoginQqIv = (ImageView) findViewById(R.id.iv_qq);
		mLoginXinlangIv = (ImageView) findViewById(R.id.iv_xinlang);

		registerTv = (TextView) findViewById(R.id.register_btn);
		backLoginTv = (TextView) findViewById(R.id.register_to_login_btn);

		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		registerLayout = (LinearLayout) findViewById(R.id.register_layout);

		mWeixinLosginTv = (ImageView) findViewById(R.id.weixin_login_btn);

		titleName = (TextView) findViewById(R.id.title_name);

		// Like the login pair: register_next_btn is the inactive copy, and register_next_btn_press
		// carries the click handler.
		registerNextUnableBtn = (TextView) findViewById(R.id.register_next_btn);
		registerNextBtn = (TextView) findViewById(R.id.register_next_btn_press);
		mRegisterPhoneEt = (EditText) findViewById(R.id.register_phone_number_edit);
		mRegisterPhoneEt.clearFocus();
		mFindWordTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mFindWordTv.getPaint().setAntiAlias(true);// 抗锯齿

		registerTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		registerTv.getPaint().setAntiAlias(true);// 抗锯齿

		userTv = (TextView) findViewById(R.id.user_tv);
		privacyTv = (TextView) findViewById(R.id.privacy_tv);
		userTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		userTv.getPaint().setAntiAlias(true);// 抗锯齿
		privacyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		privacyTv.getPaint().setAntiAlias(true);// 抗锯齿
		if (isRegister) {
			loginLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.VISIBLE);
			titleName.setText("注册");
			isBack = 1;
		}
	}

	/**
	 * The register and find-password links show the same registration panel. The two cases differ
	 * only in isBack and the title text, and registerNextBtn later reads that title to pick the
	 * flow.
	 */
	private void addListeners() {
		userTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse("http://www.portal.example/m/fuwu-hzzj.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		privacyTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getPrivacyAgreement();
			}
		});
		gougou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is chosen from the old value before the flip, so true→false shows white
				// and false→true shows blue.
				gougou.setImageResource(isAgree ? R.drawable.white_gougou : R.drawable.blue_gougou);
				isAgree = !isAgree;
				// The disabled next button is updated only when the phone field has text. With
				// isAgree false it is shown; with true it is hidden, even if the number is not yet
				// valid.
				if (mRegisterPhoneEt.getText().toString().trim().length() > 0) {
					if (isAgree) {
						registerNextUnableBtn.setVisibility(View.GONE);
					} else {
						registerNextUnableBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		xieYiTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.portal.example/m/fuwu-hzzj.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		registerNextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks that the number is non-empty, then its format. A valid number is passed
				// to VcodeGetActivity together with isFromOrder, and this activity finishes.
				if (TextUtils.isEmpty(mRegisterPhoneEt.getText().toString().trim())) {
					Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else if (RegexUtils.checkMobile(mRegisterPhoneEt.getText().toString().trim())) {
					Intent intent = new Intent(LoginActivity.this, VcodeGetActivity.class);
					intent.putExtra("phone", mRegisterPhoneEt.getText().toString().trim());
					intent.putExtra("isFromOrder", isFromOrder);
					// The flow is told apart by the current title: the recovery title continues
					// password recovery, and anything else is treated as phone verification for
					// registration.
					if (titleName.getText().toString().trim().equals("找回密码")) {
						intent.putExtra("title", "找回密码");
					} else {
						intent.putExtra("title", "验证手机号");
					}
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mRegisterPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides the disabled button only when the number passes checkMobile and isAgree is
				// true. An invalid number always shows it. A valid number with isAgree false
				// leaves the visibility unchanged.
				if (RegexUtils.checkMobile(mRegisterPhoneEt.getText().toString().trim())) {
					if (isAgree) {
						registerNextUnableBtn.setVisibility(View.GONE);
					}
				} else {
					registerNextUnableBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		registerTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginLayout.setVisibility(View.GONE);
				registerLayout.setVisibility(View.VISIBLE);
				titleName.setText("注册");
				isBack = 1;
			}
		});

		backLoginTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginLayout.setVisibility(View.VISIBLE);
				registerLayout.setVisibility(View.GONE);
				titleName.setText("登录");
				isBack = 0;
			}
		});

		// Same rules as onKeyDown. From login it finishes. From registration it finishes only if
		// the activity was opened for registration, and otherwise it returns to login. From
		// recovery it always returns to login.
		mBackFl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 0/登录，1/注册，2/找回密码
				if (isBack == 0) {
					LoginActivity.this.finish();
				} else if (isBack == 1) {
					if (isRegister) {
						finish();
					} else {
						isBack = 0;
						loginLayout.setVisibility(View.VISIBLE);
						registerLayout.setVisibility(View.GONE);
						titleName.setText("登录");
					}
				} else {
					isBack = 0;
					loginLayout.setVisibility(View.VISIBLE);
					registerLayout.setVisibility(View.GONE);
					titleName.setText("登录");
				}
			}
		});

		mCompleteInforFl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistInformationActivity.class));
			}
		});

		mFindWordTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginLayout.setVisibility(View.GONE);
				registerLayout.setVisibility(View.VISIBLE);
				titleName.setText("找回密码");
				isBack = 2;
			}
		});

		// Checks, in order: phone non-empty, phone format, password non-empty. The first failure
		// shows its toast. A pass builds a fresh LoginTask, since an AsyncTask can execute only
		// once.
		mLoginTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mKeyEt.getText().toString().trim())) {
					Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!RegexUtils.checkMobile(mKeyEt.getText().toString().trim())) {
					Toast.makeText(LoginActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
					Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					mLoginTask = new LoginTask();
					mLoginTask.execute();
				}
			}
		});

		mLoginQqIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mType = "1";
				onQQlogin();
			}
		});

		mLoginXinlangIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share API is created only to check whether the Weibo client is installed.
				// Without the client, no login starts and mType stays unchanged.
				IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY");
				mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端

				if (!mWeiboShareAPI.isWeiboAppInstalled()) {
					Toast.makeText(LoginActivity.this, "当前手机未下载微博客户端", Toast.LENGTH_SHORT).show();
				} else {
					mType = "2";
					onWeiBoLogin();
				}
			}
		});

		mWeixinLosginTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registers the app id and sends an authorization request with the userinfo scope
				// and a fixed state string. mType is not set on this path.
				mApi = WXAPIFactory.createWXAPI(LoginActivity.this, WEIXIN_APP_ID, false);
				mApi.registerApp(WEIXIN_APP_ID);

				SendAuth.Req req = new SendAuth.Req();
				req.scope = WEIXIN_REQ_SCOPE;
				req.state = WEIXIN_REQ_STATE;
				mApi.sendReq(req);
			}
		});

		// The two focus listeners swap the leading icon between an editing and an idle drawable.
		mKeyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mKeyEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_editting_icon, 0, 0, 0);
				} else {
					mKeyEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.number_phone_edit, 0, 0, 0);
				}
			}
		});

		mPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_editting_icon, 0, 0, 0);
				} else {
					mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_edit_icon, 0, 0, 0);
				}
			}
		});

		// This watcher and the next mirror each other. Each checks its own new text together with
		// the other field, so the inactive button hides only when both have text. The own text is
		// untrimmed, while the other field is trimmed.
		mPasswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key = mKeyEt.getText().toString().trim();
				if (key.length() != 0 && s.length() != 0) {
					loginUnableBtn.setVisibility(View.GONE);
				} else {
					loginUnableBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mKeyEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String password = mPasswordEt.getText().toString().trim();
				if (password.length() != 0 && s.length() != 0) {
					loginUnableBtn.setVisibility(View.GONE);
				} else {
					loginUnableBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Only the first back event (repeat count 0) is handled, and it is always consumed. It follows
	 * the same isBack rules as the title back button. Other keys fall through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isBack == 0) {
				LoginActivity.this.finish();
			} else if (isBack == 1) {
				if (isRegister) {
					finish();
				} else {
					isBack = 0;
					loginLayout.setVisibility(View.VISIBLE);
					registerLayout.setVisibility(View.GONE);
					titleName.setText("登录");
				}
			} else {
				isBack = 0;
				loginLayout.setVisibility(View.VISIBLE);
				registerLayout.setVisibility(View.GONE);
				titleName.setText("登录");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Requests scope "all". The result arrives through onActivityResult, which hands request code
	 * 11101 to loginListener.
	 */
	private void onQQlogin() {
		mTencent.login(this, "all", loginListener);
	}

	/**
	 * Runs after BaseUiListener has rejected null or empty replies. It stores the openid as
	 * mThirdId and sets the token only if token, expiry and openid are all non-empty. It then
	 * fetches the QQ profile, whose callback stores nickname and avatar and starts ThirdLaginTask.
	 * Any exception, such as a missing key, ends the flow without a message.
	 */
	IUiListener	loginListener	= new BaseUiListener() {
										@Override
										protected void doComplete(JSONObject values) {
											try {
												String ret = values.getString("access_token");
												String expires = values.getString("expires_in");
												String openid = values.getString("openid");
												mThirdId = openid;
												if (!CommonUtil.isEmptyString(ret) && !CommonUtil.isEmptyString(expires) && !CommonUtil.isEmptyString(openid)) {
													mTencent.setAccessToken(ret, expires);
													mTencent.setOpenId(openid);
												}

												IUiListener listener = new IUiListener() {
													@Override
													public void onError(UiError uiError) {

													}

													@Override
													public void onComplete(final Object response) {
														Message msg = new Message();
														msg.obj = response;
														msg.what = 0;
														mHandler.sendMessage(msg);

														JSONObject json = (JSONObject) response;
														try {
															// If the avatar key is missing, imageurl keeps its
															// earlier value, and the stored portrait is set from
															// that.
															imageurl = json.getString("figureurl_qq_2");
														} catch (JSONException e) {
															e.printStackTrace();
														}
														AppApplication.mUserInfo.setPortrait(imageurl);
														mThirdLaginTask = new ThirdLaginTask();
														mThirdLaginTask.execute();
													}

													@Override
													public void onCancel() {

													}
												};
												UserInfo info = new UserInfo(getApplicationContext(), mTencent.getQQToken());
												info.getUserInfo(listener);
											} catch (Exception e) {
											}
										}
									};

	/**
	 * Common QQ callback. A null or empty JSON reply shows a failure toast. Anything else shows a
	 * success toast and calls doComplete, which loginListener overrides. Errors and cancels do
	 * nothing.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
			doComplete(jsonResponse);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * mSsoHandler must stay set so onActivityResult can hand the authorization result back to it.
	 * A valid token is persisted, and the profile is then fetched on a new thread, with the reply
	 * going to SinaRequestListener.
	 */
	private void onWeiBoLogin() {
		mSsoHandler = new SsoHandler(LoginActivity.this, mWeiboAuth);
		mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				if (mAccessToken.isSessionValid()) {
					mIdentity = mAccessToken.getToken();
					mThirdId = mAccessToken.getUid();
					AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
					new Thread(new Runnable() {
						@Override
						public void run() {
							UsersAPI userAPI = new UsersAPI(LoginActivity.this, AppID, mAccessToken);
							// Long.valueOf throws if the uid is not a decimal number.
							userAPI.show(Long.valueOf(mAccessToken.getUid()), new SinaRequestListener());
						}
					}).start();
				} else {
					// For an invalid session, the Bundle's "code", if present, is appended to the
					// failure toast.
					String code = values.getString("code");
					String message = "授权失败";
					if (!TextUtils.isEmpty(code)) {
						message = message + "\nObtained the code: " + code;
					}
					Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onWeiboException(WeiboException e) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Weibo handler once one exists. The QQ listener gets only
		// results carrying its own request code.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QQ 登录的请求码
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The resume/pause pairs bracket this page's time in the Baidu statistics under one page
		// name.
		StatService.onResume(this);
		StatService.onPageStart(this, "登录页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.onPageEnd(this, "登录页面");
	}

	// 广播通知页面刷新用户数据
	private void loginFinshFreshMydata() {
		// Sent after a successful password login, and after a third-party login whose user already
		// has a mobile number.
		Intent intent = new Intent();
		intent.setAction("NEW_USER_LOG_IN");
		sendBroadcast(intent);
	}

	// 提示框
	public void showWarnDialog1() {
		// Not cancelable, so the agree button is the only way to close it. setBottomLayout pins it
		// to the bottom and makes it fill the window.
		final Dialog dialog = new Dialog(this, R.style.PopDialog);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_log_off2);
		setBottomLayout(dialog.getWindow());
		TextView agreeTv = (TextView) dialog.findViewById(R.id.warn_agree_tv);
		TextView contentTv = (TextView) dialog.findViewById(R.id.content_tv);
		contentTv.setText("账号" + getIntent().getStringExtra("phone") + "已注销");
		agreeTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void setBottomLayout(Window window) {
		setBottomLayout(window, 0);
	}

	/**
	 * height 0 means full height, and any other value is used as a pixel height. Clearing the
	 * decor padding lets the dialog reach the window edges. A null window is skipped.
	 */
	private void setBottomLayout(Window window, int height) {
		if (null == window)
			return;
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		if (height == 0) {
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			lp.height = height;
		}
		window.setAttributes(lp);
	}

	/**
	 * Reads "name" and "profile_image_url" from the Weibo profile reply. ThirdLaginTask starts in
	 * every case, even after an empty reply or a parse failure, so the fields may hold earlier
	 * values. Weibo errors do nothing.
	 */
	public class SinaRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					username = jsonObject.getString("name");
					imageurl = jsonObject.getString("profile_image_url");
				} catch (Exception E) {
				}
			}
			mThirdLaginTask = new ThirdLaginTask();
			mThirdLaginTask.execute();
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	/**
	 * onPreExecute hides the keyboard and shows a cancelable progress dialog. doInBackground posts
	 * a LOGIN request built from the trimmed fields. onPostExecute accepts only a result with a
	 * user and code 1. Cancelling the dialog calls stop.
	 */
	private class LoginTask extends AsyncTask<LoginParams, Void, LoginResult> {
		MyLoadingDialog	progressDialog;
		JSONAccessor	accessor	= new JSONAccessor(LoginActivity.this, 1);

		@Override
		protected void onPreExecute() {
			if (KeybordS.isSoftInputShow(LoginActivity.this)) {
				KeybordS.hideSoftInput(LoginActivity.this);
			}

			progressDialog = new MyLoadingDialog(LoginActivity.this);
			progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
			progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
			String msg = "提交中...";
			progressDialog.setMessage(msg);
			progressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mLoginTask.stop();
				}
			});
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected LoginResult doInBackground(LoginParams... arg0) {
			accessor.enableJsonLog(true);
			LoginParams params = new LoginParams();
			params.setAction("LOGIN");
			params.setVersion(AppApplication.getAppVersionCode(LoginActivity.this));
			params.setUsername(mKeyEt.getText().toString().trim());
			params.setPassword(mPasswordEt.getText().toString().trim());
			// The uid is included only when the shared user info already has one.
			if (AppApplication.mUserInfo.getUid() != null) {
				params.setUid(AppApplication.mUserInfo.getUid());
			}
			return accessor.execute("https://api.portal.example/ihangzhou/user", params, LoginResult.class);
		}

		@Override
		protected void onPostExecute(final LoginResult result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			mLoginTask = null;

			// A null result is reported as a network error. A result with no user, or with a code
			// other than 1, clears the stored user and shows the server's message.
			if (result != null) {
				if (result.getUser() != null && result.getCode() == 1) {
					// The user must be saved before toWebView, which checks the login and reads
					// the user id.
					AppApplication.mUserInfo.saveUserInfo(result.getUser());
					AppApplication.mUserInfo.setPassword(mPasswordEt.getText().toString().trim());
					CommonUtils.uploadPush(getApplicationContext());
					toWebView();
					finish();
					loginFinshFreshMydata();
				} else {
					AppApplication.mUserInfo.delUserInfo();
					Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(LoginActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}

		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			if (mLoginTask != null) {
				mLoginTask.cancel(true);
				mLoginTask = null;
			}

		}
	}

	/**
	 * Sends ThirdPartLogin with mThirdId, mType, username and imageurl, so these must be set
	 * before execute. The result passes through ResultHandler. On success, the user is saved in
	 * both branches, after finish has been requested.
	 */
	private class ThirdLaginTask extends AsyncTask<Void, Void, ThirdLaginResult> {
		MyLoadingDialog	progressDialog;
		JSONAccessor	accessor	= new JSONAccessor(LoginActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (KeybordS.isSoftInputShow(LoginActivity.this)) {
				KeybordS.hideSoftInput(LoginActivity.this);
			}
			progressDialog = new MyLoadingDialog(LoginActivity.this);
			progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
			progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
			String msg = "提交中...";
			progressDialog.setMessage(msg);
			progressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mThirdLaginTask.stop();
				}
			});
			progressDialog.show();
		}

		@Override
		protected ThirdLaginResult doInBackground(Void... arg0) {
			ThirdLaginParam params = new ThirdLaginParam();
			params.setAction("ThirdPartLogin");
			params.setThird_part_id(mThirdId);
			params.setType(mType);
			params.setNick_name(username);
			params.setPortrait(imageurl);
			return accessor.execute("https://api.portal.example/ihangzhou/user", params, ThirdLaginResult.class);
		}

		@Override
		protected void onPostExecute(ThirdLaginResult result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			new ResultHandler<ThirdLaginResult>(LoginActivity.this, result, new ResultCodeListener<ThirdLaginResult>() {
				@Override
				public void resultCodeOk(ThirdLaginResult t) {
					// A user without a mobile number is sent to ChangeMobileActivity to add one,
					// and the refresh broadcast is skipped. Otherwise the broadcast is sent and
					// the push upload runs.
					if (TextUtils.isEmpty(t.getUser().getMobile())) {
						Intent intent = new Intent(LoginActivity.this, ChangeMobileActivity.class);
						intent.putExtra("isFromLogin", true);
						startActivity(intent);
						toWebView();
						finish();
					} else {
						loginFinshFreshMydata();
						finish();
						CommonUtils.uploadPush(LoginActivity.this);
					}
					AppApplication.mUserInfo.saveUserInfo(t.getUser());
				}
			});
		}

		/**
		 * Unlike LoginTask.stop, this also drops the accessor reference after stopping it.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}
			if (mThirdLaginTask != null) {
				mThirdLaginTask.cancel(true);
				mThirdLaginTask = null;
			}
		}
	}

	/**
	 * The path is resolved against the base URL given to buildRetrofit. Query parameters come from
	 * the map built out of PrivacyParam.
	 */
	private interface GetPrivacyAgreement {
		@GET("ihangzhou-web-manage/api/privacyContent")
		Call<PrivacyResult> getetPrivacyAgreement(@QueryMap() Map<String, Object> owParam);
	}

	/**
	 * The user id is the logged-in id, or "0" otherwise. The sign is computed from the params
	 * before it is set, and then the whole object, sign included, becomes the query map. Only a
	 * reply that OkhttpResultHandler treats as success opens PrivacyWebActivity; errors and
	 * failures are silent.
	 */
	private void getPrivacyAgreement() {
		GetPrivacyAgreement getPrivacyAgreement = CommonUtils.buildRetrofit("https://api.portal.example/").create(GetPrivacyAgreement.class);
		PrivacyParam params = new PrivacyParam();
		if (isLogin()) {
			params.setUserId(AppApplication.mUserInfo.getUserid());
		} else {
			params.setUserId("0");
		}
		params.setSign(CommonUtils.getMapParams(params));
		Call<PrivacyResult> getSignListCall = getPrivacyAgreement.getetPrivacyAgreement(CommonUtils.getPostMap(params));
		getSignListCall.enqueue(new Callback<PrivacyResult>() {
			@Override
			public void onResponse(Call<PrivacyResult> call, final Response<PrivacyResult> response) {
				OkhttpResultHandler.Handle(LoginActivity.this, response.body(), new OnHandleListener<PrivacyResult>() {
					@Override
					public void onSuccess(PrivacyResult result) {
						 // The URL is read from response.body() rather than the result argument,
						 // and it is kept in the url field before being passed as the "url" extra.
						 url=response.body().getData().getPolicyContent();
						 startActivity(new Intent(LoginActivity.this, PrivacyWebActivity.class)
									.putExtra("url", url));
					}

					@Override
					public void onError(String errorCode, String message) {

					}

					@Override
					public void onNetError() {

					}

				});
			}

			@Override
			public void onFailure(Call<PrivacyResult> call, Throwable t) {
			}
		});
	}
}
