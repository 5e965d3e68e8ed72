/*
 * Shows one web page in an in-app WebView inside a fragment: it reads the start URL and share data
 * from the fragment arguments, loads the page (adding an INAPP header when CommonUtils flags the
 * URL), and sends custom-scheme links to native live and news screens. The WebChromeClient passes
 * page file inputs to a picker dialog that starts the camera or a content chooser, and
 * onActivityResult completes whichever pending ValueCallback is set and then clears it.
 * Long-pressing an image offers to save it through saveBitmap. When the "showcard" preference is
 * true, onResume fills and shows a share card with a QR code that can be saved or handed to a
 * share screen, and the "PrefsFile" preferences and "android.share.choice.action" broadcasts tie
 * this fragment to the share activities. onInitView must call getIntentData before findViews and
 * initViews, because those read mUrl, title, showTitle and canShare.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.FileUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LiveListActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.activity.TransparentActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.baoliao.NewsBrokeActivity;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.task.ImageLoaderTask;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.TimeUtil;
import com.zenbefen.android.hz24.util.URLUtil;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.WebViewInViewPager;
import com.zenbefen.android.hz24.view.WebViewPickerPhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Fragment whose lifecycle callbacks drive both the WebView and the share card. mWebView is set in
 * findViews and nulled in onDestroy, which is why onResume and onPause check it before using it.
 */
public class WebViewFragment extends BaseFragment {
    private CommonTitlebar mCommonTitlebar;
    private WebViewInViewPager mWebView;
    /**
     * Request codes that onActivityResult dispatches on: 2 for the gallery chooser and 3 for the
     * camera. They must stay distinct from each other and from REQUEST_SELECT_FILE (100).
     */
    private static final int FILECHOOSER_RESULT_CODE = 2;
    private static final int TAKECAMERA_RESULT_CODE = 3;
    /**
     * Absolute path of the file the camera app is asked to write. takeCamera sets it just before
     * launching, and onActivityResult reads it back when the camera returns no data Uri.
     */
    private String cameraFielPath;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending callback for the single-Uri openFileChooser forms. Each path that completes it calls
     * onReceiveValue once, with null on cancel or failure, and then nulls the field so a later
     * result cannot reach an old request.
     */
    private ValueCallback<Uri> mUploadMessage;
    private WebViewPickerPhotoDialog pickerPhotoDialog;
    /**
     * Pending array callback from onShowFileChooser, with the same one-answer-then-clear lifecycle
     * as mUploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Normalized start URL; it also serves as the history entry and as the base of the share link.
     */
    private String mUrl;
    /**
     * Starts as the "shareUrl" argument; while canShare is true, onPageStarted replaces it with
     * each page URL that begins loading.
     */
    private String mShareUrl;
    private ImageView shareIv;

    /**
     * Controls the share icon's visibility and whether onPageStarted overwrites mShareUrl. It is
     * only read from "needShare" on the "url" argument path; otherwise it stays true.
     */
    private boolean canShare = true;
    private ImageView ivNewsBack;
    private ImageView ivNewsForward;

    /**
     * Replaced from the "title" argument on the "url" path and may become null there;
     * onPageFinished falls back to titleString when it is null or empty.
     */
    private String title = "";
    /**
     * Holds the start URL followed by every URL passed through shouldOverrideUrlLoading, in
     * arrival order.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();

    /**
     * shareRl is the overlay that onResume shows; ll is the card area rendered to a bitmap for
     * saving and sharing.
     */
    private RelativeLayout shareRl;
    private ImageView card_iv;
    private LinearLayout card_save_ll;
    private LinearLayout card_share_ll;
    private ImageView cardQrcodeIv;
    private TextView card_type_tv;
    private TextView card_title_tv;
    private TextView card_content_tv;
    private TextView card_time_tv;
    /**
     * Overwritten by onReceivedTitle on every page; it then serves as the share title and the
     * history title fallback.
     */
    private String titleString;
    /**
     * subTitleString and picUrl are only read on the path without a "url" argument, so they stay
     * null when "url" is given.
     */
    private String subTitleString;
    private String picUrl;
    /**
     * mUrl cut before its last "?userid"; recomputed on each share click and each time the card is
     * filled.
     */
    String shareUrl;
    private RelativeLayout ll;
    private ImageView card_back_iv;
    private boolean showTitle;
    /**
     * Kept in a field so that onRequestPermissionsResult can save the same image after the
     * permission prompt.
     */
    private String imgUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only logs and defers to BaseFragment; the layout itself is inflated in onInitView.
        Log.e("onCreateView", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("webview_fragment", "onViewCreated");
        // Resetting the flag whenever a view is created lets the next onResume open
        // TransparentActivity once more for this view.
        hasOpenTransparentDialog = false;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        Log.e("webview_fragment", "onInitView");
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Order matters: getIntentData fills mUrl, title, showTitle and canShare, which findViews
        // uses for the title bar and share icon and initViews uses to load the page.
        getIntentData();
        findViews(view);
        addListeners();
        initViews();
        return view;
    }

