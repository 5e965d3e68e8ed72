/*
 * Combines a ViewPager with a column bar built by CompUtil in one RelativeLayout and keeps the two
 * in step. Construction inflates the pager layout and adds it, then adds the bar above it. After
 * layout it pads the sort container so the container starts below the bar, and below the action
 * bar too when that overlays the content. Callers then pass tags and an adapter, and
 * setViewPagerAdapter binds the bar to the pager. This view listens to its own pager, forwards
 * scroll, selection and state events to the bar's tab layout, and switches the bar's edge fade
 * views by comparing the page with the tag count.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 用了标签控件的新的tabpagerview
 */
public abstract class TabPagerViewOfTabLayout extends RelativeLayout  implements ViewPager.OnPageChangeListener{
    protected Context mContext;
    protected PagerAdapter mPagerAdapter;
    protected MyViewPager mViewPager;
    protected Map<String,String> module_data;
    /**
     * Built in initView from module_data; nearly every public method delegates to it, so it exists
     * from construction onward.
     */
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected ImageView mList_container_bg;
    /**
     * Option panel created by selected on its first call with needSelected true; the panel is
     * added to and removed from the bar's parent, but the field keeps the reference.
     */
    private View view;
    protected BaseActionBar actionBar;
    protected List<TagBean> tagBeanList;
    /**
     * Size from the last non-null list given to setTagBeans; a null list leaves the previous value
     * in place. onPageSelected uses it to find the last page.
     */
    private int tagCount;//标签个数
    protected RelativeLayout mTabSortContainerLayout;

    /**
     * Replaces the stored map and hands it to the bar, which was first built from the map given at
     * construction.
     */
    public void setModuleData(Map<String,String> module_data){
        this.module_data = module_data;
        mCompColumnBarBase.setModuleData(module_data);
    }

    public TabPagerViewOfTabLayout(Context context , Map<String,String> module_data){
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        initView();
    }

