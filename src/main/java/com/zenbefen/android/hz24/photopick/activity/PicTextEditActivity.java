/*
 * Lets a user write text and attach up to nine pictures, then posts them as one item to a live
 * session whose id comes from the launching intent. Picked pictures live in the shared static list
 * Bimp.tempSelectBitmap. onActivityResult appends camera and gallery results to it, GridAdapter
 * draws it with a trailing add cell, and UpLoadDateTask reads it to fill the picture fields of a
 * LivePicTextParam. The upload runs on an AsyncTask behind a cancelable loading dialog, and
 * cancelling that dialog or destroying the activity stops it. Leaving through onBackPressed,
 * including after a successful post, finishes the activities in PublicWay.activityList and empties
 * the shared list.
 */
package com.zenbefen.android.hz24.photopick.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.baoliao.ChooseDialog;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.LivePicTextParam;
import com.zenbefen.android.hz24.photopick.util.Bimp;
import com.zenbefen.android.hz24.photopick.util.FileUtils;
import com.zenbefen.android.hz24.photopick.util.ImageItem;
import com.zenbefen.android.hz24.photopick.util.PublicWay;
import com.zenbefen.android.hz24.photopick.util.Res;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GlideEngine;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.PhotoPicker;
import com.zenbefen.android.hz24.view.PhotoPickerDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 在直播中发送图文
 */
