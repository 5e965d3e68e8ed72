/*
 * Runs a pending media post in the background. It uploads each stored media item, then submits the
 * post, while a draggable overlay shows an estimated progress percentage. onStartCommand restores
 * the draft from SharePreferenceUtil into commonBeans, topicId, locationBean and content. When
 * PaiKePublishActivity.ACTIVITY is null it starts doUpload on item 0, or addReport when there is
 * no media; it then calls showFloatingWindow. Each successful upload marks its item with state 2
 * and starts the next unfinished item; when none is left, addReport posts the blog built from
 * getFileUrls. The percentage comes from a TimeCount timer sized from the total file size, not
 * from bytes sent. Success, failure, the broadcast receiver and the warning dialog's agree button
 * all clear the five stored draft keys and call removeSamllWindow, which removes the overlay and
 * stops the service.
 */
package com.zenbefen.android.hz24.livefloat;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.bean.CommonBean;
import com.zenbefen.android.hz24.activity.live.bean.UploadFileBean;
import com.zenbefen.android.hz24.activity.live.result.M2oUploadFileResult;
import com.zenbefen.android.hz24.activity.paike.PublishSuccessDialog;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKePublishActivity;
import com.zenbefen.android.hz24.activity.paike.bean.LocationBean;
import com.zenbefen.android.hz24.activity.paike.param.AddBlogParam;
import com.zenbefen.android.hz24.activity.paike.result.TopicListResult;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.params.UploadFileParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.FileSizeUtil;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.CirclePercentView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 拍客发布进度悬浮窗服务
 */
public class PaikePublishService extends Service {

    /**
     * Adds, moves and removes floatView; the same instance serves every drag and snap update.
     */
    private WindowManager windowManager;//窗口管理者
    /**
     * Overlay parameters shared by onCreate, showFloatingWindow and the touch handler. Gravity is
     * RIGHT|BOTTOM, so x and y are offsets from the right and bottom edges.
     */
    private WindowManager.LayoutParams layoutParams;//窗口的属性
    private VideoPlayReceiver liveReceiver;
    /**
     * Taken from Settings rather than measured here. The width decides which half a drag ends in
     * and where the window snaps on the left.
     */
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private View floatView;
    /**
     * Static flag, true from showFloatingWindow until removeSamllWindow, so other classes can
     * check whether the overlay is up.
     */
    public static boolean isShow = false;
    /**
     * Static flag, true between onCreate and onDestroy of this service.
     */
    public static boolean isStarted = false;
    private String liveUrl;
    private CirclePercentView progressBar;
    private int progressNum = 0;
    /**
     * Dialog area that fills the screen; tapping it closes the dialog and shows cl in the overlay
     * again.
     */
    ConstraintLayout cl6 = null;
    private Dialog dialog;
    private TextView dtv1;
    private TextView dtv2;

    /**
     * Counts timer ticks; it is reset in showFloatingWindow and only incremented in onTick.
     */
    private int time = 0;
    /**
     * Seconds the simulated progress runs, derived as size / 2 in showFloatingWindow; 25 matches
     * the default size of 50.
     */
    private int allTime = 25;
    /**
     * Sum of FileSizeUtil.getFileOrFilesSize(path, 3) over all media, or 50 when there is none. It
     * only sets how long the progress animation lasts.
     */
    private int size = 50;
    /**
     * Percentage added per timer tick: 100.0 / allTime. It also serves as the initial displayed
     * value of 1 before it is recomputed.
     */
    private double bi = 1;
    /**
     * Running percentage shown on all four indicators; starts at 1 and grows by bi each tick.
     */
    private double nowBi = 1;

    /**
     * Confirmation panel inside the dialog: either close icon shows it, its cancel text hides it,
     * and its agree text aborts the publish.
     */
    ConstraintLayout warncl;

    /**
     * True while the overlay is snapped to the right edge (the initial position). It picks which
     * dialog card is shown and which side of cl6 gets the 100 dp padding.
     */
    private boolean isRirht = true;
    /**
     * Parts of the overlay: cl is hidden while the dialog is open. cl1/cl4 and cl2/cl3 are swapped
     * between visible and invisible depending on the side the window snapped to.
     */
    private ConstraintLayout cl,cl1,cl2,cl3,cl4;
    ConstraintLayout cl7,cl5;
    private TextView tv,tv1;

    /**
     * Second circular indicator, always set to the same value as progressBar so both overlay
     * layouts agree.
     */
    private CirclePercentView progressBar1;

    /**
     * Horizontal bars in the two dialog cards, max 100, updated together with dtv1 and dtv2.
     */
    private ProgressBar psBar,psBar1;

