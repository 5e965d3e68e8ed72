package com.zenbefen.android.factory.interfaces;

/**
 * Flags for each element of the mix item bottom bar; each true shows that element.
 */
public interface MixItemBottomConfig {
    /**
     * 是否显示mode类型标记
     *
     * @return boolean
     */
    public boolean  showRightMarkIcon();
    /**
     * 名博汇是否是新的布局
     *
     * @return boolean
     */
    public boolean isNewBottomLayout();
    /**
     * 是否显示tag标签
     *
     * @return boolean
     */
    public boolean showTagTv();

    /**
     * 是否显示marktv
     *
     * @return boolean
     */
    public boolean showTvMark();

    /**
     * 云直播是否显示图标
     *
     * @return boolean
     */
    public boolean showLeftMarkIcon();

    /**
     *消防是否显示图标
     *
     * @return boolean
     */
    public boolean showDingMarkTv();

    /**
     * 是否显示赞
     *
     * @return boolean
     */
    public boolean showMixDeleteLikeIcon();
    /**
     *是否显示‘更多’图标
     *
     * @return boolean
     */
    public boolean showMarkMoreIcon();
    /**
     *是否显示地市名
     *
     * @return boolean
     */
    public boolean showLocationCityTv();
    /**
     *是否显示最右边的点击量
     *
     * @return boolean
     */
    public boolean showRightClickNum();
    /**
     *是否显示最右边的分享量
     *
     * @return boolean
     */
    public boolean showRightShareNum();
    /**
     *是否显示最右边的评论量
     *
     * @return boolean
     */
    public boolean showRightCommentNum();
    /**
     *是否显示名博汇的底部的时间
     *
     * @return boolean
     */
    public boolean showTimeTv();
    /**
     * 是否显示左下角的数量图标
     * @return
     */
    public boolean showLeftItemTagTv();
    /**
     * 是否显示广告标记
     * @return
     */
    public boolean showAdMarkTv();
    /**
     * 是否显示猜你喜欢列表的赞数
     */
    public boolean showLikeNum();
    /**
     * 是否显示左下角的点击量
     */
    public boolean showLeftClickNum();
    /**
     * 是否显示赞数动画
     * @return
     */
    public boolean showActionPriseNUm();
    /**
     * 是否显示猜你喜欢动画区域的分享按钮
     * @return
     */
    public boolean showActionMoreIcon();
    /**
     * 是否显示marktv2
     *
     * @return
     */
    public boolean isShowBottomLayout2();
    /**
     * 是否显示listener
     *
     * @return
     */
    public boolean showMixListenerMark();
    /**
     * 是否显示左下脚的评论量
     *
     * @return
     */
    public boolean showLeftCommentNum();
    /**
     * 是否显示mod资讯来源
     *
     * @return
     */
    public boolean showSourceTv();
    /**
     * 是否显示mix下脚的右下脚状态栏
     *
     * @return
     */
    public boolean isShowBottomRightLayout();
    /**
     * 是否显示mix下脚的左下脚状态栏
     *
     * @return
     */
    public boolean isShowBottomMarkLayout();
    /**
     * 是否显示mix下脚的左下脚已读状态
     *
     * @return
     */
    public boolean isShowBottomReadLayout();
}
