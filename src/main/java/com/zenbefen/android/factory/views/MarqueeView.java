/*
 * Cycles through a list of item views one at a time, using ViewFlipper's timed flipping and its in
 * and out animations. Styled attributes set the flip interval, an optional animation duration and
 * the direction. The caller supplies data with setNewsList and a view factory with
 * setIMarqueeCallback, then calls start, which rebuilds all child views. Each child is tagged with
 * its index so getPosition and showNext can report positions to the scroll listener, and each
 * click is forwarded with the index the view was built for.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.compbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动View
 */
public class MarqueeView extends ViewFlipper {
    private Context mContext;
    private List notices;
    /**
     * True only when the XML sets mvAnimDuration; otherwise the durations declared in the
     * animation resources are left as they are.
     */
    private boolean isSetAnimDuration = false;
    private int interval = 2000;
    private int animDuration = 500;
    private int mvDirection = 0;

    private OnScrollListener onScrollListener;
    private OnItemClickListener onItemClickListener;
    private IMarqueeItem initTagCallback;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        if (notices == null) {
            notices = new ArrayList();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        isSetAnimDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        // A value of 1 selects right-in/left-out horizontal scrolling; any other value, including
        // the default 0, selects the vertical top/bottom pair.
        mvDirection = typedArray.getInt(R.styleable.MarqueeViewStyle_mvDirection, 0);
        typedArray.recycle();

        setFlipInterval(interval);
        int in_resource_id, out_resource_id;
        if (mvDirection == 1) {
            in_resource_id = R.anim.anim_marquee_right_in;
            out_resource_id = R.anim.anim_marquee_left_out;
        } else {
            in_resource_id = R.anim.anim_marquee_top_in;
            out_resource_id = R.anim.anim_marquee_bottom_out;
        }
        Animation animIn = AnimationUtils.loadAnimation(mContext, in_resource_id);
        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, out_resource_id);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * Returns false without touching existing children when the list is null or empty.
     * setIMarqueeCallback must be called before this, because getItemView is invoked on it for
     * every item.
     */
    public boolean start() {
        if (notices == null || notices.size() == 0) {
            return false;
        }

        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final int finalI = i;
            View view = initTagCallback.getItemView(i, notices.get(i));
            // A tag set by the factory is kept. getPosition reads such a tag only if it is an
            // Integer and otherwise reports 0.
            if(view.getTag() == null) {
                view.setTag(i);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // finalI is captured per view, so the reported position is the build index
                        // even when the factory set a different tag.
                        onItemClickListener.onItemClick(finalI, view);
                    }
                }
            });
            addView(view);
        }
        // A single item is shown without flipping, and a flipper still running from an earlier
        // start is stopped.
        if (notices.size() > 1) {
            startFlipping();
        } else if (isFlipping()) {
            stopFlipping();
        }
        if (onScrollListener != null) {
            // The first report is (0, 1) when there are several items and (0, 0) when there is
            // one.
            onScrollListener.scroll(0, notices.size() > 1 ? 1 : 0);
        }
        return true;
    }

    public void stop() {
        if (isFlipping()) {
            stopFlipping();
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        if (onScrollListener != null) {
            int position = getPosition();
            //加1是下一个试图的位置，因为有循环，所以取余获得真实位置
            position = position + 1 == notices.size() ? 0 : position + 1;
            onScrollListener.scroll(getPosition(), position);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIMarqueeCallback(IMarqueeItem initTagCallback) {
        this.initTagCallback = initTagCallback;
    }

    public void setNewsList(List notices) {
        this.notices = notices;
    }

    /**
     * Reads the tag of the child currently displayed; a missing or non-Integer tag yields 0.
     */
    public int getPosition() {
        Object tag = getCurrentView().getTag();
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        return 0;
    }

    public interface OnScrollListener {
        void scroll(int lastPosition, int currentPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(int currentPosition, View view);
    }

    public interface IMarqueeItem {
        View getItemView(int position, Object data);
    }

    /**
     * Exposes the protected visibility callback so callers can forward a visibility change by
     * hand. The override below only delegates to ViewFlipper, which updates its running state when
     * the window is shown or hidden.
     */
    public void setOnWindowVisibilityChanged(int visibility) {
        onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
