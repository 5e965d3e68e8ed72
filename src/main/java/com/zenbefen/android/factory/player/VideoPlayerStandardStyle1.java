package com.zenbefen.android.factory.player;

import android.content.Context;

import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.compplayerbase.R;

/**
 * The standard player of style 1 (VideoPlayer builds it by name when there are no danmaku): the
 * base player's controls without the danmaku, which it leaves alone.
 */
public class VideoPlayerStandardStyle1 extends VideoPlayerBase {

    public VideoPlayerStandardStyle1(Context context, int playerType) {
        super(context, playerType);
    }

    public VideoPlayerStandardStyle1(Context context, int playerType, int viewModleType) {
        super(context, playerType, viewModleType);
    }

    @Override
    public void showSendDanmuLayout() {
    }

    @Override
    public void showMoreLayout() {
    }

    @Override
    public void pauseDanmu() {
    }

    @Override
    public void resumeDanmu() {
    }

    @Override
    public void seekTo() {
    }

    @Override
    public DanmakuUtil getDanmakuUtil() {
        return null;
    }

    /** The same controls as the professional player; the base binds them. */
    @Override
    public int getLayoutId() {
        return R.layout.video_player_professional;
    }
}
