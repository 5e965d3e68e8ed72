/*
 * Builds the compose screen for a news-tip submission: body text, up to nine photos, one video or
 * audio clip, an optional location and a category tag, all sent as one multipart post. onCreate
 * lays out the views, then starts the location lookup, the protocol-dialog fetch and the tag
 * fetch; the tag response builds the category popup and selects a starting tag, which sets sortId,
 * is_file and wordNum for the checks in onSubmitAction. Submitting runs onSubmitAction, then an
 * optional phone dialog, then hasVerifyCode, an optional captcha dialog and upLoadData. The
 * network callbacks post Messages to UpLoadHandler, which updates progress and closes the page on
 * success. Photo paths live in the shared Bimp.drr list and the media thumbnail in videoList; the
 * grid adapter, the count check and the cleanup all read both.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.dialog.listener.OnCustomDialogBindListener;
import com.zenbefen.android.dialog.v2.CustomDialog;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.AudioRecordView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Contribute15ItemDecoration;
import com.zenbefen.android.factory.views.Contribute15PopupWindow;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要爆料-- 编辑页面
 */

public class ModContributeStyle15EditActivity extends BaseSimpleActivity {
    /**
     * Thumbnails for the video or audio clip, shown in the grid after the photos; getView only
     * ever draws index 0 of this list, in the cell at position Bimp.drr.size().
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    /**
     * Theme colour taken from the module attrs, falling back to the global colorScheme and then to
     * white; it colours the active submit text, the tag title and the selected tag's outline.
     */
    private int btnColor;
    /**
     * -1 means no media, 0 is set when a video result is accepted and 1 when audio is recorded;
     * getView shows the play overlay only for 0.
     */
    private int currentVideoType = -1;// 0视频 1音频
    /**
     * Back clears the shared picture containers before leaving the page; the method returns true
     * for every key code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        return true;
    }

    /**
     * Clearing here stops photos picked on this page from carrying over to the next time it opens;
     * the unregister pairs with the register call at the end of onCreate.
     */
    @Override
    protected void onDestroy() {
        clearCurrentPics();
        super.onDestroy();
        EventUtil.getInstance().unregister(this);// 注销默认注册得EventBus
    }

    /**
     * 页面消失的时候销毁已经上传的图片
     */
    public void clearCurrentPics() {
        Bimp.clearContainer();
        CameraConfig.cleanContainer();
        Util.hideSoftInput(contribute_edit_content);
    }

    /**
     * The hint row and the content row are swapped so that only one of them is visible, depending
     * on whether an address is attached.
     */
    private LinearLayout location_hint_layout;
    private LinearLayout location_content_layout;
    private RelativeLayout location_layout;
    private TextView contribute_title_label;
    /**
     * Becomes true only after a location fix that also has a non-empty address; while true,
     * getLocation does nothing and a tap on the address offers to remove it.
     */
    protected boolean location_is_add = false;
    /**
     * Both stay empty until a fix arrives, become "0.0" when the fix has no stored coordinates,
     * and are sent as baidu_latitude and baidu_longitude.
     */
    protected String latitude = "", longitude = "";

    //视频url
    private String videoUrl = "";
    //录音url
    private String audioUrl = "";
    /**
     * Set once the submit flow starts and cleared by each handler outcome, by cancelling the
     * captcha and by a parse error in hasVerifyCode; every add, delete and submit action checks it
     * first.
     */
    protected boolean isUploading = false;
    /**
     * Last upload progress value sent to the action bar, reset to 0 when an upload starts or ends.
     */
    private int currentCount = 0;
    private NoScrollGridView noScrollgridview;
    private GridViewAdapter gridViewAdapter;
    private ImageView contribute_edit_camera_img;
    private ImageView contribute_edit_video_img;
    private ImageView contribute_edit_record_img;
    private LinearLayout contribute_edit_record_ll;
    private EditText contribute_edit_content;
    private TextView location_content;
    private ScrollView post_edit_layout;
    private UploadActionUtil uploadUtil;
    protected File dir;
    protected String fileDir;
    /**
     * Height budget for the text box with no attachments, computed in initViews and reduced by
     * setRealContentHeight as grid rows are added.
     */
    private int real_height = 0;
    /**
     * Side length of one square grid cell, a quarter of the screen width after 30dp of margins.
     */
    private int picWidth;
    /**
     * Minimum number of attachments the selected tag requires, held as text and parsed only when
     * submitting.
     */
    private String is_file;
    private String defaultHintText = "";
    private View contribute_title_line;

    /**
     * Title and body of the submission protocol dialog; the title comes from module config and the
     * body from the contribute_xieyi response.
     */
    private String admissionProtocolTitle;
    private String admissionProtocolContent;

    /**
     * When false, getProtocolContent makes no request and no protocol dialog is shown.
     */
    private boolean showReportingProtocol;
    /**
     * Set to true in getModuleData and handed to UploadActionUtil when initViews creates it.
     */
    private boolean isSelectOrgPhoto = false; // 是否点击相册是系统的相册

    /**
     * Read from the showContributeProtocolTip preference, the same key that is passed to the
     * protocol dialog; when true the protocol request is skipped.
     */
    private boolean isNoFirst;

