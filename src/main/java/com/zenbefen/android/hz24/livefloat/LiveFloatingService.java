/*
 * A started service that shows LiveFloatView as a system overlay window in the bottom-right corner
 * and plays the live URL and position passed in the start intent. Each start command calls
 * showFloatingWindow(), which adds the view once, then hands it the data and calls play(). The
 * instance is kept in the static service field so screens can use the static helpers to show,
 * pause, stop or interrupt the window; these helpers do nothing when no service instance exists. A
 * registered broadcast receiver pauses the window when the video-play action is sent, and
 * onDestroy removes the window and unregisters the receiver.
 */
package com.zenbefen.android.hz24.livefloat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.view.CustomJzvd.MyJzvdStd;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class LiveFloatingService extends Service {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LiveFloatView floatView;
    private int screenHeight;
    private int screenWidth;
    private String liveUrl ;
    private int position ;
    private Button button ;
    /**
     * Set in onCreate, and cleared in onDestroy only if it still points to the instance being
     * destroyed.
     */
    public static LiveFloatingService service;
    private VideoPlayReceiver liveReceiver ;

    /**
     * 服务是否开启，
     */
    public static boolean isStarted = false;
    /**
     * 浮动小窗是否显示
     */
    public static boolean isShow = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("进入服务1","进入服务1");
        isStarted = true;

        // The global flag marks float playback as active as soon as the service is created, before
        // any view is shown.
        MenuActivityNew.isFloatPlay = true;
        // 1.获取WindowManager
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // 2.设置LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        // From Android O, overlay windows need TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }


        screenWidth = Settings.DISPLAY_WIDTH;
        screenHeight = Settings.DISPLAY_HEIGHT;

        layoutParams.format = PixelFormat.RGBA_8888;
        // With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom edges, so x =
        // 10 puts the window 10 px from the right edge.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Because the window is neither focusable nor touch-modal, key input stays with the app
        // beneath and touches outside the window pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
               | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // The window is 152 by 63 dp, converted to pixels.
        layoutParams.width = DensityUtils.dp2px(getApplicationContext(),152);
        layoutParams.height = DensityUtils.dp2px(getApplicationContext(),63);

        layoutParams.x = 10;
        layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 60);

        service=this;

        // Registered here and unregistered in onDestroy, so each created service holds one
        // registration.
        liveReceiver = new VideoPlayReceiver() ;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.com.hoge.android.hz24.videoPlay");
        registerReceiver(liveReceiver, filter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("进入服务2","进入服务2");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("进入服务3","进入服务3");
        // A null intent leaves the previous URL and position in place.
        if(intent != null ){
            liveUrl = intent.getStringExtra("liveUrl");
            position = intent.getIntExtra("position" , 0 );
        }

        showFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * From Android M, the window is added only if overlay permission has been granted; without it
     * nothing is shown. The view is created and added once and then reused. Every call resets its
     * data and calls play(), which toggles, so a call on a window in state 4 pauses it.
     */
    public void showFloatingWindow() {
        isShow = true;
        // 6.0以上需要已获得悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.provider.Settings.canDrawOverlays(this)) {
                if (floatView == null) {
                    floatView = new LiveFloatView(getApplicationContext());

                    // Each newly created view starts at the default corner offset, so any earlier
                    // drag position is lost.
                    layoutParams.x = 10;
                    layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 60);
                    windowManager.addView(floatView, layoutParams);
                    floatView.setListener(new LiveFloatView.onCloseListener() {
                        @Override
                        public void onClose() {
                            removeSamllWindow();
                        }
                    });
                    floatView.setOnTouchListener(new FloatingOnTouchListener());
                }
                // If the intent had no URL, getStringExtra gives null; setData stores it and
                // play() returns without playing.
                floatView.setData(liveUrl,position);
                floatView.play();
            }
        } else {
            if (floatView == null) {
                floatView = new LiveFloatView(getApplicationContext());

                layoutParams.x = 10;
                layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 60);
                windowManager.addView(floatView, layoutParams);
                floatView.setListener(new LiveFloatView.onCloseListener() {
                    @Override
                    public void onClose() {
                        removeSamllWindow();
                    }
                });
                floatView.setOnTouchListener(new FloatingOnTouchListener());
            }
            floatView.setData(liveUrl,position);
            floatView.play();
        }
    }

    /**
     * removeViewImmediate detaches the view synchronously; with floatView null, the next
     * showFloatingWindow builds a fresh view whose state starts at 0.
     */
    public void removeSamllWindow(){
        isShow = false;
        if (floatView != null) {
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }
    }

    /**
     * Moves the window with the finger using raw screen coordinates, keeping the last point so
     * each move applies only the change since the previous event.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:   //按下
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:   //移动
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    // The values are subtracted because the offsets count from the right and
                    // bottom: a finger moving 20 px right gives movedX 20, x drops from 100 to 80,
                    // and the window moves 20 px right.
                    layoutParams.x = layoutParams.x - movedX;
                    layoutParams.y = layoutParams.y - movedY;
                    // 更新悬浮窗控件布局
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
            }
            // Returning false leaves the event unconsumed by this listener.
            return false;
        }
    }

    public static LiveFloatingService getInstance(){
        return service;
    }

    public static void show(){
        if(service!=null){
            service.showFloatingWindow();
        }
    }
    /**
     * Removes the window before stopSelf; onDestroy then calls removeSamllWindow again, which
     * finds floatView null and only clears isShow.
     */
    public static void stop(){
        if(service!=null){
            service.removeSamllWindow();
            service.stopSelf();
        }
    }
    public static void removeVideoView(){
        if(service!=null&&service.floatView!=null){
            service.floatView.removeVideoView();
        }
    }
    public static void pause(){
        if(service!=null&&service.floatView!=null){
            service.floatView.stop();
        }
    }

    /**
     * Each interrupt overload pauses the window if it is playing and registers the host player so
     * the window's play button pauses it on resume; each player type has a single slot, and a new
     * registration replaces the earlier one.
     */
    public static void interrupt(VideoView video){
        if(service!=null&&service.floatView!=null){
            if(service.floatView.isPlaying())
                service.floatView.stop();
            service.floatView.setVideoView(video);
        }
    }
    public static void interrupt(MyJzvdStd jzvd){
        if(service!=null&&service.floatView!=null){
            if(service.floatView.isPlaying())
                service.floatView.stop();
            service.floatView.setVideoView(jzvd);
        }
    }

    public static void interrupt(VideoView video, ImageView videoLivePause){
        if(service!=null&&service.floatView!=null){
            if(service.floatView.isPlaying())
                service.floatView.stop();
            service.floatView.setVideoView(video,videoLivePause);
        }
    }
    public static void interrupt(NiceVideoPlayer video){
        if(service!=null&&service.floatView!=null){
            if(service.floatView.isPlaying())
                service.floatView.stop();
            service.floatView.setVideoPlayer(video);
        }
    }
    /**
     * Returns false when there is no service or no window.
     */
    public static boolean isPlaying(){
        if(service!=null&&service.floatView!=null){
            return service.floatView.isPlaying();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        removeSamllWindow();
        unregisterReceiver(liveReceiver);
        if (service == this) {
            service = null;
        }
        super.onDestroy();
    }


    /*******
     * 监听视频播放
     */
    private class VideoPlayReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents with any other action.
            if(intent==null||!intent.getAction().equals("com.com.hoge.android.hz24.videoPlay")){
                return ;
            }
            // LiveFloatView.stop() only pauses, and only while playing, so repeated broadcasts
            // have no further effect.
            if(service!=null&&floatView!=null){
                floatView.stop();
            }
        }
    }
}
