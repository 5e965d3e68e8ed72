/*
 * Builds and submits a new post to a fan group, made of text, an optional location, and either up
 * to nine images or one video or audio attachment. On creation it fetches recommended groups for a
 * picker dialog, and the chosen group comes back through the event bus as a select_group event.
 * Attachment picks run through UploadActionUtil and onActivityResult. Image paths land in the
 * shared static Bimp.drr list, and video or audio tiles go into videoList. Submitting first calls
 * create_post with the text, then update_post with the files under the returned post id, then
 * focus_section to join the group. The static Bimp and CameraConfig containers are cleared on back
 * and on destroy, and isUploading blocks overlapping requests.
 */
package com.zenbefen.android.factory;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.SocialCommunityUploadAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.bean.SocialCommunityFoundBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.SocialCommunityJsonUtil;
import com.zenbefen.android.factory.util.SocialCommunityStatisticsUtil;
import com.zenbefen.android.factory.util.SocialCommunityViewUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ModSocialCommunitySelectFansGroupDialog;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members that it does not declare and so inherits from BaseSimpleActivity or its ancestors:
 * mContext, mDataRequestUtil, api_data, module_data, actionBar, sign and mHandler.
 */
public class ModSocialCommunityStyle1ForumActivity extends BaseSimpleActivity {
    private static final String TAG = "ModSocialCommunityStyle1ForumActivity";
    private ImageView backBtn;
    private LinearLayout uploadPic;
    private UploadActionUtil uploadUtil;

    /**
     * Holds the tile bitmaps for a video or audio attachment. While it is non-empty,
     * uploadPicClick refuses to add images, so images and video never mix in one post.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    private PopupWindow mediaTypePopupWindow;
    private ValueAnimator mediaTypeAnimator;
    private RelativeLayout mediaTypeContainer;
    private RelativeLayout forum_upload_layout;

    /**
     * Only onActivityResult writes this field, and it mirrors each value to the adapter through
     * setCurrentVideoType.
     */
    private int currentVideoType = -1; // 0：视频,1：音频,-1 全为图片

    private EditText contribute_edit_content;
    private RelativeLayout location_layout;
    private TextView location_content, forum_bottom_hint;
    /**
     * Becomes true only when a location fix returns a non-empty Variable.LOCATION_ADDRESS. When
     * true, the address goes into create_post and a tap on the location row offers removal instead
     * of a new fetch.
     */
    protected boolean location_is_add = false; //是否添加了位置信息

    /**
     * Filled from CameraConfig.video_url in onNewIntent or from the picker in onSaveVideoResult.
     * It is sent as the single entry of videofiles, and while it is non-empty another video or
     * audio pick is refused.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * Set to true on submit and again in updateForum. It is cleared by the create_post callbacks,
     * by the update_post error callback and by handler messages 0, 1 and 3.
     */
    protected boolean isUploading = false;//控制是否在上传中
    /**
     * Reset to 0 at the start of each upload and at each handler outcome. handleProgress sets it
     * from msg.arg1 and pushes it to the action bar progress.
     */
    private int currentCount = 0; //进度条

    private SocialCommunityUploadAdapter gridViewAdapter;//图片视频信息适配器
    private SmartRecyclerViewLayout sRecyclerView;

    /**
     * Side length of one square attachment tile, computed once in assignViews. It is also the step
     * used to shift the add button past the tiles.
     */
    private int recycleViewHeight;
    private Button submitButton;
    private int submitColorNor;
    private UpLoadHandler handler;
    /**
     * Recomputed by CheckCurrentCount. It decides whether the tile row is visible and is sent as
     * complete_status, 1 with attachments and 0 without.
     */
    private boolean isHaveAttachment = false;
    private Drawable submitBg;
    private String defaultHintText = "";
    private int wordNum;
    protected String fileDir;
    protected File dir;
    protected View mContentView;
    /**
     * Filled by parseJson from the recommended_fan_group response. Each entry supplies one fans
     * group bean to the picker dialog.
     */
    protected ArrayList<SocialCommunityFoundBean> foundBeanArrayList = null;
    /**
     * Set only by a select_group event. While it is null, onSubmitAction stops with a select-group
     * hint.
     */
    private SocialCommunityFansGroupBean fansGroupBean = null;
    /**
     * Passed once to the UploadActionUtil constructor and never changed in this class.
     */
    private boolean isSelectOrgPhoto = false;

