/*
 * Hosts a WebView for a URL passed in by intent, keeps its own list of visited URLs for back
 * navigation, intercepts link clicks to route custom schemes to native screens, and answers page
 * requests for files, camera, microphone and location. The intent is read first because the view
 * setup depends on showTitle, title and canShare, and initViews loads the page last. While pages
 * load, mUrl follows navigation when sharing is allowed, and query parameters of intercepted links
 * fill the w-prefixed fields, which take priority over the intent's share title, description,
 * picture and link. File upload callbacks from the chrome client are kept in mUploadMessage or
 * uploadMessage until onActivityResult or a cancel answers them. A share card overlay with a QR
 * code is built in onResume when the "showcard" preference is set.
 */
package com.zenbefen.android.hz24.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.FileUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKePublishActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.task.ImageLoaderTask;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.TimeUtil;
import com.zenbefen.android.hz24.util.URLUtil;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.WebViewPickerPhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BannerWebView extends BaseActivity {
    private WebViewPickerPhotoDialog pickerPhotoDialog;
    /**
     * mUrl is the page being shown, kept without a scheme-less form; title comes only from the
     * "url" intent shape and stays "" otherwise.
     */
    private String mUrl, title = "";
    /**
     * canShare decides the initial share icon visibility and whether onPageStarted lets mUrl
     * follow navigation; a share=0/1 query parameter can still toggle the icon later.
     */
    private boolean canShare = true, wCanShare = true;
    private WebView mWebView;
    private CommonTitlebar mCommonTitlebar;
    private ImageView shareIv;
    /**
     * Share link from the intent, used only when the page has not supplied a "link" query
     * parameter.
     */
    private String mShareUrl;
    /**
     * mUrl with any trailing "?userid" part cut off; recomputed on each share action and used for
     * the extras and the QR code.
     */
    String shareUrl;
    private String picUrl;
    private String wPicUrl;
    private String titleString;
    private String wTitleString;
    private String subTitleString;
    private String wSubTitleString;
    /**
     * Stack of URLs seeded with the first URL; each intercepted navigation is appended and
     * onBackPressed pops from the end.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    private boolean showTitle;
    /**
     * The w-prefixed fields hold values from the query string of the last intercepted URL and win
     * over the intent values wherever both exist.
     */
    private String wShareUrl;
    private String wImgUrl;

    /**
     * Runs the setup in a fixed order: intent data must be read before findViews, which uses
     * showTitle, title and canShare, and initViews goes last because it starts loading mUrl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_vedio_layout);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        getIntentData();
        findViews();
        addListeners();
        initViews();
    }

    /**
     * 保存历史记录
     */
    private void sendData() {
        // Called on every onPageFinished, so each finished load adds a history entry of type 5
        // with the current mUrl; the intent title is preferred and titleString, which
        // onReceivedTitle may have filled, is the fallback.
        AppApplication.addHistory(getApplicationContext(), 5,
                TextUtils.isEmpty(title)?titleString:title, "" + mUrl);
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle="轮播图外链跳转页面";
    }

    private void getIntentData() {
        // Two intent shapes are accepted: with a non-empty "url" extra the title and needShare
        // flag come along; otherwise the URL comes from "vedio_url_myhelp" together with share
        // title, subtitle and picture, and canShare keeps its default of true.
        if(TextUtils.isEmpty(getIntent().getStringExtra("url"))){
            mUrl = getIntent().getStringExtra("vedio_url_myhelp");
            titleString = getIntent().getStringExtra("titleString");
            subTitleString = getIntent().getStringExtra("subTitleString");
            picUrl = getIntent().getStringExtra("picUrl");
            showTitle = getIntent().getBooleanExtra("showTitle", true);
        }else{
            mUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            canShare = getIntent().getBooleanExtra("needShare", true);
            showTitle = getIntent().getBooleanExtra("showTitle", true);
        }
        //防止没http开头打不开网页的问题（已自动加上)
        if(!mUrl.startsWith("http")) {
            mUrl = "http://" + mUrl;
        }
        //用来获取shareurl
        mShareUrl = getIntent().getStringExtra("shareUrl");
        // The first entry of the back stack, so a back press after one navigation can reload this
        // URL.
        loadHistoryUrls.add(mUrl);
    }


    private ImageView cardQrcodeIv;
    private RelativeLayout shareRl;
    private ImageView card_back_iv;
    private ImageView card_iv;
    private TextView card_type_tv;
    private TextView card_title_tv;
    private TextView card_content_tv;
    private TextView card_time_tv;
    private LinearLayout card_save_ll;
    private LinearLayout card_share_ll;
    private RelativeLayout cardContainer;

    /**
     * Binds the share card views as well as the title bar, WebView and share icon; the card stays
     * hidden until onResume shows it.
     */
    private void findViews() {
        cardQrcodeIv = findViewById(R.id.qrcode_iv);
        shareRl = findViewById(R.id.share_rl);
        card_back_iv = findViewById(R.id.card_back_iv);
        card_iv = findViewById(R.id.card_iv);
        card_type_tv = findViewById(R.id.card_type_tv);
        card_title_tv = findViewById(R.id.card_title_tv);
        card_content_tv = findViewById(R.id.card_content_tv);
        card_time_tv = findViewById(R.id.card_time_tv);
        card_save_ll = findViewById(R.id.save_ll);
        card_share_ll = findViewById(R.id.share_ll);
        cardContainer = findViewById(R.id.ll);

        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        // With the "vedio_url_myhelp" intent shape title is "", so the bar stays blank until
        // onReceivedTitle sets it.
        if (showTitle) {
            mCommonTitlebar.setCenterText(title);
        }
        mWebView = (WebView) findViewById(R.id.my_webview);
        shareIv = (ImageView) findViewById(R.id.iv_share);
        if (canShare) {
            shareIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Wires the back button, the share icon and long-press image saving; all three rely on the
     * views from findViews.
     */
    private void addListeners() {
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 分享功能
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl = mUrl;
                if(mUrl.contains("?userid")){
                    shareUrl = mUrl.substring(0,mUrl.lastIndexOf("?userid"));
                }

                // Loads the card picture now, although the card itself is shown only when onResume
                // finds the "showcard" flag.
                String imgUrl = TextUtils.isEmpty(wPicUrl)?picUrl:wPicUrl;
                Glide.with(BannerWebView.this).load(imgUrl).centerCrop().into(card_iv);

                // These locals already resolve the page value over the field value, so the
                // ternaries in the extras below yield the same choice.
                String titleString = TextUtils.isEmpty(wTitleString)?BannerWebView.this.titleString:wTitleString;
                String subTitleString = TextUtils.isEmpty(wSubTitleString)?BannerWebView.this.subTitleString:wSubTitleString;

                // Share1Activity gets the cleaned page URL plus title, description, picture and
                // link, each taken from the page's query parameters when set and otherwise from
                // the intent.
                Intent it = new Intent(BannerWebView.this, Share1Activity.class);
                if(mUrl.contains("?userid")){
                    shareUrl = mUrl.substring(0,mUrl.lastIndexOf("?userid"));
                }
                it.putExtra("shareinfo", shareUrl);
                it.putExtra("sharetitle", TextUtils.isEmpty(wTitleString)?titleString:wTitleString);
                it.putExtra("shareContent", TextUtils.isEmpty(wSubTitleString)?subTitleString:wSubTitleString);
                it.putExtra("sharepic", TextUtils.isEmpty(wPicUrl)?picUrl:wPicUrl);
                it.putExtra("shareUrl", TextUtils.isEmpty(wShareUrl)?mShareUrl:wShareUrl);
                it.putExtra("sharefrom", "BannerWebView");
                startActivity(it);
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits open the save dialog and consume the long press; any other hit
                // returns false so the WebView handles it as usual.
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    AlertDialog.Builder builder =new AlertDialog.Builder(BannerWebView.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dilaog, int which) {
                            // Kept in a field because the permission request is asynchronous and
                            // onRequestPermissionsResult needs the URL afterwards.
                            imgUrl = hitTestResult.getExtra();
                            boolean isHasPermission = ((PackageManager.PERMISSION_GRANTED ==getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName())) );
                            //这个说的是6.0以下不需要申请动态权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isHasPermission) {
                                // 进行获取手机存储器的权限请求
                                ActivityCompat.requestPermissions(BannerWebView.this, ButterKnife.Finder.arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), REQUEST_PERMISSION);
                            }else{
                                saveBitmap(imgUrl);
                            }

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Request code matched in onRequestPermissionsResult to resume the pending image save.
     */
    int REQUEST_PERMISSION = 0;//申请权限请求码
    private String imgUrl;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Continues the save started from the long-press dialog with the URL held in imgUrl.
        if(requestCode == REQUEST_PERMISSION){
            saveBitmap(imgUrl);
        }
        if (requestCode == FILECHOOSER_RESULT_CODE) {
            return;
        }


    }
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};




    private void saveBitmap(String url) {
        File file = null;
        //保存路径
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // From Android 10 on the file goes to the app-specific Pictures directory instead of
            // Settings.PIC_PATH.
            String name = Environment.DIRECTORY_PICTURES;
            String imgDir = getExternalFilesDir(name) + "";
            // Replaced below whenever url is non-null, so the helper's result counts only for a
            // null URL.
            String fileName = FileUtils.getFileFullNameByPath(url);
            if (url != null) {
                // lastIndexOf returns -1 when there is no separator, so the whole URL is used;
                // otherwise the segment starts just after the last separator.
                int i = url.lastIndexOf(File.separator);
                if (i == -1) {
                    i = 0;
                } else {
                    i++;
                }
                fileName = url.substring(i);
            }
            // A name without a dot keeps its whole text as nameParts[0].
            String[] nameParts = fileName.split("\\.");
            file = new File(imgDir + File.separator + nameParts[0] + ".jpg");

        }else{
            String fileName = FileUtils.getFileFullNameByPath(url);
            if (url != null) {
                int i = url.lastIndexOf(File.separator);
                if (i == -1) {
                    i = 0;
                } else {
                    i++;
                }
                fileName = url.substring(i);
            }
            String[] nameParts = fileName.split("\\.");
            file = new File(Settings.PIC_PATH + nameParts[0] + ".jpg");
        }
        // A failing createNewFile is only logged; the file then does not exist and the toast below
        // reports the failure.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only this existence check decides the outcome; the File object itself is not passed to
        // ImageLoaderTask.
        if (file.exists()){
            if (url != null) {
                new ImageLoaderTask(BannerWebView.this, url).execute();
            }
        }else {
            Toast.makeText(this,R.string.prompt_save_failed,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Goes back through this class's own URL list rather than WebView history: with [A, B] the
        // last entry B is dropped and A is loaded again; the WebView must also report canGoBack
        // for this path to run.
        if (mWebView.canGoBack() && loadHistoryUrls.size() > 0) {
            if (loadHistoryUrls.size() > 0) {
                loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                if (loadHistoryUrls.size() > 0) {
                    mWebView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                }
            }
        } else {
            // When this is the only tracked activity, the menu screen is started before finishing,
            // so the app still has a screen open.
            if (AppApplication.mActivityList.size() == 1) {
                Intent intentMenu = new Intent(BannerWebView.this,
                        MenuActivityNew.class);
                startActivity(intentMenu);
            }
            super.onBackPressed();
        }
    }

    /**
     * Handles page requests for camera, microphone, location and file upload, and picks up page
     * titles.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // The dialog cannot be cancelled, so the request is always answered: "allow" grants
            // every resource the page asked for, "deny" refuses all of them.
            new AlertDialog.Builder(BannerWebView.this)
                    .setTitle("提示")
                    .setMessage("网页 " + request.getOrigin() + " 请求使用摄像头、麦克风等权限，是否允许？")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.grant(request.getResources());
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {

            // The third argument false means the choice is not retained, so the page's next
            // location request prompts again.
            new AlertDialog.Builder(BannerWebView.this)
                    .setTitle("提示")
                    .setMessage("网页 " + origin + " 请求获取您的位置信息，是否允许？")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();

        }

        // 文件选择回调
        protected void openFileChooser(ValueCallback uploadMsg, String imageType) {
            // Old WebView builds call these openFileChooser forms by signature, which is why they
            // carry no @Override; each keeps its single-Uri callback in mUploadMessage and opens
            // the picker dialog.
            mUploadMessage = uploadMsg;
            pickerPhoto();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            pickerPhoto();
        }

        protected void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            pickerPhoto();
        }

        // For Lollipop 5.0+ Devices
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still pending from an earlier chooser gets null first, so it is answered
            // before being replaced.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            // Returning true tells the WebView the callback will be answered later from the picker
            // dialog or onActivityResult.
            try {
                pickerPhoto();
                return true;
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // titleString is filled only while empty, so the first received page title sticks for
            // sharing and history, while the bar shows every new title when showTitle is set.
            if (TextUtils.isEmpty(titleString)) {
                titleString = title;
            }
            if (showTitle) {
                mCommonTitlebar.setCenterText(title);
            }
        }
    };

    /**
     * Configures the WebView, installs both clients and starts the first load; it must run after
     * findViews because it uses mWebView and the title bar.
     */
    private void initViews() {
        WebView webView = mWebView;
        WebSettings settings = webView.getSettings();
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //禁用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启DOM存储
        settings.setDomStorageEnabled(true);
        //开启javascript
        settings.setJavaScriptEnabled(true);
        //加载图片
        settings.setBlockNetworkImage(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is allowed from Lollipop on, so http resources load inside https
            // pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebChromeClient(mWebChromeClient);
        // The client records the current URL, saves history after each load and intercepts each
        // navigation.
        mWebView.setWebViewClient(new WebViewClient() {
            private String startUrl;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startUrl = url;
                // With canShare false mUrl keeps the initial URL, so share links and history then
                // name the first page.
                if (canShare) {
                    mUrl = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load, including reloads from the back stack, adds a history entry.
                sendData();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A mailto link hands its text to WebViewActivity and finishes this screen.
                if (MailTo.isMailTo(url)) {
                    MailTo mailTo = MailTo.parse(url);
                    String mailUrl = mailTo.toString();
                    Intent i = new Intent(BannerWebView.this, WebViewActivity.class).putExtra("vedio_url_myhelp", mailUrl);
                    startActivity(i);
                    finish();
                    return true;
                }
                // Parsed from every intercepted URL; when a map comes back each w-value is
                // overwritten, so a link without "title" sets wTitleString to null and the intent
                // title is used again.
                Map<String,String> map = URLUtil.getRequestParamMap(url);
                if(map!=null){
                    String shareFlag = map.get("share");
                    if(shareFlag!=null){
                        // Only "1" or "0" change the share icon; any other value leaves it as it
                        // was.
                        if(shareFlag.equals("1")){
                            shareIv.setVisibility(View.VISIBLE);
                        }else if(shareFlag.equals("0")){
                            shareIv.setVisibility(View.GONE);
                        }
                    }
                    wTitleString = map.get("title");
                    wSubTitleString = map.get("desc");
                    wPicUrl = map.get("imgUrl");
                    wShareUrl = map.get("link");
                }
                // Links to documents with the listed extensions go to the system VIEW intent and
                // are not loaded here; other http(s) links are loaded in this WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".zip") || url.endsWith(".docx") ||
                            url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".xls") || url.endsWith(".csv")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }else{
                        // view.getTitle() is still the title of the page being left at this point.
                        if (TextUtils.isEmpty(titleString)) {
                            mCommonTitlebar.setCenterText(view.getTitle());
                        }
                        // The login check is made on mUrl, the page being left (or the initial URL
                        // when canShare is false), not on the target url; when it passes, the load
                        // carries an INAPP: 1 header.
                        if (CommonUtils.isNeedLoginUrl(mUrl)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("INAPP", "1");
                            view.loadUrl(url, params);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                } else {
                    // App内部自定义的了控制命令
                    if (url.startsWith("ahzbaoliaodetail:")) {
                        try {
                            // The scheme URL is percent-decoded before getParams, so encoded
                            // parameter values arrive readable; a decoding failure keeps the raw
                            // URL.
                            url = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        Map<String, String> params = getParams(url);
                        // Users who are not logged in are sent to the login screen instead of the
                        // publish screen.
                        if (CommonUtils.checkLogin(BannerWebView.this)) {
                            Intent intent = new Intent(BannerWebView.this, PaiKePublishActivity.class)
                                    .putExtra("title", params.get("title"))
                                    .putExtra("placeholder", params.get("placeholder"))
                                    .putExtra("topic", params.get("topic"));
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(BannerWebView.this, LoginActivity.class));
                        }
                    } else if (url.startsWith("ahzbloghomepage:")) {
                        try {
                            url = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        startActivity(new Intent(BannerWebView.this, MenuActivityNew.class).putExtra("from", "web"));
                    } else if (url.startsWith("ahzlivedetail:")) {//直播详情页和直播预约页
                        // The following branches read parameters from the map parsed from the
                        // undecoded URL, not from getParams.
                        if (url.contains("/live")) {
                            String liveId = map.get("liveid");
                            if (!isEmpty(liveId)) {
                                Intent it = new Intent(BannerWebView.this, LiveHZActivity.class);
                                it.putExtra("liveId", CommonUtils.parseLong(liveId));
                                BannerWebView.this.startActivity(it);
                            }
                        } else if (url.contains("/appiont")) {//直播预约页
                            String liveId = map.get("liveid");
                            String isAppoint = map.get("isappiont");

                            Intent it = new Intent();
                            it.setClass(BannerWebView.this, LiveBookActivity.class);
                            if (!isEmpty(liveId)) {
                                it.putExtra("liveId", CommonUtils.parseLong(liveId));
                            }
                            if (!isEmpty(isAppoint)) {
                                // isappiont equal to "2" passes true; any other non-empty value
                                // passes false.
                                it.putExtra("isappiont", isAppoint.equals("2"));
                            }
                            BannerWebView.this.startActivity(it);
                        }
                    } else if (url.startsWith("ahzspecialdetail:")) {
                        // The special, article, wx article and news video branches each open their
                        // screen only when the path marker is present and the id parameter is
                        // non-empty.
                        if (url.contains("/special")) {
                            String liveId = map.get("specialid");
                            if (!isEmpty(liveId)) {
                                Intent it = new Intent(BannerWebView.this, NewsSubjectActivity.class);
                                it.putExtra("SUBJECT_NEWS_ID", liveId);
                                BannerWebView.this.startActivity(it);
                            }
                        }
                    } else if (url.startsWith("ahzarticledetail:")) {
                        if (url.contains("/article")) {
                            String liveId = map.get("articleid");
                            if (!isEmpty(liveId)) {
                                Intent it = new Intent(BannerWebView.this, InformationDetailActivity.class);
                                it.putExtra("EXTRA_COMMENT_ID", liveId);
                                BannerWebView.this.startActivity(it);
                            }

                        }
                    } else if (url.startsWith("ahzwxarticledetail:")) {//微信文章的跳转页
                        if (url.contains("/wxArticle")) {
                            String liveId = map.get("articleid");
                            if (!isEmpty(liveId)) {
                                Intent it = new Intent(BannerWebView.this, InformationDetailActivity.class);
                                // The extra flag true is the only difference from the plain
                                // article branch.
                                it.putExtra("flag", true);
                                it.putExtra("EXTRA_COMMENT_ID", liveId);
                                BannerWebView.this.startActivity(it);
                            }

                        }
                    } else if (url.startsWith("ahznewsvideodetail:")) {
                        if (url.contains("/newsVideo")) {
                            String liveId = map.get("newsid");
                            if (!isEmpty(liveId)) {
                                Intent it = new Intent(BannerWebView.this, VidioActivity.class);
                                // SINGLE_TOP reuses a VidioActivity already at the top of the task
                                // rather than stacking another.
                                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                it.putExtra("EXTRA_COMMENT_ID", liveId);
                                BannerWebView.this.startActivity(it);
                            }
                        }
                    } else if (url.startsWith("ahzlivesdetail:")) {
                        // With an "id" parameter the live screen opens for that id; without it, or
                        // without any query map, the live list opens.
                        if (url.contains("/live.news.example")) {
                            if (map != null) {
                                String liveId = map.get("id");
                                if (!isEmpty(liveId)) {
                                    Intent it = new Intent(BannerWebView.this, LiveHZActivity.class);
                                    it.putExtra("liveId", CommonUtils.parseLong(liveId));
                                    BannerWebView.this.startActivity(it);
                                } else {
                                    Intent it = new Intent(BannerWebView.this, LiveListActivity.class);
                                    BannerWebView.this.startActivity(it);
                                }
                            } else {
                                Intent it = new Intent(BannerWebView.this, LiveListActivity.class);
                                BannerWebView.this.startActivity(it);
                            }
                        }
                    }
                }
                // Every intercepted URL is appended, whichever branch handled it; returning true
                // stops the WebView's own navigation because http(s) pages were loaded explicitly
                // above.
                loadHistoryUrls.add(url);
                return true;
            }
        });
        // The first load adds the INAPP: 1 header when the login check on mUrl passes, the same
        // rule used for later navigations.
        if (CommonUtils.isNeedLoginUrl(mUrl)) {
            Map<String, String> params = new HashMap<>();
            params.put("INAPP", "1");
            mWebView.loadUrl(mUrl, params);
        } else {
            mWebView.loadUrl(mUrl); // 加载网页
        }
    }

    // 获取网页的参数
    private Map<String, String> getParams(String url) {
        // Splits the part after the first "?" on "&" and each pair on "=", keeping only pairs with
        // a value: "x:?title=Hi&topic=a=b&flag" gives title=Hi and topic=a, and "flag" is skipped;
        // a repeated key keeps its last value.
        Map<String, String> params = new HashMap<>();
        if (url.contains("?")) {
            String[] array = url.substring(url.indexOf("?") + 1).split("&");
            if (array.length > 0) {
                for (String parameter : array) {
                    if (parameter.contains("=")) {
                        String[] p = parameter.split("=");
                        if (p.length > 1) {
                            params.put(p[0], p[1]);
                        }
                    }
                }
            }
        }
        return params;
    }

    /**
     * Shows the reusable picker dialog; both the cancel option and a dialog cancel answer any
     * pending upload callback with null so the page is not left waiting.
     */
    private void pickerPhoto() {

        if (pickerPhotoDialog == null) {
            pickerPhotoDialog = new WebViewPickerPhotoDialog(this);
        }
        pickerPhotoDialog.setPickerOption(new WebViewPickerPhotoDialog.PickerOption() {
            @Override
            public void galleryPicker() {
                // The gallery option opens the content chooser in takePhoto and the camera option
                // calls takeCamera.
                takePhoto();
            }

            @Override
            public void cameraPicker() {
                takeCamera();
            }

            @Override
            public void cancel() {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
        pickerPhotoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
        pickerPhotoDialog.show();
    }

    /**
     * Path of the last photo requested from the camera, read in onActivityResult when the camera
     * returns no Uri.
     */
    private String cameraFielPath;

    private void takeCamera() {
        // Uses a millisecond timestamp as the file name on the external storage root; an existing
        // file with that name is deleted and an empty one created first.
        cameraFielPath = Environment.getExternalStorageDirectory() + "//" + System.currentTimeMillis() + ".jpg";
        File file = new File(cameraFielPath);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(this.getBaseContext(), "com.zenbefen.android.hz24.provider", file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The answer arrives in onActivityResult under TAKECAMERA_RESULT_CODE.
        startActivityForResult(intent, TAKECAMERA_RESULT_CODE);
    }

    private void takePhoto() {
        // Any MIME type may be chosen; the result returns under FILECHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULT_CODE);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // resumeTimers acts on every WebView in the process and is paired with pauseTimers in
        // onPause.
        mWebView.resumeTimers();
        mWebView.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // The flag is cleared by the card's back button and in onDestroy, so the card shows only
        // while it stays true.
        boolean showMap = sharedPreferences.getBoolean("showcard", false);
        if(showMap){

                    shareUrl = mUrl;
                    if (mUrl.contains("?userid")) {
                        shareUrl = mUrl.substring(0, mUrl.lastIndexOf("?userid"));
                    }

                    String imgUrl = TextUtils.isEmpty(wPicUrl) ? picUrl : wPicUrl;
                    Glide.with(this).load(imgUrl).centerCrop().into(card_iv);

                    String titleString = TextUtils.isEmpty(wTitleString) ? this.titleString : wTitleString;
                    String subTitleString = TextUtils.isEmpty(wSubTitleString) ? this.subTitleString : wSubTitleString;

                    card_title_tv.setText("        " + titleString);
                    card_type_tv.setText("H5");
                    card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));

                    card_type_tv.setBackgroundResource(R.drawable.shape_oval_blue);
                    card_time_tv.setText(TimeUtil.getStrTime(System.currentTimeMillis()));
                    card_time_tv.setText("");
                    card_content_tv.setText(subTitleString);
                    Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
                    // Encodes the cleaned share URL as a 60dp square QR code with the loading icon
                    // as logo.
                    Bitmap bitmap = EncodingUtils.createQRCode(shareUrl, DensityUtils.dp2px(this, 60), DensityUtils.dp2px(this, 60), logoBitmap);
                    cardQrcodeIv.setImageBitmap(bitmap);
                    // An empty click listener makes the overlay consume taps so they do not reach
                    // the page underneath.
                    shareRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    card_back_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareRl.setVisibility(View.GONE);

                            SharedPreferences.Editor editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();
                            editor.putBoolean("showcard", false);
                            editor.commit();
                        }
                    });
                    card_save_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardContainer.buildDrawingCache();
                            // The card is drawn to a bitmap and resized to 750x1056, whose ratio
                            // 1056 / 750 = 1.408 matches the card height set below.
                            Bitmap bitmap = EncodingUtils.getNewBitmap(cardContainer.getDrawingCache(), 750, 1056);
                            saveImageToGallery(BannerWebView.this, bitmap);
                        }
                    });
                    card_share_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardContainer.buildDrawingCache();
                            Bitmap bitmap = EncodingUtils.getNewBitmap(cardContainer.getDrawingCache(), 750, 1056);
                            // The bitmap reaches the share flow through the static MenuActivityNew
                            // instance when that instance exists.
                            if (MenuActivityNew.mMenuActivity != null) {
                                MenuActivityNew.mMenuActivity.setBitmap(bitmap);
                            }
                            Intent it = new Intent(BannerWebView.this, ShareActivity.class);
                            if(mUrl.contains("?userid")){
                                shareUrl = mUrl.substring(0,mUrl.lastIndexOf("?userid"));
                            }
                            it.putExtra("shareinfo", shareUrl);
                            it.putExtra("sharetitle", TextUtils.isEmpty(wTitleString)?titleString:wTitleString);
                            it.putExtra("shareContent", TextUtils.isEmpty(wSubTitleString)?subTitleString:wSubTitleString);
                            it.putExtra("sharepic", TextUtils.isEmpty(wPicUrl)?picUrl:wPicUrl);
                            it.putExtra("shareUrl", TextUtils.isEmpty(wShareUrl)?mShareUrl:wShareUrl);
                            it.putExtra("sharefrom", "BannerWebView");
                            startActivity(it);
                        }
                    });
                    shareRl.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
                    // Width is display width minus 30dp and height is 1.408 times that: with a
                    // 1080px display and 30dp = 90px the card is 990 x 1393px.
                    layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30);
                    layoutParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30)) * 1.408f);
                    cardContainer.setLayoutParams(layoutParams);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops JavaScript timers of all WebViews and pauses this one while the screen is hidden.
        mWebView.pauseTimers();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the "showcard" flag so a later instance does not show the card from this visit.
        mWebView.destroy();
        mWebView = null;
        SharedPreferences.Editor editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();
        editor.putBoolean("showcard", false);
        editor.commit();
        super.onDestroy();
    }

    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULT_CODE = 2;
    private final static int TAKECAMERA_RESULT_CODE = 3;
    /**
     * Single-Uri callback from the openFileChooser forms; uploadMessage is the array callback from
     * onShowFileChooser, and each is set back to null once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed result answers both callbacks with null, which lets the page open
        // a chooser again.
        if (resultCode != RESULT_OK) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            return;
        }

        if (uploadMessage == null && mUploadMessage == null) {
            Toast.makeText(this.getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            return;
        }
        if (requestCode == TAKECAMERA_RESULT_CODE) {
            // Camera apps given EXTRA_OUTPUT usually return no data, so the file written to
            // cameraFielPath is used when it exists.
            Uri result = intent != null && intent.getData() != null ? intent.getData() : null;
            if (result == null && hasFile(cameraFielPath)) {
                result = Uri.fromFile(new File(cameraFielPath));
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(new Uri[]{result});
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULT_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessage == null) return;
                // parseResult turns the returned intent into the Uri array the page expects, or
                // null.
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } else if (uploadMessage != null) {
                onActivityResultAboveL(intent);
            } else if (mUploadMessage != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else {
            Toast.makeText(this.getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
        // Closes the picker dialog once any result has been handled.
        if (pickerPhotoDialog.isShowing()) {
            pickerPhotoDialog.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
        // Several picked items fill the array from ClipData, but a non-null data string then
        // replaces it with that single Uri.
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessage.onReceiveValue(results);
        uploadMessage = null;
    }


    /**
     * Returns whether the path exists; a null path makes the File constructor throw, which is
     * caught and logged, giving false.
     */
    public static boolean hasFile(String filename) {
        boolean flag;
        File folder;
        try {
            folder = new File(filename);
            flag = folder.exists();
        } catch (Exception e) {
            Log.i("error", e.toString());
            return false;
        }
        if (!flag) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // A null bitmap only shows the download-failed toast.
        if (bmp != null) {
            // 首先保存图片
            String fileName = "ihangzhou" + UUID.randomUUID().toString();
            String fileName1 = Environment.getExternalStorageDirectory()
                    + File.separator
                    + "DCIM"
                    + File.separator
                    + "Camera" + File.separator;
            // From Android 10 on the app-specific Pictures directory replaces DCIM/Camera on the
            // external root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fileName1 = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }
            FileOutputStream fos = null;
            File file = null;
            String allName = null;
            try {
                file = new File(fileName1, fileName + ".jpg");
                allName = file.toString();
                fos = new FileOutputStream(allName);
                // The bitmap is written as JPEG at quality 90.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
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
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Any failure while opening or writing closes the stream if it was opened, shows
                // the toast and skips the gallery steps.
                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }
            //保存好后在通知相册更新
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp, allName, null);
            // After inserting the bitmap into MediaStore, both a scan broadcast and a
            // MediaScannerConnection scan are made for the written file so galleries pick it up.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            //启动mediascanner扫描文件
            MediaScannerConnection.scanFile(context,
                    new String[]{allName}, null, null);

            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG)
                    .show();
        }

    }

}
