/*
 * Lets the user trim a video: it previews the clip on a SurfaceView, shows a thumbnail strip under
 * a range seek bar, and exports the chosen range to a new MP4. The preview demuxer and composer
 * are built on a single-thread executor once the surface exists, and torn down when the surface
 * goes away or the activity is destroyed. Export builds a second demuxer and composer that render
 * into a JRecorder. Both composers are given this activity, and onStatus uses isExporting to
 * decide whether a report is preview playback or export progress.
 */
package com.zenbefen.android.factory.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.adapter.SimpleCutThumbnailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.constants.VideoEditProConstants;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.utils.SimpleVideoThumbUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.videorange.HorizontalListView;
import com.zenbefen.android.factory.view.videorange.VideoRangeSeekBar;
import com.zenbefen.android.factory.view.videorange.VideoThumbnailInfo;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.file.FileUtils;
import com.zenbefen.mediaedit.JRecorder;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频编辑
 */
public class VideoSimpleEditActivity extends BaseSimpleActivity implements
		SurfaceHolder.Callback, View.OnClickListener,
		VideoRangeSeekBar.OnVideoMaskScrollListener,
		VideoRangeSeekBar.OnRangeBarChangeListener {
	private SurfaceView surfaceView;
	private ImageView topLeftIv;
	private TextView topRightTv;
	private RelativeLayout operateLayout;
	private ProgressBar progressBar;
	private ImageView playStatusIv;
	private TextView bottomTv;
	private HorizontalListView horizontalListView;

	private TextView sliderStartTv;
	private TextView sliderEndTv;
	private VideoRangeSeekBar videoRangeSeekBar;

	private SurfaceHolder mSurfaceHolder;
	private ExecutorService mThreadPool;
	/**
	 * Set by pause/play and by PLAYING/PAUSED reports in onStatus; range changes and onPause pause
	 * playback when it is true.
	 */
	private boolean isPlaying = false;
	/**
	 * Export state: 0 idle (callbacks drive preview), 1 dialog shown while export is being set up
	 * (callbacks ignored), 2 export running (callbacks go to updateExportProgress), 3 END seen and
	 * finishing (callbacks ignored).
	 */
	private int isExporting = 0;
	/**
	 * Last tick reported by the preview composer; onPause copies it to exitPlayTime.
	 */
	private long currentPlayTime = 0;
	/**
	 * Start of the selected range in the same units as mDuration; set from the seek bar and used
	 * for preview seeks and the export trim.
	 */
	private long startPlayTime;
	private long endPlayTime;
	/**
	 * Position to restore when the preview is rebuilt; startPreview seeks here on every run except
	 * the first.
	 */
	private long exitPlayTime;
	/**
	 * Status codes compared against the status value passed to onStatus.
	 */
	private static final int PAUSED = 0;
	private static final int PLAYING = 1;
	private static final int END = 2;

	/**
	 * Native handles from VideoEditCore; 0 means none or creation failed, and teardown code checks
	 * for 0 before destroying.
	 */
	public int mVideoComposer;
	public int mRecoderComposer;
	private int mVideoDemuxer;
	private int mRecordDemuxer;
	private static final int WIDTH = Variable.WIDTH;
	/**
	 * 16:9 preview box, e.g. WIDTH 1080 gives 9*1080/16 = 607 after integer division.
	 */
	private static final int HEIGHT = 9 * WIDTH / 16;
	// 编码参数
	private static final int CALLBACK_PERIOD = 50;
	private static final int SAMPLERATE = 44100;
	private static int VIDEO_BIT_RATE = 4 * 1024 * 1024;
	private static final int FRAME_RATE = 30;
	private static final int AUDIO_BIT_RATE = 64 * 1024;
	private static final int IFRAME_INTERVAL = 2;
	/**
	 * Export frame size, read from the EXPORT_W and EXPORT_H extras.
	 */
	private int RATIO_WIDTH;
	private int RATIO_HEIGHT;

	private SimpleEditBean videoBean; // 要编辑的视频
	private String mVideoPath;
	private String mThumbPath;
	private String mComposerPath;

	/**
	 * Clip length and allowed cut lengths from extras; mDuration is the divisor in every
	 * range-to-time conversion.
	 */
	private int mDuration;
	private int mDurationMax;
	private int mDurationMin;

	/**
	 * True until the first startPreview completes, so the first preview starts at its initial
	 * position instead of seeking to exitPlayTime.
	 */
	private boolean initial = true;

	private SimpleCutThumbnailAdapter thumbnailAdapter;

	/**
	 * updatePlayProgress only acts while this is true.
	 */
	private boolean mPreviewing = false;
	private SimpleVideoThumbUtil thumbUtil;

	/**
	 * Thumb positions on the seek bar's own scale, not times.
	 */
	private float cutRangeStart;
	private float cutRangeEnd;

	private JRecorder mRecoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// VideoEditCore is initialized before any demuxer or composer exists. initViews must run
		// before thumbUtil.init because the thumbnail width comes from the seek bar, and the strip
		// width is the screen width minus 20dp on each side. Loaded thumbnails arrive through
		// mainHandler.
		super.onCreate(savedInstanceState);

		VideoEditCore.setLog(0);
		if (!VideoEditCore.initialize(mContext)) {
			LogUtil.e("VideoEditCore.initialize fail");
		}
		setContentView(R.layout.video_simple_edit_layout);
		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);

		initData();
		initViews();
		setListener();

		thumbUtil.init((int) videoRangeSeekBar.getRangeThumbWidth(),
				WIDTH - SizeUtils.dp2px(20) * 2).setHandler(mainHandler);
		cutShow();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing here plus saving currentPlayTime lets a rebuilt preview resume where it stopped.
		if (isPlaying) {
			pause();
		}
		// A running export is torn down and reset to 0, so later callbacks are treated as preview
		// again.
		if (isExporting != 0) {
			stopExport();
			isExporting = 0;
			DialogUtil.dismissWithoutAnimation();
		}
		exitPlayTime = currentPlayTime;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Handles are released before VideoEditCore.uninitialize; stopPreview runs directly here,
		// not on the executor, which is shut down right after.
		stopPreview();
		mThreadPool.shutdown();
		thumbUtil.onDestory();
		VideoEditCore.uninitialize();

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored for the whole export, from dialog shown until finish or failure.
		if (isExporting != 0) {
			return;
		}
		back();
	}

	private void back() {
		// Posts EDIT_FINISH with a null payload; a successful export posts the output path
		// instead.
		EventUtil.getInstance().post("edit",
				"EDIT_FINISH", null);
		finish();
	}

	private void initData() {
		Bundle data = getIntent().getBundleExtra("extra");
		if (data == null) {
			finish();
		}
		// One worker thread, so preview creation, teardown and seeks queued on it never overlap.
		mThreadPool = Executors.newSingleThreadExecutor();
		mRecoder = new JRecorder();
		mVideoPath = data.getString("VIDEO_PATH");
		mThumbPath = data.getString("THUMB_PATH");

		RATIO_WIDTH = data.getInt("EXPORT_W");
		RATIO_HEIGHT = data.getInt("EXPORT_H");

		mDuration = data.getInt("DURATION", 0);
		mDurationMin = data.getInt("DURATION_MIN", 0);
		mDurationMax = data.getInt("DURATION_MAX", 0);

		// The bean covers the whole clip: trim from 0 to mDuration.
		videoBean = new SimpleEditBean(mVideoPath, mThumbPath, mDuration, 0, mDuration,
				0);
		if (videoBean == null) {
			finish();
		}

		thumbUtil = new SimpleVideoThumbUtil();
	}

	private void initViews() {
		topLeftIv = (ImageView) findViewById(R.id.top_left_iv);
		topRightTv = (TextView) findViewById(R.id.top_right_tv);
		operateLayout = (RelativeLayout) findViewById(R.id.operate_layout);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);

		// The preview container is fixed to WIDTH x HEIGHT, the same size the preview composer
		// renders at.
		ViewGroup.LayoutParams params = operateLayout.getLayoutParams();
		params.width = WIDTH;
		params.height = HEIGHT;
		operateLayout.setLayoutParams(params);
		
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		thumbnailAdapter = new SimpleCutThumbnailAdapter(mContext);
		horizontalListView = (HorizontalListView) findViewById(R.id.hlistview);
		horizontalListView.setAdapter(thumbnailAdapter);
		bottomTv = (TextView) findViewById(R.id.bottom_tv);

		videoRangeSeekBar = (VideoRangeSeekBar) findViewById(R.id.range_seekbar);
		sliderStartTv = (TextView) findViewById(R.id.slider_start_tv);
		sliderEndTv = (TextView) findViewById(R.id.slider_end_tv);
		playStatusIv = (ImageView) findViewById(R.id.play_state_iv);
	}

	private void setListener() {
		surfaceView.getHolder().addCallback(this);
		topLeftIv.setOnClickListener(this);
		topRightTv.setOnClickListener(this);
		bottomTv.setOnClickListener(this);

		videoRangeSeekBar.setOnVideoMaskScrollListener(this);
		videoRangeSeekBar.setOnRangeBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_left_iv) {
			back();
		} else if (id == R.id.top_right_tv) {
			startExport();
		} else if (id == R.id.bottom_tv) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void loadingShow() {
		ResourceUtils.setVisibility(progressBar, View.VISIBLE);
	}

	private void loadingHide() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ResourceUtils.setVisibility(progressBar, View.GONE);
			}
		});
	}

	private void cutShow() {
		thumbnailAdapter.setVideo(videoBean);

		cutRangeStart = 0;
		// The initial end thumb is limited to the maximum cut length on a 0–3599 scale, e.g.
		// mDuration 20000 and mDurationMax 15000 give 15000*3599/20000 = 2699.25.
		cutRangeEnd = Math.min(mDuration, mDurationMax) * 3599.0f / mDuration;
		thumbUtil.loadThumbnailData(videoBean, true);

		videoRangeSeekBar.setRangeStart(cutRangeStart);
		videoRangeSeekBar.setRangeEnd(cutRangeEnd);
		videoRangeSeekBar.setLeftThumbWidth();
		videoRangeSeekBar.setRightThumbWidth();
		videoRangeSeekBar.setMinRange(mDurationMin * 3599.0f / mDuration);
		videoRangeSeekBar.setMaxRange(mDurationMax * 3599.0f / mDuration);

		startPlayTime = 0;
		String startPlayTimeStr = HogeVideoUtil.getPlayTime(startPlayTime,
				"mm:ss.S");
		sliderStartTv.setText(startPlayTimeStr);

		// With the same numbers the end label shows 15000 as mm:ss.S.
		endPlayTime = Math.min(mDuration, mDurationMax);
		String endPlayTimeStr = HogeVideoUtil.getPlayTime(endPlayTime,
				"mm:ss.S");
		sliderEndTv.setText(endPlayTimeStr);

		// Posted so the labels are placed after the seek bar has been laid out and can report
		// positions.
		videoRangeSeekBar.post(new Runnable() {

			@Override
			public void run() {
				float startTvX = videoRangeSeekBar.getMaxRangeWidth(cutRangeStart);
				sliderStartTv.setX(startTvX);
				float endTvX = videoRangeSeekBar.getRangeEndX();
				sliderEndTv.setX(endTvX);
			}
		});
	}

	private void startPreview() {
		// Fractions 0.0 to 1.0 select the whole file for preview; startExport passes trimmed
		// fractions.
		mVideoDemuxer = VideoEditCore.createDemuxer(mVideoPath, 0.0, 1.0, 1.0, false, false, false);
		if (mVideoDemuxer == 0) {
			LogUtil.e("m_nve.createDemuxer fail");
		} else {
			LogUtil.e("m_nve.createDemuxer success");
		}

		VideoEditCore.setVideoBkgEffect(mVideoDemuxer, 2);

		// Renders at the preview size onto the SurfaceView's surface and reports status every
		// CALLBACK_PERIOD; the last argument is the recorder, null for preview.
		mVideoComposer = VideoEditCore.createComposer(WIDTH,HEIGHT, 333333, this, CALLBACK_PERIOD, mSurfaceHolder.getSurface(), null);
		if (mVideoComposer == 0) {
			LogUtil.d("VideoEditCore.createComposer fail");
		} else {
			LogUtil.d("VideoEditCore.createComposer success");
		}

		VideoEditCore.addItem(mVideoComposer, mVideoDemuxer);

		// UI work after a rebuild: hide the spinner and, except on the first run, seek back to
		// exitPlayTime through the executor.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingHide();
				if (initial) {
					initial = false;
				} else {
					HogeVideoUtil.asyncSeek(mVideoComposer, exitPlayTime,
							false, mThreadPool);
				}
			}
		});
	}

	/**
	 * Synchronized because it runs both on the executor and on the main thread from onDestroy;
	 * zeroing each handle makes a repeat call do nothing.
	 */
	private synchronized void stopPreview() {
		if (mVideoComposer != 0) {
			VideoEditCore.destroyComposer(mVideoComposer);
			mVideoComposer = 0;
		}
		// The demuxer is destroyed only when set, and the field is reset afterwards, like the
		// composer.
		if (mVideoDemuxer != 0) {
			VideoEditCore.destroyDemuxer(mVideoDemuxer);
			mVideoDemuxer = 0;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The preview needs this holder's surface, so it is built only now, on the executor, with
		// the spinner shown until startPreview hides it.
		mSurfaceHolder = holder;
		loadingShow();
		mThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				startPreview();
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Teardown is queued on the same executor, so it runs after any pending startPreview.
		mSurfaceHolder = null;
		mThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				stopPreview();
			}
		});
	}

	/**
	 * Receives status and tick reports from the composers and routes them by isExporting; only
	 * state 0 updates playback fields.
	 */
	public void onStatus(int status, long tick) {
		if (isExporting == 1 || isExporting == 3) {
			return;
		}
		if (isExporting == 2) {
			updateExportProgress(status, tick);
			return;
		}

		playState = status;
		currentPlayTime = tick;
		LogUtil.e("status: " + status);
		LogUtil.e("tick: " + tick);
		if (playState == PLAYING) {
			isPlaying = true;
			updatePlayProgress();
		} else if (playState == PAUSED) {
			isPlaying = false;
		}
	}

	private int playState;

	/**
	 * While previewing, once the tick is within 50 of endPlayTime playback pauses and rewinds to
	 * startPlayTime, e.g. end 15000 and tick 14960 differ by 40.
	 */
	private synchronized void updatePlayProgress() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPreviewing) {
					if (Math.abs(currentPlayTime - endPlayTime) <= 50) {
						pause();
						mPreviewing = false;
						VideoEditCore.seek(mVideoComposer, startPlayTime, false);
					}
				}
			}
		});
	}

	private void pause() {
		isPlaying = false;
		VideoEditCore.pause(mVideoComposer);
		LogUtil.d("VideoEditCore.videoedit_pause");
	}

	@SuppressWarnings("unused")
	private void play() {
		isPlaying = true;
		VideoEditCore.play(mVideoComposer);
		LogUtil.d("VideoEditCore.play");
	}

	/**
	 * Builds the export pipeline in order: trimmed demuxer, recorder, composer rendering into the
	 * recorder's input surface, recorder start, then export. Any failure goes to
	 * hideExportDialog(false, true), which tears down, deletes the file and rebuilds the preview.
	 */
	private void startExport() {
		String clipVideodir = HogeVideoUtil.getClipVideoFolder();
		LogUtil.e("合成路径：" + clipVideodir);
		File outfile = new File(clipVideodir);
		if (!outfile.exists()) {
			outfile.mkdirs();
		}

		mComposerPath = clipVideodir + "/" + "CLIP_" + System.currentTimeMillis() + ".mp4";

		// Trim as fractions of the clip, e.g. 3000 to 12000 of 20000 gives 0.15 to 0.6.
		mRecordDemuxer = VideoEditCore.createDemuxer(mVideoPath,
				startPlayTime * 1.0 / mDuration,
				endPlayTime * 1.0 / mDuration, 
				1.0,
				false,
				false,
				false);
		VideoEditCore.setVideoBkgEffect(mRecordDemuxer, 2);
		VideoEditCore.setPosition(mRecordDemuxer, 0, 1.0f, 0.0f, 0.0f, 0.0f);

		showExportDialog();
		if (!mRecoder.create(mComposerPath, RATIO_WIDTH, RATIO_HEIGHT,
				VIDEO_BIT_RATE, FRAME_RATE, IFRAME_INTERVAL, SAMPLERATE,
				AUDIO_BIT_RATE)) {
			hideExportDialog(false, true);
			return;
		}
		mRecoderComposer = VideoEditCore.createComposer(RATIO_WIDTH, RATIO_HEIGHT, 333333, this, CALLBACK_PERIOD,
                        mRecoder.getInputSurface(), mRecoder);
		if (mRecoderComposer == 0) {
			hideExportDialog(false, true);
			return;
		}
		VideoEditCore.addItem(mRecoderComposer, mRecordDemuxer);
		if (!mRecoder.start()) {
			LogUtil.e("start recoder fail");
			hideExportDialog(false, true);
			return;
		}
		// Set only after every step succeeded, so callbacks during setup stay ignored under state
		// 1.
		isExporting = 2;
		VideoEditCore.startExport(mRecoderComposer);
	}

	/**
	 * Stops the export and releases the composer and demuxer before the recorder; it runs for any
	 * non-zero state, which covers both the failure path (1) and the success path (3).
	 */
	private void stopExport() {
		if (isExporting != 0) {
			VideoEditCore.stopExport(mRecoderComposer);
			VideoEditCore.destroyComposer(mRecoderComposer);
			VideoEditCore.destroyDemuxer(mRecordDemuxer);

			mRecordDemuxer = 0;
			mRecoderComposer = 0;

			mRecoder.stop();
			mRecoder.destroy();
		}
	}

	/**
	 * The END report finishes the export once; state 3 makes END reports queued after it return
	 * early.
	 */
	private void updateExportProgress(final int status, final long tick) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isExporting == 3) {
					return;
				}
				if (status == END) {
					isExporting = 3;
					hideExportDialog(true, true);
				}
			}
		});
	}

	private void showExportDialog() {
		DialogUtil.showProgress(mContext, "正在保存", false);
		// Set right after the dialog appears so preview callbacks are ignored while export is set
		// up.
		isExporting = 1;
	}

	/**
	 * Always tears down the export on the UI thread. Success posts
	 * "outputPath-sourceNameWithoutExtension" and finishes. Failure resets the state, deletes the
	 * partial file and rebuilds the preview on the executor.
	 */
	private void hideExportDialog(final boolean success, final boolean showTip) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stopExport();
				if (success) {
					DialogUtil.dismissWithoutAnimation();
					EventUtil
							.getInstance()
							.post(
									"edit",
									"EDIT_FINISH",
									mComposerPath
											+ "-"
											+ FileUtils
													.getFileNameNoExtension(mVideoPath));
					finish();
				} else {
					isExporting = 0;
					DialogUtil.dismissWithoutAnimation();
					FileUtils.deleteFile(mComposerPath);
					if (showTip) {
						showToast("视频合成失败");
					}
					loadingShow();
					mThreadPool.submit(new Runnable() {

						@Override
						public void run() {
							stopPreview();
							startPreview();
						}
					});
				}
			}
		});
	}

	// Receives the loaded thumbnails (UPDATE_CUT_LIST) and shows them in the list
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// UPDATE_CUT_LIST carries the thumbnail array. The list is cleared first so a reload replaces
			// the thumbnails rather than adding to them.
			if (msg.what == VideoEditProConstants.UPDATE_CUT_LIST) {
				VideoThumbnailInfo[] thumbs = (VideoThumbnailInfo[]) msg.obj;
				thumbnailAdapter.clear();
				thumbnailAdapter.appendData(thumbs);
			}
		}
	};

	@Override
	public void onVideoMaskScrollListener(VideoRangeSeekBar rangeBar,
			MotionEvent event) {
		// Forwards touches on the seek bar's mask to the thumbnail list so the strip scrolls with
		// the gesture.
		horizontalListView.dispatchTouchEvent(event);
	}

	@Override
	public void onStartDown() {

	}

	@Override
	public void onEndDown() {

	}

	@Override
	public void onActionUp() {

	}

	@Override
	public void onIndexChangeListener(VideoRangeSeekBar rangeBar,
			float rangeStart, float rangeEnd, int rangeIndex, float x1, float x2) {
		if(isPlaying) {
			pause();
		}
		
		// Converts bar positions to times, truncated to int, e.g. 899.75 of a 3599 total over a
		// 20000 clip gives 5000.
		startPlayTime = (int) (rangeStart
				/ videoRangeSeekBar.getTotalRange() * mDuration);
		endPlayTime = (int) (rangeEnd 
				/ videoRangeSeekBar.getTotalRange() * mDuration);

		String startPlayTimeStr = HogeVideoUtil.getPlayTime(startPlayTime, "mm:ss.S");
		String endPlayTimeStr = HogeVideoUtil.getPlayTime(endPlayTime, "mm:ss.S");
		// 1 means the start thumb moved, 2 the end thumb; only these seek the preview to the moved
		// edge. Any other index updates both labels without seeking.
		if (rangeIndex == 1) {
			cutRangeStart = rangeStart;
			sliderStartTv.setText(startPlayTimeStr);
			sliderStartTv.setX(x1);
			HogeVideoUtil.asyncSeek(mVideoComposer, startPlayTime, true, mThreadPool);
			updatePlayProgress();
			LogUtil.e("rangeStart: " + rangeStart);
		} else if (rangeIndex == 2) {
			cutRangeEnd = rangeEnd;
			sliderEndTv.setText(endPlayTimeStr);
			sliderEndTv.setX(x2);
			HogeVideoUtil.asyncSeek(mVideoComposer, endPlayTime, true, mThreadPool);
			updatePlayProgress();
			LogUtil.e("rangeEnd: " + rangeEnd);
		} else {
			cutRangeStart = rangeStart;
			sliderStartTv.setText(startPlayTimeStr);
			sliderStartTv.setX(x1);

			cutRangeEnd = rangeEnd;
			sliderEndTv.setText(endPlayTimeStr);
			sliderEndTv.setX(x2);
		}
	}

	@Override
	public void left2Right() {
	}

}
