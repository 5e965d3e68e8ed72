/*
 * Lets the user post a locally recorded short video: it shows a preview frame, takes a required
 * text, an optional location and an optional topic, and uploads them with the video file in one
 * multipart request. Upload progress and outcome arrive on network callbacks and are sent as
 * numbered messages to a Handler, which applies them to the action bar and the isUploading flag.
 * An event-bus subscription brings back the path of an edited export, which replaces the video,
 * and brings back a chosen topic. The topic list is fetched once at start; it fills a dialog that,
 * when it is closed, writes columnId and shows the chosen topic as a single chip.
 */
package com.zenbefen.android.factory;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShortVideo12SortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ShortVideo12JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo12TopicsDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields that the callbacks below mutate; videoUrl and columnId start
 * from the launch bundle and can be replaced later by events or by the topic dialog.
 */
public class ModShortVideoStyle12EditActivity extends BaseSimpleActivity {
    private EditText tv_content;
    private LinearLayout ll_location_layout;
    private ProgressBar video_progress;
    /**
     * 百度地图位置
     */
    private String latitude;
    /**
     * Both hold strings and go into the upload only when location_is_add is true. They are cleared
     * to empty when the location is removed, and set to "0.0" when the shared coordinates are
     * empty.
     */
    private String longitude;
    private TextView tv_location, short_video_create_edit;
    private ImageView short_video_pic_iv;
    /**
     * Menu id matched in onMenuClick to tell the release button apart from other action bar menus.
     */
    private int RELEASE_MENU_ID = 100;
    private String videoUrl;
    private String columnId;
    /**
     * Last upload progress shown in the action bar; every terminal state and each new upload reset
     * it to 0.
     */
    private int current_count = 0;
    private String videoThumb;
    private String duration;
    /**
     * True only after a lookup returned a non-empty address; it decides both what a location tap
     * does and whether addr and coordinates are sent.
     */
    private boolean location_is_add;//是否添加位置
    /**
     * Set when an upload starts and cleared by each terminal state, so checkData can refuse a
     * second tap on release while a request is in flight.
     */
    private boolean isUploading;
    public boolean openEditVideo;

    /**
     * All upload callbacks post here instead of touching views directly, so the state methods run
     * on the thread this Handler was created on.
     */
    private Handler handler = new StateHandler(this);

    /**
     * Static with a weak reference, so a pending message does not keep a finished activity alive;
     * a message that arrives after the activity is collected is dropped.
     */
    private static class StateHandler extends Handler {
        private final WeakReference<ModShortVideoStyle12EditActivity> activityWeakReference;

