/*
 * Pull-to-refresh header that plays a looping SVGA animation parsed from sun.svga and moves it
 * across the header as the user pulls. In normal state the image follows an arc of a circle whose
 * radius is group; ready and refreshing park it near the top centre. finishAnimation then animates
 * it with BallEvaluator toward the bottom-right over 800 ms. The view tag carries the stop signal:
 * setState clears it before starting playback, the drop sets it to "over", and onFinished restarts
 * playback unless it sees that value.
 */
package com.zenbefen.android.factory.views.xlistview;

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

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class XListViewMXUHeader extends LinearLayout implements IXListViewHeader {

    private LinearLayout mContainer;
    private SVGAImageView mArrowImageView;
    private ImageView mADImageView;
    private Context context;
    private int topExtraMargin = 0;
    private int ad_Height = 0;
    private IXListViewMoveListener moveListener;
    private float totalHeight;
    /**
     * Radius of the arc the image follows; it starts at half of Variable.WIDTH and only grows, to
     * the largest totalHeight seen.
     */
    private float group;
    /**
     * True while the drop animation runs; finishAnimation returns early meanwhile, and the end
     * listener resets it.
     */
    private boolean inDownAnim = false;
    private SVGAParser parser;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public XListViewMXUHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewMXUHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        this.context = context;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mxu_xlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (SVGAImageView) findViewById(R.id.xlistview_header_arrow);
        parser = new SVGAParser(context);
        // The parsed entity arrives in the callback and becomes the image drawable; on a parse
        // error the image is left without one.
        parser.parse("sun.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                mArrowImageView.setImageDrawable(svgaDrawable);
            }

            @Override
            public void onError() {
            }
        });
        mArrowImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // keep looping until the drop animation marks it as over
                if (!TextUtils.equals(mArrowImageView.getTag().toString(), "over")) {
                    mArrowImageView.startAnimation();
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
        group = Variable.WIDTH * 0.5f;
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
        // Growing the radius to at least totalHeight keeps the arc term below between 0 and group
        // for any non-negative height, so the square root never gets a negative argument.
        if (totalHeight > group) {
            group = totalHeight;
        }
        // Starts playback on the first setState after a stop, clearing the tag so onFinished keeps
        // looping it.
        if (!mArrowImageView.isAnimating()) {
            mArrowImageView.setTag("");
            mArrowImageView.startAnimation();
        }
        if (state == STATE_REFRESHING) {
            // Ready and refreshing both park the image at the top centre, the same point
            // finishAnimation starts its drop from.
            mArrowImageView.setX(Variable.WIDTH / 2 - Util.toDip(10));
            mArrowImageView.setY(Util.toDip(10));
        } else if (state == STATE_READY) {
            mArrowImageView.setX(Variable.WIDTH / 2 - Util.toDip(10));
            mArrowImageView.setY(Util.toDip(10));
        } else if (state == STATE_NORMAL) {
            // The image rises as the pull grows: with totalHeight 300 and height 100, y is 200
            // plus the Util.toDip(10) offset. A negative result is replaced by totalHeight.
            float y = totalHeight - height + Util.toDip(10);
            if (y < 0) {
                y = totalHeight;
            }
            mArrowImageView.setY(y);
            // move along a circle of radius group
            float arrow = Math.min(group - totalHeight + height, group);
            // Worked through for width 1080, group 540, totalHeight 300 and height 100: arrow is
            // 340, the root is about 419.5 and x is about 120.5 before the offset. At height 300,
            // arrow reaches 540 and x is the centre, 540.
            double x = Variable.WIDTH / 2 - Math.sqrt(group * group - (arrow * arrow));
            mArrowImageView.setX((float) x  - Util.toDip(10));
        }
    }

    @Override
    public void setTopExtraMargin(int margin) {
        topExtraMargin = margin;
    }

    @Override
    public int getVisiableHeight() {
        return mContainer.getHeight();
    }

    @Override
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;
        // Negative heights are clamped to 0 before resizing and notifying the listener.
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        if (moveListener != null)
            moveListener.getHeaderHeight(height);
    }

    @Override
    public void finishAnimation(float totalHeight) {
        // A second call during a running drop is ignored, so only one drop animation moves the
        // image at a time.
        if (inDownAnim) {
            return;
        }
        this.totalHeight = totalHeight;
        if (totalHeight > group) {
            group = totalHeight;
        }
        inDownAnim = true;
        int startX = Variable.WIDTH / 2 - Util.toDip(10);
        int startY = Util.toDip(10);
        Point startP = new Point(startX, startY);
        int endX = Variable.WIDTH - Util.toDip(10);
        // The drop ends Util.toDip(10) in from the right edge and from the bottom of the given
        // totalHeight.
        int endY = (int) totalHeight - Util.toDip(10);
        Point endP = new Point(endX, endY);
        // BallEvaluator, given the radius group, computes each point between start and end over
        // the 800 ms run.
        ValueAnimator va = ValueAnimator.ofObject(new BallEvaluator((int) group, group, 0), startP, endP);
        va.setDuration(800);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                mArrowImageView.setX(point.x);
                mArrowImageView.setY(point.y);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the flag lets the next finishAnimation run, and tagging "over" before
                // stopping means onFinished will not restart playback.
                inDownAnim = false;
                if (mArrowImageView.isAnimating()) {
                    mArrowImageView.setTag("over");
                    mArrowImageView.stopAnimation();
                }
            }
        });
    }

    @Override
    public void setHeaderMoveListener(IXListViewMoveListener move) {
        moveListener = move;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mArrowImageView != null) {
            mArrowImageView.clearAnimation();
        }
    }
}
