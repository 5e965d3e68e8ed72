package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import com.zenbefen.android.factory.constants.TransitionEnum;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

/**
 * 描述  包括时间特效和滤镜的Bean
 */

public class MediaBean implements Serializable {

    /**
     * MediaBean.type holds either VIDEO or IMG; isVideo and isImage compare against these exact
     * strings.
     */
    public static final String VIDEO = "VIDEO";
    public static final String IMG   = "IMG";
    /**
     * Three seconds in microseconds: 3 * 1000 * 1000 = 3,000,000.
     */
    public static final long   MIN_DURATIOM           = 3 * 1000 * 1000;
    public static final long   IMAGE_DURATION_DEFAULT = 3 * 1000 * 1000;//媒体图片默认时长为3秒,单位微妙
    public long    id;//媒体的ID
    public String  path;//媒体的路径
    public String  thumburi;//媒体的缩略图
    public String  name;//媒体的名称
    /**
     * Times in this class are in microseconds, so 1,000,000 equals one second.
     */
    public long    duration;//媒体的总时长 单位微妙 1:1000000
    public long    start;//剪辑的开始时间
    public long    end;//剪辑的结束时间
    public String  type;//媒体的类型  视频或图片
    public int     width;//媒体的宽
    public int     height;//媒体的高
    public String  _id;//媒体唯一ID
    public Cut     cut;//剪切效果
    //转场效果
    public TransitionBean transitionBean;
    //滤镜效果
    public FilterBean     filterBean;


    /**
     * 新建图片媒体
     *
     * @param id   媒体ID
     * @param path 图片路径
     * @return 媒体
     */
    public static MediaBean newImageMedia(long id, String path) {
        // Images have no natural length, so they get the default duration of 3,000,000 µs.
        MediaBean media = new MediaBean();
        media.id       = id;
        media.path     = path;
        media.duration = IMAGE_DURATION_DEFAULT;
        media.type     = MediaBean.IMG;
        return media;
    }

    public MediaBean() {
        // Each instance gets a fresh random _id, and equals compares only this value.
        _id = UUID.randomUUID().toString();
        cut = new Cut();
        transitionBean = new TransitionBean("无效果", TransitionEnum.NONE.toString());
        filterBean = new FilterBean("", "");
    }

    /**
     * The copy gets a new _id, so it never equals its source. filterBean and transitionBean are
     * shared, not duplicated, so changing one through the copy also changes the original. name,
     * thumburi, width and height are not copied.
     */
    public MediaBean copy() {
        MediaBean mediaBean = new MediaBean();
        mediaBean.id = id;
        mediaBean.path = path;
        mediaBean.duration = duration;
        mediaBean.start = start;
        mediaBean.end = end;
        mediaBean.type = type;
        mediaBean.cut.x = cut.x;
        mediaBean.cut.y = cut.y;
        mediaBean.cut.width = cut.width;
        mediaBean.cut.height = cut.height;
        mediaBean.cut.start = cut.start;
        mediaBean.cut.end = cut.end;
        mediaBean.cut.duration = cut.duration;
        mediaBean.filterBean = filterBean;
        mediaBean.transitionBean = transitionBean;
        return mediaBean;
    }

    public boolean isVideo() {
        return VIDEO.equals(type);
    }

    public boolean isImage() {
        return IMG.equals(type);
    }

    /**
     * Equality rests on _id alone. hashCode is not overridden, so two equal beans can still fall
     * into different buckets of a HashMap or HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof MediaBean) {
            return TextUtils.equals(_id, ((MediaBean) o)._id);
        }
        return false;
    }

    /**
     * Inner (non-static) class, so serializing a Cut also serializes the MediaBean that owns it.
     */
    public class Cut implements Serializable {
        //剪切矩形框在原尺寸图像上左边距百分比 范围 [0-1]
        public float x;
        //剪切矩形框在原尺寸图像上顶边距百分比 范围 [0-1]
        public float y;
        //剪切的图像宽度 单位 px
        public int   width;
        //剪切的图像高度 单位 px
        public int   height;
        //初始剪切开始时间, 单位 微妙
        public long  start;
        public long  end;
        //初始剪切时长, 单位 微妙 ，用于判断是否需要剪切
        public long  duration;

        {
            // -1 marks that no crop has been set yet, since every real crop value is 0 or more.
            x = -1;
            y = -1;
            width = -1;
            height = -1;
        }
    }

    /**
     * cut.start is measured from the clip start, so with start = 2,000,000 and cut.start = 500,000
     * this returns 2,500,000 µs.
     */
    public long getCutStartTime() {
        return start + cut.start;
    }

    public long getCutEndTime() {
        return start + cut.end;
    }

    /**
     * 获取缓存key
     */
    public String getCacheKey() {
        return getCacheKey(getCutStartTime());
    }

    /**
     * 获取缓存key
     *
     * @param time 截取开始时间点单位（微妙）
     */
    public String getCacheKey(long time) {
        return getCacheKey(time, cut.x, cut.y, cut.width, cut.height);
    }

    /**
     * 获取缓存key
     *
     * @param time   时间
     * @param x      剪切矩形框在原尺寸图像上左边距百分比 范围 [0-1]
     * @param y      剪切矩形框在原尺寸图像上顶边距百分比 范围 [0-1]
     * @param width  剪切的图像宽度 单位 px
     * @param height 剪切的图像高度 单位 px
     */
    public String getCacheKey(long time, float x, float y, int width, int height) {
        // The scale defaults to 1, so this key is identical to one built by the six-argument
        // version with scale 1.
        return getCacheKey(time, x, y, width, height, 1);
    }

    /**
     * 获取缓存key
     *
     * @param time   时间 微妙
     * @param x      剪切矩形框在原尺寸图像上左边距百分比 范围 [0-1]
     * @param y      剪切矩形框在原尺寸图像上顶边距百分比 范围 [0-1]
     * @param width  剪切的图像宽度 单位 px
     * @param height 剪切的图像高度 单位 px
     * @param scale  缩放
     */
    public String getCacheKey(long time, float x, float y, int width, int height, float scale) {
        // The key joins path, crop box, scale and time with '#'. Changing the order or the
        // separator makes every previously cached entry miss.
        StringBuilder builder = new StringBuilder();
        builder.append(path);
        builder.append("#");
        builder.append(x);
        builder.append("#");
        builder.append(y);
        builder.append("#");
        builder.append(width);
        builder.append("#");
        builder.append(height);
        builder.append("#");
        builder.append(scale);
        builder.append("#");
        builder.append(time);
        return builder.toString();
    }

    public void deleteFile() {
        // Throws NullPointerException if path is null. The delete result is ignored, so a failed
        // delete passes silently.
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
