/*
 * Draws a pull-down header in which an SVGA sun slides along a circular arc as the user drags,
 * then is flung toward the right edge by a ValueAnimator when the refresh finishes. An optional ad
 * image sits above the content area. onStateChanged records the current state, and onMoving reads
 * it to decide whether to reposition the sun. onFinish triggers finishAnimation, which is guarded
 * so only one fling runs at a time. The arc radius group starts at half the screen width and is
 * afterwards only raised, keeping it at least as large as the content height used in the arc
 * formula.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.BallEvaluator;
import com.zenbefen.android.util.SizeUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SmartRecyclerViewExtendHeaderStyle1 extends SmartRecyclerViewExtendBaseHeader {

    private Context mContext;
    private ImageView smart_refresh_header_adimage_iv;
    private RelativeLayout smart_refresh_header_content_layout;
    private SVGAImageView smart_refresh_header_arrow_iv;
    private SVGAParser parser;
    /**
     * Radius of the arc the sun follows in onMoving. It is kept at least as large as
     * refreshContentHeight, so the square root there never gets a negative argument.
     */
    private float group;
    /**
     * True while the finish fling runs; blocks a second fling until onAnimationEnd clears it.
     */
    private boolean inDownAnim = false;
    /**
     * Last state passed to onStateChanged; read by onMoving.
     */
    private RefreshState refreshState = RefreshState.None;
    //内容的高度
    private int refreshContentHeight = SizeUtils.dp2px(80);

    public SmartRecyclerViewExtendHeaderStyle1(Context context, int refreshContentHeight) {
        this(context, null, refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle1(Context context, AttributeSet attrs, int refreshContentHeight) {
        this(context, attrs, 0, refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle1(Context context, AttributeSet attrs, int defStyleAttr, int refreshContentHeight) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.refreshContentHeight = refreshContentHeight;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.smart_refresh_header_layout1, null);
        smart_refresh_header_adimage_iv = (ImageView) layout.findViewById(R.id.smart_refresh_header_adimage_iv);
        //设置内容控件高度
        smart_refresh_header_content_layout = (RelativeLayout) layout.findViewById(R.id.smart_refresh_header_content_layout);
        // The height passed to the constructor replaces the one in the layout file, so the content
        // area and the arc math share one value.
        LinearLayout.LayoutParams headerParam = (LinearLayout.LayoutParams) smart_refresh_header_content_layout.getLayoutParams();
        headerParam.height = refreshContentHeight;
        smart_refresh_header_content_layout.setLayoutParams(headerParam);

        smart_refresh_header_arrow_iv = (SVGAImageView) layout.findViewById(R.id.smart_refresh_header_arrow_iv);
        addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        parser = new SVGAParser(mContext);
        // After stopAnimation the SVGA view clears its frame rather than holding the last one.
        smart_refresh_header_arrow_iv.setClearsAfterStop(true);
        // Parsing completes asynchronously. The sun view has no drawable until onComplete runs,
        // and none at all if parsing fails, since onError does nothing.
        parser.parse("sun.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@org.jetbrains.annotations.Nullable SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                smart_refresh_header_arrow_iv.setImageDrawable(drawable);
            }

            @Override
            public void onError() {
            }
        });

        // animDuration is declared outside this class; here it sets the finish fling to 800 ms.
        animDuration = 800;
        // Example: on a 1080px-wide screen the radius starts at 540.
        group = Variable.WIDTH * 0.5f;
        initAdImage();
    }

    private void initAdImage() {
        // The ad is shown only when ads are enabled and the ad image source is non-empty. Its
        // height is 30% of the screen width, e.g. 324px on a 1080px screen.
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            Util.setVisibility(smart_refresh_header_adimage_iv, View.VISIBLE);
            int itemHeight = (int) (Variable.WIDTH * 0.3);
            ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, smart_refresh_header_adimage_iv, Variable.WIDTH, itemHeight);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smart_refresh_header_adimage_iv.getLayoutParams();
            params.height = itemHeight;
            smart_refresh_header_adimage_iv.setLayoutParams(params);
        }
    }

    public void finishAnimation(int height) {
        if (inDownAnim) {
            return;
        }

        // The passed height replaces the content height used by later onMoving calls.
        refreshContentHeight = height;

        // Raising group keeps the radius given to the evaluator at least as large as the height.
        if ((float) height > group) {
            group = height;
        }

        inDownAnim = true;
        //起始点手动调整一点
        Point startPoint = new Point(Variable.WIDTH / 2 - Util.toDip(10), Util.toDip(10));
        Point endPoint = new Point(Variable.WIDTH - Util.toDip(10), height - Util.toDip(10));

        ValueAnimator animator = ValueAnimator.ofObject(new BallEvaluator((int) group, group, 0), startPoint, endPoint);
        animator.setDuration(animDuration);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame moves the sun to the evaluated point.
                Point point = (Point) valueAnimator.getAnimatedValue();
                smart_refresh_header_arrow_iv.setX(point.x);
                smart_refresh_header_arrow_iv.setY(point.y);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the flag lets the next onFinish start a new fling. Stopping playback
                // then clears the frame because of setClearsAfterStop.
                inDownAnim = false;
                if (smart_refresh_header_arrow_iv.isAnimating()) {
                    smart_refresh_header_arrow_iv.stopAnimation();
                }
            }
        });

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The offset is clamped to [0, refreshContentHeight], so pulling past the content height
        // moves the sun no further.
        if (offset < 0) {
            offset = 0;
        }

        if (offset > refreshContentHeight) {
            offset = refreshContentHeight;
        }

        if ((float) refreshContentHeight > group) {
            group = (float) refreshContentHeight;
        }

        // Playback starts on the first move and keeps running while dragging.
        if (!smart_refresh_header_arrow_iv.isAnimating()) {
            smart_refresh_header_arrow_iv.startAnimation();
        }

        switch (refreshState) {
            // In these states the sun is left where the finish fling or the last drag placed it.
            case Refreshing:
            case RefreshReleased:
            case RefreshFinish:
                break;
            default:
                // y falls as the pull grows. With content height 200, offset 0 gives y = 200 plus
                // 10dp, and offset 200 gives y = 10dp.
                float y = refreshContentHeight - offset + SizeUtils.dp2px(10);
                if (y < 0) {
                    y = refreshContentHeight;
                }
                smart_refresh_header_arrow_iv.setY(y);

                // a runs from group minus the content height up to group, so x moves along a
                // circle of radius group from left of center to the center. Example with group
                // 540, content 200 and width 1080: offset 0 gives a = 340 and x ≈ 540 − 419.5 =
                // 120.5. Offset 200 gives a = 540 and x = 540. Both positions are then shifted
                // left by Util.toDip(10).
                float a = group - refreshContentHeight + offset;
                double x = Variable.WIDTH / 2 - Math.sqrt(group * group - a * a);
                smart_refresh_header_arrow_iv.setX((float) x - Util.toDip(10));
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Starts the fling before the base class computes the finish result that is returned.
        finishAnimation(refreshContentHeight);
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The switch below has only empty branches; what matters is the stored state, which
        // onMoving reads.
        refreshState = newState;
        switch (refreshState) {
            case None:
                break;
            case PullDownToRefresh:
                break;
            case Refreshing:
            case RefreshReleased:
                break;
        }

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        super.onStartAnimator(refreshLayout, headerHeight, extendHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any View animation on the sun view when the header leaves the window.
        if (null != smart_refresh_header_arrow_iv) {
            smart_refresh_header_arrow_iv.clearAnimation();
        }
    }
}