    /**
     * session_id and verifyCode are filled from the verify-code response; verifyCode first holds
     * the captcha image text and is then overwritten with what the user types, and the typed value
     * is what upLoadData sends.
     */
    private String session_id;
    private String verifyCode;
    private EditText contribute_verify_et;
    /**
     * Phone number accepted in showDialog; when that dialog is skipped it stays null and is sent
     * as an empty string.
     */
    private String tel;
    private RelativeLayout contribute_send_title_layout;
    private ImageView title_send_arrow;
    private TextView contribute_send_title;
    private TextView submitView;
    /**
     * Half-transparent button colour used while the text box is empty or whitespace.
     */
    private int submitColorNor;
    private Drawable submitBg;
    /**
     * Built only after the tag request returns a non-empty list; until then it is null and tapping
     * the tag title does nothing.
     */
    private Contribute15PopupWindow moreOperatePop;
    private ArrayList<ContributeTagBean> tagList;
    /**
     * Id of the selected tag, sent as sort_id; it is separate from sort_Id, which is the id passed
     * in by the launching bundle.
     */
    private String sortId;
    private ContributeTagBean tagBean;
    /**
     * Minimum body length required by the selected tag; 0 turns the length check off.
     */
    private int wordNum;
    /**
     * Only the value "1" skips the phone dialog and goes straight to the verify-code request.
     */
    private String isNeedPhoneNum;
    /**
     * Recording limit handed to the in-app camera; it is 180 when the module attr is missing or
     * not a number.
     */
    private int video_max_time;
    /**
     * The handler holds the activity through a WeakReference, so queued messages do not keep a
     * closed page in memory; message codes are 0 for success, 1 for failure, 2 for progress and 3
     * for a server error carrying its text.
     */
    private static class UpLoadHandler extends Handler {
        private final WeakReference<ModContributeStyle15EditActivity> activityWeakReference;

        public UpLoadHandler(ModContributeStyle15EditActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the activity has been collected is dropped.
            if (activityWeakReference.get() == null) {
                return;
            }
            ModContributeStyle15EditActivity activity = activityWeakReference.get();
            switch (msg.what) {
                case 0:// 成功
                    activity.handleSuccess(msg);
                    break;
                case 1:// 失败
                    activity.handleFail();
                    break;
                case 2:// 更新进度条
                    activity.handleProgress(msg);
                    break;
                case 3:// 服务器报错
                    activity.handleError(msg);
                    break;
            }

        }
    }

    /**
     * Resets the progress state and posts a refrshList event under this module's sign so other
     * lists can reload. In XY member mode it records the contribute_post credit action and closes
     * at once.
     */
    private void handleSuccess(Message msg) {
        currentCount = 0;
        showToast(R.string.upload_success, 102);
        actionBar.hideProgress();
        isUploading = false;
        EventUtil.getInstance().post(sign, "refrshList","success");// 成功后发Event刷新列表
        if (Variable.USE_XY_MEMBER) {
            CCMemberCreditUtil.creditOpration("contribute_post", null, false);
            finish();
        } else {
            // Outside the XY member mode, the page closes only when a credit text other than "",
            // "false" or "0" is returned, the 500 ms delay lets the score animation start first.
            // With no credit text the page closes at once.
            if (msg.obj instanceof String) {
                String copyWritingCredit = (String) msg.obj;
                if (!Util.isEmpty(copyWritingCredit) && !TextUtils.equals("false", copyWritingCredit)
                        && !TextUtils.equals("0", copyWritingCredit)) {
                    ShareCallBack.showScoreAnimofCenterText(mContext, copyWritingCredit, "", 0, true);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    return;
                }
            }
            finish();
        }
    }

    /**
     * Shows the generic failure toast and hides the progress bar, which unlocks the page for
     * another try.
     */
    private void handleFail() {
        currentCount = 0;
        showToast(R.string.upload_fail, 101);
        actionBar.hideProgress(false);
        isUploading = false;
    }
    // 更新进度条
    private void handleProgress(Message msg) {
        currentCount = msg.arg1;
        actionBar.setProgress(currentCount);
    }
    // 服务端错误
    private void handleError(Message msg) {
        currentCount = 0;
        if (msg.obj != null) {
            showToast((String) msg.obj, 100);
        }
        actionBar.hideProgress(false);
        isUploading = false;
    }

