/*
 * Pages recharge plans for a ViewPager at eight per page, each page a GridView bound to the single
 * PagerGridItemAdapter passed in by the caller. Selection is kept as an absolute index, current,
 * built from the page number and cell index, and mirrored into each bean's selected flag.
 * resetDatas swaps the list and asks the pager to refresh; reset clears the index and every flag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.present.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值adapter
 */
public class RechargePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<PresentPlanBean> items;
    private List<PagerViewHolder> gridViews;
    private int current = -1;
    /**
     * One adapter instance serves all pages; each page's init feeds it new data through initDatas.
     */
    private PagerGridItemAdapter mGiftItemAdapter;

    public RechargePagerAdapter(Context context, List<PresentPlanBean> items, PagerGridItemAdapter itemAdapter) {
        mContext = context;
        this.items = items;
        mGiftItemAdapter = itemAdapter;
        gridViews = new ArrayList<>();
    }

    /**
     * The list is replaced by reference and current is kept; call reset to drop the old selection.
     */
    public void resetDatas(List<PresentPlanBean> billBeans) {
        this.items = billBeans;
        notifyDataSetChanged();
    }

    /**
     * Null while current is -1 or past the end of the list.
     */
    public PresentPlanBean getSelectedItem() {
        PresentPlanBean item = null;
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
        // Eight plans per page, rounded up: 9 plans give ceil(1.125) = 2 pages.
        return (int) Math.ceil(items.size() / 8.0);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerViewHolder pagerHolder = new PagerViewHolder(mContext);
        pagerHolder.init(position);
        container.addView(pagerHolder.view_parent);
        // Kept so restLastSelected can reach each page holder created.
        gridViews.add(pagerHolder);
        return pagerHolder.view_parent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void restLastSelected() {
        for (PagerViewHolder pagerHolder : gridViews) {
            pagerHolder.resetSelected();
        }
    }

    public void reset() {
        current = -1;
        restLastSelected();
    }

    private class PagerViewHolder implements AdapterView.OnItemClickListener {

        private Context mContext;
        private int position;
        private View view_parent;
        private GridView gv_recharge;

        public PagerViewHolder(Context mContext) {
            this.mContext = mContext;
        }

        public void init(int position) {
            this.position = position;
            view_parent = LayoutInflater.from(mContext).inflate(R.layout.recharge_page_grid, null);
            gv_recharge = (GridView) view_parent.findViewById(R.id.gv_recharge);
            gv_recharge.setOnItemClickListener(this);
            int index = position * 8;
            if (index < items.size()) {
                // The slice runs from this page's first plan to the end of the list: page 1 of 20
                // plans gets subList(8, 20).
                mGiftItemAdapter.initDatas(items.subList(index, items.size()));
                gv_recharge.setAdapter(mGiftItemAdapter);
            }
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Page 1, cell 2 maps to plan 10; a cell past the end of the list is ignored.
            int index = position * 8 + i;
            if (index > items.size() - 1) {
                return;
            }
            current = index;
            // Clears every bean's flag before setting the clicked one, leaving one plan selected.
            resetSelected();
            view.setSelected(true);
            items.get(current).setSelected(true);
            notifyDataSetChanged();
        }

        private void resetSelected() {
            if (items != null && items.size() > 0) {
                for (PresentPlanBean bean : items) {
                    bean.setSelected(false);
                }
                // Redraws the shared grid adapter so its cells show the cleared flags.
                if (mGiftItemAdapter != null) {
                    mGiftItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
