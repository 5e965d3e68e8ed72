/*
 * RecyclerView that decides for each gesture whether a drag is its own horizontal scroll or a
 * vertical one meant for its parent. dispatchTouchEvent records the start point on down, then
 * classifies every move by the raw distance travelled. Mostly horizontal movement claims the
 * gesture by blocking parent interception, while vertical movement of 10 px or more marks the
 * parent as scrolling and swallows the rest. Up events clear the horizontal claim, release the
 * parent and notify the optional HorScrollListener. Nested scrolling is turned off in every
 * constructor.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CrossRecyclerView extends RecyclerView {
    private static final String TAG = "CrossRecyclerView";
    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;
    private boolean viewPagerScrolling = false;
    private boolean fatherScrolling = false;
    HorScrollListener scrollListener;

    public CrossRecyclerView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    public CrossRecyclerView(Context context) {
        this(context, null);
        setNestedScrollingEnabled(false);
    }

    public CrossRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setNestedScrollingEnabled(false);
    }

    public void setScrollListener(HorScrollListener listener){
        this.scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events with two or more pointers are rejected outright and reported as not handled.
        if(ev.getPointerCount()>=2)return false ;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                // Each new gesture starts undecided; viewPagerScrolling is cleared on up instead.
                fatherScrolling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                fatherScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                // Once the gesture is judged vertical, every later move is consumed without
                // reaching the list.
                if (fatherScrolling) {
                    return true;
                }

                //水平移动
				if (viewPagerScrolling) {
                    // After the gesture is claimed as horizontal, each move notifies the listener
                    // and goes to the list.
                    if(null!=scrollListener)
					scrollListener.onViewScrolling();
					return super.dispatchTouchEvent(ev);
				}

				 //斜线移动时忽略
                if (Math.abs(yMove - yDown) < 10 && Math.abs(xMove - xDown) > 3) {

                    // Reached when vertical drift is under 10 px and horizontal over 3 px, for
                    // example dx 5 and dy 4; blocking the parent keeps it from taking the rest of
                    // the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    viewPagerScrolling = true;
                    return super.dispatchTouchEvent(ev);


				} else if (Math.abs(yMove - yDown) < 10) {
					// Small movement in no clear direction, for example dx 2 and dy 4, is consumed
					// while the gesture is undecided.
					return true;
				}

                //竖直移动
                if (Math.abs(yMove - yDown) >= 10) {
                    // From here on, moves return early at the fatherScrolling check above.
                    fatherScrolling = true;
                }
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                viewPagerScrolling = false;
                if(null!=scrollListener)

                    scrollListener.onViewScrollEnd();
                if (ev.getPointerCount() == 1) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clears the horizontal claim; fatherScrolling stays set until the next down.
                viewPagerScrolling = false;
                if(null!=scrollListener)

                    scrollListener.onViewScrollEnd();
                // With a single pointer left, the parent may intercept touches again.
                if (ev.getPointerCount() == 1) {

                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);

    }



    public interface HorScrollListener{
        void onViewScrolling();
        void onViewScrollEnd();
    }
}
