/*
 * Connects the search screen's view fields to the widgets of its inflated layout, and later
 * detaches them. bind looks up each of eleven ids in source through the finder, casts the view to
 * the field's type and stores it on the target. unbind clears the same eleven fields. bind must
 * run after the layout has been set, because every lookup is required to succeed.
 */
package com.zenbefen.android.hz24.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.FlowGroupView;

public class HomeSearchActivity$$ViewBinder<T extends HomeSearchActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup is required: the finder rejects a missing id or a view of another type, and the
     * quoted field description names the field in that error. R.id.search_viewpager is the only id
     * whose name differs from its field, viewPager.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.backArrowIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_arrow_iv, "field 'backArrowIv'"), R.id.back_arrow_iv, "field 'backArrowIv'");
        target.searchTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_tv, "field 'searchTv'"), R.id.search_tv, "field 'searchTv'");
        target.commentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'"), R.id.comment_layout, "field 'commentLayout'");
        target.listView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
        target.etContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
        target.ivClearHistory = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clear_history, "field 'ivClearHistory'"), R.id.iv_clear_history, "field 'ivClearHistory'");
        target.flowViewGroup = (FlowGroupView) finder.castView((View) finder.findRequiredView(source, R.id.flow_view_group, "field 'flowViewGroup'"), R.id.flow_view_group, "field 'flowViewGroup'");
        target.searchHistoryView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_history_view, "field 'searchHistoryView'"), R.id.search_history_view, "field 'searchHistoryView'");
        target.rvHot = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_hot, "field 'rvHot'"), R.id.rv_hot, "field 'rvHot'");
        target.tabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.search_viewpager, "field 'viewPager'"), R.id.search_viewpager, "field 'viewPager'");
    }

    /**
     * Sets every field that bind filled back to null, so the target no longer holds the views.
     * Afterwards getSearchKey on the activity returns its stored keyword, because etContent is
     * null.
     */
    public void unbind(T target) {
        target.backArrowIv = null;
        target.searchTv = null;
        target.commentLayout = null;
        target.listView = null;
        target.etContent = null;
        target.ivClearHistory = null;
        target.flowViewGroup = null;
        target.searchHistoryView = null;
        target.rvHot = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
