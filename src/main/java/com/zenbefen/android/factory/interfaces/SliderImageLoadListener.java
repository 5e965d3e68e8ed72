package com.zenbefen.android.factory.interfaces;

import android.graphics.Bitmap;

/**
 * 幻灯切换的监听
 */
public abstract class SliderImageLoadListener {
    /**
     * 先给Activity使用 其他Activity自行添加
     *
     * @param position        幻灯的位置
     * @param positionOffSet  滑动的比例  值从 0 --》 1
     * @param positionPixOffs 滑动的距离（像素值） 从0 --》 整屏的宽度
     */
    public abstract void onPageScrolled(int position, float positionOffSet, int positionPixOffs);

    /**
     * 滑动到某个位置，才去真正的设置字
     *
     * @param position 位置
     */
    public abstract void onPageSelected(int position);

    /**
     * @param position 位置
     * @param bm       bitmap
     */
    public abstract void putImageBitmap(int position, Bitmap bm);

    /**
     * 设置当前幻灯的高度
     *
     * @param height
     */
    public void setSliderHeight(int height) {

    }

}
