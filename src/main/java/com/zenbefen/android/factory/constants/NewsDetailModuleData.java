/*
 * Names the configuration keys that the news and video detail screens read: whether a column shows
 * its title, the bottom comment bar's style, praise, placeholder, share and background settings,
 * praise counts, the full-screen player's height handling, and the top-right collect button.
 */
package com.zenbefen.android.factory.constants;

/**
 * Configuration keys of the news and video detail screens.
 */
public class NewsDetailModuleData {
    public static final String columnShouldShowTitle = "attrs/columnShouldShowTitle";
    public static final String news13BottomCommentStyle = "attrs/news13BottomCommentStyle";
    public static final String news13BottomHiddenPraise = "attrs/news13BottomHiddenPraise";
    public static final String news13BottomPlaceholder = "attrs/news13BottomPlaceholder";
    public static final String news13BottomShowShare = "attrs/news13BottomShowShare";
    public static final String news13CommentBackgroundColor = "attrs/news13CommentBackgroundColor";
    public static final String showPraiseNum = "attrs/showPraiseNum";
    public static final String videoPlayerOfFullScreenIgnoreHeightForAndroid = "attrs/videoPlayerOfFullScreenIgnoreHeightForAndroid";
    public static final String vodDetailTopRightIsCollect = "attrs/vodDetailTopRightIsCollect";
}
