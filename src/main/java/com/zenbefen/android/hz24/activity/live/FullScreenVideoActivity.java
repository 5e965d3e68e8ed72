/*
 * Plays one video full screen from the "url", "picUrl" and "ratio" extras. onCreate reads the
 * extras before building views because initViews consumes them. initViews sets the ratio and the
 * IJK player type, attaches a TxVideoPlayerController whose cover Glide loads from picUrl, sets
 * the URL and enters full screen at once. The shared NiceVideoPlayerManager gets the first say on
 * back presses and releases its player when the activity stops.
 */
package com.zenbefen.android.hz24.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class FullScreenVideoActivity extends BaseActivity {
    private ImageView ivBack;
    private NiceVideoPlayer player;
    private String mUrl,picUrl;
    public TxVideoPlayerController mController;
    private float ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        getIntentData();
        findViews();
        initViews();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "视频全屏";
    }

    private void getIntentData() {
        mUrl = getIntent().getStringExtra("url");
        picUrl = getIntent().getStringExtra("picUrl");
        // Without the extra the ratio is 0, which is passed to setRatio unchanged.
        ratio = getIntent().getFloatExtra("ratio",0);
    }

    private void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        player = (NiceVideoPlayer) findViewById(R.id.player);
    }

    private void initViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        player.setRatio(ratio);
        player.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        mController = new TxVideoPlayerController(this);
        Glide.with(this).load(picUrl).into(mController.getImage());
        player.setController(mController);
        player.setUp(mUrl, null);
        player.enterFullScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases whatever player the manager holds each time the activity is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager reports the press as handled, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public void initStatusBar() {

    }
}