    @Override
    public void getIntentData() {

        if (TextUtils.isEmpty(getArguments().getString("url"))) {
            mUrl = getArguments().getString("vedio_url_myhelp");
            titleString = getArguments().getString("titleString");
            subTitleString = getArguments().getString("subTitleString");
            picUrl = getArguments().getString("picUrl");
            showTitle = getArguments().getBoolean("showTitle", true);
        } else {
            mUrl = getArguments().getString("url");
            if (mUrl != null && mUrl.startsWith("www")) {
                mUrl = "http://" + mUrl;
            }

            title = getArguments().getString("title");
            canShare = getArguments().getBoolean("needShare", true);
            showTitle = getArguments().getBoolean("showTitle", true);
        }

        if (!mUrl.startsWith("http")) {
            mUrl = "http://" + mUrl;
        }
        mShareUrl = getArguments().getString("shareUrl");

        // Seeds the history list with the normalized start URL.
        loadHistoryUrls.add(mUrl);
    }

    private void findViews(View view) {
        mCommonTitlebar = (CommonTitlebar) view.findViewById(R.id.titlebar);
        // The title text is set when showTitle is true, but the bar is hidden on the next line
        // regardless.
        if (showTitle) {
            mCommonTitlebar.setCenterText(title);
        }
        mCommonTitlebar.setVisibility(View.GONE);
        ivNewsBack = (ImageView) view.findViewById(R.id.iv_news_back);
        ivNewsForward = (ImageView) view.findViewById(R.id.iv_forward);
        // Both buttons start disabled; onPageFinished enables them from canGoBack and
        // canGoForward.
        ivNewsBack.setEnabled(false);
        ivNewsForward.setEnabled(false);
        mWebView = (WebViewInViewPager) view.findViewById(R.id.my_webview);
        shareIv = (ImageView) view.findViewById(R.id.iv_share);
        // The icon is only made visible here when sharing is allowed.
        if (canShare) {
            shareIv.setVisibility(View.VISIBLE);
        }
        cardQrcodeIv = (ImageView) view.findViewById(R.id.qrcode_iv);
        shareRl = (RelativeLayout) view.findViewById(R.id.share_rl);
        card_back_iv = (ImageView) view.findViewById(R.id.card_back_iv);
        card_iv = (ImageView) view.findViewById(R.id.card_iv);
        card_type_tv = (TextView) view.findViewById(R.id.card_type_tv);
        card_title_tv = (TextView) view.findViewById(R.id.card_title_tv);
        card_content_tv = (TextView) view.findViewById(R.id.card_content_tv);
        card_time_tv = (TextView) view.findViewById(R.id.card_time_tv);
        card_save_ll = (LinearLayout) view.findViewById(R.id.save_ll);
        card_share_ll = (LinearLayout) view.findViewById(R.id.share_ll);
        ll = (RelativeLayout) view.findViewById(R.id.ll);

    }

