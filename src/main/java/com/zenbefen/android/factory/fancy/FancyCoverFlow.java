/*
 * Turns a Gallery into a cover flow. Static transformations are enabled, so Gallery asks
 * getChildStaticTransformation for each child when drawing. That method maps the child's
 * horizontal distance from the centre to its alpha, scale and rotation about the Y axis. One
 * Camera is shared by all these calls.
 */
package com.zenbefen.android.factory.fancy;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal cover flow: a Gallery whose items shrink, fade and turn away the further they
 * are from its centre.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
    private static final float UNSELECTED_SCALE = 0.75f;
    private static final float UNSELECTED_ALPHA = 0.6f;
    private static final int MAX_ROTATION = 30;

    /**
     * Saved and restored around each use so that one child's rotation never adds to the next.
     */
    private final Camera transformationCamera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this, Gallery never calls getChildStaticTransformation and the items stay flat.
        setStaticTransformationsEnabled(true);
        setSpacing(0);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int coverFlowWidth = getWidth();
        // Before layout the width is 0, so no transformation is applied and the centre division
        // below is avoided.
        if (coverFlowWidth == 0) {
            return false;
        }
        float coverFlowCenter = coverFlowWidth / 2f;
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        // -1 at the left edge, 0 in the centre, 1 at the right edge.
        float offset = Math.max(-1f, Math.min(1f, (childCenter - coverFlowCenter) / coverFlowCenter));
        float distance = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        // Alpha falls linearly with distance: 0.5 from the centre gives 1 - 0.4 × 0.5 = 0.8, and
        // the edges give 0.6.
        t.setAlpha(1f - (1f - UNSELECTED_ALPHA) * distance);

        // Scale follows the same line: 0.875 at distance 0.5 and 0.75 at the edges; an offset of 1
        // turns the item by -30 degrees.
        float scale = 1f - (1f - UNSELECTED_SCALE) * distance;
        Matrix matrix = t.getMatrix();
        transformationCamera.save();
        transformationCamera.rotateY(-offset * MAX_ROTATION);
        transformationCamera.getMatrix(matrix);
        transformationCamera.restore();
        float halfWidth = child.getWidth() / 2f;
        float halfHeight = child.getHeight() / 2f;
        // The pre-translate moves the child's centre to the origin, so the rotation and the scale
        // pivot there, and the post-translate moves it back.
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postScale(scale, scale);
        matrix.postTranslate(halfWidth, halfHeight);
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
