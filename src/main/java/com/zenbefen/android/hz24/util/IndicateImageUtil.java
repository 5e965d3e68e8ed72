/*
 * Builds and updates a row of page-indicator dots inside a LinearLayout for a pager. initPointView
 * clears the container and adds one ImageView per page, with the first dot in the selected state.
 * initPagerSelected later maps a pager position onto a dot index and resets every child's image.
 * The calls must run in that order, because initPagerSelected walks the children that
 * initPointView added and casts each one to ImageView.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * banner指示器
 */
public class IndicateImageUtil {

    private static String TAG = "IndicateImageUtil";

    /**
     * select and nojump are drawable resource ids for the active and inactive dot; left becomes
     * the left margin of every dot, the first included.
     */
    public static void initPointView(Context context, LinearLayout pointcontainli, int left, int viewnum, int select, int nojump) {
        if (null != pointcontainli) {
            // Clearing first means calling this again for a new page count replaces the dots
            // instead of appending to them.
            pointcontainli.removeAllViews();
            ImageView mPointImg;
            // With zero or one page no dots are added, so the container is left empty.
            if (viewnum > 1) {
                // One LayoutParams instance is shared by all dots, so they all get the same size
                // and margin.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mParams.leftMargin = left;
                for (int i = 0; i < viewnum; i++) {
                    mPointImg = new ImageView(context);
                    if (i == 0) {
                        mPointImg.setImageResource(select);
                    } else {
                        mPointImg.setImageResource(nojump);
                    }
                    mPointImg.setLayoutParams(mParams);
                    pointcontainli.addView(mPointImg);
                }
            } else {
                // 不超过一个ViewPager页
                Log.v(TAG, "<initPointView> viewnum " + viewnum);
            }
        } else {
            Log.v(TAG, "<initPointView> pointcontainli is null");
        }
    }

    public static void initPagerSelected(LinearLayout pointcontainli, int viewnum, int select, int nojump, int position) {
        // The modulo wraps looping pager positions, e.g. position 7 with viewnum 3 gives index 1;
        // viewnum 0 throws ArithmeticException here, before any null check.
        int index = position % viewnum;
        if (null != pointcontainli) {
            // This requires more than one child, which matches initPointView adding no dots for a
            // single page.
            if (pointcontainli.getChildCount() > 1) {

                for (int i = 0; i < pointcontainli.getChildCount(); i++) {

                    ImageView mPointImg = (ImageView) pointcontainli.getChildAt(i);
                    if (i == index) {
                        mPointImg.setImageResource(select);
                    } else {
                        mPointImg.setImageResource(nojump);
                    }
                }
            } else {
                Log.v(TAG, "<initPagerSelected> pointcontainli.getChildCount()=" + pointcontainli.getChildCount());
            }
        } else {
            Log.v(TAG, "<initPagerSelected>pointcontainli is null");
        }
    }


}
