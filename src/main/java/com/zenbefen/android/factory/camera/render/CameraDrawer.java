/*
 * Renders camera frames and optionally records them. onSurfaceCreated makes the external texture,
 * its SurfaceTexture and the shader program. The setters for camera, frame size and view size
 * rebuild the texture matrices. onDrawFrame latches the newest frame and draws it on screen; while
 * a Recorder exists, it draws the frame again on the encoder surface. startRecord and stopRecord
 * create and finish the Recorder, which owns the video encoder, the audio thread and the shared
 * Muxer. onSurfaceCreated has to run before getTexture has a texture to give the camera.
 */
package com.zenbefen.android.factory.camera.render;

import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's frames (an external OES texture fed through a SurfaceTexture) with GLES 2 on
 * the preview surface, upright and filling the view, with an optional skin-smoothing filter of
 * level 0 (off) to 5. While recording, each frame is drawn once more on an H.264 encoder's input
 * surface and muxed with the microphone's AAC sound into an mp4 at the save path. Every method
 * but the setters runs on the GL thread.
 */
public class CameraDrawer {

    /**
     * Passes the quad's corners through unchanged and transforms each texture corner by
     * uTexMatrix. Cropping, turning and mirroring all happen in texture coordinates, not in the
     * geometry.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";

    /** A small edge-keeping blur: neighbours count less the more their colour differs. */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "uniform float uLevel;\n"
                    + "uniform vec2 uStep;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "vec3 neighbour(vec2 offset, vec3 center, inout float weight) {\n"
                    + "    vec3 c = texture2D(sTexture, vTexCoord + offset * uStep).rgb;\n"
                    + "    float w = 1.0 - clamp(distance(c, center) * 3.0, 0.0, 1.0);\n"
                    + "    weight += w;\n"
                    + "    return c * w;\n"
                    + "}\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(sTexture, vTexCoord);\n"
                    + "    if (uLevel <= 0.0) {\n"
                    + "        gl_FragColor = color;\n"
                    + "        return;\n"
                    + "    }\n"
                    + "    float weight = 1.0;\n"
                    + "    vec3 sum = color.rgb;\n"
                    + "    sum += neighbour(vec2(-2.0, 0.0), color.rgb, weight);\n"
                    + "    sum += neighbour(vec2(2.0, 0.0), color.rgb, weight);\n"
                    + "    sum += neighbour(vec2(0.0, -2.0), color.rgb, weight);\n"
                    + "    sum += neighbour(vec2(0.0, 2.0), color.rgb, weight);\n"
                    + "    sum += neighbour(vec2(-4.0, -4.0), color.rgb, weight);\n"
                    + "    sum += neighbour(vec2(4.0, 4.0), color.rgb, weight);\n"
                    + "    sum += neighbour(vec2(-4.0, 4.0), color.rgb, weight);\n"
                    + "    sum += neighbour(vec2(4.0, -4.0), color.rgb, weight);\n"
                    + "    vec3 blurred = sum / weight;\n"
                    + "    vec3 result = mix(color.rgb, blurred, uLevel);\n"
                    + "    result = result + (1.0 - result) * 0.08 * uLevel;\n"
                    + "    gl_FragColor = vec4(result, color.a);\n"
                    + "}\n";

    /**
     * Four corners of the whole clip space in triangle-strip order (bottom left, bottom right, top
     * left, top right); TEX_COORDS gives the matching 0..1 corners.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Highest smoothing level. draw divides the level by it, so the shader's uLevel lies in 0..1.
     */
    private static final int MAX_BEAUTY_LEVEL = 5;

    private final Resources mResources;
    /**
     * Direct buffers in native byte order, as glVertexAttribPointer reads them outside the Java
     * heap.
     */
    private final FloatBuffer mPositionBuffer = toBuffer(POSITIONS);
    private final FloatBuffer mTexCoordBuffer = toBuffer(TEX_COORDS);

    private SurfaceTexture mSurfaceTexture;
    private int mTextureId;
    private int mProgram;
    private int aPosition;
    private int aTexCoord;
    private int uTexMatrix;
    private int uLevel;
    private int uStep;

    /**
     * The SurfaceTexture's own transform for the latest frame, refreshed in every onDrawFrame.
     * draw combines it with mScreenMatrix or mRecordMatrix.
     */
    private final float[] mSurfaceMatrix = new float[16];
    /**
     * The turn plus the crop to the view's shape, used for the screen.
     */
    private final float[] mScreenMatrix = new float[16];
    /**
     * The turn only, used for the encoder, whose surface has the frame's own shape.
     */
    private final float[] mRecordMatrix = new float[16];

    private int mCameraId;
    private int mDataWidth;
    private int mDataHeight;
    private int mViewWidth;
    private int mViewHeight;
    private int mBeautyLevel;

    private String mSavePath;
    /**
     * Non-null only while recording; onDrawFrame hands it each frame.
     */
    private Recorder mRecorder;

    public CameraDrawer(Resources resources) {
        this.mResources = resources;
        Matrix.setIdentityM(mSurfaceMatrix, 0);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Creates the GL objects on the new context. A SurfaceTexture from an earlier surface is
     * released, so it can no longer take frames, and the camera has to be pointed at the new
     * getTexture().
     */
    public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // Linear filtering and edge clamping, so the shader's neighbour samples near the border
        // read the edge texel instead of wrapping to the opposite side.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = new SurfaceTexture(mTextureId);

        // Attribute and uniform locations are looked up once per program; draw reuses them every
        // frame.
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        aPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        aTexCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        uTexMatrix = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
        uLevel = GLES20.glGetUniformLocation(mProgram, "uLevel");
        uStep = GLES20.glGetUniformLocation(mProgram, "uStep");
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    /**
     * Compiles both shaders and links them. A compile or link failure throws IllegalStateException
     * with the GL log, and onSurfaceCreated does not catch it.
     */
    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("camera program: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("camera shader: " + log);
        }
        return shader;
    }

    public SurfaceTexture getTexture() {
        return mSurfaceTexture;
    }

    /**
     * The camera whose frames come next (0 back, 1 front): its turn sets how they are put upright,
     * and the front camera's are mirrored.
     */
    public void setCameraId(int cameraId) {
        this.mCameraId = cameraId;
        updateMatrices();
    }

    /**
     * The other camera's frames come next.
     */
    public void switchCamera() {
        // Any id other than 0 becomes 0, and 0 becomes 1.
        mCameraId = mCameraId == 0 ? 1 : 0;
        updateMatrices();
    }

    /**
     * Upright size of the frames (width the short side); recordings have this size.
     */
    public void setPreviewSize(int width, int height) {
        this.mDataWidth = width;
        this.mDataHeight = height;
        updateMatrices();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        updateMatrices();
    }

    /**
     * Matrices from the upright picture to the camera's frame: turned by the sensor's orientation,
     * mirrored for the front camera and, on screen, cut to the view's shape.
     */
    private void updateMatrices() {
        // Fallback for when the camera info can't be read: 270 degrees and mirroring for id 1, 90
        // degrees for any other id.
        int orientation = mCameraId == 1 ? 270 : 90;
        boolean front = mCameraId == 1;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            orientation = info.orientation;
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            // keep the usual orientation
        }
        float[] turn = new float[16];
        Matrix.setIdentityM(turn, 0);
        // Translate, rotate, mirror, translate back. Applied to a texture coordinate, these steps
        // shift the centre (0.5, 0.5) to the origin, mirror x for the front camera, turn by the
        // sensor orientation and shift back, so the turn keeps the unit square in place.
        Matrix.translateM(turn, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(turn, 0, orientation, 0f, 0f, 1f);
        if (front) {
            Matrix.scaleM(turn, 0, -1f, 1f, 1f);
        }
        Matrix.translateM(turn, 0, -0.5f, -0.5f, 0f);
        // The encoder surface has the frame's upright shape, so the recording uses the turn alone,
        // with no crop.
        System.arraycopy(turn, 0, mRecordMatrix, 0, 16);

        float scaleX = 1f;
        float scaleY = 1f;
        // Until both sizes are known, scale stays 1 and the whole frame fills the view even when
        // the shapes differ.
        if (mViewWidth > 0 && mViewHeight > 0 && mDataWidth > 0 && mDataHeight > 0) {
            float viewRatio = (float) mViewWidth / mViewHeight;
            float dataRatio = (float) mDataWidth / mDataHeight;
            // Scaling the texture range below 1 keeps only its middle, which crops the frame to
            // the view's shape instead of stretching it. For example, a 1080x2160 view (ratio 0.5)
            // showing 720x1280 frames (ratio 0.5625) gets scaleX = 0.5 / 0.5625 ≈ 0.889, which
            // drops about 5.6% of the width on each side.
            if (viewRatio > dataRatio) {
                scaleY = dataRatio / viewRatio;
            } else {
                scaleX = viewRatio / dataRatio;
            }
        }
        float[] cut = new float[16];
        Matrix.setIdentityM(cut, 0);
        Matrix.translateM(cut, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(cut, 0, scaleX, scaleY, 1f);
        Matrix.translateM(cut, 0, -0.5f, -0.5f, 0f);
        // turn × cut applies the cut first, in upright coordinates, and then the turn into the
        // sensor's frame.
        Matrix.multiplyMM(mScreenMatrix, 0, turn, 0, cut, 0);
    }

    /**
     * Called by the GL renderer for each frame it draws.
     */
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture == null) {
            return;
        }
        try {
            // Latches the newest camera frame into the texture; when this throws, the frame is
            // skipped and nothing is drawn.
            mSurfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            return;
        }
        mSurfaceTexture.getTransformMatrix(mSurfaceMatrix);
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        draw(mScreenMatrix);
        // The recorder makes its own surface current and sets the viewport to the encoder size, so
        // the view's viewport is set again afterwards.
        if (mRecorder != null) {
            mRecorder.drawFrame();
            GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        }
    }

