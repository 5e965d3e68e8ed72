/*
 * Forces the height to nine sixteenths of the width whenever the layout does not fix the height
 * itself.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * The video player of the news and live pages: a NiceVideoPlayer kept at 16:9 of its width.
 */
public class MyVideoPlayer extends NiceVideoPlayer {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height from the parent is kept; a zero width leaves the height spec alone.
        if (width > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Integer arithmetic rounds down: width 1080 gives 1080 * 9 / 16 = 607.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
