/*
 * Binds tab names into fixed-size RecyclerView cells for a drag-sortable tab editor built on
 * DragBaseRecyclerAdapter. When isDrag is on, the first columnLockNum cells are drawn as locked:
 * theme color, transparent background and no delete icon. moveLimit reports any move that touches
 * those cells. Each bind shrinks the title text until it fits a quarter-screen width, and wires
 * delete, click, long-click and touch-down events to the shared listener, passing the position
 * captured at bind time.
 */
package com.zenbefen.android.factory.views.tab;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleAdapter extends DragBaseRecyclerAdapter {
    private boolean isDrag;
    private int maincolor;

    public TabDragRecycleAdapter(List<TagBean> items) {
        // Defaults to drag mode, so the first columnLockNum cells get the locked style.
        this(items, true);
    }

    public TabDragRecycleAdapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item;
        this.isDrag = isDrag;
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        // If the configured scheme color is white, red replaces it, so locked titles are never
        // drawn in white.
        if (maincolor == Color.WHITE) {
            maincolor = Color.RED;
        }
    }

    /**
     * This constructor takes a custom item layout and picks the locked-cell color the same way.
     */
    public TabDragRecycleAdapter(List<TagBean> items, int res, boolean isDrag) {
        // Running the two-argument constructor first sets the default layout and the locked color;
        // the custom res then overwrites the layout.
        this(items, isDrag);
        this.res = res;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void bindView(final DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        final TagBean bean = (TagBean) items.get(position);
        holder.titleTv.setSingleLine();
        holder.titleTv.setEllipsize(TextUtils.TruncateAt.END);
        // Example with columnLockNum = 2 and isDrag on: positions 0 and 1 get the locked style,
        // while position 2 onward gets grey text, the item background and the optional delete
        // icon. With isDrag off, every cell takes the unlocked style.
        if (!isDrag || position >= columnLockNum) {
            holder.titleTv.setTextColor(0xff999999);
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        } else {
            holder.titleTv.setTextColor(maincolor);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg, View.GONE);
        }

        holder.titleTv.setText(bean.getName());
        // The target width is a quarter of Variable.WIDTH minus Util.toDip(25), and fitting starts
        // from a text size of 39 pixels.
        refitText(holder.titleTv,bean.getName(), Variable.WIDTH / 4 - Util.toDip(25), 39);

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });

        // Returning false leaves the long press unconsumed, so the view's own handling continues
        // after the listener runs.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onLongClick();
                }
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        // Only ACTION_DOWN is forwarded, handing the holder to the listener. Returning false lets
        // the same gesture still reach the click and long-click listeners.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouch(holder);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 重新计算字体
     */
    private void refitText(TextView textView, String text, int textWidth, float defalutTextSize) {
        // Sizes are in pixels. A paint copy measures the text at defalutTextSize, and
        // Util.toDip(6) is taken off the width. The size then drops by one until the measured
        // width fits, and the result is applied with COMPLEX_UNIT_PX. A width or size of zero or
        // less leaves the text size untouched.
        if (textWidth > 0 && defalutTextSize>0) {
            Paint tvPaint = new Paint();
            tvPaint.set(textView.getPaint());
            float size = defalutTextSize;
            tvPaint.setTextSize(size);
            textWidth -= Util.toDip(6);
            float[] wc=new float[text.length()];
            Rect rect = new Rect();
            // The first width comes from the text's pixel bounds; each later width comes from
            // measureText after the size is reduced.
            tvPaint.getTextBounds(text, 0, text.length(), rect);
            int textLen=rect.width();
            while (textLen>textWidth){
                size--;
                tvPaint.setTextSize(size);
                textLen=(int)tvPaint.measureText(text);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    @Override
    public boolean moveLimit(final int fromPosition, final int toPosition) {
        // True when either end lies among the first columnLockNum positions. For example, with
        // columnLockNum = 2 a move from 4 to 1 returns true and a move from 4 to 3 returns false.
        return fromPosition < columnLockNum || toPosition < columnLockNum;
    }

    @Override
    public void finishDrag() {
    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Size is forced onto the params the parent supplied at inflation, which is why
            // getLayoutParams is not null here. The cell becomes a quarter of Variable.WIDTH minus
            // Util.toDip(15) wide and Util.toDip(50) tall.
            layoutParams.width = Variable.WIDTH / 4 - Util.toDip(15);
            layoutParams.height = Util.toDip(50);
            itemView.setLayoutParams(layoutParams);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
        }
    }

}
