package com.zenbefen.android.factory.images;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class  CustomCameraBaseActivity extends BaseSimpleActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * Camera preview size
     */
    public static final int PREVIEW_SIZE_MAX_WIDTH = 960;
    public static final int PREVIEW_SIZE_MAX_HEIHT = 720;

    /**
     * Max images size
     */
    public static final int PICTURE_SIZE_MAX_WIDTH = 1280;
    public static final int PICTURE_SIZE_MAX_HEIHT = 960;

    /**
     * Orientation of the camera image
     */
    public int mDisplayOrientation;

    /**
     * Orientation of the layout of the application
     */
    public int mLayoutOrientation;

    /**
     * View showing the camera preview
     */
    public SquareCameraPreview mCameraPreview;

    /**
     * Camera used for showing the preview and capture image
     */
    public Camera mCamera = null;

    /**
     * Helper for retrieving the device orientation
     */
    public CameraOrientationListener mOrientationListener;

    /**
     * Holder of the surface used for showing the preview
     */
    public SurfaceHolder mSurfaceHolder;

    /**
     * Selected Camera ID
     */
    public int mCameraID;

    public boolean hasStartPreview = false;//是否启动了预览

    public static final String CAMERA_FLASH_KEY = "flash_mode";
    public static final String CAMERA_ID_KEY = "camera_id";
    public static final String PREVIEW_HEIGHT_KEY = "preview_height";
    public static final String TAG = "CameraActivity";

    public String mFlashMode;
    protected String fileDir;

    private int i = 0;

    public interface OnSaveResultListener {
        void onSaveImageResult(String result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraID = getBackCameraID();
        mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        mContext = this;
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Init the camera preview and the listener
     */
    public void initCameraView() {
        mOrientationListener = new CameraOrientationListener(mContext);
        mOrientationListener.enable();
        mCameraPreview.getHolder().addCallback(this);
    }

    /**
     * Called when the user clicked on the Change Camera button
     */
    public void mClickCameraChange() {
        if (this.mCamera != null) {
            if (mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraID = getBackCameraID();
            } else {
                mCameraID = getFrontCameraID();
            }
            restartPreview();
        }
    }

    /**
     * Called when the user clicked on the Flash button
     */
    public void mClickCameraFlash() {
        if (this.mCamera != null) {
            if (mFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
                mFlashMode = Camera.Parameters.FLASH_MODE_ON;
            } else if (mFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
                mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            setupCamera();
        }
    }


    /**
     * Called when the user clicked on the Take Picture button
     */
    public void mClickTakePicture() {
        // we need to get the proper orientation of the device before taking the picture
        mCameraPreview.setEnabled(false);
        mOrientationListener.rememberOrientation();
        if (this.mCamera != null) {
            this.mCamera.takePicture(null, null, null, this);
        }
    }

    // 如果当前设备拥有前后摄像头,默认情况下返回的是前置摄像头
    private int getFrontCameraID() {
        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        return getBackCameraID();
    }

    private int getBackCameraID() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    private void restartPreview() {
        try {
            this.stopCameraPreview();
            this.getCamera(mCameraID);
            hasStartPreview = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Get the camera from the camera id and setup the configuration, exception are launched in case of error
     *
     * @param cameraID ID of the camera to use
     */
    public void getCamera(int cameraID) {
        LogUtil.d(TAG, "get camera with id " + cameraID);
        try {
            this.mCamera = Camera.open(cameraID);
            this.mCameraPreview.setCamera(this.mCamera);

            // Start the new preview
            this.startCameraPreview();
        } catch (Exception e) {
            LogUtil.d(TAG, "Can't open camera with id " + cameraID);
            e.printStackTrace();
        }
    }

    public void startCameraPreview() {
        if (this.mCamera != null) {
            try {
                this.determineDisplayOrientation();
                this.setupCamera();
                this.mCamera.setPreviewDisplay(this.mSurfaceHolder);
                this.mCamera.startPreview();
            } catch (IOException e) {
                LogUtil.d(TAG, "Can't start camera preview due to IOException " + e);
                e.printStackTrace();
            }
        }
    }

    public void stopCameraPreview() {
        // Null out callbacks, stop and release the camera
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCameraPreview.setCamera(null);
            mCamera = null;
            hasStartPreview = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.mSurfaceHolder = surfaceHolder;
        // We're now ready to use the camera
        getCamera(mCameraID);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (this.mCamera != null) {
            if (!hasStartPreview) {
                restartPreview();
                hasStartPreview = true;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (this.mCamera != null) {
            // Call stopPreview() to stop updating the preview surface.
            stopCameraPreview();
        }
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {

    }

    /**
     * Determine the current display orientation and rotate the camera preview
     * accordingly
     */
    private void determineDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, cameraInfo);

        // Clockwise rotation needed to align the window display to the natural position
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }

        int displayOrientation;

        // CameraInfo.Orientation is the angle relative to the natural position of the device
        // in clockwise rotation (angle that is rotated clockwise from the natural position)
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Orientation is angle of rotation when facing the camera for
            // the camera image to match the natural orientation of the device
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }

        mDisplayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        mLayoutOrientation = degrees;

        if (this.mCamera != null) {
            this.mCamera.setDisplayOrientation(displayOrientation);
        }
    }

    /**
     * Set the camera parameters (preview size, flash mode, focus mode)
     */
    private void setupCamera() {
        Camera.Parameters parameters = this.mCamera.getParameters();

        Camera.Size bestPreviewSize = null;
        Camera.Size bestPictureSize = null;
        try {
            bestPreviewSize = determineBestPreviewSize(parameters);
            bestPictureSize = determineBestPictureSize(parameters);
        }catch (Exception e){

        }

        if (bestPreviewSize != null) {
            parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        } else {
            parameters.setPreviewSize(PREVIEW_SIZE_MAX_WIDTH, PREVIEW_SIZE_MAX_HEIHT);
        }

        if (bestPictureSize != null) {
            parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
        } else {
            parameters.setPictureSize(PICTURE_SIZE_MAX_WIDTH, PICTURE_SIZE_MAX_HEIHT);
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        }

        // Lock in the changes
        mCamera.setParameters(parameters);
    }

    public void hideFlashView(View view) {
        if (mCamera == null) {
            return;
        }
        List<String> flashModes = mCamera.getParameters().getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mFlashMode)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }

    }


    public boolean getFlashModesType() {
        List<String> flashModes = mCamera.getParameters().getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mFlashMode)) {
            return true;
        }
        return false;
    }

    /**
     * Determine the preview size
     *
     * @param parameters Camera parameters
     * @return Size Preview size
     */
    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_SIZE_MAX_WIDTH);
    }

    /**
     * Determine the image size
     *
     * @param parameters Camera parameters
     * @return Size Picture size
     */
    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes(), PICTURE_SIZE_MAX_WIDTH);
    }

    /**
     * Determine the best size (camera preview/image) supported by the camera framework
     *
     * @param sizes Sizes supported by the camera framework
     * @param width Desired width
     * @return Camera.size Best size
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes, int width) {
        Camera.Size bestSize = null;
        if (sizes != null && sizes.size() > 0) {
            for (Camera.Size currentSize : sizes) {
                boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
                boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);

                if (isDesiredRatio && isBetterSize && currentSize.width <= width) {
                    bestSize = currentSize;
                }
            }

            if (bestSize == null) {
                return sizes.get(sizes.size() - 1);
            }
        }
        return bestSize;
    }


    private void getUploadResult(final Bitmap bitmap, final OnSaveResultListener onSaveResultListene) throws OutOfMemoryError {
        BitmapCompressUtil.saveBitmapToSD(null, bitmap, new BitmapCompressUtil.ISaveImageListener() {
            @Override
            public void success(String path) {
                if (hasStartPreview) {
                    getCamera(mCameraID);
                    startCameraPreview();
                }
                if (onSaveResultListene != null) {
                    onSaveResultListene.onSaveImageResult(path);
                }

            }

            @Override
            public void failed() {

            }
        });


    }

    /**
     * 获取上传成功的结果
     *
     * @param bitmap
     */
    public void onUploadResult(Bitmap bitmap, OnSaveResultListener onSaveResultListener) {
        getUploadResult(bitmap, onSaveResultListener);
    }

    @Override
    public void left2Right() {
    }


    @Override
    public void onStop() {
        super.onStop();
        mOrientationListener.disable();
        // stop the preview
        if (mCamera != null) {
            this.stopCameraPreview();
        }
    }

    public class CameraOrientationListener extends OrientationEventListener {

        private int mCurrentNormalizedOrientation;
        private int mRememberedNormalOrientation;

        public CameraOrientationListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                mCurrentNormalizedOrientation = normalize(orientation);
            }
        }

        /**
         * @param degrees Amount of clockwise rotation from the device's natural position
         * @return Normalized degrees to just 0, 90, 180, 270
         */
        private int normalize(int degrees) {
            if (degrees > 315 || degrees <= 45) {
                return 0;
            }

            if (degrees > 45 && degrees <= 135) {
                return 90;
            }

            if (degrees > 135 && degrees <= 225) {
                return 180;
            }

            if (degrees > 225 && degrees <= 315) {
                return 270;
            }

            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }

        public void rememberOrientation() {
            mRememberedNormalOrientation = mCurrentNormalizedOrientation;
        }

        public int getRememberedNormalOrientation() {
            return mRememberedNormalOrientation;
        }
    }


}