    /**
     * Draws the full-screen quad. texMatrix = surface × picture, so the picture matrix's crop and
     * turn act on the coordinates before the SurfaceTexture's own transform.
     */
    private void draw(float[] pictureMatrix) {
        float[] texMatrix = new float[16];
        Matrix.multiplyMM(texMatrix, 0, mSurfaceMatrix, 0, pictureMatrix, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        // Level 3 gives uLevel 0.6. The shader then mixes 60% of the blurred colour into the pixel
        // and lifts it 0.08 × 0.6 = 4.8% toward white, while level 0 skips the blur. A neighbour's
        // weight falls with its colour distance and is 0 from a distance of 1/3 on, which keeps
        // edges.
        GLES20.glUniform1f(uLevel, (float) mBeautyLevel / MAX_BEAUTY_LEVEL);
        // One texel of the frame in each direction. For 720x1280 frames, uStep is (1/1280, 1/720),
        // so the shader's ±2 and ±4 offsets are that many pixels. max(1, …) avoids a division by
        // zero before the size is set.
        int longSide = Math.max(1, Math.max(mDataWidth, mDataHeight));
        int shortSide = Math.max(1, Math.min(mDataWidth, mDataHeight));
        // the frame lies landscape: s runs along its long side
        GLES20.glUniform2f(uStep, 1f / longSide, 1f / shortSide);
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, mPositionBuffer);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
    }

