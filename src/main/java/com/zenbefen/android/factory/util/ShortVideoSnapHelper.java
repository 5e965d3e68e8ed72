/*
 * A PagerSnapHelper that reports each fling's target position and each computed snap view to an
 * optional listener, pairing the view from findSnapView with the position stored by the latest
 * findTargetSnapPosition call.
 */
package com.zenbefen.android.factory.util;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ShortVideoSnapHelper extends PagerSnapHelper {

    private onPageChangedListener listener;
    private View currentSnapView;
    /**
     * Stays -1 until the first fling; findSnapView can run without a fling, and then reports the
     * last stored value.
     */
    private int currentSnapPosition = -1;

    public View getCurrentSnapView() {
        return currentSnapView;
    }

    public void setOnPageChangedListener(onPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // May be null when the layout manager has no view to snap to; it is passed to the listener
        // as is.
        currentSnapView = super.findSnapView(layoutManager);
        if( listener != null) {
            listener.next(currentSnapView, currentSnapPosition);
        }
        return currentSnapView;
    }


    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        currentSnapPosition = position;
        if(listener != null){
            listener.getPosition(position);
        }
        return position;
    }

    public interface onPageChangedListener {
        void next(View currentSnapView, int currentSnapPosition);
        void getPosition(int position);
    }

}
