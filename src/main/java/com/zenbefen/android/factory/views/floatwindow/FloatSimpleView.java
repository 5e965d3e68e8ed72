/*
 * Shows a round floating entry. The constructor sets the screen and view sizes and adds a square
 * image child, then hands the bundle to updateData. setData loads indexPic circle-cropped with
 * Glide, and a tap opens outLink through Go2Util.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * The simple round floating entry: its picture, opening its link.
 */
public class FloatSimpleView extends FloatView {

    public FloatSimpleView(Context context, Bundle bundle) {
        // The default entry is 44dp across.
        this(context, bundle, 44);
    }

    /**
     * A round entry of the given size (dp).
     */
    protected FloatSimpleView(Context context, Bundle bundle, int sizeDp) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Converts dp to pixels, truncated: 44dp at density 3 is 132 px. The height is set equal
        // to the width so the entry stays square.
        viewWidth = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        viewHeight = viewWidth;
        float_image = new ImageView(context);
        float_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(float_image, new LayoutParams(viewWidth, viewHeight));
        updateData(bundle);
    }

    @Override
    public void setData() {
        // Nothing is loaded while no picture link is set, so the image stays empty.
        if (!TextUtils.isEmpty(indexPic)) {
            Glide.with(mContext).load(indexPic).apply(RequestOptions.circleCropTransform()).into(float_image);
        }
    }

    @Override
    protected void clickFloatWindow() {
        // A tap does nothing when there is no link.
        if (!TextUtils.isEmpty(outLink)) {
            Go2Util.goTo(mContext, null, outLink, null, null);
        }
    }
}
