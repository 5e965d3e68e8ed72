package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.GetVideoInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import java.util.ArrayList;

/**
 * 视频播放基类。用于内置播放器的一些公用功能的封装。比如音量调节，亮度调节，进度调节及清晰度切换等一些列的封装。
 */

public abstract class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle, GetVideoInfoListener {

    protected IVideoPlayer video_view;
    protected CheckedTextView switch_videorate;
    protected IVideoPlayAllStatusCallBack allStatusCallBack;

    protected Context mContext;
    protected long mDuration;
    long position;

    private boolean firstTouch;
    private boolean toSeek;
    private boolean volumeControl;
    private boolean toRight;
    protected AudioManager mAM;
    private int volume;
    private float brightness;
    protected boolean isFull;
    protected boolean isVerticalFull;
    protected boolean smallplayer;
    protected boolean isLive;
    protected boolean playBackHidderSeekBar;
    private PopupWindow switchrate_pop;
    private String currentRateType;
    private int ratePostion;

    private VideoScrollListener scrollListener;

    public class SimpleGestureHelper extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Keeps the parent from taking over the gesture while it is tracked here.
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            firstTouch = true;
            // Duration, position, volume and brightness are captured at touch-down so every slide
            // step is applied relative to the values from the start of the gesture.
            mDuration = video_view.getTime();
            position = video_view.getCurrentPos();
            volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            // This cast requires the view to be created with an Activity context.
            brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (smallplayer) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            float oldX = e1.getX();
            float oldY = e1.getY();
            float deltaY = oldY - e2.getY();
            float deltaX = oldX - e2.getX();
            LogUtil.i(Variable.HEIGHT + "");
            if (firstTouch) {
                // The first scroll event of a gesture fixes its axis: mostly horizontal means
                // seek, otherwise volume or brightness; later events keep that choice even if the
                // finger drifts.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                // In full screen the view is landscape, so the screen's horizontal extent is
                // Variable.HEIGHT; the right half of that extent controls volume, the left half
                // brightness.
                if (isFull) {
                    volumeControl = oldX > Variable.HEIGHT * 0.5f;
                } else {
                    volumeControl = oldX > Variable.WIDTH * 0.5f;
                }
                firstTouch = false;
            }
            if (toSeek) {
                LogUtil.i(deltaX / Variable.HEIGHT + "");
                if (!isLive && !playBackHidderSeekBar) {
                    // The offset is measured from the gesture's start point, so the value is the
                    // total slide, not the step since the last event. Dragging right gives a
                    // positive fraction, e.g. 540 px on a 1080 px extent gives 0.5.
                    onProgressSlide(-deltaX / Variable.HEIGHT);
                }
                toRight = deltaX < 0;
            } else {
                if (isFull || isVerticalFull) {
                    // Upward drags give a positive fraction of the landscape height, e.g. 270 px
                    // on a 1080 px extent gives 0.25.
                    float percent = deltaY / Variable.WIDTH;
                    if (volumeControl) {
                        onVolumeSlide(percent);
                    } else {
                        onBrightnessSlide(percent);
                    }
                } else {
                    // 非全屏时把纵向滑动交给外部处理
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    if (scrollListener != null)
                        scrollListener.deltaY(deltaY);
                    // Returning false here reports the event as unhandled, so the vertical slide
                    // is passed to the scroll listener instead of changing volume or brightness.
                    return false;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doPauseOrResume();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap ends the gesture, so the parent may intercept touches again.
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(false);
            showOrHideController();
            if (smallplayer) {
                // In small-player mode allStatusCallBack must be set before the first tap.
                allStatusCallBack.smallplayerclick();
            }
            return true;
        }
    }

    /**
     * Lists the available clarities; index marks the highlighted row and starts at 1.
     */
    public class VideoStreamAdapter extends DataListAdapter {
        private int index = 1;

        @Override
        public void appendData(ArrayList dataList) {
            // Clears the existing rows first so that each call replaces the list instead of adding
            // to it.
            items.clear();
            super.appendData(dataList);
        }

        private void setType(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final View mView;
            if (view == null) {
                mView = LayoutInflater.from(mContext).inflate(R.layout
                        .video_typetwo_pop_item, null);
            } else {
                mView = view;
            }
            final VideoRateBean bean = (VideoRateBean) items.get(position);
            final TextView videorate_type = (TextView) ViewHolder.getView(mView, R.id
                    .videorate_type);
            videorate_type.setText(bean.getName());
            if (index == position) {
                ThemeUtil.setSolideBgWithoutPush(videorate_type, Variable.MAIN_COLOR, Util.toDip
                        (15f));
            } else {
                videorate_type.setBackground(null);
            }
            mView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Choosing the clarity already playing does nothing, so playback is not
                    // reloaded.
                    if (position == index) {
                        return;
                    }
                    index = position;
                    ratePostion = position;
                    currentRateType = bean.getClarity();
                    switchrate_pop.dismiss();
                    switch_videorate.setText(bean.getName());
                    setVideoUrl(bean.getM3u8());
                    // The position is read after the new URL is set and then sought to, so
                    // playback resumes at about the same time in the new stream.
                    long time = getCurrentDuration();
                    notifyDataSetChanged();
                    video_view.seek(time);
                }
            });
            return mView;
        }
    }

    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton videoGiftOpen);
    }

    private enum VideoState {
        /*停止*/
        Idle,
        /*等待广告*/
        WaitingAd,
        /*广告播放中*/
        PlayAd,
        /*等待播放视频*/
        WatingPlayVideo,
        /*播放视频*/
        PlayVideo,
        /*播放出错*/
        Error,
    }

    private enum NetState {
        /*断网*/
        OffLine,
        /*Wifi*/
        Wifi,
        /*移动网络*/
        G4,
    }

}
