/*
 * Builds a white title bar in code from three 48dp-tall TextViews in a RelativeLayout: a fixed
 * back label pinned left, the title centered in the whole bar, and an action text pinned right.
 * The title and action text can come from the centerText and rightText layout attributes. Callers
 * can later set the title and the click listeners of the two side texts.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

/**
 * The title bar of the app's screens: a back text on the left, the title in the middle and an
 * optional action text on the right.
 */
public class CommonTitlebar extends RelativeLayout {

    private final TextView mLeftText;
    private final TextView mCenterText;
    private final TextView mRightText;

    public CommonTitlebar(Context context) {
        this(context, null);
    }

    public CommonTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        mLeftText = new TextView(context);
        // Fixed back label; tapping it does nothing until setLeftTextOnClickListener is called.
        mLeftText.setText("返回");
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(dp(15), 0, dp(15), 0);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setTextColor(Color.DKGRAY);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mLeftText, left);

        mCenterText = new TextView(context);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterText.setSingleLine(true);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterText.setTextColor(Color.BLACK);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centered in the whole bar, not between the side texts, so the title stays mid-bar
        // whatever the side widths.
        center.addRule(CENTER_IN_PARENT);
        addView(mCenterText, center);

        mRightText = new TextView(context);
        mRightText.setGravity(Gravity.CENTER_VERTICAL);
        mRightText.setPadding(dp(15), 0, dp(15), 0);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setTextColor(Color.DKGRAY);
        // Hidden until the rightText attribute is found below, or a caller shows it through
        // getRightTextView.
        mRightText.setVisibility(INVISIBLE);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mRightText, right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitlebar);
        mCenterText.setText(a.getString(R.styleable.CommonTitlebar_centerText));
        // When the layout gives no rightText, getString returns null and the action text stays
        // hidden; a missing centerText likewise leaves the title empty.
        if (a.getString(R.styleable.CommonTitlebar_rightText) != null) {
            mRightText.setText(a.getString(R.styleable.CommonTitlebar_rightText));
            mRightText.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    private int dp(float value) {
        // The cast truncates: 15dp at density 1.5 gives 22px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCenterText(CharSequence text) {
        mCenterText.setText(text);
    }

    public void setLeftTextOnClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    /**
     * Exposed because the bar has no setter for the action text; callers change its text or
     * visibility through this view.
     */
    public TextView getRightTextView() {
        return mRightText;
    }
}
