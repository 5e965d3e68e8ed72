package com.zenbefen.android.hz24.activity;

/**
 * 广播播放: the radio programme that the discovery page, 带你听 or a column names (EXTRA_AUDIO_ID, and a column's
 * "name"), played as TvPlayActivity plays a programme.
 */
public class TelecastPlayActivity extends TvPlayActivity {

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "广播播放";
    }

    @Override
    protected void getIntentData() {
        mProgrammeId = getIntent().getStringExtra("EXTRA_AUDIO_ID");
        mName = getIntent().getStringExtra("name");
    }
}
