/*
 * A fixed pixel size wins whenever both sides are positive; otherwise ratio 1 or 2 fits a 16:9 or
 * 4:3 box inside the space given, 3 fills that space, and any other value keeps VideoView's own
 * sizing. Each setter requests a layout so onMeasure applies the change.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose picture size can be chosen: 0 the video's own shape, 1 16:9, 2 4:3, 3 the
 * whole view, or a fixed width and height.
 */
public class MyVideoView extends VideoView {

    private int ratio = 0;
    private int fixedWidth;
    private int fixedHeight;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int ratio) {
        this.ratio = ratio;
        // Clearing the fixed size lets the chosen ratio take effect, since a fixed size overrides
        // every ratio.
        fixedWidth = 0;
        fixedHeight = 0;
        requestLayout();
    }

    /**
     * A fixed picture size in pixels.
     */
    public void setVideoSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
            return;
        }
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        float aspect;
        switch (ratio) {
            case 1:
                aspect = 16f / 9f;
                break;
            case 2:
                aspect = 4f / 3f;
                break;
            case 3:
                setMeasuredDimension(width, height);
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
        // If the space is wider than the aspect, width shrinks, otherwise height does; e.g.
        // 1000x400 at 16:9 gives 711x400, and 400x1000 gives 400x225. A height of 0 gives a width
        // of 0.
        if (height == 0 || width / (float) height > aspect) {
            width = (int) (height * aspect);
        } else {
            height = (int) (width / aspect);
        }
        setMeasuredDimension(width, height);
    }
}
