/*
 * Turns raw touches on a RecyclerView into item-level callbacks. Every event it sees is fed to a
 * gesture detector whose listener maps taps and long presses to the child under the finger, and a
 * down event also reports onItemTouch at once. The three hooks are empty here, so subclasses
 * override only the ones they need. Interception always returns false, so the list's own scrolling
 * and touch handling continue.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView=recyclerView;
        mGestureDetector=new GestureDetectorCompat(recyclerView.getContext(),new ItemTouchHelperGestureListener());

    }

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Looks up the child under the tap's coordinates; over empty space it is null and
            // nothing is reported.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                // The position can be NO_POSITION (-1) while an item is changing; it is passed on
                // as is.
                int position = recyclerView.getChildAdapterPosition(child);

                    onItemClick(vh, position);


            }
            // Tells the detector the tap was consumed.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onLongClick(vh);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if(e.getAction()==MotionEvent.ACTION_DOWN){
            View childview=recyclerView.findChildViewUnder(e.getX(),e.getY());
            if(childview!=null){
                // Fires on the down event, before the detector has decided between a tap and a
                // long press.
                onItemTouch(recyclerView.getChildViewHolder(childview));
            }
        }
        mGestureDetector.onTouchEvent(e);
        // Returning false never takes the event stream from the RecyclerView, so this listener
        // only observes.
        return false;
    }

   @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);

    }
    public void onItemTouch(RecyclerView.ViewHolder vh){}

    public void onLongClick(RecyclerView.ViewHolder vh){}

    public void onItemClick(RecyclerView.ViewHolder vh, int position){}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
