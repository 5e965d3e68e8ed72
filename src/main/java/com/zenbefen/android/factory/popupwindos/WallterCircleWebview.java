package com.zenbefen.android.factory.popupwindos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.jswebview.BridgeWebView;

/**
 * A bridge web view with rounded corners (the radius set by setRadius, in px).
 */
public class WallterCircleWebview extends BridgeWebView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public WallterCircleWebview(Context context) {
        super(context);
    }

    public WallterCircleWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // The web view draws its scrolled content, so the clip follows the scroll.
            rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
