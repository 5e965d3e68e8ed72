/*
 * Abstracts a camera that is opened with a display orientation, configured, bound to a
 * SurfaceTexture and then previewed. Raw frames arrive with their width and height through a
 * callback, and close reports whether it succeeded.
 */
package com.zenbefen.android.factory.camera.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;

public interface ICamera {

    void open(int displayOrientation);

    void setConfig(Config config);

    void setPreviewTexture(SurfaceTexture surfaceTexture);

    void preview();

    boolean close();

    Point getPreviewSize();

    Point getPictureSize();

    void setOnPreviewFrameCallback(PreviewFrameCallback previewFrameCallback);

    class Config {

        public int minPictureWidth;

        public int minPreviewWidth;

        /**
         * The default is about 16:9, since 16 / 9 ≈ 1.778.
         */
        public float rate = 1.778f;
    }

    interface PreviewFrameCallback {

        void onPreviewFrame(byte[] data, int width, int height);
    }

}
