/*
 * Holds one video thumbnail frame: its time in seconds, its bitmap, width and path, and whether it
 * is the start, a middle or the end frame.
 */
package com.zenbefen.android.factory.view.videorange;

import android.graphics.Bitmap;

public class VideoThumbnailInfo {
    public static final int TYPE_START = 1;// 视频开始的那帧缩略图
    public static final int TYPE_NORMAL = 2;// 视频中间的那帧缩略图
    public static final int TYPE_END = 3;// 视频最后的那帧缩略图
    
    public float mCurrentTime=(float) 0.0;//以秒为单位
    public Bitmap mBitmap=null;
    public int mWidth=0;
    public int mType=TYPE_START;
    public String mPath="";
}
