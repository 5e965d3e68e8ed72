/*
 * Shows one video news item. The news id comes from the launching intent, a loading dialog is
 * shown, and the detail is fetched on a background task. On success the title, brief and video
 * source are filled in and the item is added to history. When there is no result or the code is
 * not 1, a toast and a tap-to-retry area are shown instead. Player buffering events then pause and
 * resume playback, and the first end of buffering dismisses the loading dialog.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.VideoNewsData;
import com.zenbefen.android.hz24.net.data.GetNewsDetailParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 
 * 视频新闻详情页
 *
 */
public class VideoNewsDetailActivity extends BaseActivity implements MediaPlayer.OnInfoListener {
	/** titlebar*/
	private CommonTitlebar mTitleBar	;
	/** 读取框 */
	private MyLoadingDialog mProgressDialog;

	/** 新闻id */
	private String mNewsid;
	/** 播放的视频控件 */
	private VideoView mVideoView;
	/** 视频标题 */
	private TextView mTitleView;
    /** 视频简介 */
	private TextView mBriefView;

	/** 刷新按钮布局*/
	private RelativeLayout mRefreshLayout;
	/** 刷新按钮之按钮*/
	private TextView mRefreshOne;
	/** 刷新按钮之文字*/
	private TextView mRefreshTwo;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_news_detai_layout);

		// initDialog must run before doRequest because GetNewsDetailTask.onPreExecute shows
		// mProgressDialog. getIntentData must also come first, since the request sends mNewsid.
		initDialog();
		getIntentData();
		findViews();
		addListeners();

		doRequest();
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog(){
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setMessage("读取中...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Cancelling the loading dialog closes the whole page rather than leaving it without
		// content. The line above stops outside touches from cancelling it.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	/**
	 * 获取页面传值
	 */
	private void getIntentData() {
		Intent intent	= getIntent();
		// mNewsid stays null if the extra is absent. It is then sent as is in the request, and in
		// the history entry the concatenation turns it into the text "null".
		mNewsid =  intent.getStringExtra("INTENT_EXTRA_NEWSID");
	}
	/**
	 * 找出所用的view
	 */
	private void findViews() {
		mTitleBar = (CommonTitlebar)findViewById(R.id.titlebar);
		mVideoView = (VideoView) findViewById(R.id.news_video);
		mTitleView = (TextView) findViewById(R.id.video_title);
	    mBriefView = (TextView) findViewById(R.id.video_brief);
		
		mRefreshLayout = (RelativeLayout)findViewById(R.id.refresh_layout);
		mRefreshOne = (TextView)findViewById(R.id.refresh_one);
		mRefreshTwo = (TextView)findViewById(R.id.refresh_two);
	}
	/**
	 * 添加事件
	 */
	private void addListeners() {
		mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 获取数据
	 */
	private void doRequest() {
		new GetNewsDetailTask().execute();
	}
	/**
	 * 初始化页面
	 * @param videoNewsData
	 */
	private void initContent(VideoNewsData videoNewsData)
	{
		if(videoNewsData != null){
			if (videoNewsData.getTitle() != null) {
				mTitleView.setText(videoNewsData.getTitle());
			}
			if (videoNewsData.getBrief() != null) {
				mBriefView.setText(videoNewsData.getBrief());
			}
			// Without a video URL only the text is filled in and the loading dialog is dismissed at
			// once; otherwise it is dismissed when buffering ends or a failure occurs.
			if (videoNewsData.getVideourl() != null) {
				String videoUrl = videoNewsData.getVideourl();
				Uri playing = Uri.parse(videoUrl);
				if (playing != null) {
					mVideoView.setVideoURI(playing);
				}
	            else
	            {
	                mVideoView.setVideoPath(videoUrl);
	            }
	            // This method only sets the source; mVideoView.start is called from onInfo when
	            // buffering ends.
	            mVideoView.requestFocus();
	            mVideoView.setOnInfoListener(this);
	            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
	            {
	                @Override
	                public void onPrepared(MediaPlayer mediaPlayer)
	                {

	                }
	            });
			}
			else if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
	/**
	 * 获取云端返回的数据
	 */
	private class GetNewsDetailTask extends AsyncTask<Void, Void, GetNewsDetailResult>
	{
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// The isShowing check keeps a retry from showing the dialog a second time if it is
			// already up.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		@Override
		protected GetNewsDetailResult doInBackground(Void... params) 
		{
			// This runs on a worker thread, and the returned result, which may be null, is passed
			// to onPostExecute on the UI thread.
			JSONAccessor accessor = new JSONAccessor(VideoNewsDetailActivity.this, 1);
			GetNewsDetailParam param = new GetNewsDetailParam();
			param.setAction("GETDETAIL");
			param.setId(mNewsid);
			return accessor.execute("https://api.citynews.example/ihangzhou/news", param, GetNewsDetailResult.class);
		}
		
		@Override
		protected void onPostExecute(GetNewsDetailResult result) 
		{
			super.onPostExecute(result);
			if (result != null) 
			{
				// Code 1 means success. Any other code shows the server's message together with
				// the retry area.
				if (result.getCode() == 1) {
					initContent(result.getNewsdetail());
					if (result.getNewsdetail() != null) {
						// Adds a history entry with the title and the id as text, but only when
						// the payload actually contains a detail object.
						AppApplication.addHistory(getApplicationContext(), 2, result.getNewsdetail().getTitle(), mNewsid + "");
					}
				}
				else
				{
					showReLoadView();
					Toast.makeText(VideoNewsDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				showReLoadView();
				// A null result is treated as a network failure and shows the generic error
				// string.
				Toast.makeText(VideoNewsDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
    /**
     * 播放信息回调：缓冲开始时暂停，缓冲结束时继续播放
     * @param mp 播放器
     * @param what 播放器当前的状态
     * @param extra  额外的信息 ，因媒体信息而异
     * @return boolean 
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        switch (what)
        {
        // Playback is paused only if it is running. The BUFFERING_END case below calls start
        // again.
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            if (mVideoView.isPlaying()) {
            	mVideoView.pause();
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            // Every end of buffering restarts playback, hides the retry area and dismisses the
            // dialog if it is still up, so the first one ends the loading state. A new
            // MediaController is attached each time.
            mVideoView.start();
            mRefreshLayout.setVisibility(View.GONE);
            if(mProgressDialog.isShowing()){
            	mProgressDialog.dismiss();
            }
            mVideoView.setMediaController(new MediaController(this));
            break;
        default:
            break;
        }
        // Returns true for every what value, including the ones that are ignored.
        return true;
    }
    /**
     * 显示重新加载view
     */
    private void showReLoadView(){
    	// Tapping the retry area hides both labels and turns clicks off before starting a new
    	// task, so one tap starts one request. The new task's onPreExecute shows the dialog again.
    	mProgressDialog.dismiss();
    	mRefreshLayout.setClickable(true);
    	mRefreshOne.setVisibility(View.VISIBLE);
    	mRefreshTwo.setVisibility(View.VISIBLE);

    	mRefreshLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRefreshOne.setVisibility(View.INVISIBLE);
				mRefreshTwo.setVisibility(View.INVISIBLE);
				mRefreshLayout.setClickable(false);
				new GetNewsDetailTask().execute();
			}
		});
    }
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "视频新闻详细";
	}
}
