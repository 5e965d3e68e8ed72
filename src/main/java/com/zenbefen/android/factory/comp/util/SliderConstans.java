/*
 * String keys naming attributes of the slider component, each a path under attrs/CompSlider/. What
 * a lookup sees is the string value, not the field name. A few fields share a value, and several
 * names differ from the last segment of their value, so search by the quoted string when tracing a
 * setting.
 */
package com.zenbefen.android.factory.comp.util;

public class SliderConstans {
    /**
     * The keys from here down to indicator_right form the base set; the second block below reuses
     * two of these strings.
     */
    public static final String imageSpacing = "attrs/CompSlider/imageSpacing";
    public static final String imageSideWidth = "attrs/CompSlider/imageSideWidth";
    public static final String imageSideHeightRate = "attrs/CompSlider/imageSideHeightRate";
    public static final String imageHeightPoor = "attrs/CompSlider/imageHeightPoor";
    public static final String hide4GTips = "attrs/CompSlider/hide4GTips";
    public static final String hideAudioPlayerBtn = "attrs/CompSlider/hideAudioPlayerBtn";
    /**
     * The stored segment is is_title_center, in snake case, unlike the field name.
     */
    public static final String isTitleCenter = "attrs/CompSlider/is_title_center";
    public static final String openVideoStatus = "attrs/CompSlider/openVideoStatus";
    public static final String sliderBackgroundColor = "attrs/CompSlider/sliderBackgroundColor";
    /**
     * The field is spelled slder_left_margin while its value ends in slider_left_margin.
     */
    public static final String slder_left_margin = "attrs/CompSlider/slider_left_margin";
    /**
     * slide_space is separate from slider_page_distance and slider_page_margin further down; each
     * names its own key.
     */
    public static final String slide_space = "attrs/CompSlider/slide_space";
    /**
     * distanceFromBottom and distanceFromTop below are two independent keys.
     */
    public static final String distanceFromBottom = "attrs/CompSlider/distanceFromBottom";
    public static final String scrollingTime = "attrs/CompSlider/scrollingTime";
    /**
     * offColor has no alias; only onColor is repeated, as onColor_29.
     */
    public static final String offColor = "attrs/CompSlider/offColor";
    public static final String onColor = "attrs/CompSlider/onColor";
    public static final String adBackgroundColor = "attrs/CompSlider/adBackgroundColor";
    public static final String adTextColor = "attrs/CompSlider/adTextColor";
    public static final String adTextFontSize = "attrs/CompSlider/adTextFontSize";
    public static final String adBackgroundCorner = "attrs/CompSlider/adBackgroundCorner";
    public static final String subTitleHidden = "attrs/CompSlider/subTitleHidden";
    public static final String subTitleCommentHidden = "attrs/CompSlider/subTitleCommentHidden";
    public static final String isTitleBold = "attrs/CompSlider/isTitleBold";
    /**
     * The field says next_page_scale but the key is slider_overflow_scale, which is also distinct
     * from slider_page_scale further down.
     */
    public static final String next_page_scale = "attrs/CompSlider/slider_overflow_scale";  // 下一页中间间距
    public static final String picture_horizontal_margin = "attrs/CompSlider/picture_horizontal_margin";  // 图片距离左右的间距
    public static final String current_page_text_color = "attrs/CompSlider/current_page_text_color";  // 当前页面颜色
    public static final String current_page_font_size = "attrs/CompSlider/current_page_font_size";  // 当前页面字体大小
    public static final String total_number_textColor = "attrs/CompSlider/total_number_textColor";   // 总页数颜色
    public static final String total_number_font_size = "attrs/CompSlider/total_number_font_size";   // 总页数字体大小
    public static final String distanceFromTop = "attrs/CompSlider/distanceFromTop";   // 距离顶部的距离
    public static final String slider_aspect_ratio = "attrs/CompSlider/slider_aspect_ratio";   // 轮播图片比例
    public static final String pageControl_hidden = "attrs/CompSlider/pageControl_hidden";   // 轮播指示器是否隐藏
    /**
     * indicatorHeight differs from indicator_height below only in spelling, yet they are two
     * separate keys.
     */
    public static final String indicatorHeight = "attrs/CompSlider/indicatorHeight";   // 轮播指示器高度
    public static final String indicatorDiameter = "attrs/CompSlider/indicatorDiameter";   // 轮播指示器直径
    public static final String indicatorNorWidth = "attrs/CompSlider/indicatorNorWidth";   // 轮播指示器非选中宽度
    public static final String indicatorSelectedWidth = "attrs/CompSlider/indicatorSelectedWidth";   // 轮播指示器选中宽度
    public static final String indicatorSpace = "attrs/CompSlider/indicatorSpace";   // 轮播指示器间距
    public static final String indicatorStyle = "attrs/CompSlider/indicatorStyle";   // 轮播指示器样式
    public static final String title_textColor = "attrs/CompSlider/title_textColor";   //标题颜色
    public static final String title_number_lines = "attrs/CompSlider/title_number_lines";   //标题行数
    public static final String title_bg_color = "attrs/CompSlider/title_bg_color";   //标题背景颜色
    public static final String title_font_size = "attrs/CompSlider/title_font_size";   //标题字体大小
    /**
     * title_show_status and the titleBackgroundShowStatus value held by slider_title_background
     * are different keys.
     */
    public static final String title_show_status = "attrs/CompSlider/title_show_status";
    public static final String titleShadowImage = "attrs/CompSlider/titleShadowImage";
    /**
     * indicator_alignment through indicator_right use snake case, while the earlier indicator keys
     * use camel case; the two styles are different keys.
     */
    public static final String indicator_alignment = "attrs/CompSlider/indicator_alignment";   // 指示器对其方式
    public static final String indicator_height = "attrs/CompSlider/indicator_height";   // 指示器高度
    public static final String indicator_bottom = "attrs/CompSlider/indicator_bottom";   // 指示器bottom边距
    public static final String indicator_left = "attrs/CompSlider/indicator_left";   // 指示器左边边距
    public static final String indicator_right = "attrs/CompSlider/indicator_right";   // 指示器右边边距


