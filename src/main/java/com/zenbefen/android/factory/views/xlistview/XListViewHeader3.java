/*
 * Pull-to-refresh header with a single arrow image. While the user pulls, in normal or ready
 * state, the arrow is resized in proportion to the pull; on refreshing it spins endlessly through
 * an ObjectAnimator. finishAnimation ends that spin half a second later. The list drives the
 * container height through setVisiableHeight, and an optional ad image is shown when a pull-down
 * ad is configured.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class XListViewHeader3 extends LinearLayout implements IXListViewHeader {

    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private ImageView mADImageView;
    private ObjectAnimator animator;
    private Context context;
    private LinearLayout.LayoutParams arrowParams;
    private int ad_Height = 0;
    private float totalHeight;
    private IXListViewMoveListener moveListener;
    /**
     * Largest arrow size in pixels; the arrow's width is capped at it, and its height reaches it
     * at a full pull.
     */
    private int arrowSize = SizeUtils.dp2px(35);

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;


    public XListViewHeader3(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    @Override
    public void initView(Context context) {
        this.context = context;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mxu_xlistview_header3, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        // Cached params object that setState mutates and reapplies on every pull step.
        arrowParams = (LayoutParams) mArrowImageView.getLayoutParams();

        initADImage();
    }

    @Override
    public int getAd_Height() {
        return ad_Height;
    }

    @Override
    public void initADImage() {
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            ad_Height = (int) (Variable.WIDTH * 0.3);
            Util.setVisibility(mADImageView, ImageView.VISIBLE);
            LayoutParams lp = (LayoutParams) mADImageView.getLayoutParams();
            lp.height = ad_Height;
            mADImageView.setLayoutParams(lp);
            ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, ad_Height);
        }
    }

    @Override
    public void setState(int state, int totalHeight, float height) {
        this.totalHeight = totalHeight;
        if (state == STATE_REFRESHING) {
            // Each refreshing call cancels any earlier animator and starts a fresh one.
            startRotateAnimator();
        } else if (state == STATE_NORMAL || state == STATE_READY) {
            // Clamps the pull distance to 0..totalHeight so the ratio below stays between 0 and 1.
            if (height < 0) height = 0;
            if (height > totalHeight) height = totalHeight;
            if (arrowParams == null) return;
            // scale the arrow with the pull distance
            int arrowWidth = (int) ((height * 1.0f / totalHeight * 1.0f + 0.2) * arrowSize);
            int arrowHeight = (int) (height * 1.0f / totalHeight * 1.0f * arrowSize);
            arrowParams.width = arrowWidth > arrowSize ? arrowSize : arrowWidth;
            arrowParams.height = arrowHeight;
            mArrowImageView.setLayoutParams(arrowParams);
        }
    }

    @Override
    public void finishAnimation(float dist) {
        // The spin is ended 500 ms later through the handler from Util.getHandler, and the field
        // is cleared so the next refresh builds a new animator. The delayed task ends whichever
        // animator is current when it runs.
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    animator.end();
                    animator = null;
                }
            }
        }, 500);
    }

    private void startRotateAnimator() {
        // Cancels a running spin first, so two infinite animators never rotate the same view at
        // once.
        if (animator != null) {
            animator.cancel();
        }
        // One linear turn from 0 to 359 degrees every 500 ms, restarted from 0 indefinitely until
        // ended or cancelled.
        animator = ObjectAnimator.ofFloat(mArrowImageView, "rotation", 0f, 359f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    @Override
    public void setTopExtraMargin(int margin) {

    }

    @Override
    public int getVisiableHeight() {
        return mContainer.getHeight();
    }

    @Override
    public void setVisiableHeight(int height) {
        // Negative heights become 0 before the container is resized and the listener is told.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        if (moveListener != null)
            moveListener.getHeaderHeight(height);
    }

    @Override
    public void setHeaderMoveListener(IXListViewMoveListener move) {
        moveListener = move;
    }

    @Override
    public View getView() {
        return this;
    }

}