    /**
     * Views must be assigned before initViews and setListener use them, and sort_Id is read here
     * so that initPopWindows can preselect that tag once the tag request returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute15_edit_layout);
        initActionBarProgressBar();
        sort_Id = bundle.getString("id");
        // A missing preference is read as an empty string before conversion.
        isNoFirst = ConvertUtils.toBoolean(mSharedPreferenceService.get("showContributeProtocolTip", ""));
        assignViews();
        initViews();
        setListener();
        getLocation();
        getProtocolContent();
        getTagFromNet();
        EventUtil.getInstance().register(this);// 注册默认注册得EventBus
        // The handler is only used by upLoadData, so it is created here before any upload can
        // start.
        handler = new UpLoadHandler(this);
    }

    /**
     * Reads the clip path from CameraConfig.video_url; when tip() reports the file is over the
     * tag's size limit, the path is dropped and nothing is added.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoUrl = CameraConfig.video_url;
        if (tip()) {
            videoUrl = "";
            return;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // The thumbnail is built 200 ms later on the activity handler, then the count and grid
            // are refreshed so the text box shrinks to make room.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                    // extractThumbnail crops the frame to 200x200, and OPTIONS_RECYCLE_INPUT
                    // recycles the full-size frame; the result is null when no frame could be
                    // read.
                    Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    if (thumbBitmap != null) {
                        videoList.add(thumbBitmap);
                    } else {
                        // Fallback: a 200x200 black bitmap keeps a grid cell for the clip even
                        // without a frame.
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
                        Bitmap blackBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(blackBitmap);
                        colorDrawable.draw(canvas);
                        videoList.add(blackBitmap);
                    }
                    CheckCurrentCount();
                    gridViewAdapter.update();
                }
            }, 200);
        }
    }

    /**
     * Looks up every view used later; the label gets the module name alone in English and the name
     * plus the contribute_theme suffix otherwise.
     */
    private void assignViews() {
        LinearLayout contribute_send_header_layout = findViewById(R.id.contribute_send_header_layout);
        contribute_send_title_layout = findViewById(R.id.contribute_send_title_layout);
        title_send_arrow = findViewById(R.id.send_arrow);
        contribute_send_title = findViewById(R.id.contribute_send_title);
        contribute_edit_content = findViewById(R.id.contribute_edit_content);
        contribute_title_line = findViewById(R.id.contribute_title_line);
        noScrollgridview = findViewById(R.id.no_scroll_gridview);
        location_layout = findViewById(R.id.contribute_detail_location_layout);
        location_content_layout = findViewById(R.id.contribute_location_content_layout);
        location_hint_layout = findViewById(R.id.contribute_location_hint_layout);
        location_content = findViewById(R.id.contribute_location_content);
        contribute_edit_camera_img = findViewById(R.id.contribute_edit_camera_img);
        contribute_edit_video_img = findViewById(R.id.contribute_edit_video_img);
        contribute_edit_record_ll = findViewById(R.id.contribute_edit_record_ll);
        contribute_edit_record_img = findViewById(R.id.contribute_edit_record_img);
        post_edit_layout = findViewById(R.id.post_edit_layout);
        contribute_title_label = findViewById(R.id.contribute_title_label);
        if (TextUtils.equals("English", Variable.APP_LANGUAGE)) {
            contribute_title_label.setText(module_data.get("name"));
        } else {
            contribute_title_label.setText(module_data.get("name")
                    + getResources().getString(R.string.contribute_theme));
        }
        setDefaultHintText();

        // The tag header row shows unless attrs/contributeEditShowTag is set to a false value; a
        // missing attr counts as "1".
        contribute_send_header_layout.setVisibility(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/contributeEditShowTag", "1"), true) ? View.VISIBLE : View.GONE);
    }

    /**
     * A configured attrs/defaultHint takes priority; otherwise the contribute_edit_hint resource
     * is formatted with the module name. updateViewByTag calls this again when a tag has no brief
     * of its own.
     */
    private void setDefaultHintText() {
        if (!TextUtils.isEmpty(defaultHintText)) {
            contribute_edit_content.setHint(defaultHintText);
        } else {
            contribute_edit_content.setHint(String.format(getResources().getString(R.string.contribute_edit_hint), module_data.get("name")));
        }
    }

    /**
     * Reads the module config values used later by the action bar, the submit checks, the protocol
     * dialog and the camera launch.
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        btnColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme",
                        "#ffffff"));
        // Compared only against "1" in onSubmitAction; any other value, including the empty
        // default, shows the phone dialog.
        isNeedPhoneNum = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isNeedPhoneNum, "");
        defaultHintText = ConfigureUtils.getMultiValue(module_data, "attrs/defaultHint", "");
        isSelectOrgPhoto = true;
        // 隐私政策相关
        showReportingProtocol = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showReportingProtocol", "0"), false);
        admissionProtocolTitle = ConfigureUtils.getMultiValue(module_data, "attrs/ContributeProtocolTitle", "");
        video_max_time = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.hotShotRecordTime, ""), 180);
    }

    /**
     * Title order: the bundle title, then the configured navbar title, then the
     * contribute_to_contribute resource. The submit button is a 56x24dp pill with a corner radius
     * of half its height, which is 12dp.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        String title = bundle.getString("title");

        String actionBarTitle = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.contributeEditNavbarTitle, "");
        this.actionBar.setTitle(TextUtils.isEmpty(title) ? TextUtils.isEmpty(actionBarTitle) ? getResources().getString(R.string.contribute_to_contribute) : actionBarTitle : title);
        this.actionBar.setBackgroundColor(Color.WHITE);

        int height = SizeUtils.dp2px(24);
        // An alpha of 127 gives the button text its dimmed look while the text box is empty, and
        // an alpha of 25 gives the faint background.
        submitColorNor = ColorUtil.changeAlpha(btnColor, 127);
        int submitColor = ColorUtil.changeAlpha(btnColor, 25);
        submitBg = ThemeUtil.getDrawableOfSolide(submitColor, height / 2);

        submitView = Util.getNewTextView(mContext);
        submitView.setTextColor(submitColorNor);
        submitView.setTextSize(14f);
        submitView.setText("发布");
        submitView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(56), height);
        params.gravity = Gravity.CENTER_VERTICAL;
        int vMargin = SizeUtils.dp2px(10);
        params.setMargins(0, vMargin, vMargin, vMargin);
        submitView.setLayoutParams(params);
        submitView.setBackground(submitBg);
        // Menu id 9 is the id that onMenuClick handles as submit.
        actionBar.addMenu(9, submitView, false);
    }

    /**
     * Id -2 is the back item and 9 is the submit pill added in initActionBar. Submit is ignored
     * while the body is empty, and a click event with the tag name and address text is reported
     * after onSubmitAction returns, whether or not its checks passed.
     */
    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            case -2:
                goBack();
                clearCurrentPics();
                break;
            case 9:
                if (Util.isEmpty(contribute_edit_content.getText().toString())) {
                    return;
                }
                onSubmitAction();
                Util.hideSoftInput(contribute_edit_content);
                HGLNewsReport.sendNewsReportWithDict(getContributeClickDataParams(mContext, sign, EventTrackNameUtil.EventTrackOpType.list_click, contribute_send_title.getText().toString(), location_content.getText().toString()));
                break;
        }
    }

    /**
     * Fetches the protocol text only when the protocol is enabled and has not been marked as seen;
     * invalid responses are ignored, so no dialog appears.
     */
    private void getProtocolContent() {
        if (showReportingProtocol) {
            if (isNoFirst) {
                return;
            }
            String url = ConfigureUtils.getUrl(api_data, "contribute_xieyi");
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {

                    if (!ValidateHelper.isValidData(mContext, result)) {
                        return;
                    }
                    showContributeProtocolTip(result);
                }
            }, null);
        }
    }

    /**
     * Agreeing keeps the page open and cancelling closes it. The preference key passed here is the
     * same one onCreate reads into isNoFirst.
     */
    private void showContributeProtocolTip(String result) {
        admissionProtocolContent = ContributeJsonUtil.getProtocolContent(result);
        String publicProtocolAll = ConfigureUtils.getUrl(api_data, "contribute_protocol_all");
        DialogUtil.showAdmissionProtocolTipDialog(mContext, false, "showContributeProtocolTip", true, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        //允许继续报料
                    }
                }, new DialogUtil.OnDialogCancleListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }
                }, admissionProtocolTitle, admissionProtocolContent,
                mSharedPreferenceService, publicProtocolAll, sign);
    }


    ////////////////////////爆料初始化界面////////////////////////////////
    private UpLoadHandler handler;
    /**
     * Number of photos plus media thumbnails, recomputed by CheckCurrentCount;
     * setRealContentHeight and the is_file check in onSubmitAction both read it.
     */
    private int countnum = 0;
    /**
     * Example: with Variable.WIDTH 1080 and a density of 3, 30dp is 90px, so picWidth is (1080 -
     * 90) / 4 = 247.
     */
    private void initViews() {
        real_height = Variable.HEIGHT - Util.dip2px(280) - Util.dip2px(actionBar.getHeight()) - Util.dip2px(ScreenUtil.getStatusBarHeight((Activity) mContext));
        picWidth = ((Variable.WIDTH - Util.dip2px(30)) / 4);
        // A limit of 9 here matches the nine-photo check on the camera button.
        uploadUtil = new UploadActionUtil(mContext, 9, isSelectOrgPhoto);
        // Creates the app storage directory used for picks and recordings if it is missing.
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new GridViewAdapter();
        noScrollgridview.setAdapter(gridViewAdapter);
        contribute_send_title.setTextColor(btnColor);
    }

    /**
     * The 300 ms delay lets paths that onActivityResult added to Bimp.drr appear in the grid and
     * count toward the text box height.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                gridViewAdapter.notifyDataSetChanged();
                checkImageListCount();
            }
        }, 300);
    }

    /**
     * Equivalent to CheckCurrentCount, which resets the count itself.
     */
    private void checkImageListCount() {
        countnum = 0;
        CheckCurrentCount();
    }

    /*每次图片和视频变化调用*/
    private void CheckCurrentCount() {
        countnum = 0;
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            countnum = Bimp.drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            countnum += videoList.size();
        }
        setRealContentHeight();
    }

    /**
     * Grid rows hold four cells, so 1 to 4 items take one row, 5 to 8 take two and more take
     * three. Example: countnum 6, real_height 1200 and picWidth 247 at density 3 give 1200 - 494 -
     * 15 = 691.
     */
    private void setRealContentHeight() {
        int currentHeight = real_height;
        if (countnum > 0) {
            if (countnum > 8) {
                currentHeight = real_height - picWidth * 3 - Util.dip2px(10);
            } else if (countnum > 4) {
                currentHeight = real_height - picWidth * 2 - Util.dip2px(5);
            } else {
                currentHeight = real_height - picWidth;
            }
        }
        contribute_edit_content.setMaxHeight(currentHeight);
        // Posted so that the scroll runs after the new max height is laid out, scrolling down to
        // the grid when it has items and back up when it is empty.
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                if (countnum > 0) {
                    post_edit_layout.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    post_edit_layout.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });
    }

    /**
     * Called only when tagList is non-empty. It builds a four-column tag grid in a full-screen
     * popup; a touch on the popup's root view dismisses it, and the arrow icon flips back down on
     * dismiss.
     */
    private void initPopWindows() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contribute15_edit_pop_layout, null);
        RecyclerView choosePlateGrid = view.findViewById(R.id.choose_plate_grid);
        SelectAdapter selectAdapter = new SelectAdapter(mContext);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        choosePlateGrid.setLayoutManager(manager);
        choosePlateGrid.setAdapter(selectAdapter);
        choosePlateGrid.addItemDecoration(new Contribute15ItemDecoration(10));
        selectAdapter.clearData();
        selectAdapter.appendData(tagList);
        moreOperatePop = new Contribute15PopupWindow(view, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(view);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                return false;
            }
        });
        moreOperatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ThemeUtil.setImageResource(title_send_arrow, R.drawable.contribute15_send_arrow_down);
            }
        });
        // A bundle id selects the matching tag; if no tag matches, nothing is selected and submit
        // asks the user to choose a theme.
        if (!Util.isEmpty(sort_Id)) {
            for (int i = 0; i < tagList.size(); i++) {
                ContributeTagBean bean = tagList.get(i);
                if (bean != null && TextUtils.equals(sort_Id, bean.getDataId())) {
                    tagBean = bean;
                    sortId = bean.getDataId();
                    is_file = bean.getIs_file();
                    wordNum = ConvertUtils.toInt(bean.getWord_num());
                    updateViewByTag(tagBean);
                    selectAdapter.setSelectedItem(sortId);
                    break;
                }
            }
        } else {
            // Without a bundle id the first tag becomes the default, as long as that entry is not
            // null.
            if (tagList.get(0) != null) {
                tagBean = tagList.get(0);
                sortId = tagList.get(0).getDataId();
                is_file = tagList.get(0).getIs_file();
                wordNum = ConvertUtils.toInt(tagList.get(0).getWord_num());
                updateViewByTag(tagBean);
                selectAdapter.setSelectedItem(sortId);
            }
        }
    }

    /**
     * Shows the tag name, replaces the label with the tag's clew_title when present and uses its
     * brief as the hint. A later tag without a clew_title leaves the previous label in place.
     */
    private void updateViewByTag(ContributeTagBean bean) {
        if (bean == null) {
            return;
        }
        contribute_send_title.setText(bean.getName());
        // 标签自定义的提示文字
        if (!TextUtils.isEmpty(bean.getClew_title())) {
            contribute_title_label.setText(bean.getClew_title());
        }
        if (!TextUtils.isEmpty(bean.getBrief())) {
            contribute_edit_content.setHint(bean.getBrief());
        } else {
            setDefaultHintText();
        }
    }

    /**
     * Wires the camera, location, video, audio, tag-title and text-change listeners. Each media
     * and tag action first refuses while an upload is running.
     */
    private void setListener() {
        contribute_edit_camera_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                    return;
                }
                // Nine is the photo limit, the same count passed to UploadActionUtil.
                if (Bimp.drr != null && Bimp.drr.size() >= 9) {
                    showToast(getResources().getString(R.string.contribute_upload_tip), 0);
                    return;
                }
                // Request code 0 with the camera permission; UploadActionUtil supplies the picker
                // intent, and its result returns through onActivityResult.
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                            @Override
                            public void onUploadAction(String label, Intent intent, int requestCode, Boolean isFromCameta) {
                                startActivityForResult(intent, requestCode);
                            }
                        }, false);
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
            }
        });

        // The whole location row retries the lookup, which does nothing once an address is
        // attached.
        location_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getLocation();
            }
        });
        location_content_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onLocationAction();
            }
        });

        // Only one clip is allowed across video and audio, so either URL being set blocks both
        // buttons.
        contribute_edit_video_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                    return;
                }
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {//视频、音频都只能添加一个
                    showToast(getResources().getString(R.string.comment_reply_tip), 0);
                    return;
                }
                requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        loadVideo();
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
            }
        });

        // Records into the app storage directory under a timestamped .amr name; when recording
        // finishes the path is kept and a fixed audio icon is used as the thumbnail.
        contribute_edit_record_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                    return;
                }
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {//视频、音频都只能添加一个
                    showToast(getResources().getString(R.string.comment_reply_tip), 0);
                    return;
                }
                requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        final AudioRecordView audioRecordView = new AudioRecordView(mContext);
                        // 录音保存路径
                        dir = new File(StorageUtils.getPath(mContext));
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (dir != null) {
                            audioRecordView.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
                        }
                        // Dialog from MMAlert.showAudioAlert; goFinish dismisses it when the
                        // recorder view signals that it is done.
                        final Dialog dlg = MMAlert.showAudioAlert(mActivity, audioRecordView, true, -2, -2);
                        audioRecordView.setOnFinishedRecordListener(new AudioRecordView.OnFinishedRecordListener() {

                            @Override
                            public void onFinishedRecord(String audioPath) {
                                audioUrl = audioPath;
                                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
                                currentVideoType = 1;
                                videoList.add(bitmap);
                                CheckCurrentCount();
                                gridViewAdapter.update();
                            }

                            @Override
                            public void goFinish() {
                                dlg.dismiss();
                            }
                        });
                    }

                    @Override
                    public void permissionsDenied() {
                        showToast(ResourceUtils.getString(R.string.permission_camera_audio));
                    }
                });
            }
        });
        // Toggles the tag popup; it opens only when tags exist, hides the keyboard and flips the
        // arrow up, and the popup's dismiss listener flips it back.
        contribute_send_title_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                    return;
                }
                if (moreOperatePop != null) {
                    if (moreOperatePop.isShowing()) {
                        moreOperatePop.dismiss();
                    } else {
                        if (tagList != null && tagList.size() > 0) {
                            moreOperatePop.showAsDropDownWithAnim(contribute_title_line);
                            Util.hideSoftInput(contribute_edit_content);
                            ThemeUtil.setImageResource(title_send_arrow, R.drawable.contribute15_send_arrow_up);
                        }
                    }
                }
            }
        });
        // Only the colour changes here, dimmed for empty or whitespace-only text and bright
        // otherwise; the button itself stays clickable.
        contribute_edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 || s.toString().trim().equals("")) {
                    if (submitView != null) {
                        submitView.setTextColor(submitColorNor);
                    }
                } else {
                    if (submitView != null) {
                        submitView.setTextColor(btnColor);
                    }
                }
            }
        });
    }

    /**
     * Skips the lookup when an address is already attached or the device is offline. A successful
     * fix reads the global Variable.LAT, LNG and LOCATION_ADDRESS rather than the BDLocation
     * argument.
     */
    private void getLocation() {
        if (location_is_add) {
            return;
        }
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 0);
            return;
        }
        LocationUtil.getLocation(mContext, new CurrentLocationListener() {

            @Override
            public void onReceiveLocationFail() {
                location_content.setText(getResources().getString(R.string.contribute_show_address));
                location_hint_layout.setVisibility(View.VISIBLE);
                location_content_layout.setVisibility(View.GONE);
            }

            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                location_hint_layout.setVisibility(View.GONE);
                location_content_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(Variable.LAT)
                        && !TextUtils.isEmpty(Variable.LNG)) {
                    latitude = Variable.LAT;
                    longitude = Variable.LNG;
                    if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                        location_content.setText(Variable.LOCATION_ADDRESS);
                        location_is_add = true;
                    }
                } else {
                    // Coordinates fall back to "0.0" when no global position is stored, while
                    // location_is_add stays false.
                    latitude = "0.0";
                    longitude = "0.0";
                }
            }
        });
    }

    /**
     * With an address attached, confirming the dialog clears the coordinates and shows the hint
     * row again; without one, it starts a new lookup.
     */
    private void onLocationAction() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, getResources().getString(R.string.delete_location),
                    getResources().getString(R.string.app_tip), null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String name) {
                            latitude = "";
                            longitude = "";
                            location_is_add = false;
                            location_content.setText(getResources().getString(R.string.contribute_show_address));
                            location_content_layout.setVisibility(View.GONE);
                            location_hint_layout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onClickPreListener(EditText et_nickname) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }
                    }, true);
        } else {
            getLocation();
        }
    }

    /**
     * Checks run in order: upload in progress, tag chosen, minimum attachments, minimum length.
     * Example: is_file "2" with one photo gives countnum 1 < 2, so the choose-file toast is shown;
     * wordNum 10 with six characters gives the length toast.
     */
    private void onSubmitAction() {
        if (isUploading) {
            showToast(getResources().getString(R.string.comment_reply_uploading), 0);
            return;
        }
        if (TextUtils.isEmpty(sortId)) {
            showToast(getResources().getString(R.string.contribute_choose_theme), 0);
            return;
        }
        if (!TextUtils.isEmpty(is_file)) {
            int num = Integer.parseInt(is_file);
            if (countnum < num) {
                showToast(getResources().getString(R.string.contribute_choose_file), 0);
                return;
            }
        }
        String content = contribute_edit_content.getText().toString();
        // Empty content skips the length check; onMenuClick has already refused empty content
        // before this runs.
        if (wordNum > 0 && !TextUtils.isEmpty(content) && content.length() < wordNum) {
            showToast("该栏目所发布的最少字数为" + wordNum, 0);
            return;
        }
        if (!TextUtils.equals(isNeedPhoneNum, "1")) {
            showDialog();
        } else {
            Util.hideSoftInput(contribute_edit_content);
            isUploading = true;
            hasVerifyCode();
        }
    }

    /**
     * 检查视频大小，超过限制时返回true
     */
    private boolean tip() {
        if (!Util.isEmpty(videoUrl)) {
            if (tagBean != null && !TextUtils.isEmpty(tagBean.getLimit_size())) {
                double limit = ConvertUtils.toDouble(tagBean.getLimit_size());
                if (ContributeJsonUtil.getFileOrFilesSize(videoUrl) > limit) {
                    if (!TextUtils.isEmpty(tagBean.getLimit_size_clew())) {
                        CustomToast.showToast(mContext, tagBean.getLimit_size_clew());
                    } else {
                        CustomToast.showToast(mContext, "视频过大");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加电话号码
     */
    protected void showDialog() {
        MMAlert.showInputDialog(mContext,
                ImageUtils.getBitMapFromResource(mContext, R.drawable.dialog_mobile_2x),
                getResources().getString(R.string.input_mobile), 0,
                new MMAlert.OnDialogClick() {

                    public void onOkListener(String value) {
                        tel = value;
                        if (isMobileNO(value)) {
                            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                                mSharedPreferenceService.put(Variable.SETTING_USER_ID, value);
                            }
                            Util.hideSoftInput(contribute_edit_content);
                            hasVerifyCode();
                            // The flag is set right after hasVerifyCode starts; that request is
                            // asynchronous, so its callbacks still see the flag as true.
                            isUploading = true;
                        } else {
                            showToast(getResources().getString(R.string.input_right_mobile), 0);
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                        // Prefill prefers the account mobile, then the number stored earlier for
                        // this user id, and moves the cursor to the end.
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
                            editText.setText(Variable.SETTING_USER_MOBILE);
                            editText.setSelection(Variable.SETTING_USER_MOBILE.length());
                        } else if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                            String number = mSharedPreferenceService.get(Variable.SETTING_USER_ID, "");
                            if (!TextUtils.isEmpty(number)) {
                                editText.setText(number);
                                editText.setSelection(number.length());
                            }
                        }

                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                        Util.hideSoftInput(editText);
                    }
                });
    }

    /**
     * 验证手机号码
     */
    protected boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return CheckUtil.checkPHONE(mobiles);
    }

    /**
     * Builds the multipart map: the clip under videofile, each photo under photos[i] using its
     * Bimp.drr index, then the text fields. Photos with empty paths are skipped, which leaves a
     * gap in the indexes.
     */
    private void upLoadData() {
        currentCount = 0;
        HashMap<String, Object> alldrr = new HashMap<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            alldrr.put("videofile", new File(videoUrl));
        }
        for (int i = 0; i < Bimp.drr.size(); i++) {
            String path = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(path))
                alldrr.put("photos[" + i + "]", new File(Bimp.drr.get(i)));
        }
        // Audio is sent under the same videofile key as video.
        if (!TextUtils.isEmpty(audioUrl)) {
            alldrr.put("videofile", new File(audioUrl));
        }
        String url = ConfigureUtils.getUrl(api_data, "contribute");
        alldrr.put("content", contribute_edit_content.getText().toString().trim());
        alldrr.put("sort_id", TextUtils.isEmpty(sortId) ? "0" : sortId);
        alldrr.put("tel", TextUtils.isEmpty(tel) ? "" : tel);
        alldrr.put("baidu_latitude", latitude);
        alldrr.put("baidu_longitude", longitude);
        alldrr.put("session_id", session_id);
        alldrr.put("verify_code", verifyCode);
        alldrr.put("nick_name", Variable.SETTING_USER_NAME);
        // The address string is sent only when a location is attached; the coordinates are sent
        // either way, even when empty.
        if (location_is_add) {
            alldrr.put("addr", Variable.LOCATION_ADDRESS);
        }
        mDataRequestUtil.postWithProgress(url, Integer.MAX_VALUE, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // An array reply counts as success when msg equals the server's success text or an
                // id is present, and the copywriting_credit text goes to handleSuccess. Otherwise
                // the generic failure text is shown through code 3.
                try {
                    if (!TextUtils.isEmpty(result) && result.contains("[{")) {
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String id = JsonUtil.parseJsonBykey(jsonObject, "id");
                        String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
                        String copyWritingCredit = JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit");
                        // 服务器返回提交成功
                        if (msg.equals("提交成功")) {
                            Message message = new Message();
                            message.obj = copyWritingCredit;
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            if (!TextUtils.isEmpty(id)) {
                                Message message = new Message();
                                message.obj = copyWritingCredit;
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = getString(R.string.upload_fail);
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        }
                    } else if (!TextUtils.isEmpty(result) && result.contains("ErrorCode") && result.contains("ErrorText")) {
                        JSONObject jsonObject = new JSONObject(result);

                        String ErrorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                        String ErrorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                        Message message = new Message();

                        if (TextUtils.isEmpty(ErrorText) || ErrorText.equalsIgnoreCase("null") || ErrorText.equals("\"\"")) {
                            if (TextUtils.isEmpty(ErrorCode) || ErrorCode.equalsIgnoreCase("null") || ErrorCode.equals("\"\"")) {
                                message.obj = getString(R.string.upload_fail);
                            } else {
                                message.obj = ErrorCode;
                            }
                        } else {
                            message.obj = ErrorText;
                        }

                        message.what = 3;
                        handler.sendMessage(message);

                    } else if (!TextUtils.isEmpty(result) && result.contains("msg")) {
                        JSONObject jsonObject = new JSONObject(result);
                        String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
                        if (msg.equals("提交成功")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            Message message = new Message();
                            message.obj = getString(R.string.upload_fail);
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.obj = getString(R.string.upload_fail);
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = getString(R.string.upload_fail);
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            // Transport errors also go through code 3, so the user sees the failure text and can
            // try again.
            @Override
            public void errorResponse(String error) {
                Message message = new Message();
                message.obj = getString(R.string.upload_fail);
                message.what = 3;
                handler.sendMessage(message);
            }
        }, new HGLNet.ProgressResponseListener() {

            // Each progress callback becomes a code 2 message so that the action bar is updated
            // from the handler.
            @Override
            public void progressResponse(int progress) {
                // 设置进度条
                Message msg = new Message();
                int pro = progress;
                msg.what = 2;
                msg.arg1 = pro;
                handler.sendMessage(msg);
            }
        }, alldrr);
    }

    /**
     * Drops everything up to and including the first comma, such as a data-URL prefix, then
     * Base64-decodes the rest; with no comma, indexOf gives -1 and the whole string is decoded.
     * Null or empty input returns null.
     */
    private Bitmap StringToBitmap(String str) {
        if (str != null && str.length() > 0) {
            str = str.substring(str.indexOf(",") + 1);
            return ConvertUtils.bytes2Bitmap(Base64.decode(str, Base64.DEFAULT));
        } else {
            return null;
        }
    }


    /**
     * Grid of attachments: photos first in Bimp.drr order, then the media cell.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Bimp.drr.size() + videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Posted to the main-thread handler so that callbacks from recorders and pickers can
         * refresh the grid.
         */
        public void update() {
            Util.getHandler(mContext).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public class ViewHolder {
            private ImageView image;
            private ImageView imgDel;
            private ImageView video_image_play;
        }

        /**
         * Each cell is forced to picWidth square. Positions below Bimp.drr.size() load a photo
         * from its file path, and the position right after them shows the media thumbnail.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute15_edit_pic_grid_item, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.contribute_edit_pic);
                holder.imgDel = convertView.findViewById(R.id.contribute_pic_del);
                holder.video_image_play = convertView.findViewById(R.id.contribute_list_vimg_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.image.getLayoutParams() != null) {
                holder.image.getLayoutParams().width = picWidth;
                holder.image.getLayoutParams().height = picWidth;
            }
            if (position == Bimp.drr.size()) {
                //显示视频图片
                if (currentVideoType == 0) {
                    holder.video_image_play.setVisibility(View.VISIBLE);
                } else if (currentVideoType == 1) {
                    holder.video_image_play.setVisibility(View.GONE);
                }
                holder.image.setImageBitmap(videoList.get(0));
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.video_image_play.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
            }
            // Deleting the media cell clears both clip URLs, the media type and CameraConfig's
            // container, so another clip can be added. Deleting a photo removes its path from the
            // shared list, and both cases recount to resize the text box.
            holder.imgDel.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    if (isUploading) {
                        showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                        return;
                    }
                    if (videoList != null && position >= Bimp.drr.size()) {
                        videoList.remove(position - Bimp.drr.size());
                        currentVideoType = -1;
                        audioUrl = "";
                        videoUrl = "";
                        gridViewAdapter.update();
                        CameraConfig.cleanContainer();
                    } else {
                        Bimp.drr.remove(position);
                        notifyDataSetChanged();
                    }
                    CheckCurrentCount();
                }
            });
            return convertView;
        }
    }

    /**
     * Cancelled or failed pickers are ignored. Results are sorted by UploadActionUtil into the
     * video, audio and image callbacks below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored.
        if (RESULT_OK == resultCode) {
            uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {

                @Override
                public void onSaveVideoResult(String path, Bitmap bitmap, Boolean isFromCameta) {
                    // The path is set before tip() so the size check can read it, and it is
                    // cleared again if the file is too large.
                    videoUrl = path;
                    if (tip()) {
                        videoUrl = "";
                        return;
                    }
                    if (bitmap != null)
                        videoList.add(bitmap);
                    currentVideoType = 0;
                    gridViewAdapter.update();
                    contribute_edit_record_img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSaveRecordResult(String path, Bitmap bitmap) {
                    // Unlike the recorder dialog path, this callback does not refresh the grid or
                    // the count; onResume's delayed refresh shows the new cell.
                    audioUrl = path;
                    contribute_edit_record_img.setVisibility(View.VISIBLE);
                    Bitmap audio_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
                    currentVideoType = 1;
                    videoList.add(audio_bitmap);
                }

                @Override
                public void onSaveImageResult(String path, Bitmap bitmap, Boolean isFromSelect) {
                    // Only images not flagged isFromSelect are appended to the shared path list
                    // here.
                    if (!isFromSelect) {
                        Bimp.drr.add(path);//存储本地图片路径
                        gridViewAdapter.update();
                    }
                }
            });
        }
    }


    /**
     * Shrinks the text size one pixel at a time until the measured width fits textWidth, then
     * applies it in pixels. Example: starting from 30, text that measures 240 in a 200-wide cell
     * keeps shrinking until it measures 200 or less. A zero or negative width or size leaves the
     * view unchanged.
     */
    private void refitText(TextView textView, String textStr, int textWidth, float defaultTextSize) {
        if (textWidth <= 0 || defaultTextSize <= 0) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.set(textView.getPaint());
        mPaint.setTextSize(defaultTextSize);
        float[] measuredWidth = new float[textStr.length()];
        Rect rect = new Rect();
        mPaint.getTextBounds(textStr, 0, textStr.length(), rect);
        int textHeight = rect.width();
        while (textHeight > textWidth) {
            defaultTextSize--;
            mPaint.setTextSize(defaultTextSize);
            textHeight = (int) mPaint.measureText(textStr);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    }

    /**
     * Offers two routes: a picker intent started for a result, or the in-app camera launched with
     * video_max_time as its limit and this screen's name as its source.
     */
    public void loadVideo() {
        uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {

            @Override
            public void onUploadAction(String label, Intent intent, int requestCode, Boolean isFromCameta) {
                startActivityForResult(intent, requestCode);
            }
        }, new UploadActionUtil.VideoUploadListener() {

            @Override
            public void videoUpload() {
                // 去摄像
                Go2Util.goCamera(mContext, sign, 0, video_max_time, 0, false, true, false, 1, false, "ModContributeStyle15Edit", true, true, true);
            }
        });
    }

    /**
     * If config[0].is_verifycode is "1", the captcha image and session_id are stored and the
     * captcha dialog opens; any other value uploads straight away. A request error also uploads,
     * with no captcha, while a malformed reply clears the uploading flag and shows the failure
     * toast.
     */
    private void hasVerifyCode() {
        String url = ConfigureUtils.getUrl(api_data, "contribute_verifycode");
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray configArray = jsonObject.optJSONArray("config");
                    String is_verifycode = "";
                    if (null != configArray && configArray.length() > 0) {
                        is_verifycode = configArray.optJSONObject(0).optString("is_verifycode");
                    }
                    if ("1".equals(is_verifycode)) {/*需要验证码的时候*/
                        JSONArray codeArray = jsonObject.optJSONArray("code");
                        if (null != codeArray && codeArray.length() > 0) {
                            verifyCode = codeArray.optJSONObject(0).optString("img");
                            session_id = codeArray.optJSONObject(0).optString("session_id");
                        }
                        showVerifyDialog();
                    } else {
                        upLoadData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isUploading = false;
                    showToast(R.string.upload_fail, 101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                upLoadData();
            }
        }, null);
    }

    /**
     * Shows the captcha image decoded from verifyCode. Confirm needs non-empty input, stores it in
     * verifyCode and starts the upload; cancel clears the uploading flag so the user can submit
     * again.
     */
    private void showVerifyDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contribute15_verify_dialog, null);
        contribute_verify_et = view.findViewById(R.id.contribute_verify_et);
        ImageView verify_iv = view.findViewById(R.id.contribute1_verify_iv);
        Bitmap bitmap = StringToBitmap(verifyCode);
        verify_iv.setImageBitmap(bitmap);
        HGDialog.showCustomDialog(mContext, view, new OnCustomDialogBindListener() {
            @Override
            public void onBind(final CustomDialog dialog, View view) {
                view.findViewById(R.id.contribute_verify_confirm_bt).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {

                        verifyCode = contribute_verify_et.getText().toString();
                        if (verifyCode != null && verifyCode.length() > 0) {
                            dialog.doDismiss();
                            upLoadData();
                        } else {
                            showToast(ResourceUtils.getString(R.string.contribute15_verify_empty));
                        }

                    }
                });
                view.findViewById(R.id.contribute_verify_cancle_bt).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        isUploading = false;
                        dialog.doDismiss();
                    }
                });
            }

        });
    }



    /**
     * Tag grid adapter for the popup; selectedId drives the highlighted cell.
     */
    private class SelectAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

        private String selectedId;
        private int textNormalColor;
        private int bgNormalColor;

        public SelectAdapter(Context context) {
            super(context);
            textNormalColor = ContextCompat.getColor(context, R.color.contribute15_publish_tag_text_normal);
            bgNormalColor = ContextCompat.getColor(context, R.color.contribute15_publish_tag_bg_normal);
        }


        /**
         * Used by initPopWindows to mark the starting tag and redraw the grid.
         */
        public void setSelectedItem(String id) {
            selectedId = id;
            notifyDataSetChanged();
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.contribute15_edit_pop_item, null);
            return new RVBaseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            super.onBindViewHolder(holder, position, isItem);
            final ContributeTagBean bean = (ContributeTagBean) items.get(position);
            TextView name_tv = (TextView) holder.retrieveView(R.id.contribute_edit_pop_item_name);
            if (name_tv.getLayoutParams() != null) {
                name_tv.getLayoutParams().width = (Variable.WIDTH - Util.dip2px(50)) / 4;
            }
            name_tv.setText(bean.getName());
            refitText(name_tv, bean.getName(), (Variable.WIDTH - Util.dip2px(50)) / 4, 30);
            name_tv.setText(bean.getName());
            //控制选中和未选中样式
            if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(bean.getDataId(), selectedId)) {
                name_tv.setTextColor(btnColor);
                ThemeUtil.setStrokeBg(name_tv, btnColor, SizeUtils.dp2px(16));
            } else {
                name_tv.setTextColor(textNormalColor);
                ThemeUtil.setStrokeBg(name_tv, bgNormalColor, SizeUtils.dp2px(16));
            }
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    selectedId = bean.getDataId();
                    if (moreOperatePop != null && moreOperatePop.isShowing()) {
                        moreOperatePop.dismiss();
                    }
                    tagBean = bean;
                    if (tagBean != null) {
                        sortId = tagBean.getDataId();
                        is_file = tagBean.getIs_file();
                        wordNum = ConvertUtils.toInt(tagBean.getWord_num());
                    }
                    updateViewByTag(tagBean);
                    notifyDataSetChanged();
                }
            });
        }

    }
    /**
     * Tag id passed in by the launching bundle, used only to preselect a tag in initPopWindows.
     */
    private String sort_Id;


    /**
     * Caches the raw tag response against its URL via Util.save, then parses it and builds the
     * popup when at least one tag comes back. Parse errors are only logged, so the popup stays
     * unbuilt and the tag title does nothing.
     */
    private void getTagFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
        // 获取爆料标签分类
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            Util.save(fdb, DBAppBean.class, result, url);
                            try {
                                tagList = ContributeJsonUtil.getSubmitTag(result);
                                if (tagList != null && tagList.size() > 0) {
                                    initPopWindows();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The error toast tells a server or connection error apart from having no
                        // network.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        } else {
                            showToast(R.string.no_connection, 100);
                        }
                    }
                });
    }

    /**
     * Adds the module sign, operation type, tag name and address text to the app-info map from
     * NewsReportDataUtil for the submit click report.
     */
    private HashMap<String, Object> getContributeClickDataParams(Context context, String sign, EventTrackNameUtil.EventTrackOpType op_type, String data_title, String op_value) {
        HashMap<String, Object> hashMap = NewsReportDataUtil.getAppInfos(context);
        hashMap.put("data_module_sign", sign);
        hashMap.put("op_type", String.valueOf(op_type));
        hashMap.put("data_title", data_title);
        hashMap.put("address", op_value);
        return hashMap;
    }
}