    /**
     * Same string as pageControl_hidden, so both constants name one setting, and changing either
     * value splits them.
     */
    public static final String pageControl_hidden_29 = "attrs/CompSlider/pageControl_hidden";   // 轮播指示器是否隐藏
    /**
     * Identical in value to onColor.
     */
    public static final String onColor_29 = "attrs/CompSlider/onColor";
    /**
     * indicator_normal_height is its own key, not the same as indicator_height or indicatorHeight.
     */
    public static final String indicator_normal_height = "attrs/CompSlider/indicator_normal_height";   // 指示器高度
    /**
     * Same string as indicator_select_height declared further down.
     */
    public static final String indicator_select_height_29 = "attrs/CompSlider/indicator_select_height";   // 选中指示器高度


    public static final String slide_circular_bead = "attrs/CompSlider/slide_circular_bead";
    public static final String pageTitleColor = "attrs/CompSlider/pageTitleColor";

    /**
     * titleHeight is separate from title_top and title_bottom below, which give the title's
     * offsets rather than its height.
     */
    public static final String titleHeight = "attrs/CompSlider/titleHeight";  // 标题高度


    public static final String slider_show_content = "attrs/CompSlider/slider_show_content";  // 轮播样式


    /**
     * Shares its value with indicator_select_height_29 above.
     */
    public static final String indicator_select_height = "attrs/CompSlider/indicator_select_height";   // 选中指示器高度
    /**
     * The value keeps the capital D in indicator_select_Diameter, unlike indicatorDiameter in the
     * base set.
     */
    public static final String indicator_select_Diameter = "attrs/CompSlider/indicator_select_Diameter";   // 选中指示器直径

    public static final String title_left = "attrs/CompSlider/title_left";   // 标题距离左边的距离
    public static final String title_right = "attrs/CompSlider/title_right";  // 标题距离右边的距离
    public static final String title_bottom = "attrs/CompSlider/title_bottom";  // 标题距离底边的距离
    public static final String title_top = "attrs/CompSlider/title_top";   // 标题距离顶部的距离
    /**
     * weatherSliderRatio and weatherSliderDistance use camel case in their values, matching the
     * field names.
     */
    public static final String weatherSliderRatio = "attrs/CompSlider/weatherSliderRatio";  // 天气轮播的高度比例
    public static final String weatherSliderDistance = "attrs/CompSlider/weatherSliderDistance";  // 天气轮播的距离banner的距离
    public static final String compUIStyleUniqueid = "attrs/CompSlider/compUIStyleUniqueid";  // 样式ID
    public static final String is_show_title_icon = "attrs/CompSlider/is_show_title_icon";  // 是否显示标题图标
    public static final String title_leftof_indicator = "attrs/CompSlider/title_leftof_indicator";  // 标题距离指示器的位置
    /**
     * bottom_Line_Height keeps its capital letters in the value, so the key is not
     * bottom_line_height.
     */
    public static final String bottom_Line_Height = "attrs/CompSlider/bottom_Line_Height";  // 底部线条高度
    /**
     * slider_horizontal_margin, picture_horizontal_margin, slider_marging_horizontal and
     * slider_padding_horizontal are four distinct keys, spelled exactly as their values show.
     */
    public static final String slider_horizontal_margin = "attrs/CompSlider/slider_horizontal_margin";  // left边距 rigth边距
    public static final String slider_item_image_corner = "attrs/CompSlider/slider_item_image_corner";  // 图片圆角
    // 标题背景方式
    public static final String slider_title_background = "attrs/CompSlider/titleBackgroundShowStatus";

    // 轮播样式

    public static final String slider_page_margin = "attrs/CompSlider/slider_page_margin";  //  当前页page左右的间距
    public static final String slider_page_scale = "attrs/CompSlider/slider_page_scale";
    public static final String slider_page_distance = "attrs/CompSlider/slider_page_distance";  //  当前页和下一页的距离
    public static final String slider_vertical_padding = "attrs/CompSlider/slider_vertical_padding";  //  轮播图上下内容框边距
    public static final String slider_vertical_margin = "attrs/CompSlider/slider_vertical_margin";  //  轮播项垂直外边距
    public static final String slider_marging_horizontal = "attrs/CompSlider/slider_marging_horizontal";  //  轮播项水平外边距
    public static final String slider_padding_horizontal = "attrs/CompSlider/slider_padding_horizontal";  //  轮播图水平外边距


}