public class PicTextEditActivity extends BaseActivity{
	/**
	 * Grid of the picked pictures; a tap on a cell opens either the picker dialog or a preview
	 * screen, depending on the position.
	 */
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private View parentView;
	/**
	 * Bottom menu with camera, album and cancel buttons; each button and a tap on its backdrop
	 * dismiss it and clear the animation on ll_popup.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	/**
	 * Request code 1, handled in onActivityResult for a camera result that returns a bitmap in the
	 * "data" extra.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private CommonTitlebar titlebar;
	/**
	 * Add-picture icon decoded in onCreate; it is static, so the class keeps it referenced after
	 * this activity finishes.
	 */
	public static Bitmap bimap ;
	private PhotoPickerDialog photoDialog;
	private PhotoPicker mPhotoPicker;
	/**
	 * Running upload, or null once stop has cleared it; the dialog's cancel listener and onDestroy
	 * both check it before stopping.
	 */
	private UpLoadDateTask mDateTask;
	private MyLoadingDialog mProgressDialog;
	/**
	 * Text read from etContent on the UI thread when sending, so doInBackground does not touch the
	 * view from its worker thread.
	 */
	private String contentText="";
	/**
	 * Id of the live session, sent as liveid; it is 0 when the intent carries none.
	 */
	private long liveId;
	private String LOG = "PicTextEditActivity";
	private EditText etContent;
	//用于隐藏输入法
	InputMethodManager imm ;
	//选择的图片
	private List<LocalMedia> selectList = new ArrayList<>();
	/**
	 * Created on first use by choosePic and reused on later calls.
	 */
	private ChooseDialog chooseDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				getResources(),R.drawable.icon_addpic_unfocused);
		parentView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
		setContentView(R.layout.activity_selectimg);
		getIntentData();
		// findViews must run before addListeners, because the listeners use titlebar and
		// etContent. initDialog must run before any upload, because onPreExecute shows
		// mProgressDialog.
		findViews();
		initDialog();
		addListeners();
	}
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle="直播图文编辑界面";
	}
	
	private void addListeners(){
		titlebar.setLeftTextOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Going back from the title bar reuses onBackPressed, so it also clears the shared
				// picture list.
				onBackPressed();
			}
		});
		titlebar.setRightTextOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending is refused only when the text is empty and no picture is held; either
				// one on its own is enough to post.
				if(TextUtils.isEmpty(etContent.getText().toString()) &&
						(Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() == 0)){
					Toast.makeText(PicTextEditActivity.this,"没有可发送内容",Toast.LENGTH_LONG).show();
				}else{
					contentText = etContent.getText().toString();
					// The task is stored in mDateTask, so a cancel from the progress dialog or
					// from onDestroy can reach this upload.
					mDateTask = new UpLoadDateTask();
					// doInBackground ignores its arguments and builds the request itself, so an
					// empty array is passed.
					mDateTask.execute(new LivePicTextParam[0]);
				}
				
			}
		});
		
	}

	public void findViews() {
		titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
		etContent = (EditText) findViewById(R.id.et_content);
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// Android releases.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		pop.setContentView(view);
		// Used to hide the soft keyboard before the picker dialog opens from the grid.
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The camera result comes back under request code 909.
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Gallery picks come back under 188. selectList is passed in so earlier picks
				// appear preselected, and at most nine can be picked in one round.
				PictureSelector.create(PicTextEditActivity.this)
						.openGallery(PictureMimeType.ofImage())
						.isCamera(false)// 是否显示拍照按钮
						.imageSpanCount(4)// 每行显示个数
						.enableCrop(false)// 是否裁剪
						.selectionMedia(selectList)// 是否传入已选图片
						.compress(true)// 是否压缩
						.loadImageEngine(GlideEngine.createGlideEngine())
						.previewImage(true)// 是否可预览图片
						.minimumCompressSize(150)// 小于150kb的图片不压缩
						.cropCompressQuality(100)
						.maxSelectNum(9)
						.forResult(188);//结果回调
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector hides the default highlight on tapped cells.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// adapter was assigned on the line above. This matters because update goes through the
		// outer adapter field, not through this.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// The cell at index size is the trailing add cell, which exists only while fewer
				// than nine pictures are held. With 3 pictures, position 3 opens the chooser and
				// positions 0 to 2 open the preview.
				if (position == Bimp.tempSelectBitmap.size()) {
					//先隐藏输入法
					imm.hideSoftInputFromWindow(etContent.getWindowToken(),0);
					choosePic(1);
				} else {
					// The preview screen receives the tapped index as "ID", the string "1" as
					// "position", and a preview flag set to true.
					Intent intent = new Intent(PicTextEditActivity.this,GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					intent.putExtra("preview",true);
					startActivity(intent);
				}
			}
		});

	}

	// 上一个界面传过来的直播id
	private void getIntentData() {
		liveId = getIntent().getLongExtra("liveId", 0);
	}

	public  String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	@Override
	protected void onRestart() {
		// Redraws the grid when returning from another screen, because the shared list may have
		// changed while this activity was stopped.
		adapter.update();
		super.onRestart();
	}

	public void photo() {
		// Opens the selector's camera for a still image; the result arrives under 909 and joins
		// the gallery handling.
		PictureSelector.create(PicTextEditActivity.this)
				.openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.forResult(909);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Saves the returned bitmap under a file name taken from the current time in
			// milliseconds. It keeps both the bitmap and the saved path, so the grid can draw the
			// bitmap directly and the upload can read the file.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getParcelableExtra("data");
				Log.i("bitsize", bm.getHeight() + "?" + bm.getWidth());
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(FileUtils.getFilePath(fileName));
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		case 188:
		// Gallery (188) and selector camera (909) results share one branch, because both return a
		// LocalMedia list.
		case 909:
			// The limit of 9 is checked before and during the add, because the upload switch only
			// fills nine picture fields.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				if (data == null) {
					return;
				}
				List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
				// selectList gathers every returned item so it can be handed back to the gallery
				// as the preselection.
				selectList.addAll(result);
				// The loop walks only the new result, so earlier picks are not appended to
				// Bimp.tempSelectBitmap again.
				for (int i = 0; i < result.size() && Bimp.tempSelectBitmap.size() < 9; i++) {
					// The bitmap stays null, so getView loads the picture from its path with
					// Glide. With 7 pictures held and 4 returned, only the first 2 are added.
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(null);
					// From Android 10 on, the selector's getAndroidQToPath value is stored instead
					// of getPath.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						takePhoto.setImagePath(result.get(i).getAndroidQToPath());
					}else{
						takePhoto.setImagePath(result.get(i).getPath());
					}
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				// Redraws the grid so the new pictures and the moved or removed add cell show at
				// once.
				adapter.notifyDataSetChanged();
			}
			
			break;
		default:
			break;
		}
	} 

	@Override
	public void onBackPressed() {
		// Finishes every non-null activity registered in PublicWay.activityList, then empties that
		// list so none is finished twice.
		if(PublicWay.activityList.size()!=0){
			for(int i = 0;i<PublicWay.activityList.size();i++){
				if(PublicWay.activityList.get(i)!=null){
					PublicWay.activityList.get(i).finish();
				}
			}
			PublicWay.activityList.clear();
			
		}
		// Clearing the shared list lets the next visit start with no pictures; without it the old
		// picks would reappear and be uploaded again.
		if(Bimp.tempSelectBitmap!=null&&Bimp.tempSelectBitmap.size()!=0){
			Bimp.tempSelectBitmap.clear();
		}
		finish();
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * At nine pictures the add cell is dropped; otherwise one extra cell follows the pictures.
		 * For example, 0 pictures give 1 cell and 5 give 6.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 9) 
				return 9;
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled cells keep their ImageView in a ViewHolder tag, so findViewById runs only
			// when a cell is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The add cell redecodes the icon resource each time it is drawn.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// Selector picks have a null bitmap and load from their path with center crop;
				// TAKE_PICTURE results carry a bitmap and are set directly.
				if (Bimp.tempSelectBitmap.get(position).getBitmap()==null) {
					Glide.with(PicTextEditActivity.this)
							.load(Bimp.tempSelectBitmap.get(position).getImagePath())
							.centerCrop()
							.into( holder.image );
				} else {
					holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Refreshes the grid when a message with what equal to 1 arrives; other values go to the
		 * base handler.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Goes through the outer adapter field, so it works only once that field holds this
		 * adapter.
		 */
		public void loading() {
			adapter.notifyDataSetChanged();
		}
	}
	
