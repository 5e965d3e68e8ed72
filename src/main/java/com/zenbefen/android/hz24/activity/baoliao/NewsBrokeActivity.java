/*
 * Collects a news tip and posts it as a multipart upload: a title, the text, a contact number, and
 * either pictures or one video. Tapping the photo or video row opens ChooseDialog, whose choices
 * start the picture library's gallery (request 188) or camera (request 909). onActivityResult
 * turns what comes back into the photos list or videoFile, which exclude each other. send checks
 * login, gathers the fields and hands them with the media to NewsBrokeOkhttpClientUtil, showing a
 * loading dialog until the reply arrives.
 */
package com.zenbefen.android.hz24.activity.baoliao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.photopick.util.ImageItem;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GlideEngine;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.NewsBrokeOkhttpClientUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Broke news (我要爆料), opened from the main screen's publish panel and from web pages' ahzbaoliaodetail: links: a
 * title, what happened, a contact number, and pictures (type 1) or one video (type 2), sent as one multipart form
 * through NewsBrokeOkhttpClientUtil, as the user screen sends a portrait.
 */
public class NewsBrokeActivity extends BaseActivity {

    private static final String BROKE_URL = "http://upload.example/ihangzhou/news";

    private EditText etTitle;
    private EditText etContent;
    private EditText etPhone;
    private TextView tvMedia;
    private ChooseDialog chooseDialog;
    private MyLoadingDialog loadingDialog;
    /**
     * Picked pictures and the picked video: after each result at most one of the two is set, and
     * send uses videoFile != null to choose upload type 2 over 1.
     */
    private final List<ImageItem> photos = new ArrayList<>();
    private File videoFile;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "我要爆料";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_broke);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        etPhone = findViewById(R.id.et_phone);
        tvMedia = findViewById(R.id.tv_media);
        // The number is filled in from the signed-in user's profile but stays editable.
        if (!TextUtils.isEmpty(AppApplication.mUserInfo.getMobile())) {
            etPhone.setText(AppApplication.mUserInfo.getMobile());
        }
        findViewById(R.id.tv_left_text).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_right_text).setOnClickListener(v -> send());
        findViewById(R.id.rl_photo).setOnClickListener(v -> choose(1));
        findViewById(R.id.rl_vedio).setOnClickListener(v -> choose(2));
    }

    private void choose(int type) {
        // The dialog and its callbacks are built on first use and then reused; only its type
        // changes per tap (1 pictures, 2 video).
        if (chooseDialog == null) {
            chooseDialog = new ChooseDialog(this);
            chooseDialog.setToDo(new ChooseDialog.ToDo() {
                @Override
                public void doimage() {
                    // Gallery choices allow up to 9 pictures or exactly 1 video, while camera
                    // choices come back under 909.
                    gallery(PictureMimeType.ofImage(), 9);
                }

                @Override
                public void doCamera() {
                    PictureSelector.create(NewsBrokeActivity.this).openCamera(PictureMimeType.ofImage()).forResult(909);
                }

                @Override
                public void doVideo() {
                    PictureSelector.create(NewsBrokeActivity.this).openCamera(PictureMimeType.ofVideo()).forResult(909);
                }

                @Override
                public void doVideoFileChoose() {
                    gallery(PictureMimeType.ofVideo(), 1);
                }
            });
        }
        chooseDialog.setType(type);
        chooseDialog.show();
    }

    private void gallery(int ofType, int max) {
        // Without read permission, both storage permissions are requested and the method returns
        // without opening the gallery on this tap.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return;
        }
        PictureSelector.create(this).openGallery(ofType).isCamera(false).enableCrop(false)
                .loadImageEngine(GlideEngine.createGlideEngine()).maxSelectNum(max).forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, empty data and other request codes leave the current selection
        // untouched.
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != 909 && requestCode != 188)) {
            return;
        }
        // pictures or one video: what was picked last replaces the other kind
        if (requestCode == 188) {
            // A gallery pick replaces the earlier pictures, while a camera photo (909) is
            // appended: three gallery pictures followed by one camera shot give 4.
            photos.clear();
        }
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            // Media with a positive duration is taken as the video and clears the pictures; any
            // picture after it clears videoFile again.
            if (media.getDuration() > 0) {
                videoFile = new File(media.getPath());
                photos.clear();
            } else {
                ImageItem item = new ImageItem();
                item.setImagePath(media.getPath());
                photos.add(item);
                videoFile = null;
            }
        }
        // Example: one video named a.mp4 shows 已选视频：a.mp4, two pictures show 已选图片2张, and nothing
        // picked clears the label.
        tvMedia.setText(videoFile != null ? "已选视频：" + videoFile.getName() : photos.isEmpty() ? "" : "已选图片" + photos.size() + "张");
    }

    private void send() {
        // A user who is not signed in is sent to the login screen and nothing is posted; this
        // screen and its fields stay behind it.
        if (!CommonUtils.checkLogin(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Field texts are trimmed, and empty fields are sent as empty strings because nothing here
        // checks them.
        params.put("action", "BAOLIAO");
        params.put("userid", AppApplication.mUserInfo.getUserid());
        params.put("title", etTitle.getText().toString().trim());
        params.put("content", etContent.getText().toString().trim());
        params.put("mobile", etPhone.getText().toString().trim());
        // Created on the first send and reused on later ones.
        if (loadingDialog == null) {
            loadingDialog = new MyLoadingDialog(this, false);
            loadingDialog.setMessage("提交中...");
        }
        loadingDialog.show();
        // subscribeOn runs the upload on a new thread, and observeOn brings the callbacks back to
        // the main thread, where the dialog and toasts are touched.
        NewsBrokeOkhttpClientUtil.sendMultipart(BROKE_URL, videoFile != null ? 2 : 1, params, videoFile, photos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed and a generic error is shown, and the
                        // screen stays open for another try.
                        loadingDialog.dismiss();
                        Toast.makeText(NewsBrokeActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String response) {
                        loadingDialog.dismiss();
                        BaseResult result = null;
                        try {
                            result = GsonTools.changeGsonToBean(response, BaseResult.class);
                        } catch (RuntimeException notJson) {
                            // the server's error page: reported below
                        }
                        // A body that does not parse, or that parses to null, is reported as a
                        // network error.
                        if (result == null) {
                            Toast.makeText(NewsBrokeActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(NewsBrokeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        // The server's message is shown whatever the code, but only code 1 closes
                        // the screen.
                        if (result.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }
}
