/*
 * Builds a screen for composing a help request: the user picks a help type and one of that type's
 * targets, types a description, may attach one photo and one video, and the request is posted to a
 * web service. On creation it loads the type list in the background. When that list arrives, a row
 * is added for each type, the first type and its first target are preselected, and clicks on types
 * and targets update mHelpType and mHelpObject. The photo and video buttons open full-screen
 * choice dialogs that launch the camera, the recorder or a picker, and onActivityResult turns each
 * result into files in the temp directory plus a preview on the button. A generated temp file name
 * is stored in private preferences before a launch and read back in onActivityResult; submitting
 * runs SubmitHelpTask, which cancelling the progress dialog stops.
 */
package com.zenbefen.android.hz24.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.BitmapUtils;
import com.cyterel.lib.util.FileUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HelpTypeInfo;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.HelpInfoListResult;
import com.zenbefen.android.hz24.net.data.PublishHelpParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the form state in fields so that the dialogs, activity results and background tasks all
 * read and change the same selection and attachment files.
 */
public class HelpActivity extends BaseActivity {
	
	private CommonTitlebar mCommonTitlebar;
	
	private LinearLayout mHelpTypeLayout;
	
	private EditText mHelpContent;
	
	private LinearLayout mHelpObjectLayout;
	
	private ImageView mAddPhotoBtn;
	
	private ImageView mAddVideoBtn;
	
	private Dialog mDialog;
	
	/**
	 * Progress dialog shown during submission; back cancels it, and cancelling stops the submit
	 * task.
	 */
	private MyLoadingDialog mProgressDialog;
	
	/**
	 * Current submit task, or null; Stop clears it.
	 */
	private SubmitHelpTask mSubmitTask;
	
	private File mPicFile;
	
	/**
	 * Video sent as videoid: either the media store's own file or a copy made on external storage.
	 */
	private File mVedioFile;
	
	/**
	 * Picture sent as picid; it points at the rescaled JPEG in the temp directory once a photo is
	 * taken or picked, and stays null until then.
	 */
	private File mThumbnailFile;
	
	/**
	 * Preview image of the chosen video, saved as JPEG and sent as thumbnail.
	 */
	private File mVedioThumbnailFile;
	
	/**
	 * 1-based position of the chosen help type; 0 until the type list loads.
	 */
	private int mHelpType;
	
	/**
	 * Target name sent with the request; it resets to the first target each time the target list
	 * is rebuilt.
	 */
	private String mHelpObject;
	
	/**
	 * Tag of the marker view that HelpTypeItemOnclickLister looks up inside each type row.
	 */
	private final String TAG_FLG = "tag_chcek_flg";
	
	private final String HELP_BG_TAG_FLG = "tag_help_type";
	
	/**
	 * Tag of the check-mark view inside each inflated target item; it is visible only on the
	 * selected item.
	 */
	private final String HELP_OBJECT_CHECK_FLG = "tag_help_object_chect_flg";
	
	/**
	 * Type rows in list order, so a row's position equals the index stored in its tag.
	 */
	private List<TextView> mHelpTypeItemViews = new ArrayList<TextView>();

	/**
	 * Every target item added by showHelpObjects; a click resets all of them before marking its
	 * own.
	 */
	private List<View> mHelpObjectItemViews = new ArrayList<View>();

	/**
	 * Suffix added to a random UUID to name photo temp files, and also the temp name stored when
	 * the video picker opens.
	 */
	private static final String PHOTO_TEMP_FILE = "Image.jpg";
	
	/**
	 * Suffix for video thumbnail files, which are JPEG images.
	 */
	private static final String VEDIO_TEMP_FILE = "Vedio.jpg";
	
