/*
 * Builds one pull-to-refresh list page per tag and hands the pages to the tab pager base class.
 * Each page gets the shared load listener, its own adapter and, if enabled, a header with the
 * tag's brief. Callers set the tag list, load listener and start index before calling show. After
 * that, onPageSelected records the index and starts a refresh on any page that has nothing loaded
 * yet.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.ContributeStyle15Adapter;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Contribute15DataPagerView extends SimplePagerViewOfTabLayout {

    private String sign;
    private RecyclerDataLoadListener dataLoadListener;
    private int index;
    private Map<String, String> api_data;
    private int openColumn;
    private boolean isShowColumnBrief;

    public Contribute15DataPagerView(Context mContext, String sign, Map<String, String> module_data,
                                     Map<String, String> api_data, HogeActionBar mActionBar) {
        super(mContext, module_data, mActionBar);
        this.sign = sign;
        this.module_data = module_data;
        this.api_data = api_data;
        // Both flags come from module config; they fall back to 0 and "0" when the key is absent.
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        isShowColumnBrief = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isShowColumnBrief, "0"));
        setModuleData(module_data);
        mViewPager.setBackgroundColor(Color.WHITE);
    }


    public void show() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        // One tag forces openColumn to 0, so a single page never shows the tab bar.
        if (tagBeanList.size() == 1) {
            openColumn = 0;
        }
        List<View> mList = new ArrayList<>();
        // With no tags, show returns before building pages or calling setViewPagerAdapter.
        if (tagBeanList.size() == 0) {
            return;
        }

        for (int i = 0; i < tagBeanList.size(); i++) {
            RecyclerViewLayout mRecyclerViewLayout = new RecyclerViewLayout(mContext);
            mRecyclerViewLayout.setPullLoadEnable(false);
            mRecyclerViewLayout.setListLoadCall(dataLoadListener);
            mRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#FFFFFF"));
            mRecyclerViewLayout.setLayoutManager(new LinearLayoutManager(mContext));
            TagBean tagBean = tagBeanList.get(i);
            String brief = tagBean.getBrief();
            if (isShowColumnBrief && !TextUtils.isEmpty(brief)) {
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.contribute15_list_brief_header, null);
                TextView textView = headerView.findViewById(R.id.header_content);
                // The name is wrapped in hash marks and only that part takes the main color. For
                // example, "News" becomes "#News#", spans 0 to 6 are colored, and the brief
                // follows after a space.
                String title = "#" + tagBean.getName() + "#";
                SpannableStringBuilder spannable = new SpannableStringBuilder(title + " " + brief);
                spannable.setSpan(new ForegroundColorSpan(Variable.MAIN_COLOR), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spannable);
                mRecyclerViewLayout.setHeaderView(headerView);
            }
            // Every page gets its own adapter instance, so pages keep separate data.
            mRecyclerViewLayout.setAdapter(new ContributeStyle15Adapter(mContext, sign, module_data, api_data));
            mList.add(mRecyclerViewLayout);
        }


        setViewPagerAdapter(mList, tagBeanList, true);
        if (openColumn == 1) {
            enableTabBar(true);
        } else {
            enableTabBar(false);
        }

        // Selecting index 0 leaves the pager where it already is, so onPageSelected is called
        // directly to load the first page.
        setCurrentIndex(index);
        if (index == 0) {
            onPageSelected(index);
        }
    }


    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.dataLoadListener = listLoadCall;
    }

    public void setTabList(ArrayList<TagBean> mTagList) {
        this.tagBeanList = mTagList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.index = position;
        RecyclerViewLayout mRecyclerViewLayout = getCurrentList();
        // A page is refreshed when it has no adapter or its adapter is empty, so switching back to
        // a loaded page does not reload it.
        if (mRecyclerViewLayout == null || mRecyclerViewLayout.getAdapter() == null || mRecyclerViewLayout.getAdapter().isEmpty()) {
            ((RecyclerViewLayout) views.get(position)).startRefresh();
        }
    }

    public int getIndex() {
        return index;
    }

    public TagBean getCurrentTag() {
        // Index must be within the tag list; it follows the last page selected or the value passed
        // to setIndex.
        return tagBeanList.get(index);
    }

    public RecyclerViewLayout getCurrentList() {
        return (RecyclerViewLayout) views.get(index);
    }

    @Override
    public void enableTabBar(boolean enabled) {
        if (enabled) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            // Top padding is the bar height minus its bottom padding, so the pages start just
            // below the visible part of the bar.
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight() -
                    mCompColumnBarBase.getColumnBottomPadding(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

}
