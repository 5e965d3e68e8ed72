/*
 * Full-screen ad page that shows either a video ad or a cached image ad, chosen from
 * Variable.adBean and Variable.adVideo, and lets the user save it under Variable.FILE_PATH.
 * onCreate binds the views and click handlers, then displayAd picks the video or image branch. The
 * video layout is paused and resumed with the activity, and released on finish or destroy. Tapping
 * the image opens the ad's outbound link, the play button replays the video, and back closes the
 * page.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WelcomeAdVideoLayout;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;
import java.io.IOException;

public class TodayImgActivity extends BaseActivity implements View.OnClickListener {
    private ImageView adImg, adDownload, adBack, img_play;
    /**
     * Set when the first cached image loads. downloadImg saves this bitmap.
     */
    private Bitmap mAdBitmap;
    private WelcomeAdVideoLayout adVideoLayout;
    protected DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_mainlayout);
        assignViews();
        initViews();
        displayAd();
    }

    private void assignViews() {
        adImg = (ImageView) findViewById(R.id.ad_img);
        img_play = (ImageView) findViewById(R.id.img_play);
        adDownload = (ImageView) findViewById(R.id.ad_download);
        adBack = (ImageView) findViewById(R.id.ad_back);
        adVideoLayout = (WelcomeAdVideoLayout) findViewById(R.id.ad_video_layout);
        // Created only once, even if assignViews runs again.
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
        }
    }

    private void displayAd() {
        // The video branch needs both a "video" media type and a non-empty video URL. A video ad
        // without a URL falls to the image branch.
        if (Variable.adBean != null && TextUtils.equals("video",Variable.adBean.getMtype())
                && !TextUtils.isEmpty(Variable.adVideo)) {
            Util.setVisibility(adVideoLayout, View.VISIBLE);
            Util.setVisibility(img_play, View.GONE);
            Util.setVisibility(adImg, View.GONE);
            // The play button stays hidden until the video completes, then appears so the user can
            // replay.
            adVideoLayout.setCompleteListener(new DoNextListener() {
                @Override
                public void doNext() {
                    Util.setVisibility(img_play, View.VISIBLE);
                }
            });
            adVideoLayout.setAdUrl(Variable.adVideo);
        } else {
            Util.setVisibility(adVideoLayout, View.GONE);
            Util.setVisibility(img_play, View.GONE);
            Util.setVisibility(adImg, View.VISIBLE);
            // AD_IMG holds entries separated by ";", and only the first is shown. For example,
            // "a.jpg;b.jpg" shows a.jpg.
            String advImg = mSharedPreferenceService.get("AD_IMG", "");
            final String[] cache_images = advImg.split(";");
            if (cache_images.length > 0) {
                // This load fetches a bitmap to keep for saving. A second load of the same entry
                // then puts it into adImg, with a transparent placeholder.
                ImageLoaderUtil.loadingImg(mContext, cache_images[0], new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        mAdBitmap = (Bitmap) resource;
                        if (mAdBitmap != null) {
                            ImageLoaderUtil.loadingImg(mContext, cache_images[0], adImg, R.drawable.transparent_pic);
                            // The download button is made visible here, once a bitmap is in hand.
                            Util.setVisibility(adDownload, View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
            }
        }
    }

    private void initViews() {
        adImg.setOnClickListener(this);
        adDownload.setOnClickListener(this);
        adBack.setOnClickListener(this);
        img_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Uses the same test as displayAd, so the button saves whatever kind of ad is on screen.
        if (id == R.id.ad_download) {
            if (Variable.adBean != null && TextUtils.equals("video", Variable.adBean.getMtype())
                    && !TextUtils.isEmpty(Variable.adVideo)) {
                // video 下载视频
                downloadVideo();
            } else {
                // img
                downloadImg();
            }
        } else if (id == R.id.ad_img) {
            // With an outbound link, a tap opens it and closes this page. Without one, the tap
            // does nothing.
            if (Variable.adBean != null) {
                String outLink = Variable.adBean.getAd_outlink();
                if (!TextUtils.isEmpty(outLink)) {
                    Go2Util.goTo(mContext, "", outLink, "", null);
                    finish();
                }
            }
        } else if (id == R.id.img_play) {
            // Replays by running displayAd again, which hands the video URL to the layout once
            // more.
            displayAd();
        } else if (id == R.id.ad_back) {
            finish();
        }
    }

    private void downloadImg() {
        // The file name is the current time in milliseconds plus ".png", so each save makes a new
        // file.
        String name = System.currentTimeMillis() + ".png";
        try {
            File file = new File(Variable.FILE_PATH);
            if (!file.exists()) {
                // Creates the save directory if it is missing.
                file.mkdirs();
            }
            FileHelper.savBitmap(mAdBitmap, Variable.FILE_PATH + name);
            CustomToast.showToast(this, "图片已保存到" + Variable.FILE_PATH + name, 0);
            Util.updateGallery(mContext, Variable.FILE_PATH + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // finish and onDestroy both release the video layout. Nulling the field makes the second
        // call skip it, and also stops onResume and onPause from touching the released layout.
        super.finish();
        if (adVideoLayout != null) {
            adVideoLayout.destory();
            adVideoLayout = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adVideoLayout != null) {
            adVideoLayout.destory();
            adVideoLayout = null;
        }
        System.gc();
        // Sets the fade-in and slide-out-right transition for leaving the page.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adVideoLayout != null) {
            adVideoLayout.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adVideoLayout != null) {
            adVideoLayout.pause();
        }
    }

    /**
     * 下载视频
     */
    public void downloadVideo() {
        if (Variable.adBean == null)
            return;

        final String url = Variable.adVideo;
        final String target = Variable.FILE_PATH;
        // The name is the ad name, "_", and the current time in the pattern yyyy-MM-dd HH:mm:ss,
        // plus ".mp4". So the existence check below only matches a repeat save within the same
        // second.
        final String fileName = Variable.adBean.getAd_name() + "_" + DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm:ss") + ".mp4";
        File file = new File(target + fileName);
        if (!file.exists()) {
            // Downloads into FILE_PATH under fileName. On success it updates the gallery and shows
            // the saved path. Errors and progress are ignored, so a failed download shows nothing.
            DataRequestUtil.getInstance(mContext).downLoad(url, target, fileName, new HGLNet.FileResponseListener() {
                        @Override
                        public void successResponse(File response) {
                            Util.updateGallery(mContext, target + fileName);
                            CustomToast.showToast(mContext, "视频已保存到" + target + fileName, 0);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {

                        }
                    }, new HGLNet.ProgressResponseListener() {
                        @Override
                        public void progressResponse(int progress) {

                        }
                    }
            );
        } else {
            // A file with the same name already exists, so the saved message is shown without
            // downloading.
            CustomToast.showToast(mContext, "视频已保存到" + target + fileName, 0);
        }
    }
}