    /**
     * actionBar is assigned before initView, so the posted padding step can read it when it runs.
     */
    public TabPagerViewOfTabLayout(Context context , Map<String,String> module_data, BaseActionBar actionBar){
        super(context);
        this.actionBar = actionBar;
        this.mContext = context;
        this.module_data = module_data;
        initView();
    }
    /**
     * Adds a count button at the bar's end, vertically centred with a 15dp inset; each call
     * inflates and adds one more button.
     */
    public void addSelectCount(View.OnClickListener listener) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.layout_gold_mail_style2_select_count,null);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin= ScreenUtil.dp2px(mContext,15);
        mCompColumnBarBase.addView(view,params);
        view.setOnClickListener(listener);
    }

    /**
     * module_data is not set by this constructor, so initView builds the bar from a null map.
     */
    public TabPagerViewOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_pager_view, null);

        mList_container_bg = view.findViewById(R.id.list_container_bg);
        mViewPager = view.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);

        mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(mContext, module_data);

        mTabSortContainerLayout = view.findViewById(R.id.tab_sort_layout);

        // Posted so it runs after the current layout pass, when the bar's height has been
        // measured.
        mCompColumnBarBase.post(new Runnable() {
            @Override
            public void run() {
                if (actionBar != null && actionBar.isBelowActionBar()){

                    // The content already starts below the action bar, so only the bar height is
                    // reserved.
                    mTabSortContainerLayout.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
                }else {
                    // Reserves the action bar height when it is visible, plus the bar height. For
                    // example, 56 + 44 = 100 px of top padding; with no action bar only the bar
                    // height is used.
                    mTabSortContainerLayout.setPadding(0, (actionBar != null && actionBar.getVisibility() == View.VISIBLE ? actionBar.getActionBarHeight() : 0) + mCompColumnBarBase.getColumnBarHeight(), 0, 0);
                }
            }
        });

        // The pager layout is added first and the bar second, so the bar draws on top of the
        // pager.
        addView(view);
        addView(mCompColumnBarBase);
    }

    /**
     * 设置ViewPager的adapter，出现IllegalStateException时只记录日志
     *
     * @param mPagerAdapter pagerAdapter
     */
    public void setViewPagerAdapter(PagerAdapter mPagerAdapter) {
        try{
            this.mPagerAdapter = mPagerAdapter;
            mViewPager.setAdapter(mPagerAdapter);
            // Binds the bar after the pager has its new adapter. An IllegalStateException from
            // either step is only logged, and by then mPagerAdapter has already been replaced.
            mCompColumnBarBase.setCompBar(mViewPager, this);
        }catch (IllegalStateException e){
            LogUtil.e(e.getMessage());
        }
    }


    /**
     * Rebinds the bar to the pager without changing the adapter.
     */
    public void setCompColumnBarData(){
        mCompColumnBarBase.setCompBar(mViewPager, this);
    }

    /**
     * True shows the column bar, false hides it.
     */
    public void enableTabBar(boolean show) {
        if (show) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
        }
    }

    public void updateViewPagerAdapter(boolean justAddData) {
        // justAddData is passed through unchanged; how it is used is up to the bar.
        mCompColumnBarBase.updateViewPager(justAddData);
    }

    public void setTagBeans(List<TagBean> tagBeanList){
        this.tagBeanList = tagBeanList;
        if (tagBeanList != null) {
            tagCount = tagBeanList.size();
        }
        // The list reaches the bar even when it is null.
        mCompColumnBarBase.setTagBeanList(tagBeanList);
    }

    public void setCurrentIndex(int id) {
        // setCurrentItem reports onPageSelected only when the item changes, so index 0 sets the
        // fade state explicitly below.
        mViewPager.setCurrentItem(id, false);
        //第一项时更新渐变View
        if(id==0){
            mCompColumnBarBase.setFadeView(false,true);
        }
    }

    /**
     * 根据mViewPager返回当前index值
     * @return positon
     */
    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards the raw scroll progress so the tab indicator follows the finger.
        mCompColumnBarBase.getTabLayout().onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.getTabLayout().onPageSelected(position);
        // Keeps the bar's checked state on the selected page.
        mCompColumnBarBase.SelectChecked(position);
        //根据位置处理渐变View
        if(position==0){
            // First page gives fade (false, true) and the last page by tagCount gives (true,
            // false); for example, with 5 tags, position 4 is last. Any other page gives (true,
            // true). Position 0 always takes the first branch, even when there is only one tag.
            mCompColumnBarBase.setFadeView(false,true);
        }else if(position == tagCount-1 ){
            mCompColumnBarBase.setFadeView(true,false);
        }else{
            mCompColumnBarBase.setFadeView(true,true);
        }
    }

    public void initColumnSort() {
        // Hands the padded sort container to the bar, which fills it.
        mCompColumnBarBase.initColumnSortLayout(mTabSortContainerLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
    }

    public void resetPagerAdapter() {
        // Only clears the field; the pager keeps the adapter it already has.
        mPagerAdapter = null;
    }


    /**
     * With needSelected true and no panel yet, this inflates the option panel and wires the five
     * count options and the outside area to listener. It then highlights the select label and icon
     * inside the given view and adds the panel below the bar. Any other call greys that label and
     * icon and removes the panel. The first option TextView is returned only when the panel is
     * created; otherwise the result is null.
     */
    public TextView selected(View view,boolean needSelected,View.OnClickListener listener) {
        TextView textView = null;
        if(needSelected && this.view==null){
            this.view=LayoutInflater.from(mContext).inflate(R.layout.layout_gold_mail_style2_count_option,null);
            textView = this.view.findViewById(R.id.tv_gold_mail_style2_select_count1);
            textView.setOnClickListener(listener);
            this.view.findViewById(R.id.tv_gold_mail_style2_select_count2).setOnClickListener(listener);
            this.view.findViewById(R.id.tv_gold_mail_style2_select_count3).setOnClickListener(listener);
            this.view.findViewById(R.id.tv_gold_mail_style2_select_count4).setOnClickListener(listener);
            this.view.findViewById(R.id.tv_gold_mail_style2_select_count5).setOnClickListener(listener);
            this.view.findViewById(R.id.ll_gold_mail_style2_outside).setOnClickListener(listener);
            TextView textView2=view.findViewById(R.id.tv_gold_mail_style2_select);
            ImageView imageView=view.findViewById(R.id.iv_gold_mail_style2_select);
            textView2.setTextColor(0xFF00B3FF);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_gold_mail_style2_selected));
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            // The panel sits below the bar with a top margin equal to the bar's height, which
            // reads 0 if the bar has not been laid out yet.
            params.addRule(RelativeLayout.BELOW,mCompColumnBarBase.getId());
            params.topMargin=mCompColumnBarBase.getHeight();
            ViewGroup parent = (ViewGroup) mCompColumnBarBase.getParent();
            parent.addView(this.view,params);
        }else{
            TextView textView2=view.findViewById(R.id.tv_gold_mail_style2_select);
            ImageView imageView=view.findViewById(R.id.iv_gold_mail_style2_select);
            textView2.setTextColor(0xFF999999);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_gold_mail_style2_select));
            ViewGroup viewGroup= (ViewGroup) mCompColumnBarBase.getParent();
            viewGroup.removeView(this.view);
        }
        return  textView;

    }
}
