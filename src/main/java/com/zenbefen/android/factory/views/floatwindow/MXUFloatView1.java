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
 * The floating entry (fixed style): a round picture that opens its link.
 */
public class MXUFloatView1 extends FloatView {

    public MXUFloatView1(Context context, Bundle bundle) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        viewWidth = (int) (50 * context.getResources().getDisplayMetrics().density);
        viewHeight = viewWidth;
        float_image = new ImageView(context);
        float_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(float_image, new LayoutParams(viewWidth, viewHeight));
        updateData(bundle);
    }

    @Override
    public void setData() {
        if (!TextUtils.isEmpty(indexPic)) {
            Glide.with(mContext).load(indexPic).apply(RequestOptions.circleCropTransform()).into(float_image);
        }
    }

    @Override
    protected void clickFloatWindow() {
        if (!TextUtils.isEmpty(outLink)) {
            Go2Util.goTo(mContext, null, outLink, null, null);
        }
    }
}
