/*
 * Gives a GridView drag-to-reorder in three steps that share the drag state (dragPosition,
 * dragView and the ACTION_DOWN point). The long-click listener marks the pressed item as lifted.
 * The intercept step then sends every later touch to onTouchEvent. onTouchEvent moves the lifted
 * view with the finger, and on release it resets the view and asks the DragAdapter to exchange the
 * two places.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The grid of chosen apps, sortable by dragging: a long press lifts an item and dropping it on
 * another place moves it there (DragAdapter.exchange). The first two items stay in place, and
 * only places before lastpoition (the number of items) are drop targets.
 */
public class DragGrid extends GridView {

    /**
     * Number of items in the grid; set by the adapter.
     */
    public static int lastpoition;

    /**
     * Places 0 and 1 can be neither lifted nor dropped on.
     */
    private static final int FIXED_ITEMS = 2;

    private int columns = 4;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX;
    private float downY;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Refusing the long press leaves normal click handling to go on for fixed places
                // and for places at or past lastpoition.
                if (position < FIXED_ITEMS || position >= lastpoition) {
                    return false;
                }
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.6f);
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
                return true;
            }
        });
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with a huge AT_MOST height makes the grid lay out every row at full height, so
        // it can sit inside a scrolling parent without scrolling itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // Once an item is lifted, every further event is taken from the children so that
        // onTouchEvent sees the whole drag.
        return dragView != null || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the finger's down point, so the item follows the
                // finger: down at (100,50) and a move to (130,80) shift it 30 px right and 30 px
                // down.
                dragView.setTranslationX(ev.getX() - downX);
                dragView.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This is the position under the finger at release, or INVALID_POSITION when the
                // finger is over no item.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                dragView.setTranslationX(0);
                dragView.setTranslationY(0);
                dragView.setAlpha(1f);
                dragView.setScaleX(1f);
                dragView.setScaleY(1f);
                // Places are exchanged only on a real release over another movable place; a cancel
                // only puts the item back.
                if (ev.getAction() == MotionEvent.ACTION_UP && target != INVALID_POSITION
                        && target >= FIXED_ITEMS && target < lastpoition && target != dragPosition
                        && getAdapter() instanceof DragAdapter) {
                    ((DragAdapter) getAdapter()).exchange(dragPosition, target);
                }
                dragView = null;
                dragPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        // Returning true during a drag keeps the grid's own scrolling and clicks from acting on
        // the drag's events.
        return true;
    }
}
