// Stand-in for the recorder of the video-editing engine (com.zenbefen.mediaedit, a native engine that
// is not part of this build): the encoder that the engine's export composer would feed. The engine is
// absent, so no recorder can be made: create() and start() answer false (the screens then end the
// export as failed), there is no input surface, and stop()/destroy() have nothing to release.
package com.zenbefen.mediaedit;

import android.view.Surface;

public class JRecorder {
    /**
     * Output file, frame size, video bit rate, frame rate, key-frame interval (s), audio sample
     * rate, audio bit rate. False: no encoder is available.
     */
    public boolean create(String path, int width, int height, int videoBitRate, int frameRate,
                          int iFrameInterval, int sampleRate, int audioBitRate) {
        return false;
    }

    /** The surface the composer draws the frames to; none without an encoder. */
    public Surface getInputSurface() {
        return null;
    }

    public boolean start() {
        return false;
    }

    public void stop() {
    }

    public void destroy() {
    }
}
