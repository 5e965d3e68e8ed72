/*
 * Tab pager that shows a caller-supplied list of fragments through a FragmentPagerAdapter and
 * passes page selections to an optional listener after the base class handles them. setViews
 * supplies the list and a FragmentManager: the first call creates the adapter, later calls only
 * notify it.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

@Deprecated
public class FragmentPagerView extends TabPagerView {
    /**
     * Read by the inner adapter on every getItem and getCount; the list is held by reference.
     */
    private List<Fragment> views;
    private OnPageSelectListener pageSelectListener;

    public FragmentPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentPagerView(Context context,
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
        // fm is used only when the adapter is first created; later calls ignore it.
        // FragmentPagerAdapter's default getItemPosition keeps fragments it has already created at
        // their positions.
        if (viewPager.getAdapter() == null) {
            ViewPagerAdapter myAdapter = new ViewPagerAdapter(
                    fm);
            viewPager.setAdapter(myAdapter);
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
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


    }
}