    public int getBeautyLevel() {
        return mBeautyLevel;
    }

    /**
     * 0 turns the smoothing off; 5 is the strongest.
     */
    public void changeBeautyLevel(int beautyLevel) {
        // Levels outside 0..5 are clamped, for example 8 becomes 5 and -1 becomes 0.
        this.mBeautyLevel = Math.max(0, Math.min(MAX_BEAUTY_LEVEL, beautyLevel));
    }

    public void setSavePath(String savePath) {
        this.mSavePath = savePath;
    }

    /**
     * Starts writing the frames (and the microphone) to the save path; a recording already running
     * is finished first. Nothing is recorded while the frame size or the path is unknown.
     */
    public void startRecord() {
        // Finishing any running recording first keeps at most one Recorder, and so one output
        // file, at a time.
        stopRecord();
        if (mSavePath == null || mDataWidth <= 0 || mDataHeight <= 0) {
            return;
        }
        // Any failure while setting up the encoders, the muxer or the EGL surface leaves mRecorder
        // null. Frames are then only shown, and the caller is not told.
        try {
            mRecorder = new Recorder(mSavePath, mDataWidth, mDataHeight);
        } catch (Exception e) {
            mRecorder = null;
        }
    }

    /**
     * Blocks while the recording ends, for up to about 2 s of video draining plus up to 2 s
     * waiting for the audio thread.
     */
    public void stopRecord() {
        if (mRecorder != null) {
            mRecorder.finish();
            mRecorder = null;
        }
    }

