/*
 * A row view that shows a label and, in read-only mode, a rounded percentage plus a bar whose
 * width is that share of the row. setState is the single entry point: it records the mode flags,
 * sets the text, and either reveals the percent, border and bar in checked or unchecked colors, or
 * hides them. The bar width is set in a posted task because the row's width is only known once it
 * has been laid out.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.hz24.R;

import java.math.BigDecimal;

public class VsProgressBarView extends FrameLayout {

    /**
     * Static, so all instances share these two flags; each setState call overwrites them with its
     * own arguments.
     */
    public static boolean STATE_ONLY_READ;

    public static boolean STATE_CHECKED;


    private TextView tvContent;
    private TextView tvPercent;
    private View progressBarView;
    private ImageView ivSelect;
    private ImageView borderView;
    private RelativeLayout parent;


    public VsProgressBarView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VsProgressBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public VsProgressBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public VsProgressBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vs_progress_bar, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        progressBarView = findViewById(R.id.barView);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        borderView = (ImageView) findViewById(R.id.border_view);
        parent = (RelativeLayout) findViewById(R.id.parent);
    }

    public void setState(boolean isOnlyRead,boolean isChecked, String content, final double percent) {
        STATE_ONLY_READ=isOnlyRead;
        STATE_CHECKED=isChecked;
        tvContent.setText(content);
        if (isOnlyRead) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            // In read-only mode the label wraps its text; the other branch does not reset this
            // width.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvContent.setLayoutParams(layoutParams);
            // Scales the fraction to a whole percent with half-up rounding, e.g. 0.125 gives 12.5
            // and shows "13%".
            BigDecimal d = new BigDecimal(percent * 100);
            tvPercent.setText(d.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "%");
            tvPercent.setVisibility(View.VISIBLE);
            borderView.setVisibility(View.VISIBLE);
            progressBarView.setVisibility(View.VISIBLE);
            parent.setBackgroundResource(R.drawable.vs_bg_select);
            // Checked rows show the select icon and use one color set for bar and text; unchecked
            // rows hide the icon and use the other set.
            if (isChecked) {
                ivSelect.setVisibility(View.VISIBLE);
                borderView.setImageResource(R.drawable.vs_border_select);
                progressBarView.setBackgroundColor(Color.parseColor("#ffdcd2"));
                tvContent.setTextColor(Color.parseColor("#ff4f1e"));
                tvPercent.setTextColor(Color.parseColor("#ff4f1e"));
            } else {
                ivSelect.setVisibility(View.GONE);
                borderView.setImageResource(R.drawable.vs_border_default);
                progressBarView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                tvContent.setTextColor(Color.parseColor("#999999"));
                tvPercent.setTextColor(Color.parseColor("#999999"));
            }
            // Posting runs this after the current message, by which time the row has normally been
            // laid out and getWidth reflects its size; e.g. a 250 px row at 0.25 gives 62.5,
            // rounded half-up to a 63 px bar.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    int parentWidth = parent.getWidth();
                    BigDecimal d = new BigDecimal(parentWidth * percent);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBarView.getLayoutParams();
                    layoutParams.width = d.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    progressBarView.setLayoutParams(layoutParams);
                }
            });

        } else {
            // Outside read-only mode the select icon, text colors and bar width keep whatever an
            // earlier call set.
            tvPercent.setVisibility(View.GONE);
            borderView.setVisibility(View.GONE);
            progressBarView.setVisibility(View.GONE);
            parent.setBackgroundResource(R.drawable.vs_bg_default);
        }
    }
}
