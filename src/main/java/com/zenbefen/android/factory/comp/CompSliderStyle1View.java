/*
 * Builds a carousel module that shows a swiping image pager with an optional title strip, a
 * live/preview status badge, an ad label and a row of page dots, all configured from module_data.
 * initModuleData reads the configuration first and must run before initBaseView, which inflates
 * the layout, places the title against the dot row and attaches the pager. initTitleLayout sizes
 * and styles the title strip and positions the dot row, and initPageIndicator builds one dot per
 * page into mPointViews. On each page change, changPinctureText updates the title, badge and ad
 * label and restyles the dots, using the same page_indicatorId pair that initPageIndicator used.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base slider with the style-1 layout; pager fields such as viewPager, views,
 * sliderDatas, titles and mCount are not declared here.
 */
public class CompSliderStyle1View extends CompSliderBaseView {
    public CompSliderStyle1View(Context context) {
        super(context);
    }

    public static CompSliderStyle1View getInstance(Context context) {
        return new CompSliderStyle1View(context);
    }

    //标题
    private TextSwitcher titleView;
    //轮播图标题背景
    private ImageView slider_title_layout_bg;
    //轮播图标题父布局
    private RelativeLayout slider_title_rl;
    //轮播图状态iv 【正在直播】【点播】【预告】
    private ImageView slider_item_status;
    //广告标识文案
    private TextView mark_ad_tv;

    //页面指示器布局
    private LinearLayout indicator_layout;
    //轮播图左右边距
    private int slider_horizontal_margin;
    //轮播图上下边距
    private int slider_vertical_margin;

    /**
     * Half the configured dot spacing in pixels, applied as both left and right margin, so two
     * adjacent dots end up one full spacing apart.
     */
    private int indicatorSpace;
    /**
     * Dot size in pixels for unselected dots and the base size for the selected one.
     */
    private int indicatorDiameter;
    /**
     * Colour strings for the selected (onColor) and unselected (offColor) dots, parsed when the
     * dot drawables are built.
     */
    private String onColor;
    private String offColor;
    /**
     * Extra pixels added to the selected dot's size; its default of 0 makes the selected dot the
     * same size as the others.
     */
    private int indicator_select_Diameter;
    //标题是否居中
    private boolean isTitleCenter = false;
    /**
     * Bottom and left margins in pixels applied to the title switcher inside the title strip.
     */
    private int title_bottom;
    private int title_left;
    //页面指示器距离底部的距离
    private int indicator_bottom;
    //页面指示器距离右边距离
    private int indicator_right;
    /**
     * When true, the dot row stays hidden even for multi-page sliders; see changPinctureText.
     */
    private boolean pageControl_hidden;
    private String indicator_alignment; // 页面指示器在指标中的位置
    /**
     * Empty means no colour is configured; it then affects both the title strip height and its
     * background choice.
     */
    private String title_bg_color;
    private int openVideoStatus;//轮播图是否开启视频直播状态
    private boolean title_leftof_indicator;//标题是否在指示器左边
    /**
     * Dot views in page order; index i matches page i reported by getRealPosition.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
    /**
     * Two-element pair: index 0 is the unselected dot and index 1 the selected one; each is either
     * an Integer resource id or a Drawable.
     */
    private Object[] page_indicatorId;
    /**
     * Height of the last title TextView built by the switcher factory, used to size the title
     * strip.
     */
    private int measuredHeight;


