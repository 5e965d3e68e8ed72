/*
 * Holds setting names for list items: title and brief text style, which counters to show, spacing,
 * lines, logo, scrolling-picture and waterfall-grid options. Unlike the module-data classes, these
 * are bare names with no attrs/ prefix. Each is a compile-time constant copied into its users.
 */
package com.zenbefen.android.factory.constants;

public class ListConstant {

    /**
     * A prefix joined onto the title and brief keys below. Each join is of two constants, so the
     * result is still a compile-time constant. Changing LIST changes those nine keys together,
     * while showTitle, showBrief and the other keys keep their values.
     */
    public static final String LIST = "";

    public static final String NUM_COLUMNS = "num_columns";


    /**
     * The name is upper case but the value is camel case, showTag, and TAG_TYPE follows the same
     * split.
     */
    public static final String SHOW_TAG = "showTag";
    public static final String TAG_TYPE = "tagType";

    /**
     * These values shorten image to img, unlike the names.
     */
    public static final String IMAGE_TYPE_BACKGROUND_COLOR = "imgTypeBackgroundColor";
    public static final String IMAGE_TYPE_TEXT_COLOR = "imgTypeTextColor";

    public static final String SHOW_LIKE_NUM = "showLikeNum";

    //是否显示删除的喜欢图标
    public static final String SHOW_DELETE_LIKE = "showDeleteLikeBtn";

    // 标题
    public static final String titleAlign = LIST + "titleAlign";
    public static final String titleFontSize = LIST + "titleFontSize";
    public static final String titleFontColor = LIST + "titleFontColor";
    public static final String titleLineNum = LIST + "titleLineNum";
    public static final String titleLineDistance = LIST + "titleLineDistance";

    // 简介
    public static final String briefFontSize = LIST + "briefFontSize";
    public static final String briefFontColor = LIST + "briefFontColor";
    public static final String briefLineNum = LIST + "briefLineNum";
    public static final String briefLineDistance = LIST + "briefLineDistance";


    public static final String showTitle = "showTitle";
    public static final String showBrief = "showBrief";

    public static final String titleFootHeight = "titleFootHeight";
    public static final String titleTopHeight = "titleTopHeight";

    // 其它
    public static final String spaceBriefToTitle = "spaceBriefToTitle";




    //是否显示更多
    public static final String SHOW_ACTION_MORE = "is_show_more";

    public static final String globalbackground = "globalbackground";





    //全局barner  相关属性
    public static final String bottomLabFontSize = "bottomLabFontSize";
    public static final String bottomLabColor = "bottomLabColor";
    public static final String typeLabBGColor = "typeLabBGColor";
    public static final String clickText = "clickText";

    /**
     * A separate string from NUM_COLUMNS, whose value is num_columns; the two differ in both case
     * and form.
     */
    public static final String gridColumn = "gridColumn";

    //是否显示长更新时间 true 显示 false 不显示
    public static final String changeTimeFormat = "changeTimeFormat";

    /**页面边距*/
    public static final String pageMargin = "pageMargin";

    //创建频道节目单相关
    public static final String clickNumDisplayMode = "showClickImage";
    public static final String commentNumDisplayMode = "commentNumDisplayMode";
    public static final String showRequestTitle = "showRequestTitle";
    public static final String hiddenDateComment = "hiddenDateComment";
    //全局设置 左右两侧文字和logo之间的距离  是否显示
    public static final String contentSideDistance = "contentSideDistance";
    //内容上边距离渐变顶部距离
    public static final String contentTopDistance = "contentTopDistance";
    //是否显示分割线 不设置顶部线的话么 也显示底部的线
    public static final String isShowContentLine = "isShowContentLine";
    //分割线的颜色
    public static final String contentLineColor = "contentLineColor";
    //顶部的线的颜色
    public static final String contentTopLineColor = "contentTopLineColor";
    //内容的背景颜色
    public static final String contentBgColor = "contentBgColor";
    //logo
    public static final String showLogoImage = "showLogoImage";
    public static final String logoImageAlign = "logoImageAlign";
    public static final String playIconWidth = "playIconWidth";
    public static final String showDuration = "showDuration";


    /**
     * Shares its name with Harvest10Constants.contentShowCircularBead, whose value is a full
     * attrs/CompSlider/ path; this one is only the bare name.
     */
    public static final String contentShowCircularBead = "contentShowCircularBead";


    //顶部 相关属性
    //logo  全局设置  以及代表设置   切图 宽度 高度  以及    上下左右距离
    public static final String imgSpaceBetween = "imgSpaceBetween";
    //上下边距之间的距离  都是全局设置的
    public static final String sourceTopDistance = "sourceTopDistance";
    //内容上边和渐变顶部之间的距离
    public static final String contentOutTopDistance = "contentOutTopDistance";
    //内容下边和渐变底部之间的距离
    public static final String contentOutBottomDistance = "contentOutBottomDistance";
    //生成渐变框距离两边之间的距离
    public static final String contentOutSideDistance = "contentOutSideDistance";




    //bottom 相关属性  右侧可见属性 显示控制是全局设置的 右侧显示数量是代表设置的值
    public static final String showAuthor = "showAuthor";
    /**
     * These nine flags use their names as values, so lookups match the constant names directly.
     */
    public static final String showSource = "showSource";
    public static final String showTujiNum = "showTujiNum";
    public static final String showPraiseNum = "showPraiseNum";
    public static final String showClickNum = "showClickNum";
    public static final String showShareNum = "showShareNum";
    public static final String showCommentsNum = "showCommentsNum";
    public static final String showDate = "showDate";
    public static final String showRightMore = "showRightMore";
    //itemCustomOutlink 这个配置是否自定义外链的相关配置。
    public static final String itemCustomOutlink = "itemCustomOutlink";

    /**
     * The value is lower case, marquee_pic_square.
     */
    public static final String Marquee_pic_square = "marquee_pic_square";
    /******************************************************************
     * 滚动图
     *******************************************************************/
    public static final String indexPicRadian = "indexPicRadian";//滚动图 圆角
    /**
     * The value is picAdPosition, which does not contain the constant name.
     */
    public static final String indexPicAdPos = "picAdPosition";//广告
    /**
     * The value sits on the next line, but it is a single literal, not a concatenation.
     */
    public static final String SHOW_TITLE_TAG =
            "show_title_tag";//标题 是否显示标签
    public static final String showMarqueePic = "showMarqueePic";//背景模糊

    //花瓣瀑布流
    public static final String imageWidthAsScreenRatio = "imageWidthAsScreenRatio";//图片的宽度占屏幕的比例
    public static final String imageHeightAsWidthRatio = "imageHeightAsWidthRatio";//图片的高度占宽度的比例
    public static final String verticalSpacing = "verticalSpacing";//垂直间隔
    public static final String horizontalSpacing = "horizontalSpacing";//水平间隔
    /**
     * Has no comment of its own; it is placed with the waterfall-grid spacing keys above.
     */
    public static final String spacingColor = "spacingColor";
}
