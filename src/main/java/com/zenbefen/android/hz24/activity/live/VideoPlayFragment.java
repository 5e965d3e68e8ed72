/*
 * Plays one video inside a pager page and sizes its cover image to fit the screen. The arguments
 * give the cover URL, the video URL and a fallback aspect ratio. onActivityCreated either measures
 * a remote cover on a worker thread or uses that ratio, and either way sends message 1 to
 * mHandler, which sizes the cover view and loads the cover or, when there is none, a frame taken
 * from the video. Playback starts in onCreateView only on the first view creation and only if the
 * pager has marked the page visible; onStop and stopPlay release the player through the shared
 * player manager.
 */
package com.zenbefen.android.hz24.activity.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoPlayFragment extends Fragment {
    private String videoUrl, imageUrl;
    private NiceVideoPlayer player;
    private ImageView ivBack;
    public TxVideoPlayerController mController;
    /**
     * ratio comes from the arguments; mRatio is the ratio used to size the cover, measured from
     * the cover image when possible and otherwise copied from ratio.
     */
    private float ratio, mRatio;
    /**
     * Created on the thread that builds the fragment, so its messages and posted tasks run there;
     * both worker threads hand their results back through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int picHeight;
                int picWidth = Settings.DISPLAY_WIDTH;
                // A portrait cover fills the screen width unless it would be too tall: with a
                // width of 1080, a height of 1920 and a ratio of 0.5, the height of 2160 is capped
                // to 1920 and the width cut to 960. A ratio of 2 gives 1080 by 540.
                if (mRatio < 1) {
                    //根据屏幕最大高度自适应
                    picHeight = (int) ((float) picWidth / mRatio);
                    if (picHeight > Settings.DISPLAY_HEIGHT) {
                        picHeight = Settings.DISPLAY_HEIGHT;
                        picWidth = (int) ((float) picHeight * mRatio);
                    }
                } else {
                    picHeight = (int) ((float) picWidth / mRatio);    //根据屏幕宽度自适应
                }
                ViewGroup.LayoutParams params = mController.getImage().getLayoutParams();
                params.width = picWidth;
                params.height = picHeight;
                mController.getImage().setLayoutParams(params);
                // With no cover URL the first frame is taken from the video on a worker thread, as
                // reading it can be slow for remote files, and shown once read.
                if (TextUtils.isEmpty(imageUrl)) {
                    new Thread() {
                        @Override
                        public void run() {
                            final Bitmap thumb = getVideoThumb(videoUrl);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(AppApplication.myAppLication).load(thumb).into(mController.getImage());
                                }
                            });
                        }
                    }.start();
                } else {
                    Glide.with(AppApplication.myAppLication).load(imageUrl).into(mController.getImage());
                }
            }

        }
    };
    /**
     * Set by setUserVisibleHint and read once, when the view is first created, to decide whether
     * to autoplay.
     */
    private boolean canStart = false;
    /**
     * Cleared after the first onCreateView, so a rebuilt view never starts playing on its own.
     */
    private boolean isFirst = true;

    public static VideoPlayFragment newInstance(String imgUrl, String videoUrl, float ratio) {
        final VideoPlayFragment f = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("videoUrl", videoUrl);
        args.putFloat("ratio", ratio);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getArguments() != null ? getArguments().getString("videoUrl") : null;
        imageUrl = getArguments() != null ? getArguments().getString("imgUrl") : null;
        // Missing arguments give null URLs and a ratio of 1.
        ratio = getArguments() != null ? getArguments().getFloat("ratio") : 1f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_full_screen_video, container, false);
        player = (NiceVideoPlayer) view.findViewById(R.id.player);
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        player.setRatio(ratio);
        player.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        mController = new TxVideoPlayerController(getActivity());
        player.setController(mController);
        if (isFirst) {
            if (canStart) {
                player.start();
            }
            isFirst = false;
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            canStart = true;
        } else {
            canStart = false;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only an http cover is downloaded and measured; an empty or local cover uses the passed
        // ratio at once.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            getImgRatio(imageUrl);
        } else {
            mRatio = ratio;
            mHandler.sendEmptyMessage(1);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // An empty video URL leaves the player without a source.
            player.setUp(videoUrl, null);
        }
    }

    /**
     * 在子线程中下载封面图并计算宽高比
     */
    public void getImgRatio(final String urls) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL(urls);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // A failed download or an undecodable image throws here, a null bitmap
                    // included, and the catch falls back to the passed ratio; message 1 is sent in
                    // every case.
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    int[] wh = new int[2];
                    wh[0] = bitmapWidth;
                    wh[1] = bitmapHeight;
                    bitmap.recycle();
                    is.close();
                    conn.disconnect();
                    // Example: a 720 by 1280 cover gives a ratio of 0.5625.
                    mRatio = (float) bitmapWidth / bitmapHeight;
                } catch (Exception ex) {
                    mRatio = ratio;
                }
                mHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    /*
     * 获取视频的缩略图
     * path：视频的路径
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // A path that cannot be opened or read gives no frame (null).
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void stopPlay() {
        // Releases whichever player the shared manager holds, so calling it on any instance of
        // this class has the same effect.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    public void staryPlay() {
        player.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen releases the player, so playback does not go on in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        // A player left in full screen leaves it; the page is destroyed either way.
        NiceVideoPlayerManager.instance().onBackPressd();
        super.onDestroy();
    }
}
