/*
 * Lists the device's image buckets from AlbumHelper in a grid. A tap opens ImageGridActivity or
 * ImageGroupBuyGridActivity for that bucket and passes on the options read from the launch bundle.
 * onCreate must read the bundle and init the helper before initData and initView, and initView
 * must run before the permission request because the grant callback uses gridView. The back key
 * and menu clicks clear the shared Bimp selection lists before calling goBackFI_SR.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.content.Intent;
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
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagesSelectionActivity extends BaseSimpleActivity {

    /**
     * Static list shared across classes; one entry is added per bucket tap, so repeated taps can
     * add this activity more than once.
     */
    public static List<Activity> choicePicsList = new ArrayList<Activity>();
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    public static Bitmap bimap;

    private GridView gridView;
    private ImageBucketAdapter adapter;    // 主布局中GridView的适配器
    private AlbumHelper helper;
    private List<ImageBucket> dataList;

    private int maxnum;
    private int buttonColor;
    private boolean isFromGroupBuy;
    private boolean isCallImageItem;
    private boolean isHighDefinition;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_image_bucket);
        getBundleParams();
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        actionBar.setTitle(ResourceUtils.getString(R.string.picture_title_tv));

        initData();
        initView();
        reqForPermissions();
    }

    private void reqForPermissions() {
        requestPermission(7, PermissionUtil.getStoragePermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                // On grant the list is reloaded and a new adapter is set; the click listener reads
                // the dataList field, so it sees this new list.
                dataList = helper.getImagesBucketList(true);
                adapter = new ImageBucketAdapter(ImagesSelectionActivity.this, dataList);
                gridView.setAdapter(adapter);
            }

            @Override
            public void permissionsDenied() {
                showToast(R.string.permission_storge, 0);
                // Without storage permission the screen closes after the toast.
                finish();
            }
        });
    }

    private void getBundleParams() {
        // If a call throws (for example when bundle is null), the later fields keep Java defaults,
        // so buttonColor would be 0 rather than its usual fallback.
        try {
            buttonColor = bundle.getInt(CameraConfig.camera_button_color, -14379022);
            // maxnum is -1 when the key is absent and is forwarded unchanged as max_count.
            maxnum = bundle.getInt(CameraConfig.camera_image_max_num, -1);
            isFromGroupBuy = bundle.getBoolean(CameraConfig.camera_is_from_groupbuy, false);
            isCallImageItem = bundle.getBoolean(CameraConfig.camera_is_callback_item, false);
            isHighDefinition = bundle.getBoolean("isHighDefinition", false);
            sign = bundle.getString("sign", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Bucket list is loaded here and again once storage permission is granted; the adapter and
        // the click handler share this same list.
        dataList = helper.getImagesBucketList(true);
        // Decoded into a static field, so every user of bimap shares this bitmap and each onCreate
        // replaces it.
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.pics_icon_addpic_unfocused);
    }

    @Override
    public void onMenuClick(int mid, View view) {
        super.onMenuClick(mid, view);
        // Both Bimp lists are static and may be null, hence the checks; clearing them drops any
        // selection before leaving.
        if (Bimp.tempSelectBitmap != null) {
            Bimp.tempSelectBitmap.clear();
        }
        if (Bimp.cameradrr != null) {
            Bimp.cameradrr.clear();
        }
        goBackFI_SR();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Bimp.tempSelectBitmap != null) {
                Bimp.tempSelectBitmap.clear();
            }
            if (Bimp.cameradrr != null) {
                Bimp.cameradrr.clear();
            }
            goBackFI_SR();
        }
        // Returns true for every key code, so no key, back included, reaches the default handling.
        return true;
    }

    /**
     * 初始化view视图
     */
    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ImageBucketAdapter(this, dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps are ignored while no bucket is loaded.
                if (null != dataList && dataList.size() > 0) {
                    Intent intent;
                    if (isFromGroupBuy) {
                        intent = new Intent(ImagesSelectionActivity.this,
                                ImageGroupBuyGridActivity.class);
                    }else {
                        intent = new Intent(ImagesSelectionActivity.this,
                                ImageGridActivity.class);
                    }
                    // Grid positions count from the opposite end of dataList: with 5 buckets,
                    // position 0 sends index 4 and position 4 sends index 0.
                    int listPosition = dataList.size()-1- position;
                    intent.putExtra("buttonColor", buttonColor);
                    intent.putExtra("max_count", maxnum);
                    intent.putExtra("piclistindex", listPosition);
                    intent.putExtra("isCallImageItem", isCallImageItem);
                    intent.putExtra("isHighDefinition", isHighDefinition);
                    intent.putExtra("sign", sign);
                    startActivity(intent);
                    choicePicsList.add(ImagesSelectionActivity.this);
                }

            }
        });
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Empties the whole static list, not just this activity's entries.
        choicePicsList.clear();
    }

}
