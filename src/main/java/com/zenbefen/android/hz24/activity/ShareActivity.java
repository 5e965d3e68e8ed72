/*
 * Shows a bottom-anchored panel that shares the current content to WeChat chat, WeChat timeline,
 * Weibo, QQ friends or QQ zone. onCreate reads the intent extras into fields, fills in defaults
 * and builds a QQshare, then wires one click listener per target. When the "type" extra is
 * non-zero, init hides the panel and clicks the matching target itself. WeChat and some Weibo
 * shares run getbitmap on a worker thread, which posts to the main-thread handler; the handler
 * takes its image from MenuActivityNew.mMenuActivity. Results come back through onNewIntent for
 * Weibo and onActivityResult for QQ, and both of those finish the activity.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.sina.login.AccessTokenKeeper;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.QQshare;
import com.zenbefen.android.hz24.util.Util;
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
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class ShareActivity extends BaseActivity implements IWeiboHandler.Response {
    private String TAG = this.getClass().getName();
    private View parentView;
    private ImageView mFriendslayout;
    private ImageView mSinalayout;
    private ImageView mQQFriendsShare;
    private ImageView mQQZoneShare;
    private Button cancleBtn;
    private ImageView mWxFrendShare;
    /**
     * Set to the running instance in onCreate so other code can reach this activity through the
     * class.
     */
    public static ShareActivity shareActivity;
    private final String APP_ID = "YOUR_WX_APP_ID";// 微信app id
    private String mShareUrl;// 分享url
    private String mShareUrlLink;// 分享链接
    private String mShareContent;// 分享内容
    private String shareInfo;// 分享详情
    private String mSharePic;// 分享图片
    private String mShareAvatar;// 头像
    private String mShareFrom;// 来自
    private String mShareUsername;  //用户名
    private String mShareComm;//分享评论
    private String mShareLike;//喜欢
    private String mShareLocate;//分享地址
    private String mShareTime;//分享时间
    private String mShareCommentNum;//评论数
    private String mSharePicUrl;// 图片地址

    /**
     * Recreated and registered on each WeChat click; handler case 1 sends through it, which works
     * because getbitmap with flag 0 or 1 is only reached after a click has set it.
     */
    private IWXAPI api;
    /**
     * Built in getIntentData only when a "sharefrom" extra is present, and replaced by each QQ
     * click; onActivityResult forwards to it only when it is non-null.
     */
    public QQshare qshare;// qq分享
    /**
     * Stays null until the Weibo target is clicked; both Weibo share methods and onNewIntent call
     * through it.
     */
    public IWeiboShareAPI mWeiboShareAPI = null;// 新浪微博分享
    private final String APP_KEY = "YOUR_WEIBO_APP_KEY";// 微博app key
    private final String REDIRECT_URL = "http://callback.example/callback.php";// 微博分享回调地址
    /**
     * Passed with APP_KEY and REDIRECT_URL into the AuthInfo that shareToWeiBo sends with its
     * request.
     */
    private final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog" + "," + "invitation_write";
    Bitmap shareBit = null;

    /**
     * 0 shows the panel; 1 to 5 make init click WeChat chat, WeChat timeline, Weibo, QQ friend or
     * QQ zone without showing it.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        type = getIntent().getIntExtra("type", 0);
        shareActivity = ShareActivity.this;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the activity's window to the bottom of the screen so it sits there as a sheet.
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        // Order matters: the fields and views must exist and the listeners must be attached before
        // init, because init may fire a click at once.
        getIntentData();
        findViews();
        addListeners();
        init();
    }

    /**
     * 获取intent的值
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mShareUrl = intent.getStringExtra("shareinfo");
        mShareUrlLink = intent.getStringExtra("shareUrl");
        mShareContent = intent.getStringExtra("sharetitle");
        mSharePic = intent.getStringExtra("sharepic");
        Log.d("ceshi", "pic:"+mSharePic);
        mShareAvatar = intent.getStringExtra("shareavatar");
        mShareFrom = intent.getStringExtra("sharefrom");
        mShareUsername = intent.getStringExtra("shareusername");
        mShareComm = intent.getStringExtra("sharecomm");
        mShareLike = intent.getStringExtra("sharelike");
        mShareLocate = intent.getStringExtra("sharelocate");
        mShareTime = intent.getStringExtra("sharetime");
        mShareCommentNum = intent.getStringExtra("sharecommentnum");
        mSharePicUrl = intent.getStringExtra("sharePicUrl");
        shareInfo = this.getIntent().getStringExtra("shareContent");
        Log.d("ceshi","mShareUrl"+mShareUrl+"mShareContent"+mShareContent+"mSharePic"+mSharePic);
        // An empty string keeps the later contains("?") checks and string joins from throwing when
        // the extra is missing.
        if (mShareUrl == null) {
            mShareUrl = "";
        }
        if (TextUtils.isEmpty(mShareContent)) {
            mShareContent = getString(R.string.app_name);// 分享的题目
        }
        // The share detail falls back to the title, and the title in turn falls back to the app
        // name.
        if (TextUtils.isEmpty(shareInfo)) {
            shareInfo = mShareContent;
        }
        if (isEmpty(mSharePic)) {
            mSharePic = "http://static.example/share/0x0ss.png";
        }
        // Picks the link QQ will open: an explicit "shareUrl" extra wins, Live and BannerWebView
        // keep mShareUrl as it is, and every other source gets the comment count added to it.
        if (mShareFrom!=null){
            if (isEmpty(mShareUrlLink)){
                if (mShareFrom.equals("Live")||mShareFrom.equals("BannerWebView")){
                    qshare = new QQshare(this, mShareContent,
                            shareInfo, mShareUrl, mSharePic);
                }else{
                    // Uses & when the URL already has a query and ? when it has none, so
                    // "/post?id=7" becomes "/post?id=7&comment_num=12" and "/post" becomes
                    // "/post?comment_num=12" for a count of 12.
                    if (mShareUrl.contains("?")) {
                        // In this branch the summary is the title again rather than shareInfo.
                        qshare = new QQshare(this, mShareContent,
                                mShareContent, mShareUrl + "&comment_num=" + mShareCommentNum,
                                mSharePic);
                    }else{
                        qshare = new QQshare(this, mShareContent,
                                mShareContent, mShareUrl + "?comment_num=" + mShareCommentNum,
                                mSharePic);
                    }

                }
            }else{
                qshare = new QQshare(this, mShareContent,
                        shareInfo, mShareUrlLink, mSharePic);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        // This container is the visible panel; init hides it when a target is picked through the
        // "type" extra.
        parentView = findViewById(R.id.contentview);
        mWxFrendShare = (ImageView) this.findViewById(R.id.weixin_friend);
        mFriendslayout = (ImageView) this.findViewById(R.id.share_friends);
        mSinalayout = (ImageView) this.findViewById(R.id.share_sina);
        mQQFriendsShare = (ImageView) this.findViewById(R.id.qq_friend);
        mQQZoneShare = (ImageView) this.findViewById(R.id.qq_zone);
        cancleBtn = (Button) this.findViewById(R.id.cancle_btn);
        mWxFrendShare.setImageResource(R.drawable.invite_weixin_icon);
        mWxFrendShare.setImageResource(R.drawable.invite_weixin_icon);
    }

    private void init() {
        // A type outside 1 to 5 hides the panel but clicks nothing. performClick runs the listener
        // straight away, on this thread.
        if (type != 0) {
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
     * Re-encodes the bitmap as JPEG to shrink it toward 32 KB and decodes the result back into a
     * new Bitmap.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// 质量压缩方法，把压缩后的数据存放到baos中
        int options = 20;
        // The first pass uses quality 30; the loop below then retries at 20 and at 10 before
        // options reaches 0 and stops it, so the output can still be over 32 KB.
        image.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        // Integer division means anything under 33 × 1024 bytes already counts as small enough.
        while (baos.toByteArray().length / 1024 > 32 && options > 0) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    // 根据路径得到file得到Bitmap
    @SuppressWarnings("deprecation")
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读取图片尺寸
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 200f;// 这里设置高度为200f
        float ww = 120f;// 这里设置宽度为120f
        int be = 1;// be=1表示不缩放
        // Example: 1200×800 is wider than it is tall and wider than 120, so be = 10 and the result
        // is about 120×80; 600×1000 takes the height branch and gives be = 5; a square image
        // matches neither branch and stays at 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        // BitmapFactory treats inSampleSize as a power of two, so a factor such as 5 decodes like
        // 4.
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * 分享到微信
     */
    public void shareToWX(int flg) {
        getbitmap(flg, mSharePic);
    }

    /**
     * Encodes to PNG, where the quality argument has no effect, and recycles the source only after
     * compressing, since a recycled bitmap cannot be encoded.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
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

    /**
     * 添加点击监听
     */
    private void addListeners() {

        mWxFrendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target first calls addShareLog with code 99 and the app-wide content id,
                // even when the share stops at an install check below.
                addShareLog(99, AppApplication.contentID);
                api = WXAPIFactory.createWXAPI(ShareActivity.this, APP_ID,false);
                api.registerApp(APP_ID);
                // Stops with a toast when WeChat is missing or its version lacks the share API;
                // the panel stays open.
                if(!api.isWXAppInstalled()){
                    Toast.makeText(ShareActivity.this, "请先下载微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!api.isWXAppSupportAPI()){
                    Toast.makeText(ShareActivity.this, "当前微信客户端不支持此功能", Toast.LENGTH_SHORT).show();
                    return;
                }else
                shareToWX(0);

            }
        });

        // Same as the chat listener except that flag 1 picks the WeChat timeline.
        mFriendslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShareLog(99, AppApplication.contentID);
                api = WXAPIFactory.createWXAPI(ShareActivity.this, APP_ID,false);
                api.registerApp(APP_ID);
                if(!api.isWXAppInstalled()){
                    Toast.makeText(ShareActivity.this, "请先下载微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!api.isWXAppSupportAPI()){
                    Toast.makeText(ShareActivity.this, "当前微信客户端不支持此功能", Toast.LENGTH_SHORT).show();
                    return;
                }else
                shareToWX(1);

            }
        });

        mSinalayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShareLog(99, AppApplication.contentID);
                mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ShareActivity.this,
                        APP_KEY);// 初始化微博api
                mWeiboShareAPI.registerApp();// 注册Appid
                // If Weibo is missing only a toast is shown; there is no web fallback here.
                if (!mWeiboShareAPI.isWeiboAppInstalled()) {// 未安装微博客户端
                    Toast.makeText(ShareActivity.this, "当前手机未下载微博客户端",
                            Toast.LENGTH_SHORT).show();
                } else {

                    // These three sources go through getbitmap with flag 3, handler case 2 and
                    // shareToWeiBo, which sends auth info and a token; every other source uses
                    // shareWeibo.
                    if ("InformationDetailActivity".equals(mShareFrom)||"Live".equals(mShareFrom)||"BannerWebView".equals(mShareFrom)) {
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
                // The shared image comes from the menu activity, not from mSharePic; when that
                // returns null the click does nothing more.
                Bitmap bitmap = MenuActivityNew.mMenuActivity.getBitmap();
                if (bitmap!=null){

                    // A random UUID keeps each saved image from overwriting an earlier one.
                    String fileName = "ihangzhou" + UUID.randomUUID().toString();
// 通过io流的方式来压缩保存图片
                    String filePath = null;
                    FileOutputStream fos = null;
                    try {
                        String dir = Environment.getExternalStorageDirectory() + File.separator
                                + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                                + File.separator;
                        // From Android 10 (API 29) on, the file goes to this app's own Pictures
                        // directory instead of the shared DCIM/Camera folder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
                        }
                        File file = new File(dir, fileName + ".jpg");
                        filePath = file.toString();
                        fos = new FileOutputStream(file);

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();

                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                        return;

                    }
                    // QQ gets only the saved file path; title, summary and link are empty for this
                    // image share.
                    qshare = new QQshare(ShareActivity.this, "", "", "", filePath);
                    qshare.QQShareBitmap();
                }
                }

        });
        // Same save-to-file steps as the QQ friend listener, except that the title is kept and the
        // file is published to QQ zone.
        mQQZoneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShareLog(99, AppApplication.contentID);
              Bitmap bitmap = MenuActivityNew.mMenuActivity.getBitmap();
                if (bitmap!=null){
                    String fileName = "ihangzhou" + UUID.randomUUID().toString();
// 通过io流的方式来压缩保存图片
                    String filePath = null;
                    FileOutputStream fos = null;
                    try {
                        String dir = Environment.getExternalStorageDirectory() + File.separator
                                + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                                + File.separator;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
                        }
                        File file = new File(dir, fileName + ".jpg");
                        filePath = file.toString();
                        fos = new FileOutputStream(file);

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();

                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                        return;

                    }
                    qshare = new QQshare(ShareActivity.this, mShareContent, "", "", filePath);
                    qshare.publishToQzone();
                }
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
        // Sets the inherited baiduTitle field to this screen's name.
        baiduTitle = "分享";
    }

    /**
     * An empty override with no super call, so no status-bar setup runs for this screen.
     */
    @Override
    public void initStatusBar() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the returning intent to the Weibo API with this activity as the response handler,
        // which routes the result to onResponse; the activity then finishes whatever the result
        // was.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // On cancel or failure the pending share is cleared by resetting AppApplication.contentID
        // and shareType; other codes are ignored.
        switch (baseResponse.errCode) {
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
                Toast.makeText(this, "分享失败" + "Error Message: " + baseResponse.errMsg + "errCode" + baseResponse.errCode, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Built with the default constructor while the activity is created, so handleMessage runs on
     * the main thread even though getbitmap posts from a worker thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // Reads the image from the menu activity rather than from msg.obj.
                    Bitmap bmp = MenuActivityNew.mMenuActivity.getBitmap();
                    WXImageObject imgObj = new WXImageObject(bmp);
                    WXMediaMessage msgs = new WXMediaMessage();
                    msgs.mediaObject = imgObj;
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
                    // Recycled only after the 50×50 thumbnail has been made from it.
                    bmp.recycle();
                    msgs.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    // arg1 carries the flag from getbitmap: 0 selects a chat session and any other
                    // value the timeline.
                    int shareType = msg.arg1;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msgs;
                    req.scene =  shareType == 0?
                            SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;

                    api.sendReq(req);

                    // Finishes as soon as the request is handed to WeChat, without waiting for its
                    // result.
                    ShareActivity.this.finish();
                    break;
                case 2:
                    Bitmap bitmap = MenuActivityNew.mMenuActivity.getBitmap();
                    shareToWeiBo(bitmap);
                    break;
            }
        }
    };

    /**
     *  分享到微博
     * @param bitmap
     */
    private void shareToWeiBo(Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();   //初始化微博分享消息
        if (bitmap==null){
            bitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_icon));
        }
        ImageObject imageObject = new ImageObject();//要分享的图片
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;
        TextObject textObject = new TextObject();//要分享的文本
        textObject.title = mShareContent;
        String content_url="";
        // The link rule differs from the QQ one: only Live keeps mShareUrl as it is, so
        // BannerWebView gets the comment count added here.
        if (isEmpty(mShareUrlLink)){
            if ("Live".equals(mShareFrom)){
                content_url=mShareUrl;
            }else{
                if (mShareUrl.contains("?")) {
                    content_url=mShareUrl + "&comment_num=" + mShareCommentNum;
                }else{
                    content_url=mShareUrl + "?comment_num=" + mShareCommentNum;
                }
            }
        }else{
            content_url=mShareUrlLink;
        }
        // The text is the share detail followed directly by the link, with no separator between
        // them.
        textObject.text = (TextUtils.isEmpty(shareInfo)?"":shareInfo)+content_url;
        weiboMessage.textObject  = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        AuthInfo authInfo = new AuthInfo(ShareActivity.this, APP_KEY, REDIRECT_URL, SCOPE);
        Oauth2AccessToken accessToken =  AccessTokenKeeper.readAccessToken(ShareActivity.this);
        String token = "";
        // An empty token is sent when none is stored; onComplete saves whatever new token the
        // login returns.
        if (accessToken !=null){
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(ShareActivity.this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(ShareActivity.this,"11111",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle) {

                Oauth2AccessToken  newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(ShareActivity.this, newToken);
            }

            @Override
            public void onCancel() {
            }
        });
        // Runs right after the request is handed off, not after Weibo confirms the share.
        addPoint(3);
    }

    private void shareWeibo() {
        Bitmap thumb = null ;
        // The image is optional: without a menu activity, or when it has no bitmap, only text is
        // sent.
        if(MenuActivityNew.mMenuActivity!=null){
            thumb = MenuActivityNew.mMenuActivity.getBitmap();
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();   //初始化微博分享消息
        // 文字分享
        TextObject textObject = new TextObject();
        if (isEmpty(mShareUrlLink)) {
            // For photo details, the user, comment, like, title, place and time are joined on with
            // &, which assumes mShareUrl already has a query; the whole URL is then URL-encoded
            // and added after the title.
            if ("PhotoDetailActivity".equals(mShareFrom)){
                StringBuilder url = new StringBuilder();
                url.append(mShareUrl+"&username=" + mShareUsername);//用户姓名
                url.append("&comm=" + mShareComm);//分享评论
                url.append("&like="+ mShareLike);//分享喜欢
                url.append("&content="+mShareContent);//分享内容
                url.append("&locate="+mShareLocate);//分享地名
                url.append("&time="+mShareTime);//分享时间
                try {
                    // UTF-8 is always supported in Java, so the catch below is not expected to
                    // run; if it did, the text would stay unset.
                    textObject.text = mShareContent+ URLEncoder.encode(url.toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else if ("ReceiveRedpaperActivity".equals(mShareFrom)){
                textObject.text = mShareContent + mShareUrl;
            }else if ("Live".equals(mShareFrom)){
                textObject.text = mShareContent + mShareUrl;
            }else {
                if (mShareUrl.contains("?")) {
                    textObject.text = mShareContent + mShareUrl + "&comment_num="+mShareCommentNum;
                }else{
                    textObject.text = mShareContent + mShareUrl + "?comment_num="+mShareCommentNum;
                }
            }
        } else {
            // An explicit link wins over every source-specific rule above.
            textObject.text = mShareContent + mShareUrlLink;
        }
        weiboMessage.textObject = textObject;
        if (thumb!=null){
            ImageObject imageObject = new ImageObject();//要分享的图片
            imageObject.setImageObject(thumb);
            weiboMessage.imageObject = imageObject;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The short sendRequest form carries no auth info or token, unlike shareToWeiBo.
        mWeiboShareAPI.sendRequest(this, request);
        addPoint(3);
    }

    private String buildTransaction(final String type) {
        // The + binds tighter than ?:, so the prefix is only used when type is non-null; "img"
        // gives "img" followed by the current milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }


    /**
     * A blocking download that Android rejects on the main thread; it waits up to 5 seconds to
     * connect and decodes the body only on HTTP 200, returning null otherwise.
     */
    public Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(5 * 1000);
        con.setRequestMethod("GET");
        if (con.getResponseCode() == 200) {
            InputStream inputStream = con.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        }
        return null;
    }

    /**
     * Downloads imageUri on a new thread and posts the result to the handler; flag 3 becomes what
     * 2 (Weibo) and anything else becomes what 1 (WeChat) with the flag in arg1.
     */
    public void getbitmap(final int flg,final String imageUri) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = null;
                try {
                    URL url = new URL(imageUri);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (OutOfMemoryError e) {
                    bitmap= BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_icon));
                    e.printStackTrace();
                } catch (IOException e) {
                    bitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_icon));
                    e.printStackTrace();
                }

                Message message = new Message();
                message.obj = bitmap;
                if (flg==3){
                    message.what = 2;
                }else{
                    message.what = 1;
                }
                message.arg1 = flg;
                handler.sendMessage(message);

            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("OkHttp-ShareActivity---", "onActivityResult");
        // Every result is forwarded to the QQ helper when one exists, and the activity finishes
        // whatever the request code was.
        if(qshare!=null){
            qshare.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }
}
