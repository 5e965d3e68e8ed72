/*
 * Clips to a rounded rectangle before ImageView draws, so the picture gets rounded corners; the
 * background is drawn before onDraw and keeps square ones.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private int cornerRadius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    /**
     * Another name for setCornerRadius.
     */
    public void setBorderRadius(int radius) {
        setCornerRadius(radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a radius of 0 or less no clip is set and the view draws as a plain ImageView.
        if (cornerRadius > 0) {
            // The path is rebuilt on each draw from the current size, so it follows size changes.
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