    private void addListeners() {
        shareIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareUrl = mUrl;
                if (mUrl.contains("?userid")) {
                    shareUrl = mUrl.substring(0, mUrl.lastIndexOf("?userid"));
                }

                // Stores "showcardstr" as "web" before starting Share1Activity. commit writes
                // synchronously, so the value is saved before the activity is launched.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit();
                editor.putString("showcardstr", "web");
                editor.commit();
                Intent intent = new Intent(mContext, Share1Activity.class);
                intent.putExtra("shareinfo", shareUrl);
                intent.putExtra("sharetitle", titleString);
                intent.putExtra("shareContent", subTitleString);
                intent.putExtra("sharepic", picUrl);
                intent.putExtra("shareUrl", mShareUrl);
                intent.putExtra("sharefrom", "BannerWebView");
                startActivity(intent);
            }
        });

        // Only image hits (IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE) consume the long press by
        // returning true; other targets return false so the default handling goes ahead.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // For these hit types, getExtra holds the image URL. It is read only
                            // when the user confirms.
                            imgUrl = hitTestResult.getExtra();

                            PackageManager pk = mContext.getPackageManager();

                            boolean permission = false;
                            // On M and above without WRITE_EXTERNAL_STORAGE, permissions are
                            // requested and saving resumes in onRequestPermissionsResult using
                            // imgUrl. Below M, saveBitmap runs directly whatever the check
                            // returned.
                            permission = (PackageManager.PERMISSION_GRANTED == pk.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext.getPackageName()));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permission) {
                                ActivityCompat.requestPermissions(getActivity(), ButterKnife.Finder.arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                                        REQUEST_PERMISSION);
                            } else {
                                saveBitmap(imgUrl);
                            }

                        }
                    });

                    // Cancelling does nothing beyond closing the dialog.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                        }
                    });
                    builder.create();
                    builder.show();
                    return true;
                }
                return false;
            }
        });

        ivNewsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and forward move through the WebView's own history; onPageFinished
                // refreshes their enabled state.
                mWebView.goBack();
            }
        });

        ivNewsForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goForward();
            }
        });


    }

    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for the image-save permission prompt; onRequestPermissionsResult matches
     * against it.
     */
    int REQUEST_PERMISSION = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // saveBitmap runs for this request code whatever grantResults hold. If the file cannot be
        // created, saveBitmap shows prompt_save_failed.
        if (requestCode == REQUEST_PERMISSION) {
            saveBitmap(imgUrl);
        }
        if (requestCode == FILECHOOSER_RESULT_CODE) {

        }
    }


    private void saveBitmap(String imagePath) {
        String fileName = FileUtils.getFileFullNameByPath(imagePath);
        if (imagePath != null) {
            int lastIndexOf = imagePath.lastIndexOf(File.separator);
            // With no separator the whole string is kept; otherwise the name starts just after the
            // last separator.
            if (lastIndexOf == -1) {
                lastIndexOf = 0;
            } else {
                lastIndexOf += 1;
            }

            fileName = imagePath.substring(lastIndexOf);
        }
        // Keeps the text before the first dot, so "a.b.png" becomes "a.jpg", and a name without a
        // dot simply gets ".jpg" added.
        fileName = fileName.split("\\.")[0] + ".jpg";

        File file;
        // Android 10 and above use the app-specific pictures directory. Earlier versions
        // concatenate Settings.PIC_PATH directly with the name, so that path must end with a
        // separator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + fileName);
        } else {
            file = new File(Settings.PIC_PATH + fileName);
        }

        // A createNewFile failure is only printed; the exists check that follows decides between
        // starting the loader and showing the failure toast.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (file.exists()) {
            if (imagePath != null) {
                // The task receives only the context and the URL, not the file created above.
                new ImageLoaderTask(mContext, imagePath).execute();
            }
        } else {
            Toast.makeText(mContext, R.string.prompt_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {
        Log.e("webview_fragment", "initViews");
        // JavaScript and script-opened windows are enabled, zoom is on, and a wide viewport with
        // overview mode scales pages to the view width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.requestFocus();
        mWebView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser forms carry no @Override. WebView versions before Lollipop
            // look them up by signature, so the three variants cover those releases; each stores
            // the single-Uri callback and opens the picker.
            protected void openFileChooser(ValueCallback uploadMsg,
                                           String acceptType) {
                mUploadMessage = uploadMsg;
                pickerPhoto();
            }

            // For Lollipop 5.0+ Devices
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A still-pending array callback is answered with null first, because the new
                // chooser request replaces it and the old one would otherwise never get an answer.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // Returning true tells WebView the callback will be completed later, either by
                // onActivityResult or by the dialog's cancel option.
                try {
                    pickerPhoto();

                    return true;
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(mContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                           String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                pickerPhoto();

            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickerPhoto();

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is kept in titleString for sharing and history; the title bar
                // only follows it when showTitle is set.
                titleString = title;
                if (showTitle) {
                    mCommonTitlebar.setCenterText(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            private String startUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Navigation buttons are refreshed after every page load so they match the WebView
                // history.
                ivNewsBack.setEnabled(mWebView.canGoBack());
                ivNewsForward.setEnabled(mWebView.canGoForward());
                Log.e("webview_fragment", "onPageFinished");
                // mIsRedirect is set by shouldOverrideUrlLoading and cleared by onPageStarted, so
                // history is skipped when an override has happened since the last page start.
                if (mIsRedirect) {
                    return;
                }
                // Records mUrl, the start URL rather than the finished url, under history type 5,
                // with the "title" argument preferred and titleString as the fallback.
                AppApplication.addHistory(getActivity(), 5, TextUtils.isEmpty(title) ? titleString : title, mUrl + "");
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                Log.e("webview_fragment", "onPageStarted");
                // The flag is cleared before anything else so that this page load can be recorded
                // in onPageFinished.
                mIsRedirect = false;
                super.onPageStarted(view, url, favicon);
                startUrl = url;
                // While sharing is allowed, the share screens receive the page currently loading
                // rather than the original "shareUrl" argument.
                if (canShare) {
                    mShareUrl = url;
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("webview_fragment", "shouldOverrideUrlLoading");
                mIsRedirect = true;
                // mailto links are parsed and reopened in WebViewActivity, with the parsed form
                // passed as "vedio_url_myhelp". This branch returns before the history append.
                if (MailTo.isMailTo(url)) {
                    MailTo mt = MailTo.parse(url);
                    startActivity(new Intent(mContext, WebViewActivity.class).putExtra("vedio_url_myhelp", mt.toString()));
                    return true;
                }

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // The title bar takes the WebView's current title only when no title has been
                    // received yet.
                    if (TextUtils.isEmpty(titleString)) {
                        mCommonTitlebar.setCenterText(view.getTitle());
                    }
                    // The INAPP header decision looks at mUrl, the start URL, not the clicked url,
                    // so every navigation from a flagged start page carries the header.
                    if (CommonUtils.isNeedLoginUrl(mUrl)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("INAPP", "1");
                        view.loadUrl(url, map);
                    } else {
                        view.loadUrl(url);
                    }
                } else if (url.startsWith("ahzbaoliaodetail:")) {
                    //爆料详情
                    startActivity(new Intent(mContext, NewsBrokeActivity.class));
                } else if (url.startsWith("ahzlivedetail:")) {
                    //直播详情
                    Map<String, String> map = URLUtil.getRequestParamMap(url);
                    // Paths containing "/live" are checked first. A missing or empty liveid opens
                    // nothing, but the URL is still added to history.
                    if (url.contains("/live")) {
                        //直播
                        String id = map.get("liveid");
                        if (!TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(mContext, LiveHZActivity.class);
                            intent.putExtra("liveId", CommonUtils.parseLong(id));
                            startActivity(intent);
                        }
                    } else if (url.contains("/appiont")) {
                        //预约
                        String id = map.get("liveid");
                        // Both parameters are optional: isappiont "2" gives true, any other
                        // non-empty value gives false, and a missing value leaves the extra out.
                        String isappiont = map.get("isappiont");
                        Intent intent = new Intent();
                        intent.setClass(mContext, LiveBookActivity.class);
                        if (!TextUtils.isEmpty(id)) {
                            intent.putExtra("liveId", CommonUtils.parseLong(id));
                        }
                        if (!TextUtils.isEmpty(isappiont)) {
                            intent.putExtra("isappiont", isappiont.equals("2"));
                        }
                        startActivity(intent);
                    }
                } else if (url.startsWith("ahzlivesdetail:")) {
                    //直播列表
                    Map<String, String> map = URLUtil.getRequestParamMap(url);
                    // Only this path is handled: an id opens the single live screen, while a
                    // missing id or a null parameter map opens LiveListActivity. ahzlivesdetail
                    // URLs without this path open nothing.
                    if (url.contains("/livehost.example")) {
                        //直播
                        if (map != null) {
                            String id = map.get("id");
                            if (!TextUtils.isEmpty(id)) {
                                Intent intent = new Intent(mContext, LiveHZActivity.class);
                                intent.putExtra("liveId", CommonUtils.parseLong(id));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, LiveListActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            //直播列表
                            Intent intent = new Intent(mContext, LiveListActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                // Every URL except mailto reaches this point and is appended to history.
                loadHistoryUrls.add(url);
                Log.e("webview_fragment", url);
                return true;
            }

        });
        // The initial load follows the same rule: the INAPP header is added only when CommonUtils
        // flags the start URL.
        if (CommonUtils.isNeedLoginUrl(mUrl)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("INAPP", "1");
            mWebView.loadUrl(mUrl, map);
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * The dialog is created once and reused, and its option listener is replaced on each call. The
     * gallery option calls takePhoto, the camera option calls takeCamera, and cancel answers
     * whichever callback is pending with null so the page's file input is not left waiting.
     */
    private void pickerPhoto() {
        if (pickerPhotoDialog == null) {
            pickerPhotoDialog = new WebViewPickerPhotoDialog(mContext);
        }
        pickerPhotoDialog.setPickerOption(new WebViewPickerPhotoDialog.PickerOption() {

            @Override
            public void galleryPicker() {
                pickerPhotoDialog.dismiss();
                takePhoto();
            }

            @Override
            public void cameraPicker() {
                pickerPhotoDialog.dismiss();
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
        pickerPhotoDialog.show();
    }

    private void takeCamera() {
        // Asks the camera app to write to a timestamp-named file at the external storage root, for
        // example "<root>//12345.jpg"; File collapses the doubled separator. The result returns
        // with TAKECAMERA_RESULT_CODE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraFielPath = Environment.getExternalStorageDirectory() + "//"
                + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFielPath)));
        startActivityForResult(intent, TAKECAMERA_RESULT_CODE);
    }

    private void takePhoto() {
        // Opens a chooser over apps offering openable images; the pick returns to onActivityResult
        // with FILECHOOSER_RESULT_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"),
                FILECHOOSER_RESULT_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("webview_fragment", "onResume");

        // After onDestroy, mWebView is null and nothing else is resumed.
        if (mWebView == null) {
            return;
        }
        // resumeTimers and pauseTimers act on every WebView in the process, not just this one.
        mWebView.resumeTimers();
        mWebView.onResume();

        // onPause also sets this flag, so TransparentActivity opens only on the first resume after
        // onViewCreated.
        if (!hasOpenTransparentDialog) {
            startActivity(new Intent(getActivity(), TransparentActivity.class));
            hasOpenTransparentDialog = true;
        }
        // This fragment only sets "showcard" to false (card back and onDestroy); the card opens
        // when the value reads true at resume time.
        boolean showCard = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getBoolean("showcard", false);
        if (showCard) {
            shareUrl = mUrl;
            if (mUrl.contains("?userid")) {
                shareUrl = mUrl.substring(0, mUrl.lastIndexOf("?userid"));
            }
            Glide.with(getActivity())
                    .load(picUrl)
                    .centerCrop()
                    .into(card_iv);
            card_title_tv.setText("        " + titleString);
            card_type_tv.setText("H5");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_blue);
            card_time_tv.setText(TimeUtil.getStrTime(getArguments().getLong("time")));
            card_time_tv.setText("");
            card_content_tv.setText(subTitleString);

            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
            // QR code for shareUrl, 60dp square with loading_icon as the logo; at density 3, dp2px
            // gives 180 by 180 pixels.
            cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(shareUrl, DensityUtils.dp2px(getActivity(), 60), DensityUtils.dp2px(getActivity(), 60), logo));
            // A click listener makes the overlay clickable, so taps on it are consumed instead of
            // reaching the WebView beneath.
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Closing the card hides it, sets "showcard" to false so the next resume skips it, and
            // broadcasts success 1.
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRl.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setAction("android.share.choice.action");
                    intent.putExtra("success", 1);
                    getActivity().sendBroadcast(intent);
                }
            });

            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's drawing cache is passed to getNewBitmap with 750 by 1056, whose
                    // ratio 1056 / 750 = 1.408 matches the card layout set below.
                    ll.buildDrawingCache();

                    Bitmap bm = ll.getDrawingCache();
                    // 把一个View转换成图片
                    Bitmap sendBitmap = EncodingUtils.getNewBitmap(bm, 750, 1056);
                    saveImageToGallery(getActivity(), sendBitmap);
                }
            });
            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap sendBitmap = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                    // The static menu activity, when present, receives the bitmap before
                    // ShareActivity starts.
                    if (MenuActivityNew.mMenuActivity != null) {
                        MenuActivityNew.mMenuActivity.setBitmap(sendBitmap);
                    }
                    Intent intent = new Intent(mContext, ShareActivity.class);
                    intent.putExtra("shareinfo", shareUrl);
                    intent.putExtra("sharetitle", titleString);
                    intent.putExtra("shareContent", subTitleString);
                    intent.putExtra("sharepic", picUrl);
                    intent.putExtra("shareUrl", mShareUrl);
                    intent.putExtra("sharefrom", "BannerWebView");
                    startActivity(intent);
                }
            });

            shareRl.setVisibility(View.VISIBLE);

            // Card width is the display width minus 30dp, and its height is that width times
            // 1.408. For example, a 1080 px display at density 3 gives a width of 1080 − 90 = 990
            // and a height of (int)(990 × 1.408) = 1393.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30);
            layoutParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30)) * 1.408f);
            ll.setLayoutParams(layoutParams);
            // Success 0 is broadcast each time the card is shown.
            Intent intent = new Intent();
            intent.setAction("android.share.choice.action");
            intent.putExtra("success", 0);
            getActivity().sendBroadcast(intent);
        }

    }

    private void sendBroad(int showWXCard){
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the flag here stops TransparentActivity from opening again on later resumes of
        // the same view.
        hasOpenTransparentDialog = true;

        Log.e("webview_fragment", "onPause");
        if (mWebView == null) {
            return;
        }
        mWebView.pauseTimers();
        mWebView.onPause();
    }

    private boolean hasOpenTransparentDialog = false;

    @Override
    public void onDestroy() {
        // Broadcasts success 1 and sets "showcard" to false so a later instance does not reopen
        // the card, then destroys the WebView and nulls it so the onResume and onPause guards
        // apply.
        super.onDestroy();
        Intent intent = new Intent();
        intent.setAction("android.share.choice.action");
        intent.putExtra("success", 1);
        getActivity().sendBroadcast(intent);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit();
        editor.putBoolean("showcard", false);
        editor.commit();
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = null;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != Activity.RESULT_OK) {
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

        // On API 21 and above REQUEST_SELECT_FILE is parsed by the framework. Camera and gallery
        // results (codes 3 and 2) from pickerPhoto are handled below on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requestCode == REQUEST_SELECT_FILE) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            // For the camera, a data Uri from the intent is preferred, then the file at
            // cameraFielPath if it exists, else null. The single-Uri callback takes priority; the
            // array callback gets a one-element array that may hold null.
            Uri result = null;
            if (requestCode == TAKECAMERA_RESULT_CODE) {
                if (intent != null) {
                    if (intent != null && intent.getData() != null) {
                        result = intent.getData();
                    }
                }
                if (result == null) {
                    if (hasFile(cameraFielPath)) {
                        result = Uri.fromFile(new File(cameraFielPath));
                    }
                }

                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(new Uri[]{result});
                    uploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULT_CODE) {
                // For the gallery, the array callback is filled through onActivityResultAboveL and
                // the single-Uri callback gets the intent's data. resultCode is already RESULT_OK
                // here, so only a null intent yields null.
                if (null == uploadMessage && null == mUploadMessage) {
                    return;
                }

                if (null != uploadMessage) {
                    onActivityResultAboveL(intent);
                } else if (mUploadMessage != null) {
                    result = intent == null || resultCode != Activity.RESULT_OK ? null
                            : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {
                // Other request codes show a toast and leave both callbacks untouched.
                Toast.makeText(mContext, "Failed to Upload Image", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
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
     * Returns true only when the path exists. Exceptions are logged and give false; for example, a
     * null path makes the File constructor throw NullPointerException, so hasFile(null) is false.
     */
    public static boolean hasFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.i("error", e.toString());
            return false;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90, under a fixed prefix plus a random UUID, to
     * DCIM/Camera before Android 10 or to the app pictures directory from Android 10 on. It then
     * inserts the image into MediaStore and requests media scans; a null bitmap only shows the
     * download-failed toast.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp != null) {
            // 首先保存图片
            String fileName = "ihangzhou" + UUID.randomUUID().toString();
            String path = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }

            String filePath = null;
            FileOutputStream fos = null;
            File file = null;
            try {
                file = new File(path, fileName + ".jpg");
                filePath = file.toString();
                // Any failure while opening or writing closes the stream, shows a permission toast
                // and returns before the gallery steps.
                fos = new FileOutputStream(filePath);
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                }
                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }

            // insertImage stores a separate MediaStore copy of the bitmap, using filePath as its
            // title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, filePath, null);

            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The broadcast and scanFile both ask the media scanner to index the file written
            // above.
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set true by shouldOverrideUrlLoading and false by onPageStarted; read by onPageFinished to
     * decide whether to record history.
     */
    private boolean mIsRedirect = false;
}
