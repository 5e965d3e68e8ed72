/*
 * Tab pager that shows a caller-supplied list of fragments through a FragmentStatePagerAdapter and
 * passes page selections to an optional listener after the base class handles them. setViews
 * supplies the list and a FragmentManager: the first call creates the adapter, later calls only
 * notify it, and every notify rebuilds all pages.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

public class FragmentStatePagerView extends TabPagerView {
    /**
     * Read by the inner adapter on every getItem and getCount; the list is held by reference.
     */
    private List<Fragment> views;
    private OnPageSelectListener pageSelectListener;

    public FragmentStatePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentStatePagerView(Context context,
                                  int tagPagerLayoutId,
                                  Map<String, String> module_data,
                                  HogeActionBar actionBar) {
        super(context, tagPagerLayoutId, module_data, actionBar);
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The base class handles the selection first; the listener is optional.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    public void enableTabBar(boolean enable) {
        // Stores the flag in the inherited field, then re-applies tab visibility from it.
        isShowColumn = enable;
        setTabVisibility();
    }

    public void setViews(List<Fragment> views, FragmentManager fm) {
        this.views = views;
        // fm is used only when the adapter is first created; later calls ignore it and only notify
        // the existing adapter.
        if (viewPager.getAdapter() == null) {
            ViewStatePagerAdapter myAdapter = new ViewStatePagerAdapter(
                    fm);
            viewPager.setAdapter(myAdapter);
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class ViewStatePagerAdapter extends FragmentStatePagerAdapter {

        public ViewStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position must lie within the current list.
            return views.get(position);
        }

        @Override
        public int getCount() {
            // A null list shows no pages.
            return views == null ? 0 : views.size();
        }
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and
            // recreate all current pages, so a new list from setViews also appears at positions
            // that already held a fragment.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

    }
}
