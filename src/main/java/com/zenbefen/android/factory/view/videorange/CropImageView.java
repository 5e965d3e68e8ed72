/*
 * Loads a picture from a Uri on a worker thread, samples it down, turns it by its EXIF
 * orientation, and fits it into the view under a ratio-locked crop frame that the user can drag or
 * resize. The frame is placed lazily: loading, turning, a new ratio or a size change clear
 * frameReady, and the next onDraw calls resetFrame. angle accumulates the EXIF turn and the user's
 * turns, and imageRect and frameRect together map the frame to fractions of the picture. startCrop
 * uses angle and those fractions on a fresh, larger decode, and busy blocks touch and turning
 * until it has finished.
 */
package com.zenbefen.android.factory.view.videorange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.view.callback.CropCallback;
import com.zenbefen.android.factory.view.callback.LoadCallback;
import com.zenbefen.android.factory.view.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a picture with a crop frame of a fixed ratio over it. The frame is moved by dragging
 * inside it and resized by dragging a corner; the picture turns in quarter turns. startCrop cuts
 * the framed part out of the full picture (turned as shown), scales it to the output width and
 * writes it to the given Uri.
 */
public class CropImageView extends View {

    /**
     * Handles and guides are drawn only while their mode equals SHOW_ALWAYS.
     */
    public enum ShowMode {
        SHOW_ALWAYS
    }

    public enum RotateDegrees {
        /**
         * The value is the signed turn in degrees passed to Matrix.postRotate; -90 turns the other
         * way.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Longest side of the picture kept for showing. */
    private static final int PREVIEW_MAX = 1280;
    /** Longest side of the picture decoded for cutting. */
    private static final int CROP_MAX = 4096;

    /**
     * Marks which part of the frame the current gesture grabbed. It is set on ACTION_DOWN and read
     * by each ACTION_MOVE until the finger lifts.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_LEFT_TOP = 2;
    private static final int TOUCH_RIGHT_TOP = 3;
    private static final int TOUCH_LEFT_BOTTOM = 4;
    private static final int TOUCH_RIGHT_BOTTOM = 5;

    /**
     * Worker threads post their results through this handler, so callbacks and the shown picture
     * are handled on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Uri sourceUri;
    /** The picture as shown: sampled down and turned by {@link #angle}. */
    private Bitmap shownBitmap;
    /** Quarter turns of the shown picture against the file, in degrees (0, 90, 180, 270). */
    private int angle;
    /** Where the shown picture is drawn in the view. */
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates, always inside imageRect. */
    private final RectF frameRect = new RectF();
    /**
     * False until resetFrame has placed imageRect and frameRect for the current picture and size.
     * While it is false, touches are ignored and nothing is drawn.
     */
    private boolean frameReady;

    private int ratioX = 1;
    private int ratioY = 1;
    /**
     * Read when a crop starts and by the size label in onDraw. A value of 0 or less keeps the
     * cut's own size.
     */
    private int outputWidth;
    private boolean showResolution = true;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private float handleSize;
    private float touchPadding;
    private float minFrameSize;

    private int touchArea = TOUCH_NONE;
    /**
     * lastX and lastY hold the previous event's position, so each move applies only the step since
     * then.
     */
    private float lastX;
    private float lastY;
    /**
     * True from startCrop until the worker has cut and saved; it blocks touch and rotateImage
     * meanwhile.
     */
    private boolean busy;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths, handle size and text size are given in dp and converted with the display
        // density.
        overlayPaint.setColor(0xBB000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        handlePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(12));
        framePaint.setStrokeWidth(dp(2));
        guidePaint.setStrokeWidth(dp(1));
        handleSize = dp(14);
        touchPadding = dp(8);
        minFrameSize = dp(50);
    }

    private float dp(float value) {
        // Example: at density 3, 14 dp becomes 42 px.
        return value * getResources().getDisplayMetrics().density;
    }

