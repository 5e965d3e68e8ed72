/*
 * Turns accelerometer readings into focus requests. enable registers this object with the sensor
 * service and resets the baseline, and disable unregisters it. onSensorChanged compares each
 * reading with the one before it, and once a large jump is followed by more than half a second of
 * small changes it calls the CameraFocusListener once. The single instance is shared and is built
 * from the application context on first use.
 */
package com.zenbefen.android.factory.camera.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Watches the accelerometer while enabled and tells its listener to focus once the phone has been
 * moved and then held still again.
 */
public class SensorControler implements SensorEventListener {

    /** A change of more than this (m/s^2) on any axis counts as moving. */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** How long the phone must lie still after moving before focusing (ms). */
    private static final long STILL_DELAY = 500;

    /**
     * Created by the first getInstance call; every caller shares it, and so shares its listener
     * and its enabled state.
     */
    private static SensorControler sInstance;

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;
    private boolean mEnabled;
    private boolean mHasLast;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    /**
     * Set by a large jump and cleared when the focus request fires. mStillSince holds the time of
     * the latest large jump.
     */
    private boolean mMoving;
    private long mStillSince;

    public interface CameraFocusListener {
        void onCameraFocus();
    }

    public static SensorControler getInstance() {
        if (sInstance == null) {
            sInstance = new SensorControler(BaseApplication.getInstance());
        }
        return sInstance;
    }

    private SensorControler(Context context) {
        SensorManager manager = context == null ? null
                : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensorManager = manager;
        mSensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        this.mCameraFocusListener = listener;
    }

    public void enable() {
        // Clearing these makes the first reading after enabling only a new baseline, so a change
        // since the last session does not count as moving.
        mHasLast = false;
        mMoving = false;
        // Without a sensor service or an accelerometer, nothing is registered and the listener is
        // never called.
        if (mEnabled || mSensorManager == null || mSensor == null) {
            return;
        }
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mEnabled = true;
    }

    public void disable() {
        if (!mEnabled) {
            return;
        }
        mSensorManager.unregisterListener(this, mSensor);
        mEnabled = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = SystemClock.elapsedRealtime();
        if (!mHasLast) {
            mHasLast = true;
        } else {
            // The largest change on a single axis decides. From (0.2, 9.6, 1.0) to (1.9, 9.5, 1.1)
            // the x change of 1.7 exceeds 1.4, so the phone is moving and the still timer
            // restarts. Later readings within 1.4 of their predecessor fire the focus request once
            // more than 500 ms have passed since that jump.
            float delta = Math.max(Math.abs(x - mLastX), Math.max(Math.abs(y - mLastY), Math.abs(z - mLastZ)));
            if (delta > MOVE_THRESHOLD) {
                mMoving = true;
                mStillSince = now;
            } else if (mMoving && now - mStillSince > STILL_DELAY) {
                mMoving = false;
                if (mCameraFocusListener != null) {
                    mCameraFocusListener.onCameraFocus();
                }
            }
        }
        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
