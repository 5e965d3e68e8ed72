/*
 * Lets a user compose a post of text plus up to nine images or videos for the live event whose id
 * comes in the intent, upload the media, then publish it. Media picked through the chooser dialog,
 * camera or gallery is wrapped in CommonBean items held by the adapter. The adapter receives the
 * shared subscription and reports back through onUploadFinish with a failure count. Tapping send
 * sets startPublish, waits for the adapter if it is still busy, and re-uploads each item not in
 * state 2 one at a time through doUpload, calling addReport once none remains. addReport sends the
 * description with a JSON list of the adapter items' uploaded URLs, sizes and types, and failures
 * clear startPublish so the user must tap send again.
 */
package com.zenbefen.android.hz24.activity.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.baoliao.ChooseDialog;
import com.zenbefen.android.hz24.activity.live.adapter.LivePublishMediaAdapter;
import com.zenbefen.android.hz24.activity.live.bean.CommonBean;
import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import com.zenbefen.android.hz24.activity.live.bean.UploadFileBean;
import com.zenbefen.android.hz24.activity.live.param.AddReportParam;
import com.zenbefen.android.hz24.activity.live.result.M2oUploadFileResult;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.params.UploadFileParam;
import com.zenbefen.android.hz24.photopick.util.Bimp;
import com.zenbefen.android.hz24.photopick.util.FileUtils;
import com.zenbefen.android.hz24.photopick.util.ImageItem;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GlideEngine;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.DelPhotoDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.PublishSuccessDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the adapter's upload callback so the adapter can hand its failure count back here;
 * the activity reads and changes items through adapter.getData() and getItem, so a state set on an
 * item here is what the send logic later checks.
 */
public class LivePicTextActivity extends BaseActivity implements LivePublishMediaAdapter.UploadCallBack {

    private EditText etContent;
    private RecyclerView rvPhoto;
    private LivePublishMediaAdapter adapter;

    private RelativeLayout rlPhoto;
    private RelativeLayout rlVedio;
    private ChooseDialog chooseDialog;
    private LinearLayout chooseLayout;

    private TextView tvBack;
    private TextView tvSend;