    /**
     * With record, a paused recording goes on; the pause leaves no gap in the file.
     */
    public void onResume(boolean record) {
        // Without a running recorder, both onResume and onPause do nothing.
        if (record && mRecorder != null) {
            mRecorder.setPaused(false);
        }
    }

    /**
     * With record, the recording stops taking frames and sound until onResume(true).
     */
    public void onPause(boolean record) {
        if (record && mRecorder != null) {
            mRecorder.setPaused(true);
        }
    }

    /**
     * The drawn picture has nothing to touch; the event is let go.
     */
    public void onTouch(MotionEvent event) {
    }

    /**
     * One recording: an H.264 encoder fed from an EGL surface on the GL thread's context, an AAC
     * encoder fed from the microphone on its own thread, and the muxer they share.
     */
    private class Recorder {
        /**
         * H.264 video and AAC audio from 44.1 kHz mono 16-bit PCM. TIMEOUT_US (10 ms) bounds each
         * blocking MediaCodec wait.
         */
        private static final String VIDEO_MIME = "video/avc";
        private static final String AUDIO_MIME = "audio/mp4a-latm";
        private static final int SAMPLE_RATE = 44100;
        private static final int TIMEOUT_US = 10000;

        private final int width;
        private final int height;
        private final Muxer muxer;
        private final MediaCodec videoCodec;
        private final Surface inputSurface;
        private final EGLDisplay eglDisplay;
        private final EGLContext eglContext;
        private final EGLSurface eglSurface;
        private final MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
        /**
         * The video's muxer track, set when the encoder reports its output format. It is -1 before
         * that, and no video sample is written while it is.
         */
        private int videoTrack = -1;

        private AudioRecord audioRecord;
        private MediaCodec audioCodec;
        private Thread audioThread;
        /**
         * volatile because finish clears it on the GL thread while the audio thread reads it.
         */
        private volatile boolean audioRunning;

        private final long startNs = System.nanoTime();
        /**
         * Written on the GL thread and read by the audio thread.
         */
        private volatile boolean paused;
        private long pauseStartNs;
        /**
         * Total time spent paused, subtracted from every timestamp so that a pause leaves no gap.
         */
        private volatile long pausedTotalNs;

