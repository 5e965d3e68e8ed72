package com.zenbefen.android.hz24.activity;

/**
 * 专栏播放: a recommended radio programme of the discovery page (EXTRA_AUDIO_ID), played as TelecastPlayActivity
 * plays one.
 */
public class SpecialColumnPlayActivity extends TelecastPlayActivity {

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "专栏播放";
    }
}
