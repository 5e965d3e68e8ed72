/*
 * Lets the user crop and rotate one image file at a fixed aspect ratio and saves the crop as a
 * PNG. Setup reads the image path, ratio and export size from the inherited bundle, configures the
 * CropImageView and loads the image into it. Saving starts from the action bar: the crop is
 * written to outPath and an "EDIT_FINISH" event on the "edit" channel carries the result. Back
 * navigation posts the same event with a null payload, while the change button returns RESULT_OK
 * without posting.
 */
package com.zenbefen.android.factory.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.view.callback.SaveCallback;
import com.zenbefen.android.factory.view.videorange.CropImageView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片编辑页面
 */

public class ImageSimpleEditActivity extends BaseSimpleActivity implements View.OnClickListener {

    /**
     * Menu id of the text-only save item added in initActionBar; onMenuClick matches it to start
     * the crop.
     */
    private static final int MENU_RIGHT = 1001;

    private CropImageView cropImageView;
    private TextView ccwTv;
    private TextView cwTv;
    private TextView changeTv;

    private String imagePath;
    /**
     * Computed once when the activity object is built, so every save from this instance targets
     * the same CROP_<yyyyMMdd_HHmmss>.png file in the crop image folder.
     */
    private String outPath = HogeVideoUtil.getCropImageFolder() + "/CROP_" + getCurrentTime() + ".png";

    private int ratioWidth;
    private int ratioHeight;
    private int exportWidth;
    private int exportHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_simple_edit_layout);
        initViews();
        initData();
        setListener();
    }

    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.edit_ci);
        ccwTv = (TextView) findViewById(R.id.ccw_tv);
        cwTv = (TextView) findViewById(R.id.cw_tv);
        changeTv = (TextView) findViewById(R.id.change_tv);
    }

    private void initData() {
        // Keys match those SimpleCameraActivity puts in its bundle; missing ratio keys fall back
        // to 1:1 and missing export sizes to 0.
        imagePath = bundle.getString("IMAGE_PATH");
        ratioWidth = bundle.getInt("RATIO_W", 1);
        ratioHeight = bundle.getInt("RATIO_H", 1);
        exportWidth = bundle.getInt("EXPORT_W", 0);
        exportHeight = bundle.getInt("EXPORT_H", 0);
        cropImageView.setShowResolution(false);
        // The crop frame keeps the ratioWidth:ratioHeight proportion, so values 16 and 9 give a
        // 16:9 frame.
        cropImageView.setCustomRatio(ratioWidth, ratioHeight);
        cropImageView.setOutputWidth(exportWidth);
        cropImageView.setFrameStrokeWeightInDp(1);
        cropImageView.setGuideStrokeWeightInDp(1);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setHandleSizeInDp(0);
        cropImageView.setTouchPaddingInDp(15);
        cropImageView.setMinFrameSizeInDp(30);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);

        cropImageView.startLoad(Uri.fromFile(new File(imagePath)), null);
    }

    private void setListener() {
        ccwTv.setOnClickListener(this);
        cwTv.setOnClickListener(this);
        changeTv.setOnClickListener(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.simple_edit_bg));
        actionBar.setDividerVisible(false);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackView(R.drawable.videoplay_back);
        TextView titleTv = new TextView(mContext);
        titleTv.setText("保存");
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(15);
        titleTv.setGravity(Gravity.CENTER);
        // The label is a plain TextView registered under MENU_RIGHT, so taps on it reach
        // onMenuClick with that id.
        actionBar.addMenu(MENU_RIGHT, titleTv);
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // back menu
            case -2:
                KeyboardUtils.hideSoftInput(v);
                // Unlike the save path, this posts EDIT_FINISH with a null payload.
                EventUtil.getInstance().post("edit", "EDIT_FINISH", null);
                finish();
                break;
            case MENU_RIGHT:
                // The progress dialog stays up until one of the crop callbacks below dismisses it.
                DialogUtil.showProgress(mContext, "正在裁剪...", false);
                cropImageView.startCrop(Uri.fromFile(new File(outPath)), null, new SaveCallback() {
                    @Override
                    public void onSuccess(Uri outputUri) {
                        DialogUtil.dismissWithoutAnimation();
                        // The payload joins the crop path and the source file name without
                        // extension with a hyphen, e.g. source /x/IMG_1.jpg gives
                        // "<outPath>-IMG_1".
                        EventUtil.getInstance().post("edit", "EDIT_FINISH", outPath + "-" + FileUtils.getFileNameNoExtension(imagePath));
                        finish();
                    }

                    @Override
                    public void onError() {
                        // The activity stays open on failure, so the user can try saving again.
                        showToast("裁剪失败");
                        DialogUtil.dismissProgress();
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ccw_tv) {
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
        } else if (id == R.id.cw_tv) {
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (id == R.id.change_tv) {
            // Returns an empty RESULT_OK Intent and posts no EDIT_FINISH event, unlike the back
            // and save paths.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * 监听手机返回键
     */
    @Override
    public void onBackPressed() {
        // The hardware back key acts like the back menu item, except that the soft keyboard is not
        // hidden.
        EventUtil.getInstance().post("edit", "EDIT_FINISH", null);
        finish();
    }

    /**
     * 获取当前时间
     */
    public String getCurrentTime() {
        Date date = new Date();// 获取当前时间
        // Gives an eight-digit date, an underscore and a six-digit 24-hour time, so names differ
        // only between seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentTime = sdf.format(date); // 将当前时间格式化为需要的类型
        return currentTime;
    }
}