    /**
     * Every upload Call is appended here as it is created.
     */
    private List<Call> mTasks = new ArrayList<>();
    /**
     * Only the most recent upload call, since each doUpload overwrites it; the agree button
     * cancels this one.
     */
    private Call<M2oUploadFileResult> call1;
    /**
     * The addBlog request, kept so the agree button can cancel it.
     */
    private Call<BaseResult> call;
    /**
     * Media items of the draft in upload order. The position passed to doUpload indexes this list,
     * and state 2 marks an item whose upload succeeded.
     */
    private List<CommonBean> commonBeans = new ArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("进入服务1","进入服务1");
        isStarted = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later only allow TYPE_APPLICATION_OVERLAY for app overlays; earlier
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        screenWidth = Settings.DISPLAY_WIDTH;
        screenHeight = Settings.DISPLAY_HEIGHT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Not focusable, so keys still reach the app below. NOT_TOUCH_MODAL lets touches outside
        // the 100x60 dp window pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 设置悬浮窗口长宽数据
        layoutParams.width = DensityUtils.dp2px(getApplicationContext(), 100);
        layoutParams.height = DensityUtils.dp2px(getApplicationContext(), 60);
        layoutParams.x = 0;
        // Places the window 180 dp above the bottom edge, flush with the right edge because x is
        // 0.
        layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 180);

        // Static handle read by stop, getInstance and the receiver's guard; onDestroy clears it
        // only if it still points to this instance.
        service = this;
        liveReceiver = new VideoPlayReceiver();
        IntentFilter filter = new IntentFilter();
        // Success or failure of a publish arrives as this broadcast; see VideoPlayReceiver.
        filter.addAction("android.progress.choice.action");
        registerReceiver(liveReceiver,filter);
    }



    /**
     * Current running instance, or null after onDestroy; callers of getInstance must handle null.
     */
    public static PaikePublishService service;

    /**
     * Last raw touch position, updated on every move. The raw Y is also used as the top margin of
     * the dialog cards.
     */
    int x;
    int y;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("进入服务2","进入服务2");
        return null;
    }

    /**
     * Post text restored from preferences; stays empty when nothing is stored.
     */
    private String content = "";
    /**
     * Place chosen for the post; null means addReport sends no address or coordinates.
     */
    private LocationBean locationBean = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("进入服务3","进入服务3");
        if (intent != null){
            Gson gson = new Gson();
            if (!SharePreferenceUtil.getPaikeCommenBean(getApplicationContext()).equals("")){
                // The media list is stored as JSON and parsed back into CommonBean objects through
                // a TypeToken for the generic list type.
                commonBeans = gson.fromJson(SharePreferenceUtil.getPaikeCommenBean(getApplicationContext()),new TypeToken<List<CommonBean>>(){}.getType());
            }

            if (!SharePreferenceUtil.getPaikeTopicid(getApplicationContext()).equals("")){
                // Throws NumberFormatException if the stored topic id is not a number.
                topicId = Long.valueOf(SharePreferenceUtil.getPaikeTopicid(getApplicationContext()));
            }

            if (!SharePreferenceUtil.getPaikeLocation(getApplicationContext()).equals("")){
                locationBean = gson.fromJson(SharePreferenceUtil.getPaikeLocation(getApplicationContext()),LocationBean.class);
            }

            if (!SharePreferenceUtil.getPaikeContent(getApplicationContext()).equals("")){
                content = SharePreferenceUtil.getPaikeContent(getApplicationContext());
            }

            // Requests start here only when PaiKePublishActivity.ACTIVITY is null. Otherwise the
            // overlay is still shown, but no upload or post is started by this method.
            if (PaiKePublishActivity.ACTIVITY == null){
                if (commonBeans.size() > 0){
                    // From API 29 the file is read from getAndroidQToPath, before that from
                    // getPath; the same split appears in the size sum and the upload chain.
                    if (Build.VERSION.SDK_INT >= 29) {
                        doUpload(new File(commonBeans.get(0).getMedia().getAndroidQToPath()),0);
                    }else{
                        doUpload(new File(commonBeans.get(0).getMedia().getPath()),0);
                    }
                }else{
                    // Nothing to upload, so the post goes out at once with an empty file list.
                    addReport();
                }
            }

        }else{
            // A null intent carries no request, so the service stops itself without showing
            // anything.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Runs whether or not an upload was started above, so the overlay appears in both cases.
        showFloatingWindow();
        // Returns whatever the Service default gives.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * -1 means no topic; addReport then omits setTopicId.
     */
    private long topicId = -1;

    /**
     * 显示悬浮窗
     */
    public void showFloatingWindow() {
        // Resets all progress state before building the views. onTick writes into the views
        // created here, so the timer is started only at the very end.
        isShow = true;
        progressNum = 0;

        time = 0;
        allTime= 25;
        size = 50;
        bi = 1.0;
        nowBi = 1.0;

        // Inflated without a parent because the WindowManager, not a view tree, hosts it.
        floatView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.paike_window, null);

        // Restores the start position 180 dp above the bottom on the right edge, even if an
        // earlier window had been dragged.
        layoutParams.x = 0;
        layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 180);
        windowManager.addView(floatView, layoutParams);
        cl = floatView.findViewById(R.id.cl);
        cl1 = floatView.findViewById(R.id.cl1);
        cl4 = floatView.findViewById(R.id.cl4);
        cl2 = floatView.findViewById(R.id.cl2);
        cl3 = floatView.findViewById(R.id.cl3);
        cl4.setVisibility(View.INVISIBLE);
        progressBar = floatView.findViewById(R.id.progress);
        // bi is still 1.0 here, so both indicators start at 1 percent before the real step is
        // computed.
        progressBar.setPercentage((int)bi);
        progressBar1 = floatView.findViewById(R.id.progress1);
        progressBar1.setPercentage((int)bi);
        tv = floatView.findViewById(R.id.tv);
        tv1 = floatView.findViewById(R.id.tv1);
        tv.setText(bi + "%");
        tv1.setText(bi + "1%");

        // Total size of all media; the starting value of 0 replaces the default of 50 only when
        // there is media.
        if (commonBeans.size()>0){
            size = 0;
            for (int i= 0;i<commonBeans.size();i++){
                if (Build.VERSION.SDK_INT >= 29) {
                    size += FileSizeUtil.getFileOrFilesSize(commonBeans.get(i).getMedia().getAndroidQToPath(),3);
                }else{
                    size += FileSizeUtil.getFileOrFilesSize(commonBeans.get(i).getMedia().getPath(),3);
                }

                Log.e("tete2","-------"+ size);
            }
        }

        Log.e("tete3","-------"+ size);

        // A negative total is replaced by 2, which gives allTime 1 and bi 100, so the first tick
        // reaches the 98 cap.
        if (size < 0){
            size = 2;
        }



        // Example: a total of 50 gives allTime 50 / 2 = 25 seconds and bi = 100.0 / 25 = 4.0. Each
        // tick then adds 4 percent to nowBi.
        allTime= size/2;
        bi = (100.0/(allTime));

        Log.e("tete1","" + allTime + "-------"+ size);


        // DOWN records the start, MOVE drags the window, and UP either treats the gesture as a tap
        // that opens the dialog or snaps the window to a side.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) motionEvent.getRawX();
                        y = (int) motionEvent.getRawY();

                        // downX/downY stay fixed at the press point, while x/y follow the finger,
                        // so UP can measure the total displacement.
                        downX = (int) motionEvent.getRawX();
                        downY = (int) motionEvent.getRawY();
                        // The side indicators are hidden while the finger is down; UP shows the
                        // right one again.
                        cl2.setVisibility(View.INVISIBLE);
                        cl3.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) motionEvent.getRawX();
                        int nowY = (int) motionEvent.getRawY();
                        Log.e("tete1",""+layoutParams.x);
                        Log.e("tete2",""+x);
                        // Delta since the previous MOVE, not since DOWN, because x and y are
                        // updated right after.
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        x = nowX;
                        y = nowY;
                        // Subtracted because x and y are measured from the right and bottom edges.
                        // Example: a finger moving 30 px right from x 0 gives x -30, and moving 30
                        // px left gives x 30, that is 30 px in from the right edge.
                        layoutParams.x = layoutParams.x - movedX;
                        layoutParams.y = layoutParams.y - movedY;

                        Log.e("tete1",""+layoutParams.x);
                        Log.e("tete2",""+x);

                        // The window is moved live on every MOVE event.
                        windowManager.updateViewLayout(view, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 几乎没有移动视为点击，弹出进度对话框；否则贴边
                        if (downX - x <= 20 && x - downX <= 20 && downY - y <= 20 && y - downY <= 20){
                            // The overlay content is hidden while the dialog covers the screen;
                            // tapping cl6 shows it again.
                            cl.setVisibility(View.GONE);

                            // The dialog layout and show run in a posted Runnable, after this
                            // touch event has been handled.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl7.getLayoutParams();
                                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) cl5.getLayoutParams();
                                    // Aligns both dialog cards with the raw screen Y of the last
                                    // touch, so the card opens level with the overlay.
                                    layoutParams.topMargin = y;
                                    layoutParams2.topMargin = y;
                                    cl7.setLayoutParams(layoutParams);
                                    cl5.setLayoutParams(layoutParams2);
                                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) cl7.getLayoutParams();
                                    // Snapped right: the cl5 card is used and cl6 gets 100 dp of
                                    // left padding. Snapped left: the cl7 card is used with 100 dp
                                    // of right padding.
                                    if (isRirht){
                                        cl7.setVisibility(View.INVISIBLE);
                                        cl5.setVisibility(View.VISIBLE);
                                        cl6.setPadding(DensityUtils.dp2px(PaikePublishService.this.getApplicationContext(),100), 0, 0,0);

                                    }else{
                                        cl7.setVisibility(View.VISIBLE);
                                        cl5.setVisibility(View.INVISIBLE);
                                        cl6.setPadding(0, 0, DensityUtils.dp2px(PaikePublishService.this.getApplicationContext(),100),0);
                                    }
                                    dialog.show();

                                }
                            });


                            // Restores the side indicator hidden on DOWN, based on the side the
                            // window is on now.
                            if (isRirht){
                                cl2.setVisibility(View.VISIBLE);
                                cl3.setVisibility(View.INVISIBLE);
                            }else{
                                cl2.setVisibility(View.INVISIBLE);
                                cl3.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Snaps to the half of the screen where the finger was released and
                            // records the side in isRirht for the dialog.
                            if (motionEvent.getRawX() > (float) (screenWidth / 2)) {
                                cl2.setVisibility(View.VISIBLE);
                                cl3.setVisibility(View.INVISIBLE);
                                cl1.setVisibility(View.VISIBLE);
                                cl4.setVisibility(View.INVISIBLE);
                                isRirht = true;
                                // x 0 puts the window flush with the right edge.
                                layoutParams.x = 0;
                                windowManager.updateViewLayout(view, layoutParams);
                            } else {
                                cl2.setVisibility(View.INVISIBLE);
                                cl3.setVisibility(View.VISIBLE);
                                cl1.setVisibility(View.INVISIBLE);
                                cl4.setVisibility(View.VISIBLE);
                                isRirht = false;
                                // Measured from the right edge, so screenWidth minus the 100 dp
                                // window width puts the window flush with the left edge. Example:
                                // at 1080 px with 100 dp = 300 px, x becomes 780.
                                layoutParams.x = screenWidth - DensityUtils.dp2px(getApplicationContext(), 100);
                                windowManager.updateViewLayout(view, layoutParams);
                            }
                        }

                        break;
                    default:
                        break;
                }
                // Every touch is consumed, so nothing under the overlay receives it.
                return true;
            }
        });


        // Built with the application context, so the window needs an overlay type; a plain Dialog
        // from a non-Activity context cannot be shown otherwise.
        dialog = new Dialog(getApplicationContext(), R.style.PopDialog);
        if (Build.VERSION.SDK_INT >= 26) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }else {
            dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        }
        // Back does not close it; only a tap on cl6 or the agree action dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_progress);
        // Passing 0 makes the dialog window match the parent in both directions, anchored to the
        // bottom.
        setBottomLayout(dialog.getWindow());
        cl6 = dialog.findViewById(R.id.cl6);
        // The dialog's own view with id cl4, stored as cl7 so it is not confused with the
        // overlay's cl4.
        cl7 = dialog.findViewById(R.id.cl4);

        ImageView iv = dialog.findViewById(R.id.iv);
        ImageView closeIv = dialog.findViewById(R.id.close_iv);

        cl5 = dialog.findViewById(R.id.cl5);
        cl6 = dialog.findViewById(R.id.cl6);

        ImageView iv1 = dialog.findViewById(R.id.iv1);
        ImageView closeIv1 = dialog.findViewById(R.id.close_iv1);

        warncl = dialog.findViewById(R.id.warn_cl);

        TextView warnCancelTv = dialog.findViewById(R.id.warn_cancel_tv);

        TextView warnAgreeTv = dialog.findViewById(R.id.warn_agree_tv);

        psBar = dialog.findViewById(R.id.progressbar1);
        psBar1 = dialog.findViewById(R.id.progressbar2);
        dtv1 = dialog.findViewById(R.id.dtv1);
        dtv2 = dialog.findViewById(R.id.dtv2);
        // Both bars start at 1 of 100, matching the initial 1% text.
        psBar.setProgress(1);
        psBar1.setProgress(1);
        psBar.setMax(100);
        psBar1.setMax(100);
        dtv1.setText("1%");
        dtv2.setText("1%");


        // Agree aborts the publish. If the publish activity is alive it is finished; otherwise any
        // pending upload and post calls are cancelled. Both branches remove the overlay and clear
        // the five stored draft keys.
        warnAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PaiKePublishActivity.ACTIVITY != null){
                    PaiKePublishActivity.ACTIVITY.finish();
                    removeSamllWindow();

                    SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(), "");
                    SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                    SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                    SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                    SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");
                    dialog.dismiss();
                }else{
                    // Cancelling makes Retrofit deliver onFailure to the pending callback, which
                    // also clears the draft and calls removeSamllWindow.
                    if(call != null){
                        call.cancel();
                    }
                    if(call1 != null){
                        call1.cancel();
                    }
                    removeSamllWindow();

                    SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(), "");
                    SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                    SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                    SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                    SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");
                    dialog.dismiss();
                }

            }
        });

        // Cancel just hides the confirmation and leaves the publish running.
        warnCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warncl.setVisibility(View.GONE);
            }
        });

        // Both card thumbnails show the first media item via Glide; a failed or empty load falls
        // back to app_icon.
        if (commonBeans.size()>0){
            Glide.with(getApplicationContext())
                    .load(commonBeans.get(0).getMedia().getPath())
                    .centerCrop().error(R.drawable.app_icon).into(iv);

            Glide.with(getApplicationContext())
                    .load(commonBeans.get(0).getMedia().getPath())
                    .centerCrop().error(R.drawable.app_icon).into(iv1);
        }else{
            // With no media an empty path is loaded, so the error drawable is what appears.
            Glide.with(getApplicationContext())
                    .load("")
                    .centerCrop().error(R.drawable.app_icon).into(iv1);

            Glide.with(getApplicationContext())
                    .load("")
                    .centerCrop().error(R.drawable.app_icon).into(iv);
        }


        // Same placement as in the tap handler, so the dialog is positioned correctly before the
        // first tap. At this point y is 0 unless an earlier touch set it.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) cl7.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) cl5.getLayoutParams();
        layoutParams1.topMargin = y;
        layoutParams2.topMargin = y;
        cl7.setLayoutParams(layoutParams1);
        cl5.setLayoutParams(layoutParams2);
        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) cl7.getLayoutParams();
        if (isRirht){
            cl7.setVisibility(View.INVISIBLE);
            cl5.setVisibility(View.VISIBLE);
            cl6.setPadding(DensityUtils.dp2px(PaikePublishService.this.getApplicationContext(),100), 0, 0,0);

        }else{
            cl7.setVisibility(View.VISIBLE);
            cl5.setVisibility(View.INVISIBLE);
            cl6.setPadding(0, 0, DensityUtils.dp2px(PaikePublishService.this.getApplicationContext(),100),0);
        }

        // A null listener still makes the cards clickable, so taps on them are consumed and do not
        // reach cl6, which would close the dialog.
        cl7.setOnClickListener(null);
        cl5.setOnClickListener(null);

        // Tapping outside the cards shows the overlay content again and closes the dialog; the
        // publish keeps running.
        cl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cl.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        // Both close icons only ask for confirmation through warncl; nothing is cancelled until
        // agree is pressed.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                warncl.setVisibility(View.VISIBLE);
            }
        });

        closeIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warncl.setVisibility(View.VISIBLE);
            }
        });

        // Total duration is allTime seconds with one tick per second; each tick calls onTick,
        // which advances all indicators.
        new TimeCount(allTime * 1000, 1000).start();

    }

    /**
     * Tears down the UI and stops the service. Every success and failure path and onDestroy call
     * it. The floatView null check means a second call does not try to remove the view again.
     */
    public void removeSamllWindow() {
        if (dialog != null) {
            dialog.dismiss();
        }
        isShow = false;
        if (floatView != null) {
            // removeViewImmediate removes the view synchronously, so floatView can be cleared
            // right after and the receiver's floatView guard sees it at once.
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }
        if (service != null) {
            // stopSelf leads to onDestroy, which calls this method again; by then floatView is
            // null, so only the dismiss and stop are repeated.
            service.stopSelf();
        }
    }

    /**
     * 停止悬浮窗服务
     */
    public static void stop() {
        if (service != null) {
            service.removeSamllWindow();
            service.stopSelf();
        }
    }

    /**
     * Returns the running instance or null; nothing here creates an instance.
     */
    public static PaikePublishService getInstance() {
        return service;
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        unregisterReceiver(liveReceiver);
        removeSamllWindow();
        // Clears the static handle only if it still refers to this instance, so a newer instance
        // is not wiped out.
        if (service == this) {
            service = null;
        }
        super.onDestroy();
    }

    /**
     * Shortcut for a full-size window; a height of 0 is the sentinel for MATCH_PARENT.
     */
    private void setBottomLayout(Window window) {
        setBottomLayout(window, 0);
    }

    private void setBottomLayout(Window window, int height) {
        if (window != null) {
            View view = window.getDecorView();
            // Removes the decor view's default padding so the content reaches the window edges.
            view.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (height == 0) {
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = height;
            }
            window.setAttributes(layoutParams);
        }
    }

    private class VideoPlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            /*
             * 接收发布结果的广播
             */
            if (intent != null) {

                String action = intent.getAction();
                if (action.equals("android.progress.choice.action")){


                    // Acts only while an instance and its overlay exist; after removeSamllWindow
                    // clears floatView, later broadcasts are ignored.
                    if (service != null && floatView != null) {
                        // A success extra of 1 means success; a missing extra defaults to 0 and
                        // takes the failure branch.
                        if ( intent.getIntExtra("success",0) == 1){

                            // Created once, as an overlay window like the progress dialog, and
                            // reused by addReport's success path.
                            if (publishSuccessDialog == null){
                                publishSuccessDialog = new PublishSuccessDialog(getApplicationContext());
                                if (Build.VERSION.SDK_INT >= 26) {
                                    publishSuccessDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                } else {
                                    publishSuccessDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                }
                            }
                            publishSuccessDialog.setCallback(new PublishSuccessDialog.OptionListener() {
                                @Override
                                public void ok() {
                                    publishSuccessDialog.dismiss();
                                }
                            });

                            // The draft is cleared before the UI changes, so a later start of the
                            // service finds nothing to publish.
                            SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");

                            //发送成功
                            tv1.setText("100%");
                            progressBar1.setPercentage(100);
                            tv.setText("100%");
                            progressBar.setPercentage(100);
                            psBar.setProgress(100);
                            psBar1.setProgress(100);
                            dtv1.setText("100%");
                            dtv2.setText("100%");
                            // The progress views are set to 100% first; removing the window also
                            // dismisses the progress dialog.
                            removeSamllWindow();
                            // The success dialog is posted to the main looper and shown after
                            // onReceive returns and the overlay is gone.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    publishSuccessDialog.show();
                                }
                            });
                        }else{
                            // Failure here shows no message; it only tears down and clears the
                            // draft.
                            removeSamllWindow();

                            SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                            SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");
                        }
                    }
                }

            }
        }
    }

    /**
     * Press position recorded on DOWN; compared with x/y on UP to tell a tap from a drag.
     */
    int downX;
    int downY;

    /**
     * Drives the progress display by time alone. The value only approaches 98% until a success
     * path sets 100%.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发


        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Example with bi 4.0: 1, then 5, 9, 13 and so on, until the sum reaches 98 or more.
            nowBi = nowBi + bi;
            time++;
            // From 98 on, the text is pinned at "98%" so 100% only appears after the post
            // succeeds. The bars still receive (int)nowBi.
            if (nowBi >= 98){

                tv1.setText("98%");
                progressBar1.setPercentage((int)nowBi);
                tv.setText("98%");
                progressBar.setPercentage((int)nowBi);
                psBar.setProgress((int)nowBi);
                psBar1.setProgress((int)nowBi);
                dtv1.setText("98%");
                dtv2.setText("98%");
            }else{

                tv1.setText((int)nowBi + "%");
                progressBar1.setPercentage((int)nowBi);
                tv.setText((int)nowBi + "%");
                progressBar.setPercentage((int)nowBi);
                dtv1.setText((int)nowBi + "%");
                psBar.setProgress((int)nowBi);
                dtv2.setText((int)nowBi + "%");
                psBar1.setProgress((int)nowBi);
            }

        }
    }

    /**
     * Uploads one file and, on success, stores the server's metadata in commonBeans at position.
     * It then chains the next unfinished item or addReport. A new OkHttp client and Retrofit
     * instance are built for every file.
     */
    private void doUpload(File srcfile,int position) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Emits the file once; with subscribeOn io and observeOn main, the request below
                // is built on the main thread.
                subscriber.onNext(srcfile);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                        // Debug builds log request headers; other builds log only the request line
                        // and status.
                        if (Settings.DEBUG) {
                            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                        } else {
                            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                        }
                        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                .addInterceptor(loggingInterceptor)
                                .build();
                        Retrofit retrofit = new Retrofit.Builder()
                                .client(okHttpClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl("https://media-upload.example/")
                                .build();
                        PaikePublishService.Upload upload = retrofit.create(PaikePublishService.Upload.class);

                        UploadFileParam param = new UploadFileParam();
                        param.setFile(file);
                        // The file is set on the param before the signature is computed from it,
                        // and the signature is stored back on the same param.
                        param.setSign(CommonUtils.getMapParams(param));

                        //包含有file 。创建 RequestBody  参数都是这样将参数放入到  map<>
                        Map<String, Object> objectMap = CommonUtils.getPostMap(param);
                        Map<String, RequestBody> requestMap = new HashMap<>();
                        for (Map.Entry<String, Object> stringObjectEntry : objectMap.entrySet()) {
                            // The file travels as its own "file" part (the param's field of that
                            // name), so the other signed parameters become text parts, each as its
                            // text (file_type is an int).
                            if (!"file".equals(stringObjectEntry.getKey())) {
                                requestMap.put(stringObjectEntry.getKey(),
                                        RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(stringObjectEntry.getValue())));
                            }
                        }
                        // The whole file is sent as the body of the part named "file", with the
                        // file's own name as the filename.
                        RequestBody picture = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                        //通常参数 file 是表单域的名字 ，我们可以从服务器端查到 ，所以要注意这个
                        MultipartBody.Part formData = MultipartBody.Part.createFormData("file", file.getName(), picture);
                        // Overwrites the previous call, so the agree button can only cancel the
                        // upload currently in flight.
                        call1 = upload.upload(formData, requestMap);
                        mTasks.add(call1);
                        call1.enqueue(new Callback<M2oUploadFileResult>() {
                            @Override
                            public void onResponse(Call<M2oUploadFileResult> call, Response<M2oUploadFileResult> response) {


                                Log.e("okhttp---", GsonTools.createGsonString(response.body()));
                                M2oUploadFileResult result = response.body();

                                // Success needs a non-null body, error_code 0 and non-null data;
                                // anything else takes the failure branch.
                                if (result != null && result.getError_code() == 0 && result.getData() != null ){
                                    // Stores the uploaded URL as the name, plus size, ratio and
                                    // thumbnail, which getFileUrls later reads to build the file
                                    // list.
                                    CommonBean bean = commonBeans.get(position);
                                    bean.setState(2);
                                    bean.setWidth(result.getData().getWidth());
                                    bean.setHeight(result.getData().getHeight());
                                    bean.setRatio(result.getData().getRatio());
                                    bean.setName(result.getData().getPath_info().getUrl());
                                    bean.setThumb(result.getData().getThumb());
                                    // Only videos get videoPicUrl, and getFileUrls uses that field
                                    // to mark an entry as type 1.
                                    if (result.getData().getFile_type().equals("video")) {
                                        bean.setVideoPicUrl(result.getData().getThumb());
                                    }

                                    // 继续上传下一个未完成的文件，全部完成后发布
                                    for (int i = 0;i<commonBeans.size();i++){
                                        if (commonBeans.get(i).getState() != 2){
                                            if (Build.VERSION.SDK_INT >= 29) {
                                                doUpload(new File(commonBeans.get(i).getMedia().getAndroidQToPath()),i);
                                            }else{
                                                doUpload(new File(commonBeans.get(i).getMedia().getPath()),i);
                                            }
                                            return;
                                        }
                                    }

                                    addReport();

                                }else{
                                    // Removes the overlay and shows the server's message, or the
                                    // fixed failure text when the body is null.
                                    removeSamllWindow();
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),result != null ? result.getMessage() : "发布失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                                    SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                                    SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                                    SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                                    SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");
                                }


                            }

                            @Override
                            public void onFailure(Call<M2oUploadFileResult> call, Throwable t) {

                                // A failure whose text is exactly a closed socket shows no toast;
                                // every failure still clears the draft and removes the window.
                                if (!t.toString().equals("java.net.SocketException: Socket closed")){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }

                                SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                                SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                                SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                                SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                                SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");

                                removeSamllWindow();

                            }
                        });
                    }
                });
        // Keeps the subscription in mSubscription.
        mSubscription.add(subscription);

    }

    CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Turns every CommonBean into an UploadFileBean, in list order, and serializes the list to
     * JSON for addReport. An entry with a non-empty videoPicUrl is type 1 with that URL as its
     * cover; otherwise it is type 0 with the thumbnail.
     */
    private String getFileUrls() {
        List<UploadFileBean> tempFileBeanList = new ArrayList<>();
        for (CommonBean commonBean : commonBeans){
            UploadFileBean fileBean = new UploadFileBean();
            fileBean.setWidth(commonBean.getWidth());
            fileBean.setHeight(commonBean.getHeight());
            fileBean.setFileUrl(commonBean.getName());

            if (!TextUtils.isEmpty(commonBean.getVideoPicUrl())){
                fileBean.setType(1);
                fileBean.setIndexPicUrl(commonBean.getVideoPicUrl());
            }else{
                fileBean.setType(0);
                fileBean.setIndexPicUrl(commonBean.getThumb());
            }

            tempFileBeanList.add(fileBean);
        }

        return GsonTools.createGsonString(tempFileBeanList);
    }


    /**
     * Multipart upload endpoint: one file part plus the signed text fields as a part map.
     */
    private interface Upload {
        @Multipart
        @POST("api/v1/material/upload")
        Call<M2oUploadFileResult> upload(@Part MultipartBody.Part file, @PartMap                                 Map<String, RequestBody> requestMap);

    }

    PublishSuccessDialog publishSuccessDialog;

    /**
     * Submits the post once all media is uploaded, or at once when there is none. The topic is
     * added only when topicId is not -1; the description is always content, possibly empty.
     */
    private void addReport() {

        AddBlogParam blogParam = new AddBlogParam();
        if (topicId != -1){
            blogParam.setTopicId(topicId);
            blogParam.setDescription(content);
        }else{
            blogParam.setDescription(content);
        }
        // Reads the user id from AppApplication.mUserInfo, so a user must be set there before the
        // post is sent.
        blogParam.setUserId(AppApplication.mUserInfo.getUserid());

        blogParam.setFiles(getFileUrls());

        if (locationBean != null){
            // Address is city, district and street joined with no separator; coordinates are sent
            // as strings.
            blogParam.setAddress(locationBean.getCity() + locationBean.getDistrict() + locationBean.getAddress());
            blogParam.setLongitude(locationBean.getLongtitu() + "");
            blogParam.setLatitude(locationBean.getLatitude() + "");
        }

        Retrofit retrofit = CommonUtils.buildRetrofit("https://blog-api.example/");
        PaikePublishService.Blog blog = retrofit.create(PaikePublishService.Blog.class);
        // Sent as form fields built from blogParam by CommonUtils.getPostMap.
        call = blog.addBlog(CommonUtils.getPostMap(blogParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {


                // OkhttpResultHandler routes the body to exactly one of onSuccess, onNetError or
                // onError.
                OkhttpResultHandler.Handle(getApplicationContext(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        // A null result returns at once, leaving the overlay and the stored draft
                        // as they are.
                        if (result == null)
                            return;
                        if (publishSuccessDialog == null){
                            publishSuccessDialog = new PublishSuccessDialog(getApplicationContext());
                            if (Build.VERSION.SDK_INT >= 26) {
                                publishSuccessDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                            } else {
                                publishSuccessDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            }
                        }
                        publishSuccessDialog.setCallback(new PublishSuccessDialog.OptionListener() {
                            @Override
                            public void ok() {
                                publishSuccessDialog.dismiss();
                            }
                        });


                        // Clears the draft before updating the UI, as in the receiver's success
                        // branch.
                        SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");

                        //发送成功
                        tv1.setText("100%");
                        progressBar1.setPercentage(100);
                        tv.setText("100%");
                        progressBar.setPercentage(100);
                        psBar.setProgress(100);
                        psBar1.setProgress(100);
                        dtv1.setText("100%");
                        dtv2.setText("100%");
                        // Overlay and progress dialog go first; the success dialog is posted to
                        // appear afterwards.
                        removeSamllWindow();

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                publishSuccessDialog.show();
                            }
                        });

                        Log.e("tete","发布成功");
                    }

                    @Override
                    public void onNetError() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();

                            }
                        });
                        SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");

                        removeSamllWindow();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        Log.e("tete",message);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });

                        SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                        SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");

                        removeSamllWindow();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();

                    }
                });
                SharePreferenceUtil.setHasPaike(PaikePublishService.this.getApplicationContext(),"");
                SharePreferenceUtil.setPaikeTopicid(PaikePublishService.this.getApplicationContext(),"");
                SharePreferenceUtil.setPaikeLocation(PaikePublishService.this.getApplicationContext(),"");
                SharePreferenceUtil.setPaikeContent(PaikePublishService.this.getApplicationContext(),"");
                SharePreferenceUtil.setPaikeCommenBean(PaikePublishService.this.getApplicationContext(),"");

                removeSamllWindow();
            }
        });

    }

    /**
     * Form-encoded blog endpoints under the path the builder in addReport prefixes; addReport here
     * calls only addBlog.
     */
    private interface Blog {

        //话题列表
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/topicList")
        Call<TopicListResult> topicList(@FieldMap Map<String, Object> params);

        /**
         * 发布拍客内容
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/addBlog")
        Call<BaseResult> addBlog(@FieldMap Map<String, Object> params);

    }

}
