/*
 * Lists endpoint names for the app list, app module slides, news lists, search, recommendation,
 * news slides, top picture sets, media fusion modules and rankings. Each value is a single path
 * segment with no slash, so a base path has to be added before use.
 */
package com.zenbefen.android.factory.constants;

/**
 * APPS API
 *
 */
public class AppsApi {
    /**
     * 应用列表接口
     */
    public static final String APPLIST = "app_list";

    /**
     * Slides for the app module list, next to APPLIST, with no Javadoc of its own.
     */
    public static final String APP_MODULE_SLIDE = "app_module_slide";

    /**
     * 资讯:推荐列表接口
     */
    public static final String NEWS_RECOMEND_LIST = "news_recomend_column";

    /**
     * 资讯:列表接口
     */
    public static final String NEWS_LIST = "news_list";

    /**
     * 热搜接口
     */
    public static final String search_service = "search_service";

    /**
     * 资讯:列表接口
     */
    public static final String NEWS_LIST_RIBAO = "news_list_ribao";

    /**
     * 自定义模块tab栏接口
     */
    public static final String app_more_list = "app_more_list";

    /**
     * 推荐接口
     */
    public static final String RECOMEND_LIST = "recomend_list";

    /**
     * 资讯:幻灯片
     */
    public static final String NEWS_SLIDE = "news_slide";

    /**
     * 资讯:置顶图集
     */
    public static final String NEWS_TOP_PIC_FIND = "news_top_pic_find";

    /**
     * 媒体融合接口
     */
    public static final String RONGHE_MODULE = "ronghe_module";

    /**
     * 排行榜
     */
    public static final String RANKING_LIST = "ranking_list";

    /**
     * 排行榜详情
     */
    public static final String RANKING_DETAIL = "ranking_detail";


}
