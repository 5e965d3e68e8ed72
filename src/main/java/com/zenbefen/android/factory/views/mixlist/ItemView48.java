/*
 * A list row that shows its child items as horizontally swiping pages with the neighbouring pages
 * peeking in at both sides. init inflates the layout, sizes the pager from the screen width, and
 * wires the adapter, the page transformer and the page and click listeners. setData refills the
 * adapter only when the bound data changes, and setModuleData passes the module map on to the
 * adapter. dispatchTouchEvent keeps the enclosing list from taking sideways swipes, and the page
 * listener moves the pager so the first and last pages line up with the screen edges.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MixListPagerAdapter;
import com.zenbefen.android.factory.adapter.MixListZoomOutPageTransformer;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemView48 extends BaseItemView {

    private ViewPager mix_viewpager;
    private LinearLayout mix_viewpager_container;
    private MixListPagerAdapter adapter;
    private int pageMargin = SizeUtils.dp2px(6);//两边露出来的部分
    private int pageDistance = SizeUtils.dp2px(38);//两边露出来的部分
    private int leftRightMargin = SizeUtils.dp2px(12);//左右间距不一致

    private String styleListKey;

    public ItemView48(Context context) {
        super(context);
        init();
        default_sideDistance=0;
    }

    public static ItemView48 getInstance(Context context) {
        return new ItemView48(context);
    }

    private float previousX=0, previousY=0;//上次的坐标,用于判断是竖向滑动还是横向滑动

    /**
     * 解决滑动事件冲突，导致不能左右滑动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            float x = ev.getX();
            float y = ev.getY();
            // Every event first asks the parent not to intercept, so horizontal swipes stay with
            // the pager by default.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN://手指按下
                    previousX = x;
                    previousY = y;
                    break;
                case MotionEvent.ACTION_MOVE://手指移动
                    float disX = Math.abs(x - previousX);
                    float disY = Math.abs(y - previousY);
                    // Control goes back to the parent only for a clearly vertical move: with dx 10
                    // and dy 55, 55 >= 10 + 40 holds and the list may scroll, while dy 45 keeps
                    // the pager in charge.
                    if (disY >= (disX + 40)) {//移动状态下判断是否改为父控件列表滑动
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP://手指离开
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_48, null);
        View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(lineView);
        // Page size leaves room for the two side strips. If 6dp and 38dp convert to 18 and 114 px
        // on a 1080 px screen, width = 1080 - 264 = 816 and height = 816 * 161 / 287 = 457.
        int width = Variable.WIDTH - (pageMargin + pageDistance) * 2;
        int height = width * 161 / 287;
        mix_viewpager = view.findViewById(R.id.mix_viewpager);
        mix_viewpager_container = view.findViewById(R.id.mix_viewpager_container);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        // Turning off clipping on both the pager and its container lets the neighbouring pages
        // draw outside the pager's bounds, which is what makes them visible at the sides.
        mix_viewpager.setClipChildren(false);
        mix_viewpager_container.setClipChildren(false);
        mix_viewpager.setLayoutParams(params);
        adapter = new MixListPagerAdapter(context, width, height);
        mix_viewpager.setAdapter(adapter);
        mix_viewpager.setPageTransformer(true, new MixListZoomOutPageTransformer());
        // Keeps up to three pages on each side of the current one attached, so the peeking pages
        // are already built when they come into view.
        mix_viewpager.setOffscreenPageLimit(3);
        mix_viewpager.setPageMargin(pageMargin);
        mix_viewpager_container.setGravity(Gravity.LEFT);
        // The same params object already set on the pager is edited here and again in
        // onPageSelected, so its left margin tracks the current page.
        params.leftMargin = leftRightMargin;
        // Touches on the container's exposed side strips are forwarded to the pager, so a swipe
        // that starts outside the pager still turns pages.
        mix_viewpager_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mix_viewpager.dispatchTouchEvent(event);
            }
        });
        mix_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The first page sits flush left, the last is pushed right so it ends at the right
                // edge, and middle pages are centred with no extra margin.
                if (position == 0) {
                    mix_viewpager_container.setGravity(Gravity.LEFT);
                    params.leftMargin = leftRightMargin;
                } else if (position == adapter.getCount() - 1) {
                    mix_viewpager_container.setGravity(Gravity.LEFT);
                    // With the px values above and 12dp as 36 px, the last page's margin is (18 +
                    // 114) * 2 - 36 = 228.
                    params.leftMargin = (pageMargin + pageDistance) * 2 - leftRightMargin;
                } else {
                    mix_viewpager_container.setGravity(Gravity.CENTER);
                    params.leftMargin = 0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.setOnItemClickListener(new MixListPagerAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(NewsBean itemBaseBean) {
                Map<String, String> tempMap = new HashMap<>();
                tempMap.put("id", itemBaseBean.getId());
                tempMap.put("title", itemBaseBean.getTitle());
                tempMap.put("content_fromid", itemBaseBean.getContent_fromid());
                Bundle bundle = new Bundle();
                // The draft sign comes from the module map given to setModuleData, so module_data
                // must already be set when an item is tapped.
                bundle.putString("sign_of_draft",module_data.get("sign"));
                Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", tempMap), itemBaseBean.getOutlink(), "", bundle);
                setReaded();
            }
        });
    }

    @Override
    public void setListener(ListViewHolder holder) {


    }


    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        // The whole bean serialised to JSON acts as the change key, so rebinding identical data
        // skips the adapter refill.
        String key = JsonUtil.getJsonString(data);
        if (!TextUtils.equals(styleListKey, key)) {
            styleListKey = key;
            List<ItemBaseBean> list = data.getChild_list_datas();
            // A null or empty child list leaves the pages from the previous data in place,
            // although the key has already been updated.
            if (adapter != null && list != null && list.size() > 0) {
                adapter.setItemBeans(list);
            }
        }
    }

    @Override
    public void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data) {
        super.setModuleData(module_data, listStyle_data);
        if (adapter != null) {
            adapter.setModuleData(module_data);
        }
    }
}
