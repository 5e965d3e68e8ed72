/*
 * Holds the attribute keys for app module list styling, such as spacing, title sizes and colors,
 * dividers, image margins and module customization switches. Every value here is a two-segment
 * path starting with "attrs/", and the class adds these keys to those inherited from ModuleData.
 */
package com.zenbefen.android.factory.constants;

/**
 * Static fields of ModuleData can also be reached through this class name, so callers can use one
 * type for both key sets.
 */
public class AppsModuleData extends ModuleData {


    /**
     * 列表竖直间隔
     */
    public final static String itemVerticalSpace = "attrs/itemVerticalSpace";
    /**
     * 特殊组件
     */
    public final static String specialSection = "attrs/specialSection";
    /**
     * 应用市场上底图固定高度
     */
    public final static String moduleIconHeightPercent = "attrs/moduleIconHeightPercent";

    /**
     * 应用市场上底图高度
     */
    public final static String moduleIconPercent = "attrs/moduleIconPercent";

    /**
     * 大图模块标题离底部间距
     */
    public final static String titleMarginBottom = "attrs/titleMarginBottom";

    /**
     * 大图模块标题离图片顶部间距
     */
    public final static String imageMarginTop = "attrs/imageMarginTop";

    /**
     * 模块列表标题行数
     */

    public final static String appModelListNumberOfLines = "attrs/appModelListNumberOfLines";


    /**
     * 大图模块标题离详情图间距
     */
    public final static String imageWithImageMargin = "attrs/imageWithImageMargin";
    /**
     * 大图模块标题离窗口左右边缘间距
     */
    public final static String imageWithWindowMargin = "attrs/imageWithWindowMargin";

    /**
     * 模块列表标题字体大小
     */

    public final static String itemFontSize = "attrs/itemFontSize";

    /**
     * 列表是否展示分割线
     */
    public final static String isShowDividerLine = "attrs/isShowDividerLine";

    /**
     * 模块列表是否展示栏目标题
     */
    public final static String showModelListColumnTitle = "attrs/showModelListColumnTitle";

    /**
     * 模块列表分割线颜色
     */
    public final static String modelListSplitColor = "attrs/modelListSplitColor";

    /**
     * App Model，模块列表，栏目标题高度
     */
    public final static String modelListColumnHeight = "attrs/modelListColumnHeight";
    /**
     * 栏目标题颜色
     */
    public final static String COLUMN_TITLE_COLOR = "attrs/columnTitleColor";

    /**
     * 是否是以栏目作信息流
     */
    public final static String isBaiShanFaBuApp = "attrs/isBaiShanFaBuApp";

     /**
     * 是否显示导航上播放器
     */
    public final static String navHasPlayer = "attrs/navHasPlayer";

    /**
     * 数媒融合模块标识
     */
    public final static String mixMediaModuleSign = "attrs/mixMediaModuleSign";

    /**
     * 幻灯片是否置顶
     */
    public final static String sliderIsTop = "attrs/sliderIsTop";

    /**
     * Keys for the list title color and font. Their attribute names use underscores, unlike the
     * camelCase keys around them, and neither is the same key as COLUMN_TITLE_COLOR.
     */
    public final static String list_title_color = "attrs/list_title_color";
    public final static String list_title_font = "attrs/list_title_font";


    /**
     * 是否显示模块自定义
     */
    public final static String showModuleCustomization = "attrs/showModuleCustomization";

    /**
     * 是否显示模块定制
     */
    public final static String showModuleSort = "attrs/showModuleSort";

    /**
     * 应用市场-资讯自定义，标题字体大小
     */
    public final static String cell3TitleFontsize = "attrs/cell3TitleFontsize";

    /**
     * 应用市场-资讯自定义，图标大小
     */
    public final static String cell3IconSize = "attrs/cell3IconSize";


}
