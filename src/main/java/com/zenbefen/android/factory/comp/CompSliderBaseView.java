/*
 * Shows a looping image carousel built from module configuration and a merged list of regular and
 * ad slide data. setAttr reads the settings and wires the pager. setSliderData merges and wraps
 * the data, setImages builds one view per wrapped page, and show wraps the caption lists, installs
 * the adapter and starts autoplay at page 1. Looping works by putting a copy of the last item in
 * front and a copy of the first item at the end; onPageScrollStateChanged jumps off those copies
 * without animation, and getReadPosition maps pager indexes back to real ones. A scheduled task
 * advances the pages while the window is visible, and page events drive ad impression reports and
 * color events.
 */
package com.zenbefen.android.factory.comp;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.comp.adapter.SliderImageViewPager;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.slider.R;
import com.zenbefen.android.factory.slider.transforms.DefaultTransformer;
import com.zenbefen.android.factory.ui.util.ViewPagerScroller;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class CompSliderBaseView extends SliderImageViewBase implements ViewPager.OnPageChangeListener, SlideViewPager.OnDispatchTouchEventListener {

    protected Context context;
    private ScheduledExecutorService scheduledExecutorService;
    protected View slideView;
    /**
     * Number of pager pages, which counts the two wrap copies when there is more than one image;
     * setPageStart and onPageScrollStateChanged treat a value of 1 as no looping.
     */
    protected int mCount;
    /**
     * Real (unwrapped) index of the selected slide; show resets it to 1 and onPageSelected sets it
     * from getRealPosition.
     */
    protected int currentPos = 0;
    protected List<View> views;
    protected SlideViewPager viewPager;
    protected RelativeLayout titlelayout;
    protected String title_show_status;
    protected int title_textColor, title_font_size;
    protected int title_lines;
    protected boolean showTitle,isFontBold = false;

    /**
     * Autoplay interval in milliseconds; 0 or less turns autoplay off in setPageStart.
     */
    protected int scrollingTime;
    protected int indicatorStyle;
    protected int slider_item_image_corner;
    protected int adBackgroundCorner;
    protected int adTextColor,adTextFontSize;
    protected int adBackgroundColor;
    protected boolean isShowtitleBackground;
    protected String slider_aspect_ratio;
    protected String slider_horizontal_margin;
    protected String titleShadowImage;
    protected int title_bg_color;
    protected List<String> titles;
    protected List<String> times;
    protected List<String> commentNums;
    protected OnPageSelectListener pageSelectListener;

    protected List<SliderDataBean> sliderDatas;
    protected SliderImageViewPager adapter;
    public boolean userRoundedImageView = true;
    protected String changeColorForModuleSign;
    protected boolean isChangeColor;


    public CompSliderBaseView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setAttr(Context mContext, Map<String, String> module_data, int mWidth, int mHeight) {
        super.setAttr(mContext, module_data, mWidth, mHeight);
        initData();
        initBaseView();
        setShowTitle(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "1")));

    }

    /**
     * Reads the settings and registers this view in the shared static list
     * Variable.COMP_SLIDE_LAYOUT_LIST.
     */
    public void initData() {
        initModuleData();
        Variable.COMP_SLIDE_LAYOUT_LIST.add(this);
    }

    @Override
    public void initModuleData() {
        sign = module_data.get("uniqueid");
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/slideTitleBold", "0"));
        adBackgroundCorner = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/adBackgroundCorner", "5"));
        adTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/adTextColor", "#ffffffff");
        adBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/adBackgroundColor", "#ffd9d9d9");
        adTextFontSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/adTextFontSize", "12"));
        indicatorStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicatorStyle", "0"));
        isShowtitleBackground = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/titleBackgroundShowStatus", "1"));
        titleShadowImage = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/titleShadowImage", "");
        // The configured value is in seconds and is stored in milliseconds, so 3 becomes 3000; the
        // default 0 leaves autoplay off.
        scrollingTime = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/scrollingTime", 0)*1000;
        slider_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        slider_horizontal_margin = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_horizontal_margin", "3");
        title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#000000");
        title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 15);
        title_lines = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_number_lines", 1);
        title_show_status = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "1");
        // Only the exact string "1" turns titles on here.
        showTitle = TextUtils.equals("1", title_show_status);
        title_bg_color = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_bg_color", "#ffffff");
        slider_item_image_corner = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_item_image_corner", 6);
        sliderColorChange = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/sliderColorChange", "0"));

    }

    /**
     * Finds the pager and title layout inside slideView, so slideView must already be set when
     * this runs. It also sizes the pager to the module width and height and registers this class
     * as the page and touch listener.
     */
    public void initBaseView() {
        viewPager = slideView.findViewById(R.id.viewpager);
        titlelayout = slideView.findViewById(R.id.slider_title_layout);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new DefaultTransformer());
        viewPager.setOnDispatchTouchEventListener(this);
        mArgbEvaluator = new ArgbEvaluator();
        initViewPagerScroll();
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with a ViewPagerScroller; if any of
     * the caught exceptions occurs, it is only printed and the pager keeps its default scroller.
     */
    public void initViewPagerScroll() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewPager getPager() {
        return viewPager;
    }

    @Override
    public int getCurrentPos() {
        return getRealPosition();
    }

    @Override
    public void setPageStart(Context mContext) {
        int count = mCount;
        if (count <= 1) {
            return;
        }
        if (scrollingTime <= 0) {
            return;
        }
        setPageStop();
        if (scheduledExecutorService == null && mContext instanceof Activity) {
            // The interval is used both as the first delay and as the period, so with 3000 ms the
            // first advance happens 3 seconds after the start.
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new MyTimeTask(mContext), scrollingTime, scrollingTime);
        }
    }

    @Override
    public void setPageStop() {
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;

        }
    }

    @Override
    public void destoryView() {
        setPageStop();
        viewPager.setOnPageChangeListener(null);
        pageSelectListener = null;
        viewPager.setAdapter(null);

        if (views != null) {
            views.clear();
            views = null;
        }

    }

    @Override
    public void setScollTime(int scollTime) {
        scrollingTime = scollTime;
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void setTitles(List<String> titles) {
        if (titles == null)
            titles = new ArrayList<>();
        if (titles.size() == 0)
            titles.add("");
        this.titles = titles;
    }

    @Override
    public void setTimes(List<String> times) {
        if (times == null)
            times = new ArrayList<>();
        if (times.size() == 0)
            times.add("");
        this.times = times;
    }

    @Override
    public void setCommentNums(List<String> commentNums) {
        if (commentNums == null)
            commentNums = new ArrayList<>();
        if (commentNums.size() == 0)
            commentNums.add("");
        this.commentNums = commentNums;
    }

    private ArrayList<Integer> sliderMainColors;

    @Override
    public void setSlidesMainColor(ArrayList<Integer> sliderMainColors, String changeColorForModuleSign) {
        this.sliderMainColors = sliderMainColors;
        this.changeColorForModuleSign = changeColorForModuleSign;
    }

    protected List<Object> headItems;

    @Override
    public void setHeadItems(List headItems) {
        this.headItems = headItems;
        if (headItems != null && headItems.size() > 0) {
            if (headItems.size() != 1) {
                headItems.add(0, headItems.get(headItems.size() - 1));
                headItems.add(headItems.get(1));
            }
        }
    }

    public List<Object> getHeadItems() {
        return headItems;
    }

    @Override
    public void setSliderData(List<SliderDataBean> sliderDatas, List<SliderDataBean> sliderAdDatas) {
        if (sliderDatas != null && sliderDatas.size() > 0) {
            if (this.sliderDatas != null) {
                this.sliderDatas.clear();
            } else {
                this.sliderDatas = new ArrayList<>();
            }
            for (int i = 0; i < sliderDatas.size(); i++) {
                this.sliderDatas.add(sliderDatas.get(i));
            }
            //广告数据处理
            if (sliderAdDatas != null && sliderAdDatas.size() > 0) {
                // Ads are sorted by ascending adPosition so earlier positions are placed first;
                // the sort changes the caller's list.
                Collections.sort(sliderAdDatas, new Comparator<SliderDataBean>() {
                    @Override
                    public int compare(SliderDataBean o1, SliderDataBean o2) {
                        return o1.getAdPosition() - o2.getAdPosition();
                    }
                });
                for (int i = 0; i < sliderAdDatas.size(); i++) {
                    SliderDataBean data = sliderAdDatas.get(i);
                    int adPosition = data.getAdPosition();
                    // The bound is the size of the incoming regular list, not the growing merged
                    // list. With [A,B,C], an ad at position 1 goes to index 0, an ad at position 0
                    // or below also goes to the front, and an ad at position 3 or higher is
                    // appended to the end.
                    if (adPosition > 0 && adPosition < sliderDatas.size()) {
                        this.sliderDatas.add(adPosition-1,data);
                    }else if (adPosition < 1){
                        this.sliderDatas.add(0,data);
                    }else{
                        this.sliderDatas.add(data);
                    }
                }
            }
        } else if (sliderAdDatas != null && sliderAdDatas.size() > 0) {
            if (this.sliderDatas != null) {
                this.sliderDatas.clear();
            } else {
                this.sliderDatas = new ArrayList<>();
            }
            for (int i = 0; i < sliderAdDatas.size(); i++)
                this.sliderDatas.add(sliderAdDatas.get(i));

        }
        setHeadItems(this.sliderDatas);
    }

    /**
     * Wraps the titles, times and comment counts the same way setHeadItems wraps the data, so
     * caption lists line up with pager indexes. A one-element list turns into three copies of that
     * element.
     */
    protected void setPreShowItems() {
        if (titles != null && titles.size() > 0) {
            titles.add(0, titles.get(titles.size() - 1));
            titles.add(titles.get(1));
        }
        if (times != null && times.size() > 0) {
            times.add(0, times.get(times.size() - 1));
            times.add(times.get(1));
        }
        if (commentNums != null && commentNums.size() > 0) {
            commentNums.add(0, commentNums.get(commentNums.size() - 1));
            commentNums.add(commentNums.get(1));
        }
    }

    @Override
    public List<SliderDataBean> getSliderData() {
        return sliderDatas;
    }


    public List<String> getTitles() {
        return titles;
    }

    @Override
    public void setImages(int size, LoadImageCallback callback) {
        if (size != 1) {
            size += 2;
        }
        mCount = size;
        views = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SliderImageViewItem itemImage = new SliderImageViewItem(getContext(), module_data);
            itemImage.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // A corner radius of 0 gets the opaque background color; otherwise the background is
            // transparent so the rounded corners can show.
            if (slider_item_image_corner == 0) {
                itemImage.setBackgroundColor(ResourceUtils.getColor(R.color.background));
            } else {
                itemImage.setBackgroundColor(Color.TRANSPARENT);
            }
            callback.loadImage(i, itemImage);
            views.add(itemImage);
        }
        // Keeps every page alive, so the jump between a wrap copy and its real page never has to
        // rebuild a view.
        viewPager.setOffscreenPageLimit(size);
    }

    @Override
    public void removeItemImage(View itemImage) {
        if (views != null) {
            views.remove(itemImage);
            mCount = views.size();
            initPageIndicator();
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void show(Context mContext) {

        setPreShowItems();
        currentPos = 1;
        initPageIndicator();
        initTitleLayout();
        if (views == null || views.size() == 0) {
            return;
        }
        adapter = new SliderImageViewPager(views);
        viewPager.setAdapter(adapter);
        // With a single page, the pager never moves to a new item, so no selection event logs that
        // page's impression; it is logged here directly.
        if (adapter.getCount() == 1) changPinctureText();
        viewPager.setId(1);
        // Starts on index 1, the first real slide, because index 0 holds the copy of the last
        // slide.
        viewPager.setCurrentItem(1, false);
        setPageStart(mContext);
    }

    @Override
    public void setVisibility(int visibility) {
        if (slideView != null) {
            slideView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void setTitlelayoutBackground(int color) {
        if (titlelayout == null)
            return;
        titlelayout.setBackgroundColor(color);
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    @Override
    public void userRoundedImageView(boolean user) {
        super.userRoundedImageView(user);
        userRoundedImageView = user;
    }

    public void initPageIndicator() {

    }

    public void initTitleLayout() {

    }

    @Override
    public void changPinctureText() {
        int currentItem = viewPager.getCurrentItem();
        if (sliderDatas != null && sliderDatas.size() > 0) {

            // sliderDatas is already wrapped, so the pager index is used directly as the list
            // index.
            SliderDataBean sliderDataBean = sliderDatas.get(currentItem);
            if (sliderDataBean != null) {
                if (sliderDataBean.isAd()) {
                    if (TextUtils.isEmpty(sliderDataBean.getImptracker())) {
                        return;
                    }
                    Util.customADStatistics(BaseApplication.getInstance(), "1", sliderDataBean.getOutlink(), sliderDataBean.getAd_id(), sliderDataBean.getTitle(), sliderDataBean.getImptracker());
                    NewsReportDataUtil.adStatistic(context, "1", sliderDataBean.getAd_id(), "", "", sliderDataBean.getTitle(), "", sliderDataBean.getTitle());

                }
            }
        }
    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (sliderImageLoadListener != null) {
            sliderImageLoadListener.onPageScrolled(i, v, i1);
        }
        if (!TextUtils.isEmpty(changeColorForModuleSign) && sliderColorChange && isChangeColor) {
            if (sliderMainColors != null && sliderMainColors.size() > 0) {
                int color1, color2, count = adapter.getCount();
                // Pager page i shows colors[(i-1) % n], so i-1 below 0 means the front wrap copy.
                // For 3 slides (count 5, n 3) at i = 0, it blends from colors[2] to colors[(5-2) %
                // 3] = colors[0].
                if ((i - 1) < 0) {
                    color1 = sliderMainColors.get(sliderMainColors.size() - 1).intValue();
                    color2 = sliderMainColors.get((count - 2) % sliderMainColors.size()).intValue();
                } else {
                    // In the normal case, i = 1 with offset 0.5 gives the color halfway between
                    // colors[0] and colors[1], the real slides on pages 1 and 2.
                    color1 = sliderMainColors.get((i - 1) % sliderMainColors.size()).intValue();
                    color2 = sliderMainColors.get(i % sliderMainColors.size()).intValue();
                }
                try {
                    int intEvaluate = (int) mArgbEvaluator.evaluate(v, color1, color2);
                    EventUtil.getInstance().post(changeColorForModuleSign, Constants.CHANGE_ACTIONBAR_COLOR, intEvaluate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private ArgbEvaluator mArgbEvaluator;

    @Override
    public void onPageSelected(int i) {
        currentPos = getRealPosition();
        changPinctureText();
        if (pageSelectListener != null && views != null) {
            pageSelectListener.onPageSelect(getRealPosition());
        }
        if (sliderImageLoadListener != null) {
            sliderImageLoadListener.onPageSelected(i);
        }
        EventUtil.getInstance().post(new EventBean("", "stopSlide", null));

        // Index size-2 of the wrapped list is the last real slide, so the AdHub tracking event
        // fires only when that slide is an ad, AdHub is on and the ad has a response.
        if (sliderDatas != null && i >= 0 && i == sliderDatas.size() - 2 && sliderDatas.get(i).isAd() && Variable.IS_OPEN_ADHUB && sliderDatas.get(i).getResponse() != null) {
            Util.AdHubTrankEvent(sliderDatas.get(i).getResponse());
        }
        if (sliderColorChange) {
            postChangeColor(i);
        }

    }

    /**
     * Expects a pager index into the wrapped sliderDatas list. It posts a JSON event carrying the
     * slide's background color, its title color and this module's sign.
     */
    protected void postChangeColor(int position) {
        SliderDataBean sliderDataBean = null;
        if (sliderDatas != null && sliderDatas.size() > 0) {
            sliderDataBean = sliderDatas.get(position);
        }
        if (sliderDataBean != null) {
            String slide_bakcolor = sliderDataBean.getSlide_bakcolor();
            String title_color = sliderDataBean.getTitle_color();
            // Only the shorthand forms #000 and #fff are expanded to six digits; an empty title
            // color falls back to white, and any other value is passed through unchanged.
            if (!TextUtils.isEmpty(title_color)) {
                if (title_color.equalsIgnoreCase("#000"))
                    title_color = "#000000";
                else if (title_color.equalsIgnoreCase("#fff"))
                    title_color = "#FFFFFF";
            } else
                title_color = "#FFFFFF";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("columnBarBgColor", slide_bakcolor);
                jsonObject.put("columnBarTextColor", title_color);
                jsonObject.put("moduleSign", sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventUtil.getInstance().post(Constants.SIGN_UPDATE_NATIVE_UI, Constants.ACTION_UPDATE_NATIVE_UI, jsonObject.toString());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        int count = adapter.getCount();
        int currentItem = viewPager.getCurrentItem();
        switch (i) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (mCount == 1) {
                    break;
                }
                if (currentItem == 0) {
                    viewPager.setCurrentItem(count - 2, false);
                } else if (currentItem == count - 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (mCount == 1) {
                    break;
                }
                if (currentItem == 0) {
                    viewPager.setCurrentItem(count - 2, false);
                } else if (currentItem == count - 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    public int getRealPosition() {
        if (adapter == null) {
            return 0;
        }
        return getReadPosition(viewPager.getCurrentItem());
    }

    /**
     * Maps a pager index to a real slide index. With 5 pages, index 0 gives 2, index 4 gives 0,
     * and any other index gives index-1. A single page maps to itself.
     */
    protected int getReadPosition(int index) {
        if (adapter == null) {
            return 0;
        }
        int count = adapter.getCount();
        if (count == 1) {
            return index;
        } else {
            if (index == 0) {
                return count - 3;
            } else if (index == count - 1) {
                return 0;
            } else {
                return index - 1;
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            setPageStart(context);
            isChangeColor = true;
        } else {
            setPageStop();
            isChangeColor = false;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPageStart(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        setPageStop();
    }

    /**
     * Fired by the scheduled executor off the main thread. It hops to the UI thread to advance by
     * one page with animation and leaves wrap-around to onPageScrollStateChanged. The inherited
     * forbitScroll flag skips a tick.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        public MyTimeTask(Context mContext) {
            this.context = mContext;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (views != null && views.size() > 0) {
                        if (forbitScroll) {
                            return;
                        }
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1), true);
                    }// 设置当前的currentPage在viewPager
                }

            });
        }
    }

    private SliderImageLoadListener sliderImageLoadListener;

    @Override
    public void setSliderImageLoadListener(SliderImageLoadListener listener) {
        sliderImageLoadListener = listener;
    }

    protected boolean sliderColorChange = false;

    @Override
    public void setPageIndicator(int indicatorStyle) {

    }
}
