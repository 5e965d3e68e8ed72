/*
 * Binds tab names into a fourth drag-sortable cell style, whose background sits on an inner
 * item_ll layout rather than on the title. As in the third style, isDrag chooses between two
 * modes. Reorder mode locks the first columnLockNum cells in Variable.MAIN_COLOR with no
 * background and hides the add icon; add mode makes every cell grey with the themed background and
 * the add icon. Titles are sized by name length, and taps become deletes while isShowDelete() is
 * true.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleStyle4Adapter extends DragBaseRecyclerAdapter {
    private boolean isDrag;

    public TabDragRecycleStyle4Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle4Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item4;
        this.isDrag = isDrag;
    }

    /**
     * Sets res directly, without the default layout that the two-argument constructor assigns.
     */
    public TabDragRecycleStyle4Adapter(List<TagBean> items, int res, boolean isDrag) {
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
        if (!isDrag || position >= columnLockNum) {
            holder.titleTv.setTextColor(0xff999999);
            // Unlocked cells get the themed drawable on item_ll, while locked ones clear it to
            // null. This keeps a recycled holder from carrying over the previous background.
            holder.item_ll.setBackground(ThemeUtil.getDrawable(R.drawable.tab4_sort_item_select_bg));
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        } else {
            holder.titleTv.setTextColor(Variable.MAIN_COLOR);
            holder.item_ll.setBackground(null);
            Util.setVisibility(holder.deleteImg, View.GONE);
        }

        // The add icon shows only when isDrag is off.
        if (isDrag) {
            Util.setVisibility(holder.addImg, View.GONE);
        } else {
            Util.setVisibility(holder.addImg, View.VISIBLE);
        }
        // Sizes are in sp. Names of up to two characters get 15, three get 12, and four or more
        // get 10; for example, a four-character name binds at 10.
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

        // In delete mode (isShowDelete() true), a tap anywhere on the cell calls dragDelete just
        // as the icon does. Otherwise onClick gets the bound position.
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

        // Only ACTION_DOWN is forwarded, together with the holder. Returning false keeps the event
        // flowing to click and long-click handling.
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
        // True when fromPosition or toPosition is below columnLockNum. For example, with 2 locked,
        // a move from 0 to 5 is true and a move from 3 to 6 is false.
        return fromPosition < columnLockNum || toPosition < columnLockNum;
    }

    @Override
    public void finishDrag() {
    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;
        public LinearLayout item_ll;
        public ImageView addImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Narrower and taller than the other styles: a quarter of Variable.WIDTH minus
            // Util.toDip(20) wide and Util.toDip(56) tall. The size is set on params that exist
            // because inflation passed the parent.
            layoutParams.width = Variable.WIDTH / 4 - Util.toDip(20);
            layoutParams.height = Util.toDip(56);
            itemView.setLayoutParams(layoutParams);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
            item_ll = itemView.findViewById(R.id.item_ll);
            addImg = itemView.findViewById(R.id.item_add);
        }
    }

}
