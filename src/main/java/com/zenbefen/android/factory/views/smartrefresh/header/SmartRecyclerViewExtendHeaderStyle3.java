/*
 * Pull-to-refresh header that inflates a layout with an optional ad image above a fixed-height
 * content area holding an arrow image. While the user pulls, onMoving grows the arrow's layout
 * size with the offset. On release the arrow spins without end, and on finish it shrinks to
 * nothing. The isAnimDown flag and the two animator fields are shared state: startScaleAnimator
 * sets the flag, which freezes the drag sizing until the offset returns to zero, where the
 * animators are ended and the arrow's scale is reset.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class SmartRecyclerViewExtendHeaderStyle3 extends SmartRecyclerViewExtendBaseHeader {
    private Context mContext;
    private RelativeLayout smart_refresh_header_content_layout;
    private ImageView smart_refresh_header_adimage_iv;
    private ImageView smart_refresh_header_arrow_iv;

    private RelativeLayout.LayoutParams arrowParams;

    private AnimatorSet scaleAnimatorSet;
    private ObjectAnimator rotationAnimator;


    /**
     * The 55dp default is always replaced by the constructor's height argument.
     */
    private int refreshContentHeight = SizeUtils.dp2px(55);
    private int arrowSize = SizeUtils.dp2px(35);
    private boolean isAnimDown;//下落的动画只执行一次

    public SmartRecyclerViewExtendHeaderStyle3(Context context, int height) {
        this(context, null, height);
    }

    public SmartRecyclerViewExtendHeaderStyle3(Context context, AttributeSet attrs, int height) {
        this(context, attrs, 0, height);
    }

    public SmartRecyclerViewExtendHeaderStyle3(Context context, AttributeSet attrs, int defStyleAttr, int height) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // This height also sets the offset at which the arrow reaches its full size in onMoving.
        refreshContentHeight = height;
        initView();
    }

    private void initView() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.smart_refresh_header_layout3, null);
        smart_refresh_header_adimage_iv = view.findViewById(R.id.smart_refresh_header_adimage_iv);
        smart_refresh_header_content_layout = view.findViewById(R.id.smart_refresh_header_content_layout);
        // The cast assumes the content layout sits directly inside a LinearLayout in the inflated
        // layout.
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) smart_refresh_header_content_layout.getLayoutParams();
        contentParams.height = refreshContentHeight;
        smart_refresh_header_content_layout.setLayoutParams(contentParams);
        smart_refresh_header_arrow_iv = view.findViewById(R.id.smart_refresh_header_arrow_iv);

        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Kept so onMoving can resize the arrow on every move without fetching its params again.
        arrowParams = (RelativeLayout.LayoutParams) smart_refresh_header_arrow_iv.getLayoutParams();

        initAdImage();
    }

    /**
     * 初始化广告图片
     */
    private void initAdImage() {
        // The ad shows only when the global flag is on and the ad URL is non-empty; otherwise the
        // image keeps its layout visibility.
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            Util.setVisibility(smart_refresh_header_adimage_iv, View.VISIBLE);
            // The ad is 30% of the screen width tall, e.g. a width of 1080 gives 324.
            int imgHeight = (int) (Variable.WIDTH * 0.3);
            ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, smart_refresh_header_adimage_iv, Variable.WIDTH, imgHeight);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) smart_refresh_header_adimage_iv.getLayoutParams();
            linearParams.height = imgHeight;
            smart_refresh_header_adimage_iv.setLayoutParams(linearParams);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // At rest the spinning is stopped and dropped; the flag is cleared only when an animator
        // actually existed.
        if (offset == 0) {
            if (rotationAnimator != null) {
                rotationAnimator.end();
                rotationAnimator = null;
                isAnimDown = false;
            }
        }
        if (offset == 0) {
            if (scaleAnimatorSet != null) {
                scaleAnimatorSet.end();
                scaleAnimatorSet = null;
                isAnimDown = false;
                // The shrink animation leaves the scale at 0, so without this reset the arrow
                // would stay invisible on the next pull.
                smart_refresh_header_arrow_iv.setScaleX(1.0f);
                smart_refresh_header_arrow_iv.setScaleY(1.0f);
            }
        }

        // Once the shrink has started, the arrow keeps its size until the header is back at offset
        // zero.
        if (isAnimDown) {
            return;
        }

        // Clamps the offset into the range 0 to refreshContentHeight.
        offset = offset < 0 ? 0 : offset;
        offset = offset > refreshContentHeight ? refreshContentHeight : offset;

        if (null == arrowParams) {
            return;
        }

        // Width runs 0.2 of arrowSize ahead of height; e.g. with arrowSize 105 and offset 66 of
        // 165 (ratio 0.4), width is (int)(105*0.6)=63 and height is (int)(105*0.4)=42.
        int arrowWidth = (int) (arrowSize * (offset * 1.0f / refreshContentHeight * 1.0f + 0.2));
        int arrowHeight = (int) (arrowSize * (offset * 1.0f / refreshContentHeight * 1.0f));

        // Width is capped at arrowSize, while height reaches arrowSize only at full offset.
        arrowParams.width = arrowWidth > arrowSize ? arrowSize : arrowWidth;
        arrowParams.height = arrowHeight;
        smart_refresh_header_arrow_iv.setLayoutParams(arrowParams);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Starts the 250ms shrink and returns at once without waiting for it to end.
        startScaleAnimator();
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Only the release state is handled; every other state change is ignored.
            case RefreshReleased:
                startRotateAnimator();
                break;
        }
    }

    private void startRotateAnimator(){
        // Cancels any earlier spin so two endless animators never drive the same view.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        // Stops at 359 so that restarting at 0 does not show the same angle twice.
        rotationAnimator = ObjectAnimator.ofFloat(smart_refresh_header_arrow_iv, "rotation", 0f, 359f);
        rotationAnimator.setDuration(500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    /**
     * 开始缩放动画
     */
    private void startScaleAnimator() {
        // Keeps a second finish from starting another shrink before onMoving resets the flag at
        // offset zero.
        if (isAnimDown) {
            return;
        }

        isAnimDown = true;

        //缩放
        scaleAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(smart_refresh_header_arrow_iv, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(smart_refresh_header_arrow_iv, "scaleY", 1.0f, 0.0f);
        scaleAnimatorSet.setDuration(250);
        scaleAnimatorSet.setInterpolator(new LinearInterpolator());
        scaleAnimatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        scaleAnimatorSet.start();
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Adds nothing beyond the base header's handling.
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
    }
}
