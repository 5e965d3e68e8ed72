package com.zenbefen.android.factory.live.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * The interactive live screen told by its program list what to play and show.
 */
public interface ComLiveInteractiveListener {
    void setProgramText(String channelName, String programName);

    void loadVideoHandler(String url, String isLive, ArrayList<VideoRateBean> streams);

    void loadVideoHandler(PlayBean bean);
}
