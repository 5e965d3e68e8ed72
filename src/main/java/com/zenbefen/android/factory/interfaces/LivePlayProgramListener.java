package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

/**
 * 直播播放到节目 的接口
 */
public interface LivePlayProgramListener {

    /**
     * 页面传递的数据，播放视频
     */
    void loadVideoHandler(PlayBean playBean, LiveChannelBean liveChannelBean);

    /**
     * 设置节目单
     *
     * @param time 时间
     */
    void setProgramText(String text, String time);

}
