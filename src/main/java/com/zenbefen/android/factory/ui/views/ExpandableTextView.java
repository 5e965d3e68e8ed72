/*
 * Shows text cut to a set number of lines with an arrow below it, and tapping either one expands
 * or collapses the text. The constructor builds the text view and the hidden arrow, applies the
 * styled attributes through bindTextView, and then attaches the click listeners. bindTextView sets
 * the collapsed height from the font height and, after layout, decides whether the text overflows
 * and whether the arrow should show. Each tap flips isExpand, turns the arrow through 180 degrees
 * and resizes the text over 350 ms.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbaseui.R;

public class ExpandableTextView extends LinearLayout {
    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which is cast
     * down to 14 px.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    protected TextView contentView;
    protected ImageView expandView;
    public int defaultLine = 5;
    public int defaultTextColor = Color.BLACK;
    /**
     * This is used as a pixel value, because getDimensionPixelSize returns the default unchanged
     * when the attribute is absent.
     */
    public int defaultTextSize = 12;
    protected boolean hideExpandView = false;
    protected boolean isExpand;
    protected boolean isExpandable = false;
    private int mFontHeight;
    protected int maxLine;
    protected int lineSpace = 4;
    protected String text;
    protected int textColor;
    protected float textSize;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialize must run first because bindTextView, called from initWithAttrs, writes into
        // contentView.
        initialize();
        initWithAttrs(context, attrs);
        bindListener();
    }

    protected void initWithAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        this.textColor = a.getColor(R.styleable.ExpandableTextView_textcolor, this.defaultTextColor);
        this.textSize = (float) a.getDimensionPixelSize(R.styleable.ExpandableTextView_textsize, this.defaultTextSize);
        this.lineSpace = a.getDimensionPixelOffset(R.styleable.ExpandableTextView_linespacingextra, this.lineSpace);
        this.defaultLine = a.getInt(R.styleable.ExpandableTextView_minLines, this.defaultLine);
        this.maxLine = a.getInt(R.styleable.ExpandableTextView_maxline, 8);
        this.text = a.getString(R.styleable.ExpandableTextView_expandtext);
        bindTextView(this.textColor, this.textSize, this.defaultLine, this.text);
        a.recycle();
    }

    protected void initialize() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT);
        this.contentView = new TextView(getContext());
        addView(this.contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.expandView = new ImageView(getContext());
        int padding = dip2px(getContext(), 5.0f);
        this.expandView.setPadding(padding, padding, padding, padding);
        this.expandView.setImageResource(R.drawable.expandtext_arraw);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.expandView.setVisibility(View.GONE);
        addView(this.expandView, lp);
    }

    protected void bindTextView(int textColor, float textSize, final int maxLine, String text) {
        this.contentView.setTextColor(textColor);
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.contentView.setText(text);
        this.contentView.setLineSpacing((float) this.lineSpace, 1.0f);
        Paint.FontMetricsInt metrics = this.contentView.getPaint().getFontMetricsInt();
        this.mFontHeight = metrics.bottom - metrics.top;
        // The height is set once mFontHeight is that of the text size just set.
        updateContentHeight(maxLine);
        // getLineCount is 0 until the text has been laid out, so the overflow check is posted to
        // run after layout.
        post(new Runnable() {
            public void run() {
                ExpandableTextView expandableTextView = ExpandableTextView.this;
                boolean expandable = false;
                // The text is expandable only when it needs more lines than the collapsed count;
                // an equal count leaves the arrow hidden.
                if (expandableTextView.contentView.getLineCount() > maxLine) {
                    expandable = true;
                }
                expandableTextView.isExpandable = expandable;
                if (!ExpandableTextView.this.hideExpandView) {
                    int visibility = View.VISIBLE;
                    if (!ExpandableTextView.this.isExpandable) {
                        visibility = View.GONE;
                    }
                    ExpandableTextView.this.expandView.setVisibility(visibility);
                    return;
                }
                // With hideExpandView set the arrow stays hidden, but taps on the text still
                // expand and collapse it.
                ExpandableTextView.this.expandView.setVisibility(View.GONE);
            }
        });
    }

    protected void bindListener() {
        this.contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ExpandableTextView.this.onClickAction();
            }
        });
        this.expandView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ExpandableTextView.this.onClickAction();
            }
        });
    }

    private void onClickAction() {
        if (!this.isExpandable) {
            return;
        }
        if (this.isExpand) {
            this.isExpand = false;
        } else {
            this.isExpand = true;
        }
        // Cancels any running height animation on the text before a new one starts.
        this.contentView.clearAnimation();
        RotateAnimation an = this.isExpand ? new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) : new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        long duration = 350;
        an.setDuration(duration);
        an.setFillAfter(true);
        this.expandView.startAnimation(an);
        // The animation serves only as a per-frame callback: interpolatedTime is unused, and each
        // frame sets the final height.
        Animation animation = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (ExpandableTextView.this.isExpand) {
                    ExpandableTextView expandableTextView = ExpandableTextView.this;
                    // The expanded height covers every laid-out line plus one extra lineSpace; for
                    // 7 lines at a 40 px font height with 4 px spacing, that is 280 + 24 + 4 = 308
                    // px.
                    expandableTextView.updateContentHeight(expandableTextView.contentView.getLineCount(), ExpandableTextView.this.lineSpace);
                    return;
                }
                ExpandableTextView expandableTextView = ExpandableTextView.this;
                expandableTextView.updateContentHeight(expandableTextView.defaultLine);
            }
        };
        animation.setDuration(duration);
        this.contentView.startAnimation(animation);
    }

    private void updateContentHeight(int maxLine) {
        updateContentHeight(maxLine, 0);
    }

    private void updateContentHeight(int maxLine, int addHeight) {
        // The height is the line count times the font height plus the spacing between lines; 5
        // lines at 40 px with 4 px extra give 200 + 16 = 216 px.
        this.contentView.setHeight((this.mFontHeight * maxLine) + (((int) this.contentView.getLineSpacingExtra()) * (maxLine - 1)) + addHeight);
    }

    public TextView getTextView() {
        return this.contentView;
    }

    public void setText(CharSequence content) {
        // Rebinds with the stored colour and size and the collapsed line count, so the new text
        // starts at its collapsed height; a null content throws on toString.
        bindTextView(this.textColor, this.textSize, this.defaultLine, content.toString());
    }

    /**
     * The change takes effect at the next bindTextView, because only its posted check reads this
     * flag.
     */
    public void hideExpandView(boolean isHide) {
        this.hideExpandView = isHide;
    }

    public boolean isExpandable() {
        return this.isExpandable;
    }

    /**
     * Nothing happens when the text does not overflow, because onClickAction returns early.
     */
    public void clickExpand() {
        if (!this.isExpand) {
            onClickAction();
        }
    }

    public void clickCollapse() {
        if (this.isExpand) {
            onClickAction();
        }
    }
}
