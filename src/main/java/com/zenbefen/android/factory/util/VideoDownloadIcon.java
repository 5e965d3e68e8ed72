/*
 * A RelativeLayout that holds a progress wheel over a background image for a video download, both
 * taken from an inflated child layout. Callers feed progress through setProgress and call
 * downloadSuccess to fill the wheel and swap in the downloaded icon; videoUrl is only stored for
 * callers to read back.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

public class VideoDownloadIcon extends RelativeLayout {

    private ProgressWheel progressWheel;
    private ImageView progressBg;
    private String videoUrl;
    private Context context;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setProgress(int progress) {
        progressWheel.setProgress(progress);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDownloadIcon(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context mContext) {
        this.context = mContext;
        // Inflated without a parent and then added, so the layout sits as a child of this view.
        // Every constructor runs this, so progressWheel and progressBg are set before any setter
        // is used.
        View downloadView = LayoutInflater.from(mContext).inflate(R.layout.progress_wheel_video, null);
        progressWheel = (ProgressWheel) downloadView.findViewById(R.id.progress_bar);
        progressBg = (ImageView) downloadView.findViewById(R.id.progress_bar_img);
        this.addView(downloadView);
    }

    public void downloadSuccess() {
        progressWheel.setProgress(100);
        ThemeUtil.setImageResource(context, progressBg, R.drawable.video_downloaded);
    }
}
