/*
 * Runs the report editing screen: the user writes text, adds pictures and one video or audio clip
 * through the add buttons, can attach a location, and submits everything to SpotUploadService.
 * Pictures live in the shared static list Bimp.drr and media entries in videoList. The grid
 * adapter shows both, pictures first, with media after the last picture. onCreate fills that state
 * from an existing SpotBean in edit mode or from draft extras otherwise. The send menu runs
 * onSubmitAction and then sendData, which starts the service. Upload progress and the outcome come
 * back as a local broadcast that SpotReportReceiver applies to the action bar and the isUploading
 * flag.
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
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.service.SpotUploadService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ImageCaptureUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻中心爆料编辑界面
 * 
 */
public class SpotReportStyle14Activity extends BaseSimpleActivity {

	private RelativeLayout	location_rl;
	private LinearLayout report_edit_pic_layout;
	private LinearLayout	choose_type;
	private ImageView		report_edit_camera_img;
	private ImageView		report_edit_video_img;
	private ImageView		report_edit_audio_img;
	private LinearLayout report_edit_location_layout;
	private ImageView report_edit_location_img;
	private TextView report_edit_location_btn;
	private NoScrollGridView noScrollgridview;
	/**
	 * Request codes for the camera intents started from this screen; onActivityResult switches on
	 * them.
	 */
	private static final int IMAGE_CAPTURE_CODE = 11;
	private static final int VIDEO_CAPTURE_CODE = 12;
	private static final int IMAGE_CODE = 21;
	private static final int VIDEO_CODE = 22;
	/**
	 * Menu id of the send item; initActionBar registers the item under it and onMenuClick
	 * dispatches on it.
	 */
	public final int POST_SEND = 8;
	private LinearLayout report_edit_record_ll;
	private RecordImageView	report_edit_record_btn;
	/**
	 * Directory where doPathToThumbMedia writes generated video thumbnails; computed once, when
	 * the class is first loaded.
	 */
	private static String mVideoImageFilePath = Environment.getExternalStorageDirectory().getPath() + "/VideoImage";
	private EditText report_edit_content_et;
	private GridViewAdapter gridViewAdapter;
	private String content;
	private String topic_title;
	private String topic_tid;
	private String topic_prefx;
	private String t_title;
	private String imgUrl;
	/**
	 * Key of the draft row this screen was opened from; after a successful upload the receiver
	 * deletes the row matching it.
	 */
	private String timestap;// 本地时间戳
	/**
	 * Set just before the camera intent starts and read back when the IMAGE_CAPTURE_CODE result
	 * arrives.
	 */
	private static String imgPath;
	private Thread saveBitmapThread;
	protected String fileDir;
	private TextView sendTV;
	private List<MediaEntity> phxResults = new ArrayList<>();
	private boolean isEditMode = false;
	private SpotBean oldSpot; 
	private File dir;
	/**
	 * Side length of each square grid tile, for four columns. For example, with a width of 1080 px
	 * and dip2px(40) giving 120, the result is (1080 - 120) / 4 = 240 px.
	 */
	private int picWidth;
	/**
	 * Maps each already published material to its attachment id: pictures and video by URL, audio
	 * by the literal key "audio". It is built only in dataToEdit and read by sendData in edit
	 * mode.
	 */
	private HashMap<String, String> aidMap;
	private String videoUrl = "";
	private String audioUrl = "";
	private String duration;
	/**
	 * -1 when there is no media, 0 for video and 1 for audio; getView shows the play button only
	 * for 0.
	 */
	private int currentVideoType = -1;
	private String savaType = "";
	/**
	 * Media entries shown after the pictures; while it is non-empty, hasMaterial blocks adding
	 * more media.
	 */
	private ArrayList<String> videoList = new ArrayList<String>();
	/**
	 * One bitmap shared by the media tile; setIndexPic uses it for any local media path.
	 */
	private Bitmap videoThumb;
	private String video_file;
	/**
	 * Pictures plus media entries, recomputed by CheckCurrentCount and read by
	 * setRealContentHeight.
	 */
	private int currentCount = 0;
	private boolean showPicButton;
	private boolean showVideoButton;
	private boolean showAudioButton;
	private String isNeedPhoneNum;
	/**
	 * Usable screen height below the status bar and action bar, the base that setRealContentHeight
	 * subtracts from.
	 */
	private int real_height = 0;
	private int real_content_height;
	private String thumbUri;
	/**
	 * Suppresses the progress dialog for the automatic location request made from onCreate; the
	 * first location callback clears it.
	 */
	private boolean isFirstIn = true;
	private boolean isSaveDraft = false;
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Text button that acts as the send item in the action bar; its color comes from the
		// module's nav bar title color, defaulting to white.
		sendTV = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,Util.dip2px(45));
		sendTV.setLayoutParams(params);
		sendTV.setText("完成");
		sendTV.setTextSize(15);
		sendTV.setPadding(Util.dip2px(8), 0, Util.dip2px(8), 0);
		sendTV.setGravity(Gravity.CENTER);
		sendTV.setTextColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor",
				"attrs/navBarTitleColor", "#ffffff"));
		actionBar.addMenu(POST_SEND, sendTV, false);
		actionBar.setTitle(ResourceUtils.getString(R.string.spot_report_title));

		// Paired with the unregister call in onDestroy.
		EventUtil.getInstance().register(this);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// The keyboard is hidden before any menu action, so it does not stay open over the next
		// screen.
		Util.hideSoftInput(report_edit_content_et);
		switch (mid) {
			// -2 is the back item; it leaves through goBackFI_SR like the hardware back key.
			case -2:// 返回
				goBackFI_SR();
				break;
			case POST_SEND://发送按钮
				// The flag is set before submitting, so a second tap during an upload only shows a
				// reminder. onSubmitAction clears it when there is no network, and the receiver
				// clears it on success or failure.
				if (!isUploading) {
					isUploading = true;
					onSubmitAction();
				}else {
					showToast(ResourceUtils.getString(R.string.spot_uploading_remind), 0);
				}

				break;
			default:
				super.onMenuClick(mid, v);
				break;
		}
	}

	private void injection() {
		report_edit_content_et = (EditText) findViewById(R.id.report_edit_content_et);
		report_edit_pic_layout = (LinearLayout) findViewById(R.id.report_edit_pic_layout);
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		location_rl = (RelativeLayout) findViewById(R.id.location_rl);
		report_edit_location_layout = (LinearLayout) findViewById(R.id.report_edit_location_layout);
		report_edit_location_img = (ImageView) findViewById(R.id.report_edit_location_img);
		report_edit_location_btn = (TextView) findViewById(R.id.report_edit_location_btn);
		choose_type = (LinearLayout) findViewById(R.id.choose_type);
		report_edit_camera_img = (ImageView) findViewById(R.id.report_edit_camera_img);
		report_edit_audio_img = (ImageView) findViewById(R.id.report_edit_audio_img);
		report_edit_record_ll = (LinearLayout) findViewById(R.id.report_edit_record_ll);
		report_edit_record_btn = (RecordImageView) findViewById(R.id.report_edit_record_btn);
		report_edit_video_img = (ImageView) findViewById(R.id.report_edit_video_img);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot14_report_edit_layout);
		injection();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// bundle is the extras bundle held by the base activity; these keys carry either draft
		// content or topic data.
		content = bundle.getString("content");
		topic_title = bundle.getString("title");
		topic_prefx = bundle.getString("prefx");
		t_title = bundle.getString("t_title");
		imgUrl = bundle.getString("imgUrl");
		topic_tid = bundle.getString("tid");
		timestap = bundle.getString("timestap");
		// The edit flag arrives as a string and is converted, with false when it is missing or
		// unreadable.
		isEditMode = ConvertUtils.toBoolean(bundle.getString("editMode"), false);

		// Only dataToEdit reads oldSpot, so it must be present whenever editMode is true.
		oldSpot = (SpotBean) bundle.getSerializable(Constants.DATA);

		picWidth = (Variable.WIDTH - Util.dip2px(40))/4;

		int status_height = ScreenUtil.getStatusBarHeight((Activity) mContext);
		// Screen height minus the action bar, the status bar and a small margin.
		real_height = Variable.HEIGHT - Util.toDip(10) - Util.dip2px(actionBar.getHeight())-Util.dip2px(status_height);

		// The storage directory is created up front so captured and recorded files have somewhere
		// to go.
		fileDir = StorageUtils.getPath(mContext);
		File TemDir = new File(fileDir);
		if (!TemDir.exists()) {
			TemDir.mkdirs();
		}

		dir = new File(StorageUtils.getPath(this));
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// initViews must run before goToEdit, because both draft and edit loading call
		// gridViewAdapter.update. onGetLocation runs while isFirstIn is still true, so it shows no
		// progress dialog.
		initViews();
		initActionBarProgressBar();
		setListener();
		registerBroadCast();
		onGetLocation();
		goToEdit();

		// With audio permission already granted, the record button replaces the video button.
		// Otherwise the video button stays and asks for permission when tapped.
		if (PermissionUtil.checkPermission(mContext, PermissionUtil.getAudioPermission())) {
			Util.setVisibility(report_edit_record_btn, View.VISIBLE);
			Util.setVisibility(report_edit_video_img, View.GONE);
			report_edit_record_btn.setLongClickable(true);
		}else {
			Util.setVisibility(report_edit_record_btn, View.GONE);
			Util.setVisibility(report_edit_video_img, View.VISIBLE);
		}
	}

	private void initViews() {
		// A transparent selector, so tapped tiles get no highlight.
		noScrollgridview.setSelector(new ColorDrawable(0));
		gridViewAdapter = new GridViewAdapter(this);
		gridViewAdapter.update();
		noScrollgridview.setAdapter(gridViewAdapter);
		// Tiles at or after Bimp.drr.size() are media and ask before deleting. Picture tiles open
		// the full-screen preview at their position.
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (videoList != null && position >=Bimp.drr.size()) {
					MMAlert.showAlert(mContext,null,ResourceUtils.getString(R.string.spot_delete_video_msg),ResourceUtils.getString(R.string.spot_delete_video_title),null,null,new MMAlert.OnDialogClick() {
						@Override
						public void onClickPreListener(EditText edittext) {

						}

						@Override
						public void onOkListener(String text) {
							// The media index is the grid position minus the picture count. For
							// example, with 3 pictures, tapping position 3 removes videoList entry
							// 0.
							videoList.remove(position - Bimp.drr.size());
							currentVideoType = -1;
							audioUrl = "";
							videoUrl = "";
							CheckCurrentCount();
							gridViewAdapter.update();
						}

						@Override
						public void onCancelListener(EditText edittext) {

						}
					},true);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putInt(CameraConfig.camera_current_position, position); // 点击图片时的position
				Go2Util.go2ImagesPreview(mContext, bundle);
			}
		});
		// The recording file is named from the current millisecond time with an .aac extension,
		// and the name is fixed when the view is set up.
		if (dir != null) {
			report_edit_record_btn.setRecordType(3);
			report_edit_record_btn.setSavePath(dir.getAbsolutePath()+"/"+System.currentTimeMillis()+".aac");
		}
		report_edit_record_btn.setRecordType(3);
		report_edit_content_et.requestFocus();
		Util.showSoftInput(report_edit_content_et);
	}

	private void setListener(){
		report_edit_content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The toast fires only when the length equals exactly 1000.
				if(s.length()==1000){
					showToast(ResourceUtils.getString(R.string.spot_report_content_num), 100);
				}
			}
		});
		//定位按钮事件
		report_edit_location_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGetLocation();
			}
		});
		report_edit_camera_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The nine-picture cap is checked only after camera permission is granted, and the
				// source chooser opens only below it.
				requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
					@Override
					public void permissionsGranted() {
						if (Bimp.drr != null && Bimp.drr.size() >= 9) {
							showToast(ResourceUtils.getString(R.string.spot_picture_remind_num), 0);
							return;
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
				// This button opens the video source chooser after camera and audio permissions
				// are granted, unless media is already attached.
				requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
					@Override
					public void permissionsGranted() {
						if (hasMaterial()) {
							showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
							return;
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
		// A finished recording becomes the media entry: its path, its duration from the recorder,
		// the audio icon as thumbnail, and type 1.
		report_edit_record_btn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath) {
				audioUrl = audioPath;
				duration = ""+report_edit_record_btn.getRecordTime();
				videoThumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.spot14_post_edit_audio_2x);
				currentVideoType = 1;
				videoList.add(audioUrl);
				CheckCurrentCount();
				gridViewAdapter.update();
			}
		});
		report_edit_record_btn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (hasMaterial()) {
					showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
					return false;
				}
				return true;
			}
		});
		/**
		 * 当有语音或者视频时，不要触摸事件
		 */
		report_edit_record_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (hasMaterial()) {
					showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
					return true;
				}
				return false;
			}
		});

		// When no media is attached, this button asks for audio permission and then swaps itself
		// for the record button.
		report_edit_video_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMaterial()) {
					showToast(ResourceUtils.getString(R.string.spot_video_remind_num), 0);
					return;
				}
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

			}
		});
	}

	private void goToEdit() {
		// Edit mode loads the published SpotBean; otherwise draft extras are loaded. Each returns
		// whether any picture or media was restored.
		boolean isHasContent = isEditMode ? dataToEdit() : draftToEdit();
		if (!isHasContent) {
			// With nothing restored, the window switches to resize mode and the soft keyboard is
			// toggled for fresh typing.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 这是由正式数据转入编辑状态
	 */
	private boolean dataToEdit() {
		String videoImgUrl = null;
		String audioImgUrl = null;
		boolean isHasContent = false;

		// Materials are sorted by type. Picture URLs collect into pl, video keeps only the last
		// URL seen, and audio is marked by the literal "audio", which also becomes its videoList
		// entry so sendData can find its attachment id.
		ArrayList<ImageData> list = oldSpot.getMaterial();
		List<String> pl = new ArrayList<String>();
		aidMap = new HashMap<String, String>();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ImageData oData = list.get(i);
				if (TextUtils.equals(oData.getType(), "image")) {
					String url = oData.getUrl();
					pl.add(url);
					aidMap.put(url, oData.getAid());
				} else if (TextUtils.equals(oData.getType(), "audio")) {
					aidMap.put("audio", oData.getAid());
					audioImgUrl = "audio";
				} else if (TextUtils.equals(oData.getType(), "video")) {
					videoImgUrl = oData.getUrl();
					aidMap.put(videoImgUrl, oData.getAid());
				}
			}

			if (pl.size() > 0) {
				// The shared picture list is replaced only when the spot had pictures; otherwise
				// any earlier contents stay.
				Bimp.drr.clear();
				Bimp.drr = pl;
				isHasContent = true;
			}
			if (!TextUtils.isEmpty(videoImgUrl)) {
				videoList.add(videoImgUrl);
				currentVideoType = 0;
				isHasContent = true;
			}
			if (!TextUtils.isEmpty(audioImgUrl)) {
				videoList.add(audioImgUrl);
				videoThumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.spot_post_edit_audio_2x);
				currentVideoType = 1;
				isHasContent = true;
			}

			gridViewAdapter.update();
			CheckCurrentCount();
		}

		// The text is restored even when there were no materials.
		report_edit_content_et.setText(oldSpot.getContent());

		return isHasContent;
	}
	private boolean draftToEdit(){
		boolean isHasContent = false;
		if (!TextUtils.isEmpty(content)) {
			report_edit_content_et.setText(content);
		}
		// 判断是否有图片
		if (!TextUtils.isEmpty(imgUrl)) {
			Bimp.drr.clear(); // 清空
			// The draft stores its pictures as a single string, which SpotUtil turns back into the
			// list.
			Bimp.drr = SpotUtil.stringToList(imgUrl);
			gridViewAdapter.update();
			CheckCurrentCount();
			isHasContent = true;
		}
		// Media paths come straight from the extras; a null value counts as empty.
		videoUrl = bundle.getString("videoUrl");
		audioUrl = bundle.getString("audioUrl");
		if (!TextUtils.isEmpty(videoUrl)) {
			// A draft video is restored only if a thumbnail can be generated from its file.
			videoThumb = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			if(videoThumb != null){
				currentVideoType = 0;
				videoList.add(videoUrl);
				CheckCurrentCount();
				gridViewAdapter.update();
				isHasContent = true;
			}
		}

		// If a draft holds both video and audio, both are added, and the thumbnail and type end up
		// as audio.
		if (!TextUtils.isEmpty(audioUrl)) {
			duration = bundle.getString("duration");
			videoThumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.spot_post_edit_audio_2x);
			currentVideoType = 1;
			videoList.add(audioUrl);
			CheckCurrentCount();
			gridViewAdapter.update();
			isHasContent = true;
		}
		return isHasContent;
	}
	/**
	 * 上传选择框
	 */
	protected void showImgChoice() {
		MMAlert.showAlert(mContext, ResourceUtils.getString(R.string.spot_select_picture_title), getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
					case 0:
						// 照相
						String filePath = ImageCaptureUtil.getPicSavePath(mContext);
						// The capture file is named from the current date and time in the
						// yyyyMMdd_HHmmss pattern with a .jpg extension.
						String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
						// Kept so the IMAGE_CAPTURE_CODE branch of onActivityResult knows which
						// file was written.
						imgPath = filePath + fileName;
						Intent intent = ImageCaptureUtil.getCaptureIntent(mContext, filePath, fileName);
						startActivityForResult(intent, IMAGE_CAPTURE_CODE);
						break;
					case 1:
						// 从相册中选
						Bundle bundle = new Bundle();
						bundle.putInt(CameraConfig.camera_button_color,ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor",
								"attrs/colorScheme","#ffffff"));
						// The gallery picker is capped at nine, matching the cap on the camera
						// button.
						bundle.putInt(CameraConfig.camera_image_max_num, 9);
						Go2Util.go2ImagesSelection(mContext, bundle);
						break;
				}
			}
		});
	}

	private void onUploadVideoAction() {
		MMAlert.showAlert(mContext, ResourceUtils.getString(R.string.spot_select_video_title), getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
					case 0:
						// 视频
						try {
							Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
							// A quality extra of 1 asks the camera app for high-quality recording.
							intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
							startActivityForResult(intent, VIDEO_CAPTURE_CODE);
						} catch (Exception e) {
							showToast(ResourceUtils.getString(R.string.spot_no_camera), 100);
						}
						break;
					case 1:
						// 从相册中选视频
						if (mMediaSelectorUtil == null) {
							mMediaSelectorUtil = new MediaSelectorUtil.Builder().with(mActivity).build();
						}
						mMediaSelectorUtil.pickOneVideo();
						break;
				}
			}
		});
	}

	private SpotReportReceiver receiver;
	private String sid;
	/**
	 * Coordinates stay empty until a location lookup succeeds, and they are emptied again when the
	 * user removes the location.
	 */
	private String latitude = "",longitude = "",tel = "";
	private boolean isUploading = false;//判断是否在提交信息
	private String report_content;
	private MediaSelectorUtil mMediaSelectorUtil;

	private void registerBroadCast() {
		// The null check prevents a second registration; onDestroy unregisters the receiver and
		// clears the field.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("Spot_Scene_Updata");
			receiver = new SpotReportReceiver();
			LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
		}
	}
	private class SpotReportReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Spot_Scene_Updata")) {
				String uploadState = intent.getStringExtra("upload_state");
				String backstr = intent.getStringExtra("backstr");
				int type = intent.getIntExtra("type", 0);
				// On success: the toast is shown, the draft row matching user id, timestap and des
				// "1" is deleted, the progress bar is completed and hidden, the screen closes, and
				// ReportSuccess is posted.
				if (TextUtils.equals(uploadState, "success")) {
					CustomToast.showToast(mContext,backstr,type);
					// 删除草稿箱的信息
					if (!TextUtils.isEmpty(timestap)) {
						fdb.deleteByWhere(SpotBean.class,new String[] { "user_id",
								"timestap", "des" }, new String[] {
								Variable.SETTING_USER_ID, timestap, "1" });
					}
					SpotReportStyle14Activity.this.actionBar.setProgress(100);
					SpotReportStyle14Activity.this.actionBar.hideProgress();
					isSaveDraft = true;
					goBackFI_SR();
					EventUtil.getInstance().post(sign, "ReportSuccess",true);
					isUploading = false;
				} else if (TextUtils.equals(uploadState, "update")) {
					//更新进度;
					int progress = intent.getIntExtra("progress",0);
					SpotReportStyle14Activity.this.actionBar.setProgress(progress);
					// Progress updates also reassert the uploading flag, so the send button stays
					// blocked.
					isUploading = true;
				} else if (TextUtils.equals(uploadState, "fail") || TextUtils.equals(uploadState, "error")) {
					//上传失败
					if (type != -1) {
						CustomToast.showToast(mContext,backstr,type);
					}
					SpotReportStyle14Activity.this.actionBar.hideProgress();
					isUploading = false;
				}

			}
		}
	}

	@Override
	protected void left2Right() {
		//不需要backaction 动画
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = mContext.getContentResolver();
		// Cancelled or failed pickers are ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case IMAGE_CAPTURE_CODE:
					// The captured photo is appended without a cap check, and the gallery is
					// notified on a background thread.
					Bimp.drr.add(imgPath);
					checkImageListCount();
					gridViewAdapter.update();
					saveBitmap(imgPath);
					break;

				case VIDEO_CAPTURE_CODE:
					// The returned content URI is queried for the media id and file path. A null
					// cursor, a missing column or a bad id all fall into the catch and show the
					// failure toast.
					if (data != null) { // 防止空指针
						try {
							// 要查询的字段
							String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
							Cursor cursor = resolver.query(data.getData(), projection, null, null, null);
							cursor.moveToFirst();
							String videoId = cursor.getString(cursor.getColumnIndex(projection[0]));
							videoUrl = cursor.getString(cursor.getColumnIndex(projection[1]));
							cursor.close();
							// 生成缩略图
							videoThumb = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(videoId), MediaStore.Video.Thumbnails.MINI_KIND, null);
							currentVideoType = 0;
							videoList.add(videoUrl);
							gridViewAdapter.update();
						} catch (Exception e) {
							showToast(ResourceUtils.getString(R.string.spot_video_resource_failure), 0);
						}
					}
					break;
				case 78:
					// Only the first selected entry is used.
					phxResults = MediaSelectorUtil.getResult(data);
					if (phxResults != null && phxResults.size() > 0) {
						MediaEntity mediaEntity = phxResults.get(0);
						if (mediaEntity != null) {
							videoUrl = mediaEntity.getFinalPath();
							File file = new File(videoUrl);
							if (file.exists()) {
								// The thumbnail name is the file name up to its first dot, so
								// "clip.v2.mp4" gives "clip".
								thumbUri = doPathToThumbMedia(file.getPath(), file.getName().split("\\.")[0]);
							}
							try {
								MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
								mmr.setDataSource(videoUrl);//设置视频数据源
								// The duration metadata is in milliseconds, as a string, or null
								// when the file has none.
								String duration_str =  mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获得视频时长
								duration = duration_str;
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The video is added only if its thumbnail decodes; otherwise the
							// selection is dropped silently.
							videoThumb = getDiskBitmap(thumbUri);
							if(videoThumb != null){
								currentVideoType = 0;
								videoList.add(videoUrl);
								gridViewAdapter.update();
							}
						}
					}
					break;
			}
		}
	}


	/**
	 * 通知图库更新
	 *
	 * @param imgPath
	 */
	public void saveBitmap(final String imgPath) {
		// The gallery update runs on its own thread so file scanning never blocks the UI; failures
		// are only logged.
		saveBitmapThread = new Thread(new Runnable() {
			public void run() {

				try {
					Util.updateGallery(mContext, imgPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		saveBitmapThread.start();
	}

	/**
	 * Returns null when decoding fails or throws; callers treat null as no thumbnail.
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
	 * 生成视频缩略图并返回其路径
	 */
	private static String doPathToThumbMedia(String path, String name) {
		File file = new File(mVideoImageFilePath);
		if (!file.exists()) {
			file.mkdir();
		}
		File thumbFile = new File(path, name + ".png");
		if (thumbFile.exists()) {
			return thumbFile.getPath();
		}
		// Creates a mini thumbnail from the video, writes it as name.png under mVideoImageFilePath
		// at quality 100, and returns the path that BitmapCompressUtil gives back.
		return BitmapCompressUtil.getTargetImagePath(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND),
				file.getPath() + "/" + name + ".png", 100);
	}

	/**
	 * Adapter over two lists: positions below Bimp.drr.size() are pictures and later positions
	 * index into videoList. getItem and getItemId are unused placeholders.
	 */
	private class GridViewAdapter extends BaseAdapter {
		protected LayoutInflater inflater;

		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * Created on the thread that builds the adapter, the UI thread in onCreate, so update()
		 * can be called from anywhere and the refresh still runs there.
		 */
		Handler picsHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						gridViewAdapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};

		public int getCount() {
			// One tile per picture plus one per media entry.
			return (Bimp.drr.size() + videoList.size());
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spot14_images_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = convertView.findViewById(R.id.item_grida_image);
				holder.video_image_play_bt = convertView.findViewById(R.id.post_edit_video_play_btn);
				holder.imgDel = convertView.findViewById(R.id.spot14_pic_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Tiles are forced square at picWidth.
			if (holder.image.getLayoutParams() != null) {
				holder.image.getLayoutParams().width = picWidth;
				holder.image.getLayoutParams().height = picWidth;
			}
			// The tile right after the last picture shows the media entry, with the play button
			// only for video.
			if (position == Bimp.drr.size()) {
				// 视频部分
				if (currentVideoType == 0) {
					holder.video_image_play_bt.setVisibility(View.VISIBLE);
				}else if (currentVideoType == 1) {
					holder.video_image_play_bt.setVisibility(View.GONE);
				}
				String lastUrl = videoList.get(position - Bimp.drr.size());
				setIndexPic(lastUrl,holder.image,false);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.video_image_play_bt.setVisibility(View.GONE);
				setIndexPic(Bimp.drr.get(position),holder.image,true);
			}

			// Deletes are ignored during an upload. Deleting media also clears its URLs and the
			// camera container; deleting a picture removes it by index and refreshes at once.
			holder.imgDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isUploading) {
						return;
					}
					if (videoList != null && position >=Bimp.drr.size()) {
						videoList.remove(position - Bimp.drr.size());
						currentVideoType = -1;
						audioUrl = "";
						videoUrl = "";
						gridViewAdapter.update();
						CameraConfig.cleanContainer();
					}else {
						Bimp.drr.remove(position);
						notifyDataSetChanged();
					}
					CheckCurrentCount();
				}
			});
			return convertView;
		}

		@SuppressWarnings("unused")
		public class ViewHolder {
			public ImageView image;
			public ImageView video_image_play_bt;
			ImageView imgDel;// 删除按钮
		}

		public void loading() {
			// Posts a refresh message instead of notifying directly, so the refresh is deferred to
			// the handler's looper.
			Message message = new Message();
			message.what = 1;
			picsHandler.sendMessage(message);
		}
	}

	/**
	 * 删除当前图片
	 */
	public void clearCurrentPics() {
		// Empties the shared picture container so the next editing session starts with no
		// pictures.
		Bimp.clearContainer();
	}


	protected void onResume() {
		super.onResume();
		// Returning from the picker or preview closes leftover selection screens and recounts
		// before the grid refreshes.
		checkImageListCount();//关闭图片选择页面并重新统计数量
		if (gridViewAdapter != null)
			gridViewAdapter.update();
	}

	private void checkImageListCount(){
		currentCount = 0;

		if(ImagesSelectionActivity.choicePicsList != null){
			// Finishes each activity in the picker's static stack so none stays behind this
			// screen.
			for(int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++){

				Activity tempActivity = ImagesSelectionActivity.choicePicsList.get(i);
				tempActivity.finish();
			}
		}
		CheckCurrentCount();
	}
	/**
	 * 统计当前素材数量并刷新内容高度
	 */
	private void CheckCurrentCount(){
		// Rebuilt from scratch on each call. For example, 3 pictures and 1 video give 4; nulls
		// count as 0.
		currentCount = 0;

		if (Bimp.drr != null && Bimp.drr.size() > 0) {
			currentCount = Bimp.drr.size();
		}

		if(videoList != null && videoList.size() > 0){
			currentCount = currentCount + videoList.size();
		}

		setRealContentHeight();
	}
	/***
	 * 是否已经有音频或者视频
	 * @return
	 */
	private boolean hasMaterial(){
		// Any media entry, video or audio, counts as material.
		if(videoList != null && videoList.size() > 0){
			return true;
		}
		else{
			return false;
		}
	}
	private void setRealContentHeight(){

		// With any material, the picture area is shown and 150 dp is taken from real_height. With
		// none, it is hidden and 100 dp is taken.
		if(currentCount > 0){
			report_edit_pic_layout.setVisibility(View.VISIBLE);
			if(currentCount > 6){
				real_content_height = real_height - Util.dip2px(150);
			}else{
				real_content_height = real_height - Util.dip2px(150);
			}
		}else{

			report_edit_pic_layout.setVisibility(View.GONE);
			real_content_height = real_height - Util.dip2px(100);
		}
	}
	private boolean location_is_add = false;
	private Dialog locationDialog;
	/**
	 * 设置定位
	 */
	private void onGetLocation() {
		// Acts as a toggle: with a location attached it asks whether to clear it, otherwise it
		// looks one up.
		if(location_is_add) {
			MMAlert.showAlert(mContext, null, ResourceUtils.getString(R.string.spot_location_msg), ResourceUtils.getString(R.string.spot_location_title), ResourceUtils.getString(R.string.label_ok), ResourceUtils.getString(R.string.label_cancel), new MMAlert.OnDialogClick() {
				@Override
				public void onClickPreListener(EditText et) {

				}

				@Override
				public void onOkListener(String content) {
					latitude = "";
					longitude = "";
					report_edit_location_btn.setText("");
					report_edit_location_btn.setHint(ResourceUtils.getString(R.string.spot_location_show));
					location_is_add = false;
				}

				@Override
				public void onCancelListener(EditText et) {

				}
			}, true);
		} else {
			if (!Util.isConnected()) {
				showToast(getResources().getString(
						R.string.no_connection), 0);
				return;
			}
			// The automatic lookup from onCreate shows no dialog; later manual lookups do.
			if (!isFirstIn) {
				locationDialog = MMProgress.showProgress(mContext, ResourceUtils.getString(R.string.spot_location_ing), true);
			}
			LocationUtil.getLocation(mContext, new CurrentLocationListener() {
				@Override
				public void onReceiveLocationFail() {
					isFirstIn = false;
					if(locationDialog != null && locationDialog.isShowing())
						locationDialog.dismiss();
					CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_location_ing_failure), 101);
				}

				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					isFirstIn = false;
					if(locationDialog != null && locationDialog.isShowing())
						locationDialog.dismiss();
					// Coordinates and address parts are read from the global Variable fields
					// rather than from the location argument.
					longitude = Variable.LNG;
					latitude = Variable.LAT;
					// The address is shown, and the location marked as added, only when a province
					// name is available.
					if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
						String address = Variable.LOCATION_PROVINCE_NAME
								+ Variable.LOCATION_CITY_NAME
								+ Variable.LOCATION_DISTRICT_NAME;
						report_edit_location_btn.setText(address);
						location_is_add = true;
						
					}
				}
			});
		}
	}

	/**
	 * 判断手机号是否正确
	 */
	protected boolean isMobileNO(String mobiles) {
		// Empty input is rejected before the pattern check in CheckUtil.
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		}
		return CheckUtil.checkPHONE(mobiles);
	}

	/**
	 *
	 * 发送提交按钮
	 */
	private void onSubmitAction() {
		// Without a network the uploading flag is reset so the user can tap send again.
		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 100);
			isUploading = false;
			return;
		}
		report_content = report_edit_content_et.getText().toString();
		sendData();
	}
	private void sendData() {
		Intent intent = new Intent(this, SpotUploadService.class);
		String uploadUrl;
		// fileList starts as a copy of every picture. In edit mode, pictures already published are
		// taken out and their attachment ids kept instead. For example, with pictures [u1 (aid
		// 11), /local/b.jpg], fileList becomes [/local/b.jpg] and aid becomes "11,".
		ArrayList<String> fileList = new ArrayList<String> ();
		fileList.addAll(Bimp.drr);
		if (isEditMode) {
			uploadUrl = ConfigureUtils.getUrl(api_data, "tuwenol_thread_update");
			// Edit mode posts to the update endpoint and identifies the spot by its id.
			intent.putExtra("id", oldSpot.getId());
			//待修改图片
			StringBuilder aidsb = new StringBuilder();
			if (Bimp.drr != null && Bimp.drr.size() > 0) {
				for (String url : Bimp.drr) {
					if (aidMap.containsKey(url)) {//老图片
						fileList.remove(url);
						aidsb.append(aidMap.get(url)).append(",");
					}
				}
			}
			if (!TextUtils.isEmpty(videoUrl)) {
				String aid = aidMap.get(videoUrl);
				if (!TextUtils.isEmpty(aid)) {
					aidsb.append(aid).append(",");
				}
			}
			if (!TextUtils.isEmpty(audioUrl)) {
				String aid = aidMap.get(audioUrl);
				if (!TextUtils.isEmpty(aid)) {
					aidsb.append(aid).append(",");
				}
			}
			// Media already published keeps its attachment id through its videoList entry.
			for (String url : videoList) {
				String aid = aidMap.get(url);
				if (!TextUtils.isEmpty(aid)) {
					aidsb.append(aid).append(",");
				}
			}
			intent.putExtra("aid", aidsb.toString());
		} else {
			// New reports post to the create endpoint, with sid and the topic tid appended to the
			// query.
			uploadUrl = ConfigureUtils.getUrl(api_data, "tuwenol_thread_create")+ "&sid="+sid+"&tid="+topic_tid;//发布模式
		}
		intent.putExtra("uploadUrl", uploadUrl);
		// Media extras are added only when set, and audio carries its duration with it.
		if (!TextUtils.isEmpty(videoUrl)) {
			intent.putExtra("videoUrl", videoUrl);
		}
		if (!TextUtils.isEmpty(audioUrl)) {
			intent.putExtra("audioUrl", audioUrl);
			intent.putExtra("duration", duration);
		}
		intent.putStringArrayListExtra("picUrlList", fileList);
		intent.putExtra("type","1");
		intent.putExtra("brief", report_content);
		// The address is taken from the location label, so it is omitted once the user clears the
		// location.
		if (!TextUtils.isEmpty(report_edit_location_btn.getText().toString())) {
			intent.putExtra("address", report_edit_location_btn.getText().toString());
		}
		intent.putExtra("lat", latitude);
		intent.putExtra("lon", longitude);

		startService(intent);
		// A small initial value shows the bar before the service sends its first progress
		// broadcast.
		actionBar.setProgress(3);
	}

	@Override
	public void goBackFI_SR() {
		// RESULT_OK is returned whether the screen closes after an upload or by going back.
		setResult(RESULT_OK);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackFI_SR();
		}
		// Every key event is consumed, not only back.
		return true;
	}
    /**
     * 销毁删除图片
     */
    @Override
	public void finish() {
		super.finish();
		// The shared pictures are cleared whenever the screen finishes, by any path.
		clearCurrentPics();
	}

	private void setIndexPic(String imgUrl, 
			ImageView imgView, boolean isPic){
		// Remote URLs load through the image loader. Local pictures load from their file, while
		// local media shows the shared videoThumb.
		if(imgUrl.startsWith("http://") || imgUrl.startsWith("https://")){//判断是否是网络图片
			ImageLoaderUtil.loadingImg(mContext, imgUrl, imgView, ImageLoaderUtil.loading_50);
		}else{
			if(isPic){
				ImageLoaderUtil.loadingImg(mContext, new File(imgUrl), imgView, ImageLoaderUtil.loading_50);
			}else{
				imgView.setImageBitmap(videoThumb);
			}
		}
	}

	public String getString(String s) {
		if(s == null)
			return "";
		for(int i=s.length()-1; i>0;i++)
			s.charAt(i);
		return null;
	}

	@Override
	protected void onDestroy() {
		// Shared pictures, the receiver, the thumbnail bitmap and the event registration are all
		// released before the base class tears down.
		clearCurrentPics();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
			receiver = null;
		}
		if (videoThumb != null)
			videoThumb.recycle();// 释放资源
		EventUtil.getInstance().unregister(this);
		super.onDestroy();
	}
}
