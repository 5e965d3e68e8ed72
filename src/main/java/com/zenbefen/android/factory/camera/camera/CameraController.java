package com.zenbefen.android.factory.camera.camera;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * One camera of the device through android.hardware.Camera: opens it with a preview size of the
 * configured width and ratio, shows its preview on a SurfaceTexture, and turns the torch, focus
 * and zoom. Sizes are given upright (x the short side), as the record screen shows them.
 */
public class CameraController implements ICamera {

    /** Half the side of the focus area, in the camera's -1000..1000 units. */
    private static final int FOCUS_AREA_HALF = 100;

    private Camera mCamera;
    private int mCameraId;
    private Config mConfig;
    private Point mPreSize = new Point();
    private Point mPicSize = new Point();
    private float mZoomMaxRatio;
    private PreviewFrameCallback mPreviewFrameCallback;

    public CameraController() {
        mConfig = new Config();
        mConfig.minPreviewWidth = 720;
        mConfig.minPictureWidth = 720;
        mConfig.rate = 1.778f;
    }

    /**
     * Opens camera cameraId (0 back, 1 front). When the camera can't be had, nothing is open and
     * the preview size is 0x0.
     */
    @Override
    public void open(int cameraId) {
        mCameraId = cameraId;
        mPreSize = new Point();
        mPicSize = new Point();
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            mCamera = null;
            return;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            Camera.Size pre = pickSize(param.getSupportedPreviewSizes(), mConfig.minPreviewWidth, mConfig.rate);
            if (pre != null) {
                param.setPreviewSize(pre.width, pre.height);
                mPreSize = new Point(pre.height, pre.width);
            }
            Camera.Size pic = pickSize(param.getSupportedPictureSizes(), mConfig.minPictureWidth, mConfig.rate);
            if (pic != null) {
                param.setPictureSize(pic.width, pic.height);
                mPicSize = new Point(pic.height, pic.width);
            }
            List<String> focusModes = param.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(param);
            if (pre == null) {
                Camera.Size size = mCamera.getParameters().getPreviewSize();
                if (size != null) {
                    mPreSize = new Point(size.height, size.width);
                }
            }
        } catch (RuntimeException e) {
            // the camera keeps its own sizes
        }
        applyPreviewCallback();
    }

    /**
     * Of the sizes (landscape) whose short side is at least minWidth, the smallest of the ratio;
     * failing that, the one nearest the ratio among the largest.
     */
    private Camera.Size pickSize(List<Camera.Size> sizes, int minWidth, float rate) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            float r = (float) size.width / size.height;
            if (size.height >= minWidth && Math.abs(r - rate) < 0.03f) {
                if (best == null || size.height < best.height) {
                    best = size;
                }
            }
        }
        if (best != null) {
            return best;
        }
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - rate);
            float bestDiff = Math.abs((float) best.width / best.height - rate);
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.height > best.height)) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public void setConfig(Config config) {
        this.mConfig = config;
    }

    /**
     * Asks for a preview whose short side is width and restarts the preview with it.
     */
    public void setResolution(int width) {
        mConfig.minPreviewWidth = width;
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            Camera.Size pre = pickSize(param.getSupportedPreviewSizes(), width, mConfig.rate);
            if (pre == null) {
                return;
            }
            mCamera.stopPreview();
            param.setPreviewSize(pre.width, pre.height);
            mCamera.setParameters(param);
            mPreSize = new Point(pre.height, pre.width);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            // the camera keeps its size
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (Exception e) {
            // no preview
        }
    }

    @Override
    public void preview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.startPreview();
        } catch (RuntimeException e) {
            // no preview
        }
    }

    @Override
    public boolean close() {
        if (mCamera == null) {
            return false;
        }
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        } catch (RuntimeException e) {
            // already gone
        }
        mCamera = null;
        return true;
    }

    @Override
    public Point getPreviewSize() {
        return mPreSize;
    }

    @Override
    public Point getPictureSize() {
        return mPicSize;
    }

    @Override
    public void setOnPreviewFrameCallback(PreviewFrameCallback previewFrameCallback) {
        this.mPreviewFrameCallback = previewFrameCallback;
        applyPreviewCallback();
    }

    private void applyPreviewCallback() {
        if (mCamera == null) {
            return;
        }
        if (mPreviewFrameCallback == null) {
            mCamera.setPreviewCallback(null);
            return;
        }
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (mPreviewFrameCallback != null) {
                    // the frame lies as the sensor sees it (landscape)
                    mPreviewFrameCallback.onPreviewFrame(data, mPreSize.y, mPreSize.x);
                }
            }
        });
    }

    public void toggleTorch(boolean open) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            List<String> modes = param.getSupportedFlashModes();
            String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                param.setFlashMode(mode);
                mCamera.setParameters(param);
            }
        } catch (RuntimeException e) {
            // no torch
        }
    }

    /**
     * Focuses (and meters) on a point of the view showing the preview, viewWidth x viewHeight.
     */
    public void onFocus(Point point, Camera.AutoFocusCallback callback, int viewWidth, int viewHeight) {
        if (mCamera == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            Rect area = toCameraArea(point, viewWidth, viewHeight);
            if (param.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(area, 1000));
                param.setFocusAreas(areas);
            }
            if (param.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(new Rect(area), 1000));
                param.setMeteringAreas(areas);
            }
            List<String> focusModes = param.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.cancelAutoFocus();
            mCamera.setParameters(param);
            mCamera.autoFocus(callback);
        } catch (RuntimeException e) {
            // focusing is refused before the preview runs
        }
    }

    /**
     * The square around a view point in the camera's -1000..1000 coordinates, which lie as the
     * sensor does (turned against the upright view).
     */
    private Rect toCameraArea(Point point, int viewWidth, int viewHeight) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int orientation = 90;
        boolean front = false;
        try {
            Camera.getCameraInfo(mCameraId, info);
            orientation = info.orientation;
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            // assume a back camera turned a quarter
        }
        int displayOrientation = front ? (360 - orientation) % 360 : orientation;
        Matrix matrix = new Matrix();
        matrix.setScale(front ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pts = {point.x, point.y};
        inverse.mapPoints(pts);
        int cx = clamp((int) pts[0], -1000 + FOCUS_AREA_HALF, 1000 - FOCUS_AREA_HALF);
        int cy = clamp((int) pts[1], -1000 + FOCUS_AREA_HALF, 1000 - FOCUS_AREA_HALF);
        RectF rect = new RectF(cx - FOCUS_AREA_HALF, cy - FOCUS_AREA_HALF, cx + FOCUS_AREA_HALF, cy + FOCUS_AREA_HALF);
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Reads the largest zoom of the open camera (0 when it can't zoom) and goes back to no zoom.
     */
    public void resetZoomMaxRatio() {
        mZoomMaxRatio = 0;
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            if (param.isZoomSupported() && param.getZoomRatios() != null) {
                mZoomMaxRatio = param.getZoomRatios().get(param.getMaxZoom()) / 100f;
                param.setZoom(0);
                mCamera.setParameters(param);
            }
        } catch (RuntimeException e) {
            mZoomMaxRatio = 0;
        }
    }

    public float getZoomMaxRatio() {
        return mZoomMaxRatio;
    }

    /**
     * Zooms to the camera's nearest step not above scale (1 = no zoom).
     */
    public void changeZoom(float scale) {
        if (mCamera == null || mZoomMaxRatio == 0) {
            return;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            List<Integer> ratios = param.getZoomRatios();
            int target = (int) (scale * 100);
            int index = 0;
            for (int i = 0; i < ratios.size() && i <= param.getMaxZoom(); i++) {
                if (ratios.get(i) <= target) {
                    index = i;
                }
            }
            if (param.getZoom() != index) {
                param.setZoom(index);
                mCamera.setParameters(param);
            }
        } catch (RuntimeException e) {
            // zoom unchanged
        }
    }
}
