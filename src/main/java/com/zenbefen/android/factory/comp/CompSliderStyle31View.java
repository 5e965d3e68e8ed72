/*
 * Builds a slider component whose pages are SliderImageViewItem31 views. initModuleData reads the
 * style settings from module_data and converts sizes from dp to pixels. initBaseView then uses
 * those fields to inflate the slider layout, place the title row relative to the indicator row,
 * and add everything with the configured margins, so it must run after initModuleData. setImages
 * creates the pages and passes each to a callback to load. setHeadItems stores per-page live
 * status values, which show pushes onto the pages together with the titles. On each page change,
 * changPinctureText updates the index text and hides the shared title, badge and indicator views.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.comp.CompSliderStyle31.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle31View extends CompSliderBaseView {
    private LinearLayout indicator_layout;
    private String onColor;
    private String offColor;
    /**
     * Indicator size in pixels: the configured dp value, 5 dp when unset.
     */
    private int indicatorDiameter;
    /**
     * Stored at half the configured gap: 8 dp at density 2 is 16 px, kept as 8.
     */
    private int indicatorSpace;
    private int indicator_bottom;
    private int title_bottom;
    private int indicator_right;
    private Object[] page_indicatorId;
    private boolean pageControl_hidden;
    private String indicator_alignment;
    private int indicator_select_Diameter;
    private String title_bg_color;
    /**
     * getTotalNum reports this list's size.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();

    private RelativeLayout slider_title_rl;
    private TextSwitcher titleView;
    private ImageView slider_title_layout_bg;
    private TextView indexView;
    private ImageView slider_item_status;
    private TextView mark_ad_tv;
    /**
     * Per-page live status strings taken from the list given to setHeadItems; showTitle applies
     * entry i to page i.
     */
    private List<String> living;
    private boolean isTitleCenter = false;
    private int openVideoStatus;
    private int slider_horizontal_margin;
    private int slider_vertical_margin;
    private boolean title_leftof_indicator;
    /**
     * Height of the most recent title TextView built by the title factory, measured with
     * unconstrained specs.
     */
    private int measuredHeight;
    private int title_left;
    private int slider_item_image_corner;
    public CompSliderStyle31View(Context context) {
        super(context);
    }

    public static CompSliderStyle31View getInstance(Context context) {
        return new CompSliderStyle31View(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        //轮播
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        indicatorDiameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        // A value of 0 is used when the key is missing.
        indicator_select_Diameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
        indicatorSpace = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
        indicator_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_bottom", 5));
        indicator_right = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_right", 5));
        isTitleCenter = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/is_title_center", "0"));
        title_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        title_left = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_left", 10));
        // Defaults to true when the key is missing.
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        title_bg_color = ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/title_bg_color","");
        openVideoStatus = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/openVideoStatus", 0);
        // Read as an integer dp value before conversion, unlike the float reads above; 0 means no
        // margin.
        slider_horizontal_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin",0));
        slider_vertical_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_vertical_margin",0));
        // The explicit false is the fallback used when the string cannot be read as a boolean.
        title_leftof_indicator = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_leftof_indicator", "0"),false);
        slider_item_image_corner = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_item_image_corner",0));

    }

    @Override
    public void initBaseView() {
        // slideView is assigned before super.initBaseView runs, and the findViewById calls below
        // read from it.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view, null);
        super.initBaseView();
        slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
        slider_item_status = (ImageView) slideView.findViewById(R.id.slider_item_status);
        titleView = (TextSwitcher) slideView.findViewById(R.id.slider_title);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indexView = (TextView) slideView.findViewById(R.id.slider_index);
        indicator_layout = (LinearLayout) slideView.findViewById(R.id.indicator_layout);
        slider_title_layout_bg = (ImageView) slideView.findViewById(R.id.slider_title_layout_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)slider_title_rl.getLayoutParams();
        // "1" puts the title row above the indicator row and "2" puts it to the right of the
        // indicator; any other value adds no rule here.
        if (TextUtils.equals(indicator_alignment, "1")) {//下
            layoutParams.addRule(RelativeLayout.ABOVE,indicator_layout.getId());
        }else if (TextUtils.equals(indicator_alignment, "2")){//左
            layoutParams.addRule(RelativeLayout.RIGHT_OF,indicator_layout.getId());
        }
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = title_bottom;
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).leftMargin = title_left;
        // This rule is added on top of any rule set by indicator_alignment.
        if (title_leftof_indicator){
            layoutParams.addRule(RelativeLayout.LEFT_OF,indicator_layout.getId());
        }
        slider_title_rl.setLayoutParams(layoutParams);

        // The pager and the inflated layout both use the inherited width and height; only the
        // outer layout gets the configured margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        viewPager.setLayoutParams(params);
        // Leaves a 30 px gap between adjacent pages while swiping.
        viewPager.setPageMargin(30);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, height);
        par.setMargins(slider_horizontal_margin,slider_vertical_margin,slider_horizontal_margin,slider_vertical_margin);
        addView(slideView, par);
        // setPageStop is called when a finger goes down on the pager and setPageStart when it
        // lifts.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });
        initTextSwitcher();
    }


    /**
     * Does nothing if the layout has no slider_title view. Otherwise every TextView the switcher
     * creates gets the inherited title line count, colour, size, bold flag and alignment.
     */
    public void initTextSwitcher() {
        if (titleView == null) {
            return;
        }
        final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = Util.getNewTextView(getContext());
                t.setMaxLines(title_lines);
                t.setLines(title_lines);
                t.setTextColor(title_textColor);
                t.setTextSize(title_font_size);
                t.setEllipsize(TextUtils.TruncateAt.END);
                // Unconstrained measure specs let the TextView report its natural height for the
                // given line count.
                int w = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                t.measure(w, h);
                measuredHeight = t.getMeasuredHeight();
                if (isFontBold) {
                    TextPaint tp = t.getPaint();
                    tp.setFakeBoldText(true);
                }
                if (isTitleCenter) {
                    t.setGravity(Gravity.CENTER);
                } else {
                    t.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
                t.setLayoutParams(title_tvpar);
                return t;
            }
        });
    }

    @Override
    public void show(final Context mContext) {
        super.show(mContext);
        showTitle();
    }

    @Override
    public void setImages(int count, final LoadImageCallback callback) {
        // Two extra pages are built when there is more than one image: count 3 gives 5 pages and
        // count 1 gives 1. A count of 0 also gives 2 pages.
        mCount = (count == 1) ? count : count + 2;
        // The limit equals the page count, so the pager keeps every page attached.
        viewPager.setOffscreenPageLimit(mCount);
        views = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            SliderImageViewItem31 item = new SliderImageViewItem31(getContext(), module_data);
            item.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)item.getImageView().getLayoutParams();
            // The callback is called with every index from 0 to mCount - 1, so it also fills the
            // extra pages.
            callback.loadImage(i, item);
            views.add(item);
        }
    }

    /**
     * Applies entry i of living and titles to page i. Pages past the end of either list keep their
     * previous state. A null list counts as empty.
     */
    private void showTitle() {
        int livingSize = living == null ? 0 : living.size();
        int titleSize = titles == null ? 0 : titles.size();
        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                // The cast holds because setImages fills views only with SliderImageViewItem31
                // instances.
                SliderImageViewItem31 view = (SliderImageViewItem31) views.get(i);
                if (i < livingSize) {
                    view.showLiving(living.get(i));
                }
                if (i < titleSize) {
                    view.setTitleTextView(titles.get(i));
                }

            }
        }
    }

    @Override
    public void setHeadItems(List list) {
        super.setHeadItems(list);
        // The raw list is stored as List<String>, so its elements must be strings for showTitle to
        // read them.
        living = list;
    }

    @Override
    public void changPinctureText() {
        super.changPinctureText();
        int position = getRealPosition();
        // A negative position leaves all views unchanged, including the visibility calls below.
        if (position < 0) {
            return;
        }
        titles = getTitles();

        if (titles != null && titles.size() > 0) {
            // The index text is written only when titles exist and showTitle is set; otherwise
            // indexView keeps its last text.
            if (showTitle) {
                // Subtracting 2 leaves out the wrap-around pages from the total: 5 pages are
                // shown as "n/3". A single page has no wrap-around pages.
                indexView.setText(position+1+"/"+(mCount == 1 ? mCount : mCount-2));
                Util.setVisibility(indexView, View.VISIBLE);
            }
        }
        //隐藏title
        Util.setVisibility(titleView, View.GONE);
        // These calls run on every page change whether or not titles exist. The title row stays
        // visible while its shared title, status icon, ad mark, indicator and background are
        // hidden.
        Util.setVisibility(slider_title_rl, View.VISIBLE);
        Util.setVisibility(slider_item_status, View.GONE);
        Util.setVisibility(mark_ad_tv, View.GONE);
        Util.setVisibility(indicator_layout,View.GONE);
        Util.setVisibility(slider_title_layout_bg,View.GONE);
    }

    @Override
    public int getTotalNum() {
        if (mPointViews == null) {
            return 0;
        }
        return mPointViews.size();
    }
}
