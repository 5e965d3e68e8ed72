/*
 * Turns a list of TagBean items into plain text rows for a RecyclerView whose items can be
 * dragged. bindView colours each title by whether it is locked, sends taps to the inherited
 * listener as either a delete or a click, and reports every touch-down with its holder. moveLimit
 * flags any move that starts or ends inside the first columnLockNum positions.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleStyle5Adapter extends DragBaseRecyclerAdapter {

    /**
     * In drag mode the first columnLockNum titles take the main colour; otherwise every title is
     * grey.
     */
    private boolean isDrag;

    public TabDragRecycleStyle5Adapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleStyle5Adapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item5;
        this.isDrag = isDrag;
    }

    /**
     * The supplied layout needs a TextView with id item_text, because TabViewHolder binds its
     * title from that id.
     */
    public TabDragRecycleStyle5Adapter(List<TagBean> items, int res, boolean isDrag) {
        super(items);
        this.res = res;
        this.isDrag = isDrag;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void bindView(DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        final TagBean bean = (TagBean) items.get(position);
        // Example with columnLockNum 2 in drag mode: positions 0 and 1 get Variable.MAIN_COLOR and
        // position 2 gets grey 0xFF999999.
        if (isDrag && position < columnLockNum) {
            holder.titleTv.setTextColor(Variable.MAIN_COLOR);
        } else {
            holder.titleTv.setTextColor(0xFF999999);
        }
        holder.titleTv.setText(bean.getName());
        // While delete mode is on, a tap asks to delete this bean; otherwise it is a plain click.
        // Both use the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (isShowDelete()) {
                        listener.dragDelete(position, bean);
                    } else {
                        listener.onClick(position);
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
                // Returning false leaves the touch unconsumed, so the click listener above still
                // gets the tap.
                return false;
            }
        });
    }

    @Override
    public boolean moveLimit(int fromPosition, int toPosition) {
        // Example with columnLockNum 2: moving 3 to 1 returns true, and moving 3 to 5 returns
        // false.
        return fromPosition < columnLockNum || toPosition < columnLockNum;
    }

    @Override
    public void finishDrag() {

    }

    class TabViewHolder extends DragBaseViewHolder {
        public TextView titleTv;
        public View itemView;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleTv = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}