/**
 * The loading dialog can be cancelled with the back key but not by touching outside it, and a
 * cancel stops the running upload.
 */
private void initDialog(){
		
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage("提交中...");
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mDateTask!=null){
					mDateTask.stop();
				}
			}
		});
	}
	
/**
 * Builds the post on a worker thread from liveId, contentText, the user id and up to nine picked
 * files. It sends the post through JSONAccessor and reports the result on the UI thread.
 */
private class UpLoadDateTask extends AsyncTask<LivePicTextParam, Void, BaseResult>{
	JSONAccessor accessor = new JSONAccessor(PicTextEditActivity.this,3);
	private File file;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The show is guarded, so a dialog that is already visible is not shown again.
			if(!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
		}

		@Override
		protected BaseResult doInBackground(LivePicTextParam... params) {
			
			accessor.enableJsonLog(true);
			LivePicTextParam liveParams = new LivePicTextParam();
			liveParams.setAction("PUSHLIVE");
                liveParams.setLiveid(liveId);
                Log.d(LOG,"userid:"+ AppApplication.mUserInfo.getUserid());
                // The user id is held as a string and converted with CommonUtils.parseLong;
                // AppApplication.mUserInfo must be set before sending.
                liveParams.setUserid(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
				liveParams.setContent(contentText);
				// With no pictures, only the text is sent. Otherwise the list size picks how many
				// fields are filled: three pictures fill picture1 to picture3 from indices 0 to 2.
				// A size above nine matches no case and sends no pictures.
				if(Bimp.tempSelectBitmap == null|| Bimp.tempSelectBitmap.size() == 0){
					
				}else {
					switch (Bimp.tempSelectBitmap.size()) {
						case 1:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							break;
						case 2:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							break;
						case 3:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							liveParams.setPicture3(new File(Bimp.tempSelectBitmap.get(2).getImagePath()));
							break;
						case 4:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							liveParams.setPicture3(new File(Bimp.tempSelectBitmap.get(2).getImagePath()));
							liveParams.setPicture4(new File(Bimp.tempSelectBitmap.get(3).getImagePath()));
							break;
						case 5:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							liveParams.setPicture3(new File(Bimp.tempSelectBitmap.get(2).getImagePath()));
							liveParams.setPicture4(new File(Bimp.tempSelectBitmap.get(3).getImagePath()));
							liveParams.setPicture5(new File(Bimp.tempSelectBitmap.get(4).getImagePath()));
							break;
						case 6:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							liveParams.setPicture3(new File(Bimp.tempSelectBitmap.get(2).getImagePath()));
							liveParams.setPicture4(new File(Bimp.tempSelectBitmap.get(3).getImagePath()));
							liveParams.setPicture5(new File(Bimp.tempSelectBitmap.get(4).getImagePath()));
							liveParams.setPicture6(new File(Bimp.tempSelectBitmap.get(5).getImagePath()));
							break;
						case 7:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							liveParams.setPicture3(new File(Bimp.tempSelectBitmap.get(2).getImagePath()));
							liveParams.setPicture4(new File(Bimp.tempSelectBitmap.get(3).getImagePath()));
							liveParams.setPicture5(new File(Bimp.tempSelectBitmap.get(4).getImagePath()));
							liveParams.setPicture6(new File(Bimp.tempSelectBitmap.get(5).getImagePath()));
							liveParams.setPicture7(new File(Bimp.tempSelectBitmap.get(6).getImagePath()));
							break;
						case 8:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							liveParams.setPicture3(new File(Bimp.tempSelectBitmap.get(2).getImagePath()));
							liveParams.setPicture4(new File(Bimp.tempSelectBitmap.get(3).getImagePath()));
							liveParams.setPicture5(new File(Bimp.tempSelectBitmap.get(4).getImagePath()));
							liveParams.setPicture6(new File(Bimp.tempSelectBitmap.get(5).getImagePath()));
							liveParams.setPicture7(new File(Bimp.tempSelectBitmap.get(6).getImagePath()));
							liveParams.setPicture8(new File(Bimp.tempSelectBitmap.get(7).getImagePath()));
							break;
						case 9:
							liveParams.setPicture1(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
							liveParams.setPicture2(new File(Bimp.tempSelectBitmap.get(1).getImagePath()));
							liveParams.setPicture3(new File(Bimp.tempSelectBitmap.get(2).getImagePath()));
							liveParams.setPicture4(new File(Bimp.tempSelectBitmap.get(3).getImagePath()));
							liveParams.setPicture5(new File(Bimp.tempSelectBitmap.get(4).getImagePath()));
							liveParams.setPicture6(new File(Bimp.tempSelectBitmap.get(5).getImagePath()));
							liveParams.setPicture7(new File(Bimp.tempSelectBitmap.get(6).getImagePath()));
							liveParams.setPicture8(new File(Bimp.tempSelectBitmap.get(7).getImagePath()));
							liveParams.setPicture9(new File(Bimp.tempSelectBitmap.get(8).getImagePath()));
							break;
					}
				}
			// onPostExecute treats a null return as a network error.
			return accessor.execute("https://news-api.example/app/news", liveParams, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			// onPostExecute runs only for a task that was not cancelled, so stop has not cleared
			// accessor at this point.
			accessor.stop();
			if(result!=null){
				// On code 1 the message is shown and onBackPressed clears the picks and closes the
				// screen. Any other code keeps the text and picks so the user can send again.
				if(result.getCode()==1){
					Toast.makeText(PicTextEditActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					onBackPressed();
				}else{
					Toast.makeText(PicTextEditActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}else{
				// This calls the Context getString(int) for a resource id, not the
				// getString(String) declared in this class.
				Toast.makeText(PicTextEditActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed in all three branches.
			mProgressDialog.dismiss();
		}
		
		/**
		 * Stops the network call and cancels the task, then clears both references so a later
		 * cancel or onDestroy finds nothing to stop. Once a task is cancelled, AsyncTask calls
		 * onCancelled instead of onPostExecute, so no toast or navigation follows.
		 */
		private void stop(){
			if(accessor!=null){
				accessor.stop();
				accessor = null;
			}
			if(mDateTask!=null){
				mDateTask.cancel(true);
				mDateTask = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops an upload still in flight so it does not report to an activity that is being
		// destroyed.
		if(mDateTask!=null){
			mDateTask.stop();
		}
		super.onDestroy();
	}
	/**打开相册
	 * @param picType  图片类型   PictureMimeType.ofImage()
	 */
	private void showPictureView(int picType) {
		// Clearing selectList means the gallery opens with nothing preselected. Its picks still
		// arrive under 188 and are appended to the shared list until it holds nine.
		selectList.clear();
		PictureSelector.create(PicTextEditActivity.this)
				.openGallery(picType)
				.isCamera(false)// 是否显示拍照按钮
				.imageSpanCount(4)// 每行显示个数
				.enableCrop(false)// 是否裁剪
				.selectionMedia(selectList)// 是否传入已选图片
				.compress(true)// 是否压缩
				.loadImageEngine(GlideEngine.createGlideEngine())
				.previewImage(true)// 是否可预览图片
				.minimumCompressSize(150)// 小于150kb的图片不压缩
				.cropCompressQuality(100)
				.maxSelectNum(9)
				.forResult(188);//结果回调
	}
	/**选择图片
	 * @param mode 对话框类型
	 * */
	public void choosePic(int mode){
		// The dialog and its callbacks are built once; later calls only change the mode and show
		// it again.
		if (chooseDialog==null){
			chooseDialog = new ChooseDialog(this);
			chooseDialog.setToDo(new ChooseDialog.ToDo() {
				@Override
				public void doimage() {
					// Opens the image gallery only when both storage permissions are granted.
					// Otherwise it requests them under code 1 and opens nothing.
					if (ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						showPictureView(PictureMimeType.ofImage());
					}else{
						ActivityCompat.requestPermissions(PicTextEditActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
					}
				}

				@Override
				public void doVideoFileChoose() {
					if (ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						// Video files go through showPictureView as well, so they return under 188
						// and take the same path as gallery pictures.
						showPictureView(PictureMimeType.ofVideo());
					}else{
						ActivityCompat.requestPermissions(PicTextEditActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
					}
				}

				@Override
				public void doVideo() {
					// Recording a video needs camera, microphone and both storage permissions; the
					// recording returns under 909.
					if (ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						PictureSelector.create(PicTextEditActivity.this) .openCamera(PictureMimeType.ofVideo()).forResult(909);
					}else{
						ActivityCompat.requestPermissions(PicTextEditActivity.this,new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
					}
				}

				@Override
				public void doCamera() {
					// Taking a photo needs camera and both storage permissions; otherwise they are
					// requested under code 0.
					if (ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PicTextEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						PictureSelector.create(PicTextEditActivity.this) .openCamera(PictureMimeType.ofImage()).forResult(909);
					}else{
						ActivityCompat.requestPermissions(PicTextEditActivity.this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
					}
				}

			});
		}
		// The type is set on every call, so the reused dialog always reflects the mode of the
		// current request.
		chooseDialog.setType(mode);
		chooseDialog.show();
	}
}
