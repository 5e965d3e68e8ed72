/*
 * Gathers a post on one screen and saves it as a draft for a background upload instead of sending
 * it itself. Media picks arrive in onActivityResult and are kept in selectList, which seeds the
 * album picker, fills the preview grid and is what publish saves; topic and place come back from
 * their own screens through the same method. publish writes every draft preference first. Where
 * overlay permission is needed and missing, it detours through the system settings, whose return
 * also lands in onActivityResult and ends in handOver or finish. ACTIVITY is set in onCreate and
 * cleared by handOver or onDestroy.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.baoliao.ChooseDialog;
import com.zenbefen.android.hz24.activity.live.adapter.LiveReportMediaAdapter;
import com.zenbefen.android.hz24.activity.live.bean.CommonBean;
import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import com.zenbefen.android.hz24.activity.paike.bean.LocationBean;
import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;
import com.zenbefen.android.hz24.activity.paike.param.BlogListParam;
import com.zenbefen.android.hz24.activity.paike.result.TopicDetailResult;
import com.zenbefen.android.hz24.livefloat.PaikePublishService;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GlideEngine;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Writing a 拍客 post: words, up to nine pictures or videos, a topic and a place. The opener may give the page's
 * "title", the words' "placeholder" and the "topic" (a TopicBean, or a web page's topic id as text). Publishing hands
 * the post to PaikePublishService through the draft preferences that it reads (HasPaike "1" until it is sent, so an
 * unfinished post is offered again at the next start) and closes this screen; ACTIVITY is the open screen, which the
 * service leaves alone while it is open and closes when the user stops the upload.
 */
public class PaiKePublishActivity extends BaseActivity {

    /**
     * Static, so it outlives this screen unless handOver or onDestroy clears it; onDestroy clears
     * it only when it still points here.
     */
    public static Activity ACTIVITY;

    /**
     * All three share onActivityResult with PictureConfig.REQUEST_CAMERA and CHOOSE_REQUEST, so
     * they must stay distinct from those codes.
     */
    private static final int REQUEST_TOPIC = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_OVERLAY = 3;