    /**
     * Local media picked so far, meant to mirror the adapter's items in the same order; deletion
     * removes by the same index from both, and showPictureView rebuilds it from the adapter before
     * opening the gallery.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Given to the adapter and also used by doUpload, so both put their subscriptions into this
     * one container.
     */
    private CompositeSubscription mSubscription;
    /**
     * Request code for the camera bitmap result handled in onActivityResult; it shares the value 1
     * with the gallery permission request, which is told apart because that one arrives in
     * onRequestPermissionsResult.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * Defaults to 0 when the intent has no liveId extra; sent unchanged in every report.
     */
    private long liveId;
    private MyLoadingDialog loadingDialog;
    /**
     * True from a tap on send until the report call answers or an upload fails; onUploadFinish
     * only goes on to publish while it is set.
     */
    private boolean startPublish = false;
    /**
     * Cleared whenever new media is added and set by onUploadFinish, so a send tap made before the
     * adapter reports just shows the loading dialog and waits.
     */
    private boolean adapterUploadFinish = false;
    private int failCount = 0;//每次发布的上传文件的失败次数，从而调用发布  是否还需要上传补充
    private PublishSuccessDialog publishSuccessDialog;
    private DelPhotoDialog delPhotoDialog;
    /**
     * Retrofit calls started by doUpload, kept so onDestroy can cancel those still pending.
     */
    private List<Call> mTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be found before initViews creates the adapter, and the adapter
        // must exist before addListeners attaches its item listener.
        setContentView(R.layout.activity_live_pic_text);
        getIntentData();
        findViews();
        initViews();
        addListeners();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "发布图文直播";
    }

    private void getIntentData() {
        liveId = getIntent().getLongExtra("liveId", 0);
    }

    private void findViews() {
        tvBack = findViewById(R.id.tv_left_text);
        tvSend = findViewById(R.id.tv_right_text);
        etContent = findViewById(R.id.et_content);
        rvPhoto = findViewById(R.id.rv_photo);
        chooseLayout = findViewById(R.id.choose_layout);

        rlPhoto = findViewById(R.id.rl_photo);
        rlVedio = findViewById(R.id.rl_vedio);

        mSubscription = new CompositeSubscription();
    }

    private void initViews() {
        // Three columns with vertical scrolling turned off, so the grid does not scroll on its own
        // inside the page.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starts empty; the adapter is handed the activity's subscription container and then this
        // activity as its upload callback.
        adapter = new LivePublishMediaAdapter(new ArrayList<CommonBean>(), mSubscription);
        rvPhoto.setAdapter(adapter);
        adapter.setCallBack(this);
    }

    private void addListeners() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before any branch so that, if uploads are still running, onUploadFinish
                // knows to publish when they end.
                startPublish = true;
                // Example: two items, adapter finished with failCount 1 and item 1 still below
                // state 2: the loop calls doUpload for item 1 and returns, and that upload's
                // success path calls addReport. If every item is already in state 2 despite a
                // nonzero count, the loop ends and addReport runs directly.
                if (adapter.getItemCount() > 0) {
                    if (adapterUploadFinish) {
                        if (failCount > 0) {
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                CommonBean bean = adapter.getItem(i);
                                if (bean.getState() != 2) {
                                    // From Android 10 the file is read from the path the picker
                                    // provides for that version; earlier versions use the plain
                                    // path.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        doUpload(new File(bean.getMedia().getAndroidQToPath()), i);
                                    } else {
                                        doUpload(new File(bean.getMedia().getPath()), i);
                                    }
                                    return;
                                }
                            }
                            addReport();
                        } else {
                            addReport();
                        }
                    } else {
                        // Uploads still running: only the dialog is shown, and onUploadFinish
                        // carries on with the publish because startPublish is now true.
                        showLoadingDialog();
                    }
                } else {//直接发布纯文本
                    addReport();
                }
            }
        });

        rlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number passed to choosePic is handed to the chooser dialog as its type: 1
                // from the photo row, 2 from the video row.
                choosePic(1);
            }
        });

        rlVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePic(2);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_del://点击删除按钮
                        //删除刚才正在进行的请求
                        if (delPhotoDialog == null) {
                            delPhotoDialog = new DelPhotoDialog(LivePicTextActivity.this);
                        }
                        delPhotoDialog.setCallBack(new DelPhotoDialog.DelCallBack() {
                            @Override
                            public void doDel() {
                                // Removes by the same index from selectList and the adapter, which
                                // holds only while both lists keep the same order; position is the
                                // index captured when the delete icon was tapped.
                                selectList.remove(position);
                                LivePicTextActivity.this.adapter.getData().remove(position);
                                LivePicTextActivity.this.adapter.notifyItemRemoved(position);
                                // cancelTask receives the index after the item has already left
                                // the data list.
                                LivePicTextActivity.this.adapter.cancelTask(position);
                                // Below nine items the add row comes back, since it is hidden only
                                // when exactly nine are picked.
                                if (chooseLayout.getVisibility() == View.GONE) {
                                    chooseLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        delPhotoDialog.show();
                        break;
                    case R.id.layout:
                        // Builds the preview list from selectList, not from adapter data, and
                        // opens the browser at the tapped position; media with a positive duration
                        // is marked type 1, anything else type 0.
                        List<FileBean> viewList = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            FileBean bean = new FileBean();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                bean.setFileUrl((media.getAndroidQToPath()));
                            } else {
                                bean.setFileUrl(media.getPath());
                            }

                            // The compressed path serves as the preview image.
                            bean.setIndexPicUrl(media.getCompressPath());
                            if (media.getDuration() > 0) {
                                bean.setType(1);
                            } else {
                                bean.setType(0);
                            }
                            bean.setWidth(media.getWidth());
                            bean.setHeight(media.getHeight());
                            viewList.add(bean);
                        }
                        Intent intent = new Intent(LivePicTextActivity.this, PictureBrowserActivity.class);
                        // The list travels in the intent as a JSON string.
                        intent.putExtra("image_urls", GsonTools.createGsonString(viewList));
                        intent.putExtra("image_index", position);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onUploadFinish(int failCount) {//上传完毕，失败了图片个数
        // The count is stored even when no publish is pending, so a later send tap can decide
        // whether to re-upload.
        this.failCount = failCount;
        adapterUploadFinish = true;
        // Only acts if send was tapped while uploads were running; otherwise nothing is sent until
        // the user taps send.
        if (startPublish) {
            if (failCount > 0) {//还有失败的
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    CommonBean bean = adapter.getItem(i);
                    // Uploads only the first unfinished item; the rest follow one by one from
                    // doUpload's success handler.
                    if (bean.getState() != 2) {//判断状态
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                            doUpload(new File(bean.getMedia().getAndroidQToPath()), i);
                        }
                        else {
                            doUpload(new File(bean.getMedia().getPath()), i);
                        }
                        return;
                    }
                }
            } else {//发布
                addReport();
            }
        }
    }

    public void choosePic(int type) {
        // The dialog and its four handlers are created once; later calls only change its type and
        // show it again.
        if (chooseDialog == null) {
            chooseDialog = new ChooseDialog(this);
            chooseDialog.setToDo(new ChooseDialog.ToDo() {
                @Override
                public void doimage() {
                    // Gallery images need both storage permissions; if either is missing the
                    // request uses code 1, which onRequestPermissionsResult maps back to the same
                    // gallery action.
                    if (ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showPictureView(PictureMimeType.ofImage());
                    } else {
                        ActivityCompat.requestPermissions(LivePicTextActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }

                @Override
                public void doVideoFileChoose() {
                    // Gallery videos follow the same check with request code 3.
                    if (ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showPictureView(PictureMimeType.ofVideo());
                    } else {
                        ActivityCompat.requestPermissions(LivePicTextActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                }

                @Override
                public void doVideo() {
                    // Recording video also needs camera and microphone; if any of the four is
                    // missing the request uses code 2.
                    if (ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        PictureSelector.create(LivePicTextActivity.this).openCamera(PictureMimeType.ofVideo()).forResult(PictureConfig.REQUEST_CAMERA);
                    } else {
                        ActivityCompat.requestPermissions(LivePicTextActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                }

                @Override
                public void doCamera() {
                    // Taking a photo needs camera plus both storage permissions; request code 0.
                    if (ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(LivePicTextActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        PictureSelector.create(LivePicTextActivity.this).openCamera(PictureMimeType.ofImage()).forResult(PictureConfig.REQUEST_CAMERA);
                    } else {
                        ActivityCompat.requestPermissions(LivePicTextActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    }
                }
            });
        }
        // Set on every call, so the one shared dialog reflects whichever row was tapped.
        chooseDialog.setType(type);
        chooseDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code is the one passed by the matching ChooseDialog handler; the action runs only
        // if every requested permission was granted, and nothing else happens on denial.
        switch (requestCode) {
            case 0:  //权限请求拍照
                if (isAllowed(grantResults))
                    PictureSelector.create(LivePicTextActivity.this).openCamera(PictureMimeType.ofImage()).forResult(PictureConfig.REQUEST_CAMERA);
                break;
            case 1:  //权限请求相册
                if (isAllowed(grantResults))
                    showPictureView(PictureMimeType.ofImage());
                break;
            case 2:  //权限请求拍视频
                if (isAllowed(grantResults))
                    PictureSelector.create(LivePicTextActivity.this).openCamera(PictureMimeType.ofVideo()).forResult(PictureConfig.REQUEST_CAMERA);
                break;
            case 3:  //权限请求视频
                if (isAllowed(grantResults))
                    showPictureView(PictureMimeType.ofVideo());
                break;
        }
    }

    private void showPictureView(int ofType) {
        // Rebuilt from the adapter items that carry media, so the picker opens with the current
        // items preselected and its result can replace the list wholesale in onActivityResult.
        selectList.clear();
        for (CommonBean file : adapter.getData()) {
            if (file.getMedia() != null)
                this.selectList.add(file.getMedia());
        }
        // Gallery without an in-picker camera, four columns, no crop, compression on and at most
        // nine selections.
        PictureSelector.create(LivePicTextActivity.this)
                .openGallery(ofType)
                .isCamera(false)
                .imageSpanCount(4)
                .enableCrop(false)
                .selectionMedia(this.selectList)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .previewImage(true)
                .minimumCompressSize(150)
                .cropCompressQuality(100)
                .maxSelectNum(9)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Returns false on the first entry that is not granted; an empty array yields true.
     */
    public boolean isAllowed(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.REQUEST_CAMERA) {//点相机，选图或者视频
                if (data == null) {
                    return;
                }
                // Camera results are appended to both selectList and the adapter's current data,
                // and the add row is hidden only when the total is exactly nine.
                List<LocalMedia> newAddList = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(newAddList);
                List<CommonBean> beans = adapter.getData();
                for (LocalMedia media : newAddList) {
                    CommonBean bean = new CommonBean();
                    bean.setSource(media.getPath());
                    bean.setMedia(media);
                    beans.add(bean);
                }
                // New items have not been uploaded yet, so a send tap now waits for the adapter to
                // report again.
                adapterUploadFinish = false;
                if (beans.size() == 9) {
                    chooseLayout.setVisibility(View.GONE);
                } else {
                    chooseLayout.setVisibility(View.VISIBLE);
                }
                adapter.setNewData(beans);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {//选图或者视频返回的图片
                if (data == null) {
                    return;
                }
                // The gallery result is the full selection, so the adapter list is rebuilt from
                // it: an existing item with the same path is reused, keeping its upload state and
                // URL, other media becomes a new item, and deselected items drop out. Example:
                // adapter holds A (uploaded) and B, picker returns A and C: the new list is A's
                // old bean plus a new bean for C.
                selectList = PictureSelector.obtainMultipleResult(data);
                List<CommonBean> commonBeanList = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    boolean hasSame = false;
                    for (CommonBean commonBean : adapter.getData()) {
                        // Skips entries without media so the path comparison below never
                        // dereferences a null bean or media.
                        if (commonBean == null || commonBean.getMedia() == null) {
                            continue;
                        }
                        if (commonBean.getMedia().getPath().equals(media.getPath())) {
                            commonBeanList.add(commonBean);
                            hasSame = true;
                        }
                    }
                    if (!hasSame) {
                        CommonBean newBean = new CommonBean();
                        newBean.setSource(media.getPath());
                        newBean.setMedia(media);
                        commonBeanList.add(newBean);
                    }
                }
                adapterUploadFinish = false;
                if (commonBeanList.size() == 9) {
                    chooseLayout.setVisibility(View.GONE);
                } else {
                    chooseLayout.setVisibility(View.VISIBLE);
                }
                adapter.setNewData(commonBeanList);
            } else if (requestCode == TAKE_PICTURE) {
                // Adds a bitmap to Bimp's list only while it holds fewer than nine; the saved file
                // is named by the current time in milliseconds.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getParcelableExtra("data");
                    Log.i("bitsize", bm.getHeight() + "?" + bm.getWidth());
                    FileUtils.saveBitmap(bm, fileName);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(FileUtils.getFilePath(fileName));
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels each upload call in mTasks that is not already cancelled before the activity is
        // torn down.
        if (mTasks.size() > 0) {
            for (Call task : mTasks) {
                if (!task.isCanceled()) {
                    task.cancel();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Uploads one file for the adapter item at position; on success it marks the item, looks for
     * the next item not in state 2 and calls itself for it, calling addReport when none is left,
     * so a publish chains uploads in order. A failure clears startPublish, shows a toast and
     * closes the dialog, which ends the chain.
     */
    private void doUpload(final File file, final int position) {
        showLoadingDialog();
        // Emits the file once; subscribeOn moves that emission to the IO scheduler, but observeOn
        // brings the handler below back to the main thread, where the request is built and
        // enqueued.
        Observable<File> observable = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                        // Debug builds log request and response headers, others only the basic
                        // request and response lines.
                        if (Settings.DEBUG) {
                            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                        } else {
                            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                        }
                        // A new client and Retrofit instance are built for each upload, pointed at
                        // the media upload host.
                        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
                        Retrofit retrofit = new Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create()).baseUrl("https://media-upload.example/").build();
                        Upload upload = retrofit.create(Upload.class);
                        UploadFileParam param = new UploadFileParam();
                        param.setFile(file);
                        // The sign is computed from the param's fields first, then the whole
                        // param, sign included, becomes the map turned into parts below.
                        param.setSign(CommonUtils.getMapParams(param));
                        Map<String, Object> map = CommonUtils.getPostMap(param);
                        Map<String, RequestBody> requestMap = new HashMap<>();
                        Iterator<Map.Entry<String, Object>> entryIterator = map.entrySet().iterator();
                        while (entryIterator.hasNext()) {
                            Map.Entry<String, Object> entry = entryIterator.next();
                            // The file goes as its own "file" part below (the param's field of
                            // that name), so the other signed fields become text parts, each as
                            // its text (file_type is an int).
                            if (!"file".equals(entry.getKey())) {
                                requestMap.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(entry.getValue())));
                            }
                        }
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        Call<M2oUploadFileResult> call = upload.upload(MultipartBody.Part.createFormData("file", file.getName(), requestFile), requestMap);
                        // Recorded so onDestroy can cancel it.
                        mTasks.add(call);
                        call.enqueue(new Callback<M2oUploadFileResult>() {
                            @Override
                            public void onResponse(Call<M2oUploadFileResult> call, Response<M2oUploadFileResult> response) {
                                Log.e("okhttp---", String.valueOf(GsonTools.createGsonString(response.body())));
                                M2oUploadFileResult result = response.body();
                                // Success needs a body, error code 0 and data; anything else,
                                // including a null body, takes the failure branch with the server
                                // message when a body exists.
                                if (result != null && result.getError_code() == 0 && result.getData() != null) {
                                    // position is the index captured when the upload started; the
                                    // item there gets state 2 plus the size, ratio, URL and
                                    // thumbnail the server returned.
                                    CommonBean bean = adapter.getItem(position);
                                    bean.setState(2);
                                    bean.setWidth(result.getData().getWidth());
                                    bean.setHeight(result.getData().getHeight());
                                    bean.setRatio(result.getData().getRatio());
                                    bean.setName(result.getData().getPath_info().getUrl());
                                    bean.setThumb(result.getData().getThumb());
                                    // For a video the thumbnail also goes into videoPicUrl, which
                                    // getFileUrls uses to mark the entry as type 1.
                                    if (result.getData().getFile_type().equals("video"))
                                        bean.setVideoPicUrl(result.getData().getThumb());
                                    // Example: items 0, 1 and 2 with 1 and 2 unfinished: uploading
                                    // 1 succeeds, this scan finds 2, starts it and returns; when 2
                                    // succeeds the scan finds nothing and addReport runs.
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        CommonBean itemBean = adapter.getItem(i);
                                        if (itemBean.getState() != 2) {//判断状态
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                doUpload(new File(itemBean.getMedia().getAndroidQToPath()), i);
                                            } else {
                                                doUpload(new File(itemBean.getMedia().getPath()), i);
                                            }
                                            return;
                                        }
                                    }
                                    addReport();
                                } else {
                                    // Clearing startPublish stops onUploadFinish from publishing
                                    // later; the user has to tap send again, which retries the
                                    // unfinished items.
                                    startPublish = false;
                                    Toast.makeText(LivePicTextActivity.this, result != null ? result.getMessage() : "文件上传失败，请重试", Toast.LENGTH_SHORT).show();
                                    dismissDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<M2oUploadFileResult> call, Throwable t) {
                                startPublish = false;
                                Toast.makeText(LivePicTextActivity.this, "文件上传失败，请重试", Toast.LENGTH_SHORT).show();
                                dismissDialog();
                            }
                        });
                    }
                });
        mSubscription.add(subscription);
    }

    private void dismissDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void showLoadingDialog() {
        // Created once and reused, and not shown again while visible, so the upload chain and the
        // report can each call this without opening a second dialog.
        if (this.loadingDialog == null) {
            this.loadingDialog = new MyLoadingDialog(this, false);
            this.loadingDialog.setMessage("提交中...");
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    //获取json字符串格式的附件
    private String getFileUrls() {
        // Every adapter item becomes an entry whatever its state, using the uploaded URL stored in
        // name; an item with a video thumbnail is type 1 with that thumbnail as index picture,
        // otherwise type 0 with its image thumbnail. Example: one photo and one video give a
        // two-element JSON array with types 0 and 1.
        List<UploadFileBean> uploadList = new ArrayList<>();
        for (CommonBean bean : adapter.getData()) {
            UploadFileBean uploadBean = new UploadFileBean();
            uploadBean.setWidth(bean.getWidth());
            uploadBean.setHeight(bean.getHeight());
            uploadBean.setFileUrl(bean.getName());
            if (!TextUtils.isEmpty(bean.getVideoPicUrl())) {
                uploadBean.setType(1);//视频
                uploadBean.setIndexPicUrl(bean.getVideoPicUrl());
            } else {
                uploadBean.setType(0);//图片
                uploadBean.setIndexPicUrl(bean.getThumb());
            }
            uploadList.add(uploadBean);
        }
        return GsonTools.createGsonString(uploadList);
    }

    //发布图文直播
    private void addReport() {
        // Reached with no media or after the upload chain; the dialog stays up until the call
        // answers.
        showLoadingDialog();
        AddReportParam param = new AddReportParam();
        param.setLiveId(liveId);
        // Reads the user id from the application's current user info, which has to be set before
        // publishing.
        param.setUserId(AppApplication.mUserInfo.getUserid());
        param.setDescription(etContent.getText().toString());
        param.setFiles(getFileUrls());
        // Unlike doUpload, this request is built through CommonUtils.buildRetrofit against the
        // report host and sent as form fields.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://live-report.example/");
        AddReport addReport = retrofit.create(AddReport.class);
        addReport.addReport(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // startPublish is cleared and the dialog closed before the body is handled, so
                // both reset whatever the outcome.
                startPublish = false;
                dismissDialog();
                OkhttpResultHandler.Handle(LivePicTextActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult msg) {
                        // A success with no body shows nothing.
                        if (msg == null) {
                            return;
                        }
                        // The success dialog is created once; its callback is replaced each time.
                        if (publishSuccessDialog == null) {
                            publishSuccessDialog = new PublishSuccessDialog(LivePicTextActivity.this);
                        }
                        publishSuccessDialog.setCallback(new PublishSuccessDialog.OptionListener() {
                            @Override
                            public void onBack() {
                                // Back leaves the screen through onBackPressed.
                                LivePicTextActivity.this.onBackPressed();
                            }

                            @Override
                            public void onContinue() {
                                // Continuing resets all publish state and empties the form so a
                                // new post can start on the same screen. selectList is
                                // cleared along with the adapter data.
                                startPublish = false;
                                selectList.clear();
                                failCount = 0;
                                adapterUploadFinish = false;
                                etContent.setText("");
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                chooseLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        publishSuccessDialog.show();
                    }

                    @Override
                    public void onNetError() {
                        // Network and server errors only clear startPublish here; the form keeps
                        // its text and media so send can be tapped again.
                        startPublish = false;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        startPublish = false;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failure: reset, close the dialog and tell the user, leaving the form
                // as it was.
                startPublish = false;
                dismissDialog();
                Toast.makeText(LivePicTextActivity.this, "发布失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Multipart upload: the file part built by the caller plus one text part per map entry.
     */
    private interface Upload {
        @Multipart
        @POST("api/v1/material/upload")
        Call<M2oUploadFileResult> upload(@Part MultipartBody.Part fileDatas, @PartMap Map<String, RequestBody> requestMap);
    }

    /**
     * Form-encoded report: each map entry becomes one form field.
     */
    private interface AddReport {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/addReport")
        Call<BaseResult> addReport(@FieldMap Map<String, Object> requestMap);
    }
}
