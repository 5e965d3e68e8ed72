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

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.common.Settings;

public class PhotoPickerDialog extends Dialog implements View.OnClickListener {

    private TextView mCamera = null;
    private TextView mGallery = null;
    private TextView mCancel = null;
    private IPhotoPicker mPhotoPicker = null;
    /**
     * Invoked for the album option. The dialog does not dismiss itself there, which leaves that to
     * the callback.
     */
    private ToDoImage toDoImage;
    private Context context;

    public void setToDoImage(ToDoImage toDoImage) {
        this.toDoImage = toDoImage;
    }

    public interface ToDoImage {
        void doimage();
    }

    public PhotoPickerDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public PhotoPickerDialog(Context context, IPhotoPicker photoPicker) {
        super(context, R.style.dialog);
        this.mPhotoPicker = photoPicker;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_layout);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The window spans the display width minus 20 dp, and with bottom gravity y lifts it 10 dp
        // above the bottom edge.
        lp.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getContext(), 20);
        lp.y = DensityUtils.dp2px(getContext(), 10);
        this.onWindowAttributesChanged(lp);
        this.getWindow().setWindowAnimations(R.style.dialog);

        mCamera = (TextView) findViewById(R.id.tv_camera);
        mGallery = (TextView) findViewById(R.id.tv_album);
        mCancel = (TextView) findViewById(R.id.tv_cancle);
        mCamera.setOnClickListener(this);
        mGallery.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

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
                // Camera needs CAMERA and then, below Android 13, READ_EXTERNAL_STORAGE; each click requests at most
                // one missing permission, and the user must click again after granting it.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The context must be a BaseActivity here; the one-argument form leaves
                    // mPhotoPicker null.
                    ActivityCompat.requestPermissions((BaseActivity) context, new String[]{Manifest.permission.CAMERA}, 2);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Request code 2 reaches the activity's onRequestPermissionsResult, not
                        // this dialog. Below API 16 no request is made and the tap does nothing.
                        ActivityCompat.requestPermissions((BaseActivity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                } else if (mPhotoPicker != null) {
                    mPhotoPicker.cameraPicker();
                    // The dialog is dismissed only once the camera is actually started; without a
                    // picker it stays open.
                    dismiss();
                }
                break;
            case R.id.tv_album:
                toDoImage.doimage();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

}
