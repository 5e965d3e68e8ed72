/*
 * Collects keys for a video editing feature. Each string field's value is its own name. There are
 * also three int codes for list updates and four int codes for corner positions. The fields are
 * independent, and the class has no methods.
 */
package com.zenbefen.android.factory.constants;

public class VideoEditProConstants {
    public static final String WATERMARK = "WATERMARK";
    public static final String SHOW_CONTENT = "SHOW_CONTENT";
    public static final String TEMPLET = "TEMPLET";
    public static final String STICKER_LIST = "STICKER_LIST";
    public static final String ELEMENTS = "ELEMENTS";
    public static final String VIDEO_LIST = "VIDEO_LIST";
    public static final String VIDEO_DRAFT = "VIDEO_DRAFT";
    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String SHORT_VIDEO = "SHORT_VIDEO";
    public static final String SHORT_VIDEO_CONTENT = "SHORT_VIDEO_CONTENT";
    /**
     * Distinct from SHORT_VIDEO. Exact string matching keeps the two apart.
     */
    public static final String IS_SHORT_VIDEO = "IS_SHORT_VIDEO";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String MEDIA_LIST = "MEDIA_LIST";
    public static final String DURATION = "DURATION";
    public static final String DURATION_MIN = "DURATION_MIN";
    public static final String DURATION_MAX = "DURATION_MAX";
    /**
     * EXPORT_W and EXPORT_H form a width and height pair, as RATIO_W and RATIO_H do below. Callers
     * read them together.
     */
    public static final String EXPORT_W = "EXPORT_W";
    public static final String EXPORT_H = "EXPORT_H";
    public static final String FRAME = "FRAME";
    public static final String ADVANCED = "ADVANCED";
    public static final String AUDIO = "AUDIO";
    public static final String AUDIO_INDEX = "AUDIO_INDEX";
    public static final String ADD_MEDIA = "ADD_MEDIA";
    public static final String CAPTION_LIST = "CAPTION_LIST";
    public static final String DUB_LIST = "DUB_LIST";
    public static final String PIP_LIST = "PIP_LIST";
    public static final String THUMB_PATH = "THUMB_PATH";
    //历史记录 edit_key
    public static final String EDIT_FINISH = "EDIT_FINISH";
    /**
     * UPDATE_CUT_LIST, UPDATE_SPLIT_LIST and UPDATE_CAPTION_LIST are the consecutive codes 0x5A,
     * 0x5B and 0x5C. They must stay distinct to be told apart when compared.
     */
    public static final int UPDATE_CUT_LIST = 0x5A;
    public static final int UPDATE_SPLIT_LIST = 0x5B;
    public static final int UPDATE_CAPTION_LIST = 0x5C;
    public static final String RATIO_W = "RATIO_W";
    public static final String RATIO_H = "RATIO_H";
    //配音
    public static final String PANEL_TYPE = "PANEL_TYPE";
    //高级编辑跳转
    public static final String START_COMPOSE = "START_COMPOSE";

    //其余定义正在看区域
    public static final int LEFTTOP = 1;
    /**
     * The corner codes run clockwise from top-left: 1 top-left, 2 top-right, 3 bottom-right, 4
     * bottom-left. None of them is 0.
     */
    public static final int RIGHTTOP = 2;
    public static final int RIGHTBOTTOM = 3;
    public static final int LEFTBOTTOM = 4;



}
