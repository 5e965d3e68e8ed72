/*
 * Shows a live camera preview in an OpenGL ES 2.0 surface drawn by CameraDrawer, and turns taps
 * into focus requests and pinches into zoom. Rendering is on demand: each frame the camera posts
 * to the drawer's SurfaceTexture calls requestRender. The first onSurfaceCreated opens the camera.
 * Once a positive preview size is known, isSetParm is set; drawing then starts, and onResume and
 * onPause reopen and close the camera. Calls that change the drawer's recording, beauty or touch
 * state are posted with queueEvent so that they run on the GL thread.
 */
package com.zenbefen.android.factory.camera.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.zenbefen.android.factory.camera.camera.CameraController;
import com.zenbefen.android.factory.camera.camera.SensorControler;
import com.zenbefen.android.factory.camera.render.CameraDrawer;
import com.zenbefen.android.util.LogUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer
        , SurfaceTexture.OnFrameAvailableListener, SensorControler.CameraFocusListener {

    private CameraDrawer mCameraDrawer;

    private CameraController mCamera;
    /**
     * Takes only the values 0 or 1 through switchCamera, and starts at 0; 1 is treated as the
     * front camera, which skips focus, tap handling and the torch.
     */
    private int cameraId;

    /**
     * Preview size that is passed to CameraDrawer; both values stay 0 until a camera has been
     * opened.
     */
    private int dataWidth = 0;

    private int dataHeight = 0;

    /**
     * Set once by stickerInit after an open gives a positive preview size; it gates drawing and
     * the reopen and close in onResume and onPause.
     */
    private boolean isSetParm = false;

    private FocusImageView mFocusView;

    private SensorControler mSensorControler;

    public CameraView(Context context) {
        this(context, null);
    }

    private Context mContext;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // The client version must be set before setRenderer. In render-when-dirty mode a frame is
        // drawn only when onFrameAvailable calls requestRender.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setPreserveEGLContextOnPause(true);
        mCameraDrawer = new CameraDrawer(getResources());
        mCamera = new CameraController();

        mSensorControler = SensorControler.getInstance();
        mSensorControler.setCameraFocusListener(this);

        scaleGestureDetector = new ScaleGestureDetector(mContext, new ZoomScaleGestureDetector());

    }

    /**
     * Closes any camera that is open before opening the new one. It then points the preview at the
     * drawer's SurfaceTexture, with this view as the frame listener, and resets zoom to 1x so that
     * the next pinch starts fresh.
     */
    private void open(int cameraId) {
        mCamera.close();
        mCamera.open(cameraId);
        mCameraDrawer.setCameraId(cameraId);
        Point previewSize = mCamera.getPreviewSize();
        dataWidth = previewSize.x;
        dataHeight = previewSize.y;
        SurfaceTexture texture = mCameraDrawer.getTexture();
        texture.setOnFrameAvailableListener(this);
        mCamera.setPreviewTexture(texture);
        mCamera.preview();
        onCameraFocus();
        curScale = 1;
        preScale = 1;
        mCamera.resetZoomMaxRatio();
    }

    public void switchCamera() {
        // Flips between 0 and 1; any other value becomes 0.
        cameraId = cameraId == 0 ? 1 : 0;
        mCameraDrawer.switchCamera();
        open(cameraId);
    }

    public void setFocusView(FocusImageView focusView) {
        this.mFocusView = focusView;
    }


    public void changeResolution(int width) {
        mCamera.setResolution(width);
        Point previewSize = mCamera.getPreviewSize();
        if (width != previewSize.x) {
            // fall back to a 16:9 size for the requested width
            dataWidth = width;
            // For example, a width of 720 gives (int) 1280.16, which is 1280.
            dataHeight = (int) (width * 1.778f);
        } else {
            dataWidth = previewSize.x;
            dataHeight = previewSize.y;
        }
        mCameraDrawer.setPreviewSize(dataWidth, dataHeight);
        onCameraFocus();
    }

    public void toggleTorch(boolean open) {
        // On the front camera the torch is left as it is.
        if(cameraId == 1){
            return;
        }
        mCamera.toggleTorch(open);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mCameraDrawer.onSurfaceCreated(gl, config);
        // Until isSetParm is set, each surface creation opens the camera again; after that it only
        // pushes the current preview size to the new GL state.
        if (!isSetParm) {
            open(cameraId);
            stickerInit();
        }
        mCameraDrawer.setPreviewSize(dataWidth, dataHeight);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mCameraDrawer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isSetParm) {
            mCameraDrawer.onDrawFrame(gl);
        }
    }

    public void onResume() {
        super.onResume();
        // Before isSetParm is set, onSurfaceCreated opens the camera instead, so it is not opened
        // twice.
        if (isSetParm) {
            open(cameraId);
        }
        mSensorControler.enable();
    }

    public void onPause() {
        super.onPause();
        mSensorControler.disable();
        // Only closed when onResume will reopen it.
        if (isSetParm) {
            mCamera.close();
        }
    }

    /**
     * Also detaches this view from the sensor singleton so that its focus callbacks stop arriving
     * here.
     */
    public void onDestroy() {
        if (null != mCamera) {
            mCamera.close();
        }
        mSensorControler.setCameraFocusListener(null);
    }

    /**
     * Shared autofocus result handler that reports success or failure to the focus indicator when
     * one is set.
     */
    private Camera.AutoFocusCallback callback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                if (null != mFocusView) {
                    mFocusView.onFocusSuccess();
                }
            } else {
                if (null != mFocusView) {
                    mFocusView.onFocusFailed();
                }
            }
        }
    };

    public void onFocus(Point point, Camera.AutoFocusCallback callback) {
        mCamera.onFocus(point, callback, getWidth(), getHeight());

    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isFrontCamera() {
        return cameraId == 1;
    }

    public int getBeautyLevel() {
        return mCameraDrawer.getBeautyLevel();
    }

    public void changeBeautyLevel(final int beautyLevel) {
        // Runs later on the GL thread, where the drawer's state is used.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer.changeBeautyLevel(beautyLevel);
            }
        });
    }


    public void startRecord() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer.startRecord();
            }
        });
    }

    public void stopRecord() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer.stopRecord();
            }
        });
    }

    /**
     * Unlike the recording calls, this runs directly on the caller's thread.
     */
    public void setSavePath(String savePath) {
        mCameraDrawer.setSavePath(savePath);
    }


    public void resume(final boolean record) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer.onResume(record);
            }
        });
    }

    public void pause(final boolean record) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer.onPause(record);
            }
        });
    }


    /**
     * The event is handled on the GL thread after this method has returned.
     */
    public void onTouch(final MotionEvent event) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer.onTouch(event);
            }
        });

    }

    /**
     * Setup counts as done only when both preview dimensions are positive; otherwise the next
     * onSurfaceCreated tries to open again.
     */
    private void stickerInit() {
        if (isSetParm) {
            return;
        }
        if (dataWidth > 0 && dataHeight > 0) {
            isSetParm = true;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // One render pass is scheduled for each new camera frame, and this is what drives drawing
        // in render-when-dirty mode.
        requestRender();
    }


    @Override
    public void onCameraFocus() {
        // Requests autofocus at the center of the view; nothing is done on the front camera.
        if(cameraId == 1){
            return;
        }
        Point point = new Point(getWidth() / 2, getHeight() / 2);
        onFocus(point, callback);
    }

    /**
     * curScale is the live zoom; preScale holds the zoom at which the last pinch ended, so that
     * each pinch continues from it.
     */
    private float curScale = 1;
    private float preScale = 1;
    /**
     * Finger span when the current pinch began; it is the baseline for working out the zoom.
     */
    private float spanDefault;
    private ScaleGestureDetector scaleGestureDetector;
    private boolean isScaling;

    public boolean onTouchEvent(MotionEvent event) {
        // The lift that ends a pinch is consumed so that it is not taken as a tap to focus.
        if (event.getAction() == MotionEvent.ACTION_UP && isScaling) {
            isScaling = false;
            return true;
        }
        // Single-finger events are always consumed, but only the lift focuses at the touch point
        // and shows the indicator. Events with more than one finger go to the pinch detector.
        if (event.getPointerCount() == 1) {
            if(cameraId == 1){
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Point point = new Point((int) event.getX(), (int) event.getY());
                onFocus(point, callback);
                if (mFocusView != null)
                    mFocusView.startFocus(point);
            }
            return true;
        } else {
            return scaleGestureDetector.onTouchEvent(event);
        }
    }


    private class ZoomScaleGestureDetector extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isScaling = true;
            spanDefault = detector.getCurrentSpan();
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Keeps the clamped zoom so that the next pinch starts from it.
            preScale = curScale;
            if (null != mOnZoomChangeListener) {
                mOnZoomChangeListener.onZoomChangeEnd();
            }
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float maxZoom = mCamera.getZoomMaxRatio();
            // A max ratio of 0 leaves no zoom range, so the pinch is ignored and no listener is
            // told.
            if (maxZoom == 0)
                return false;

            float span = detector.getCurrentSpan() - spanDefault;
            if (span >= 0) {
                // Spreading the fingers by one starting span adds maxZoom. For example, preScale
                // 1, spanDefault 200, span 100 and maxZoom 4 give 1 + 100*4/200 = 3.
                curScale = preScale + (span * maxZoom / spanDefault);
            } else {
                // pinching in zooms out twice as fast
                curScale = preScale + ((span * 2) * maxZoom / spanDefault);

            }
            // Clamped to the range from 1 to maxZoom before it is sent to the camera and the
            // listener.
            if (curScale > maxZoom) {
                curScale = maxZoom;
            } else if (curScale < 1) {
                curScale = 1;
            }
            mCamera.changeZoom(curScale);
            LogUtil.e("scale: " + curScale);

            if (null != mOnZoomChangeListener) {
                mOnZoomChangeListener.onZoomChange(curScale);
            }
            return false;
        }
    }

    private OnZoomChangeListener mOnZoomChangeListener;

    /**
     * onZoomChange gets each applied zoom value; onZoomChangeEnd is called once when a pinch ends.
     */
    public interface OnZoomChangeListener {
        void onZoomChange(float scale);

        void onZoomChangeEnd();
    }

    public void setZoomChangeListener(OnZoomChangeListener listener) {
        this.mOnZoomChangeListener = listener;
    }
}
