/*
 * Converts a density-independent pixel value into physical pixels with TypedValue.applyDimension,
 * using the display metrics of the given context's resources.
 */
package com.zenbefen.android.factory.util.shswiperefresh.util;

import android.content.Context;
import android.util.TypedValue;

public abstract class DipUtils {

    /**
     * dp转px
     */
    public static float dipToPx(final Context context, final float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources()
                .getDisplayMetrics());
    }
}
