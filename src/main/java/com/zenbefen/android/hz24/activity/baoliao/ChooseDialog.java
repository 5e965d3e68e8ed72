package com.zenbefen.android.hz24.activity.baoliao;

import android.Manifest;
import android.app.Activity;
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

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.view.IPhotoPicker;

public class ChooseDialog extends Dialog implements View.OnClickListener {
    /**
     * tv 相机
     */
    private TextView tv1 = null;

    /**
     * Callbacks the dialog fires on a chosen action. The dialog dismisses itself right after each
     * call.
     */
    public interface ToDo {
        /**
         * 从相册选择图片
         */
        void doimage();

        /**
         * 拍照
         */
        void doCamera();

        /**
         * 拍摄视频
         */
        void doVideo();

        /**
         * 从文件夹选择视频
         */
        void doVideoFileChoose();

    }

    private ToDo toDoChoose;

    /**
     * Must be set before any video action, and before image actions when no IPhotoPicker was
     * given, because onClick calls it without a null check.
     */
    public void setToDo(ToDo toDoChoose) {
        this.toDoChoose = toDoChoose;
    }

    /**
     * Returns null until onCreate has found the views, which setType relies on to skip
     * relabelling.
     */
    public TextView getTv1() {
        return tv1;
    }

    public TextView getTv2() {
        return tv2;
    }

    /**
     * tv 相册
     */
    private TextView tv2 = null;
    private TextView mCancel = null;

    private IPhotoPicker mPhotoPicker = null;

    /**
     * 区分选择图片还是选择视频  1 选择图片 2 选择视频
     */
    private int type = 0;
    /**
     * Kept for the permission checks and cast to Activity to request permissions, so it must be an
     * Activity or onClick throws ClassCastException.
     */
    private Context context;

    public ChooseDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public ChooseDialog(Context context, IPhotoPicker photoPicker) {
        super(context, R.style.dialog);
        mPhotoPicker = photoPicker;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width is the stored display width less 1 dp in pixels. With BOTTOM gravity, y lifts
        // the dialog that 1 dp off the bottom edge.
        lp.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getContext(), 1);
        lp.y = DensityUtils.dp2px(getContext(), 1);
        onWindowAttributesChanged(lp);
        getWindow().setWindowAnimations(R.style.dialog);

        tv1 = (TextView) findViewById(R.id.tv_camera);
        tv2 = (TextView) findViewById(R.id.tv_album);
        mCancel = (TextView) findViewById(R.id.tv_cancle);
        // A type of 0 matches neither branch, so the layout's own labels stay.
        if (type == 2) {
            getTv1().setText("拍摄");
            getTv2().setText("文件夹选择");
        } else if (type == 1) {
            getTv1().setText("拍照");
            getTv2().setText("相册中选择");
        }

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public int getType() {
        return type;
    }

    /**
     * Before show, only the field changes and onCreate applies the labels later. After show, the
     * views are relabelled at once. Here any type other than 2, including 0, gets the photo
     * labels.
     */
    public void setType(int type) {
        this.type = type;
        if (getTv1() != null && getTv2() != null) {
            if (type == 2) {
                getTv1().setText("拍摄");
                getTv2().setText("文件夹选择");
            } else {
                getTv1().setText("拍照");
                getTv2().setText("相册中选择");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 2 reaches the activity's permission callback. This tap does
                    // nothing further, so the user must tap again after granting.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 2);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission
                                .READ_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // The camera action runs only after CAMERA and, below Android 13,
                    // READ_EXTERNAL_STORAGE are granted. A type of 0, meaning it was never set,
                    // falls into the video branch.
                    if (type == 1) {
                        if (mPhotoPicker == null)
                            toDoChoose.doCamera();
                        else
                            mPhotoPicker.cameraPicker();
                    } else {
                        toDoChoose.doVideo();
                    }
                    dismiss();
                }
                break;
            case R.id.tv_album:
                // No permission check here. As in the camera branch, a type of 0 goes to the video
                // file chooser.
                if (type == 1) {
                    if (mPhotoPicker == null)
                        toDoChoose.doimage();
                    else
                        mPhotoPicker.imagePicker();
                } else {
                    toDoChoose.doVideoFileChoose();
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }
}
