package com.zenbefen.android.hz24.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.VideoInfoVo;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.net.data.GetVideoDetailParam;
import com.zenbefen.android.hz24.net.data.GetVideoDetailResult;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.CustomVideoView;

/**
 * 节目播放: the programme that the discovery page or the on-demand list names (EXTRA_VIDEO_ID, and where the list has
 * it, its address EXTRA_VIDEO_URL). Its detail (media getVideoDetail) gives its name, brief and address, and the
 * player plays the address.
 */
public class TvPlayActivity extends BaseActivity {

    private CommonTitlebar mCommonTitlebar;
    private CustomVideoView mVideoView;
    private TextView mNameTv;
    private TextView mBriefTv;
    protected String mProgrammeId;
    protected String mUrl;
    protected String mName;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "电视播放";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_play_layout);
        getIntentData();
        findViews();
        addListeners();
        initViews();
        new GetVideoDetailTask().execute();
    }

    protected void getIntentData() {
        mProgrammeId = getIntent().getStringExtra("EXTRA_VIDEO_ID");
        mUrl = getIntent().getStringExtra("EXTRA_VIDEO_URL");
    }

    private void findViews() {
        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        mVideoView = (CustomVideoView) findViewById(R.id.live_view);
        mNameTv = (TextView) findViewById(R.id.tv_title);
        mBriefTv = (TextView) findViewById(R.id.tv_brief);
        // The player takes a 16:9 height of the screen width, as the other players of the app do.
        ((View) mVideoView.getParent()).getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
    }

    private void addListeners() {
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        if (mName != null) {
            mCommonTitlebar.setCenterText(mName);
            mNameTv.setText(mName);
        }
        if (mUrl != null) {
            play(mUrl);
        }
    }

    private void play(String url) {
        // Two streams never play at once: the floating player pauses, as before every start of a player.
        if (LiveFloatingService.isPlaying()) {
            LiveFloatingService.pause();
        }
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    private void initData(VideoInfoVo programme) {
        if (programme.getName() != null) {
            mCommonTitlebar.setCenterText(programme.getName());
            mNameTv.setText(programme.getName());
        }
        mBriefTv.setText(programme.getBrief() == null ? "" : programme.getBrief());
        // The list's address plays already; a programme opened by its id alone plays the detail's address.
        if (mUrl == null && programme.getUrl() != null) {
            mUrl = programme.getUrl();
            play(mUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    private class GetVideoDetailTask extends AsyncTask<Void, Void, GetVideoDetailResult> {
        JSONAccessor accessor = new JSONAccessor(TvPlayActivity.this, 1);

        @Override
        protected GetVideoDetailResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetVideoDetailParam param = new GetVideoDetailParam();
            param.setAction("getVideoDetail");
            param.setProgramme_id(mProgrammeId);
            return accessor.execute("https://api.example/app/media", param, GetVideoDetailResult.class);
        }

        @Override
        protected void onPostExecute(GetVideoDetailResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode() == 1) {
                    accessor.stop();
                    if (result.getProgrammeInfo() != null) {
                        initData(result.getProgrammeInfo());
                    }
                } else {
                    Toast.makeText(TvPlayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TvPlayActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
