/*
 * Shared base for the pull-down headers. It stores the refresh kernel when the layout initializes
 * the header. It keeps the kernel's background for this header in step with the first primary
 * color given, whether that color arrives before or after initialization.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.factory.smartrefresh.api.RefreshKernel;
import com.zenbefen.android.factory.smartrefresh.internal.InternalAbstract;

public class SmartRecyclerViewExtendBaseHeader extends InternalAbstract implements RefreshHeader {
    protected RefreshKernel mRefreshKernel;
    protected int mBackgroundColor;

    protected SmartRecyclerViewExtendBaseHeader(Context context) {
        this(context, null);
    }

    protected SmartRecyclerViewExtendBaseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected SmartRecyclerViewExtendBaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Uses whatever color is stored, which is zero if setPrimaryColors has not run yet.
        mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Empty calls are ignored, and only colors[0] is kept.
        if (colors.length > 0) {
            mBackgroundColor = colors[0];
            if (mRefreshKernel != null) {
                mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
            }
        }
    }
}
