/*
 * Draws a band-tall mark centered on x, using the drawable when one is given and a white rectangle
 * otherwise. The owner moves it with setX and hides it with setVisible.
 */
package com.zenbefen.android.factory.view.videorange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * The mark of the playing position on the range bar.
 */
public class PreviewPositionIndicator {

    private final float width;
    private final float bandHeight;
    private final Drawable image;
    private final Paint paint = new Paint();
    private float x;
    private boolean visible = true;

    public PreviewPositionIndicator(Context context, float x, float width, float bandHeight, int imageResId) {
        this.x = x;
        this.width = width;
        this.bandHeight = bandHeight;
        // A resource id of 0 means no drawable, so draw falls back to the white rectangle.
        this.image = imageResId != 0 ? context.getResources().getDrawable(imageResId, null) : null;
        paint.setColor(Color.WHITE);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // The mark is centered on x and its edges are truncated to ints: x 100 with width 10 gives
        // 95 to 105.
        int l = (int) (x - width / 2);
        int r = (int) (x + width / 2);
        if (image != null) {
            image.setBounds(l, 0, r, (int) bandHeight);
            image.draw(canvas);
        } else {
            canvas.drawRect(l, 0, r, bandHeight, paint);
        }
    }
}
