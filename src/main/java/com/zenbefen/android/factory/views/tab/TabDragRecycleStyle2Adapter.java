/*
 * Binds tab names into fixed-size cells for a second drag-sortable tab style on
 * DragBaseRecyclerAdapter, with no text refitting. With isDrag on, the first columnLockNum cells
 * take the scheme color on a transparent background and hide the delete icon. moveLimit reports
 * any move that touches those cells. Delete, click, long-click and touch-down events all go to the
 * shared listener, which receives the position captured at bind time.
 */
package com.zenbefen.android.factory.views.tab;

import android.graphics.Color;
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

public class TabDragRecycleStyle2Adapter extends DragBaseRecyclerAdapter {
    private boolean isDrag;
    private int checkedColor;

    public TabDragRecycleStyle2Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle2Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_style2_item;
        this.isDrag = isDrag;
        // Unlike TabDragRecycleAdapter, this style uses a white scheme color as is.
        checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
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
        // Both branches reset color, background and delete visibility on every bind, because
        // recycled holders keep whatever the last position set.
        if (!isDrag || position >= columnLockNum) {
            holder.titleTv.setTextColor(0xff333333);
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        } else {
            holder.titleTv.setTextColor(checkedColor);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg, View.GONE);
        }

        holder.titleTv.setText(bean.getName());

        // The listener receives the position and bean captured when this cell was bound.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onLongClick();
                }
                // Returning false leaves the long press unconsumed, so the view's own handling
                // continues.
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

        // Only ACTION_DOWN reaches the listener, together with the holder. Returning false lets
        // the view still process the gesture as a click or long press.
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

    @Override
    public boolean moveLimit(final int fromPosition, final int toPosition) {
        // True when either end is among the first columnLockNum positions. For example,
        // columnLockNum = 1 gives true for a move from 0 to 3 and false for a move from 2 to 3.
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
            // Relies on the params the parent generated at inflation. The cell becomes a quarter
            // of Variable.WIDTH minus Util.toDip(15) wide and Util.toDip(50) tall.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = Variable.WIDTH / 4 - Util.toDip(15);
            layoutParams.height = Util.toDip(50);
            itemView.setLayoutParams(layoutParams);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
        }
    }

}
