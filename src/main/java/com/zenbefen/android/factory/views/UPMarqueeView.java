/*
 * Vertical ticker built on ViewFlipper: each page shows up to two titles from a data list and
 * flips every interval milliseconds with slide-in and slide-out animations. init runs from both
 * constructors and reads interval, animDuration and isSetAnimDuration only then, so the setters
 * store new values without re-applying them. Title taps report the item's index in the list
 * through OnItemClickListener.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.bean.UPMarqueeViewData;
import com.zenbefen.android.factory.compbase.R;

import java.util.List;

/**
 * 上下滚动广告栏
 */

public class UPMarqueeView extends ViewFlipper {
    private Context mContext;
    /**
     * These defaults are applied once in init during construction.
     */
    private boolean isSetAnimDuration = true;
    private int interval = 3000;
    private int animDuration = 500;

    public OnItemClickListener mOnItemClickListener;

    public UPMarqueeView(Context context) {
        super(context);
        init(context, null,0);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Loads the top-in and bottom-out animations and overrides their durations with animDuration
     * when isSetAnimDuration is true; otherwise the flipper keeps no custom animations.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        setFlipInterval(interval);
        if (isSetAnimDuration) {
            Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_top_in);
            animIn.setDuration(animDuration);
            setInAnimation(animIn);
            Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_bottom_out);
            animOut.setDuration(animDuration);
            setOutAnimation(animOut);
        }
    }

    /**
     * 设置循环滚动的View数组
     *
     * @param infoList
     */
    public void setViews(final List<UPMarqueeViewData> infoList) {
        // A null or empty list leaves the current pages untouched.
        if(null ==infoList || infoList.size()==0){
            return;
        }
        int count = infoList.size();
        // Items are paired two per page. For example, 5 items give pages (0,1), (2,3) and (4), and
        // the last page hides its second row.
        for(int i=0;i<count;i+=2){
            LinearLayout moreView= (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item, null);
            final int position = i;
            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the list index of the first title; a listener must be set before any
                    // tap.
                    mOnItemClickListener.onItemClick(position);
                }
            });
            // Only true for the last item of an odd-length list, which gets a single-row page.
            if(i==infoList.size()-1){
                ((TextView) moreView.findViewById(R.id.marquee_title1)).setText(infoList.get(i).getTitle());
                moreView.findViewById(R.id.rl2).setVisibility(View.GONE);
            }else{
                ((TextView) moreView.findViewById(R.id.marquee_title1)).setText(infoList.get(i).getTitle());
                ((TextView) moreView.findViewById(R.id.marquee_title2)).setText(infoList.get(i+1).getTitle());
                final int index = i;
                moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second row reports the following list index, i + 1.
                        mOnItemClickListener.onItemClick(index+1);
                    }
                });
            }
            // Pages are appended after any existing children, so calling setViews again extends
            // the cycle rather than replacing it.
            addView(moreView);

        }
    }


    public boolean isSetAnimDuration() {
        return isSetAnimDuration;
    }

    public void setSetAnimDuration(boolean setAnimDuration) {
        isSetAnimDuration = setAnimDuration;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Takes effect only for values read later; the flip interval was already set in init.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
