/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API and forwards
 * the shot to ImageSimpleEditActivity. After camera permission is granted it looks up the front
 * and back cameras and adds a SurfaceView; surfaceCreated then opens the camera through
 * initCamera, which picks sizes in setSize. Capture writes a rotated JPEG under DCIM/Camera and
 * swaps the camera controls for a preview, where the photo is deleted or confirmed. mCamera,
 * mParameters, isBackCamera and the flash icon's drawable level are shared by every camera method;
 * onStop releases the camera and the next surfaceCreated reopens it.
 */
package com.zenbefen.android.factory.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.file.FileUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SimpleCameraActivity extends BaseSimpleActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private ImageView topBackIv;
    /**
     * Its drawable level doubles as the flash state: 1 means off, 2 means torch on; switchFlash,
     * switchCamera and onStop read and set it.
     */
    private ImageView topFlashIv;
    private ImageView topCameraIv;
    private ImageView captureIv;
    private ImageView previewBackIv;
    private ImageView previewIv;
    private ImageView deleteIv;
    private ImageView confirmIv;

    private Camera mCamera;
    /**
     * Refetched from mCamera before each change, so it belongs to the camera currently open.
     */
    private Camera.Parameters mParameters;
    private SurfaceView surfaceView;
    /**
     * Set by the surface callbacks and handed to setPreviewDisplay; null after the surface is
     * destroyed.
     */
    private SurfaceHolder mSurfaceHolder;

    private View topLayout;
    private View bottomLayout;
    private View previewLayout;
    private LinearLayout surfaceViewLl;

    private boolean enableFullScreen;
    /**
     * True until initCamera first starts a preview; after that, initCamera reopens whichever
     * camera isBackCamera names.
     */
    private boolean isInitial = true;

    /**
     * -1 means findAvailableCameras found no camera of that facing.
     */
    private int mFrontCameraId = -1, mBackCameraId = -1;
    private boolean isBackCamera = true;
    /**
     * Public DCIM/Camera folder on external storage, where captured photos are written.
     */
    private String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
    private String photoPath;

    /**
     * Received from the caller and only forwarded to ImageSimpleEditActivity on confirm.
     */
    private int ratioWidth;
    private int ratioHeight;
    private int exportWidth;
    private int exportHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_camera);
        // The action bar is both flagged hidden and set GONE, so the camera layout fills the
        // screen.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        setFullScreen(true);
        keepScreenOn();
        // initData only reads the bundle; initViews must come before setListener and the
        // permission callback, both of which use the views.
        initData();
        initViews();
        setListener();

        // The SurfaceView is only added after permission is granted, and the camera is opened
        // later from surfaceCreated, so no camera call runs without the permission; denial closes
        // the screen.
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                findAvailableCameras();
                surfaceView = new SurfaceView(mContext);
                SurfaceHolder holder = surfaceView.getHolder();
                holder.addCallback(SimpleCameraActivity.this);
                // Push-buffer type is needed for camera preview surfaces on old platform versions
                // and is ignored on newer ones.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                surfaceViewLl.addView(surfaceView, params);
            }

            @Override
            public void permissionsDenied() {
                finish();
            }
        });

        // On devices without a flash the toggle stays hidden; the camera switch paths re-check
        // this before showing it.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ResourceUtils.setVisibility(topFlashIv, View.INVISIBLE);
        }
    }

    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void setFullScreen(boolean fullscreen) {
        // The request is stored even when false, but window flags are only added when it is true.
        enableFullScreen = fullscreen;
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A torch left on is switched off and its icon reset before release, so flash starts off
        // when the camera reopens.
        if (topFlashIv.getDrawable().getLevel() == 2) {
            mParameters = mCamera.getParameters();
            mParameters.setFlashMode(mParameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParameters);
            topFlashIv.getDrawable().setLevel(1);
        }
        // Releasing here frees the camera; with mCamera null and isInitial false, the next
        // surfaceCreated takes initCamera's reopen branch.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Without a bundle, the ratio and export fields keep their int default of 0 rather than
        // the 1:1 fallback.
        if (bundle == null) return;
        ratioWidth = bundle.getInt("RATIO_W", 1);
        ratioHeight = bundle.getInt("RATIO_H", 1);
        exportWidth = bundle.getInt("EXPORT_W", 0);
        exportHeight = bundle.getInt("EXPORT_H", 0);
    }

    private void initViews() {
        surfaceViewLl = (LinearLayout) findViewById(R.id.camera_ll);
        topLayout = findViewById(R.id.camera_top_layout);
        topBackIv = (ImageView) findViewById(R.id.camera_top_back_iv);
        topFlashIv = (ImageView) findViewById(R.id.camera_top_flash_iv);
        topCameraIv = (ImageView) findViewById(R.id.camera_top_camera_iv);

        bottomLayout = findViewById(R.id.camera_bottom_layout);
        captureIv = (ImageView) findViewById(R.id.camera_capture_iv);

        previewLayout = findViewById(R.id.preview_layout);
        previewBackIv = (ImageView) findViewById(R.id.preview_top_back_iv);
        previewIv = (ImageView) findViewById(R.id.preview_iv);
        deleteIv = (ImageView) findViewById(R.id.preview_delete_iv);
        confirmIv = (ImageView) findViewById(R.id.preview_confirm_iv);

        // The flash icon starts at level 1, the off state.
        topFlashIv.getDrawable().setLevel(1);
    }

    private void setListener() {
        topBackIv.setOnClickListener(this);
        topFlashIv.setOnClickListener(this);
        topCameraIv.setOnClickListener(this);
        captureIv.setOnClickListener(this);
        previewBackIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        confirmIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_top_back_iv || id == R.id.preview_top_back_iv) {
            finish();
        } else if (id == R.id.camera_top_flash_iv) {
            switchFlash();
        } else if (id == R.id.camera_top_camera_iv) {
            switchCamera();
        } else if (id == R.id.camera_capture_iv) {
            startCapture();
        } else if (id == R.id.preview_delete_iv) {
            // The saved file is discarded and the preview, stopped by takePicture, restarts; then
            // the capture controls come back.
            FileUtils.deleteFile(photoPath);
            mCamera.startPreview();
            captureIv.setEnabled(true);
            ResourceUtils.setVisibility(previewLayout, View.GONE);
            ResourceUtils.setVisibility(topLayout, View.VISIBLE);
            ResourceUtils.setVisibility(bottomLayout, View.VISIBLE);
        } else if (id == R.id.preview_confirm_iv) {
            // Keys match the ones ImageSimpleEditActivity reads in initData; finishing here
            // removes the camera screen from the back stack.
            Intent intent = new Intent(this, ImageSimpleEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("IMAGE_PATH", photoPath);
            bundle.putInt("RATIO_W", ratioWidth);
            bundle.putInt("RATIO_H", ratioHeight);
            bundle.putInt("EXPORT_W", exportWidth);
            bundle.putInt("EXPORT_H", exportHeight);
            intent.putExtra("extra", bundle);
            startActivity(intent);
            finish();
        }
    }

    private void switchFlash() {

        // The torch is only toggled on the back camera; on the front one the icon is hidden.
        if (!isBackCamera) return;

        mParameters = mCamera.getParameters();
        // Example: at level 1 this sets FLASH_MODE_TORCH and moves the icon to 2; the next tap
        // sets off and returns it to 1.
        if (topFlashIv.getDrawable().getLevel() == 1) {
            mParameters.setFlashMode(mParameters.FLASH_MODE_TORCH);
            topFlashIv.getDrawable().setLevel(2);
        } else {
            mParameters.setFlashMode(mParameters.FLASH_MODE_OFF);
            topFlashIv.getDrawable().setLevel(1);
        }
        mCamera.setParameters(mParameters);
    }

    /**
     * 前后摄像头切换
     */
    private void switchCamera() {

        // Only the icon is reset here; the old camera, torch included, is released just below.
        if (topFlashIv.getDrawable().getLevel() == 2) {
            topFlashIv.getDrawable().setLevel(1);
        }

        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;

        if (isBackCamera) {//当前为后置摄像头
            mCamera = Camera.open(mFrontCameraId);//打开前置摄像头
            isBackCamera = false;
            ResourceUtils.setVisibility(topFlashIv, View.INVISIBLE);
            mParameters = mCamera.getParameters();
            setSize();
        } else {
            mCamera = Camera.open(mBackCameraId);//关闭前置，打开后置
            isBackCamera = true;
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                ResourceUtils.setVisibility(topFlashIv, View.VISIBLE);
            }
            mParameters = mCamera.getParameters();
            setSize();
            // The back camera gets continuous-video focus on switch, whereas initCamera picks
            // continuous-picture; either is only set when listed as supported.
            if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }

        // On failure a toast is shown and the activity stays open, unlike initCamera, which
        // finishes.
        try {
            mCamera.setParameters(mParameters);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.setDisplayOrientation(90);//控制图像方向
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("初始化相机错误");
        }
    }

    private void startCapture() {
        // Path is chosen before the shot so delete and confirm refer to the same file; the
        // directory is created when the picture is saved if it is missing.
        photoPath = cameraDir + "/IMG_" + getCurrentTime() + ".jpg";
        // Stays disabled until the photo is saved and deleted, or saving fails, so takePicture is
        // not called again during a capture.
        captureIv.setEnabled(false);
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                //data是一个原始的jpg图片数据.BitmapFactory.decodeByteArray是将这个原始的jpg图片 解析成 一个内存中的图片对象
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // The decoded image is rotated 90 degrees for the back camera and 270 for the
                // front; createBitmap with the matrix and filtering returns a new rotated bitmap.
                matrix.setRotate(isBackCamera ? 90 : 270);
                bm = Bitmap.createBitmap(bm, 0,
                        0, bm.getWidth(), bm.getHeight(), matrix, true);
                File pictureFile = new File(photoPath);
                // Creates DCIM/Camera and any missing parents; the result is unchecked, so a
                // failure shows up as the FileNotFoundException below.
                pictureFile.getParentFile().mkdirs();
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    // Re-encodes the rotated bitmap as JPEG at quality 100 instead of writing the
                    // camera's bytes.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    //保存到本地
                    try {
                        fos.close();
                        if (bm != null) {
                            bm.recycle();
                        }
                        // The preview layout is shown only if both write and close succeed; on an
                        // I/O error the camera preview restarts so the user can retake.
                        ResourceUtils.setVisibility(topLayout, View.GONE);
                        ResourceUtils.setVisibility(bottomLayout, View.GONE);
                        ResourceUtils.setVisibility(previewLayout, View.VISIBLE);
                        // The preview is loaded from the saved file, so it shows the same file
                        // that delete and confirm act on.
                        ImageLoaderUtil.loadingImg(mContext, photoPath, previewIv, R.color.transparent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onSaveFailed();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    onSaveFailed();
                }
            }
        });
    }

    /**
     * Restarts the preview stopped by takePicture and re-enables capture; the camera controls were
     * never hidden on this path, so no layout change is needed.
     */
    private void onSaveFailed() {
        showToast("保存图片失败");
        mCamera.startPreview();
        captureIv.setEnabled(true);
    }

    /**
     * 获取当前时间
     */
    public String getCurrentTime() {
        Date date = new Date();// 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentTime = sdf.format(date); // 将当前时间格式化为需要的类型
        return currentTime;
    }

    /**
     * 初始化相机
     */
    @SuppressWarnings("deprecation")
    public void initCamera() {
        // Only the first surface takes this branch: it opens the back camera, and a missing back
        // camera or any setup error closes the screen. Later surfaces, such as after onStop
        // released the camera, take the else branch and reopen the camera last used.
        if (mCamera == null && isInitial) {//第一次进入
            LogUtil.d("相机", "前置摄像头" + mFrontCameraId);
            LogUtil.d("相机", "后置摄像头" + mBackCameraId);
            if (mBackCameraId == -1) {
                showToast("相机打开失败");
                finish();
                return;
            }
            mCamera = Camera.open(mBackCameraId);//打开后置摄像头
            isBackCamera = true;
            try {
                mParameters = mCamera.getParameters();
                setSize();
                if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                mCamera.setParameters(mParameters);
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.setDisplayOrientation(90);//控制图像方向
                mCamera.startPreview();
                // Cleared only once the preview has started, so any earlier failure finishes the
                // activity with isInitial still true.
                isInitial = false;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("初始化相机错误");
                finish();
                return;
            }
            LogUtil.i("相机已打开");
        } else {
            if (!isBackCamera) {//当前为前置摄像头
                mCamera = Camera.open(mFrontCameraId);//打开前置摄像头
                isBackCamera = false;
                ResourceUtils.setVisibility(topFlashIv, View.INVISIBLE);
                mParameters = mCamera.getParameters();
            } else {
                mCamera = Camera.open(mBackCameraId);//打开后置摄像头
                isBackCamera = true;
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    ResourceUtils.setVisibility(topFlashIv, View.VISIBLE);
                }
                mParameters = mCamera.getParameters();
                if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }
            setSize();
            // The JPEG picture format is set explicitly only on this reopen path.
            mParameters.setPictureFormat(ImageFormat.JPEG);
            try {
                mCamera.setParameters(mParameters);
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.setDisplayOrientation(90);//控制图像方向
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("初始化相机错误");
                finish();
            }
        }
    }

    /**
     * 设置分辨率
     */
    private void setSize() {
        boolean flag = false;
        // Each size's width is compared with Variable.HEIGHT and its height with Variable.WIDTH,
        // the axes swapped relative to Variable; the first exact preview match wins.
        List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();//预览分辨率
        List<Camera.Size> pictureSizes = mParameters.getSupportedPictureSizes();//获取支持照片
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size previewSize = sizes.get(i);
            if (previewSize.width == Variable.HEIGHT &&
                    previewSize.height == Variable.WIDTH) {
                mParameters.setPreviewSize(previewSize.width, previewSize.height);
                flag = true;
                LogUtil.e("previewSize: " + previewSize.width + " * " + previewSize.height);
                break;
            }
        }
        // Fallback: the first preview size with the same aspect ratio, tested by cross-multiplying
        // instead of dividing. If Variable.WIDTH were 1080 and Variable.HEIGHT 1920, 1280x720
        // would pass, since 1280*1080 and 720*1920 are both 1382400. If nothing matches, the first
        // listed size is used; an empty list sets nothing.
        if (!flag) {
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size previewSize = sizes.get(i);
                if (previewSize.width * Variable.WIDTH == previewSize.height * Variable.HEIGHT) {
                    mParameters.setPreviewSize(previewSize.width, previewSize.height);
                    LogUtil.e("previewSize: " + previewSize.width + " * " + previewSize.height);
                    break;
                } else if (i == sizes.size() - 1) {
                    previewSize = sizes.get(0);
                    mParameters.setPreviewSize(previewSize.width, previewSize.height);
                    LogUtil.e("no match previewSize: " + previewSize.width + " * " + previewSize.height);
                }
            }
        }
        flag = false;
        // Picture sizes are scanned from the end of the list, so the last listed exact match is
        // chosen rather than the first.
        for (int i = pictureSizes.size() - 1; i >= 0; i--) {
            Camera.Size pictureSize = pictureSizes.get(i);
            if (pictureSize.width == Variable.HEIGHT &&
                    pictureSize.height == Variable.WIDTH) {
                mParameters.setPictureSize(pictureSize.width, pictureSize.height);
                flag = true;
                LogUtil.e("pictureSize: " + pictureSize.width + " * " + pictureSize.height);
                break;
            }
        }
        // Same aspect-ratio test, also scanned backward; if nothing matches, index 0 is used,
        // which is the last index visited.
        if (!flag) {
            for (int i = pictureSizes.size() - 1; i >= 0; i--) {
                Camera.Size pictureSize = pictureSizes.get(i);
                if (pictureSize.width * Variable.WIDTH == pictureSize.height * Variable.HEIGHT) {
                    mParameters.setPictureSize(pictureSize.width, pictureSize.height);
                    LogUtil.e("pictureSize: " + pictureSize.width + " * " + pictureSize.height);
                    break;
                } else if (i == 0) {
                    pictureSize = pictureSizes.get(0);
                    mParameters.setPictureSize(pictureSize.width, pictureSize.height);
                    LogUtil.e("no match pictureSize: " + pictureSize.width + " * " + pictureSize.height);
                }
            }
        }
    }

    /**
     * 遍历camera 有对应的那个就打开  后面要用到
     */
    private void findAvailableCameras() {
        // Each camera is queried into one shared info object; an id stays -1 when no camera of
        // that facing is reported, and a missing front camera hides the switch button.
        CameraInfo info = new CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = info.facing;
            }
            if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraId = info.facing;
            }
        }
        if (mFrontCameraId == -1) {
            ResourceUtils.setVisibility(topCameraIv, View.INVISIBLE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("surfaceCreated");
        // The holder must be stored before initCamera, because setPreviewDisplay uses it; capture
        // is re-enabled because a new surface brings back a live preview.
        mSurfaceHolder = holder;
        captureIv.setEnabled(true);
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        LogUtil.e("surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.e("surfaceDestroyed");
        // Dropped once the surface is gone; the next surfaceCreated supplies a new holder.
        mSurfaceHolder = null;
    }

    @Override
    public void left2Right() {

    }

}
