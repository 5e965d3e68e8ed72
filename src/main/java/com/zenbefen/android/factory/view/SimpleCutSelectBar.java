/*
 * Provides a split marker that moves horizontally, either by dragging its inner area or by tapping
 * arrow icons that step it 3 dp. Each move is clamped between LEFT_MARGIN dp and Variable.WIDTH
 * minus RIGHT_MARGIN dp. The arrow at a reached bound is shown disabled and made unclickable, and
 * the new x is reported through OnMoveLisener. Positions are read back from the bar's location in
 * the window.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class SimpleCutSelectBar extends LinearLayout {

    private View mBarLayout;
    private RelativeLayout mBarLinear;
    private ImageView mSliderLeftIv;
    private ImageView mSliderRightIv;
    private float mLastX;
    private OnMoveLisener onMoveLisener;
    private static final int LEFT_MARGIN = 0;
    /**
     * Margins in dp; the bar's x may come no closer than RIGHT_MARGIN to Variable.WIDTH.
     */
    private static final int RIGHT_MARGIN = 46;

    public SimpleCutSelectBar(Context context) {
        this(context, null);
    }

    public SimpleCutSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCutSelectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //将子Item垂直显示
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflated without a root, so the layout root's own params are dropped and addView gives
        // it LinearLayout defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_edit_bottom_split_bar, null);
        addView(view);

        mBarLayout = view.findViewById(R.id.bar_layout);
        mBarLinear = view.findViewById(R.id.bar_linear);
        mSliderLeftIv = view.findViewById(R.id.slider_left_iv);
        mSliderRightIv = view.findViewById(R.id.slider_right_iv);

        setListener();
    }

    public void setOnMoveListener(OnMoveLisener onMoveLisener) {
        this.onMoveLisener = onMoveLisener;
    }

    /**
     * Returns a new array holding the bar's x and y in window coordinates.
     */
    public int[] getPosition() {
        int[] location = new int[2];
        mBarLayout.getLocationInWindow(location);
        return location;
    }

    private void enableLeftIcon() {
        mSliderLeftIv.setClickable(true);
        ThemeUtil.setImageResource(mSliderLeftIv, R.drawable.slider_left_common);
    }

    /**
     * A disabled arrow is unclickable, so stepping cannot go past a bound until a move the other
     * way re-enables it.
     */
    private void unableLeftIcon() {
        ThemeUtil.setImageResource(mSliderLeftIv, R.drawable.slider_left_unable);
        mSliderLeftIv.setClickable(false);
    }

    private void enableRightIcon() {
        mSliderRightIv.setClickable(true);
        ThemeUtil.setImageResource(mSliderRightIv, R.drawable.slider_right_common);
    }

    private void unableRightIcon() {
        ThemeUtil.setImageResource(mSliderRightIv, R.drawable.slider_right_unable);
        mSliderRightIv.setClickable(false);
    }

    /**
     * Places the bar midway in its allowed range: with Variable.WIDTH 1080 and 46 dp = 138 px, x =
     * (1080 - 138) / 2 = 471.
     */
    public void resetPostion() {
        mBarLayout.setX((Variable.WIDTH - SizeUtils.dp2px(RIGHT_MARGIN)) / 2);
    }

    private void setListener() {
        mSliderLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 3 dp left from the window x. Past LEFT_MARGIN, x is held at the bound and
                // the left arrow is disabled. Any left step re-enables the right arrow.
                int[] position = getPosition();
                int currentX = position[0] - SizeUtils.dp2px(3);
                if (currentX < SizeUtils.dp2px(LEFT_MARGIN)) {
                    currentX = SizeUtils.dp2px(LEFT_MARGIN);
                    unableLeftIcon();
                }
                mBarLayout.setX(currentX);
                enableRightIcon();
                if (null != onMoveLisener)
                    onMoveLisener.onMove(currentX);
            }
        });

        mSliderRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left step, with the upper bound Variable.WIDTH minus RIGHT_MARGIN,
                // which is 942 px in the resetPostion example.
                int[] position = getPosition();
                int currentX = position[0] + SizeUtils.dp2px(3);
                if (currentX > Variable.WIDTH - SizeUtils.dp2px(RIGHT_MARGIN)) {
                    currentX = Variable.WIDTH - SizeUtils.dp2px(RIGHT_MARGIN);
                    unableRightIcon();
                }
                mBarLayout.setX(currentX);
                enableLeftIcon();
                if (null != onMoveLisener)
                    onMoveLisener.onMove(currentX);

            }
        });

        mBarLinear.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The true returned below consumes the whole gesture, so a drag starting on the
                // bar area is tracked from ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getRawX();
                        // Shifts the bar by the raw finger delta, then clamps it: the left test
                        // reads the window x and the right test reads getX. Between the bounds
                        // both arrows are enabled.
                        mBarLayout.offsetLeftAndRight((int) (x - mLastX));
                        int[] position = getPosition();
                        if (position[0] <= SizeUtils.dp2px(LEFT_MARGIN)) {
                            mBarLayout.setX(SizeUtils.dp2px(LEFT_MARGIN));
                            unableLeftIcon();
                            enableRightIcon();
                        } else if (mBarLayout.getX() >= Variable.WIDTH - SizeUtils.dp2px(RIGHT_MARGIN)) {
                            mBarLayout.setX(Variable.WIDTH - SizeUtils.dp2px(RIGHT_MARGIN));
                            unableRightIcon();
                            enableLeftIcon();
                        } else {
                            enableLeftIcon();
                            enableRightIcon();
                        }


                        // The listener receives the window x after clamping.
                        if (null != onMoveLisener) {
                            int[] location = getPosition();
                            onMoveLisener.onMove(location[0]);
                        }

                        // Updating mLastX makes each move apply only the newest delta.
                        mLastX = x;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A final clamp on release that changes neither the arrows nor the
                        // listener.
                        int[] newPosition = getPosition();
                        if (newPosition[0] < SizeUtils.dp2px(LEFT_MARGIN))
                            mBarLayout.setX(SizeUtils.dp2px(LEFT_MARGIN));
                        if (newPosition[0] > (Variable.WIDTH - SizeUtils.dp2px(RIGHT_MARGIN)))
                            mBarLayout.setX(Variable.WIDTH - SizeUtils.dp2px(RIGHT_MARGIN));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Receives the bar's new x in pixels after each step or drag move.
     */
    public interface OnMoveLisener {
        void onMove(int left);
    }

}