	/**
	 * The dialog is built before the listeners so the submit path can rely on mProgressDialog; the
	 * type list is requested last and fills the form when it returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		initDialog();
		findViews();
		addListeners();
		doRequest();
	}
	
	private void initDialog() {
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setMessage(getString(R.string.submit_help_wait));
		// Back cancels the dialog but a touch outside does not, so only an explicit cancel stops
		// the upload.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mSubmitTask != null) {
                    mSubmitTask.Stop();
                }
            }
        });
	}
	
	private void findViews() {
		mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
		mHelpTypeLayout = (LinearLayout) findViewById(R.id.help_type_parent_view);
		mHelpContent = (EditText) findViewById(R.id.help_content_edit);
		mHelpObjectLayout = (LinearLayout) findViewById(R.id.help_object_parent);
		mAddPhotoBtn = (ImageView) findViewById(R.id.help_add_photo);
		mAddVideoBtn = (ImageView) findViewById(R.id.help_add_video);
	}
	
	private void addListeners() {
		mCommonTitlebar.setLeftTextOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When this is the only tracked activity, finishing alone would leave no screen
				// open, so the menu screen is started first.
				if (AppApplication.mActivityList.size() == 1) {
					//进入首页
					startActivity(new Intent(HelpActivity.this, MenuActivityNew.class));
				}
				finish();
			};
		});
		
		mCommonTitlebar.setRightTextOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission stops here unless checkLogin passes; the task later reads the user id
				// from AppApplication.mUserInfo.
				if(!checkLogin(mCommonTitlebar)) {
					return;
				}
				// Content made only of spaces is empty after trimming, so input such as "  " is
				// rejected with a toast.
				if (mHelpContent.getText().toString().trim().equals("")) {
					Toast.makeText(HelpActivity.this, R.string.input_help_content_please, Toast.LENGTH_SHORT).show();
					return;
				}
				// A new task is made on every submit because an AsyncTask instance can run only
				// once; keeping it in the field lets the dialog's cancel reach it.
				mSubmitTask = new SubmitHelpTask();
				mSubmitTask.execute();
			}
		});
		
		mAddPhotoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoDialog(mAddPhotoBtn);
			}
		});
		
		mAddVideoBtn.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// The photo button is the view passed here, so the photo button is the one held
				// unclickable while the video dialog is open.
				getVideoDialog(mAddPhotoBtn);
			}
		});
	}
	
	/**
	 * Starts loading help types; the form has no types or targets until that request returns.
	 */
	private void doRequest() {
		new GetHelpInfoListResultTask().execute();
	}

