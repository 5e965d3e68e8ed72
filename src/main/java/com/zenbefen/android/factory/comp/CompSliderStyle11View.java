/*
 * Builds a slider component whose pages are inset from the edges, zoom as they scroll, and carry a
 * row of page dots that are configurable and can be hidden. Configuration is read in
 * initModuleData. initBaseView then inflates the layout and sizes the pager. setImages creates the
 * page items. initPageIndicator builds one dot per real image, and changPinctureText marks the dot
 * for the current page. Only the dot at index 1 of page_indicatorId can be a wider pill, and it is
 * widened by indicator_select_Diameter.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.slider11.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class CompSliderStyle11View extends CompSliderBaseView {

    /**
     * Dot views kept in the same order as the children of indicator_layout, so index i is the dot
     * for real image i.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
    private int indicatorDiameter;
    private int indicator_select_Diameter;
    /**
     * Half of the configured gap, because it is applied as both the left and right margin of every
     * dot.
     */
    private int indicatorSpace;
    private int indicator_bottom;
    private int titleHeight;
    private String offColor;
    private String onColor;
    private boolean pageControl_hidden;
    private Object[] page_indicatorId;
    private ViewGroup indicator_layout;

    public CompSliderStyle11View(Context context) {
        super(context);
    }

    public static CompSliderStyle11View getInstance(Context context) {
        return new CompSliderStyle11View(context);
    }

    public void initModuleData() {
        super.initModuleData();
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        indicatorDiameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        indicator_select_Diameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
        // An 8dp setting gives 4dp of pixels on each side, so adjacent dots end up 8dp apart.
        indicatorSpace = (SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorSpace", 8))) / 2;
        // The configured bottom offset always gets an extra 10dp on top of it.
        indicator_bottom = (SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicator_bottom", 5)) + SizeUtils.dp2px(10.0F));
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        // Index 0 is the unselected dot and index 1 is the selected one. A zero selected width
        // keeps a round dot, and any other value gives a rectangle with 5px corners.
        page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)), indicator_select_Diameter == 0 ? SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor)) : getDrawableOfSolide(Color.parseColor(onColor), 5)};
        titleHeight = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/titleHeight", 45));

    }

    /**
     * Fills a rectangle with the color and sets all eight corner radius values, an x and a y for
     * each of the four corners, to solid pixels.
     */
    public Drawable getDrawableOfSolide(int color, int solid) {
        GradientDrawable drawDefault = new GradientDrawable();
        drawDefault.setColor(color);
        drawDefault.setCornerRadii(new float[]{solid, solid, solid, solid, solid, solid, solid, solid});
        return drawDefault;
    }

    public void initBaseView() {
        // The layout is inflated before super.initBaseView runs, so the base setup sees this
        // style's layout.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slide_image_view_11, null);
        super.initBaseView();
        RelativeLayout.LayoutParams viewPager_lp;
        // With a title, the pager is 5% taller than the image and gets titleHeight added with no
        // bottom margin, leaving room for the title under the image. For example, with width 1000
        // and height 400 the pager is 900 by 380 plus titleHeight, with margins of 50, 20, 50 and
        // 0.
        if (ConvertUtils.toBoolean(title_show_status)) {
            viewPager_lp = (new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.95) + titleHeight));
            viewPager_lp.setMargins((int) (width * 0.05), (int) (height * 0.05), (int) (width * 0.05), 0);
        } else {
            viewPager_lp = (new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.9)));
            viewPager_lp.setMargins((int) (width * 0.05), (int) (height * 0.05), (int) (width * 0.05), (int) (height * 0.05));
        }
        viewPager.setLayoutParams(viewPager_lp);
        viewPager.setPageTransformer(true, new SlideZoomOutPageTransformer());
        viewPager.setOffscreenPageLimit(3);
        // The page margin is 2% of the width, so neighbouring pages show a small gap inside the
        // 90% wide pager.
        viewPager.setPageMargin((int) (width * 0.02));

        indicator_layout = (ViewGroup) slideView.findViewById(R.id.indicator_layout);
        addView(slideView);
        // Touching the pager calls setPageStop on touch down and setPageStart on touch up.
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
    }

    @Override
    public void setImages(int imageNum, LoadImageCallback callback) {
        // More than one image gets two extra pages. Three images make five items, and the callback
        // receives indices 0 to 4. A count of zero still makes two items.
        int max = imageNum == 1 ? imageNum : imageNum + 2;
        mCount = max;
        views = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            SliderImageViewItem sliderImageViewItem = new SliderImageViewItem(getContext(), module_data);

            // With a title, only the inner image is sized to 90% by 95%, so the item can grow to
            // hold the title. Without a title, the whole item is fixed at 90% by 90%.
            if (ConvertUtils.toBoolean(title_show_status)) {
                if (sliderImageViewItem.getImageView() != null) {
                    sliderImageViewItem.getImageView().setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.95)));
                }
            } else {
                sliderImageViewItem.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.9)));
            }
            callback.loadImage(i, sliderImageViewItem);
            views.add(sliderImageViewItem);
        }
    }

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        ((RelativeLayout.LayoutParams) indicator_layout.getLayoutParams()).bottomMargin = indicator_bottom + 20;
    }

    public void initPageIndicator() {
        if (indicator_layout == null) {
            return;
        }
        indicator_layout.removeAllViews();
        mPointViews.clear();
        // The dot count is the item count minus the two extra pages. A single item gives a count
        // of -1, so no dots are made.
        if (views == null) return;
        for (int i = 0; i < views.size() - 2; i++) {
            ImageView mImageView = new ImageView(getContext());
            LinearLayout.LayoutParams mImageViewParams =
                    new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
            mImageViewParams.setMargins(indicatorSpace, 0, indicatorSpace, 0);
            Object dot;
            // The first dot starts selected and is widened by indicator_select_Diameter. With a
            // diameter of 5dp and a selected width of 3dp, it is 8dp wide and 5dp tall.
            if (mPointViews.isEmpty()) {
                //设置选中样式
                dot = page_indicatorId[1];
                mImageViewParams.height = indicatorDiameter;
                mImageViewParams.width = indicatorDiameter + indicator_select_Diameter;
            } else {
                //设置未选中样式
                dot = page_indicatorId[0];
            }
            if (dot instanceof Drawable){
                mImageView.setBackgroundDrawable((Drawable)dot);
            }
            mPointViews.add(mImageView);
            indicator_layout.addView(mImageView, mImageViewParams);
        }
    }

    @Override
    public void changPinctureText() {
        super.changPinctureText();
        Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
        // position must index an existing dot, because every pass of the loop reads that dot. When
        // there are no dots the loop body never runs.
        int position = getRealPosition();
        for (int i = 0; i < mPointViews.size(); i++) {
            // The selected style is reapplied to the current dot on every pass, and it never
            // changes.
            if (page_indicatorId[1] instanceof Drawable) {
                LinearLayout.LayoutParams mImageViewParams = (LinearLayout.LayoutParams) mPointViews.get(position).getLayoutParams();
                mImageViewParams.width = indicatorDiameter + indicator_select_Diameter;
                mImageViewParams.height = indicatorDiameter;
                mPointViews.get(position).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                mPointViews.get(position).setLayoutParams(mImageViewParams);
            }
            // Every other dot goes back to a square of indicatorDiameter, which undoes the
            // widening from an earlier selection.
            if (position != i && (page_indicatorId[0] instanceof Drawable)) {
                mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                LinearLayout.LayoutParams mImageViewParams = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                mImageViewParams.width = indicatorDiameter;
                mImageViewParams.height = indicatorDiameter;
                mPointViews.get(i).setLayoutParams(mImageViewParams);
            }
        }
    }

}
