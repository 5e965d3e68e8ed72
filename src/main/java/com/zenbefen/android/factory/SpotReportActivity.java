/*
 * Runs the screen for composing and sending a report made of text, up to nine images, one video or
 * one audio clip, and an optional place name with coordinates. Image paths live in the static list
 * Bimp.drr, which is shared with the selection and preview screens, while thumbnails for the one
 * video or audio clip sit in videoList, and GridViewAdapter shows the images first and the media
 * after them. On send, every field is packed into an Intent for SpotUploadService, and
 * SpotReportReceiver follows the upload through local broadcasts until it succeeds, fails or
 * errors. A draft passed in through the bundle is restored in goToEdit, saveToDraft can write the
 * screen to the database through fdb, and the draft row is deleted after a successful upload. Both
 * finish and onDestroy clear the shared image list, so the next composer starts empty.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.service.SpotUploadService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ImageCaptureUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SpotReportActivity extends BaseSimpleActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the media
     * selector's result is matched there under the literal 78 instead.
     */
    private static final int VIDEO_CAPTURE_CODE = 12;// 视频拍摄
    private static final int IMAGE_CODE = 21;
    private static final int VIDEO_CODE = 22;
    private static final int IMAGE_CAPTURE_CODE = 11;// 相机拍摄

    /**
     * Menu id given to the send button in initActionBar and matched again in onMenuClick.
     */
    public final int POST_SEND = 8;
    /**
     * Folder for generated video thumbnails, built once when the class loads from the external
     * storage root; doPathToThumbMedia creates it on demand.
     */
    private static String mVideoImageFilePath = Environment.getExternalStorageDirectory().getPath() + "/VideoImage";

    private RelativeLayout report_edit_main_layout;
    private RelativeLayout report_edit_content_layout;
    private ScrollView report_edit_layout;
    private EditText report_edit_content_et;
    private NoScrollGridView noScrollgridview;
    private LinearLayout report_edit_pic_layout;

    private RelativeLayout report_edit_function_footer_layout;

    private RelativeLayout location_rl;
    private LinearLayout report_edit_location_layout;
    private ImageView report_edit_location_img;
    private TextView report_edit_location_btn;
    private LinearLayout choose_type;

    private ImageView report_edit_camera_img;
    private ImageView report_edit_audio_img;
    private LinearLayout report_edit_record_ll;
    private RecordImageView report_edit_record_btn;
    private ImageView report_edit_video_img;

    /**
     * Holds what the media selector returns; onActivityResult only ever reads the first entry.
     */
    private List<MediaEntity> phxResults = new ArrayList<>();

    private GridViewAdapter gridViewAdapter;

    private SpotReportReceiver receiver;

    /**
     * Set in showImgChoice just before the camera is started and read back in onActivityResult
     * when the photo comes in. Being static, it is shared by every instance of this activity.
     */
    private static String imgPath;

    private String sid;
    private String tel;
    private String timestap;
    private String content;
    private String report_content;
    private String edit_imgUrl;
    /**
     * An empty string means no media is attached. The audio, record and video-button handlers
     * refuse a new clip while either of these two is non-empty, so at most one clip is attached at
     * a time.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    private String isNeedPhoneNum;
    private String topic_prefx;
    private String topic_title;
    private String t_title;
    private String topic_tid;
    private String duration;
    private String thumbUri;

    /**
     * -1 means no media, 0 a video and 1 an audio clip; getView uses it to show or hide the play
     * button on the media cell.
     */
    private int currentVideoType = -1;

    private Dialog locationDialog;

    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private String savaType = "";
    /**
     * Thumbnails of the attached clip, shown in the grid after all images; a grid position p at or
     * beyond Bimp.drr.size() maps to index p minus Bimp.drr.size().
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    private String video_file;
    private boolean showVideoButton;
    private boolean showPicButton;
    private boolean showAudioButton;
    /**
     * Images plus media items; setRealContentHeight uses it to choose the layout.
     */
    private int currentCount = 0;// 当前图片数量
    /**
     * Screen height left for content once padding, action bar and status bar are taken off; set in
     * onCreate.
     */
    private int real_height = 0;
    private int real_content_height;

    /**
     * True only until the first location callback arrives, so the automatic request from onCreate
     * runs without a progress dialog.
     */
    private boolean isFirstIn = true;
    /**
     * Switches onGetLocation between asking for a location and offering to remove the one already
     * shown.
     */
    private boolean location_is_add = false;// 获取位置是否添加状态
    private String latitude = "";// 纬度
    private String longitude = "";// 经度

    Cursor cursor;

    private TextView sendTV;

    private Thread saveBitmapThread;
    private File dir;
    /**
     * Blocks a second submit while one runs; set in onMenuClick and cleared when onSubmitAction
     * finds no network or when the receiver reports success, fail or error.
     */
    private boolean isUploading = false;

    private boolean isSaveDraft = false;

    private MediaSelectorUtil mMediaSelectorUtil;


    /**
     * Adds the send text view as a menu item, coloured from module_data, and registers with
     * EventUtil; onDestroy unregisters.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        sendTV = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                Util.dip2px(45));
        sendTV.setLayoutParams(params);
        sendTV.setText(ResourceUtils.getString(R.string.spot_report_elease));
        sendTV.setTextSize(15);
        sendTV.setPadding(Util.dip2px(8), 0, Util.dip2px(8), 0);
        sendTV.setGravity(Gravity.CENTER);
        sendTV.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        actionBar.addMenu(POST_SEND, sendTV, false);
        actionBar.setTitle(ResourceUtils.getString(R.string.spot_report_title));
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The keyboard is hidden before any menu action, including send and back.
        Util.hideSoftInput(report_edit_content_et);
        switch (mid) {
            case POST_SEND:// 发布
                // The flag is raised before the upload starts, so a second tap during the upload
                // only shows a reminder toast.
                if (!isUploading) {
                    isUploading = true;
                    onSubmitAction();
                } else {
                    showToast(ResourceUtils.getString(R.string.spot_uploading_remind), 0);
                }
                break;
            // Id -2 is handled as the back action and leaves through goBackFI_SR, so no draft
            // prompt is shown.
            case -2:
                goBackFI_SR();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * Binds every view field from the inflated layout; onCreate calls it before initViews and
     * setListener, which both use these fields.
     */
    private void injection(View view) {
        report_edit_main_layout = (RelativeLayout) view.findViewById(R.id.report_edit_main_layout);
        report_edit_content_layout = (RelativeLayout) view.findViewById(R.id.report_edit_content_layout);
        report_edit_layout = (ScrollView) view.findViewById(R.id.report_edit_layout);
        report_edit_content_et = (EditText) view.findViewById(R.id.report_edit_content_et);
        report_edit_pic_layout = (LinearLayout) view.findViewById(R.id.report_edit_pic_layout);
        noScrollgridview = (NoScrollGridView) view.findViewById(R.id.noScrollgridview);
        report_edit_function_footer_layout = (RelativeLayout) view.findViewById(R.id.report_edit_function_footer_layout);
        location_rl = (RelativeLayout) view.findViewById(R.id.location_rl);
        report_edit_location_layout = (LinearLayout) view.findViewById(R.id.report_edit_location_layout);
        report_edit_location_img = (ImageView) view.findViewById(R.id.report_edit_location_img);
        report_edit_location_btn = (TextView) view.findViewById(R.id.report_edit_location_btn);
        choose_type = (LinearLayout) view.findViewById(R.id.choose_type);
        report_edit_camera_img = (ImageView) view.findViewById(R.id.report_edit_camera_img);
        report_edit_audio_img = (ImageView) view.findViewById(R.id.report_edit_audio_img);
        report_edit_record_ll = (LinearLayout) view.findViewById(R.id.report_edit_record_ll);
        report_edit_record_btn = (RecordImageView) view.findViewById(R.id.report_edit_record_btn);
        report_edit_video_img = (ImageView) view.findViewById(R.id.report_edit_video_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, then set as the content view after its background colour is
        // applied.
        RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(R.layout.spot1_report_edit_layout, null);
        parent.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setContentView(parent);

        injection(parent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Draft fields arrive in the bundle; timestap marks an existing draft row, which
        // saveToDraft updates and which the receiver deletes after a successful upload.
        content = bundle.getString("content");
        topic_title = bundle.getString("title");
        topic_prefx = bundle.getString("prefx");
        t_title = bundle.getString("t_title");
        edit_imgUrl = bundle.getString("imgUrl");
        topic_tid = bundle.getString("tid");
        timestap = bundle.getString("timestap");

        real_height = Variable.HEIGHT - Util.toDip(10f) - Util.dip2px(actionBar.getHeight())
                - Util.dip2px(ScreenUtil.getStatusBarHeight((Activity) mContext));

        // fileDir is the prefix MySavePic puts directly in front of its generated file names.
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // dir is the folder that initViews uses for the audio recording path.
        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists())
            dir.mkdirs();

        // The order matters: initViews builds gridViewAdapter before goToEdit refreshes it, and
        // onGetLocation runs while isFirstIn is still true, so the first lookup shows no progress
        // dialog.
        initViews();
        initActionBarProgressBar();
        setListener();
        registerBroadCast();
        onGetLocation();

        goToEdit();


        // With audio permission already granted, the record button is shown at once. Without it,
        // the video image is shown instead, and its click asks for the permission and then swaps
        // in the record button.
        if (PermissionUtil.checkPermission(mContext, PermissionUtil.getAudioPermission())) {
            Util.setVisibility(report_edit_record_btn, View.VISIBLE);
            Util.setVisibility(report_edit_video_img, View.GONE);
            report_edit_record_btn.setLongClickable(true);
        } else {
            Util.setVisibility(report_edit_record_btn, View.GONE);
            Util.setVisibility(report_edit_video_img, View.VISIBLE);
        }

    }

    private void initViews() {
        // A transparent selector removes the default highlight on grid cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new GridViewAdapter(this);
        gridViewAdapter.update();
        noScrollgridview.setAdapter(gridViewAdapter);

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A position past the image count is the media cell, and the user is asked to
                // confirm removing it; any other position opens the image preview.
                if (videoList != null && position >= Bimp.drr.size()) {
                    MMAlert.showAlert(mContext, null,
                            ResourceUtils.getString(R.string.spot_delete_video_msg), ResourceUtils.getString(R.string.spot_delete_video_title),
                            null, null,
                            new MMAlert.OnDialogClick() {

                                @Override
                                public void onOkListener(String content) {
                                    // Example: with 3 images, tapping position 3 removes videoList
                                    // index 0. Both URLs and the type are reset, so the record and
                                    // video buttons accept a new clip again.
                                    videoList.remove(position - Bimp.drr.size());
                                    currentVideoType = -1;
                                    audioUrl = "";
                                    videoUrl = "";
                                    CheckCurrentCount();
                                    gridViewAdapter.update();
                                }

                                @Override
                                public void onCancelListener(EditText et) {
                                }

                                @Override
                                public void onClickPreListener(EditText et) {
                                }
                            }, true);
                } else {
                    Bundle bundle = new Bundle();
                    // The preview screen gets the tapped index, which matches the position in
                    // Bimp.drr because images fill the first cells.
                    bundle.putInt(CameraConfig.camera_current_position, position);
                    Go2Util.go2ImagesPreview(mContext, bundle);
                }
            }
        });
        if (dir != null) {
            // Record type 3 and a save path of dir, the current time in milliseconds and .aac are
            // set once, when the views are set up.
            report_edit_record_btn.setRecordType(3);
            report_edit_record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        }
        report_edit_record_btn.setRecordType(3);
    }

    private void setListener() {

        report_edit_content_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires only when the text length is exactly 1000, that is, just as that
                // length is reached.
                if (s.length() == 1000) {
                    showToast(ResourceUtils.getString(R.string.spot_report_content_num), 100);
                }
            }
        });

        report_edit_function_footer_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the footer hides the keyboard; returning false lets the touch still
                // reach the footer's buttons.
                Util.hideSoftInput(v);
                return false;
            }
        });
        report_edit_location_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same handler both adds a location and offers to remove it, depending on
                // location_is_add.
                onGetLocation();
            }
        });

        report_edit_camera_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After camera permission is granted, nine images is the limit; at nine or more
                // only a toast is shown, otherwise the camera or gallery choice opens.
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        if (Bimp.drr != null && Bimp.drr.size() >= 9) {
                            showToast(ResourceUtils.getString(R.string.spot_picture_remind_num), 0);
                        } else {
                            showImgChoice();
                        }
                    }

                    @Override
                    public void permissionsDenied() {
                    }
                });

            }
        });

        report_edit_audio_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button needs camera and audio permission and opens the video choice through
                // onUploadVideoAction, but only while no video or audio is attached.
                requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                            showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
                        } else {
                            onUploadVideoAction();
                        }
                    }

                    @Override
                    public void permissionsDenied() {
                    }
                });

            }
        });

        report_edit_record_btn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(String audioPath) {
                // Stores the recorded file path, takes the record time as the duration and adds a
                // fixed audio icon as the grid thumbnail, with type 1 so getView hides the play
                // button.
                audioUrl = audioPath;
                duration = report_edit_record_btn.getRecordTime() + "";
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.spot_post_edit_audio_2x);
                currentVideoType = 1;
                videoList.add(bitmap);
                CheckCurrentCount();
                gridViewAdapter.update();
            }
        });
        //  不能连续录视频和语音
        report_edit_record_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
                    return false;
                }
                return true;
            }
        });
        report_edit_record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the record button gets no touch events
                // while a clip exists; false lets the view handle the touch as usual.
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
                    return true;
                }
                return false;
            }
        });

        report_edit_video_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The permission request runs only while no clip is attached. Once audio
                // permission is granted, the record button replaces this image.
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            report_edit_record_btn.setVisibility(View.VISIBLE);
                            report_edit_video_img.setVisibility(View.GONE);
                            report_edit_record_btn.setLongClickable(true);
                        }

                        @Override
                        public void permissionsDenied() {
                        }
                    });

                } else {
                    showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
                }
            }
        });
    }

    /**
     * Loads a passed-in draft into the text box, grid and media fields. When no images, video or
     * audio were restored, it switches to adjust-resize input mode and toggles the soft keyboard.
     */
    private void goToEdit() {
        boolean needKeyboard = false;
        // 图文信息
        if (!TextUtils.isEmpty(content)) {
            report_edit_content_et.setText(content);
        }
        // 选择图片
        if (!TextUtils.isEmpty(edit_imgUrl)) {
            needKeyboard = true;
            // The shared list is emptied and then replaced with the list that
            // SpotUtil.stringToList parses from the saved string, which saveToDraft writes with
            // SpotUtil.listToString.
            Bimp.drr.clear();
            Bimp.drr = SpotUtil.stringToList(edit_imgUrl);
            gridViewAdapter.update();
            CheckCurrentCount();
        }
        // 视频，音频
        videoUrl = bundle.getString("videoUrl");
        audioUrl = bundle.getString("audioUrl");
        if (!TextUtils.isEmpty(videoUrl)) {
            // When no thumbnail can be made, nothing is added to the grid, but the path stays in
            // videoUrl and is still sent by sendData.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            if (bitmap != null) {
                needKeyboard = true;
                currentVideoType = 0;
                videoList.add(bitmap);
                CheckCurrentCount();
                gridViewAdapter.update();
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            needKeyboard = true;
            // Audio drafts bring their duration in the bundle and get the same audio icon as a
            // fresh recording.
            duration = bundle.getString("duration");
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.spot_post_edit_audio_2x);
            currentVideoType = 1;
            videoList.add(bitmap);
            CheckCurrentCount();
            gridViewAdapter.update();
        }
        if (!needKeyboard) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showImgChoice() {
        // Item 0 of select_img_item starts the camera, item 1 opens the multi-image picker capped
        // at 9, and any other index does nothing.
        MMAlert.showAlert(mContext, ResourceUtils.getString(R.string.spot_select_picture_title),
                getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                String picSavePath = ImageCaptureUtil.getPicSavePath(mContext);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                // The name is the current time in the yyyyMMdd_HHmmss pattern plus
                                // .jpg, using the default locale.
                                String fileName = dateFormat.format(new Date()) + ".jpg";
                                // The save path and file name are joined directly, with no
                                // separator added here, and this same string is appended to
                                // Bimp.drr when the photo comes back.
                                imgPath = picSavePath + fileName;

                                Intent captureIntent = ImageCaptureUtil.getCaptureIntent(mContext,
                                        picSavePath, fileName);
                                startActivityForResult(captureIntent, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:
                                Bundle bundle = new Bundle();
                                // The picker's button colour comes from the module configuration
                                // and falls back to white.
                                bundle.putInt(CameraConfig.camera_button_color, ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff"));
                                bundle.putInt(CameraConfig.camera_image_max_num, 9);
                                Go2Util.go2ImagesSelection(mContext, bundle);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void onUploadVideoAction() {
        // The same two-item array is reused: item 0 records with the system camera, item 1 picks
        // one video through the media selector.
        MMAlert.showAlert(mContext, ResourceUtils.getString(R.string.spot_select_video_title),
                getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                try {
                                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    // A value of 1 for EXTRA_VIDEO_QUALITY asks the camera app for
                                    // high quality.
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                                } catch (Exception e) {
                                    showToast(ResourceUtils.getString(R.string.spot_no_camera), 100);
                                }
                                break;
                            case 1:
                                // The selector is built on first use and kept; its result comes
                                // back to onActivityResult under code 78.
                                if (mMediaSelectorUtil == null)
                                    mMediaSelectorUtil = new MediaSelectorUtil.Builder().with(mActivity).build();
                                mMediaSelectorUtil.pickOneVideo();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void registerBroadCast() {
        // The receiver is registered only once, with the local broadcast manager; onDestroy
        // unregisters it and sets it back to null.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("Spot_Scene_Updata");
            receiver = new SpotReportReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = mContext.getContentResolver();
        // Only RESULT_OK results are handled, so a cancelled camera or picker leaves the screen
        // unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    // The captured path is added to the shared list, the count and grid are
                    // refreshed, and then saveBitmap hands the file to the gallery on a background
                    // thread.
                    Bimp.drr.add(imgPath);
                    checkImageListCount();
                    gridViewAdapter.update();
                    saveBitmap(imgPath);
                    break;
                case VIDEO_CAPTURE_CODE:
                    if (data != null) {
                        try {
                            // The returned content URI is queried for the row id and file path;
                            // the id is used to fetch a MINI_KIND thumbnail. A null cursor, an
                            // empty row or an id that can't be parsed all fall into the catch and
                            // its toast.
                            String[] thumbCols = new String[]{MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA};
                            Cursor cursor = resolver.query(data.getData(),
                                    thumbCols, null, null, null);
                            cursor.moveToFirst();
                            String video_id = cursor.getString(cursor.getColumnIndex(thumbCols[0]));
                            videoUrl = cursor.getString(cursor.getColumnIndex(thumbCols[1]));
                            cursor.close();
                            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(video_id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                            currentVideoType = 0;
                            videoList.add(bitmap);
                            gridViewAdapter.update();
                        } catch (Exception e) {
                            showToast(ResourceUtils.getString(R.string.spot_video_resource_failure), 0);
                        }
                    }
                    break;
                // Code 78 carries the media selector's pick.
                case 78:
                    phxResults = MediaSelectorUtil.getResult(data);
                    if (phxResults != null && phxResults.size() > 0) {
                        final MediaEntity entity = phxResults.get(0);
                        if (entity != null) {
                            videoUrl = entity.getFinalPath();
                            File file = new File(videoUrl);
                            if (file.exists()) {
                                // The thumbnail is named after the file name up to its first dot,
                                // so clip.final.mp4 gives clip.
                                thumbUri = doPathToThumbMedia(file.getPath(), file.getName().split("\\.")[0]);
                            }
                            try {
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                media.setDataSource(videoUrl);
                                // METADATA_KEY_DURATION is a string in milliseconds; if reading
                                // fails, duration keeps its earlier value.
                                duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A video is added to the grid only when a thumbnail bitmap could be
                            // decoded.
                            final Bitmap bitmap = getDiskBitmap(thumbUri);
                            if (bitmap != null) {
                                currentVideoType = 0;
                                videoList.add(bitmap);
                                gridViewAdapter.update();
                            }
                        }
                    }
                    break;
            }
        }
    }

    public void saveBitmap(final String filePath) {
        // Util.updateGallery runs on a new thread so the result callback is not held up; its
        // exceptions are only printed.
        saveBitmapThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Util.updateGallery(mContext, filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        saveBitmapThread.start();
    }

    /**
     * Decodes the file at the given path and returns null when decoding fails or an exception is
     * thrown, for example when the path is null.
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (!file.exists()) {
                file.mkdir();
            }
            bitmap = BitmapFactory.decodeFile(pathString);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Set in onCreate from StorageUtils.getPath and used as the file name prefix in MySavePic.
     */
    protected String fileDir;


    /**
     * 返回视频缩略图路径
     *
     * @param videoPath 视频文件路径
     * @param imgPath   缩略图文件名
     * @return 缩略图路径
     */
    private static String doPathToThumbMedia(String videoPath, String imgPath) {
        String thumbPath;
        String fileName = imgPath;
        // The thumbnail folder is created here when absent, before any thumbnail is written into
        // it.
        File file = new File(mVideoImageFilePath);
        if (!file.exists()) {
            file.mkdir();
        }
        File cacheFile = new File(videoPath, fileName + ".png");
        // A png already at the cache location is reused; otherwise a MINI_KIND thumbnail is made
        // and written at quality 100 as the base name plus .png in the thumbnail folder.
        if (cacheFile.exists()) {
            thumbPath = cacheFile.getPath();
        } else {
            Bitmap newBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            thumbPath = BitmapCompressUtil.getTargetImagePath(newBitmap, file.getPath() + "/" + fileName + ".png", 100);
        }
        return thumbPath;
    }

    /**
     * Clears the shared image container; both finish and onDestroy call it.
     */
    public void clearCurrentPics() {
        Bimp.clearContainer();
    }

    @Override
    protected void onResume() {
        // Coming back from the selection or preview screens may have changed Bimp.drr, so the
        // count and the grid are refreshed on every resume.
        super.onResume();
        checkImageListCount();
        if (gridViewAdapter != null) {
            gridViewAdapter.update();
        }
    }

    /**
     * 检测图片集合中是否有数据
     */
    private void checkImageListCount() {
        // The count is set to zero here because CheckCurrentCount only overwrites it when images
        // exist.
        currentCount = 0;
        if (ImagesSelectionActivity.choicePicsList != null) {
            // Calls finish on every activity left in the selection screen's static list.
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
                ImagesSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        CheckCurrentCount();
    }

    private void CheckCurrentCount() {
        // Example: 3 images and 1 attached video give a count of 3 and then 3 + 1 = 4.
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            currentCount = Bimp.drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            currentCount += videoList.size();
        }
        setRealContentHeight();
    }

    private void setRealContentHeight() {
        // With any items, the grid is shown and the text box keeps Util.dip2px(150) less than
        // real_height; with none, the grid is hidden and the text box keeps only Util.dip2px(100)
        // less.
        if (currentCount > 0) {
            report_edit_pic_layout.setVisibility(View.VISIBLE);

            if (currentCount > 6) {
                real_content_height = real_height - Util.dip2px(150);
            } else {
                real_content_height = real_height - Util.dip2px(150);
            }
        } else {
            report_edit_pic_layout.setVisibility(View.GONE);
            real_content_height = real_height - Util.dip2px(100);
        }
        // The text box's minimum height is set from real_content_height, so the page keeps its
        // size as the grid appears or disappears.
        report_edit_content_et.setMinHeight(real_content_height);
    }

    /**
     * 实现母板的上传图片GridViewAdapter
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Refreshes go through picsHandler, so notifyDataSetChanged runs later on the handler's
         * thread instead of inside the caller.
         */
        public void update() {
            loading();
        }

        /**
         * Image paths first, then the one clip thumbnail if present.
         */
        public int getCount() {
            return Bimp.drr.size() + videoList.size();
        }

        /**
         * getItem and getItemId carry no data; the click handler works from the position alone.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their child views kept in a ViewHolder; recycled rows
            // reuse the holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.images_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.item_relative = (RelativeLayout) convertView.findViewById(R.id.post_edit_video_layout);
                holder.video_image = (ImageView) convertView.findViewById(R.id.post_edit_pic_4);
                holder.video_image_play_bt = (ImageView) convertView.findViewById(R.id.post_edit_video_play_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Image cells load the file at Bimp.drr[position] and hide the media layout.
            if (position < Bimp.drr.size() && position >= 0) {
                holder.item_relative.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
            } else {
                holder.item_relative.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // The play button shows only for a video (type 0) and is hidden for audio (type
                // 1).
                if (currentVideoType == 0) {
                    holder.video_image_play_bt.setVisibility(View.VISIBLE);
                } else if (currentVideoType == 1) {
                    holder.video_image_play_bt.setVisibility(View.GONE);
                }
                // Example: with 4 images, position 4 shows videoList index 0.
                holder.video_image.setImageBitmap(videoList.get(position - Bimp.drr.size()));
            }
            return convertView;
        }

        /**
         * The handler is created without a Looper argument, so it posts to the thread that built
         * the adapter, which is the main thread in initViews.
         */
        Handler picsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridViewAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public class ViewHolder {
            public ImageView image;
            public RelativeLayout item_relative;
            public ImageView video_image;
            public ImageView video_image_play_bt;

        }

        public void loading() {
            // Message code 1 is the only one handleMessage acts on.
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }
    }

    private void onGetLocation() {
        // When a location is already shown, a confirmation dialog offers to remove it; otherwise a
        // new location is requested.
        if (location_is_add) {
            MMAlert.showAlert(mContext, null,
                    ResourceUtils.getString(R.string.spot_location_msg), ResourceUtils.getString(R.string.spot_location_title),
                    ResourceUtils.getString(R.string.label_ok), ResourceUtils.getString(R.string.label_cancel),
                    new MMAlert.OnDialogClick() {

                        @Override
                        public void onOkListener(String content) {
                            // Clearing the coordinates and the text means sendData sends empty lat
                            // and lon and leaves out the address.
                            latitude = "";
                            longitude = "";
                            ThemeUtil.setImageResource(mContext, report_edit_location_img, R.drawable.spot_post_edit_location_off);
                            report_edit_location_btn.setText("");
                            report_edit_location_btn.setHint(ResourceUtils.getString(R.string.spot_location_show));
                            location_is_add = false;
                        }

                        @Override
                        public void onCancelListener(EditText et) {
                        }

                        @Override
                        public void onClickPreListener(EditText et) {
                        }
                    }, true);

        } else {
            // With no network the request is skipped and only a toast is shown.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }

            if (!isFirstIn) {
                // The progress dialog appears only for requests after the first, which the user
                // starts by tapping.
                locationDialog = MMProgress.showProgress(mContext, ResourceUtils.getString(R.string.spot_location_ing), true);
            }
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationFail() {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                }

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    // The coordinates are read from the global Variable fields, not from the
                    // callback's location argument.
                    longitude = Variable.LNG;
                    latitude = Variable.LAT;

                    // The place name and the on icon are shown only when a province name exists;
                    // otherwise the coordinates are stored but location_is_add stays false.
                    if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                        String location_str = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
                        report_edit_location_btn.setTextColor(Color.parseColor("#22b4f1"));
                        report_edit_location_btn.setText(location_str);
                        ThemeUtil.setImageResource(mContext, report_edit_location_img, R.drawable.spot_post_edit_location_on);
                        location_is_add = true;
                    }
                }
            });
        }
    }

    /**
     * 判断是否为电话号码
     */
    protected boolean isMobileNO(String mobiles) {
        // An empty or null input returns false before the CheckUtil test runs.
        if (TextUtils.isEmpty(mobiles))
            return false;
        return CheckUtil.checkPHONE(mobiles);
    }

    private void onSubmitAction() {
        // On no network, isUploading is cleared so the user can tap send again.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            isUploading = false;
            return;
        }
        // The text is read at send time, then sendData builds the service request.
        report_content = report_edit_content_et.getText().toString();
        sendData();
    }

    private void sendData() {
        // The upload URL is the configured thread-create address with sid and tid added as query
        // parameters.
        String uploadUrl = ConfigureUtils.getUrl(api_data, "tuwenol_thread_create") + "&sid=" + sid + "&tid=" + topic_tid;
        Intent intent = new Intent(SpotReportActivity.this, SpotUploadService.class);
        intent.putExtra("uploadUrl", uploadUrl);
        // Media extras are added only when set; duration travels only with audio.
        if (!TextUtils.isEmpty(videoUrl)) {
            intent.putExtra("videoUrl", videoUrl);
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            intent.putExtra("audioUrl", audioUrl);
            intent.putExtra("duration", duration);
        }
        intent.putExtra("type", "1");
        intent.putExtra("brief", report_content);
        // The address is sent only when the location text is non-empty, which happens after a
        // successful lookup that had a province name.
        if (!TextUtils.isEmpty(report_edit_location_btn.getText().toString())) {
            intent.putExtra("address", report_edit_location_btn.getText().toString());
        }
        intent.putExtra("lat", latitude);
        intent.putExtra("lon", longitude);
        ArrayList<String> picUrlList = new ArrayList<String>();
        // The shared image list is passed directly; the cast requires Bimp.drr to be an ArrayList
        // at runtime, or a ClassCastException is thrown.
        intent.putStringArrayListExtra("picUrlList", (ArrayList<String>) Bimp.drr);
        startService(intent);

        // The progress bar starts at 3; later values come from the receiver's update broadcasts.
        actionBar.setProgress(3);
    }

    /**
     * 返回
     */
    @Override
    public void goBackFI_SR() {
        // Leaves with RESULT_OK, whether or not anything was sent.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showDraftDialog() {
        // Yes saves the draft and closes, no closes without saving, and both paths go through
        // finish.
        MMAlert.showAlert(mContext, null, ResourceUtils.getString(R.string.spot_draft_msg), ResourceUtils.getString(R.string.spot_draft_title),
                ResourceUtils.getString(R.string.spot_draft_yes), ResourceUtils.getString(R.string.spot_draft_no),
                new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        saveToDraft();
                        finish();
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                        finish();
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                    }
                }, true);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to goBackFI_SR; true is returned for every key, so this activity consumes all
        // key-down events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackFI_SR();
        }
        return true;
    }

    /**
     * An empty override, so the base class's left2Right behaviour does not run for this screen.
     */
    @Override
    protected void left2Right() {
    }

    @Override
    public void finish() {
        // The shared image list is cleared after finishing, so the next composer starts empty.
        super.finish();
        clearCurrentPics();
    }

    /**
     * 保存草稿箱
     */
    private void saveToDraft() {

        // Without a login token nothing is saved and no toast is shown.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }

        SpotBean bean = new SpotBean();

        bean.setContent(report_edit_content_et.getText().toString());
        // Images are joined into one string with SpotUtil.listToString; empty media fields are
        // stored as empty strings.
        if (Bimp.drr.size() > 0) {
            bean.setImgUrl(SpotUtil.listToString(Bimp.drr));
        } else {
            bean.setImgUrl("");
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            bean.setVideoUrl(videoUrl);
        } else {
            bean.setVideoUrl("");
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            bean.setAudioUrl(audioUrl);
            bean.setDuration(duration);
        } else {
            bean.setAudioUrl("");
            bean.setDuration("");
        }
        long time = System.currentTimeMillis();
        int nowTime = (int) time;
        Timestamp ts = new Timestamp(nowTime);
        bean.setTimestap(ts.toString());

        // create_time is the current time in whole seconds.
        bean.setCreate_time(Long.valueOf((System.currentTimeMillis() / 1000)).toString());
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        bean.setTopic_prefix(ResourceUtils.getString(R.string.spot_draft_topic_prefix));
        bean.setTopic_title(topic_title);
        bean.setTopic_id(topic_tid);
        bean.setBrief(t_title);
        bean.setContent(report_edit_content_et.getText().toString());
        // des "1" marks these rows as drafts; the same value appears in the update condition below
        // and in the receiver's delete.
        bean.setDes("1");
        bean.setSid(sid);
        bean.setUser_id(Variable.SETTING_USER_ID);
        // A draft opened with a timestap updates its own row for this user; a new composition
        // inserts a new row.
        if (!TextUtils.isEmpty(timestap)) {
            // 转义单引号，避免拼接的查询条件被破坏
            String userId = String.valueOf(Variable.SETTING_USER_ID).replace("'", "''");
            String safeTimestap = timestap.replace("'", "''");
            fdb.update(bean, "user_id='" + userId + "' and des='1' and timestap='" + safeTimestap + "'");
        } else {
            fdb.save(bean);
        }
        showToast(ResourceUtils.getString(R.string.spot_draft_suc), 102);
    }


    /**
     * Reacts to the upload service's Spot_Scene_Updata broadcasts, with states success, update,
     * fail and error.
     */
    private class SpotReportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Spot_Scene_Updata")) {
                String upload_state = intent.getStringExtra("upload_state");
                String backstr = intent.getStringExtra("backstr");
                int type = intent.getIntExtra("type", 0);
                // On success the toast is shown, the draft row (if editing one) is deleted, the
                // screen closes, ReportSuccess is posted for sign, and the flag is cleared.
                if (TextUtils.equals(upload_state, "success")) {
                    CustomToast.showToast(mContext, backstr, type);
                    if (!TextUtils.isEmpty(timestap)) {
                        fdb.deleteByWhere(SpotBean.class, new String[]{"user_id", "timestap", "des"}, new String[]{Variable.SETTING_USER_ID, timestap, "1"});
                    }
                    actionBar.setProgress(100);
                    actionBar.hideProgress();
                    isSaveDraft = true;
                    goBackFI_SR();
                    EventUtil.getInstance().post(sign, "ReportSuccess", true);
                    isUploading = false;
                } else if (TextUtils.equals(upload_state, "update")) {
                    // Progress broadcasts move the bar and keep the flag raised.
                    int progress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(progress);
                    isUploading = true;
                } else if (TextUtils.equals(upload_state, "fail") || TextUtils.equals(upload_state, "error")) {
                    // A type of -1 hides the failure toast; in every failure case the bar is
                    // hidden and sending is allowed again.
                    if (type != -1) {
                        CustomToast.showToast(mContext, backstr, type);
                    }
                    actionBar.hideProgress();
                    isUploading = false;
                }
            }
        }
    }

    public String getString(String str) {
        if (str == null)
            return "";
        for (int i = (str.length() - 1); i > 0; i++) {
            str.charAt(i);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared images and unregisters both the broadcast receiver and the EventUtil
        // registration made in initActionBar.
        clearCurrentPics();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            receiver = null;
        }
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 新开线程保存图片
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        /**
         * Bitmap to write and the path it was written to; onPostExecute reads that path.
         */
        Bitmap bitmap = null;
        String filepath2;

        @Override
        protected String doInBackground(Bitmap... params) {
            bitmap = params[0];
            // The name is the time in yyyyMMddHHmmss under the China locale plus .jpg, appended
            // directly to fileDir.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            filepath2 = fileDir + sdf.format(new Date()) + ".jpg";

            File file1 = new File(filepath2);
            try {
                FileOutputStream fos;
                fos = new FileOutputStream(file1.getPath());
                // Quality is 100 when savaType is video and 80 otherwise.
                if (TextUtils.equals(savaType, "video")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }
            return "Handler Success";
        }

        @Override
        protected void onPostExecute(String result) {
            // For video the saved path goes to video_file; otherwise it joins the shared image
            // list and the count and grid are refreshed.
            if (TextUtils.equals(savaType, "video")) {
                video_file = filepath2;
            } else {
                Bimp.drr.add(filepath2);
                checkImageListCount();
                gridViewAdapter.update();
            }
        }
    }

}
