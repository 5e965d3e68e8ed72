/*
 * Lets the user pick a decorative frame to lay over a 16:9 preview of a list of video clips, and
 * hands the choice back to the caller. onCreate reads the clip list and the current frame from the
 * "extra" bundle, fills the frame list and redraws any frame chosen before. When the surface is
 * created, a single-thread executor builds demuxers and a composer that is given the surface. When
 * the surface is destroyed, teardown is queued on the same executor, so it runs after any pending
 * setup. Confirming returns the frame in a result bundle, and backing out first asks the user to
 * confirm.
 */
package com.zenbefen.android.factory.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.adapter.VideoEditFrameAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.FrameBean;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoFrameAcitivty extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private final static int PAUSED = 0;
    private final static int PLAYING = 1;
    private final static int END = 2;
    private static final int CALLBACK_PERIOD = 50;
    private static final int FRAME_RATE = 30;
    private final static int WIDTH = Variable.WIDTH;
    /**
     * Integer division truncates, so a WIDTH of 1080 gives 1080 * 9 / 16 = 607, not 607.5.
     */
    private final static int HEIGHT = Variable.WIDTH * 9 /16;
    private static final String TAG = "appplant";

    /**
     * The selection being edited: an empty path means no frame, and the index is the adapter
     * position.
     */
    private FrameBean frameBean;
    private RelativeLayout overlayLayout;
    private ImageView topLeftIv, topRightIv,frameIv;

    private ArrayList<SimpleEditBean> videoList;
    private ExecutorService mThreadPool;
    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;
    private RecyclerView frameRv;
    private VideoEditFrameAdapter frameAdapter;

    /**
     * Composer handle, where 0 means none; it is written on the executor thread by startPreview
     * and stopPreview.
     */
    private int composer;
    private long wholeDuration;

    //loading等待
    private View loadingView;
    private RelativeLayout operateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoedit_frame_layout);

        // The caller must pass its data inside an "extra" bundle; without one the screen closes at
        // once.
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            finish();
            return;
        }
        videoList = bundle.getParcelableArrayList("VIDEO_LIST");
        frameBean = bundle.getParcelable("FRAME");
        // The default ("", 0) means "no frame" and matches the adapter's position 0, so later code
        // can call setPath without a null check.
        if(frameBean == null){
            frameBean=new FrameBean("",0);
        }

        // A single worker thread runs startPreview and stopPreview strictly in the order they were
        // submitted, so they never overlap.
        mThreadPool= Executors.newSingleThreadExecutor();
        keepScreenOn();

        initView();
        setListener();
        restoreFrame();
    }

    /**
     * 保持屏幕常亮
     */
    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initView() {
        operateLayout = findViewById(R.id. operate_layout);
        surfaceView = findViewById(R.id.surfaceview);

        //16:9
        ViewGroup.LayoutParams params = operateLayout.getLayoutParams();
        params.width = WIDTH;
        params.height = HEIGHT;
        operateLayout.setLayoutParams(params);

        loadingView = findViewById(R.id.loading_layout);

        overlayLayout = findViewById(R.id.overlay_layout);
        topLeftIv = findViewById(R.id.top_left_iv);
        topRightIv = findViewById(R.id.top_right_iv);
        frameIv=findViewById(R.id.frame_iv);

        frameRv = findViewById(R.id.videoedit_frame_rv);
        frameRv.setLayoutManager(getLayoutManager());
        frameAdapter = new VideoEditFrameAdapter(mContext);
        // The listener below treats position 0 of this list as the "no frame" entry.
        frameAdapter.initFrames(HogeVideoUtil.getEditResFolder("Frames"));
        frameRv.setAdapter(frameAdapter);
    }

    private void setListener() {
        surfaceView.getHolder().addCallback(this);
        topLeftIv.setOnClickListener(this);
        topRightIv.setOnClickListener(this);
        frameAdapter.setOnClickFrameListener(new VideoEditFrameAdapter.OnClickFrameListener() {
            @Override
            public void onClickFrame(int position) {
                // Position 0 hides the overlay and clears the path; any other position stores the
                // thumbnail path and shows its full-size image.
                if(position==0){
                    ResourceUtils.setVisibility(frameIv, View.GONE);
                    frameBean.setPath("");
                }else{
                    String path=frameAdapter.getFrameList().get(position);
                    frameBean.setPath(path);

                    // Stored paths are thumbnails ending in "s.png", and the overlay uses the 16:9
                    // file beside it; for example "frames/gold_s.png" becomes
                    // "frames/gold__16x9.png". A path without "s.png" is left unchanged.
                    path=path.replace("s.png","_16x9.png");
                    ImageLoaderUtil.loadingImg(mContext, new File(path),frameIv,R.color.transparent);
                    ResourceUtils.setVisibility(frameIv, View.VISIBLE);
                }
                frameBean.setIndex(position);
            }
        });
    }

    /**
     * 恢复边框
     */
    private void restoreFrame() {
        String path=frameBean.getPath();
        // With an empty path there is nothing to restore, and the adapter keeps its default
        // selection.
        if(TextUtils.isEmpty(path)){
            return;
        }
        // The adapter's index is set before the image loads, so the list highlights the same frame
        // that the overlay shows.
        frameAdapter.setIndex(frameBean.getIndex());
        path=path.replace("s.png","_16x9.png");
        ImageLoaderUtil.loadingImg(mContext, new File(path),frameIv,R.color.transparent);
        ResourceUtils.setVisibility(frameIv, View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mThreadPool != null) {
            // shutdown still runs tasks already queued, such as a pending stopPreview, but accepts
            // no new ones.
            mThreadPool.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void loadingShow() {
        ResourceUtils.setVisibility(loadingView, View.VISIBLE);
    }

    private void loadingHide() {
        // The hide is posted to the UI thread, so this can be called from the executor.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceUtils.setVisibility(loadingView, View.GONE);
            }
        });
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_iv) {
            back();
        } else if (id == R.id.top_right_iv) {
            //确认并返回所选边框
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result uses the same "extra"/"FRAME" layout as the input, so the caller can read
            // it the same way it wrote it.
            bundle.putParcelable("FRAME", frameBean);
            intent.putExtra("extra", bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored on the UI thread before the task is submitted, so startPreview sees
        // it when it runs on the worker.
        mSurfaceHolder = holder;
        // The loading view stays up until startPreview has built the composer.
        loadingShow();
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The composer is torn down on the worker, behind any startPreview still queued.
        mSurfaceHolder = null;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    private void startPreview() {
        LogUtil.e("m_composer: " + composer);
        // Only clips whose demuxer is still 0 get a new one, so clips that already have one keep
        // it when the surface is recreated.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getDemuxer() == 0) {
                // Trim points are passed as fractions of the clip length; for example, start 2000,
                // end 8000 and duration 10000 give 0.2 and 0.8.
                int m_demuxer = VideoEditCore.createDemuxer(videoList.get(i).getVideoPath(),
                        (double) videoList.get(i).getStartTick() / videoList.get(i).getVideoDuration(),
                        (double) videoList.get(i).getEndTick() / videoList.get(i).getVideoDuration(),
                        1.0, false, false, false);
                // The handle is stored even when it is 0, which lets a later startPreview try that
                // clip again.
                videoList.get(i).setDemuxer(m_demuxer);

                if (m_demuxer == 0) {
                    LogUtil.e(TAG, "VideoEditCore.createDemuxer fail");
                } else {
                    LogUtil.e(TAG, "VideoEditCore.createDemuxer success");
                }

                VideoEditCore.setVideoBkgEffect(m_demuxer, 2);
            }
        }

        composer = VideoEditCore.createComposer(WIDTH, HEIGHT,
                333333, this, 50, mSurfaceHolder.getSurface(), null);

        if (composer == 0) {
            LogUtil.e(TAG, "run: VideoEditCore.createComposer fail");
        } else {
            LogUtil.e(TAG, "run: VideoEditCore.createComposer success");
        }

        // Clips whose demuxer creation failed (handle 0) are left out of the composition.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getDemuxer() != 0) {
                VideoEditCore.addItem(composer, videoList.get(i).getDemuxer());
            }
        }

        // The total length of everything added to the composer.
        wholeDuration = VideoEditCore.getComposerDuration(composer);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingHide();
            }
        });
    }

    private void stopPreview() {
        // The check and the reset to 0 keep a second stopPreview from destroying the same handle
        // twice.
        if (composer != 0) {
            VideoEditCore.destroyComposer(composer);
            composer = 0;
        }
    }

    public void onStatus(int status, long tick) {

    }

    /**
     * Confirming finishes without setResult, so the caller gets RESULT_CANCELED and no frame.
     */
    private void back() {
        DialogUtil.showCustomDialog(mContext, "退出确认",
                "确定放弃此次选择的边框？", "确定", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        finish();
                    }
                }, true, "取消", null, 0);
    }

    @Override
    public void left2Right() {

    }
}
