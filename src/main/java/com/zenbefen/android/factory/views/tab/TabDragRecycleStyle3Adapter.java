/*
 * Binds tab names into compact cells for a third drag-sortable tab style, in which a cell can show
 * an add icon instead of being reordered. isDrag picks the mode. When it is on, the first
 * columnLockNum cells use Variable.MAIN_COLOR with no delete icon, and the add icon is hidden;
 * when it is off, every cell is grey and shows the add icon. Title size steps down by name length
 * rather than by measuring, and a tap deletes instead of selecting while isShowDelete() is true.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleStyle3Adapter extends DragBaseRecyclerAdapter {
    private boolean isDrag;

    public TabDragRecycleStyle3Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle3Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item3;
        this.isDrag = isDrag;
    }

    /**
     * Unlike the two-argument constructor, this one skips the default layout and uses res
     * directly.
     */
    public TabDragRecycleStyle3Adapter(List<TagBean> items, int res, boolean isDrag) {
        super(items);
        this.res = res;
        this.isDrag = isDrag;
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
        // Only text color and delete visibility change here; no background is set in code.
        if (!isDrag || position >= columnLockNum) {
            holder.titleTv.setTextColor(0xff999999);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        } else {
            holder.titleTv.setTextColor(Variable.MAIN_COLOR);
            Util.setVisibility(holder.deleteImg, View.GONE);
        }

        if (isDrag) {
            Util.setVisibility(holder.addImg, View.GONE);
        } else {
            Util.setVisibility(holder.addImg, View.VISIBLE);
        }

        // Text sizes are in sp. One or two characters (or an empty name) get 15, exactly three get
        // 12, and longer names get 10, so a five-character name binds at 10.
        if(bean.getName().length()<=2){
            holder.titleTv.setTextSize(15);
        } else if(bean.getName().length()==3){
            holder.titleTv.setTextSize(12);
        } else {
            holder.titleTv.setTextSize(10);
        }
        holder.titleTv.setText(bean.getName());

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
                return false;
            }
        });

        // While isShowDelete() is true, a tap on the whole cell is reported as dragDelete, the
        // same call the delete icon makes. Otherwise the tap is a plain onClick with the bound
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if(isShowDelete()){
                        listener.dragDelete(position, bean);
                    }else {
                        listener.onClick(position);
                    }
                }
            }
        });

        // ACTION_DOWN hands the holder to the listener. Returning false lets the click and
        // long-click handling still run.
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
        // Reports a move as limited when either end is below columnLockNum. For example, with 3
        // locked, a move from 5 to 2 is true and a move from 5 to 4 is false.
        return fromPosition < columnLockNum || toPosition < columnLockNum;
    }

    @Override
    public void finishDrag() {
    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;
        public ImageView addImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The cell has the same quarter-screen width as the other styles but is Util.toDip(42)
            // tall. The params exist because inflation passed the parent.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = Variable.WIDTH / 4 - Util.toDip(15);
            layoutParams.height = Util.toDip(42);
            itemView.setLayoutParams(layoutParams);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
            addImg = itemView.findViewById(R.id.item_add);
        }
    }

}
