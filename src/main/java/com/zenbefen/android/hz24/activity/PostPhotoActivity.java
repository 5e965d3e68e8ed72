/*
 * Composes and publishes a photo post. The user picks or shoots an image, writes a description,
 * gets a place from the Baidu location client or a place picker, and can tie the post to one item
 * from a list fetched at start. onCreate wires the views, starts location updates and runs
 * PublishedLotteryTask, whose result builds the selectable item rows through addActivity. Each
 * chosen image is kept as a file under Settings.TEMP_PATH, and its name is held in
 * Constants.PICTURE_TMPURL and in a shared preference. The post button runs publicFlag and, if it
 * passes, PublicLovingTimeTask uploads the file with the gathered fields.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.BitmapUtils;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.FileUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.LotteryInfo;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.PublicLovingTimeParam;
import com.zenbefen.android.hz24.net.data.PublicLovingTimeResult;
import com.zenbefen.android.hz24.net.data.PublishedLotteryParam;
import com.zenbefen.android.hz24.net.data.PublishedLotteryResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PostPhotoActivity extends BaseActivity {
	private TextView mPlace;
	private TextView mSendTv;
	private TextView mActivityTv;
	private LinearLayout mActivityLayout;
	private FrameLayout mPostBtn;
	private FrameLayout mCancelBtn;
	private ImageView mAddPhotoBtn;
	private EditText mPhotoInfo;
	private RelativeLayout mAddPhotoPlace;
	private RelativeLayout mAddToActivity;
	private Dialog mDialog;
	/**
	 * Read from the "mId" intent extra and sent as the data id when the item list is requested.
	 */
	private String mId;
	/**
	 * Pixel width and height of the chosen image as decimal strings, set in onActivityResult from
	 * BitmapUtils.getSize and sent with the upload.
	 */
	private String mWidth;
	private String mHeight;
	/**
	 * Set either by the location listener or by the place picker result, whichever runs last;
	 * publicFlag refuses to post while it is null or blank.
	 */
	private String mLocation;
	/**
	 * Id of the selected item, taken from lotterylist at the selected row's index; set to an empty
	 * string on deselect and only sent when non-empty.
	 */
	private String mRelativeid;
	private String mIntro;
	/**
	 * The image copy under TEMP_PATH that gets uploaded; it stays null until an image is picked,
	 * and publicFlag treats null as no photo.
	 */
	private File mThumbnailFile;
	private static final String PHOTO_TEMP_FILE = "Image.jpg";
	private final int PHOTO_PLACE = 111;
	private PublishedLotteryTask mLotteryTask;
	private PublicLovingTimeTask mLovingTimeTask;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	/**
	 * Kept parallel to the names list built in PublishedLotteryTask, so a row index in addActivity
	 * selects the entry at the same index here.
	 */
	private List<LotteryInfo> lotterylist = new ArrayList<LotteryInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_photo_layout);
		mId = getIntent().getStringExtra("mId");
		findViews();
		addListeners();
		// Location updates and the item request both run asynchronously, so their results may
		// arrive in either order.
		initLocationClient();
		doRequest();
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "发布照片";
	}

	/**
	 * find views
	 */
	private void findViews() {
		mCancelBtn = (FrameLayout) findViewById(R.id.title_cancel);
		mPostBtn = (FrameLayout) findViewById(R.id.title_post);
		mSendTv = (TextView) findViewById(R.id.tv_send);
		mAddPhotoBtn = (ImageView) findViewById(R.id.add_photo);
		mPhotoInfo = (EditText) findViewById(R.id.post_photo_info);
		mAddPhotoPlace = (RelativeLayout) findViewById(R.id.add_photo_place);
		mAddToActivity = (RelativeLayout) findViewById(R.id.add_to_activity);
		mActivityLayout = (LinearLayout) findViewById(R.id.activity_layout);
		mPlace = (TextView) findViewById(R.id.place_tv);
		mActivityTv = (TextView) findViewById(R.id.tv_activity);
	}

	/**
	 * add listeners
	 */
	private void addListeners() {
		mPlace.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The place label shows as selected once its text differs from the default prompt
				// string, which happens when a place address is set.
				if (s.toString().equals("添加位置")) {
					mPlace.setSelected(false);
				} else {
					mPlace.setSelected(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mActivityTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The same selected-state rule as the place label, applied to the item label and
				// its own prompt string.
				if (s.toString().equals("选择到活动")) {
					mActivityTv.setSelected(false);
				} else {
					mActivityTv.setSelected(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPhotoInfo.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Puts the cursor at the end on focus, so typing goes after the "#name " tag
					// that addActivity puts at the front.
					mPhotoInfo.setSelection(mPhotoInfo.getText().toString()
							.length());
				}
			}
		});
		mPhotoInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only recolors the send label, gray when empty and the accent color otherwise;
				// publicFlag still does the real check on post.
				if (s.length() == 0) {
					mSendTv.setTextColor(Color.parseColor("#393939"));
				} else {
					mSendTv.setTextColor(Color.parseColor("#f25b48"));

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPostBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts an upload only after publicFlag has confirmed that the photo, description
				// and location are present.
				if (publicFlag()) {
					mLovingTimeTask = new PublicLovingTimeTask();
					mLovingTimeTask.execute();
				}
			}

		});
		mAddPhotoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog(mAddPhotoBtn);
			}
		});
		mAddPhotoPlace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostPhotoActivity.this,
						PhotoPlaceActivity.class);
				startActivityForResult(intent, PHOTO_PLACE);
			}
		});
		mAddToActivity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * start the baidu location client
	 */
	private void initLocationClient() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// High-accuracy mode with bd09ll coordinates; the address is requested because the
		// listener reads getAddrStr.
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and stopping keeps the listener from writing to this activity's views
		// after it is destroyed.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	private void doRequest() {

		mLotteryTask = new PublishedLotteryTask();
		mLotteryTask.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The place picker returns its text in the "Address" extra, which replaces both mLocation
		// and the label, even if a location fix already set them.
		if (PHOTO_PLACE == requestCode && RESULT_OK == resultCode) {
			mLocation = data.getStringExtra("Address");
			mPlace.setText(data.getStringExtra("Address"));
		}
		// 获取图片
		if (Settings.CAMERA == requestCode && RESULT_OK == resultCode) {
			Bitmap bmp = null;
			// With both "data" and "uuid" extras, the file name is rebuilt from the uuid.
			// Otherwise it falls back to the name that setImgUrl saved before the capture intent
			// was launched, and the file is decoded only if it exists.
			if (data != null && data.hasExtra("data")
					&& data.hasExtra("uuid")) {
				Constants.PICTURE_TMPURL = data.getStringExtra("uuid")
						+ PHOTO_TEMP_FILE;
				setImgUrl(Constants.PICTURE_TMPURL);
				mThumbnailFile = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				// Decodes a preview bounded by 107 dp in each direction, converted to pixels for
				// this screen.
				bmp = BitmapUtils.getBitmapFromFile(mThumbnailFile,
						DensityUtils.dp2px(this, 107),
						DensityUtils.dp2px(this, 107));
			} else {
				Constants.PICTURE_TMPURL = getImgUrl();
				mThumbnailFile = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				if (mThumbnailFile.exists()) {
					bmp = BitmapUtils.getBitmapFromFile(
							mThumbnailFile,
							DensityUtils.dp2px(this, 107),
							DensityUtils.dp2px(this, 107));
				}
			}
			// The reported size comes from the file itself, not from the scaled preview, so it is
			// the full image size that gets uploaded.
			int[] size = BitmapUtils.getSize(mThumbnailFile);
			mWidth = "" + size[0];
			mHeight = "" + size[1];
			mAddPhotoBtn.setImageBitmap(bmp);
		}
		// A gallery pick gives a Uri: a file scheme yields its path directly, and a content scheme
		// is resolved through the MediaStore DATA column of the first row. If no path is found,
		// the method returns with the current image left unchanged.
		if (Settings.ALBUM == requestCode && RESULT_OK == resultCode) {
			String uuid = UUID.randomUUID().toString();
			Uri mTempImageUri = data.getData();
			String path = null;
			if ("file".equals(mTempImageUri.getScheme())) {
				path = mTempImageUri.getPath();
			} else if ("content".equals(mTempImageUri.getScheme())) {
				Cursor cursor = getContentResolver().query(mTempImageUri, null,
						null, null, null);
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					path = cursor.getString(index);
				}
			}
			if (null == path || 0 >= path.length()) {
				return;
			} else {
				Constants.PICTURE_TMPURL = uuid + PHOTO_TEMP_FILE;
				setImgUrl(Constants.PICTURE_TMPURL);
				mThumbnailFile = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				// The picked image is copied into TEMP_PATH under a fresh uuid name. The preview,
				// size and mThumbnailFile are only put to use when the copy succeeds.
				if (FileUtils.copyFile(new File(path), mThumbnailFile)) {
					Bitmap bitmap = BitmapUtils.getBitmapFromFile(mThumbnailFile,
							107, 107);
					int[] size = BitmapUtils.getSize(mThumbnailFile);
					mWidth = "" + size[0];
					mHeight = "" + size[1];
					mAddPhotoBtn.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * views of one activity item
	 */
	class ViewHolder {
		/**
		 * Widgets of one item row, captured by that row's click listener.
		 */
		TextView name;
		ImageView check;
	}

	/**
	 * Rebuilds one row per name in mActivityLayout and marks the row at position, or none when
	 * position is -1. Marking a row removes every "#name " tag from the description and prefixes
	 * the chosen one. For example, with names [A, B], the text "#A hi" and position 1, the text
	 * becomes "hi" and then "#B hi".
	 */
	private void addActivity(final List<String> names, final int position) {
		if (names == null)
			return;
		for (int i = 0; i < names.size(); i++) {
			final ViewHolder holder = new ViewHolder();
			View view = getLayoutInflater().inflate(
					R.layout.activity_item, null);
			holder.name = (TextView) view.findViewById(R.id.activity_name);
			holder.check = (ImageView) view.findViewById(R.id.red_check);
			mActivityLayout.addView(view);
			if (i == position) {
				String photoinfo = mPhotoInfo.getText().toString();
				for (int j = 0; j < names.size(); j++) {
					photoinfo = photoinfo.replace("#" + names.get(j) + " ", "");
				}
				mPhotoInfo.setText("#" + names.get(position) + " " + photoinfo);
				mActivityTv.setText(names.get(position));
				holder.check.setVisibility(View.VISIBLE);
				mRelativeid = lotterylist.get(position).getId();
			}
			holder.name.setText(names.get(i));
			// Backgrounds cycle every five rows, so rows 0 and 5 are green and rows 1 and 6 are
			// orange.
			if (i % 5 == 0) {
				holder.name.setBackgroundResource(R.drawable.green_bg);
			}
			if (i % 5 == 1) {
				holder.name.setBackgroundResource(R.drawable.orange_bg);
			}
			if (i % 5 == 2) {
				holder.name.setBackgroundResource(R.drawable.blue_bg);
			}
			if (i % 5 == 3) {
				holder.name.setBackgroundResource(R.drawable.yellow_bg);
			}
			if (i % 5 == 4) {
				holder.name.setBackgroundResource(R.drawable.pink_bg);
			}
			// A final copy of the loop index for the click listener to capture.
			final int checkIndex = i;
			holder.name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap clears and rebuilds all rows. Tapping an unchecked row selects it
					// and swaps the tag. Tapping the checked row rebuilds with none selected,
					// clears the id, resets the label to its prompt and strips every tag.
					mActivityLayout.removeAllViews();
					if (holder.check.getVisibility() == View.GONE) {
						addActivity(names, checkIndex);
					} else {
						addActivity(names, -1);
						mRelativeid = "";
						mActivityTv.setText("选择到活动");
						String photoinfo = mPhotoInfo.getText().toString();
						for (int j = 0; j < names.size(); j++) {
							photoinfo = photoinfo.replace(
									"#" + names.get(j) + " ", "");
						}
						mPhotoInfo.setText(photoinfo);
					}
				}
			});
		}
	}

	/**
	 * Fetches the items for mId. On code 1 it appends them to lotterylist and builds their titles
	 * into rows.
	 */
	private class PublishedLotteryTask extends
			AsyncTask<BaseParam, Void, PublishedLotteryResult> {

		private JSONAccessor accessor = new JSONAccessor(
				PostPhotoActivity.this, 1);

		@Override
		protected PublishedLotteryResult doInBackground(BaseParam... params) {
			PublishedLotteryParam param = new PublishedLotteryParam();
			param.setAction("PUBLISHEDLOTTERY");
			param.setDataid(mId);
			PublishedLotteryResult result = accessor.execute(
					"https://app.example/ihangzhou/favtime", param,
					PublishedLotteryResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(PublishedLotteryResult result) {
			if (null != result) {
				if (1 == result.getCode()) {
					lotterylist.addAll(result.getLotterylist());
					List<String> names = new ArrayList<String>();
					for (int i = 0; i < lotterylist.size(); i++) {
						names.add(lotterylist.get(i).getTitle());
					}
					// A "type" extra of "0" starts with no item selected; any other value, or
					// none, preselects the first item.
					if (getIntent().getStringExtra("type") != null
							&& getIntent().getStringExtra("type").equals("0")) {
						addActivity(names, -1);
					} else {
						addActivity(names, 0);
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Shows a full-window chooser for camera, album or cancel. The anchor stays unclickable while
	 * the dialog is open and is re-enabled on dismiss and by each button.
	 */
	public void getDialog(final View anchor) {
		anchor.setClickable(false);
		mDialog = new Dialog(PostPhotoActivity.this, R.style.my_dialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.photo_dialog);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				anchor.setClickable(true);
			}
		});
		LayoutParams params = mDialog.getWindow().getAttributes();
		params.width = Settings.DISPLAY_WIDTH;
		// Fills the display except for the status bar height.
		params.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
		FrameLayout photograph = (FrameLayout) mDialog
				.findViewById(R.id.photograph);
		FrameLayout album = (FrameLayout) mDialog.findViewById(R.id.album);
		FrameLayout cancel = (FrameLayout) mDialog.findViewById(R.id.celan);
		photograph.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				anchor.setClickable(true);
				mDialog.dismiss();
				mDialog = null;

				// A fresh uuid-based name is stored in both the static field and the preference
				// before the camera launches. EXTRA_OUTPUT makes the camera write the full image
				// to that file, which the CAMERA branch of onActivityResult then reads.
				Constants.PICTURE_TMPURL = UUID.randomUUID().toString()
						+ PHOTO_TEMP_FILE;
				setImgUrl(Constants.PICTURE_TMPURL);
				File file = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
                startActivityForResult(intent, Settings.CAMERA);
			}
        });
        album.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				anchor.setClickable(true);
				mDialog.dismiss();
				mDialog = null;
				// Opens the gallery picker; its result is handled in the ALBUM branch of
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Settings.ALBUM);
			}
        });
        cancel.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				anchor.setClickable(true);
				mDialog.dismiss();
				mDialog = null;
			}
		});
		mDialog.show();
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into a ".tmp" file under TEMP_PATH and then renames
	 * it onto dest. This way dest only appears once writing has finished. It returns the rename
	 * result, or false on IOException.
	 */
	public boolean saveBitmapToFile(Bitmap bitmap, File dest) {
		BufferedOutputStream out = null;
		try {
			File tempFile = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(dest.getPath()) + ".tmp");
			tempFile.delete();
			dest.delete();
			tempFile.getParentFile().mkdirs();
			tempFile.createNewFile();
			out = new BufferedOutputStream(new FileOutputStream(tempFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			boolean result = tempFile.renameTo(dest);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Posts the description, image file, size, user id, location and optional item id. A
	 * cancelable loading dialog is shown while it runs.
	 */
	private class PublicLovingTimeTask extends
			AsyncTask<PublicLovingTimeParam, Void, PublicLovingTimeResult> {

		private JSONAccessor accessor = new JSONAccessor(
				PostPhotoActivity.this, 3);
		MyLoadingDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = new MyLoadingDialog(
					PostPhotoActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("提交中...");
			progressDialog.setOnCancelListener(new OnCancelListener() {

				public void onCancel(DialogInterface dialog) {

					// Cancelling the dialog cancels this task, so AsyncTask skips onPostExecute,
					// and the field is cleared.
					mLovingTimeTask.stop();
				}
			});
			progressDialog.show();

			super.onPreExecute();
		}

		private void stop() {

			mLovingTimeTask.cancel(true);
			mLovingTimeTask = null;
		}

		@Override
		protected PublicLovingTimeResult doInBackground(
				PublicLovingTimeParam... params) {
			accessor.enableJsonLog(true);
			PublicLovingTimeParam param = new PublicLovingTimeParam();
			param.setAction("PUBLISHFAVTIMEDATA");
			param.setPicid(mThumbnailFile);
			param.setIntro(mIntro);
			// Requires AppApplication.mUserInfo to be set before the upload runs.
			param.setUserid(AppApplication.mUserInfo.getUserid());
			param.setPicwidth(mWidth);
			param.setPicheight(mHeight);
			// The item id is omitted when no row is selected or after a deselect has set it to an
			// empty string.
			if (mRelativeid != null && !mRelativeid.equals("")) {
				param.setRelativeid(mRelativeid);
			}
			param.setLocation(mLocation);
			PublicLovingTimeResult result = accessor.execute(
					"https://app.example/ihangzhou/favtime", param,
					PublicLovingTimeResult.class);

			return result;
		}

		protected void onPostExecute(PublicLovingTimeResult result) {
			progressDialog.dismiss();
			if (result != null) {
				// Code 1 counts as success: it calls addPoint(6), returns RESULT_OK to the caller
				// and closes. Other codes show the server message, and a null result shows the
				// network error string.
				if (result.getCode() == 1) {
					addPoint(6);
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(PostPhotoActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PostPhotoActivity.this,
						getString(R.string.net_error), Toast.LENGTH_SHORT)
						.show();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Checks that the photo, description and location are filled in
	 */
	private Boolean publicFlag() {
		// Checks the photo, then the description, then the location, stopping at the first that
		// fails with a toast. A value of only spaces fails the replace test, and the trim test
		// also catches tabs or newlines.
		mIntro = mPhotoInfo.getText().toString();
		if (mThumbnailFile == null) {
			Toast.makeText(PostPhotoActivity.this, "这一刻图片未上传",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mIntro == null || mIntro.replace(" ", "").equals("")
				|| mIntro.toString().trim().length() == 0) {
			Toast.makeText(PostPhotoActivity.this, "这一刻描述未填写",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (mLocation == null 
            || mLocation.replace(" ", "").equals("")
				|| mLocation.toString().trim().length() == 0) {
			Toast.makeText(PostPhotoActivity.this, "这一刻位置未获取",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * get location from baidu
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix shows a toast and leaves the client running. The first non-null fix
			// stores and shows its address, then stops the client, so only one update is taken.
			if (location == null) {
				Toast.makeText(PostPhotoActivity.this, "服务器正忙，请稍候再试！", Toast.LENGTH_SHORT).show();
			} else {
				mLocation = location.getAddrStr();
				mPlace.setText(mLocation);
				mLocationClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Reads the image file name stored under "imgurl" in the private "img" preferences.
	 */
	private String getImgUrl() {
		SharedPreferences sp = getSharedPreferences("img",
				MODE_PRIVATE);
		return sp.getString("imgurl", "");
	}

	private void setImgUrl(String imgurl) {
		SharedPreferences sp = getSharedPreferences("img",
				MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("imgurl", imgurl);
		// commit writes synchronously, so the name is saved before the camera intent is launched.
		editor.commit();
	}
}
