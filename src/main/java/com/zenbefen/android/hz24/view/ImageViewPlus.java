/*
 * Clips the normal image drawing to a circle centred in the view, so corners of the picture are
 * not drawn.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn as a circle (for head portraits).
 */
public class ImageViewPlus extends AppCompatImageView {

    private final Path mPath = new Path();

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // Radius is half the shorter side: a 200 x 120 view gives a circle of radius 60 at (100,
        // 60).
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring removes the clip so drawing after onDraw is not cut to the circle.
        canvas.restoreToCount(save);
    }
}