        /**
         * Rounds sizes down to multiples of 16, with 16 as the least. A 1080x1920 frame is encoded
         * as 1072x1920 (1080 / 16 = 67, 67 × 16 = 1072). Audio is prepared before the muxer so the
         * muxer knows whether to wait for one track or two. Any failure releases what was made and
         * rethrows.
         */
        Recorder(String path, int dataWidth, int dataHeight) throws Exception {
            // encoders want sizes in whole macroblocks
            width = Math.max(16, dataWidth / 16 * 16);
            height = Math.max(16, dataHeight / 16 * 16);
            // Creates the missing folders of the save path before MediaMuxer opens the file there.
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            boolean withAudio = prepareAudio();
            MediaCodec codec = null;
            Muxer fileMuxer = null;
            try {
                fileMuxer = new Muxer(path, withAudio ? 2 : 1);
                MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // Six bits per pixel per second: 720x1280 gives 5,529,600 bit/s, with an I-frame
                // every second at 30 fps.
                format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                codec = MediaCodec.createEncoderByType(VIDEO_MIME);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                releaseAudio();
                if (codec != null) {
                    codec.release();
                }
                if (fileMuxer != null) {
                    fileMuxer.close();
                }
                throw e;
            }
            muxer = fileMuxer;
            videoCodec = codec;
            // createInputSurface has to come after configure and before start; frames reach the
            // encoder only through this surface.
            inputSurface = videoCodec.createInputSurface();
            videoCodec.start();

            // Uses the display and context current on the GL thread, so the encoder surface shares
            // the camera texture and the shader program. The config with the same id as the
            // context's is chosen so that eglMakeCurrent accepts the pair.
            eglDisplay = EGL14.eglGetCurrentDisplay();
            eglContext = EGL14.eglGetCurrentContext();
            int[] configId = new int[1];
            EGL14.eglQueryContext(eglDisplay, eglContext, EGL14.EGL_CONFIG_ID, configId, 0);
            int[] attribs = {EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0);
            // an encoder that gives no input surface takes no frames: no recording then
            eglSurface = inputSurface == null ? null
                    : EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
            // A failed window surface releases everything made so far and throws, which
            // startRecord turns into no recording.
            if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                videoCodec.release();
                if (inputSurface != null) {
                    inputSurface.release();
                }
                releaseAudio();
                muxer.close();
                throw new IllegalStateException("no encoder surface");
            }
            // Audio starts last, after the video side is ready, so a failure above never leaves
            // the audio thread running.
            startAudio();
        }

        /**
         * Time since the recording began, minus all paused time. For example, with a start at 0
         * and a pause from 5 s to 8 s, a frame at 10 s is stamped 7 s.
         */
        private long presentationNs() {
            return System.nanoTime() - startNs - pausedTotalNs;
        }

        void setPaused(boolean pause) {
            // Repeated pauses or resumes are ignored, so a second pause doesn't move pauseStartNs
            // and lose paused time.
            if (pause == paused) {
                return;
            }
            if (pause) {
                pauseStartNs = System.nanoTime();
            } else {
                pausedTotalNs += System.nanoTime() - pauseStartNs;
            }
            paused = pause;
        }