    public void setShowResolution(boolean showResolution) {
        this.showResolution = showResolution;
        invalidate();
    }

    /**
     * The frame keeps ratioX:ratioY; values below 1 count as 1.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = Math.max(1, ratioX);
        this.ratioY = Math.max(1, ratioY);
        // resetFrame places the frame at once if a picture and a size are known; otherwise it
        // leaves frameReady false and onDraw places it later. Any frame the user set is replaced
        // by the largest centered one.
        resetFrame();
        invalidate();
    }

    /**
     * Width in pixels of the written picture; 0 keeps the size of the framed part.
     */
    public void setOutputWidth(int outputWidth) {
        // No redraw is requested here; the size label shows the change on the next draw.
        this.outputWidth = outputWidth;
    }

    public void setFrameStrokeWeightInDp(int weight) {
        framePaint.setStrokeWidth(dp(weight));
        invalidate();
    }

    public void setGuideStrokeWeightInDp(int weight) {
        guidePaint.setStrokeWidth(dp(weight));
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        this.handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        this.guideShowMode = mode;
        invalidate();
    }

    public void setHandleSizeInDp(int size) {
        this.handleSize = dp(size);
        invalidate();
    }

    /**
     * How far outside a corner a touch still grabs it.
     */
    public void setTouchPaddingInDp(int padding) {
        // No redraw is needed, since the padding only affects hit testing in findTouchArea.
        this.touchPadding = dp(padding);
    }

    public void setMinFrameSizeInDp(int size) {
        this.minFrameSize = dp(size);
    }

    /**
     * Reads the picture off the main thread and shows it with a new frame; the callback (may be
     * null) hears the outcome on the main thread.
     */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        // Kept for startCrop, which decodes this Uri again at a larger size instead of cutting the
        // preview.
        sourceUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int exifAngle = 0;
                try {
                    // The EXIF angle is read first so the shown picture is upright. The same angle
                    // becomes the starting value of angle, which lets startCrop turn the full
                    // decode the same way.
                    exifAngle = readExifAngle(uri);
                    bitmap = decode(uri, PREVIEW_MAX);
                    if (bitmap != null && exifAngle != 0) {
                        bitmap = rotate(bitmap, exifAngle);
                    }
                } catch (Throwable e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final int resultAngle = exifAngle;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, the previously shown picture, angle and frame stay as they
                        // were.
                        if (result == null) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return;
                        }
                        shownBitmap = result;
                        angle = resultAngle;
                        // Clearing frameReady makes onDraw rebuild the frame, and requestLayout
                        // lets onMeasure recompute the height for the new picture's shape.
                        frameReady = false;
                        requestLayout();
                        invalidate();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Turns the shown picture a quarter turn and puts a new frame on it.
     */
    public void rotateImage(RotateDegrees degrees) {
        // Ignored when nothing is shown or while a crop is running, since a running crop has
        // already captured the angle.
        if (shownBitmap == null || busy) {
            return;
        }
        // Only the preview is turned here; the full picture is turned at crop time by angle. A
        // quarter turn swaps width and height, so layout and frame are redone.
        shownBitmap = rotate(shownBitmap, degrees.getValue());
        // Keeps angle within 0 to 359 even for negative turns. For example, 0 plus -90 gives -90,
        // -90 % 360 is -90, adding 360 gives 270, and 270 % 360 stays 270.
        angle = ((angle + degrees.getValue()) % 360 + 360) % 360;
        frameReady = false;
        requestLayout();
        invalidate();
    }

