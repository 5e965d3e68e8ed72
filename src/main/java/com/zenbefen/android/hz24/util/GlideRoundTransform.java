package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.util.TypedValue;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Rounds the corners of Glide images by the given radius in dp.
 */
public class GlideRoundTransform extends RoundedCorners {

    public GlideRoundTransform(Context context, int radiusDp) {
        super(Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                context.getResources().getDisplayMetrics())));
    }
}
