/*
 * A bottom-anchored dialog offering camera, album and cancel choices for picking a photo,
 * reporting each choice through an optional PickerOption. The camera choice first makes sure the
 * needed runtime permissions are granted, requesting them through the hosting activity, and only
 * then calls cameraPicker and dismisses. Views are created in onCreate, so the getters and click
 * handling depend on the dialog having been shown.
 */
package com.zenbefen.android.hz24.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.common.Settings;

/**
 * WebView图片上传dialog
 */

public class WebViewPickerPhotoDialog extends Dialog implements View.OnClickListener {
    private TextView mCamera = null;
    private TextView mGallery = null;
    private TextView mCancel = null;
    private Context context;
    /**
     * Optional; when null, taps still dismiss or request permissions but notify nobody.
     */
    private PickerOption toDoImage;

    public WebViewPickerPhotoDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public void setPickerOption(PickerOption toDoImage) {
        this.toDoImage = toDoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_layout);
        // The window is pinned to the bottom edge and sized to Settings.DISPLAY_WIDTH, then the
        // edited params are passed to onWindowAttributesChanged.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = Settings.DISPLAY_WIDTH;
        onWindowAttributesChanged(params);
        getWindow().setWindowAnimations(R.style.dialog);
        mCamera = (TextView) findViewById(R.id.tv_camera);
        mGallery = (TextView) findViewById(R.id.tv_album);
        mCancel = (TextView) findViewById(R.id.tv_cancle);
        mCamera.setOnClickListener(this);
        mGallery.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Null until onCreate has run, since the views are looked up there.
     */
    public TextView getmCamera() {
        return mCamera;
    }

    public TextView getmGallery() {
        return mGallery;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                // Camera permission is checked first and storage (below Android 13) second. Each tap
                // requests at most one; the picker runs only when both are granted.
                if (ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The context must be a BaseActivity or this cast throws; both requests use
                    // request code 2, so the activity's result handler sees the same code for
                    // either permission.
                    ActivityCompat
                            .requestPermissions((BaseActivity) context, new String[]{Manifest.permission.CAMERA},
                                    2);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The READ_EXTERNAL_STORAGE constant exists from API 16; below that no request
                    // is made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ActivityCompat.requestPermissions((BaseActivity) context,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                2);
                    }
                } else {
                    if (toDoImage != null) {
                        toDoImage.cameraPicker();
                    }
                    dismiss();
                }
                break;
            case R.id.tv_album:
                // Unlike the camera path, the album choice leaves the dialog open.
                if (toDoImage != null) {
                    toDoImage.galleryPicker();
                }
                break;
            case R.id.tv_cancle:
                // Cancel dismisses before notifying, the reverse of the camera path's order.
                dismiss();
                if (toDoImage != null) {
                    toDoImage.cancel();
                }
                break;
            default:
                break;
        }
    }

    public interface PickerOption {
        void cameraPicker();

        void galleryPicker();

        void cancel();
    }
}
