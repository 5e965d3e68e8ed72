/*
 * Pull-down header that moves an SVGA animation along a circular arc as the user drags, then
 * sweeps it away with a ValueAnimator when refreshing finishes. The container reports drag
 * progress through onHeaderMove and state changes through the onState methods. Drag and finish
 * events are also forwarded to an optional RecyclerHeaderMoveListener. onMeasure keeps totalHeight
 * equal to the content area's height, and group, the arc radius, starts at half the screen width
 * and grows to totalHeight when that is larger. An ad image is shown when the global refresh-ad
 * settings allow it.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.BallEvaluator;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class XRefreshViewExtendHeader extends LinearLayout implements IHeaderCallBack {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    /**
     * Of the three states, only STATE_REFRESHING is tested: while it holds, onHeaderMove stops
     * repositioning the arrow.
     */
    public static final int STATE_REFRESHING = 2;
    private Context mContext;
    private LinearLayout mContainer;
    private int mState = STATE_NORMAL;
    private RecyclerHeaderMoveListener headerMoveListener;
    private SVGAImageView mArrowImageView;
    /**
     * Height of mHeaderViewContent from the last measure pass; it bounds offsetY and sets how far
     * the arrow travels vertically.
     */
    private float totalHeight;
    private RelativeLayout mHeaderViewContent;
    /**
     * Arc radius in pixels. It starts at half of Variable.WIDTH and only grows, to totalHeight,
     * which keeps group at least totalHeight so the square root in onHeaderMove never gets a
     * negative argument.
     */
    private float group;
    private ImageView mADImageView;

    public XRefreshViewExtendHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;


        // inflate attaches the layout to this view and returns this view, so mContainer refers to
        // the header itself.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mxu_xlistview_header, this);

        setGravity(Gravity.BOTTOM);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (SVGAImageView) findViewById(R.id.xlistview_header_arrow);
        mHeaderViewContent = (RelativeLayout) findViewById(R.id.xlistview_header_content);
        SVGAParser parser = new SVGAParser(context);
        // With this set, stopping the animation in finishAnimation also clears the drawn frame
        // instead of leaving it on screen.
        mArrowImageView.setClearsAfterStop(true);
        // The drawable is set only in the completion callback; onError leaves the arrow view
        // without one.
        parser.parse("sun.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mArrowImageView.setImageDrawable(drawable);
            }

            @Override
            public void onError() {

            }
        });
        group = Variable.WIDTH * 0.5f;

        initADImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Updated on every measure pass. Before the first pass totalHeight is 0, so onHeaderMove
        // clamps any offsetY to 0.
        totalHeight = mHeaderViewContent.getMeasuredHeight();
    }

    private void initADImage() {
        // No ad is shown unless the flag is on and an image address is set; otherwise the view
        // keeps the visibility from its layout.
        if (!Variable.HAS_REFRESH_AD || TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            return;
        }
        Util.setVisibility(mADImageView, View.VISIBLE);
        LayoutParams layoutParams = (LayoutParams) mADImageView.getLayoutParams();
        // The ad height is 30% of the screen width, for example 300 for a width of 1000, which
        // matches the size requested from the loader below.
        layoutParams.height = (int) (Variable.WIDTH * 0.3);
        mADImageView.setLayoutParams(layoutParams);

        ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.3));

    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onStateNormal() {
        mState = STATE_NORMAL;
    }

    @Override
    public void onStateReady() {
        mState = STATE_READY;
    }

    @Override
    public void onStateRefreshing() {
        mState = STATE_REFRESHING;

    }

    @Override
    public void onStateFinish(boolean success) {
        // A header under 5 px measured height counts as collapsed, so neither the listener nor the
        // sweep animation runs.
        if (getMeasuredHeight() < 5) {
            return;
        }
        if (headerMoveListener != null) {
            headerMoveListener.onStateFinish();
        }
        // Passes the cached content height; finishAnimation re-applies it and grows group from it.
        finishAnimation(totalHeight);
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

        // The listener gets the raw offsetY, before the clamping below.
        if (headerMoveListener != null) {
            headerMoveListener.onHeaderMove(headerMovePercent, offsetY, deltaY);
        }
        // Clamping keeps offsetY within 0..totalHeight, which the arc formula below relies on.
        if (offsetY < 0) {
            offsetY = 0;
        }

        if (offsetY > totalHeight) {
            offsetY = (int) totalHeight;
        }
        if (totalHeight > group) {
            group = totalHeight;
        }
        // The SVGA animation starts on the first drag move and runs until the finish sweep ends.
        if (!mArrowImageView.isAnimating()) {
            mArrowImageView.startAnimation();
        }
        if (mState != STATE_REFRESHING) {
            // 沿半径为 group 的圆弧移动箭头
            float arrowY = totalHeight - offsetY + Util.toDip(10);
            if (arrowY < 0) {
                arrowY = totalHeight;
            }
            // The arrow rises as the pull grows: with totalHeight 200 and offsetY 50, arrowY is
            // 150 plus Util.toDip(10). At full pull it sits Util.toDip(10) from the top.
            mArrowImageView.setY(arrowY);
            // v is the vertical distance from the arc's centre, and x lies on a circle of radius
            // group centred at half the width. With width 1080, group 540 and totalHeight 200:
            // offsetY 0 gives v 340 and x about 120, and offsetY 200 gives v 540 and x 540, the
            // centre.
            float v = group - totalHeight + offsetY;
            double x = Variable.WIDTH / 2 - Math.sqrt(group * group - v * v);
            mArrowImageView.setX((float) x - Util.toDip(10));
        }
    }

    private boolean inAnim = false;
    /**
     * Set while the finish sweep runs, so repeated onStateFinish calls do not start overlapping
     * animators.
     */
    private boolean inDownAnim = false;

    public void finishAnimation(float totalHeight) {
        if (inDownAnim) {
            return;
        }

        this.totalHeight = totalHeight;
        if (totalHeight > group) {
            group = totalHeight;
        }
        inDownAnim = true;
        // The sweep runs for 800 ms from near the top centre to near the bottom right corner. The
        // path between those points comes from a BallEvaluator built with group.
        Point startPoint = new Point(Variable.WIDTH / 2 - Util.toDip(10), Util.toDip(10));
        Point endPoint = new Point(Variable.WIDTH - Util.toDip(10), (int) totalHeight - Util.toDip(10));

        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BallEvaluator((int) group, group, 0), startPoint,
                endPoint);
        valueAnimator.setDuration(800);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Point point = (Point) valueAnimator.getAnimatedValue();
                mArrowImageView.setX(point.x);
                mArrowImageView.setY(point.y);

            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the flag lets the next finish animate. Stopping the SVGA here also
                // clears its frame, because setClearsAfterStop was enabled.
                inDownAnim = false;
                if (mArrowImageView.isAnimating()) {
                    mArrowImageView.stopAnimation();
                }
            }
        });
    }

    @Override
    public int getHeaderHeight() {
        // This is the measured height, which is 0 before the first measure pass.
        return getMeasuredHeight();
    }

    @Override
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }

    /**
     * 控件移除时清除箭头动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mArrowImageView != null) {
            mArrowImageView.clearAnimation();
        }

    }

}
