/*
 * Runs a registration screen that collects a username, a password typed twice, an optional email
 * and phone, and an optional portrait. Tapping the picture opens a dialog that chooses the camera
 * or the gallery. The chosen image is written to a temp file under Settings.TEMP_PATH, downscaled,
 * then sent to the system crop activity, whose 180x180 result is shown rounded and saved to its
 * own file. Save runs registFlag and then RegistTask. On success, RegistTask stores the returned
 * user and password and starts LoginTask, which logs in with those stored credentials and closes
 * the screen.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.BitmapUtils;
import com.cyterel.lib.util.FileUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.LoginParams;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.RegistParams;
import com.zenbefen.android.hz24.net.data.RegistResult;
import com.zenbefen.android.hz24.util.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Pattern;

public class SelfInformationActivity extends BaseActivity {
	/**
	 * Empty override, so this screen does nothing in this hook.
	 */
	@Override
	protected void setBaiduTitle() {
	}


	private FrameLayout mBack;
	private FrameLayout mSave;
	private ImageView mUserPic;
	private EditText mUserName;
	private EditText mPassWord;
	private EditText mPassWordTwo;
	private EditText mEmail;
	private EditText mPhone;

	/**
	 * Photo source dialog; each of its buttons dismisses it and sets this field back to null.
	 */
	private Dialog mDialog;

	/**
	 * Working copy of the camera or gallery image in Settings.TEMP_PATH, used as the crop input.
	 */
	private File mThumbnailFile;

	/**
	 * Cropped portrait file, null until a crop succeeds; RegistTask attaches it only when it is
	 * set.
	 */
	private File mUserPicFile;

	/**
	 * Suffix added to a random UUID, so names look like "<uuid>Image.jpg".
	 */
	private static final String PHOTO_TEMP_FILE = "Image.jpg";

	/**
	 * Registration in progress, cleared when it finishes or is cancelled.
	 */
	private RegistTask mRegistTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_information_layout);
		findViews();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics tracking, paired with the call in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void findViews() {
		mBack = (FrameLayout) findViewById(R.id.title_back);
		mSave = (FrameLayout) findViewById(R.id.title_save);
		mUserPic = (ImageView) findViewById(R.id.user_pic);
		mUserName = (EditText) findViewById(R.id.username_tv);
		mPassWord = (EditText) findViewById(R.id.password_tv);
		mPassWordTwo = (EditText) findViewById(R.id.password_two_tv);
		mEmail = (EditText) findViewById(R.id.email_tv);
		mPhone = (EditText) findViewById(R.id.phone_tv);
	}

	private void initViews() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// registFlag shows its own toast when it fails, so nothing else is needed here.
				if (registFlag()) {
					mRegistTask = new RegistTask();
					// The empty array is fine because doInBackground builds its parameters from
					// the input fields.
					mRegistTask.execute(new RegistParams[0]);

				}
			}
		});

		mUserPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog(mUserPic);
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast appears. Username and
	 * both passwords must be non-empty after trimming and must match. Email and phone are checked
	 * only when filled in. For the phone only the trimmed length counts: 10 characters fail, 11
	 * pass.
	 */
	private Boolean registFlag() {
		Boolean valid;
		if (mUserName.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (mPassWord.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (mPassWordTwo.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (!mPassWord.getText().toString().trim()
				.equals(mPassWordTwo.getText().toString().trim())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (mEmail.getText().toString().trim().length() > 0
				&& !Pattern.compile(
						"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
						.matcher(mEmail.getText().toString()).matches()) {
			Toast.makeText(this, "注册邮箱格式不正确", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (mPhone.getText().toString().trim().length() > 0
				&& mPhone.getText().toString().trim().length() != 11) {
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	public void getDialog(final View view) {

		// Disabling the view stops a second tap from opening another dialog; dismissing the dialog
		// or pressing any of its buttons turns clicks back on.
		view.setClickable(false);
		mDialog = new Dialog(this, R.style.my_dialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.photo_dialog);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				view.setClickable(true);
			}
		});
		// Sizes the dialog to the full display width and to the display height minus the status
		// bar.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = Settings.DISPLAY_WIDTH;
		lp.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;

		FrameLayout photograph = (FrameLayout) mDialog
				.findViewById(R.id.photograph);
		FrameLayout album = (FrameLayout) mDialog.findViewById(R.id.album);
		FrameLayout celan = (FrameLayout) mDialog.findViewById(R.id.celan);

		photograph.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				view.setClickable(true);
				mDialog.dismiss();
				mDialog = null;

				// 启动拍照,并保存到临时文件
				String uuid = UUID.randomUUID().toString();
				// 获取图片的唯一值
				Constants.PICTURE_TMPURL = uuid + PHOTO_TEMP_FILE;
				// Saves the name in preferences so onActivityResult can rebuild the temp path from
				// getImgUrl.
				setImgUrl(Constants.PICTURE_TMPURL);
				File mTmpFile = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size image straight to this file; the result comes
				// back with Settings.CAMERA.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
				startActivityForResult(intent, Settings.CAMERA);
			}
		});

		album.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				view.setClickable(true);
				mDialog.dismiss();
				mDialog = null;

				// 打开图集
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The gallery result comes back with Settings.ALBUM and carries the chosen image's
				// URI.
				startActivityForResult(intent, Settings.ALBUM);
			}
		});

		celan.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				view.setClickable(true);
				mDialog.dismiss();
				mDialog = null;
			}
		});
		mDialog.show();
	}

	/**
	 * 获取路径
	 */
	private String getImgUrl() {
		SharedPreferences share = getSharedPreferences("img", MODE_PRIVATE);
		// Returns the default when no name has been saved yet.
		String url = share.getString("imgurl", "");
		return url;

	}

	/**
	 * 设置拍照图片存储路径
	 */
	private void setImgUrl(String imgurl) {
		SharedPreferences share = getSharedPreferences("img", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("imgurl", imgurl);
		// commit writes synchronously, so the name is stored before the camera activity starts.
		editor.commit();
	}

	/**
	 * Handles a three-step chain: CAMERA or ALBUM produce a temp file and start a crop, and the
	 * CROP result yields the final portrait.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 处理相机拍照后的临时文件
		if (Settings.CAMERA == requestCode && RESULT_OK == resultCode) {
			// Whether or not the camera returns a thumbnail in "data", both branches read the full
			// image from the temp file named in preferences.
			if (data != null && data.hasExtra("data")) {
				Constants.PICTURE_TMPURL = getImgUrl();
				setImgUrl(Constants.PICTURE_TMPURL);
				mThumbnailFile = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				// Decodes the image within 480x360 and rewrites the same file, so the crop works
				// on a smaller image.
				Bitmap bitmap = BitmapUtils.getBitmapFromFile(mThumbnailFile,
						480, 360);
				if (bitmap != null) {
					saveBitmapToFile(bitmap, mThumbnailFile);
				}

			} else {
				// 系统相机无data数据返回
				Constants.PICTURE_TMPURL = getImgUrl();
				mThumbnailFile = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				if (mThumbnailFile.exists()) {
					Bitmap bitmap = BitmapUtils.getBitmapFromFile(
							mThumbnailFile, 480, 360);
					saveBitmapToFile(bitmap, mThumbnailFile);
				}
			}
			// The crop starts only if the temp file really exists.
			if (mThumbnailFile.exists()) {
				// 获取缩略图片
				cropPhoto(mThumbnailFile);
			}
		}
		// 处理相册选择图片后的临时文件
		if (Settings.ALBUM == requestCode && RESULT_OK == resultCode) {

			String uuid = UUID.randomUUID().toString();

			Uri uri = data.getData();

			String path = null;

			// A "file" URI gives the path directly; a "content" URI is queried for its DATA column
			// to get a filesystem path.
			if ("file".equals(uri.getScheme())) {

				path = uri.getPath();

			} else if ("content".equals(uri.getScheme())) {

				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);

				if (cursor.moveToFirst()) {

					int idx = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					path = cursor.getString(idx);
				}
			}

			if (path != null && path.length() > 0) {

				Constants.PICTURE_TMPURL = uuid + PHOTO_TEMP_FILE;
				setImgUrl(Constants.PICTURE_TMPURL);
				mThumbnailFile = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				// The original is copied first, so saveBitmapToFile rewrites the copy and leaves
				// the gallery file alone.
				if (FileUtils.copyFile(new File(path), mThumbnailFile)) {
					Bitmap bitmap = BitmapUtils.getBitmapFromFile(
							mThumbnailFile, 480, 360);
					saveBitmapToFile(bitmap, mThumbnailFile);
					cropPhoto(mThumbnailFile);
				}
			}
		}

		if (Settings.CROP == requestCode && RESULT_OK == resultCode) {
			// "return-data" was set to true, so the cropped bitmap comes back inline under "data".
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				// The round version is only for display; the square bitmap is what gets saved and
				// uploaded.
				mUserPic.setImageBitmap(BitmapUtil.getRoundBitmap(photo));
				String uuid = UUID.randomUUID().toString();
				// A fresh UUID name gives each crop its own file, separate from the temp input.
				mUserPicFile = new File(Settings.TEMP_PATH, uuid
						+ PHOTO_TEMP_FILE);
				saveBitmapToFile(photo, mUserPicFile);
			}
		}
	}

	public void cropPhoto(Bitmap bitmap) {
		// Same crop request as the File overload, but the bitmap is passed in the intent extras
		// instead of a URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.putExtra("data", bitmap);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, Settings.CROP);
	}

	public void cropPhoto(File file) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks for a 1:1 crop box with a 180x180 output, returned in the result intent.
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180); // 输出图片大小
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, Settings.CROP);
	}

	/**
	 * 创建原图文件
	 */
	public boolean saveBitmapToFile(Bitmap bitmap, File file) {
		// Writes the bitmap as a quality-100 JPEG to a ".tmp" sibling in TEMP_PATH, then renames
		// it onto the target. The target is replaced only after a full write. Returns the rename
		// result, or false on IOException.
		BufferedOutputStream bos = null;
		try {
			File tmp = new File(Settings.TEMP_PATH,
					FileUtils.getFileNameByPath(file.getPath()) + ".tmp");
			// Removing old copies of both files first lets createNewFile and renameTo succeed even
			// after an earlier run.
			tmp.delete();
			file.delete();
			tmp.getParentFile().mkdirs();
			tmp.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(tmp));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			// Setting this to null after a normal close keeps the finally block from closing the
			// stream again.
			bos = null;
			boolean res = tmp.renameTo(file);
			return res;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null)
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return false;
	}

	/**
	 * Posts the registration form and, when the server accepts it, chains into LoginTask.
	 */
	private class RegistTask extends AsyncTask<RegistParams, Void, RegistResult> {

		JSONAccessor accessor = new JSONAccessor(SelfInformationActivity.this,
				3);
		ProgressDialog progressDialog;

		@Override
		protected RegistResult doInBackground(RegistParams... params) {
			accessor.enableJsonLog(true);
			// Parameters are read from the input fields when the task runs, not passed in through
			// params.
			RegistParams registParams = new RegistParams();
			registParams.setAction("REGISTER");
			registParams.setVersion(AppApplication
					.getAppVersionCode(SelfInformationActivity.this));
			registParams.setUsername(mUserName.getText().toString().trim());
			registParams.setPassword(mPassWord.getText().toString().trim());
			registParams.setDevicetype("3");
			if (mUserPicFile != null) {
				registParams.setPortrait(mUserPicFile);
			}
			if (mEmail.getText().toString().trim().length() > 0) {
				registParams.setEmail(mEmail.getText().toString().trim());
			}
			if (mPhone.getText().toString().trim().length() > 0) {
				registParams.setMobile(mPhone.getText().toString().trim());
			}
			return accessor
					.execute(
							"https://api.example/ihangzhou/user",
							registParams, RegistResult.class);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SelfInformationActivity.this);
			// Back can cancel the dialog, which calls stop(); tapping outside it does nothing.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle(getString(R.string.app_name));
			progressDialog.setMessage("提交中...");
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							mRegistTask.stop();
						}
					});
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(RegistResult result) {
			progressDialog.dismiss();
			// Clears the field before the result is handled, so another save can start a new task.
			mRegistTask = null;
			if (result != null) {
				// Success needs both a non-null user and code 1. The password is stored from the
				// field because LoginTask reads its credentials from mUserInfo.
				if (result.getUser() != null && result.getCode() == 1) {
					AppApplication.mUserInfo.saveUserInfo(result.getUser());
					AppApplication.mUserInfo.setPassword(mPassWord.getText()
							.toString().trim());
					new LoginTask().execute(new LoginParams[0]);
				} else {
					Toast.makeText(SelfInformationActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SelfInformationActivity.this,
						getString(R.string.net_error), Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}

		/**
		 * cancel(true) means AsyncTask skips onPostExecute, so the progress dialog is closed only
		 * by its own cancel.
		 */
		private void stop() {
			mRegistTask.cancel(true);
			mRegistTask = null;
		}
	}

	/**
	 * Logs in with the credentials RegistTask just stored, then closes the screen.
	 */
	private class LoginTask extends AsyncTask<LoginParams, Void, LoginResult> {

		JSONAccessor accessor = new JSONAccessor(SelfInformationActivity.this,
				1);

		@Override
		protected LoginResult doInBackground(LoginParams... params) {
			accessor.enableJsonLog(true);
			LoginParams remoteParams = new LoginParams();
			remoteParams.setAction("LOGIN");
			remoteParams.setUsername(AppApplication.mUserInfo.getUsername());
			remoteParams.setPassword(AppApplication.mUserInfo.getPassword());
			remoteParams.setVersion(AppApplication
					.getAppVersionCode(SelfInformationActivity.this));
			// The uid is sent only when the stored user info has one.
			if (AppApplication.mUserInfo.getUid() != null) {
				remoteParams.setUid(AppApplication.mUserInfo.getUid());
			}
			return accessor
					.execute(
							"https://api.example/ihangzhou/user",
							remoteParams, LoginResult.class);
		}

		@Override
		protected void onPostExecute(LoginResult result) {
			if (result != null) {
				// On success the refreshed user info is saved. On any other server answer the
				// screen closes and the stored user info is deleted. If the result is null, only a
				// network error toast appears and the screen stays open.
				if (result.getUser() != null && result.getCode() == 1) {
					AppApplication.mUserInfo.saveUserInfo(result.getUser());
					finish();
				} else {
					finish();
					AppApplication.mUserInfo.delUserInfo();
				}
			} else {
				Toast.makeText(SelfInformationActivity.this,
						getString(R.string.net_error), Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}
	}

}
