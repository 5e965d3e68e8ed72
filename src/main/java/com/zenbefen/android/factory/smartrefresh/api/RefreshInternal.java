package com.zenbefen.android.factory.smartrefresh.api;

import android.view.View;

import com.zenbefen.android.factory.smartrefresh.constant.SpinnerStyle;
import com.zenbefen.android.factory.smartrefresh.listener.OnStateChangedListener;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;

/**
 * 刷新事件Internal接口规范
 */
public interface RefreshInternal extends OnStateChangedListener {

    /**
     * 获取 Internal 视图实体（这个视图将会被添加到Layout中）
     */
    View getView();

    /**
     * 获取变换方式
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 开始动画（开始刷新或者开始加载动画）
     *
     * @param refreshLayout   RefreshLayout
     * @param height          Footer的高度或Header的高度
     * @param maxDragHeight   最大拖动高度
     */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 动画结束
     *
     * @param refreshLayout RefreshLayout
     * @param success       数据是否成功刷新或加载
     * @return 完成动画所需要时间(毫秒)
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /**
     * 主要部分被拖动
     *
     * @param percent     拖动百分比
     * @param offset      拖动偏移量
     * @param height      Header的高度或Footer的高度
     * @param maxDragHeight 最大拖动高度
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * 已经完全松开
     *
     * @param refreshLayout RefreshLayout
     * @param height          Header的高度或Footer的高度
     * @param maxDragHeight 最大拖动高度
     */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 水平方向拖动
     * @param percentX          拖动水平方向百分比
     * @param offsetX           水平方向拖动偏移量
     * @param offsetMax         水平方向最大拖动偏移量
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * Refresh 初始化事件（这时，你可以通过height来编辑你的背景处理移动效果）
     *
     * @param kernel        RefreshKernel
     * @param height        Header的高度或Footer的高度
     * @param maxDragHeight 最大拖动高度
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 更改主要颜色（如果你有更好的颜色，请使用它的的颜色去渲染动画）
     *
     * @param colors ARGB的颜色集合
     */
    void setPrimaryColors(int... colors);

    /**
     * 适配 RecyclerView 或 ScrollView 的内部滚动效果
     * @param moveListener          滚动监听器
     */
    void setSmartRecycleMoveListener(SmartRecycleMoveListener moveListener);
}
