/*
 * Draws a line with a gap in its middle as two filled rectangles, centered vertically and rotated
 * about the view center. Angle, color, thickness and gap come from XML attributes, each defaulting
 * to 0. The two rectangles are rebuilt whenever the view size changes, and onDraw only rotates the
 * canvas and fills them.
 */
package com.zenbefen.android.factory.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.modvideoeditpro1.R;

public class DetectionLineView extends View {

    private float mLineAngle;

    private int mLineColor;

    private float mLineHeight;

    private float mLineGap;

    private RectF mLeftRect;

    private RectF mRightRect;

    private Paint mPaint;

    private int mWidth;

    private int mHeight;

    private Context mContext;

    public DetectionLineView(Context context) {
        this(context, null);
    }

    public DetectionLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetectionLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The typed array must be recycled, which is why that step sits in the finally block.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetectionLineView, 0, 0);
        mContext = context;
        try {
            mLineAngle = a.getFloat(R.styleable.DetectionLineView_line_angle, 0);
            mLineColor = a.getColor(R.styleable.DetectionLineView_line_color, 0);
            mLineHeight = a.getDimension(R.styleable.DetectionLineView_line_height, 0);
            mLineGap = a.getDimension(R.styleable.DetectionLineView_line_gap, 0);
        } finally {
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mLineColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The left piece runs from x = 0 to the left edge of the gap, and the right piece from the
        // right edge of the gap to the full width. For example, width 400, height 100, gap 40 and
        // thickness 10 give left [0,45,180,55] and right [220,45,400,55].
        mLeftRect = new RectF(0, (mHeight - mLineHeight) / 2, (mWidth - mLineGap) / 2, (mHeight + mLineHeight) / 2);
        mRightRect = new RectF((mWidth + mLineGap) / 2, (mHeight - mLineHeight) / 2, mWidth, (mHeight + mLineHeight) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The rotation is undone by restore so that it does not build up across draws.
        canvas.rotate(mLineAngle, mWidth / 2, mHeight / 2);
        canvas.drawRect(mLeftRect, mPaint);
        canvas.drawRect(mRightRect, mPaint);
        canvas.restore();
    }

    public void setAngle(float mLineAngle) {
        this.mLineAngle = mLineAngle;
        invalidate();
    }

    /**
     * Unlike setAngle, this does not invalidate, so the new color appears at the next redraw.
     */
    public void setLineColor(int color) {
        mLineColor = color;
        mPaint.setColor(color);
    }
}
