/*
 * Draws a vertical column of filled dots in the app's main colour down the middle of the view.
 * onDraw derives the dot count from the measured height and spaces the dots four radii apart.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.util.ResourceUtils;

public class SimpleCutDashView extends View {

    private Paint paint;
    private int CircleR = 3;

    public SimpleCutDashView(Context context) {
        this(context, null);
    }

    public SimpleCutDashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCutDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResourceUtils.getColor(R.color.app_main_color));
        paint.setStyle(Paint.Style.FILL);//实心
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With height 100, count = 100 / 6 / 2 = 8 and startY = 100 % 8 / 2 + 3 = 5, so dots sit
        // at y 5, 17, ... 89. Views shorter than 12 px draw nothing.
        int count = getMeasuredHeight() / (CircleR * 2) / 2;
        if (count <= 0) {
            return;
        }
        int startY = getMeasuredHeight() % count / 2 + CircleR;
        // The dot centre sits one radius left of the view's horizontal middle.
        int cx = getMeasuredWidth() / 2 - CircleR;
        for (int i = 0; i < count; i++) {
            int cy = startY + CircleR * 4 * i;
            canvas.drawCircle(cx, cy, CircleR, paint);
        }
    }


}