        /**
         * Draws the current frame on the encoder's surface and takes what the encoder has ready.
         */
        void drawFrame() {
            if (paused) {
                return;
            }
            // The screen's surfaces are saved so they can be made current again after drawing on
            // the encoder's.
            EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                return;
            }
            GLES20.glViewport(0, 0, width, height);
            // Drawn with the record matrix because the encoder surface has the frame's shape, so
            // nothing is cropped.
            draw(mRecordMatrix);
            // Stamps the frame with the pause-adjusted time in nanoseconds before eglSwapBuffers
            // sends it to the encoder.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentationNs());
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            EGL14.eglMakeCurrent(eglDisplay, drawSurface, readSurface, eglContext);
            // Collects encoded output right after each frame, without waiting for more.
            drainVideo(false);
        }

        /**
         * Moves encoded buffers to the muxer. With endOfStream, each poll waits up to 10 ms and
         * the loop ends at the end-of-stream buffer or after 2 s; otherwise it stops at the first
         * empty poll.
         */
        private void drainVideo(boolean endOfStream) {
            long deadline = System.currentTimeMillis() + 2000;
            while (true) {
                // while frames come in, only what is ready is taken, so the preview doesn't wait
                int index = videoCodec.dequeueOutputBuffer(videoInfo, endOfStream ? TIMEOUT_US : 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream || System.currentTimeMillis() > deadline) {
                        return;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The format arrives before the first sample and carries the codec
                    // configuration the muxer needs.
                    videoTrack = muxer.addTrack(videoCodec.getOutputFormat());
                } else if (index >= 0) {
                    ByteBuffer data = videoCodec.getOutputBuffer(index);
                    // Codec-config buffers hold what the format already gave the muxer, so they
                    // are not written as samples.
                    if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        videoInfo.size = 0;
                    }
                    if (videoInfo.size > 0 && data != null && videoTrack >= 0) {
                        muxer.write(videoTrack, data, videoInfo);
                    }
                    // Each buffer goes back to the codec after writing; Muxer copies any sample it
                    // has to hold, because the codec reuses the buffer.
                    videoCodec.releaseOutputBuffer(index, false);
                    if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
        }

        /**
         * Makes both the microphone reader and the AAC encoder, or neither. Any failure releases
         * both and returns false, and the file then has only the video track.
         */
        private boolean prepareAudio() {
            try {
                int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                if (minBuffer <= 0) {
                    return false;
                }
                // The record buffer is twice the larger of the platform minimum and 4096 bytes, so
                // the 4096-byte reads in recordAudio fit in it at least twice.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    releaseAudio();
                    return false;
                }
                MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME, SAMPLE_RATE, 1);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                // Input buffers of up to 16 KiB, larger than the 4096-byte reads put into them.
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
                audioCodec = MediaCodec.createEncoderByType(AUDIO_MIME);
                audioCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                return true;
            } catch (Exception e) {
                // no microphone (or no leave to use it): the film is silent
                releaseAudio();
                return false;
            }
        }

        private void startAudio() {
            if (audioRecord == null || audioCodec == null) {
                return;
            }
            try {
                audioCodec.start();
                audioRecord.startRecording();
            } catch (Exception e) {
                // If the encoder or the microphone won't start, audio is given up and the muxer
                // stops waiting for its track, so the video is still written.
                releaseAudio();
                muxer.dropTrack();
                return;
            }
            audioRunning = true;
            audioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    recordAudio();
                }
            }, "CameraDrawer-audio");
            audioThread.start();
        }

        /**
         * Runs on the audio thread until the encoder gives its end-of-stream buffer. Each turn
         * feeds at most one input buffer and takes at most one output buffer, with each wait
         * bounded by 10 ms.
         */
        private void recordAudio() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // 4096 bytes are 2048 mono 16-bit samples, about 46 ms at 44.1 kHz.
            byte[] pcm = new byte[4096];
            int audioTrack = -1;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = audioCodec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = audioCodec.getInputBuffer(inIndex);
                        // Once finish clears audioRunning, a single empty end-of-stream buffer is
                        // queued, and from then on only output is drained.
                        if (!audioRunning) {
                            audioCodec.queueInputBuffer(inIndex, 0, 0, presentationNs() / 1000,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            int read = audioRecord.read(pcm, 0, Math.min(pcm.length, input.remaining()));
                            // The microphone is still read while paused, but those samples, like a
                            // failed read, are dropped, and an empty buffer is queued in their
                            // place.
                            if (read < 0 || paused) {
                                read = 0;
                            }
                            input.clear();
                            input.put(pcm, 0, read);
                            audioCodec.queueInputBuffer(inIndex, 0, read, presentationNs() / 1000, 0);
                        }
                    }
                }
                int outIndex = audioCodec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The audio track index is kept on this thread; samples that come before it is
                    // known are not written.
                    audioTrack = muxer.addTrack(audioCodec.getOutputFormat());
                } else if (outIndex >= 0) {
                    ByteBuffer data = audioCodec.getOutputBuffer(outIndex);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    if (info.size > 0 && data != null && audioTrack >= 0) {
                        muxer.write(audioTrack, data, info);
                    }
                    audioCodec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
        }

        /**
         * Frees both audio objects and nulls them, so later calls do nothing. stop throws for an
         * object that never started; that is ignored before release.
         */
        private void releaseAudio() {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
                audioRecord = null;
            }
            if (audioCodec != null) {
                try {
                    audioCodec.stop();
                } catch (Exception ignored) {
                }
                audioCodec.release();
                audioCodec = null;
            }
        }

        /**
         * Ends both streams, waits for their last samples and closes the file.
         */
        void finish() {
            // The video encoder is ended and drained first, then the audio thread is told to stop
            // and joined for up to 2 s. Only then are the codecs, surfaces and muxer released, so
            // the samples delivered before release are in the file.
            try {
                videoCodec.signalEndOfInputStream();
                drainVideo(true);
            } catch (Exception ignored) {
            }
            if (audioThread != null) {
                audioRunning = false;
                try {
                    audioThread.join(2000);
                } catch (InterruptedException ignored) {
                }
            }
            releaseAudio();
            try {
                videoCodec.stop();
            } catch (Exception ignored) {
            }
            videoCodec.release();
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            inputSurface.release();
            // Closing last stops the muxer only after both encoders have delivered their final
            // samples.
            muxer.close();
        }
    }

    /**
     * The mp4 muxer shared by the two encoders: it starts once every expected track is known, and
     * keeps the samples that come before that.
     */
    private static class Muxer {
        private final MediaMuxer muxer;
        private int expectedTracks;
        private int addedTracks;
        private boolean started;
        /**
         * Samples that arrive before start, each held as its track index, a copied buffer and its
         * BufferInfo.
         */
        private final List<Object[]> pending = new ArrayList<>();

        Muxer(String path, int expectedTracks) throws Exception {
            this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            this.expectedTracks = expectedTracks;
        }

        /**
         * synchronized because the GL thread and the audio thread both add tracks and write
         * samples.
         */
        synchronized int addTrack(MediaFormat format) {
            int track = muxer.addTrack(format);
            addedTracks++;
            startIfReady();
            return track;
        }

        /** One of the expected tracks won't come. */
        synchronized void dropTrack() {
            // Lowering the expected count can start the muxer at once if the other track is
            // already in.
            expectedTracks--;
            startIfReady();
        }

        private void startIfReady() {
            // Starts once every expected track is added. With two expected, the first format only
            // lets samples queue; the second starts the muxer and writes the queue in arrival
            // order. It never starts with no tracks.
            if (started || addedTracks < expectedTracks || addedTracks == 0) {
                return;
            }
            muxer.start();
            started = true;
            for (Object[] sample : pending) {
                muxer.writeSampleData((Integer) sample[0], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
            }
            pending.clear();
        }

        synchronized void write(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
            // Narrows the buffer to this sample's bytes, since writeSampleData and the copy both
            // read from position to limit.
            data.position(info.offset);
            data.limit(info.offset + info.size);
            if (started) {
                muxer.writeSampleData(track, data, info);
                return;
            }
            // The codec reuses its buffer after releaseOutputBuffer, so a held sample is copied,
            // with offset 0 in its new BufferInfo.
            ByteBuffer copy = ByteBuffer.allocate(info.size);
            copy.put(data);
            copy.flip();
            MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
            copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
            pending.add(new Object[]{track, copy, copyInfo});
        }

        synchronized void close() {
            try {
                // MediaMuxer.stop is called only on a started muxer; if the expected tracks never
                // all arrived, the muxer is only released.
                if (started) {
                    muxer.stop();
                }
            } catch (Exception ignored) {
            }
            muxer.release();
        }
    }
}
