/*
 * Shades a horizontal thumbnail band outside the range from start to end, and draws optional
 * drawables over it: one edge piece just outside each end and a frame over the chosen part. The
 * range comes from the constructor and from setRange, and draw reads it each time, so a host that
 * changes the range must redraw afterwards. isInTargetZone tests a point against the same range
 * and the band height.
 */
package com.zenbefen.android.factory.view.videorange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Darkens the thumbnail band outside the chosen range (with a soft edge at each end) and frames
 * the chosen part.
 */
public class ThumbnailMask {

    /**
     * Width in pixels of each edge drawable. The left one covers start - gradientWidth to start
     * and the right one covers end to end + gradientWidth, so both sit over the shaded parts.
     */
    private final float gradientWidth;
    private final int viewWidth;
    private final float bandHeight;
    private final Drawable leftGradient;
    private final Drawable rightGradient;
    private final Drawable clipMask;
    private final Paint shade = new Paint();
    private float start;
    private float end;

    public ThumbnailMask(Context context, float gradientWidth, int viewWidth, float bandHeight, float start, float end,
                         int leftGradientResId, int rightGradientResId, int clipMaskResId) {
        this.gradientWidth = gradientWidth;
        this.viewWidth = viewWidth;
        this.bandHeight = bandHeight;
        this.start = start;
        this.end = end;
        // A resource id of 0 means no drawable; draw then skips that piece.
        leftGradient = leftGradientResId != 0 ? context.getResources().getDrawable(leftGradientResId, null) : null;
        rightGradient = rightGradientResId != 0 ? context.getResources().getDrawable(rightGradientResId, null) : null;
        clipMask = clipMaskResId != 0 ? context.getResources().getDrawable(clipMaskResId, null) : null;
        // Black with 0x99 alpha, so the thumbnails under the shaded parts stay visible.
        shade.setColor(0x99000000);
    }

    public void setRange(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public void draw(Canvas canvas) {
        // Example: with viewWidth 500, start 100 and end 300, this shades 0..100 and the next line
        // shades 300..500. A start of 0 gives an empty left rectangle.
        canvas.drawRect(0, 0, start, bandHeight, shade);
        canvas.drawRect(end, 0, viewWidth, bandHeight, shade);
        if (leftGradient != null) {
            // The casts truncate the coordinates: start 100.7 with gradientWidth 20 gives bounds
            // 80..100.
            leftGradient.setBounds((int) (start - gradientWidth), 0, (int) start, (int) bandHeight);
            leftGradient.draw(canvas);
        }
        if (rightGradient != null) {
            rightGradient.setBounds((int) end, 0, (int) (end + gradientWidth), (int) bandHeight);
            rightGradient.draw(canvas);
        }
        if (clipMask != null) {
            // The frame is drawn after the shade and the edges, so it stays on top of them.
            clipMask.setBounds((int) start, 0, (int) end, (int) bandHeight);
            clipMask.draw(canvas);
        }
    }

    /**
     * Whether (x, y) falls on the chosen part of the band.
     */
    public boolean isInTargetZone(float x, float y) {
        // The x test is strict and the y test is inclusive, so a touch exactly on start or end is
        // not inside.
        return x > start && x < end && y >= 0 && y <= bandHeight;
    }
}