	/**
	 * Disables the given view so a second dialog cannot open; the dismiss listener re-enables it
	 * however the dialog closes.
	 */
	public void getVideoDialog(final View view) {
		view.setClickable(false);
		mDialog = new Dialog(this, R.style.my_dialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.video_dialog);
		mDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				view.setClickable(true);
			}
		});
		// Sizes the dialog window to the full display width and to the height below the status
		// bar.
		WindowManager.LayoutParams lay = mDialog.getWindow().getAttributes();
		lay.width = Settings.DISPLAY_WIDTH;
		lay.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
		FrameLayout videograph = (FrameLayout) mDialog
				.findViewById(R.id.videograph);
		FrameLayout album = (FrameLayout) mDialog.findViewById(R.id.album);
		FrameLayout celan = (FrameLayout) mDialog.findViewById(R.id.celan);
		videograph.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Each option re-enables the view, dismisses the dialog and drops it before
				// launching, so mDialog is null once a choice is made.
				view.setClickable(true);
				mDialog.dismiss();
				mDialog = null;
				// 拍摄
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality 0 asks the recorder for low quality, which gives smaller files.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				// The recorded video comes back as a URI in onActivityResult under Settings.VIDEO.
				startActivityForResult(intent, Settings.VIDEO);
			}
		});

		album.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				view.setClickable(true);
				mDialog.dismiss();
				mDialog = null;
				// 相册
				Constants.PICTURE_TMPURL = UUID.randomUUID().toString()
						+ PHOTO_TEMP_FILE;
				setImgUrl(Constants.PICTURE_TMPURL);
				// GET_CONTENT can return content from any provider, which is why the result
				// handler deals with cursors that lack an _ID column.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// 获得所有视频
				intent.setType("video/*");
				startActivityForResult(
						Intent.createChooser(intent,
								getText(R.string.choose_native_vedio)), Settings.LOCAL_VIDEO);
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (AppApplication.mActivityList.size() == 1) {
			//进入首页
			startActivity(new Intent(HelpActivity.this, MenuActivityNew.class));
		}
		finish();
	}

	/**
	 * Follows the same layout and click-blocking scheme as getVideoDialog, with camera and gallery
	 * options for a picture.
	 */
	public void getPhotoDialog(final View view) {
		view.setClickable(false);
		mDialog = new Dialog(this, R.style.my_dialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.photo_dialog);
		mDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				view.setClickable(true);
			}
		});
		WindowManager.LayoutParams lay = mDialog.getWindow().getAttributes();
		lay.width = Settings.DISPLAY_WIDTH;
		lay.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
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
				// 拍摄
				Constants.PICTURE_TMPURL = UUID.randomUUID().toString()
						+ PHOTO_TEMP_FILE;
				setImgUrl(Constants.PICTURE_TMPURL);
				File f = new File(Settings.TEMP_PATH,
						Constants.PICTURE_TMPURL);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full-size image to this file in the temp
				// directory.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				startActivityForResult(intent, Settings.CAMERA);
			}
		});

		album.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				view.setClickable(true);
				mDialog.dismiss();
				mDialog = null;
				// 相册
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType("image/*");
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
	 * Returns the last name saved by setImgUrl, or an empty string if none has been saved.
	 */
	private String getImgUrl() {
		SharedPreferences sp = getSharedPreferences("img",
				Activity.MODE_PRIVATE);
		return sp.getString("imgurl", "");
	}

	private void setImgUrl(String url) {
		SharedPreferences sp = getSharedPreferences("img",
				Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("imgurl", url);
		// commit writes synchronously, so the name is stored before the camera or picker is
		// launched.
		edit.commit();
	}

	/**
	 * Rewrites out with the bitmap as a quality-100 JPEG and returns whether that succeeded.
	 */
	public boolean saveBitmapToFile(Bitmap bitmap, File out) {
		BufferedOutputStream bos = null;
		try {
			// create output directory if it doesn't exist
			File file = new File(Settings.TEMP_PATH,FileUtils.getFileNameByPath(out.getPath()) + ".tmp");
			file.delete();
			// out is deleted up front so the rename can take its place; the bitmap is already in
			// memory, so removing its source file does not affect it.
			out.delete();
			// Creates the temp directory if it is missing.
			file.getParentFile().mkdirs();
			file.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			// false here means the rename failed, and out no longer exists in that case.
			return file.renameTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException, and out may already be deleted by then.
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Settings.CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
			// Both branches read the saved name back and rescale that file in place to 480 by 360;
			// only the second branch first checks that the camera wrote the file.
			if (data != null && data.hasExtra("data")) {
				Constants.PICTURE_TMPURL = getImgUrl();
				mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
				Bitmap newbitmap = BitmapUtils.getBitmapFromFile(mThumbnailFile, 480, 360);
						saveBitmapToFile(newbitmap, mThumbnailFile);
			} else {
				Constants.PICTURE_TMPURL = getImgUrl();
				mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
				if(mThumbnailFile.exists()) {
					Bitmap newbitmap = BitmapUtils.getBitmapFromFile(mThumbnailFile, 480, 360);
					saveBitmapToFile(newbitmap, mThumbnailFile);
				}
			}
			// The button shows a smaller 360 by 360 decode of the saved file; if no file was
			// written, the button keeps its image.
			if(mThumbnailFile.exists()) {
				Bitmap bitmap = BitmapUtils.getBitmapFromFile(mThumbnailFile, 360, 360);
				mAddPhotoBtn.setImageBitmap(bitmap);
			}
		}
		// Copies the picked image into a new temp file so that the rescaling never touches the
		// user's original.
		if (Settings.ALBUM == requestCode && Activity.RESULT_OK == resultCode) {
			String name = UUID.randomUUID().toString();
			Uri uri = data.getData();
			String path = null;
			// A file URI already holds the path, and a content URI is queried for its DATA column,
			// which holds the file path; any other scheme leaves path null and nothing happens.
			if("file".equals(uri.getScheme())){
				path = uri.getPath();
			}else if("content".equals(uri.getScheme())) {
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
			}
			if(path != null && path.length() > 0) {
				Constants.PICTURE_TMPURL = name + PHOTO_TEMP_FILE;
				setImgUrl(Constants.PICTURE_TMPURL);
				mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
				File srcFile = new File(path);
				// The copy is rescaled and shown only when copying succeeds, although
				// mThumbnailFile already points at the new name either way.
				if(FileUtils.copyFile(srcFile, mThumbnailFile)) {
					Bitmap newbitmap = BitmapUtils.getBitmapFromFile(mThumbnailFile, 480, 360);
					saveBitmapToFile(newbitmap, mThumbnailFile);
					mAddPhotoBtn.setImageBitmap(newbitmap);
				}
			}
		}
		// A picked video is used where it is, or copied when the provider gives no media id.
		if (requestCode == Settings.LOCAL_VIDEO && resultCode == Activity.RESULT_OK) {
			if (data == null || "".equals(data)) {
				return;
			}
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();

			Cursor cursor = cr.query(uri, null, null, null, null);
			// A row without an _ID column is not a media store entry, so its bytes are read
			// through the content resolver rather than from a file path.
			if (cursor != null && cursor.moveToNext()
					&& cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID) == -1) {
				// no media id: copy the picked stream into a local file
				mVedioFile = null;
				try {
					InputStream is = this.getContentResolver()
							.openAssetFileDescriptor(data.getData(), "r")
							.createInputStream();
					String name = UUID.randomUUID().toString();
					String str = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
					// Keeps the text after the last dot as the extension: "clip.mp4" splits into
					// clip and mp4, giving ".mp4", while a name with no dot such as "clip" gives
					// ".clip".
					String[] strs = str.split("\\.");
					str = "." + strs[strs.length - 1];
					// Copies into external storage under a random name, 1024 bytes per read, until
					// read stops returning bytes.
					mVedioFile = new File(
							Environment.getExternalStorageDirectory(), name
									+ str);
					FileOutputStream fos = new FileOutputStream(mVedioFile);
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					is.close();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// When the open or the copy fails, the partial file is removed and mVedioFile
					// cleared, so no half-copied video is sent.
					discardVideoCopy();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					discardVideoCopy();
					return;
				}
				// Names the thumbnail with the temp name stored when the picker opened, then cuts
				// a 480 by 480 frame from the copied file.
				Constants.PICTURE_TMPURL = getImgUrl();
				mVedioThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
				Bitmap bitmap = getVideoThumbnail(mVedioFile.getPath(), 480, 480,
						Images.Thumbnails.MICRO_KIND);
				CommonUtils.saveBitmapToFile(bitmap, mVedioThumbnailFile);
				mAddVideoBtn.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				return;
			}
			// For a media store entry the video is used in place from its DATA path, and the
			// system's micro thumbnail is saved under a new random name.
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.Video.VideoColumns._ID));
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
			mVedioFile = new File(path);
			Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr,
					id, Images.Thumbnails.MICRO_KIND, null);
			String name = UUID.randomUUID().toString();
			getImgUrl();
			mVedioThumbnailFile = new File(Settings.TEMP_PATH, name + VEDIO_TEMP_FILE);
			CommonUtils.saveBitmapToFile(thumbnail, mVedioThumbnailFile);
			mAddVideoBtn.setBackgroundDrawable(new BitmapDrawable(getResources(), thumbnail));
			cursor.close();
		}

		if (Settings.VIDEO == requestCode && Activity.RESULT_OK == resultCode) {
			// The recorder's URI is queried for the media id and file path the same way as a media
			// store pick; if there is no row, nothing is set.
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.VideoColumns._ID));
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
				mVedioFile = new File(path);
				Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr,
						id, Images.Thumbnails.MICRO_KIND, null);
				String name = UUID.randomUUID().toString();
				mVedioThumbnailFile = new File(Settings.TEMP_PATH, name + VEDIO_TEMP_FILE);
				CommonUtils.saveBitmapToFile(bitmap, mVedioThumbnailFile);
				mAddVideoBtn.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				cursor.close();
			}
		}
	}
	
	/**
	 * Deletes a partial video copy and clears the field; repeat calls do nothing.
	 */
	private void discardVideoCopy() {
		if (mVedioFile != null) {
			mVedioFile.delete();
			mVedioFile = null;
		}
	}

	/**
	 * Rebuilds the target list for one help type and preselects its first entry; an empty list
	 * empties the layout and mHelpObject keeps its old value.
	 */
	private void showHelpObjects(List<String> targetlist) {
		if(targetlist.size() > 0) {
			mHelpObject = targetlist.get(0);
		}
		mHelpObjectLayout.removeAllViews();
		for(int i=0; i<targetlist.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.help_object_item, mHelpObjectLayout, false);
			TextView tv = (TextView)view.findViewById(R.id.help_object_text);
			String objectName = targetlist.get(i);
			tv.setText(objectName);
			// Only the first item starts checked, which matches the mHelpObject default set above.
			if(i==0) {
				View iv = view.findViewWithTag(HELP_OBJECT_CHECK_FLG);
				iv.setVisibility(View.VISIBLE);
				tv.setTextColor(Color.parseColor("#f25b48"));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margin between items, in pixels.
			lp.bottomMargin = 28;
			view.setLayoutParams(lp);
			// Each listener captures its own target name, which becomes mHelpObject on click.
			view.setOnClickListener(new HelpObjectOnClickListener(targetlist.get(i)));
			mHelpObjectItemViews.add(view);
			mHelpObjectLayout.addView(view);
		}
	}
	
	/**
	 * Returns the width in pixels that the text would take when drawn with the view's current
	 * paint, font and size.
	 */
	public static float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		float textLength = paint.measureText(text);
		return textLength;
	}
	
	/**
	 * Sets the inherited title field for this screen.
	 */
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "我要求助";
	}
	
	/**
	 * Stops the running submission when the dialog it is set on is cancelled, like the listener
	 * set in initDialog.
	 */
	class DialogCancelListener implements OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (mSubmitTask != null) {
				mSubmitTask.Stop();
			}
		}
	}

	class SubmitHelpTask extends
			AsyncTask<PublishHelpParam, Void, BaseResult> {

		/**
		 * One accessor per task; Stop clears it.
		 */
		JSONAccessor accessor = new JSONAccessor(HelpActivity.this, 3);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only if it is not already showing, so a second call does not
			// show it again.
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		
		@Override
		protected BaseResult doInBackground(PublishHelpParam... params) {
			accessor.enableJsonLog(true);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", AppApplication.mUserInfo.getUserid());
			map.put("action", "PUBLISHHELP");
			map.put("picid", mThumbnailFile);
			map.put("videoid", mVedioFile);
			map.put("thumbnail", mVedioThumbnailFile);
			// type is the 1-based help type and target is the chosen target name.
			map.put("type", mHelpType);
			map.put("target", mHelpObject);
			map.put("content", mHelpContent.getText().toString().trim());
			return accessor.execute(
					"https://app.example/service/user",
					map, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 1) {
					Toast.makeText(HelpActivity.this, R.string.submit_help_succeeded, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(HelpActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HelpActivity.this, R.string.check_internet_please, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Stops the network call and cancels the task held in mSubmitTask; both fields are then
		 * cleared, so a second call does nothing.
		 */
		public void Stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}
			if (mSubmitTask != null) {
				mSubmitTask.cancel(true);
				mSubmitTask = null;
			}
		}
	}
	
	private class HelpObjectOnClickListener implements OnClickListener {
		
		String mObject;
		
		public HelpObjectOnClickListener(String object) {
			mObject = object;
		}

		/**
		 * Resets every target item to unchecked grey, then checks and colours the clicked item and
		 * records its target.
		 */
		@Override
		public void onClick(View v) {
			for (int i = 0; i < mHelpObjectItemViews.size(); i++) {
				View selectview = mHelpObjectItemViews.get(i);
				View check_image = selectview.findViewWithTag(HELP_OBJECT_CHECK_FLG);
				check_image.setVisibility(View.GONE);
				TextView text_view = (TextView)selectview.findViewById(R.id.help_object_text);
				text_view.setTextColor(Color.parseColor("#393939"));
			}
			View check_img = v.findViewWithTag(HELP_OBJECT_CHECK_FLG);
			check_img.setVisibility(View.VISIBLE);
			TextView text = (TextView)v.findViewById(R.id.help_object_text);
			text.setTextColor(Color.parseColor("#f25b48"));
			mHelpObject = mObject;
		}
		
	}
	
	/**
	 * 求助信息点击监听
	 *
	 */
	class HelpTypeItemOnclickLister implements OnClickListener {

		/**
		 * Position of this type row in mHelpTypeItemViews; a click sets mHelpType to index + 1.
		 */
		int index;
		
		List<String> targetlist;

		public HelpTypeItemOnclickLister(int index, List<String> targetlist) {
			this.index = index;
			this.targetlist = targetlist;
		}

		@Override
		public void onClick(View v) {
			// Hides the marker on every type row and reloads targetlist into the target layout,
			// then shows the marker on the row at index.
			for (int i = 0; i < mHelpTypeItemViews.size(); i++) {
				mHelpTypeItemViews.get(i).findViewWithTag(TAG_FLG).setVisibility(View.GONE);
				
				showHelpObjects(targetlist);
			}
			mHelpTypeItemViews.get(index).findViewWithTag(TAG_FLG) .setVisibility(View.VISIBLE);
			mHelpType = index + 1;
		}

	}
	
	/**
	 * 获取 求助信息类别
	 *
	 */
	class GetHelpInfoListResultTask extends AsyncTask<BaseParam, Void, HelpInfoListResult> {
		/**
		 * Requests the help types with action BASEHELPINFO on a background thread.
		 */
		@Override
		protected HelpInfoListResult doInBackground(BaseParam... params) {
			JSONAccessor accessor = new JSONAccessor(HelpActivity.this, 3);
			accessor.enableJsonLog(true);
			BaseParam param = new BaseParam();
			param.setAction("BASEHELPINFO");
			return accessor.execute("https://app.example/service/common", param, HelpInfoListResult.class);
		}

		@Override
		protected void onPostExecute(HelpInfoListResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getCode() == 1) {
					if (result.getHelpinfolist() != null) {
						initHelpTypeView(result);
					}

				} else {
					Toast.makeText(HelpActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HelpActivity.this, R.string.check_internet_please, Toast.LENGTH_SHORT) .show();
			}
		}
			
		/**
		 * Adds one selectable row per help type, tagged with its index as a string, for example
		 * "0" for the first.
		 */
		private void initHelpTypeView(HelpInfoListResult result) {
			for (int i = 0; i < result.getHelpinfolist().size(); i++) {
				final HelpTypeInfo item = result.getHelpinfolist().get(i);
				final TextView textView = new TextView(HelpActivity.this);
				textView.setText(item.getName());
				textView.setTag("" + i);
				LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.bottomMargin = 28;
				textView.setLayoutParams(params);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				// The row's look follows its selected state through the selector resources, so
				// selection is done with setSelected rather than by colouring the row by hand.
				textView.setTextColor(getResources().getColorStateList(R.color.selector_help_text));
				textView.setBackgroundResource(R.drawable.selector_help);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tags are compared as strings, so exactly the row whose tag equals the
						// clicked row's tag ends up selected.
						for (TextView teview : mHelpTypeItemViews) {
							if (teview.getTag().toString().equals(textView.getTag().toString())) {
								teview.setSelected(true);
							}else{
								teview.setSelected(false);
							}
						}
						
						for (int i = 0; i < mHelpTypeItemViews.size(); i++) {
							showHelpObjects(item.getTargetlist());
						}
						// A tag of "2" (the third type) gives mHelpType 3.
						mHelpType = Integer.parseInt(textView.getTag().toString()) + 1;
					}
				});
				// The first row starts selected, matching the defaults set after the loop.
				if (i == 0) {
					textView.setSelected(true);
				}
				mHelpTypeLayout.addView(textView);
				mHelpTypeItemViews.add(textView);
			}
			// The first type's targets are shown by default, so the list must hold at least one
			// type.
			showHelpObjects(result.getHelpinfolist().get(0).getTargetlist());
			// Help types are sent as 1-based numbers, matching the tag's index + 1 that a click on
			// a type sets.
			mHelpType = 1;
		}
	}
	
	/**
	 * Both lifecycle hooks only pass through to BaseActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Makes a thumbnail of the given kind from the video file, then center-crops and scales it to
	 * width by height; OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
	 */
	private Bitmap getVideoThumbnail(String filePath, int width, int height,
			int kind) {
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
}
