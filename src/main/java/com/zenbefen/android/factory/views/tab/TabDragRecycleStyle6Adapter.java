/*
 * Binds TagBean items into 44dp RecyclerView rows that have a title, an optional round index
 * picture and delete and add icons. isDrag picks the mode. In drag mode, unlocked rows get a plain
 * background and can show a delete icon, and taps count as clicks. Otherwise rows can show an add
 * icon and the row itself ignores taps. Both icons call the listener's dragDelete, so the listener
 * has to tell them apart by context. moveLimit keeps drags out of the first columnLockNum
 * positions.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;
import com.zenbefen.android.factory.views.textview.CustomSizeTextView;

import java.util.List;

public class TabDragRecycleStyle6Adapter extends DragBaseRecyclerAdapter {

    /**
     * Picks the mode: true for the sortable list with delete icons, false for the list with add
     * icons.
     */
    private boolean isDrag;

    public TabDragRecycleStyle6Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle6Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item6;
        this.isDrag = isDrag;
    }

    /**
     * The layout has to contain item_text, item_del, item_ll, item_add and civ_index of the types
     * cast in TabViewHolder.
     */
    public TabDragRecycleStyle6Adapter(List<TagBean> items, int res, boolean isDrag) {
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
    public void bindView(DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        final TagBean bean = (TagBean) items.get(position);
        // Locked rows in drag mode and all rows in non-drag mode get the drawable background;
        // unlocked rows in drag mode get the solid colour #FFF4F8FF.
        if (isDrag && position < columnLockNum) {
            holder.item_ll.setBackground(ThemeUtil.getDrawable(R.drawable.tab4_sort_item_select_bg));
        } else if (isDrag) {
            holder.item_ll.setBackgroundColor(ColorUtil.getColor("#FFF4F8FF"));
        } else {
            holder.item_ll.setBackground(ThemeUtil.getDrawable(R.drawable.tab4_sort_item_select_bg));
        }
        holder.titleTv.setTextColor(0xFF142949);
        // The delete icon shows only for unlocked rows in drag mode while delete mode is on; with
        // columnLockNum 2, position 1 never shows it.
        Util.setVisibility(holder.deleteImg, isDrag && showDelete && position >= columnLockNum ? View.VISIBLE : View.GONE);
        // The add icon shows on every row in non-drag mode while delete mode is on, and never in
        // drag mode.
        Util.setVisibility(holder.addImg, !isDrag && showDelete ? View.VISIBLE : View.GONE);
        // A long name shares space with the picture. For example, a 5-character name with an index
        // picture gets size 12; the same name without a picture, or a 4-character name, gets 15.
        if (bean.getName().length() > 4 && !TextUtils.isEmpty(bean.getIndexpic())) {
            holder.titleTv.setTextSize(12);
        } else {
            holder.titleTv.setTextSize(15);
        }
        holder.titleTv.setText(bean.getName());
        // The picture view is hidden when there is no URL, so a recycled row does not keep the
        // previous bean's image.
        if (!TextUtils.isEmpty(bean.getIndexpic())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.civ_index);
            Util.setVisibility(holder.civ_index, View.VISIBLE);
        } else {
            Util.setVisibility(holder.civ_index, View.GONE);
        }
        // Adding goes through dragDelete with this position and bean, the same call the delete
        // icon makes.
        holder.addImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });
        // Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick();
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Row taps reach onClick only in drag mode and only while delete mode is off;
                    // otherwise the icons handle taps.
                    if (!isShowDelete()) {
                        if (isDrag) {
                            listener.onClick(position);
                        }
                    }
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) listener.onTouch(holder);
                }
                // Returning false lets the click and long-click listeners still get the touch
                // sequence.
                return false;
            }
        });
    }

    @Override
    public boolean moveLimit(int fromPosition, int toPosition) {
        // Returns true when either end falls inside the locked prefix; with columnLockNum 1,
        // moving 0 to 4 returns true.
        return fromPosition < columnLockNum || toPosition < columnLockNum;
    }

    @Override
    public void finishDrag() {

    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public CircleImageView civ_index;
        public CustomSizeTextView titleTv;
        public ImageView deleteImg;
        public ImageView addImg;
        public RelativeLayout item_ll;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The row height is forced to 44dp. This relies on inflation having given itemView
            // layout params from the parent.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = Util.dip2px(44);
            itemView.setLayoutParams(layoutParams);
            titleTv = (CustomSizeTextView) itemView.findViewById(R.id.item_text);
            deleteImg = (ImageView) itemView.findViewById(R.id.item_del);
            item_ll = (RelativeLayout) itemView.findViewById(R.id.item_ll);
            addImg = (ImageView) itemView.findViewById(R.id.item_add);
            civ_index = (CircleImageView) itemView.findViewById(R.id.civ_index);
        }
    }
}
