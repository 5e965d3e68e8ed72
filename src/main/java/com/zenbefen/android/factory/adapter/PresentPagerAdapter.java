/*
 * Pages a gift list into grids of eight per ViewPager page, each page a GridView whose cells come
 * from a PagerGridItemAdapter over that page's slice of the shared list. The outer adapter keeps
 * the selection as one absolute index, current. Each page holder maps a grid click back to that
 * index with position * 8 + i. Selection is also stored in the beans: a click first clears every
 * bean's flag through every live page holder, then flags the clicked one. reset clears both the
 * index and the flags.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.IListener.OnSendGiftListener;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.present.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物viewPager包裹的adapter
 */
public class PresentPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Shared by reference with every page holder, which reads its own slice of it.
     */
    private List<PresentBean> items;
    private List<PagerViewHolder> gridViews;
    private int current = -1;

    private OnSendGiftListener mOnSendGiftListener;

    public PresentPagerAdapter(Context context, List<PresentBean> items) {
        mContext = context;
        this.items = items;
        this.gridViews = new ArrayList<>();
    }

    /**
     * Returns null while nothing is selected (current is -1) or when current is past the end of
     * the list.
     */
    public PresentBean getSelectedItem() {
        PresentBean item = null;
        if (current >= 0 && current < items.size()) {
            item = items.get(current);
        }
        return item;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        // Eight gifts per page, rounded up: 17 items give ceil(2.125) = 3 pages, the last holding
        // one gift.
        return (int) Math.ceil(items.size() / 8.0);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their root view, which instantiateItem returns as the page object.
        return arg0 == (View) arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerViewHolder pagerHolder = new PagerViewHolder(mContext);
        pagerHolder.init(position);
        container.addView(pagerHolder.view_parent);
        // Holders are kept so a reset can clear every page still alive; destroyItem removes them
        // again.
        gridViews.add(pagerHolder);
        return pagerHolder.view_parent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Walks backwards so that removing an entry does not shift the indices still to be
        // checked.
        for (int i = gridViews.size() - 1; i >= 0; i--) {
            if (gridViews.get(i).view_parent == object) {
                gridViews.remove(i);
            }
        }
    }

    /**
     * Each live holder clears the flag on every bean in the list and refreshes its own grid, so
     * all pages still alive redraw unselected.
     */
    public void restLastSelected() {
        for (PagerViewHolder pagerHolder : gridViews) {
            pagerHolder.resetSelected();
        }
    }

    public void reset() {
        current = -1;
        restLastSelected();
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        this.mOnSendGiftListener = listener;
    }

    /**
     * Owns one page: its inflated grid, the page number it shows, and the click handling for that
     * grid.
     */
    private class PagerViewHolder implements AdapterView.OnItemClickListener {

        private Context mContext;
        private int position;
        private View view_parent;
        private GridView gv_gift;

        private PagerGridItemAdapter pagerGridItemAdapter;

        public PagerViewHolder(Context mContext) {
            this.mContext = mContext;
        }

        public void init(int position) {
            this.position = position;
            view_parent = LayoutInflater.from(mContext).inflate(R.layout.present_page_grid, null);
            gv_gift = (GridView) view_parent.findViewById(R.id.gv_gift);
            gv_gift.setOnItemClickListener(this);
            int index = position * 8;
            if (index < items.size()) {
                // Each page builds its own grid adapter whose cells are GiftViewHolders given the
                // send listener held at page creation; setting the listener later does not reach
                // pages already built.
                pagerGridItemAdapter = new PagerGridItemAdapter(mContext) {
                    @Override
                    public BaseItemHolder getViewHolder(Context context) {
                        GiftViewHolder holder = new GiftViewHolder(context);
                        holder.setmOnSendGiftListener(mOnSendGiftListener);
                        return holder;
                    }
                };
                // Only the last page runs to the end of the list: with 17 items, page 1 takes
                // subList(8, 16) and page 2 takes subList(16, 17).
                int toIndex = position < getCount() - 1 ? (position + 1) * 8 : items.size();
                pagerGridItemAdapter.initDatas(items.subList(index, toIndex));
                gv_gift.setAdapter(pagerGridItemAdapter);
            }
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Turns the cell index within this page into an index in the whole list; page 2, cell
            // 3 gives 19.
            int index = position * 8 + i;
            if (index > items.size() - 1) {
                return;
            }
            current = index;
            // Clears the old selection on all pages before marking the new one, so only one bean
            // stays flagged.
            restLastSelected();
            view.setSelected(true);
            items.get(current).setSelected(true);
            notifyDataSetChanged();
        }

        private void resetSelected() {
            if (items != null && items.size() > 0) {
                for (PresentBean bean : items) {
                    bean.setSelected(false);
                }
                if (pagerGridItemAdapter != null) {
                    pagerGridItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