    private EditText etContent;
    private TextView tvTopic;
    private TextView tvLocation;
    private LinearLayout chooseLayout;
    private LiveReportMediaAdapter adapter;
    private ChooseDialog chooseDialog;
    /**
     * Source for the preview grid, the album picker's preselection and the saved draft; album
     * picks replace it and camera shots are appended.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /** -1: no topic, as the upload service reads it. */
    private long topicId = -1;
    /**
     * null means no place, and publish then saves an empty string.
     */
    private LocationBean locationBean;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "发布拍客";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITY = this;
        setContentView(R.layout.activity_pai_ke_publish);
        etContent = findViewById(R.id.et_content);
        tvTopic = findViewById(R.id.tv_topic);
        tvLocation = findViewById(R.id.tv_location);
        chooseLayout = findViewById(R.id.choose_layout);
        RecyclerView rvPhoto = findViewById(R.id.rv_photo);
        // Three columns that never scroll vertically on their own.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new LiveReportMediaAdapter(R.layout.item_paike_photo, new ArrayList<FileBean>(), 1);
        rvPhoto.setAdapter(adapter);
        // Intent data is read before the listeners are attached; a topic id given as text starts
        // its detail request here.
        getIntentData();
        addListeners();
    }

    private void getIntentData() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_center_text)).setText(title);
        }
        String placeholder = getIntent().getStringExtra("placeholder");
        if (!TextUtils.isEmpty(placeholder)) {
            etContent.setHint(placeholder);
        }
        // getExtras is null when the intent has no extras at all, so the topic lookup is guarded.
        Object topic = getIntent().getExtras() == null ? null : getIntent().getExtras().get("topic");
        if (topic instanceof TopicBean) {
            setTopic((TopicBean) topic);
        } else if (topic instanceof String && CommonUtils.parseLong((String) topic) > 0) {
            topicId = CommonUtils.parseLong((String) topic);
            getTopicDetail();
        }
    }

    /**
     * A topic named Food shows as #Food#.
     */
    private void setTopic(TopicBean topic) {
        topicId = topic.getId();
        tvTopic.setText("#" + topic.getName() + "#");
    }

    private void addListeners() {
        findViewById(R.id.tv_left_text).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_right_text).setOnClickListener(v -> publish());
        tvTopic.setOnClickListener(v -> startActivityForResult(new Intent(this, MoreTopicActivity.class), REQUEST_TOPIC));
        tvLocation.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseLocationActivity.class), REQUEST_LOCATION));
        // The photo row passes 1 and the video row passes 2 as the dialog's type.
        findViewById(R.id.rl_photo).setOnClickListener(v -> choosePic(1));
        findViewById(R.id.rl_vedio).setOnClickListener(v -> choosePic(2));
    }

    /** The ways to add media, as the live picture-text screen offers them: camera or album, video or its folder. */
    private void choosePic(int type) {
        // Built once and reused; only its type changes between taps.
        if (chooseDialog == null) {
            chooseDialog = new ChooseDialog(this);
            chooseDialog.setToDo(new ChooseDialog.ToDo() {
                @Override
                public void doimage() {
                    showPictureView(PictureMimeType.ofImage());
                }

                @Override
                public void doCamera() {
                    // Both camera paths return under REQUEST_CAMERA, whose result is appended to
                    // selectList.
                    PictureSelector.create(PaiKePublishActivity.this).openCamera(PictureMimeType.ofImage()).forResult(PictureConfig.REQUEST_CAMERA);
                }

                @Override
                public void doVideo() {
                    PictureSelector.create(PaiKePublishActivity.this).openCamera(PictureMimeType.ofVideo()).forResult(PictureConfig.REQUEST_CAMERA);
                }

                @Override
                public void doVideoFileChoose() {
                    showPictureView(PictureMimeType.ofVideo());
                }
            });
        }
        chooseDialog.setType(type);
        chooseDialog.show();
    }

    private void showPictureView(int ofType) {
        // Checks only read access but asks for write and read together; without read access this
        // returns, and the gallery does not open on this tap.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return;
        }
        // The gallery opens with the current picks preselected and a limit of nine, so its result
        // is the whole new selection, not an addition.
        PictureSelector.create(this)
                .openGallery(ofType)
                .isCamera(false)
                .imageSpanCount(4)
                .enableCrop(false)
                .selectionMedia(selectList)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .previewImage(true)
                .maxSelectNum(9)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the result-code check: the settings screen's own result is ignored and
        // the permission itself is checked again.
        if (requestCode == REQUEST_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                // the draft stays saved: the next start offers it again
                Toast.makeText(this, "浮窗授权失败，下次启动时可继续上传", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                handOver();
            }
            return;
        }
        // Topic, place and media results need RESULT_OK and data; a cancelled picker leaves
        // everything as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TOPIC) {
            Parcelable topic = data.getParcelableExtra("data");
            if (topic instanceof TopicBean) {
                setTopic((TopicBean) topic);
            }
        } else if (requestCode == REQUEST_LOCATION) {
            locationBean = data.getParcelableExtra("data");
            if (locationBean != null) {
                // City, district and address are joined with no separator.
                tvLocation.setText(locationBean.getCity() + locationBean.getDistrict() + locationBean.getAddress());
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA || requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // An album result replaces the list, since the picker was seeded with it; a camera
            // shot is appended, so 3 picks plus one shot gives 4.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectList = new ArrayList<>(picked);
            } else {
                selectList.addAll(picked);
            }
            // The preview is rebuilt from the whole selectList each time, using each local path as
            // both file and cover.
            List<FileBean> shown = new ArrayList<>();
            for (LocalMedia media : selectList) {
                FileBean bean = new FileBean();
                bean.setFileUrl(media.getPath());
                bean.setIndexPicUrl(media.getPath());
                // Media with a duration above 0 get type 1, the rest get 0.
                bean.setType(media.getDuration() > 0 ? 1 : 0);
                bean.setWidth(media.getWidth());
                bean.setHeight(media.getHeight());
                shown.add(bean);
            }
            adapter.setNewData(shown);
            // The add buttons hide at nine items: 8 picks plus one shot gives 9 and hides them, so
            // the camera cannot push the count past the album's limit.
            chooseLayout.setVisibility(selectList.size() >= 9 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Saves the post as the draft that PaikePublishService uploads (words, topic, place, media), marks it unfinished,
     * and hands it over once the service may show its progress window.
     */
    private void publish() {
        // Every draft field is written before the overlay check, so the post stays saved even when
        // the permission is refused.
        SharePreferenceUtil.setPaikeContent(this, etContent.getText().toString().trim());
        // -1 is stored as an empty string, and any other id as its decimal text.
        SharePreferenceUtil.setPaikeTopicid(this, topicId == -1 ? "" : topicId + "");
        SharePreferenceUtil.setPaikeLocation(this, locationBean == null ? "" : GsonTools.createGsonString(locationBean));
        List<CommonBean> beans = new ArrayList<>();
        for (LocalMedia media : selectList) {
            CommonBean bean = new CommonBean();
            bean.setSource(media.getPath());
            bean.setMedia(media);
            beans.add(bean);
        }
        // Each media item keeps its path as the source and the whole LocalMedia, and the list is
        // saved as JSON; with no media, an empty string is saved.
        SharePreferenceUtil.setPaikeCommenBean(this, beans.isEmpty() ? "" : GsonTools.createGsonString(beans));
        // Written last of the draft fields.
        SharePreferenceUtil.setHasPaike(this, "1");
        // Below Android 6.0 no overlay permission is asked for, and the post goes straight to
        // handOver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
            // The package URI opens the overlay setting for this app; its return is handled under
            // REQUEST_OVERLAY.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
            return;
        }
        handOver();
    }

    /** The service uploads only while no publish screen is open, so this one lets go before starting it. */
    private void handOver() {
        ACTIVITY = null;
        startService(new Intent(this, PaikePublishService.class));
        Toast.makeText(this, "上传中，可在右侧浮窗查看", Toast.LENGTH_SHORT).show();
        // When the screen finishes afterwards, onDestroy finds ACTIVITY already null and leaves
        // it.
        finish();
    }

    /** The name of a topic that a web page gave by its id. */
    private void getTopicDetail() {
        BlogListParam param = new BlogListParam();
        // Same "0" fallback for a missing user id as MyPaiKeActivity uses.
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setTopicId(topicId);
        CommonUtils.buildRetrofit("https://api.example/").create(Topic.class).topicDetail(CommonUtils.getPostMap(param))
                .enqueue(new Callback<TopicDetailResult>() {
                    @Override
                    public void onResponse(Call<TopicDetailResult> call, Response<TopicDetailResult> response) {
                        OkhttpResultHandler.Handle(PaiKePublishActivity.this, response.body(), new OkhttpResultHandler.SimpleOnHandleListener<TopicDetailResult>() {
                            @Override
                            public void onSuccess(TopicDetailResult result) {
                                // The name is applied only when present and while the screen is
                                // still alive.
                                if (result.getTopicDetail() != null && !isFinishing()) {
                                    setTopic(result.getTopicDetail());
                                }
                            }
                        });
                    }

                    // A failed lookup is ignored: topicId stays as parsed from the intent, and
                    // only the name is not shown.
                    @Override
                    public void onFailure(Call<TopicDetailResult> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here, so a newer publish screen that has
        // already set itself is not cut off.
        if (ACTIVITY == this) {
            ACTIVITY = null;
        }
        super.onDestroy();
    }

    /**
     * Topic detail endpoint, with its path written inline rather than taken from Settings as
     * MyPaiKeActivity's are.
     */
    private interface Topic {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/topicDetail")
        Call<TopicDetailResult> topicDetail(@FieldMap Map<String, Object> params);
    }
}