    /**
     * Reads every style-1 option from module_data, converting dp values to pixels, and builds the
     * dot pair.
     */
    @Override
    public void initModuleData() {
        super.initModuleData();
        // 未选中点 Color
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        // 选中点 Color
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        // The call wraps the configured dp in dp2px, so the field holds pixels.
        indicatorDiameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        indicator_select_Diameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
        //多个轮播图下方标志图片的间距
        indicatorSpace = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
        // 底部空白
        indicator_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_bottom", 5));
        // Right margin of the dot row, applied in initTitleLayout.
        indicator_right = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_right", 5));
        // The default string "0" is passed when the key is absent, as it is for most flags below.
        isTitleCenter = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/is_title_center", "0"));
        title_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        title_left = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_left", 10));
        // pageControl_hidden配置页面指示器是否隐藏
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        // indicator_alignment配置页面指示器位置 0-右下角，1-中下，2-左下
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        //title_bg_color 配置 title 背景色
        title_bg_color = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_bg_color", "");
        // Only the value 1 turns on the video status badge; any other number keeps it hidden.
        openVideoStatus = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/openVideoStatus", 0);//0:不开启 1：开启
        //轮播图左右边距
        slider_horizontal_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin", 0));
        //轮播图上下边距
        slider_vertical_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_vertical_margin", 0));

        //标题是否在指示器左边
        title_leftof_indicator = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_leftof_indicator", "0"), false);

        // The switch picks the dot look by indicatorStyle: style 1 uses packaged image resources,
        // style 2 uses ShapeUtil drawables sized by indicatorDiameter, and any other value uses
        // SliderIndicatorDrawable dots.
        try {
            // The default label is listed first but still matches only styles other than 1 and 2.
            switch (indicatorStyle) {
                default:
                    page_indicatorId = new Object[]{
                            SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
                            SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
                    break;
                case 1:
                    page_indicatorId = new Object[]{R.drawable.indicator_common, R.drawable.indicator_selected};
                    break;
                case 2:
                    page_indicatorId = new Object[]{ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(offColor)), ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(onColor))};
                    break;
            }
        } catch (Exception e) {
        }
        // If an exception such as a bad colour string stopped the switch before it assigned the
        // pair, the packaged resources are used instead, so page_indicatorId is never null
        // afterwards.
        if (page_indicatorId == null) {
            page_indicatorId = new Object[]{R.drawable.indicator_common, R.drawable.indicator_selected};
        }
    }

    /**
     * Builds the view tree; the field values read in initModuleData must already be set, because
     * margins and alignment are taken from them here.
     */
    @Override
    public void initBaseView() {
        // slideView is assigned before the base initialization is called, and the lookups below
        // depend on this inflated layout.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view, null);
        super.initBaseView();

        slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
        slider_item_status = (ImageView) slideView.findViewById(R.id.slider_item_status);
        titleView = (TextSwitcher) slideView.findViewById(R.id.slider_title);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = (LinearLayout) slideView.findViewById(R.id.indicator_layout);
        slider_title_layout_bg = (ImageView) slideView.findViewById(R.id.slider_title_layout_bg);

        // Alignment "1" (centred dots) stacks the title above the dot row; alignment "2" (left
        // dots) puts it to their right; with "0" no rule is added here.
        RelativeLayout.LayoutParams titleLyParams = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();
        if (TextUtils.equals(indicator_alignment, "1")) {
            titleLyParams.addRule(RelativeLayout.ABOVE, indicator_layout.getId());
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            titleLyParams.addRule(RelativeLayout.RIGHT_OF, indicator_layout.getId());
        }
        //标题 底部
        RelativeLayout.LayoutParams titleTvParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleTvParams.bottomMargin = title_bottom;
        titleTvParams.leftMargin = title_left;
        // May add LEFT_OF on top of the rule above, so the title can be squeezed between or beside
        // the dots.
        if (title_leftof_indicator) {
            titleLyParams.addRule(RelativeLayout.LEFT_OF, indicator_layout.getId());
        }
        // The params object was changed in place; setting it again makes the layout take the new
        // rules.
        slider_title_rl.setLayoutParams(titleLyParams);
        // The pager fills the module's width and height, inset by the horizontal margin on both
        // sides and the vertical margin on top and bottom.
        RelativeLayout.LayoutParams slideViewParams = new RelativeLayout.LayoutParams(width, height);
        slideViewParams.setMargins(slider_horizontal_margin, slider_vertical_margin, slider_horizontal_margin, slider_vertical_margin);
        addView(slideView, slideViewParams);

        // Pausing on touch down and restarting on touch up keeps automatic paging from fighting a
        // manual swipe.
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
     * 初始化文字切换布局
     */
    public void initTextSwitcher() {
        if (titleView == null) {
            return;
        }
        // One params instance is shared by every TextView the factory creates.
        final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Line count, colour and size come from the base-class title fields, so they must
                // be set before setFactory is called.
                TextView titles = Util.getNewTextView(getContext());
                titles.setMaxLines(title_lines);
                titles.setLines(title_lines);
                titles.setTextColor(title_textColor);
                titles.setTextSize(title_font_size);
                titles.setEllipsize(TextUtils.TruncateAt.END);
                //测量标题高度，用于计算标题布局的高度
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                titles.measure(w, h);
                measuredHeight = titles.getMeasuredHeight();

                if (isFontBold) {
                    titles.getPaint().setFakeBoldText(true);
                }
                if (isTitleCenter) {//判断标题是否居中的
                    titles.setGravity(Gravity.CENTER);
                } else {
                    titles.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
                titles.setLayoutParams(title_tvpar);
                return titles;
            }
        });
    }

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        if ((sliderDatas != null && sliderDatas.size() > 0) || (titles != null && titles.size() > 0)) {
            if (showTitle) {
                Util.setVisibility(titleView, View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
                layoutParams.width = width;
                // Without a title colour and with more than one line, the strip takes half the
                // slider height (height 400 px gives 200); otherwise it is the text height plus 20
                // dp, e.g. 40 px plus 60 px at 3x density gives 100 px.
                layoutParams.height = TextUtils.isEmpty(title_bg_color) && title_lines > 1 ? height / 2 : measuredHeight + SizeUtils.dp2px(20);
                titlelayout.setLayoutParams(layoutParams);
                titlelayout.setGravity(Gravity.BOTTOM);
                // Background priority: a configured shadow image resource, then title_bg_color,
                // then the overlay image with the theme nine-patch or the packaged fallback.
                if (isShowtitleBackground) {
                    int resID = 0;
                    if (!TextUtils.isEmpty(titleShadowImage)) {
                        resID = Util.getConfigDrawable(context, titleShadowImage);
                    }
                    if (resID != 0) {
                        titlelayout.setBackgroundResource(resID);
                    } else if (!TextUtils.isEmpty(title_bg_color)) {
                        titlelayout.setBackgroundColor(ColorUtil.getColor(title_bg_color));
                    } else {
                        slider_title_layout_bg.setVisibility(View.VISIBLE);
                        Drawable drawable = ThemeUtil.getNinePathDrawable(context, "slide_item_title_bg");
                        if (drawable != null) {
                            slider_title_layout_bg.setBackground(drawable);
                        } else {
                            slider_title_layout_bg.setImageResource(R.drawable.slide_item_title_bg);
                        }
                    }
                }
            } else {
                Util.setVisibility(titleView, View.GONE);
            }

            // Only the badge's initial visibility is set here; its image is chosen per page in
            // changPinctureText.
            if (openVideoStatus == 1) {
                Util.setVisibility(slider_item_status, View.VISIBLE);
            } else {
                Util.setVisibility(slider_item_status, View.GONE);

            }
        }
        // Alignment values other than "0", "1" and "2" leave the dot row's rules unchanged.
        if (TextUtils.equals(indicator_alignment, "0")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else if (TextUtils.equals(indicator_alignment, "1")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT);
        }
        if (indicator_layout != null) {
            ViewGroup.LayoutParams layoutParams = indicator_layout.getLayoutParams();
            if (layoutParams != null) {
                // These margins are written into the params object the view already holds, without
                // calling setLayoutParams.
                RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                pointLayoutParams.bottomMargin = indicator_bottom;
                pointLayoutParams.rightMargin = indicator_right;
            }
        }
        // title_show_status "1" hides the dot row and "0" hides the title; other values hide
        // neither.
        if (TextUtils.equals(title_show_status, "1")) {//指标隐藏
            Util.setVisibility(indicator_layout, View.GONE);
        }
        if (TextUtils.equals(title_show_status, "0")) { //标题隐藏
            Util.setVisibility(titleView, View.GONE);
        }
    }

    /**
     * 设置轮播图指示器的位置
     */
    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
        if (indicator_layout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, (align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT) ? -1 : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, (align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT) ? -1 : 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, (align == SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL) ? -1 : 0);
        indicator_layout.setLayoutParams(params);
    }

    /**
     * 初始化轮播图的小点
     */
    @Override
    public void initPageIndicator() {
        if (indicator_layout == null) {
            return;
        }
        indicator_layout.removeAllViews();
        mPointViews.clear();
        if (views == null) {
            return;
        }
        // Creates two fewer dots than there are entries in views, e.g. 5 views give 3 dots; with
        // fewer than 3 views no dot is added.
        for (int i = 0; i < views.size() - 2; i++) {
            ImageView view = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams;
            if (indicatorStyle == 1) {
                // Style 1 uses a fixed 7 by 3 dp bar instead of the configured diameter.
                layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(7), SizeUtils.dp2px(3));
            } else {
                layoutParams = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
            }
            layoutParams.leftMargin = indicatorSpace;
            layoutParams.rightMargin = indicatorSpace;
            Object resid = null;
            // The first dot starts selected: style 2 widens it into a pill, style 1 keeps the bar
            // size, and the rest grow both sides by indicator_select_Diameter.
            if (mPointViews.isEmpty()) {
                resid = page_indicatorId[1];
                if (indicatorStyle == 2) {
                    layoutParams.height = indicatorDiameter;
                    layoutParams.width = indicatorDiameter + indicator_select_Diameter;
                } else if (indicatorStyle == 1) {
                    layoutParams.width = SizeUtils.dp2px(7);
                    layoutParams.height = SizeUtils.dp2px(3);
                } else {
                    layoutParams.height = indicatorDiameter + indicator_select_Diameter;
                    layoutParams.width = indicatorDiameter + indicator_select_Diameter;
                }

            } else {
                resid = page_indicatorId[0];
            }

            // Resource ids go in as the image, while Drawables go in as the background, which the
            // dot's layout params size.
            if (resid instanceof Integer) {
                view.setImageResource((Integer) resid);
            } else if (resid instanceof Drawable) {
                view.setBackground((Drawable) resid);
            }
            mPointViews.add(view);
            indicator_layout.addView(view, layoutParams);
        }
    }


    /**
     * 改变标题和小点的显示
     */
    @Override
    public void changPinctureText() {
        super.changPinctureText();
        // mPosition is the page index used for titles from the plain list and for the dots;
        // per-item data below is indexed by viewPager.getCurrentItem() instead.
        int mPosition = getRealPosition();

        if (sliderDatas != null && sliderDatas.size() > 0 && showTitle) {
            if (titleView != null) {
                SliderDataBean data = null;
                // An out-of-range current item leaves data null, and the title, badge and ad label
                // then keep their previous state.
                if (sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size()) {
                    data = sliderDatas.get(viewPager.getCurrentItem());
                }

                if (data != null) {
                    String title = data.getTitle();
                    titleView.setText(TextUtils.isEmpty(title) ? "" : title);

                    if (openVideoStatus == 1) {
                        Util.setVisibility(slider_item_status, View.VISIBLE);
                        // Video status 0 shows the preview tag, 1 the live tag, 2 the review tag;
                        // any other value hides the badge.
                        if (data.getVideo_status() == 0) {
                            ThemeUtil.setImageResource(slider_item_status, R.drawable.tag_preview);
                        } else if (data.getVideo_status() == 1) {
                            ThemeUtil.setImageResource(slider_item_status, R.drawable.tag_live);
                        } else if (data.getVideo_status() == 2) {
                            ThemeUtil.setImageResource(slider_item_status, R.drawable.tag_review);
                        } else {
                            Util.setVisibility(slider_item_status, View.GONE);
                        }
                    }

                    // Each ad field from the item overrides the matching base-class default (text,
                    // size, colours, corner) only when it is present.
                    if (data.isAd()) {
                        String ad_text = data.getAd_text();
                        String ad_textFontSize = data.getAd_textFontSize();
                        String ad_bgColor = data.getAd_bgColor();
                        String ad_textColor = data.getAd_textColor();
                        String ad_bgCorner = data.getAd_bgCorner();

                        mark_ad_tv.setText(TextUtils.isEmpty(ad_text) ? Util.getString(R.string.slider_ad) : ad_text);
                        mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_textFontSize, adTextFontSize));
                        mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor) ? adTextColor : ColorUtil.getColor(ad_textColor));
                        mark_ad_tv.setBackground(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner, adBackgroundCorner),
                                TextUtils.isEmpty(ad_bgColor) ? adBackgroundColor : ColorUtil.getColor(ad_bgColor), 0, 0));

                        Util.setVisibility(mark_ad_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(mark_ad_tv, View.GONE);
                    }
                }
            }
        } else {
            // Fallback when there is no slider data: titles come from the plain list.
            if (titles != null && titleView != null && showTitle) {
                List<String> title = new ArrayList<String>();
                title.addAll(titles);
                // With titles [a, b, c, d] and mCount 3, the copy becomes [b, c, d], so mPosition
                // 0 shows "b".
                if (mCount > 1) {
                    //多于一张时去掉第一个标题
                    title.remove(0);
                }
                String name = "";
                // An index past the end of the list is caught, and the title is then cleared to an
                // empty string.
                try {
                    name = title.get(mPosition);
                } catch (Exception e) {
                }
                titleView.setText(name);
            }
        }

        // A single page shows no dots, and the dot restyle below is skipped.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
            return;
        } else {
            Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
        }

        //重新确定文字后，重新处理小圆点的显示
        for (int i = 0; i < mPointViews.size(); i++) {
            if (page_indicatorId[1] instanceof Integer) {
                mPointViews.get(mPosition).setImageResource((Integer) page_indicatorId[1]);
            } else if (page_indicatorId[1] instanceof Drawable) {
                mPointViews.get(mPosition).setBackground((Drawable) page_indicatorId[1]);
            }
            if (mPosition != i) {
                if (page_indicatorId[0] instanceof Integer) {
                    mPointViews.get(i).setImageResource((Integer) page_indicatorId[0]);
                } else if (page_indicatorId[0] instanceof Drawable) {
                    mPointViews.get(i).setBackground((Drawable) page_indicatorId[0]);

                    // Only Drawable-type dots shrink back to the plain diameter; resource-id dots
                    // keep the size they already have.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                    layoutParams.width = indicatorDiameter;
                    layoutParams.height = indicatorDiameter;
                    mPointViews.get(i).setLayoutParams(layoutParams);
                }

            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                // Sizes the selected dot by style, matching the rules used for the first dot in
                // initPageIndicator.
                if (indicatorStyle == 2) {
                    layoutParams.width = indicatorDiameter + indicator_select_Diameter;
                    layoutParams.height = indicatorDiameter;
                } else if (indicatorStyle == 1) {
                    layoutParams.width = SizeUtils.dp2px(7);
                    layoutParams.height = SizeUtils.dp2px(3);
                } else {
                    layoutParams.width = indicatorDiameter + indicator_select_Diameter;
                    layoutParams.height = indicatorDiameter + indicator_select_Diameter;
                }
                mPointViews.get(i).setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getTotalNum() {
        if (mPointViews == null) {
            return 0;
        }
        return mPointViews.size();
    }

}
