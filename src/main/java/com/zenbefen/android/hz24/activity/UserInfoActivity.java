/*
 * Shows the signed-in user's profile and lets the user change the portrait, open the name and
 * mobile editors, bind WeChat, QQ or Weibo accounts, and see invitation details. Every refresh
 * reads the app-wide AppApplication.mUserInfo, so initUserInfo runs in onResume and again after
 * each successful upload or bind. A portrait comes from the picture picker or from the system
 * camera, album and crop intents. It is written to a temp file and sent as a multipart upload. A
 * third-party bind has two steps: a provider SDK or a broadcast fills mThirdId, username and
 * imageurl, and mType is set before that login starts; ThirdLaginTask then posts those shared
 * fields and marks the matching row as bound.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.BitmapUtils;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.FileUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.AddPointParam;
import com.zenbefen.android.hz24.net.data.InviteResult;
import com.zenbefen.android.hz24.net.data.LoginParams;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.ThirdLaginParam;
import com.zenbefen.android.hz24.net.data.ThirdLaginResult;
import com.zenbefen.android.hz24.net.data.UpDateParams;
import com.zenbefen.android.hz24.net.data.UpDateResult;
import com.zenbefen.android.hz24.photopick.util.ImageItem;
import com.zenbefen.android.hz24.sina.login.AccessTokenKeeper;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.GlideEngine;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.NewsBrokeOkhttpClientUtil;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.vov.vitamio.utils.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Supplies its page title to BaseActivity through setBaiduTitle; the rest of the screen state
 * lives in the fields below.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Clickable rows; findViews looks each one up and addListeners attaches the shared
     * myOnClickListener, which dispatches on the view id.
     */
    private RelativeLayout mUserPic,mUserName,mUserPhone,mWeixinRl,mQqLoginRl,mWeiboLoginRl,inviteFriendRl,myInviterRl;
    private ImageView mUserPicIv;
    private TextView mUserNameTv,mUserPhoneTv,mWeixinTv, mQqTv, mWeiboTv,mInviterTitleTv,myInviterTv;
    private RelativeLayout mRlBack;
    private Dialog mDialog;
    /**
     * mThumbnailFile is the downscaled copy handed to the crop intent; mUserPicFile is the cropped
     * result that gets uploaded.
     */
    private File mThumbnailFile, mUserPicFile;
    private LoginTask mLoginTask;
    /**
     * One loading dialog shared by editPortrait, UpDateTask and LoginTask; cancelling it stops
     * whichever task field is still set.
     */
    private MyLoadingDialog mProgressDialog;
    private SsoHandler mSsoHandler;
    /**
     * Set only in the Weibo flow, from the access token, when the session is valid.
     */
    private String mIdentity;// 微博授权返回的 token
    private Bitmap mDefHeadBit;
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mWeiboAuth;//微博
    /**
     * mThirdId, username and imageurl are shared inputs: each login flow overwrites them before
     * starting ThirdLaginTask, whose doInBackground reads them.
     */
    private String mThirdId;//第三方登录返回的id
    String username;//用户名
    String imageurl;//头像
    private ThirdLaginTask mThirdLaginTask;//第三方登录
    private UpDateTask mDateTask;
    private IWXAPI mApi;//微信
    /**
     * Scope and state values copied into the WeChat SendAuth request in onWeixinlogin.
     */
    public static final String WEIXIN_REQ_SCOPE = "snsapi_userinfo";
    public static final String WEIXIN_REQ_STATE = "wechat_ihangzhou";
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Provider code chosen in the click handler before a login starts: "1" for QQ, "2" for Weibo,
     * "5" for WeChat; ThirdLaginTask sends it and uses it to pick which row to mark bound.
     */
    private String mType;
    private WeixinBindBroadcastReceiver mWeixinBindReceiver; // WeixinBind广播接收器
    private static final String AppID = "YOUR_QQ_APP_ID";//qq appid
    /**
     * Static, and replaced each time onCreate runs; the QQ user-info request reads its token after
     * login.
     */
    public static QQAuth mQQAuth;
    private Tencent mTencent;
    /**
     * Crop output destination; cropPhoto sets it and the crop result branch of onActivityResult
     * decodes the file at its path.
     */
    private Uri tempUri;
    /**
     * Suffix appended to a random UUID to build temp file names, giving names of the form
     * "<uuid>Image.jpg".
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * Handed to the gallery picker as the preselection and rebuilt on every activity result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * inviteNumber, inviterPoint and invitedPoint stay null or 0 until GetInviteNumber succeeds,
     * and are then forwarded to the invite screens.
     */
    private String inviteNumber;
    private int inviterPoint;
    private int invitedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViews, and initDialog must run before any upload can
        // show mProgressDialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);

        // Both QQ objects are built from the same app id; mTencent starts the login, and mQQAuth
        // supplies the token for the follow-up user-info call.
        mQQAuth = QQAuth.createInstance(AppID, getApplicationContext());
        mTencent = Tencent.createInstance(AppID, getApplicationContext());
        initDialog();
        findViews();
        addListeners();

        // Registered as not exported, so only broadcasts sent from inside this app reach it; the
        // WeChat bind reply arrives on this action.
        mWeixinBindReceiver = new WeixinBindBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("FROM_WEIXIN_BIND_RESPOND");
        ContextCompat.registerReceiver(this, mWeixinBindReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {

        // Pairs with the registration in onCreate; the receiver lives for exactly the activity's
        // lifetime.
        unregisterReceiver(mWeixinBindReceiver);

        super.onDestroy();
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it; cancelling stops the
     * running network task.
     */
    private void initDialog(){
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Each stop() cancels its task and clears the matching field, so a second cancel
                // finds null and does nothing.
                if (mDateTask != null) {
                    mDateTask.stop();
                }
                if(mLoginTask != null){
                    mLoginTask.stop();
                }
            }
        });
    }
    /**
     * Looks up all views and installs the rounded default head as the placeholder portrait.
     */
    private void findViews(){
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mUserPic = (RelativeLayout) findViewById(R.id.user_pic_layout);
        mUserPicIv = (ImageView) findViewById(R.id.user_pic);
        // Decoded and rounded once, then kept so later refreshes can reset the image without
        // decoding again.
        mDefHeadBit = BitmapFactory.decodeResource(getResources(),R.drawable.my_userhead_280x280);
        mDefHeadBit = BitmapUtil.getRoundBitmap(mDefHeadBit);
        mUserPicIv.setImageBitmap(mDefHeadBit);
        mUserName =(RelativeLayout)findViewById(R.id.username_layout);
        mUserNameTv =(TextView) findViewById(R.id.username_tv);
        mUserPhone =(RelativeLayout) findViewById(R.id.phone_layout);
        mUserPhoneTv =(TextView) findViewById(R.id.phone_tv);
        mWeixinRl =(RelativeLayout) findViewById(R.id.weixin_layout);
        mWeixinTv =(TextView) findViewById(R.id.weixin_tv);
        mQqLoginRl = (RelativeLayout)findViewById(R.id.qq_layout);
        mQqTv = (TextView)findViewById(R.id.qq_tv);
        mWeiboLoginRl = (RelativeLayout)findViewById(R.id.xinlang_layout);
        mWeiboTv = (TextView)findViewById(R.id.xinlang_tv);
        myInviterTv = findViewById(R.id.inviter_name);
        inviteFriendRl = findViewById(R.id.invitation_layout);
        myInviterRl = findViewById(R.id.my_inviter_layout);
        right_arrow8 = findViewById(R.id.right_arrow8);
        mInviterTitleTv = findViewById(R.id.text8);
        // Starts disabled; GetInviteNumber enables it only when the server reports no inviter.
        myInviterRl.setEnabled(false);

    }
    /**
     * The back row finishes the activity; every other row shares one listener.
     */
    private void addListeners(){
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUserPic.setOnClickListener(myOnClickListener);
        mUserName.setOnClickListener(myOnClickListener);
        mUserPhone.setOnClickListener(myOnClickListener);
        mWeixinRl.setOnClickListener(myOnClickListener);
        mQqLoginRl.setOnClickListener(myOnClickListener);
        mWeiboLoginRl.setOnClickListener(myOnClickListener);
        inviteFriendRl.setOnClickListener(myOnClickListener);
        myInviterRl.setOnClickListener(myOnClickListener);
    }
    /**
     * Each call starts with an empty Intent, and only the branches that open another screen fill
     * it in.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()){
                case R.id.user_pic_layout:
                    // Opens the portrait source dialog, passing the row so that dialog can block
                    // repeat taps.
                    getDialog(view);
                    break;
                case R.id.username_layout:
                    intent.setClass(UserInfoActivity.this, UpdateActivity.class);
                    intent.putExtra("type","name");
                    startActivity(intent);
                    break;
                case R.id.phone_layout:
                    intent.setClass(UserInfoActivity.this, ChangeMobileActivity.class);
                    startActivity(intent);
                    break;
                case R.id.weixin_layout://微信
                    // A row whose label already reads "已绑定" ignores the tap; otherwise the bind
                    // only proceeds when checkLogin, given the row, returns true.
                    if(!mWeixinTv.getText().toString().equals("已绑定")){
                        if(checkLogin(mWeixinRl)){
                            // mType must be set before the login request, because the asynchronous
                            // bind result later reads it.
                            mType = "5";
                            onWeixinlogin();
                        }
                    }
                    break;
                case R.id.qq_layout:
                    if(!mQqTv.getText().toString().equals("已绑定")){
                        if(checkLogin(mQqLoginRl)){
                            mType = "1";
                            onQQlogin();
                        }
                    }
                    break;
                case R.id.xinlang_layout:
                    if(!mWeiboTv.getText().toString().equals("已绑定")){
                        if(checkLogin(mWeiboLoginRl)){
                            // A share API instance is created just to check whether the Weibo
                            // client is installed; without it the user gets a toast and no
                            // authorization starts.
                            IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(UserInfoActivity.this, "YOUR_WEIBO_APP_KEY");
                            mWeiboShareAPI.registerApp();
                            if (mWeiboShareAPI.isWeiboAppInstalled()) {
                                mType = "2";
                                onWeiBoLogin();
                            } else {
                                Toast.makeText(UserInfoActivity.this, "当前手机未下载微博客户端", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case R.id.invitation_layout://邀请好友
                    // Passes whatever the last GetInviteNumber call stored, which may still be
                    // null and 0 if that call has not finished.
                    ShareToInviteActivity.start(UserInfoActivity.this,inviteNumber,inviterPoint,invitedPoint);
                    break;
                case R.id.my_inviter_layout://我的邀请人
                    GetInviterActivity.start(UserInfoActivity.this,inviteNumber);
                    break;
            }
        }
    };

    /**
     * 微信登录
     */
    private void onWeixinlogin(){
        // Writes the flag, as its comment says, to mark a WeChat login started from binding;
        // commit writes synchronously before the request leaves.
        SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PREF_FROM_WEIXIN_BIND", true);//标识从bind acticity发起的WX登录
        editor.commit();

        // Registers the app id and sends an auth request. The answer never returns to this method:
        // WeixinBindBroadcastReceiver picks up openid, nickname and headimgurl from the broadcast.
        mApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
        mApi.registerApp(WEIXIN_APP_ID); // 将应用的appId注册到微信
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = WEIXIN_REQ_SCOPE; // 提供开放接口的作用域
        req.state = WEIXIN_REQ_STATE; // 获取code的返回参数
        mApi.sendReq(req);

    }

    /**
     * qq登录
     */
    private void onQQlogin(){
        // Login results reach loginListener, and the SDK's activity result is also forwarded from
        // onActivityResult under request code 11101.
        mTencent.loginWithOEM(this, "all", loginListener,
                "10000144", "10000144", "xxxx");
    }
    /**
     * onComplete takes openid as the third-party id, then asks for the QQ profile; onError and
     * onCancel do nothing, so a failed or cancelled login leaves the screen unchanged.
     */
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onComplete(Object response) {
            JSONObject authJson = (JSONObject) response;
            mThirdId = authJson.optString("openid");
            String accessToken = authJson.optString("access_token");
            String expires = authJson.optString("expires_in");
            // Uses mQQAuth's token, so onCreate must have created mQQAuth before any login.
            UserInfo info = new UserInfo( getApplicationContext(),mQQAuth.getQQToken());
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null) {
                        JSONObject json = (JSONObject) response;
                        // figureurl_qq_2 is read only when the response carries a figureurl key.
                        if (json.has("figureurl")) {
                            try {
                                // getString throws when the key is missing; the catch leaves
                                // imageurl holding its previous value, which then goes into the
                                // portrait and the bind request.
                                imageurl = json.getString("figureurl_qq_2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AppApplication.mUserInfo.setPortrait(imageurl);
                        }
                        try {
                            // Same handling as the portrait: a missing nickname keeps the earlier
                            // username value.
                            username = json.getString("nickname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppApplication.mUserInfo.setUsername(username);
                        // A fresh task each time, because an AsyncTask instance can execute only
                        // once.
                        mThirdLaginTask = new ThirdLaginTask();
                        mThirdLaginTask.execute();
                    }
                }
                @Override
                public void onError(UiError e) {
                }
                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 微博登录
     */
    private void onWeiBoLogin() {
        /** sso 授权 */
        mWeiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://callback.example/callback.php",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // Kept in a field because onActivityResult must pass the SSO result to authorizeCallBack
        // for this listener to fire.
        mSsoHandler = new SsoHandler(UserInfoActivity.this, mWeiboAuth);
        mSsoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // Only a valid session starts the bind; otherwise the user sees a toast.
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token 到 SharedPreferences
                    mIdentity = mAccessToken.getToken();
                    mThirdId = mAccessToken.getUid();
                    // Nickname and icon come from bundle extras; either may be null if the bundle
                    // lacks it, and is sent that way.
                    username = values.getString("com.sina.weibo.intent.extra.NICK_NAME");
                    imageurl = values.getString("com.sina.weibo.intent.extra.USER_ICON");
                    // Persists the token through AccessTokenKeeper before the bind request runs.
                    AccessTokenKeeper.writeAccessToken(UserInfoActivity.this, mAccessToken);
                    Toast.makeText(UserInfoActivity.this, "授权成功",
                            Toast.LENGTH_SHORT).show();
                    mThirdLaginTask = new ThirdLaginTask();
                    mThirdLaginTask.execute();
                } else {
                    // When the bundle carries a non-empty code it is appended to the failure text,
                    // for example a code of "x" gives "授权失败\nObtained the code: x".
                    String code = values.getString("code");
                    String message = "授权失败";
                    if (!TextUtils.isEmpty(code)) {
                        message = message + "\nObtained the code: " + code;
                    }
                    Toast.makeText(UserInfoActivity.this, message,
                            Toast.LENGTH_LONG).show();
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


    /**
     * Each row changes only when the stored value is non-empty, so a cleared field keeps the label
     * it already shows.
     */
    private void initUserInfo(){
        // Only null is checked here; the placeholder is shown first, then LoadHeadImage loads the
        // remote portrait at 54dp by 54dp in pixels.
        if(AppApplication.mUserInfo.getPortrait() != null){
            mUserPicIv.setImageBitmap(mDefHeadBit);
            LoadHeadImage(this, AppApplication.mUserInfo.getPortrait(), DensityUtils.dp2px(this,54), DensityUtils.dp2px(this,54),mUserPicIv);
        }
        if (!TextUtils.isEmpty(AppApplication.mUserInfo.getNick_name())) {
            mUserNameTv.setText(AppApplication.mUserInfo.getNick_name());
            mUserNameTv.setSelected(true);
        }
        if(!TextUtils.isEmpty(AppApplication.mUserInfo.getMobile())){
            mUserPhoneTv.setText(AppApplication.mUserInfo.getMobile());
            mUserPhoneTv.setSelected(true);
        }
        // Each provider row is marked bound when its stored third-party id is non-empty.
        if(!TextUtils.isEmpty(AppApplication.mUserInfo.getWx_id())){
            mWeixinTv.setText("已绑定");
            mWeixinTv.setSelected(true);
        }
        if(!TextUtils.isEmpty(AppApplication.mUserInfo.getQq_id())){
            mQqTv.setText("已绑定");
            mQqTv.setSelected(true);
        }
        if(!TextUtils.isEmpty(AppApplication.mUserInfo.getXinlang_id())){
            mWeiboTv.setText("已绑定");
            mWeiboTv.setSelected(true);
        }
    }
    /**
     * Makes the row unclickable while the dialog is open, so a double tap cannot open two dialogs;
     * dismissing restores it.
     */
    public void getDialog(final View view) {
        view.setClickable(false);
        mDialog = new Dialog(this, R.style.my_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.photo_dialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                view.setClickable(true);
            }
        });
        // Sizes the dialog from Settings so it fills the width and the height below the status
        // bar.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = Settings.DISPLAY_WIDTH;
        lp.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
        FrameLayout photograph_fl = (FrameLayout) mDialog.findViewById(R.id.photograph);
        FrameLayout album_fl = (FrameLayout) mDialog.findViewById(R.id.album);
        FrameLayout celan = (FrameLayout) mDialog.findViewById(R.id.celan);
        photograph_fl.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Each option makes the row clickable again, dismisses and drops the dialog, then
                // starts its action; cancel only closes.
                view.setClickable(true);
                mDialog.dismiss();
                mDialog = null;
                takePhoto();
            }
        });
        album_fl.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                view.setClickable(true);
                mDialog.dismiss();
                mDialog = null;
                photoSelect();
            }
        });
        celan.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                view.setClickable(true);
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.show();

    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Opens the picker's camera with cropping; onActivityResult handles request code 909.
        PictureSelector.create(UserInfoActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪
                .forResult(909);
    }
    /**
     * Throws on a null context or file. From API 24 it returns a content URI through the app's
     * FileProvider authority; below that it returns a plain file URI.
     */
    private Uri getUriForFile(Context context, File file){
        if(context == null || file == null){
            throw new NullPointerException();
        }
        Uri uri = null;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(context.getApplicationContext(),"com.zenbefen.android.hz24.provider",file);
        }else{
            uri = Uri.fromFile(file);
        }
        return uri;
    }
    /**
     * 从图库中选择图片
     */
    private void photoSelect() {
        // Opens the picker's gallery for a single image, preselecting selectList and compressing
        // above 150 KB; onActivityResult handles request code 188.
        PictureSelector.create(UserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .imageSpanCount(4)
                .enableCrop(false)
                .selectionMedia(selectList)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .previewImage(true)
                .minimumCompressSize(150)// 图片开始压缩图片的大小 kb
                .cropCompressQuality(100)// 裁剪压缩质量
                .maxSelectNum(1)
                .enableCrop(true)// 是否裁剪
                .forResult(188);
    }
    /**
     * 读取保存的临时图片文件名
     */
    private String getImgUrl(){
        // An empty string comes back when nothing was saved yet.
        SharedPreferences sharedPreferences = getSharedPreferences("img", Context.MODE_PRIVATE);
        // Reads the temp file name that setImgUrl stored under the key "imgurl".
        String imgurl = sharedPreferences.getString("imgurl", "");
        return imgurl;
    }
    /**
     * Persisted so the camera result branch can recover the file name when the result intent
     * carries no data extra.
     */
    private void setImgUrl(String imgurl){
        SharedPreferences sharedPreferences = getSharedPreferences("img", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("imgurl", imgurl);
        editor.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grant array counts as denied; a grant starts takePhoto again.
        if(1 == requestCode){
            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }else{
                Toast.makeText(this, "权限已拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes through this method: Weibo SSO, QQ, the Settings camera, album and
        // crop codes, and picker codes 909 and 188.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ceshi", "hello:");

        // Forwarded for any request code once a Weibo login has created the handler.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // 11101 is the request code this method sends to the QQ SDK's result handler.
        if(requestCode == 11101){
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        // Camera result: the file name is either built from the intent's uuid extra or read back
        // from preferences. The file is then rewritten within 960 by 720 and handed to cropPhoto
        // if it exists.
        if (Settings.CAMERA == requestCode && RESULT_OK == resultCode) {
            if (null != data && data.hasExtra("data")) {
                Constants.PICTURE_TMPURL = data.getStringExtra("uuid")+PHOTO_TEMP_FILE;
                setImgUrl(Constants.PICTURE_TMPURL);
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                // The bitmap is decoded before saveBitmapToFile deletes the target, so writing
                // over the same file it was read from works.
                saveBitmapToFile(BitmapUtils.getBitmapFromFile(mThumbnailFile, 960, 720), mThumbnailFile);
            }else{
                Constants.PICTURE_TMPURL = getImgUrl();
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                if(mThumbnailFile.exists()){
                    saveBitmapToFile(BitmapUtils.getBitmapFromFile(mThumbnailFile, 960, 720), mThumbnailFile);
                }
            }
            if (mThumbnailFile.exists()) {
                cropPhoto(mThumbnailFile);
            }

        }
        //照相或相册获取头像
        selectList = new ArrayList<>();
        // Each picked item is uploaded by editPortrait. On API 29 and up the picker's
        // getAndroidQToPath is used, otherwise getPath.
        if(909 == requestCode && RESULT_OK == resultCode){
            if (data == null) {
                return;
            }
            List<LocalMedia> mFilePicList = PictureSelector.obtainMultipleResult(data);
            selectList.addAll(mFilePicList);
            ImageItem upload = new ImageItem();
            upload.setBitmap(null);
            for (int i = 0; i < selectList.size(); i++) {
                if (Build.VERSION.SDK_INT >= 29) {
                    editPortrait(new File(selectList.get(i).getAndroidQToPath()));
                    Log.e("tete1", selectList.get(i).getAndroidQToPath());
                } else {
                    editPortrait(new File(selectList.get(i).getPath()));
                    Log.e("tete1", selectList.get(i).getPath());
                }
            }
        }else if(188 == requestCode && RESULT_OK == resultCode){
            if (data == null) {
                return;
            }
            List<LocalMedia> mFilePicList = PictureSelector.obtainMultipleResult(data);
            selectList.addAll(mFilePicList);
            ImageItem upload = new ImageItem();
            upload.setBitmap(null);
            for (int i = 0; i < selectList.size(); i++) {
                if (Build.VERSION.SDK_INT >= 29) {
                    editPortrait(new File(selectList.get(i).getAndroidQToPath()));
                    Log.e("tete2", selectList.get(i).getAndroidQToPath());
                } else {
                    editPortrait(new File(selectList.get(i).getPath()));
                    Log.e("tete2", selectList.get(i).getPath());
                }
            }
        }

        //本地获取头像
        if (Settings.ALBUM == requestCode && RESULT_OK == resultCode) {
            String uuid = UUID.randomUUID().toString();
            final Uri uri = data.getData();
            String seletedImagePath = null;
            // A file URI gives the path directly; a content URI is queried for the MediaStore DATA
            // column. Any other scheme, or an empty cursor, leaves the path null and nothing
            // happens.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                seletedImagePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) { // content://
                Cursor cursor = getContentResolver().query(uri, null, null,
                        null, null);
                if (cursor.moveToFirst()) {
                    seletedImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            if (null != seletedImagePath && seletedImagePath.length() > 0) {
                Constants.PICTURE_TMPURL = uuid+PHOTO_TEMP_FILE;
                setImgUrl(Constants.PICTURE_TMPURL);
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                if (FileUtils.copyFile(new File(seletedImagePath), mThumbnailFile)) {
                    saveBitmapToFile(BitmapUtils.getBitmapFromFile(mThumbnailFile, 960, 720), mThumbnailFile);
                    cropPhoto(mThumbnailFile);
                }
            }
        }

        //裁剪后获取头像
        if (Settings.CROP == requestCode && RESULT_OK == resultCode ) {
            if(tempUri != null ){
                String uuid = UUID.randomUUID().toString();
                Bitmap bitmap = BitmapFactory.decodeFile(tempUri.getPath());
                mUserPicFile = new File(Settings.TEMP_PATH, uuid + PHOTO_TEMP_FILE);
                saveBitmapToFile(bitmap, mUserPicFile);
                Log.d("ceshi", "hello");
                if(mUserPicFile.exists()){
                    editPortrait(mUserPicFile);
                    Log.e("tete3",mUserPicFile.getPath());
                }
                // Frees the decoded pixels once the file has been written.
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns null when the stream cannot be opened, because the FileNotFoundException is caught;
     * the result is also null when decodeStream cannot decode the data.
     */
    private Bitmap decodeUriBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // 读取uri所在的图片
            bitmap = BitmapFactory.decodeStream(this.getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 此处是拼接路径
     * @param context
     * @return
     */
    private File getImageStoragePath(Context context){
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        // Only returns a file when external storage is mounted. The name is fixed, so each crop
        // overwrites the previous temp.jpg.
        if (sdCardExist) {
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg");
        }
        return null;
    }
    /**
     * Fires the system crop intent. The request asks for a 1:1 crop scaled to 360 by 360, written
     * to tempUri rather than returned in the intent, since return-data is false.
     */
    public void cropPhoto(File imagePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        tempUri = Uri.fromFile(getImageStoragePath(UserInfoActivity.this));

        Uri uri = null;
        // From API 24 the source goes out as a content URI with a read grant; earlier versions use
        // a file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getApplicationContext(),"com.zenbefen.android.hz24.provider",imagePath);
        }else uri=Uri.fromFile(imagePath);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, Settings.CROP);
    }
    /**
     * Writes to a ".tmp" file in TEMP_PATH, then renames it over the target, so the final name
     * never holds a half-written image. Returns the rename result, or false after an IOException.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File bitmapFile) {
        BufferedOutputStream bos = null;
        try {
            File file = new File(Settings.TEMP_PATH,
                    FileUtils.getFileNameByPath(bitmapFile.getPath()) + ".tmp");
            file.delete();
            bitmapFile.delete();

            // Creates TEMP_PATH if it does not exist, so createNewFile can succeed.
            file.getParentFile().mkdirs();
            file.createNewFile();

            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the 100 quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            // Clearing bos stops the finally block from closing the stream a second time.
            bos = null;

            return file.renameTo(bitmapFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Shows the loading dialog unless it is already up, then sends the file as a multipart
     * EDITPORTRAIT request for the current user id.
     */
    private void editPortrait (File mUserPicFile){
        if(!mProgressDialog.isShowing())
            mProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("action", "EDITPORTRAIT");
        params.put("userid", AppApplication.mUserInfo.getUserid());
        // The request runs on a new thread and its callbacks on the main thread, so they can touch
        // views and toasts.
        NewsBrokeOkhttpClientUtil.sendMultipart("http://upload.example/ihangzhou/user",3 , params, mUserPicFile, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe((new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks dismiss the dialog first. Network errors, a null parse
                        // and any exception while handling the response all show the same
                        // net_error toast.
                        if(mProgressDialog != null)
                            mProgressDialog.dismiss();
                        Toast.makeText(UserInfoActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onNext(String response) {
                        if(mProgressDialog != null)
                            mProgressDialog.dismiss();
                        try {
                            UpDateResult result = GsonTools.changeGsonToBean(response, UpDateResult.class);
                            if (null != result) {
                                // On code 1 with a portrait URL, the global user is updated and
                                // initUserInfo reloads the image over the placeholder; other codes
                                // show the server message.
                                if (result.getCode() == 1) {
                                    if (result.getPortraiturl() != null) {
                                        AppApplication.mUserInfo.setPortrait(result.getPortraiturl());
                                        mUserPicIv.setImageBitmap(mDefHeadBit);
                                        initUserInfo();
                                    }
                                } else {
                                    Toast.makeText(UserInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(UserInfoActivity.this,getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(UserInfoActivity.this,getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
    /**
     * Uploads the portrait through JSONAccessor on an AsyncTask instead of the Rx path, with the
     * same success handling.
     */
    private class UpDateTask extends AsyncTask<UpDateParams,Void,UpDateResult> {

        private File file;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!mProgressDialog.isShowing())
                mProgressDialog.show();
        }

        JSONAccessor accessor = null;

        public UpDateTask(File file){
            // The accessor is created on the constructing thread and released by stop().
            accessor = new JSONAccessor(UserInfoActivity.this, 3);
            this.file=file;
        }
        @Override
        protected UpDateResult doInBackground(UpDateParams... arg0) {
            accessor.enableJsonLog(true);
            UpDateParams params = new UpDateParams();
            params.setAction("EDITPORTRAIT");
            params.setUserid(AppApplication.mUserInfo.getUserid());
            params.setPortrait(file);
            return accessor.execute("http://upload.example/ihangzhou/user", params, UpDateResult.class);
        }

        @Override
        protected void onPostExecute(UpDateResult result) {
            super.onPostExecute(result);
            if(result != null){
                if(result.getCode() == 1){
                    if(result.getPortraiturl() != null){
                        AppApplication.mUserInfo.setPortrait(result.getPortraiturl());
                        mUserPicIv.setImageBitmap(mDefHeadBit);
                        initUserInfo();
                    }

                }else{
                    // Error text comes from getErrmessage here, whereas editPortrait uses
                    // getMessage.
                    Toast.makeText(UserInfoActivity.this,result.getErrmessage(),Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(UserInfoActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
        }
        /**
         * Stops the accessor, then cancels whatever task mDateTask points to and clears that
         * field.
         */
        private void stop(){
            if(accessor != null){
                accessor.stop();
                accessor = null;
            }
            if (mDateTask != null) {
                mDateTask.cancel(true);
                mDateTask = null;
            }
        }
    }

    /**
     * Logs in again with the stored username and password to refresh the global user record.
     */
    private class LoginTask extends AsyncTask<LoginParams, Void, LoginResult> {

        JSONAccessor accessor = new JSONAccessor(UserInfoActivity.this,1);

        @Override
        protected LoginResult doInBackground(LoginParams... params) {
            accessor.enableJsonLog(true);
            LoginParams param = new LoginParams();
            param.setAction("LOGIN");
            param.setUsername(AppApplication.mUserInfo.getUsername());
            param.setPassword(AppApplication.mUserInfo.getPassword());
            param.setVersion(AppApplication.getAppVersionCode(UserInfoActivity.this));
            // The uid is added only when one is stored.
            if(AppApplication.mUserInfo.getUid() != null){
                param.setUid(AppApplication.mUserInfo.getUid());
            }
            return accessor.execute("https://api.example/ihangzhou/user", param,
                    LoginResult.class);
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (null != result) {
                // Success needs code 1 and a user object; anything else deletes the stored user
                // info before showing the server message.
                if (null != result.getUser() && result.getCode() == 1) {
                    AppApplication.mUserInfo.saveUserInfo(result.getUser());
                    initUserInfo();
                    Toast.makeText(UserInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                } else {
                    AppApplication.mUserInfo.delUserInfo();
                    Toast.makeText(UserInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UserInfoActivity.this,getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Same pattern as UpDateTask.stop, acting on mLoginTask.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }
            if (mLoginTask != null) {
                mLoginTask.cancel(true);
                mLoginTask = null;
            }
        }

    }

    @Override
    protected void setBaiduTitle() {
        // Sets the title string the base activity reads for this page.
        baiduTitle = "个人资料界面";
    }

    //第三方绑定返回类
    private class ThirdLaginTask extends AsyncTask<Void, Void, ThirdLaginResult> {
        MyLoadingDialog progressDialog;
        JSONAccessor accessor = null;

        public ThirdLaginTask() {
            accessor = new JSONAccessor(UserInfoActivity.this, 1);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(UserInfoActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Works because each starter assigns the new task to mThirdLaginTask before
                    // calling execute.
                    mThirdLaginTask.stop();
                }
            });
            progressDialog.show();
        }

        @Override
        protected ThirdLaginResult doInBackground(Void... args) {
            ThirdLaginParam params = new ThirdLaginParam();
            // The type, id, nickname and portrait all come from activity fields set by the login
            // flow that started this task.
            params.setAction("bindThirdPart");
            params.setThird_part_id(mThirdId);
            params.setType(mType);
            params.setNick_name(username);
            params.setPortrait(imageurl);
            params.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://api.example/ihangzhou/user", params,
                    ThirdLaginResult.class);
        }

        @Override
        protected void onPostExecute(ThirdLaginResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Success steps live in resultCodeOk, which ResultHandler calls with the parsed
            // result.
            new ResultHandler<ThirdLaginResult>(UserInfoActivity.this, result,new ResultHandler.ResultCodeListener<ThirdLaginResult>() {
                @Override
                public void resultCodeOk(ThirdLaginResult bindResult) {
                    Toast.makeText(UserInfoActivity.this,"绑定成功！",Toast.LENGTH_SHORT).show();
                    // Saves the returned user only when there is one; either way the matching row
                    // is marked bound.
                    if(bindResult.getUser() != null){
                        AppApplication.mUserInfo.saveUserInfo(bindResult.getUser());
                    }
                    // mType picks both the addPoint argument and the row to mark: "1" gives 10 and
                    // QQ, "2" gives 9 and Weibo, "5" gives 8 and WeChat.
                    if("1".equals(mType)){
                        addPoint(10);
                        mQqTv.setText("已绑定");
                        mQqTv.setSelected(true);
                    }else if("2".equals(mType)){
                        addPoint(9);
                        mWeiboTv.setText("已绑定");
                        mWeiboTv.setSelected(true);
                    }else if("5".equals(mType)){
                        addPoint(8);
                        mWeixinTv.setText("已绑定");
                        mWeixinTv.setSelected(true);
                    }
                }
            });
        }

        /**
         * Stops the accessor, then cancels and clears the task held in mThirdLaginTask.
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

    private class WeixinBindBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Fills the shared fields from the broadcast extras; mType is already "5" from the
            // WeChat click, so the bind goes out as WeChat.
            mThirdId = intent.getStringExtra("openid");
            username = intent.getStringExtra("nickname");
            imageurl = intent.getStringExtra("headimgurl");
            mThirdLaginTask = new ThirdLaginTask();
            mThirdLaginTask.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs on every return to the screen, so edits made in UpdateActivity or
        // ChangeMobileActivity show up without further calls.
        initUserInfo();
        // A new task each time, since an AsyncTask instance cannot be executed twice.
        new GetInviteNumber().execute();
    }
    /**
     * Fetches the user's invitation code, the point values and the inviter state with a
     * GETINVITATIONCODE request.
     */
    class GetInviteNumber extends AsyncTask<AddPointParam, Void, InviteResult> {
        JSONAccessor accessor = new JSONAccessor(UserInfoActivity.this,1);
        @Override
        protected InviteResult doInBackground(AddPointParam... params) {
            AddPointParam addPointParam = new AddPointParam();
            addPointParam.setAction("GETINVITATIONCODE");
            addPointParam.setUserid(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://api.example/ihangzhou/user", addPointParam,InviteResult.class);
        }

        @Override
        protected void onPostExecute(InviteResult result) {
            super.onPostExecute(result);
            // The accessor is stopped once the result arrives, whatever the outcome.
            accessor.stop();
            if (result != null) {
                if(result.getCode() == 1){
                    // An empty code keeps the previous inviteNumber; the point values are always
                    // replaced.
                    if(!TextUtils.isEmpty(result.getInvitationcode()))
                        inviteNumber = result.getInvitationcode();
                    inviterPoint = result.getBigpoint();
                    invitedPoint = result.getSmallpoint();
                    // An inviter id of 0 means none is set: the row becomes "输入邀请码" and is enabled
                    // with its arrow. Otherwise it shows the inviter's name (empty if null) and
                    // becomes disabled, with the arrow hidden.
                    if(result.getInvite_userid() == 0){
                        mInviterTitleTv.setText("输入邀请码");
                        myInviterRl.setEnabled(true);
                        right_arrow8.setVisibility(View.VISIBLE);
                    }else{
                        mInviterTitleTv.setText("我的邀请人");
                        myInviterTv.setText(result.getInvite_name() != null ? result.getInvite_name() : "");
                        myInviterRl.setEnabled(false);
                        right_arrow8.setVisibility(View.INVISIBLE);
                    }

                }else{
                    Toast.makeText(UserInfoActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(UserInfoActivity.this,"网络连接错误，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Arrow on the inviter row; findViews looks it up and GetInviteNumber toggles its visibility.
     */
    private ImageView right_arrow8;
}
