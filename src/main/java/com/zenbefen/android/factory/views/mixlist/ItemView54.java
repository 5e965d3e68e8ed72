/*
 * Shows a bean's child items as a horizontally paging, looping carousel of images that advances on
 * a timer. The constructor zeroes the inherited spacing defaults, and initView creates the pager
 * and its adapter, so viewPager and adapter exist only after initView. resetView computes page
 * size, page gap and the margin left for the next page. setData builds one view per child, pads
 * the list with copies of the last and first items, hands the list to the adapter, jumps to the
 * first real page and starts a timer. The timer stops on detach or when the window becomes hidden,
 * and restarts when it is shown again.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.db.FinalDb;

public class ItemView54 extends BaseItemView {

    public static ItemView54 getInstance(Context context) {
        return new ItemView54(context);
    }

    public ItemView54(Context context) {
        super(context);
        // The spacing defaults inherited from BaseItemView are set to zero before init, so spacing
        // comes only from configuration.
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_out_bottomDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 0;
        init();
    }

    private LinearLayout itemLayout;

    private void init() {
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_54, null);
        addView(itemLayout);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    private ViewPager viewPager;
    private int pageMargin;
    private int itemLeftMargin;
    private int pageRightMargin;

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        viewPager = (ViewPager) convertView.findViewById(R.id.content_viewpager);
        // Up to three pages on each side of the current one stay attached. pageMargin is still
        // zero here unless resetView ran earlier, and resetLayoutParams sets it again.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(pageMargin);
        adapter = new View54PagerAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView BaseView) {
        super.resetView(holder, BaseView);
        String imgWithScreenRatio = getConfigData("imageWidthAsScreenRatio", "");
        String iamgeHeightAsWidthRatio = getConfigData("imageHeightAsWidthRatio", "");
        if (!TextUtils.isEmpty(imgWithScreenRatio)) {
            // Without config the page is 244/375 of the screen width with a height of 0.3 times
            // that width; a WIDTH of 1080 gives 702 by 210 px.
            index_pic_width = (int) (ConvertUtils.toFloat(imgWithScreenRatio) * Variable.WIDTH);
        } else {
            index_pic_width = Variable.WIDTH * 244 / 375;
        }
        if (!TextUtils.isEmpty(iamgeHeightAsWidthRatio)) {
            index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(iamgeHeightAsWidthRatio));
        } else {
            index_pic_height = (int) (index_pic_width * 0.3);
        }

        pageMargin = Util.toDip(ConvertUtils.toInt(getConfigData("pageMargin", "8"), 8));
        itemLeftMargin = outSideDistance;
        // The pager's right margin is whatever remains of the screen. For WIDTH 1080, a left
        // margin of 0, a 16 px gap and a 702 px page, that is 362 px, the space next to the
        // current page.
        pageRightMargin = Variable.WIDTH - itemLeftMargin - pageMargin - index_pic_width;
    }

    private List<View> views;

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        List childsData = data.getChild_list_datas();
        setListDataToView(childsData);
    }

    private void setListDataToView(List childsDara) {
        // A null list leaves the existing pages untouched, while an empty list still reaches the
        // adapter and clears its pages.
        if (childsDara == null) {
            return;
        }
        views = new ArrayList<View>();
        List list = new ArrayList<>();
        list.addAll(childsDara);
        int size = list.size();
        if (size > 0) {
            ItemBaseBean firstItem;
            ItemBaseBean lastItem;
            // pad both ends with the opposite item so the pager can loop
            if (size > 1) {
                // For children [A, B, C] the list becomes [C, A, B, C, A], so five pages are built
                // and index 1 holds the real A.
                firstItem = (ItemBaseBean) list.get(0);
                lastItem = (ItemBaseBean) list.get(list.size() - 1);
                list.add(0, lastItem);
                list.add(firstItem);
            } else {
                // A single child gets no padding copies and a full-screen-width page.
                index_pic_width = Variable.WIDTH;
            }
            size = (size == 1) ? 1 : size + 2;
            ImageView indexPic;
            for (int i = 0; i < size; i++) {
                final ItemBaseBean item = (ItemBaseBean) list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.view_54_list_item, null);
                indexPic = (ImageView) view.findViewById(R.id.view_54_indexpic);
                // list.size() is the padded count, so two children, which make four pages, already
                // take the three-across width branch.
                modifyImgLayoutParams(indexPic, list.size());
                loadIndexPic(indexPic, item.getImgUrl());
                indexPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The padding copies open the same bean as the pages they copy.
                        itemGoto(item);
                    }
                });
                views.add(view);
            }
        }
        adapter.appendData(views);
        // This opens on the first real item without animation.
        viewPager.setCurrentItem(1, false);
        setPageStart(context);
        resetLayoutParams();
    }

    private void modifyImgLayoutParams(ImageView indexPic, int size) {
        // Width and height from this method apply only when imgSpaceBetween is enabled; otherwise
        // the image keeps its layout params.
        boolean imageWidthAsSpaceBetween = ConvertUtils.toBoolean(getConfigData("imgSpaceBetween", "0"), false);
        if (!imageWidthAsSpaceBetween) {
            return;
        }
        LinearLayout.LayoutParams indexpicLayoutParams = (LinearLayout.LayoutParams) indexPic.getLayoutParams();
        if (size >= 3) {
            // With three or more pages, three images fit across with two 10 dp gaps; at WIDTH 1080
            // and 30 px per gap, each is (1080 - 60) / 3 = 340 px wide.
            index_pic_width = (Variable.WIDTH - Util.dip2px(10.0F) * 2) / 3;
            indexpicLayoutParams.width = index_pic_width;
        } else if (size == 2) {
            index_pic_width = (Variable.WIDTH - Util.dip2px(10.0F)) / 2;
            indexpicLayoutParams.width = index_pic_width;
        }

        String imageHeightAsWidthRatio = getConfigData("imageHeightAsWidthRatio", "");
        if (!TextUtils.isEmpty(imageHeightAsWidthRatio)) {
            index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imageHeightAsWidthRatio));
            indexpicLayoutParams.height = index_pic_height;
        } else {
            index_pic_height = (int) (index_pic_width * 0.3);
            indexpicLayoutParams.height = index_pic_height;
        }

    }

    private void resetLayoutParams() {
        if (views.size() > 1) {
            // The pager is one page wide, and the right margin leaves room for the next page; only
            // the margins on the item layout's existing params object change.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(index_pic_width, index_pic_height);
            linearParams.rightMargin = pageRightMargin;
            linearParams.leftMargin = 0;
            viewPager.setLayoutParams(linearParams);
            viewPager.setPageMargin(pageMargin);
            FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
            if (linearLayoutParams != null) {
                linearLayoutParams.leftMargin = itemLeftMargin;
                linearLayoutParams.rightMargin = 0;
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                // jump from a padded end page to its real counterpart
                @Override
                public void onPageScrollStateChanged(int state) {
                    int counts = adapter.getCount();
                    int currentItem = viewPager.getCurrentItem();
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            if (currentItem == 0) {
                                viewPager.setCurrentItem(counts - 2, false);
                            } else if (currentItem == counts - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            if (currentItem == 0) {
                                viewPager.setCurrentItem(counts - 2, false);
                            } else if (currentItem == counts - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                    }
                }
            });
        } else {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(index_pic_width, index_pic_height);
            viewPager.setLayoutParams(linearLayoutParams);
        }
    }

    private View54PagerAdapter adapter;
    private ScheduledExecutorService scheduledExecutorService;

    public void setPageStart(Context context) {
        // The timer runs only when there is more than one page. Any running timer is stopped
        // first, and a new one starts only for an Activity context, because the task casts its
        // context to Activity.
        if (views.size() > 1) {
            setPageStop();
            if (scheduledExecutorService == null && context instanceof Activity) {
                // MyTimeTask is scheduled through ThreadPoolUtil with 3000 passed for both timing
                // arguments.
                scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new MyTimeTask(context),
                        3000, 3000);
            }
        }
    }

    public void setPageStop() {
        if (scheduledExecutorService != null) {
            // The field is set to null after release so a later setPageStart can create a new
            // scheduler.
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
        }
    }

    private class MyTimeTask implements Runnable {
        private Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (views != null && views.size() > 0) {
                        int i = viewPager.getCurrentItem();
                        // This advances one page with animation; when the pager lands on a padding
                        // copy, the scroll-state listener remaps it once it becomes idle.
                        viewPager.setCurrentItem(i + 1, true);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the scheduler from posting page changes for a row that is no
        // longer shown.
        setPageStop();
    }

    @Override
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
        @Override
        public void setOnWindowVisibilityChangedListener(int visibility) {
            // A visible window restarts auto-paging, and any other visibility stops it.
            if (visibility == View.VISIBLE) {
                setPageStart(context);
            } else {
                setPageStop();
            }
        }
    };

    public class View54PagerAdapter extends PagerAdapter {
        private List<View> mImageViews = new ArrayList<>();

        public void appendData(List mImageViews) {
            // The adapter keeps the given list itself rather than a copy, and notifyDataSetChanged
            // rebuilds the pages from it.
            this.mImageViews = mImageViews;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page adds its prebuilt view from the list, and isViewFromObject matches pages
            // to views by identity.
            View v = mImageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop every page on notifyDataSetChanged,
            // so a new list fully replaces the old pages.
            return POSITION_NONE;
        }
    }
}
