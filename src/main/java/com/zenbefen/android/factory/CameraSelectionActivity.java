/*
 * Lists the device's image albums and opens CameraGrid for the one tapped. It passes along the
 * pick limit, the button colour and the follow-up class name. On creation it copies the committed
 * Bimp.selectBitmap into the working Bimp.tempSelectBitmap and sets Bimp.max. The grid therefore
 * edits a copy, which Back or menu -2 discard. Each tap records this screen in choicePicsList so
 * the grid can finish it when picking ends.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageBucket;
import com.zenbefen.android.factory.images.ImageBucketAdapter;
import com.zenbefen.android.factory.util.Go2Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是进入相册显示所有图片的界面
 */

public class CameraSelectionActivity extends BaseSimpleActivity {

	private List<ImageBucket> dataList;
	private GridView gridView;
	private ImageBucketAdapter adapter;// 自定义的适配器
	private AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static Bitmap bimap;
	/**
	 * This list is static and shared with CameraGridActivity, which calls finish on every entry.
	 * Each tap adds another entry, so the same activity can appear more than once.
	 */
	public static List<Activity> choicePicsList = new ArrayList<Activity>();
	private int buttonColor;
	private int max_count;
	private String next_className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_image_bucket);
		buttonColor = bundle.getInt(CameraConfig.camera_button_color,
				0xff240ef2);
		// The limit defaults to 1 when the caller supplies none.
		max_count = bundle.getInt(CameraConfig.camera_image_max_num, 1);
		next_className = bundle.getString(CameraConfig.camera_next_className);
		bundle.putString(CameraConfig.camera_next_className, next_className);
		Bimp.max = max_count;
		// The list is cleared before copying, so entries left from an earlier session are not
		// duplicated.
		Bimp.tempSelectBitmap.clear();
		for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
			Bimp.tempSelectBitmap.add(Bimp.selectBitmap.get(i));
		}
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		actionBar.setTitle("相册");
		initData();
		initView();
	}

	// 显示数据
	private void initData() {
		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.pics_icon_addpic_unfocused);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case -2: {
				if (Bimp.tempSelectBitmap != null) {
					Bimp.tempSelectBitmap.clear();
				}
				goBackFI_SR();
			}
			break;
			default:break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Bimp.tempSelectBitmap != null) {
				Bimp.tempSelectBitmap.clear();
			}
			goBackFI_SR();
		}
		// This returns true for every key, so all key presses are consumed, not only Back.
		return true;
	}

	/**
	 * 初始化显示内容
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt(CameraConfig.camera_button_color, buttonColor);
				bundle.putInt(CameraConfig.camera_image_max_num, max_count);
				bundle.putString(CameraConfig.camera_next_className, next_className);
				// buckets are shown in reverse order
				int index = dataList.size() - 1 - position;
				// For example, with 3 albums, position 0 reads index 2 and position 2 reads index
				// 0.
				bundle.putSerializable(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(index).imageList);
				Go2Util.goTo(mContext,
						Go2Util.join(sign, "CameraGrid", null),"", "" ,bundle);
				// The grid finishes this screen through this registration, both on cancel and on
				// completion.
				choicePicsList.add(CameraSelectionActivity.this);
			}
		});
	}
}
