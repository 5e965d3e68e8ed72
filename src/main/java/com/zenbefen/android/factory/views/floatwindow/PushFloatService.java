/*
 * Shows an incoming push message as a banner overlay across the top of the screen. onCreate
 * inflates the layout and adds it with non-focusable overlay params. It wires a click that opens
 * the push target and an upward swipe that dismisses, starts a periodic check and schedules
 * stopSelf after 8 seconds. Each onStartCommand copies the intent extras into fields, and setData
 * fills the text and picture, animating the banner in if it is hidden. Clicking, swiping up, a
 * launcher coming to front, the timeout or a null intent all end the service. onDestroy then hides
 * and removes the banner and releases the timer and animations.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class PushFloatService extends Service {
    private Context mContext;
    private View floatView;
    private RoundedImageView app_push_indexpic;
    private RelativeLayout app_push_root, app_push_layout;
    private TextView app_push_title, app_push_content;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    /**
     * True when the top activity's package in the newest running task belongs to a launcher; it
     * expects at least one task.
     */
    protected boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * Press and release y within the banner root, in pixels, compared to detect an upward swipe.
     */
    private int y1 = 0, y2 = 0;

    /**
     * Lists the package of every activity that handles MAIN with HOME.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }
    private ScheduledExecutorService scheduledThreadPool;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application instance, not the service, is used to inflate, load animations and
        // images, and get the window service.
        mContext = BaseApplication.getInstance();
        try {
            // A failure here is swallowed, leaving views null. setData guards each view against
            // null, and onDestroy catches the failed removal.
            createFloatView();
        } catch (Exception e) {
        }
    }



    /**
     * Overwritten by each start, so the banner and its click target always reflect the newest
     * push; id_2 holds the "id" extra.
     */
    private String outlink, module_id, content, indexpic, id_2, title;
    private int notifyId;
    private boolean isEixstPic;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is nothing to show, so the service stops and asks not to be
        // restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        id_2 = intent.getStringExtra("id");
        outlink = intent.getStringExtra("outlink");
        module_id = intent.getStringExtra("module_id");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        indexpic = intent.getStringExtra("indexpic");
        isEixstPic = intent.getBooleanExtra("isEixstPic", false);
        // Falls back to 101 when the extra is missing.
        notifyId = intent.getIntExtra("notifyId", 101);
        setData();
        return super.onStartCommand(intent, flags, startId);
    }

    private void setData() {
        try {

            if (null != app_push_title)
                app_push_title.setText(title);
            if (null != app_push_content)
                app_push_content.setText(TextUtils.isEmpty(content) ? title : content);
            // The show animation plays only when the root is GONE, so a second push while the
            // banner is up just replaces the text.
            if (null != app_push_root && app_push_root.getVisibility() == View.GONE) {
                app_push_root.startAnimation(showAnim);
                app_push_root.setVisibility(View.VISIBLE);
            }
            // The picture loads only when the flag is true, at 50 by 50 with the app logo as
            // placeholder. Otherwise the image view keeps whatever visibility it already had.
            if (isEixstPic) {
                if (null != app_push_indexpic) {
                    Util.setVisibility(app_push_indexpic, View.VISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, indexpic, app_push_indexpic, R.drawable.app_logo, Util.toDip(50), Util.toDip(50));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createFloatView() {
        // Schedules RefreshAbale at a fixed rate through ThreadPoolUtil; the returned executor is
        // released in onDestroy.
        scheduledThreadPool = ThreadPoolUtil.executeScheduleAtFixedRate(RefreshAbale, 500, 500);
        showAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
        hideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        initWindowParams();
        // Inflated with no parent because the window manager hosts it as a window root; it is
        // added before its children are looked up.
        floatView = LayoutInflater.from(mContext).inflate(R.layout.app_push, null);
        mWindowManager.addView(floatView, wmParams);
        app_push_root = (RelativeLayout)floatView.findViewById(R.id.app_push_root);
        app_push_title = (TextView)floatView.findViewById(R.id.app_push_title);
        app_push_content = (TextView)floatView.findViewById(R.id.app_push_content);
        app_push_indexpic = (RoundedImageView) floatView.findViewById(R.id.app_push_indexpic);
        app_push_layout = (RelativeLayout)floatView.findViewById(R.id.app_push_layout);
        // The target fields are read at click time, so the newest push is opened, then the service
        // ends.
        app_push_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goToForPush(BaseApplication.getInstance(), module_id, id_2, outlink);
                stopSelf();
            }
        });
        // An upward move of more than 30 px between press and release dismisses the banner. For
        // example, 80 to 40 moves 40 px and dismisses, while 80 to 60 moves 20 px and keeps it.
        // Returning false lets the click listener still see the touch.
        app_push_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y1 = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        y2 = (int) event.getY();
                        if (y1 - y2 > 30) {
                            stopSelf();
                        }
                        break;
                }
                return false;
            }
        });
        // Dismisses 8 seconds after creation; later pushes do not restart this count.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 8 * 1000);
    }


    /**
     * Stops the service once a launcher is on top or the window manager is missing.
     */
    private Runnable RefreshAbale = new Runnable() {
        @Override
        public void run() {
            if (isHome() || mWindowManager == null) {
                stopSelf();
            }
        }
    };
    /**
     * Returns a width by height bitmap filled with one color. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private Bitmap createColorBitmap(String bg_color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(bg_color));
        return bitmap;
    }

    /**
     * Draws an opaque rounded rectangle with corner radius index, then draws the source with
     * SRC_IN. Only source pixels inside the rounded shape survive, in an ARGB_4444 copy of the
     * same size.
     */
    private Bitmap bimapRound(Bitmap mBitmap, float index) {
        Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = index;
        // Starts from fully transparent, so corners outside the shape stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, rect, rect, paint);
        return output;
    }

    private Animation showAnim, hideAnim;

    /**
     * Starts the hide animation but sets GONE at once. It detaches the listeners so no click or
     * swipe fires during teardown.
     */
    private void hide() {
        if (null != floatView && null != app_push_root) {
            if(null != hideAnim){
                app_push_root.startAnimation(hideAnim);
            }
            app_push_root.setVisibility(View.GONE);
            app_push_root.setOnTouchListener(null);
            app_push_root.setOnClickListener(null);
        }
    }

    private void initWindowParams() {
        // 设置LayoutParams(全局变量）相关参数
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Defaults to the older system-alert type and switches to the application-overlay type
        // from API 26.
        int mWindowLayoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (sdkVersion >= 26) {
            mWindowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        wmParams = new WindowManager.LayoutParams();
        wmParams.type = mWindowLayoutType;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Centred at the top with no offset, as wide as Variable.WIDTH minus Util.toDip(16), and
        // as tall as its content.
        wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = Variable.WIDTH - Util.toDip(16);
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDestroy() {
        // The periodic check is stopped first, so it cannot call stopSelf again during teardown.
        ThreadPoolUtil.releaseThreadPool(scheduledThreadPool);
        scheduledThreadPool = null;
        hide();
        if (mWindowManager != null) {
            try {
                // Removes the banner synchronously. Any failure, such as a view never added after
                // creation failed, is only logged.
                mWindowManager.removeViewImmediate(floatView);
            }catch (Exception e){
                LogUtil.e("push", " error : " + e.getMessage());

            }

        }
        // Cancels and drops both animations so a running one does not touch the removed view.
        if (null != showAnim) {
            showAnim.cancel();
            showAnim = null;
        }
        if (null != hideAnim) {
            hideAnim.cancel();
            hideAnim = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
