/*
 * Builds a vertical bar made of a one-pixel grey divider above an inflated comment row, and
 * forwards taps on the row to a callback. All three constructors funnel into init, which adds the
 * divider first and then the row, so the divider always sits on top. A tap on the create area
 * calls onCommentAction and a tap on the list area calls goCommentList. Both taps are dropped
 * while no listener is registered. setCommentNum toggles the count label between shown and
 * removed.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.util.Util;

public class VodCommentlBottomLayout extends LinearLayout {
    private Context context;
    private View line;
    private View view;
    private RelativeLayout comment_create_layout;
    private FrameLayout comment_list_layout;
    private TextView comment_num;
    private VodBottomLayoutListener listener;
    private TextView comment_style1_text;

    public VodCommentlBottomLayout(Context context) {
        super(context);
        init(context);
    }

    public VodCommentlBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VodCommentlBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs once per instance. It also keeps the context passed in, not the one stored by the
     * superclass.
     */
    private void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);

        line = new View(context);
        line.setBackgroundColor(0xffd9d9d9);
        // The height here is in raw pixels, so the divider is exactly one pixel thick on every
        // screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(layoutParams);
        addView(line);

        // Inflating with a null root means the layout's own root layout_* attributes are ignored.
        // The full-width params with a height of Util.toDip(50) are therefore set by hand on the
        // next lines.
        view = LayoutInflater.from(context).inflate(R.layout.vod10_column_detail_bottom_style1, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(50));
        view.setLayoutParams(params);
        // These casts fail with ClassCastException if the layout's views change type. A missing id
        // gives null, which makes setListener throw.
        comment_create_layout = (RelativeLayout) view.findViewById(R.id.comment_create_layout);
        comment_list_layout = (FrameLayout) view.findViewById(R.id.comment_list_layout);
        comment_num = (TextView) view.findViewById(R.id.comment_num);
        comment_style1_text = view.findViewById(R.id.comment_style1_text);
        setBackgroundColor(Color.TRANSPARENT);
        addView(view);

        // This must run after the lookups above, because it attaches handlers to those fields.
        setListener();
    }

    private void setListener() {
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The listener is read when the tap happens, not when the handler is attached. A
                // listener set at any time after construction is therefore picked up.
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });

        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null silences both taps.
     */
    public void setCallBackListener(VodBottomLayoutListener listener) {
        this.listener = listener;
    }

    public interface VodBottomLayoutListener {
        void onCommentAction();

        void goCommentList();
    }

    /**
     * A null or empty string hides the label with GONE, which also frees its space. Any other
     * text, including "0", is shown verbatim.
     */
    public void setCommentNum(String num) {
        if (!TextUtils.isEmpty(num)) {
            Util.setVisibility(comment_num, VISIBLE);
            comment_num.setText(num);
        } else {
            Util.setVisibility(comment_num, GONE);
        }

    }
}
