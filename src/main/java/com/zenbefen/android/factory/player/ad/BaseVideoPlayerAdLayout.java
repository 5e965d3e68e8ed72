package com.zenbefen.android.factory.player.ad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;

/**
 * Stand-in for the player's ad layer (pre-roll, pause, end and timed ads). Ads are not served
 * here: this layer keeps the ad data it is given but shows no ad, so it never has a start or end
 * ad to play, is never playing one, and the player goes straight to the content.
 */
public class BaseVideoPlayerAdLayout extends RelativeLayout {

    /**
     * Told when the end ad has finished.
     */
    public interface OnCompleteEndADListen {
        void endADComplete();
    }

    private AdBaseBean adBaseBean;
    private PlayBean playBean;
    private VideoPlayerBase videoPlayer;
    private VideoPlayListener videoPlayListener;
    private int adWidth;
    private int adHeight;
    private boolean backIconShow = true;
    private boolean topViewMoved;

    public BaseVideoPlayerAdLayout(Context context) {
        super(context);
    }

    public void initAdLayout(AdBaseBean adBaseBean, PlayBean playBean, VideoPlayerBase videoPlayer,
                             VideoPlayListener videoPlayListener) {
        this.adBaseBean = adBaseBean;
        this.playBean = playBean;
        this.videoPlayer = videoPlayer;
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * The pre-roll ad to show; none, since no ad is shown.
     */
    public Object getAdStartBean() {
        return null;
    }

    /**
     * The end ad to show; none, since no ad is shown.
     */
    public Object getAdEndBean() {
        return null;
    }

    public boolean isAdPlay() {
        return false;
    }

    public void startAdShow() {
    }

    /**
     * With no end ad the end is reached at once.
     */
    public void endAdShow(OnCompleteEndADListen listen) {
        if (listen != null) {
            listen.endADComplete();
        }
    }

    /**
     * Timed ads for this play position (milliseconds); none.
     */
    public void setAdShow(long position) {
    }

    public void showPauseAd() {
    }

    public void hidePauseAd() {
    }

    public void onMergeAdData() {
    }

    public void setAdVideoSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    public void setBackIconShow(boolean show) {
        this.backIconShow = show;
    }

    public void setTopViewLocation(boolean moved) {
        this.topViewMoved = moved;
    }

    public void setlastPosition() {
    }

    public void onViewChanged() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
