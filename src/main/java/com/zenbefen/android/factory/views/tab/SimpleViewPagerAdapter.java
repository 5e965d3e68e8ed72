/*
 * Serves a list of Views to a ViewPager, each page identified by its View object. An optional
 * InstantiateItemListener supplies views for slots that are not yet filled. updateViews swaps both
 * lists and refreshes, and POSITION_NONE makes every page be rebuilt from the new lists.
 */
package com.zenbefen.android.factory.views.tab;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

public class SimpleViewPagerAdapter extends PagerAdapter {
    protected List<View> views;
    protected List<TagBean> tagBeanList;
    
    public SimpleViewPagerAdapter(List<View> views, List<TagBean> tagBeanList) {
        this.views = views;
        this.tagBeanList = tagBeanList;
    }

    public void updateViews(List<View> views, List<TagBean> tagBeanList) {
        this.views = views;
        this.tagBeanList = tagBeanList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    SparseArray<View> list = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view =   views.get(position);
        // A slot holding null or an untagged view is filled from the listener, and the result is
        // stored back. A stored view that carries a tag is reused on later calls without asking
        // the listener.
        if (listener != null && (view ==null || view.getTag()==null)){
             view = listener.inflateView(position);
            if (view != null) views.set(position, view);
        }
        // Only detached views are added, since adding a view that already has a parent would
        // throw.
        if (view.getParent() == null) {
            ((ViewPager) container).addView(view, 0);
        }


        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tagBeanList.get(position).getName();
    }

    private InstantiateItemListener listener;

    public void setInstantiateItemListener(InstantiateItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as removed on notifyDataSetChanged and instantiated again from the
        // current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Supplies the view for a position; a null result leaves the slot as it was.
     */
    public static interface InstantiateItemListener {

        View inflateView(int position);
    }
    
    
   
}