    private boolean isNoFirst;
    private String admissionProtocolContent;
    private String admissionProtocolTitle;
    private boolean showReportingProtocol;

    /**
     * Set to 3 * 60 = 180 in getModuleData and passed to Go2Util.goCamera.
     */
    private int video_max_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in mContentView because later lookups, including the one in
        // the asynchronous parseJson callback, search through it.
        mContentView = LayoutInflater.from(this).inflate(R.layout.social_community_style1_forum_activity, null);
        setContentView(mContentView);
        initActionBarProgressBar();
        // initData builds uploadUtil, which must exist before any pick can happen. Its request is
        // asynchronous, so parseJson runs after setContentView and can find the group selector.
        initData();
        initViews();
        // Registration lets onEventMainThread receive the select_group, upload and upload_delete
        // events. onDestroy undoes it.
        EventUtil.getInstance().register(this);
        handler = new UpLoadHandler(this);
        // Reports a page-enter event for the post screen.
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, EventTrackNameUtil.EventTrackPageTag.post, EventTrackNameUtil.EventTrackOpType.enter, ""));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is brought back with a new intent, it reads the video path kept in the
        // static CameraConfig.video_url.
        videoUrl = CameraConfig.video_url;
        // tip() returns false as written, so the path is always kept here.
        if (tip()) {
            videoUrl = "";
            return;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // The thumbnail is built 200 ms later on mHandler and is added only when the path is
            // non-empty.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Takes a MINI_KIND frame and then crops it to 200x200. OPTIONS_RECYCLE_INPUT
                    // lets the intermediate frame be recycled.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);

                    Bitmap mVideoCover = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    // If no frame could be produced, a solid black 200x200 RGB_565 bitmap is drawn
                    // and added, so the attachment still shows a tile.
                    if (mVideoCover != null) {
                        videoList.add(mVideoCover);
                    } else {
                        ColorDrawable black = new ColorDrawable(Color.parseColor("#000000"));
                        Bitmap mVideoCover2 = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
                        black.draw(new Canvas(mVideoCover2));
                        videoList.add(mVideoCover2);
                    }

                    // Refreshes isHaveAttachment before the adapter redraws the row.
                    CheckCurrentCount();
                    gridViewAdapter.notifyDataSetChanged();
                }
            }, 200);

        }

    }


    private void initData() {
        // Nine is the image limit, matching the size check in uploadPicClick.
        uploadUtil = new UploadActionUtil(mContext, 9, isSelectOrgPhoto);
        HashMap<String, Object> params = new HashMap<>();
        String url = ConfigureUtils.getUrl(api_data, "recommended_fan_group");
        LogUtil.i(TAG, "DATA_URL:" + url);
        // Posts with an empty parameter map. Errors are only logged, so if the request fails the
        // group selector never gets a click handler.
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.i(TAG, "successResponse:" + response);
                        parseJson(response);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        LogUtil.i(TAG, "errorResponse:" + error);
                    }
                }, params
        );
    }

    private void parseJson(String responseJson) {
        // Replaces any earlier list with the newly parsed groups.
        foundBeanArrayList = SocialCommunityJsonUtil.getFoundData(responseJson);
        ArrayList<SocialCommunityFansGroupBean> fansGroupBeanArrayList = new ArrayList<>();
        // Collects each found entry's fans group bean in response order. This is the list the
        // dialog shows.
        for (int i = 0; i < foundBeanArrayList.size(); i++) {
            fansGroupBeanArrayList.add(foundBeanArrayList.get(i).getFansGroupBean());
        }
        RelativeLayout selectFansGroup = mContentView.findViewById(R.id.forum_select_group_layout);
        // The click handler is attached only here, after the group data has arrived, so a tap on
        // the selector does nothing until then.
        selectFansGroup.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A new dialog is created on every tap, with no background dim. Its data is set
                // after show(). onEventMainThread accepts a chosen group under the select_group
                // action.
                ModSocialCommunitySelectFansGroupDialog dialog = new ModSocialCommunitySelectFansGroupDialog(mContext, R.layout.social_community_forum_fans_group_dialog, false);
                dialog.getWindow().setDimAmount(0.0f);
                dialog.show();
                dialog.setData(fansGroupBeanArrayList);
            }
        });
    }

    private void assignViews() {
        mediaTypeContainer = (RelativeLayout) findViewById(R.id.forum_upload_menu);
        contribute_edit_content = (EditText) mContentView.findViewById(R.id.forum_input_hint_edittext);
        sRecyclerView = mContentView.findViewById(R.id.social_forum_upload_recyclerview);
        ViewGroup.LayoutParams lp = sRecyclerView.getLayoutParams();
        // Fits four square tiles across the screen width, after 15dp side margins and three 8dp
        // gaps. Example at 3x density with width 1080: (1080 - 45 * 2 - 24 * 3) / 4 = 918 / 4 =
        // 229 px by integer division. The row height is set to this value.
        recycleViewHeight = (Variable.WIDTH - Util.dip2px(15) * 2 - Util.dip2px(8) * 3) / 4;
        lp.height = recycleViewHeight;
        sRecyclerView.setLayoutParams(lp);
        uploadPic = (LinearLayout) mContentView.findViewById(R.id.forum_photo_layout);
        location_layout = (RelativeLayout) mContentView.findViewById(R.id.forum_location_layout);
        location_content = (TextView) mContentView.findViewById(R.id.forum_loaction_hint);
        forum_upload_layout = (RelativeLayout) mContentView.findViewById(R.id.forum_upload_layout);
        forum_bottom_hint = (TextView) mContentView.findViewById(R.id.forum_bottom_hint);
        // The bottom notice text comes from module config key attrs/disclaimer_info, and is empty
        // when that key is absent.
        String warmingText = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer_info", "");
        forum_bottom_hint.setText(warmingText);


    }

    /**
     * 图片视频上传列表
     */
    private void initUploadRecyclerView() {
        // Tile width and height are both recycleViewHeight, so the tiles are square.
        gridViewAdapter = new SocialCommunityUploadAdapter(this, recycleViewHeight, recycleViewHeight);
        // The adapter is given videoList here. onSaveVideoResult hands it over again after adding
        // a cover.
        gridViewAdapter.setVideoList(videoList);
        sRecyclerView.setAdapter(gridViewAdapter);
        sRecyclerView.showData(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Spacing between tiles, placed horizontally by the layout manager set on the next line.
        sRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(8));
        sRecyclerView.setLayoutManager(linearLayoutManager);


    }


    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Overrides whatever the base class loaded and fixes the camera limit at 180.
        video_max_time = 3 * 60;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden because the layout supplies its own back and submit buttons.
        // actionBar is still used later to show upload progress.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initBackButton() {
        backBtn = (ImageView) mContentView.findViewById(R.id.forum_back_btn);
        backBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "forum back");
                // Clears the shared image and camera containers before leaving, so their contents
                // are not carried into the next post.
                clearCurrentPics();
                finish();
            }
        });
        // Raised above sibling views so that overlapping views do not take its taps.
        backBtn.bringToFront();
        // Grows the button's touch area by 50 on each side through a touch delegate.
        SocialCommunityViewUtil.expandViewTouchDelegate(backBtn, 50, 50, 50, 50);

    }

    private void initViews() {
        // Must run first because every later step reads the view fields it assigns.
        assignViews();
        initBackButton();
        initSubmit();
        getProtocolContent();
        // Ensures the storage directory exists. The result of mkdirs is not checked.
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(this.fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Needs recycleViewHeight, which assignViews computes.
        initUploadRecyclerView();
        setListener();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        LogUtil.i(TAG, "onEventMainThread:");
        if (eventBean != null) {
            // Dispatches on the action string. Unknown actions and a null event are ignored.
            String action = NewsReportUtil.toString(eventBean.action);
            LogUtil.i(TAG, "onEventMainThread:" + action);
            if (action.equals("select_group")) {
                Object fansGroupBean = eventBean.object;
                // Payloads that are not a SocialCommunityFansGroupBean are ignored, and the
                // current selection is kept.
                if (fansGroupBean instanceof SocialCommunityFansGroupBean) {
                    this.fansGroupBean = (SocialCommunityFansGroupBean) fansGroupBean;
                    switchGroup(this.fansGroupBean);
                }
            } else if (action.equals("upload")) {
                // An object of "pic" starts an image pick. Any other value starts the video path.
                if (NewsReportUtil.toString(eventBean.object).equals("pic")) {
                    uploadPicClick();
                } else {
                    uploadVedioClick();
                }
            } else if (action.equals("upload_delete")) {
                // Sent after a tile is removed, so the count and the add-button position are
                // rebuilt.
                checkImageListCount();
            }

        }
    }


    private void requestJoinGroup(String fansGroupId) {
        // An empty group id skips the request altogether.
        if (TextUtils.isEmpty(fansGroupId))
            return;
        HashMap<String, Object> params = new HashMap<>();
        String url = ConfigureUtils.getUrl(api_data, "focus_section");
        // The group id is sent under the key uorf_id.
        params.put("uorf_id", fansGroupId);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.i(TAG, "requestJoinGroup successResponse:" + response);
                        // Each branch only logs. Whether joining succeeds or fails, nothing is
                        // shown to the user.
                        if (response.contains("care")) { // true：加入成功
                            LogUtil.i(TAG, "success");
                            try {
                                JSONObject object = new JSONObject(response);
                                String group = JsonUtil.parseJsonBykey(object, "care");
                                LogUtil.i(TAG, "group: " + group);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                            LogUtil.i(TAG, "error");
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                String errorCode = JsonUtil.parseJsonBykey(responseObject, "ErrorCode");
                                // With ErrorCode "1", ErrorText is read as an object. If it is not
                                // an object, getJSONObject throws and the catch logs the
                                // exception.
                                if (errorCode.equals("1")) {
                                    JSONObject errorText = responseObject.getJSONObject("ErrorText");
                                    LogUtil.i(TAG, "errorText: " + NewsReportUtil.toString(errorText));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        LogUtil.i(TAG, "requestJoinGroup errorResponse:" + error);
                    }
                }, params
        );
    }

    private void switchGroup(SocialCommunityFansGroupBean fansGroupToSwitch) {
        RelativeLayout label = mContentView.findViewById(R.id.forum_select_group_layout1);
        RelativeLayout label2 = mContentView.findViewById(R.id.forum_select_group_layout2);
        TextView title = mContentView.findViewById(R.id.social_forum_group_label_title);
        // Only a non-empty name swaps the placeholder label for the selected-group label and
        // title.
        if (!"".equals(fansGroupToSwitch.getName())) {
            Util.setVisibility(label, View.INVISIBLE);
            Util.setVisibility(label2, View.VISIBLE);
            title.setText(fansGroupToSwitch.getName());
        }
        if (submitButton != null) {
            // The button label tells whether submitting will also join the group. After a
            // successful post, upLoadData requests the join in either case.
            if (fansGroupToSwitch.isJoined()) {
                submitButton.setText(Util.getString(R.string.social_community_submit));
            } else {
                submitButton.setText(Util.getString(R.string.social_community_submit_and_join));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh recount runs 300 ms after each resume, picking up any attachments added while
        // the screen was away.
        Handler mHandler = Util.getHandler(mContext);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkImageListCount();
            }
        }, 300);
    }

    /**
     * Total number of attachment tiles. checkImageListCount resets it and CheckCurrentCount
     * rebuilds it.
     */
    private int countnum = 0;

    private void checkImageListCount() {
        // Must be zeroed first, because CheckCurrentCount adds the video count onto whatever value
        // it holds.
        countnum = 0;
        CheckCurrentCount();
        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
            // With attachments, the row is shown and the add button is pushed right past the
            // tiles, inside the same area.
            if (isHaveAttachment) {
                Util.setVisibility(sRecyclerView, View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) uploadPic.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_LEFT, forum_upload_layout.getId());
                lp.addRule(RelativeLayout.ALIGN_TOP, sRecyclerView.getId());
                // The shift is capped at three tiles. Example with a 229 px tile and an 8dp gap of
                // 24 px: two items give (229 + 24) * 2 = 506 px, and five items are capped to 3,
                // giving 759 px, the fourth slot.
                int i = countnum;
                if (countnum >= 3) {
                    i = 3;
                }
                lp.setMargins((recycleViewHeight + Util.dip2px(8)) * i, 0, 0, 0);
                uploadPic.setLayoutParams(lp);
            } else {
                Util.setVisibility(sRecyclerView, View.INVISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) uploadPic.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_LEFT, forum_upload_layout.getId());
                lp.addRule(RelativeLayout.ALIGN_TOP, sRecyclerView.getId());
                lp.setMargins(0, 0, 0, 0);
                uploadPic.setLayoutParams(lp);
            }
        }
    }

    private void CheckCurrentCount() {
        // When there are no images, countnum keeps its previous value. Callers that want a true
        // total must reset it first, as checkImageListCount does.
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            countnum = Bimp.drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            countnum += videoList.size();
        }
        isHaveAttachment = countnum > 0;
    }

    private void uploadPicClick() {
        // The guards run in this order: an upload in progress, an existing video or audio, and
        // nine images already chosen. Each one shows its own toast.
        if (isUploading) {
            showToast(getResources()
                    .getString(R.string.comment_reply_uploading), 0);
            return;
        }
        if (videoList != null && videoList.size() > 0) {
            showToast(getResources()
                    .getString(R.string.social_community_upload_hint), 0);
            return;
        }

        if (Bimp.drr != null && Bimp.drr.size() >= 9) {
            showToast(getResources().getString(R.string.contribute_upload_tip), 0);
            return;
        }

        // Asks for camera permission with request code 0. A denial simply leaves the screen
        // unchanged.
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                    @Override
                    public void onUploadAction(String uuid, Intent intent,
                                               int requestCode, Boolean isCuted) {
                        // The picker result comes back through onActivityResult and
                        // uploadUtil.onUploadResult.
                        startActivityForResult(intent, requestCode);
                    }
                }, false);
            }

            @Override
            public void permissionsDenied() {

            }
        });


    }

    private void uploadVedioClick() {
        if (isUploading) {
            showToast(getResources()
                    .getString(R.string.comment_reply_uploading), 0);
            return;
        }
        // Any existing image blocks a video or audio pick, the mirror of the check in
        // uploadPicClick.
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            showToast(getResources()
                    .getString(R.string.social_community_upload_hint), 0);
            return;
        }

        // Only one video or audio is allowed. If either path is already set, a tip toast is shown
        // instead.
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {

            // Request code 18 asks for camera and audio permissions together before loadVideo
            // runs.
            requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsGranted() {
                    loadVideo();
                }

                @Override
                public void permissionsDenied() {

                }
            });

        } else {
            showToast(getResources().getString(R.string.comment_reply_tip), 0);
        }

    }

    private void selectMediaType() {
        // The menu popup and its listeners are built only once and then reused.
        if (mediaTypePopupWindow == null) {
            View root = getLayoutInflater().inflate(
                    R.layout.social_community_forum_upload_menu, null);
            TextView imgTv = (TextView) root.findViewById(R.id.tv_menuOne);
            TextView videoTv = (TextView) root.findViewById(R.id.tv_menuTwo);
            TextView cancelTv = (TextView) root.findViewById(R.id.tv_menuThree);

            // The constructor makes the popup focusable, but the later setFocusable(false) is the
            // setting that holds.
            mediaTypePopupWindow = new PopupWindow(root,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            mediaTypePopupWindow.setOutsideTouchable(true);
            mediaTypePopupWindow.setClippingEnabled(false);
            mediaTypePopupWindow.setFocusable(false);

            imgTv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    uploadPicClick();
                    // Each menu choice runs its action and then closes the menu.
                    mediaTypePopupWindow.dismiss();

                }
            });

            videoTv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    uploadVedioClick();
                    mediaTypePopupWindow.dismiss();
                }
            });

            cancelTv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    mediaTypePopupWindow.dismiss();
                }
            });

        }

        // A second tap while the menu is open closes it.
        if (mediaTypePopupWindow.isShowing()) {
            mediaTypePopupWindow.dismiss();
        } else {
            if (mediaTypeAnimator == null) {
                // Each time the menu opens, its content view grows from 0.1 to full scale over 200
                // ms. The animator is created once and restarted.
                mediaTypeAnimator = ValueAnimator.ofFloat(0.1f, 1f);
                mediaTypeAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(
                                    ValueAnimator animation) {
                                float curProgress = (Float) animation
                                        .getAnimatedValue();
                                mediaTypePopupWindow.getContentView()
                                        .setScaleX(curProgress);
                                mediaTypePopupWindow.getContentView()
                                        .setScaleY(curProgress);
                            }
                        });
                mediaTypeAnimator.setDuration(200);
            }

            mediaTypeAnimator.start();

            // Anchored to the window of mediaTypeContainer, centered at the bottom.
            mediaTypePopupWindow.showAtLocation(mediaTypeContainer,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void setListener() {
        // The add button opens the image/video/cancel menu rather than a picker.
        uploadPic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectMediaType();
            }
        });

        location_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onLocationAction();
            }
        });


        contribute_edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {

                    if (!s.toString().trim().equals("")) {

                    }
                } else {

                }
            }
        });
    }

    private void initSubmit() {
        submitButton = (Button) findViewById(R.id.forum_submit_btn);
        submitButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onSubmitAction();
            }
        });
    }

    private void getLocation() {
        // Does nothing once a location is attached. Removal goes through onLocationAction.
        if (location_is_add) {
            return;
        }
        // When offline, shows a toast and skips the location request.
        if (!Util.isConnected()) {
            showToast(getResources().getString(
                    R.string.no_connection), 0);
            return;
        }

        LocationUtil.getLocation(mContext, new CurrentLocationListener() {

            @Override
            public void onReceiveLocationFail() {
                // On failure, the label goes back to the add-location prompt.
                location_content.setText(Util.getString(R.string.social_community_add_location));
            }

            @Override
            public void onReceiveLocationSuccess(BDLocation location) {

                // Reads the shared Variable.LOCATION_ADDRESS instead of the BDLocation argument.
                // An empty address leaves the state unchanged.
                if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                    location_content.setText(Variable.LOCATION_ADDRESS);
                    location_is_add = true;
                }
            }
        });

    }

    private void onLocationAction() {
        if (location_is_add) {
            // With a location attached, a tap asks for confirmation. OK clears the flag and
            // restores the prompt text.
            MMAlert.showAlert(mContext, null, getResources().getString(R.string.delete_location), getResources().getString(R.string.app_tip), null,
                    null, new MMAlert.OnDialogClick() {

                        @Override
                        public void onOkListener(String content) {
                            location_is_add = false;
                            location_content.setText(Util.getString(R.string.social_community_add_location));
                        }

                        @Override
                        public void onCancelListener(EditText et) {

                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                    }, true);

        } else {
            getLocation();
        }
    }

    private void onSubmitAction() {
        // Checks run in order: a group must be chosen, the text must be non-empty, and no upload
        // may be running. Whitespace-only text passes, since TextUtils.isEmpty only checks length.
        if (fansGroupBean == null) {
            showToast(R.string.social_community_select_group_hint);
            return;
        }
        if (TextUtils.isEmpty(contribute_edit_content.getText().toString())) {
            showToast(R.string.social_community_content_hint);
            return;
        }

        if (isUploading) {
            showToast(
                    getResources().getString(R.string.social_community_reply_uploading),
                    0);
            return;
        }

        Util.hideSoftInput(contribute_edit_content);
        // The flag is set before the request, so a second tap during the request is refused.
        isUploading = true;
        upLoadData();
        // Reports the post action to statistics after the request has been started.
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, null, EventTrackNameUtil.EventTrackOpType.post_thread, ""));
    }

    private void upLoadData() {
        currentCount = 0;
        HashMap<String, Object> params = new HashMap<>();
        String url = ConfigureUtils.getUrl(api_data, "create_post");
        params.put("content", contribute_edit_content.getText().toString());
        // Reports whether attachments follow, 1 or 0, based on isHaveAttachment from the last
        // count.
        params.put("complete_status", isHaveAttachment ? 1 : 0);
        params.put("forum_id", fansGroupBean.getGroupId());
        // The address is the label text, sent only when a location was actually added. Otherwise
        // an empty string is sent.
        if (location_is_add) {
            params.put("address", location_content.getText().toString());
        } else {
            params.put("address", "");
        }
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.i(TAG, "successResponse:" + response);
                        // The flag is cleared on any reply, before the body is checked. An empty
                        // body ends the flow silently.
                        isUploading = false;
                        if (Util.isEmpty(response)) return;
                        // Success is signalled by ErrorCode "0", and the new post id is read from
                        // the ErrorText object.
                        if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                String errorCode = JsonUtil.parseJsonBykey(responseObject, "ErrorCode");
                                if (errorCode.equals("0")) {
                                    JSONObject errorText = responseObject.optJSONObject("ErrorText");
                                    if (errorText != null) {
                                        String postId = errorText.optString("post_id");
                                        LogUtil.i(TAG, "postId: " + postId);
                                        // Sends the attachments under the new id. The join request
                                        // on the next step runs whether or not a post id was
                                        // present.
                                        updateForum(postId);
                                    }
                                    requestJoinGroup(fansGroupBean.getGroupId());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        isUploading = false;
                        LogUtil.i(TAG, "errorResponse:" + error);
                    }
                }, params
        );
    }

    private void updateForum(String postId) {
        // Without a post id, nothing is sent.
        if (TextUtils.isEmpty(postId))
            return;
        isUploading = true;
        String url = ConfigureUtils.getUrl(api_data, "update_post");
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        List<File> photos = new ArrayList<>();
        // Image files come from the shared Bimp.drr paths, and empty entries are skipped.
        for (int i = 0; i < Bimp.drr.size(); i++) {
            String s = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(s)) {
                photos.add(new File(s));
            }
        }
        params.put("photos", photos);
        List<File> videos = new ArrayList<>();
        // At most one video file is sent, taken from videoUrl.
        if (!TextUtils.isEmpty(videoUrl)) {
            File videoFile = new File(videoUrl);
            videos.add(videoFile);
        }
        params.put("videofiles", videos);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.i(TAG, "update successResponse:" + response);
                        // Any reply containing the text status counts as success. Either way the
                        // screen closes.
                        if (Util.isEmpty(response) || !response.contains("status"))
                            showToast(R.string.social_community_post_failed);
                        else {
                            showToast(R.string.social_community_post_success);
                        }
                        finish();
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On a network error, the screen stays open with the flag cleared, so the
                        // user can submit again.
                        isUploading = false;
                        LogUtil.i(TAG, "errorResponse:" + error);
                    }
                }, params
        );
    }


    private void handleSuccess(Message msg) {
        // msg.obj, when present, is read as a credits string for the score animation.
        currentCount = 0;
        actionBar.hideProgress();
        if (msg.obj != null) {
            upLoadSuccessCallBack((String) msg.obj);
        }
        isUploading = false;
        // Asks the screen registered under sign to refresh its list, then closes this one.
        EventUtil.getInstance().post(sign, "refrshList", "success");
        finish();
    }

    private void handleFail() {
        currentCount = 0;
        // Hides the action bar progress with false and unlocks submitting, without closing the
        // screen.
        actionBar.hideProgress(false);
        isUploading = false;
    }

    private void handleProgress(Message msg) {
        // msg.arg1 carries the progress value shown in the action bar.
        currentCount = msg.arg1;
        actionBar.setProgress(currentCount);
    }

    private void handleError(Message msg) {
        currentCount = 0;
        if (msg.obj != null) {
            // msg.obj, when present, is the error text to show.
            showToast((String) msg.obj, 100);
        }
        actionBar.hideProgress(false);
        isUploading = false;
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed activity in memory.
     */
    private static class UpLoadHandler extends Handler {
        private final WeakReference<ModSocialCommunityStyle1ForumActivity> activityWeakReference;

        public UpLoadHandler(ModSocialCommunityStyle1ForumActivity mActivity) {
            activityWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (activityWeakReference.get() == null) {
                return;
            }
            ModSocialCommunityStyle1ForumActivity activity = activityWeakReference.get();
            // What codes: 0 success, 1 fail, 2 progress, 3 error. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    activity.handleSuccess(msg);
                    break;
                case 1:
                    activity.handleFail();
                    break;
                case 2:
                    activity.handleProgress(msg);
                    break;
                case 3:
                    activity.handleError(msg);
                    break;
            }
        }


    }

    protected void upLoadSuccessCallBack(String credits) {
        // The score animation runs only for a meaningful credit value. For example, "5" shows it,
        // while "", "false" and "0" do not.
        if (!Util.isEmpty(credits) && !TextUtils.equals("false", credits) && !TextUtils.equals("0", credits)) {
            ShareCallBack.showScoreAnimofCenterText(mContext, credits, "", 0, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static containers so the next compose screen starts empty.
        clearCurrentPics();
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the shared containers before leaving through goBackFI_SR.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        // Every key event is reported as handled, so default handling does not run for any key.
        return true;

    }

    /**
     * 清空中间暂存图片音频
     */
    public void clearCurrentPics() {
        // Bimp and CameraConfig are static containers shared with other screens, so they are
        // emptied here.
        Bimp.clearContainer();
        CameraConfig.cleanContainer();
        Util.hideSoftInput(contribute_edit_content);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (RESULT_OK == resultCode) {
            // uploadUtil interprets the result and calls exactly the callback that matches the
            // media type.
            uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveVideoResult(String url, Bitmap mVideoCover, Boolean isCamera) {
                    videoUrl = url;
                    // tip() returns false as written, so the new video path is always kept.
                    if (tip()) {
                        videoUrl = "";
                        return;
                    }

                    // A null cover leaves videoUrl set but adds no tile.
                    if (mVideoCover != null) {
                        videoList.add(mVideoCover);
                    }
                    currentVideoType = 0;
                    gridViewAdapter.setCurrentVideoType(0);
                    gridViewAdapter.setVideoList(videoList);
                    gridViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSaveRecordResult(String url, Bitmap audioCover) {
                    // Audio gets the fixed audio_2x drawable as its tile. The adapter is not
                    // notified here, but the delayed recount in onResume redraws the row.
                    audioUrl = url;
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.audio_2x);
                    currentVideoType = 1;
                    gridViewAdapter.setCurrentVideoType(1);
                    videoList.add(bitmap);
                }

                @Override
                public void onSaveImageResult(String url, Bitmap scaleBitmap, Boolean isFromSelect) {
                    // Only images that do not come from the select flow are added to Bimp.drr
                    // here.
                    if (!isFromSelect) {
                        Bimp.drr.add(url);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void loadVideo() {
        // uploadUtil either returns an intent to launch for a result, or calls videoUpload to open
        // the in-app camera with video_max_time through Go2Util.goCamera.
        uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
            @Override
            public void onUploadAction(String uuid, Intent intent,
                                       int requestCode, Boolean isCuted) {
                startActivityForResult(intent, requestCode);
            }
        }, new UploadActionUtil.VideoUploadListener() {
            @Override
            public void videoUpload() {
                Go2Util.goCamera(mContext, sign, 0, video_max_time,
                        0, false,
                        true, false, 1,
                        false, "ModSocialCommunityStyle1Forum", true, true, true);
            }
        });
    }


    /**
     * Always returns false, so the checks in onNewIntent and onSaveVideoResult never clear the
     * video path.
     */
    private boolean tip() {
        return false;
    }

    private void getProtocolContent() {

    }
}
