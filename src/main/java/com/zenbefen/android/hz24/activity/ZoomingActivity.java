/*
 * Shows one enlarged image in a zoomable gallery and lets the user save it to the photo album.
 * onCreate reads the image path from the intent and rewrites it to name the original-size file. It
 * then sets up the gallery with a single-item adapter that loads that path into a PhotoImageView,
 * and wires a back button and a save button that asks for confirmation first. On destroy, bitmaps
 * held by the gallery's child views are recycled.
 */
package com.zenbefen.android.hz24.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyterel.lib.util.FileUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.view.PhotoImageView;
import com.zenbefen.android.hz24.view.PhotosGallery;

import java.io.File;
import java.io.FileNotFoundException;

public class ZoomingActivity extends BaseActivity {
	
	private PhotosGallery mGallery;
	private PhotoImageView mPhotoImageView;
	
	private RelativeLayout mDownBtn;
	private Dialog mFlagDialog;

	/**图片地址*/
	private String mImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.zooming_layout);
		
		getIntentData();
		findViews();
		addListeners();
		initViews();
	}
	/**接收数据*/
	private void getIntentData(){
		// Expects the path to contain a dot: "origin" is inserted before the last one, so
		// ".../photo.jpg" becomes ".../photoorigin.jpg".
		mImagePath = getIntent().getStringExtra("myhelp_bigpic_url");
		mImagePath = mImagePath.substring(0, mImagePath.lastIndexOf(".")) + "origin" + mImagePath.substring(mImagePath.lastIndexOf("."));
	}
	private void findViews(){
		mGallery = (PhotosGallery) findViewById(R.id.gallery);
		mDownBtn = (RelativeLayout) findViewById(R.id.down_layout);
	}
	private void addListeners(){
		findViewById(R.id.li_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mDownBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFlagDialog = new AlertDialog.Builder(ZoomingActivity.this)
				.setTitle("保存到相册")
				.setMessage("确认保存吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						savePhoto();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mFlagDialog.dismiss();
					}
				})
				.create();
				mFlagDialog.show();
			}
		});
	}
	private void initViews(){
		// The gallery height excludes the status bar, so the page fits the area below it.
		mGallery.setScreenSize(Settings.DISPLAY_WIDTH, Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT);
		mGallery.setAdapter(new adapter());
	}
	/**保存图片到相册*/
	private void savePhoto() {
		String picName = FileUtils.getFileFullNameByPath(mImagePath);
		// The file is looked up by name only: in the app's external Pictures folder on API 29 and
		// above, and in Settings.PIC_PATH below that. Nothing is downloaded here, so a missing
		// file only shows the failure toast.
		File file = (Build.VERSION.SDK_INT >= 29) ? new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + picName) : new File(Settings.PIC_PATH + File.separator + picName);
		if (file.exists()) {
			try {
				// insertImage reads from the same directory that was checked above.
				// FileNotFoundException is only logged, and the success toast is still shown.
				String url = MediaStore.Images.Media.insertImage(
						getContentResolver(), file.getAbsolutePath(),
						getString(R.string.app_name), "");
				// Asks the media scanner to index the file so it appears in gallery apps.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(file)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Toast.makeText(ZoomingActivity.this, R.string.prompt_saved,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ZoomingActivity.this, R.string.prompt_save_failed,
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Releases the bitmaps of the gallery's current child views, skipping any bitmap that is
	 * already recycled.
	 */
	private void recycleBitmap() {

		int count = mGallery.getChildCount();
		for (int i = 0; i < count; i++) {
			Drawable drawable = ((ImageView) mGallery.getChildAt(i)).getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				((ImageView)mGallery.getChildAt(0)).setImageDrawable(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
		}
	}
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "我的求助图片大图";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmap();
	}
	/**
	 * Holds exactly one item. getItem and getItemId return fixed values, so only getView, which
	 * ignores the position, matters.
	 */
	public class adapter extends BaseAdapter {

		@Override
		public View getView(int position, View view, ViewGroup parent){
			
			// A new view is built on each call rather than reusing the one passed in, and
			// mPhotoImageView keeps only the latest.
			mPhotoImageView = new PhotoImageView(ZoomingActivity.this, mGallery.getScreenWidth(), mGallery.getScreenHeight());
			mPhotoImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			
			String picPath = mImagePath;
			// The image is loaded at full display size, not at the reduced gallery size set in
			// initViews.
			LoadImage(ZoomingActivity.this,picPath,Settings.DISPLAY_WIDTH,Settings.DISPLAY_HEIGHT,mPhotoImageView);

			return mPhotoImageView;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
	}
	
}
