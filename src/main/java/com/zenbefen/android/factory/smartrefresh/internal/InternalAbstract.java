/*
 * Lets a header or footer override only what it shows. It keeps two pieces of state, the spinner
 * style and an optional move listener, and the listener is told when a refresh finishes. All other
 * callbacks do nothing by default.
 */
package com.zenbefen.android.factory.smartrefresh.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.smartrefresh.api.RefreshInternal;
import com.zenbefen.android.factory.smartrefresh.api.RefreshKernel;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.smartrefresh.constant.SpinnerStyle;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;

/**
 * Base of headers and footers: a RelativeLayout that answers every RefreshInternal call with
 * nothing to do, so a subclass overrides only what it shows.
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {

    /**
     * Translate unless a subclass assigns another style; getSpinnerStyle returns whatever is
     * stored here.
     */
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    /**
     * Set through setSmartRecycleMoveListener, and null until then; onFinish passes the result on
     * to it.
     */
    protected SmartRecycleMoveListener smartRecycleMoveListener;
    /**
     * Length of the header/footer animations, in milliseconds.
     */
    protected int animDuration = 300;

    /**
     * Protected, so it is only reached from a subclass constructor.
     */
    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // The layout itself is the header or footer view that is added and moved.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // No horizontal drag by default, so onHorizontalDrag is not expected to be called unless a
        // subclass returns true.
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * How long to keep the finished state shown, in milliseconds.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (smartRecycleMoveListener != null) {
            smartRecycleMoveListener.onFinish(refreshLayout, success);
        }
        // Whether or not the refresh succeeded, the listener is told first and the finished state
        // stays for 500 ms.
        return 500;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void setSmartRecycleMoveListener(SmartRecycleMoveListener moveListener) {
        this.smartRecycleMoveListener = moveListener;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