        public StateHandler(ModShortVideoStyle12EditActivity atc) {
            activityWeakReference = new WeakReference<>(atc);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null) {
                return;
            }
            ModShortVideoStyle12EditActivity activity = activityWeakReference.get();
            // Message codes: 0 success (obj is the credit string or null), 1 plain failure, 2
            // progress in arg1, 3 error with a displayable text in obj.
            switch (msg.what) {
                case 0:
                    activity.stateSuccess(msg.obj);
                    break;
                case 1:
                    activity.stateFail();
                    break;
                case 2:
                    activity.stateProgress(msg.arg1);
                    break;
                case 3:
                    activity.stateError(msg.obj);
                    break;
            }
        }
    }

    /**
     * Terminal success: records the posting credit action, shows the credit animation when the
     * server sent a credit value, tells the launching screen through an editSuccess event under
     * this screen's sign, then closes the screen.
     */
    private void stateSuccess(Object msgObj) {
        CCMemberCreditUtil.creditOpration("post_dsp", null);
        current_count = 0;
        showToast(getString(R.string.short_video_upload_success));
        actionBar.hideProgress();
        if (msgObj != null) {
            upLoadSuccessCallBack((String) msgObj, "");
        }
        isUploading = false;
        EventUtil.getInstance().post(sign, "editSuccess", true);
        this.finish();
    }

    /**
     * Generic failure path; resets progress and the upload flag so the user can tap release again.
     */
    private void stateFail() {
        current_count = 0;
        showToast(Util.getString(R.string.short_video_upload_fail));
        actionBar.hideProgress(false);
        isUploading = false;
    }

    private void stateProgress(int progress) {
        current_count = progress;
        actionBar.setProgress(current_count);
    }

    /**
     * Failure with a server or fallback message in msgObj; like stateFail it re-enables release,
     * but it shows the given text.
     */
    private void stateError(Object msgObj) {
        current_count = 0;
        if (msgObj != null) {
            showToast((String) msgObj);
        }
        actionBar.hideProgress(false);
        isUploading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the config must be read before initView, which reads openEditVideo, and
        // topic views must exist before getTopicSort's callback can hide or show them.
        super.onCreate(savedInstanceState);

        EventUtil.getInstance().register(this);
        initActionBarProgressBar();
        getDataFromBundle();
        initConfig();
        setContentView(R.layout.short_video12_edit_layout);
        initView();
        initIndexPic();
        initTopicView();
        setListener();
        getTopicSort();

        // The first location lookup is delayed 500 ms and uses the same toggle as a tap, so on
        // entry it always runs the lookup branch, because location_is_add starts false.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onGetLocation();
            }
        }, 500);
    }

    /**
     * videoUrl is treated as a local file path throughout; column_id preselects a topic and may be
     * absent.
     */
    private void getDataFromBundle() {
        videoUrl = bundle.getString("videoUrl");
        columnId = bundle.getString("column_id");
    }

    private void initConfig() {
        // The module attribute defaults to "0", so the edit entry stays hidden unless it is
        // configured on.
        openEditVideo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openEditVideo", "0"));
    }

    private void initView() {
        tv_content = (EditText) findViewById(R.id.short_video_content_et);
        resetContentEditHint();

        ll_location_layout = (LinearLayout) findViewById(R.id.short_video_location_layout);
        video_progress = (ProgressBar) findViewById(R.id.short_video_progress);
        tv_location = (TextView) findViewById(R.id.short_video_location_tv);
        short_video_pic_iv = (ImageView) findViewById(R.id.short_video_pic_iv);
        short_video_create_edit = (TextView) findViewById(R.id.short_video_create_edit);
        if (openEditVideo) {
            Util.setVisibility(short_video_create_edit, View.VISIBLE);
        } else {
            Util.setVisibility(short_video_create_edit, View.GONE);
        }
    }

    /**
     * Draws a mini-kind frame of the current video into the preview; a missing file leaves the
     * image as it is, and an exception during decoding only shows a toast. It is called again
     * after an edited export replaces videoUrl.
     */
    private void initIndexPic() {
        try {
            Bitmap videoThumbnail;
            File file = new File(videoUrl);
            if (file.exists()) {
                videoThumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                short_video_pic_iv.setImageBitmap(videoThumbnail);
            }
        } catch (Exception e) {
            showToast(ResourceUtils.getString(mContext, R.string.video_resources_error));
        }
    }

    private void setListener() {
        ll_location_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                onGetLocation();
            }
        });

        short_video_pic_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doVideoPlay();
            }
        });

        short_video_create_edit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doVideoEdit();
            }
        });
    }

    /**
     * 获取位置信息
     */
    private void onGetLocation() {
        // Acts as a toggle: with a location attached it asks for confirmation and then clears it;
        // otherwise it starts a fresh lookup.
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, ResourceUtils.getString(mContext, R.string.short_video_delete_location), ResourceUtils.getString(mContext, R.string.app_tip), null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String content) {
                    // Clearing the coordinates and the flag together means the next upload omits
                    // addr, baidu_latitude and baidu_longitude.
                    latitude = "";
                    longitude = "";
                    Util.setTextView(tv_location, ResourceUtils.getString(mContext, R.string.short_video_show_location));
                    location_is_add = false;
                }

                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onCancelListener(EditText editText) {

                }
            }, true);
        } else {
            // Without a connection the lookup is skipped and the label keeps its current text.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }
            // The label is swapped for a spinner while the lookup runs; both callbacks swap them
            // back.
            Util.setVisibility(tv_location, View.GONE);
            Util.setVisibility(video_progress, View.VISIBLE);
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationFail() {
                    Util.setVisibility(tv_location, View.VISIBLE);
                    Util.setVisibility(video_progress, View.GONE);
                    Util.setTextView(tv_location, ResourceUtils.getString(mContext, R.string.short_video_show_location));
                }

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    Util.setVisibility(tv_location, View.VISIBLE);
                    Util.setVisibility(video_progress, View.GONE);
                    // The callback's BDLocation is not read; coordinates and address come from the
                    // shared Variable fields. With empty coordinates the fallback "0.0" is stored
                    // but the flag stays false, so nothing location-related is uploaded.
                    if (TextUtils.isEmpty(Variable.LAT) || TextUtils.isEmpty(Variable.LNG)) {
                        latitude = "0.0";
                        longitude = "0.0";
                    } else {
                        latitude = Variable.LAT;
                        longitude = Variable.LNG;

                        // Only a non-empty address marks the location as added; with coordinates
                        // but no address the label keeps its prompt text.
                        if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                            Util.setTextView(tv_location, Variable.LOCATION_ADDRESS);
                            location_is_add = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the full-screen player with the preview's screen position and a 4:3 box as the
     * starting frame; for example Variable.WIDTH 1080 gives height 1080 * 3 / 4 = 810.
     */
    private void doVideoPlay() {
        if (TextUtils.isEmpty(videoUrl) || short_video_pic_iv == null)
            return;
        try {
            int[] location = new int[2];
            short_video_pic_iv.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            Bundle bundle = new Bundle();
            bundle.putString("left", String.valueOf(x));
            bundle.putString("top", String.valueOf(y));
            bundle.putString("width", String.valueOf(Variable.WIDTH));
            bundle.putString("height", String.valueOf(Variable.WIDTH * 3 / 4));
            bundle.putString("isvideo", "true");
            // The thumbnail name is the path up to its first dot, so "/storage/x/clip.mp4" passes
            // "/storage/x/clip"; any exception here is only logged and nothing opens.
            videoThumb = doPathToThumbMedia(videoUrl, videoUrl.split("\\.")[0]);
            bundle.putString("pic_url", videoThumb);//视频缩略图
            bundle.putString("url", videoUrl);
            Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the editor on the current file; the edited result comes back through the
     * EXPORT_COMPLETED event in onEventMainThread.
     */
    private void doVideoEdit() {
        if (Util.isEmpty(videoUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", videoUrl);
        Go2Util.startDetailActivity(mContext, "SimpleEdit", "SimpleEdit", null, bundle);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.hideDivider();
        actionBar.setBackView(R.drawable.short_video12_back_white);
        actionBar.setBackgroundColor(0xff222d32);
        TextView tv_release = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, tv_release);
        tv_release.setEllipsize(TextUtils.TruncateAt.END);
        // A fixed 60 dp wide, single-line, centered text cell serves as the release button in the
        // action bar.
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(Util.dip2px(60), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_release.setLayoutParams(layoutParams);
        tv_release.setSingleLine();
        tv_release.setGravity(Gravity.CENTER);
        tv_release.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The title color comes from the module's navBarTitleColor, then from the global config,
        // then from "#333333".
        tv_release.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
        tv_release.setText(R.string.short_video_release);
        actionBar.addMenu(RELEASE_MENU_ID, tv_release, false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        // checkData runs first, so a tap while an upload is in progress or with blank text starts
        // nothing.
        if (id == RELEASE_MENU_ID && checkData()) {
            upLoadData();
            Util.hideSoftInput(tv_content);
        }
    }

    @Override
    public void goBack() {
        Util.hideSoftInput(tv_content);
        super.goBack();
    }

    /**
     * Validates before upload: rejects a second release while isUploading is set, and rejects
     * content that is empty after trimming.
     */
    private boolean checkData() {
        if (isUploading) {
            showToast(ResourceUtils.getString(R.string.short_video_uploading), 0);
            return false;
        }
        if (Util.isEmpty(tv_content.getText().toString().trim())) {
            showToast(ResourceUtils.getString(R.string.short_video_content_null), 0);
            return false;
        }
        return true;
    }

    /**
     * The credit value comes from the server response; empty, "false" and "0" mean no credit, so
     * for example "5" plays the centered score animation and "0" shows nothing.
     */
    private void upLoadSuccessCallBack(String copywriting_credit, String remarks) {
        if (Util.isEmpty(copywriting_credit) || TextUtils.equals("false", copywriting_credit) || TextUtils.equals("0", copywriting_credit)) {
            return;
        }
        ShareCallBack.showScoreAnimofCenterText(mContext, copywriting_credit, "", 0, true);
    }

    /**
     * Builds the multipart form and posts it with progress callbacks; each callback only posts a
     * Handler message, so the outcome is handled by the state methods.
     */
    private void upLoadData() {
        isUploading = true;
        current_count = 0;
        HashMap<String, Object> map = new HashMap<>();
        if (!Util.isEmpty(videoUrl)) {
            // With no videoUrl the form is still posted, just without a videofile part.
            map.put("videofile", new File(videoUrl));
        }
        String url = ConfigureUtils.getUrl(api_data, "video_create");
        // The same trimmed text is sent as both content and title.
        String title = tv_content.getText().toString().trim();
        map.put("content", tv_content.getText().toString().trim());
        map.put("title", title);
        // sort_id comes from the launch bundle, the select_sort event or the topic dialog,
        // whichever set columnId last.
        if (!TextUtils.isEmpty(columnId)) {
            map.put("sort_id", columnId);
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_NAME)) {
            map.put("nick_name", Variable.SETTING_USER_NAME);
        }
        if (location_is_add) {
            map.put("addr", Variable.LOCATION_ADDRESS);
            map.put("baidu_latitude", latitude);
            map.put("baidu_longitude", longitude);
        }
        mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The response is sorted by substring checks in this order: an array of
                    // objects, then an error object with ErrorCode or ErrorText, then an object
                    // with msg, and anything else counts as failure.
                    if (!Util.isEmpty(response) && response.contains("[{")) {
                        // 返回数据为 [{}] 形式
                        JSONArray array = new JSONArray(response);
                        JSONObject object = array.getJSONObject(0);
                        String id = JsonUtil.parseJsonBykey(object, "id");
                        String msg = JsonUtil.parseJsonBykey(object, "msg");
                        String copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                        // Success is either the fixed success text in msg or any non-empty id;
                        // both pass copywriting_credit on so stateSuccess can show the credit
                        // animation.
                        if (msg.equals("提交成功")) {
                            Message message = new Message();
                            message.obj = copywriting_credit;
                            message.what = 0;
                            handler.sendMessage(message);
                        } else if (!Util.isEmpty(id)) {
                            Message message = new Message();
                            message.obj = copywriting_credit;
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.obj = getString(R.string.short_video_upload_fail);
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } else if (!Util.isEmpty(response) && (response.contains("ErrorCode") || response.contains("ErrorText"))) {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                        String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                        Message message = new Message();
                        // The error text shown is ErrorText if present, else ErrorCode, else the
                        // generic upload-failed string.
                        if (!Util.isEmpty(error)) {
                            message.obj = error;
                        } else if (!Util.isEmpty(errorCode)) {
                            message.obj = errorCode;
                        } else {
                            message.obj = getString(R.string.short_video_upload_fail);
                        }
                        message.what = 3;
                        handler.sendMessage(message);

                        // The raw error response is also passed to the authentication helper after
                        // the error is reported.
                        AuthenticationUtil.goAuthentication(mContext, response);
                    } else if (!Util.isEmpty(response) && response.contains("msg")) {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
                        if (msg.equals("提交成功")) {
                            // This success form carries no credit, so obj is null and stateSuccess
                            // skips the credit animation.
                            handler.sendEmptyMessage(0);
                        } else {
                            Message message = new Message();
                            message.obj = getString(R.string.short_video_upload_fail);
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.obj = getString(R.string.short_video_upload_fail);
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = getString(R.string.short_video_upload_fail);
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                Message message = new Message();
                message.obj = getString(R.string.short_video_upload_fail);
                message.what = 3;
                handler.sendMessage(message);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Progress values pass through unchanged in arg1; stateProgress sends them
                // straight to the action bar.
                Message message = new Message();
                message.what = 2;
                message.arg1 = progress;
                handler.sendMessage(message);
            }
        }, map);
    }

    private void resetContentEditHint() {
        // The hint falls back to the built-in content hint when the module has no contentEditHint.
        String hint = ConfigureUtils.getMultiValue(module_data, "attrs/contentEditHint", getString(R.string.short_video_content_hint));
        if (tv_content == null) {
            return;
        }
        tv_content.setHint(hint);
    }

    /**
     * Folder for generated thumbnails, fixed once at class load from the external storage root.
     */
    private static String mVideoImageFilePath = Environment.getExternalStorageDirectory().getPath() + "/VideoImage";

    /**
     * Returns the path of a PNG thumbnail for a video: an existing file found at the checked path
     * is returned as is; otherwise a mini-kind frame is decoded and written at quality 100 as
     * pngName.png inside the thumbnail folder.
     */
    private static String doPathToThumbMedia(String videoPath, String pngName) {
        File bitmapFile = new File(mVideoImageFilePath);
        // mkdir creates only the last folder level; its result is not checked.
        if (!bitmapFile.exists()) {
            bitmapFile.mkdir();
        }

        File mThumbFile = new File(videoPath, pngName + ".png");
        if (mThumbFile.exists()) {
            return mThumbFile.getPath();
        }

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        String saveFile = bitmapFile.getPath();
        return BitmapCompressUtil.getTargetImagePath(bitmap, saveFile + "/" + pngName + ".png", 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(final EventBean eventbean) {
        super.onEventMainThread(eventbean);
        if (eventbean == null) {
            return;
        }
        if (eventbean != null && TextUtils.equals(eventbean.action, "EXPORT_COMPLETED")) {
            String path = (String) eventbean.object;
            LogUtil.e("编辑返回:" + path);

            // videoUrl and videoThumb are replaced only when the exported file exists; for
            // "clip.mp4" the thumbnail is written as VideoImage/clip.png.
            File file = new File(path);
            if (file.exists()) {
                String temp = doPathToThumbMedia(file.getPath(), file.getName().split("\\.")[0]);

                videoUrl = path;
                videoThumb = temp;
            }
            // The duration is read from the exported path even when the file check above failed.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // The preview is redrawn from videoUrl, so it shows the new export only if the
            // replacement above happened.
            initIndexPic();

            //保存视频至相册
            saveMyVideoToAlbum(mContext, path);
        } else if (EventUtil.isEvent(eventbean, sign, "select_sort")) {
            ShortVideo12SortBean sortBean = (ShortVideo12SortBean) eventbean.object;
            if (sortBean != null) {
                // A null bean leaves the current topic unchanged.
                columnId = sortBean.getId();
            }
        }
    }

    /**
     * 保存视频到本地相册
     *
     * @param context
     * @param path    本地视频地址
     */
    public static void saveMyVideoToAlbum(Context context, String path) {
        File file = new File(path);
        //把文件插入到系统图库
        ContentResolver localContentResolver = context.getContentResolver();
        ContentValues localContentValues = getVideoContentValues(file, System.currentTimeMillis());
        localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
    }

    private static ContentValues getVideoContentValues(File paramFile, long paramLong) {
        // One timestamp fills the taken, modified and added dates, and size is the file length at
        // the moment of the call.
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

    private RelativeLayout topic_select_layout;
    private FlexboxLayout topic_content_layout;
    private LinearLayout topic_action_layout;
    private ShortVideo12TopicsDialog topicsDialog;

    /**
     * Both the prompt row and its arrow toggle the same topic dialog.
     */
    private void initTopicView() {
        topic_select_layout = (RelativeLayout) findViewById(R.id.topic_select_layout);
        topic_action_layout = (LinearLayout) findViewById(R.id.topic_action_layout);
        topic_content_layout = (FlexboxLayout) findViewById(R.id.topic_content_layout);
        ImageView topic_action_goto = (ImageView) findViewById(R.id.topic_action_goto);

        topic_action_layout.setOnClickListener(topicAction);
        topic_action_goto.setOnClickListener(topicAction);
    }

    /**
     * Loads the topic list once at start; invalid data or a network error hides the whole topic
     * row, while a valid but empty list leaves the row as the layout defines it.
     */
    private void getTopicSort() {
        String url = ConfigureUtils.getUrl(api_data, "sortList");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                if (!ValidateHelper.isHogeValidData(mContext, content)) {
                    setTopicView(false, null);
                    return;
                }

                ArrayList<ShortVideo12SortBean> beans = ShortVideo12JsonUtil.getSortList(content);
                if (beans != null && beans.size() > 0) {
                    setTopicView(true, beans);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                setTopicView(false, null);
            }
        });
    }

    /**
     * Shows the row and, given a non-empty list, creates the dialog on first use and loads it with
     * the list; closing the dialog applies its selection, if any.
     */
    private void setTopicView(boolean isShow, ArrayList<ShortVideo12SortBean> sortBeans) {
        if (!isShow) {
            Util.setVisibility(topic_select_layout, View.GONE);
            return;
        }

        Util.setVisibility(topic_select_layout, View.VISIBLE);
        if (sortBeans != null && sortBeans.size() > 0) {
            if (topicsDialog == null) {
                topicsDialog = new ShortVideo12TopicsDialog(mContext);
            }
            topicsDialog.initDialog(sortBeans, new ShortVideo12TopicsDialog.OnDialogDismiss() {
                @Override
                public void onDismiss() {
                    ShortVideo12SortBean sortBean = topicsDialog.getSelectedSort();
                    if (sortBean != null) {
                        showTopicSelect(sortBean);
                    }
                }
            });
        }
    }

    /**
     * Stores the chosen topic id for upload and replaces the prompt with one chip; removeAllViews
     * keeps at most one chip on screen.
     */
    private void showTopicSelect(ShortVideo12SortBean sortBean) {
        if (sortBean == null) {
            return;
        }

        columnId = sortBean.getId();

        Util.setVisibility(topic_action_layout, View.GONE);
        topic_content_layout.removeAllViews();
        TextView topic_text = Util.getNewTextView(mContext);
        topic_text.setText(sortBean.getName());
        topic_text.setTextSize(13);
        topic_text.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(4), SizeUtils.dp2px(8), SizeUtils.dp2px(4));
        topic_text.setTextColor(Color.WHITE);
        topic_text.setBackgroundResource(R.drawable.short_video12_bg_topic);
        // The chip is 24 dp high and as wide as its text plus 8 dp padding on each side.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(24));
        topic_content_layout.addView(topic_text, lp);
    }

    /**
     * Toggles the dialog; before the topic list has loaded the dialog does not exist and taps do
     * nothing.
     */
    private final OnClickEffectiveListener topicAction = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            if (topicsDialog != null) {
                if (topicsDialog.isShowing()) {
                    topicsDialog.dismiss();
                } else {
                    topicsDialog.show();
                }
            }
        }
    };
}