    /**
     * Cuts the framed part out of the full picture off the main thread, writes it to saveUri (PNG
     * when the name ends in .png, else JPEG) and tells the callbacks (either may be null) on the
     * main thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        // Without a loaded picture and a placed image area there is nothing to map the frame onto,
        // so both callbacks get onError.
        if (sourceUri == null || shownBitmap == null || imageRect.isEmpty()) {
            postError(cropCallback, saveCallback);
            return;
        }
        busy = true;
        final Uri source = sourceUri;
        final int cropAngle = angle;
        // The frame is captured as fractions of the shown picture, independent of the preview's
        // scale. Example: with imageRect 1000 wide from 0 and the frame's left edge at 250, left
        // is 0.25, which on a 4000-wide full decode becomes x = 1000.
        final float left = (frameRect.left - imageRect.left) / imageRect.width();
        final float top = (frameRect.top - imageRect.top) / imageRect.height();
        final float right = (frameRect.right - imageRect.left) / imageRect.width();
        final float bottom = (frameRect.bottom - imageRect.top) / imageRect.height();
        final int outWidth = outputWidth;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                try {
                    // The source is decoded again with up to CROP_MAX per side and turned by the
                    // captured angle. The result matches the shown picture's orientation but has
                    // more pixels.
                    Bitmap full = decode(source, CROP_MAX);
                    if (full != null) {
                        if (cropAngle != 0) {
                            full = rotate(full, cropAngle);
                        }
                        // Clamping keeps x and y inside the picture and w and h at least 1. So
                        // createBitmap never gets an empty or overhanging area, even when rounding
                        // pushes an edge past the border.
                        int x = clamp(Math.round(left * full.getWidth()), 0, full.getWidth() - 1);
                        int y = clamp(Math.round(top * full.getHeight()), 0, full.getHeight() - 1);
                        int w = clamp(Math.round(right * full.getWidth()) - x, 1, full.getWidth() - x);
                        int h = clamp(Math.round(bottom * full.getHeight()) - y, 1, full.getHeight() - y);
                        cropped = Bitmap.createBitmap(full, x, y, w, h);
                        if (outWidth > 0 && outWidth != w) {
                            // The height follows the cut's aspect: a 1000 x 500 cut with output
                            // width 720 becomes 720 x 360.
                            int outHeight = Math.max(1, Math.round((float) h * outWidth / w));
                            cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
                        }
                    }
                } catch (Throwable e) {
                    cropped = null;
                }
                if (cropped == null) {
                    // busy is cleared before reporting, so the view accepts touch again.
                    busy = false;
                    postError(cropCallback, saveCallback);
                    return;
                }
                final Bitmap result = cropped;
                // The crop callback is posted before saving starts, so it may run while the file
                // is still being written.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) {
                            cropCallback.onSuccess(result);
                        }
                    }
                });
                // A null saveUri counts as saved, but no save callback fires, because that
                // callback needs a Uri.
                boolean saved = saveUri == null || save(result, saveUri);
                busy = false;
                if (!saved) {
                    // The crop callback has already had onSuccess, so only the save callback hears
                    // this error.
                    postError(null, saveCallback);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saveCallback != null && saveUri != null) {
                            saveCallback.onSuccess(saveUri);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Either callback may be null; each one that is given hears onError on the main thread.
     */
    private void postError(final CropCallback cropCallback, final SaveCallback saveCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cropCallback != null) {
                    cropCallback.onError();
                }
                if (saveCallback != null) {
                    saveCallback.onError();
                }
            }
        });
    }

    private boolean save(Bitmap bitmap, Uri uri) {
        OutputStream out = null;
        try {
            // For file Uris, the parent folders are created first so that the output stream can be
            // opened.
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                java.io.File parent = new java.io.File(uri.getPath()).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
            }
            out = getContext().getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
            // The format is chosen by the path's extension, ignoring case. Quality 100 matters
            // only for JPEG, since PNG is lossless.
            Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            // Any exception, or a null stream, reports false, and the stream is closed whenever it
            // was opened.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Makes two passes over the stream. The first reads only the size; the second decodes with a
     * power-of-two sample so neither side exceeds maxSide. Returns null when no size can be read.
     */
    private Bitmap decode(Uri uri, int maxSide) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: for 4000 x 3000 with maxSide 1280, samples 1 and 2 leave 4000 and 2000, both
        // over the limit; sample 4 gives 1000 x 750 and stops.
        while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private int readExifAngle(Uri uri) {
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                return 0;
            }
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain turns map to an angle. Mirrored or unknown orientations, and
            // any read failure, count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the same bitmap for multiples of 360; otherwise returns a new filtered copy, with
     * the sides swapped for quarter turns.
     */
    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Tall enough to show the whole picture at full width.
            height = shownBitmap == null ? width
                    : Math.round((float) width * shownBitmap.getHeight() / shownBitmap.getWidth());
            // Example: an 800 x 600 picture in a 1080-wide view asks for a height of 810, lowered
            // to the AT_MOST limit if that is smaller. With no picture the view is square.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next onDraw refits the picture and the frame to the new size, replacing any frame
        // the user set.
        frameReady = false;
    }

    /**
     * Fits the picture into the view and puts the largest frame of the ratio in its middle.
     */
    private void resetFrame() {
        frameReady = false;
        if (shownBitmap == null) {
            return;
        }
        // Padding is subtracted so the picture fits inside it. A content area of zero leaves
        // frameReady false.
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (viewW <= 0 || viewH <= 0) {
            return;
        }
        // This is a fit-inside scale. Example: a 1000 x 1000 content area and a 1280 x 960 picture
        // give scale 0.78125, so the picture is 1000 x 750 with its top at 125.
        float scale = Math.min(viewW / shownBitmap.getWidth(), viewH / shownBitmap.getHeight());
        float imgW = shownBitmap.getWidth() * scale;
        float imgH = shownBitmap.getHeight() * scale;
        float imgLeft = getPaddingLeft() + (viewW - imgW) / 2;
        float imgTop = getPaddingTop() + (viewH - imgH) / 2;
        imageRect.set(imgLeft, imgTop, imgLeft + imgW, imgTop + imgH);

        // The frame starts at the full picture width and shrinks to the full height if the ratio's
        // height does not fit. For 1:1 in that 1000 x 750 picture, the frame becomes 750 x 750,
        // centered.
        float frameW = imgW;
        float frameH = frameW * ratioY / ratioX;
        if (frameH > imgH) {
            frameH = imgH;
            frameW = frameH * ratioX / ratioY;
        }
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        frameRect.set(cx - frameW / 2, cy - frameH / 2, cx + frameW / 2, cy + frameH / 2);
        frameReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shownBitmap == null) {
            return;
        }
        // resetFrame can still fail while the view has no size, and then nothing is drawn.
        if (!frameReady) {
            resetFrame();
            if (!frameReady) {
                return;
            }
        }
        canvas.drawBitmap(shownBitmap, null, imageRect, bitmapPaint);

        // dim what lies outside the frame
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        // The top and bottom bands span the picture's full width, while the side bands cover only
        // the frame's height, so no area is darkened twice.
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);

        canvas.drawRect(frameRect, framePaint);

        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            float w3 = frameRect.width() / 3;
            float h3 = frameRect.height() / 3;
            // Two lines each way split the frame into thirds.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(frameRect.left + w3 * i, frameRect.top, frameRect.left + w3 * i, frameRect.bottom, guidePaint);
                canvas.drawLine(frameRect.left, frameRect.top + h3 * i, frameRect.right, frameRect.top + h3 * i, guidePaint);
            }
        }

        if (handleShowMode == ShowMode.SHOW_ALWAYS && handleSize > 0) {
            // Handles are circles centered on the frame's corners, so part of each lies outside
            // the frame.
            float r = handleSize / 2;
            canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
        }

        if (showResolution) {
            // toSource converts view pixels back to pixels of the shown, sampled picture. One
            // factor serves both axes because the fit keeps the picture's aspect. With an output
            // width set, the label shows the scaled result instead.
            float toSource = shownBitmap.getWidth() / imageRect.width();
            int w = Math.round(frameRect.width() * toSource);
            int h = Math.round(frameRect.height() * toSource);
            if (outputWidth > 0) {
                h = Math.round((float) h * outputWidth / Math.max(1, w));
                w = outputWidth;
            }
            canvas.drawText(w + " x " + h, frameRect.left + dp(6), frameRect.bottom - dp(6), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shownBitmap == null || !frameReady || busy) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that grabs neither a corner nor the frame returns false, so the event
                // goes elsewhere. A grab asks the parent not to intercept, so a scrolling
                // container does not take the drag.
                touchArea = findTouchArea(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (touchArea != TOUCH_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                // Moving uses the step since the last event, while resizing uses the finger's
                // absolute position against the fixed opposite corner.
                if (touchArea == TOUCH_MOVE) {
                    moveFrame(dx, dy);
                } else if (touchArea != TOUCH_NONE) {
                    resizeFrame(event.getX(), event.getY());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = TOUCH_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only while a drag is in
                // progress.
                return touchArea != TOUCH_NONE;
        }
    }

    private int findTouchArea(float x, float y) {
        // Corners are tested before the inside, in a fixed order, so a corner wins over a move,
        // and on a very small frame the first matching corner wins. Example: a 14 dp handle and 8
        // dp of padding reach 15 dp from the corner on each axis.
        float reach = handleSize / 2 + touchPadding;
        if (near(x, y, frameRect.left, frameRect.top, reach)) {
            return TOUCH_LEFT_TOP;
        }
        if (near(x, y, frameRect.right, frameRect.top, reach)) {
            return TOUCH_RIGHT_TOP;
        }
        if (near(x, y, frameRect.left, frameRect.bottom, reach)) {
            return TOUCH_LEFT_BOTTOM;
        }
        if (near(x, y, frameRect.right, frameRect.bottom, reach)) {
            return TOUCH_RIGHT_BOTTOM;
        }
        if (frameRect.contains(x, y)) {
            return TOUCH_MOVE;
        }
        return TOUCH_NONE;
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
    }

    private void moveFrame(float dx, float dy) {
        // The step is clamped so the frame stays inside imageRect. If the frame's left edge is 10
        // px from the picture's, a step of -30 becomes -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /**
     * The corner opposite the touched one stays put; the frame keeps its ratio, its minimum size
     * and stays inside the picture.
     */
    private void resizeFrame(float x, float y) {
        // The anchor is the corner opposite the touched one, and toLeft and toTop say which way
        // the frame grows from it.
        float anchorX = (touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_LEFT_BOTTOM) ? frameRect.right : frameRect.left;
        float anchorY = (touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_RIGHT_TOP) ? frameRect.bottom : frameRect.top;
        boolean toLeft = anchorX == frameRect.right;
        boolean toTop = anchorY == frameRect.bottom;

        float maxW = toLeft ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = toTop ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float ratio = (float) ratioX / ratioY;
        // maxW is also limited by the room in height, so the ratio-locked height never leaves the
        // picture.
        maxW = Math.min(maxW, maxH * ratio);

        float w = Math.abs(x - anchorX);
        float h = Math.abs(y - anchorY);
        // follow whichever side the finger pulls further
        float width = Math.max(w, h * ratio);
        // minW keeps the shorter side at least minFrameSize. For ratio 2 the width is at least
        // twice minFrameSize; for ratio 0.5 the width is minFrameSize and the height twice that.
        float minW = ratio >= 1 ? minFrameSize * ratio : minFrameSize;
        // The upper bound is applied first, then the minimum, itself capped by maxW, so near the
        // picture's border the frame can end up smaller than the minimum. Example: with ratio 1, a
        // finger 100 by 80 from the anchor and 300 of room give a 100 x 100 frame.
        width = Math.max(Math.min(width, maxW), Math.min(minW, maxW));
        float height = width / ratio;

        // The frame is rebuilt outward from the anchor, so the anchor corner stays put.
        float left = toLeft ? anchorX - width : anchorX;
        float top = toTop ? anchorY - height : anchorY;
        frameRect.set(left, top, left + width, top + height);
    }
}
