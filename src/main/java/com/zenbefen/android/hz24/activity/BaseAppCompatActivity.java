/*
 * Shared base for the app's activities. On creation it joins AppApplication's activity list, lets
 * the subclass set its analytics page title, applies a white status bar with dark icons through
 * ImmersionBar and, when started with a "pushid" extra, reports that push as read. onResume and
 * onPause open and close an analytics page only when baiduTitle is non-empty, so subclasses must
 * set it inside setBaiduTitle, which runs before the first onResume. Login checks read the shared
 * AppApplication.mUserInfo, image helpers load URLs through Glide with optional rounding, and
 * points and share logs are posted off the main thread.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.gyf.barlibrary.ImmersionBar;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.UserInfo;
import com.zenbefen.android.hz24.net.data.AddPointParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.params.ReadPushParam;
import com.zenbefen.android.hz24.params.ShareLogParam;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Holds the login prompt built by checkLogin(View); each failed check replaces it, and the
     * close button dismisses whatever dialog the field holds at click time.
     */
    Dialog dialog;
    /**
     * Analytics page name; when left null or empty, onResume and onPause skip page tracking
     * entirely.
     */
    public String baiduTitle;
    /**
     * Replaced by each setStatusBar or hideStatusBar call; initStatusBar applies it with init, and
     * onDestroy releases whichever instance is current.
     */
    public ImmersionBar immersionBar;
    private View statusBarView;

    @Override
    public void onBackPressed() {
        // When the video player manager reports that it handled back, the activity stays;
        // otherwise back proceeds as usual.
        if (NiceVideoPlayerManager.instance().onBackPressd())return;
        super.onBackPressed();
    }
    //用来标记消息是否已读
    private String pushid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal from AppApplication.mActivityList in onDestroy.
        AppApplication.addCurrentActivity(this);
        // Must run before onResume reads baiduTitle, so subclasses set the field here.
        setBaiduTitle();
        initStatusBar();
        // Only screens opened with a non-empty "pushid" extra send the read receipt, once per
        // onCreate, so a recreated activity with the same intent sends it again.
        pushid = getIntent().getStringExtra("pushid");
        if(!CommonUtils.isEmptyString(pushid)){
            readPush(pushid);
        }
    }

    protected abstract void setBaiduTitle();

    /**
     * Default for every activity: white bar, dark icons, fitted to system windows; a subclass can
     * override this and call setStatusBar with other values before init.
     */
    public void initStatusBar() {
        setStatusBar(R.color.white, true);
        immersionBar.init();
    }

    /**
     * Only builds the configuration; nothing changes on screen until init is called on
     * immersionBar, as initStatusBar does.
     */
    public void setStatusBar(int color, boolean isDarkFont) {
        immersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(color);
        if (isDarkFont) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        } else {
            immersionBar.statusBarDarkFont(false);
        }
    }

    /**
     * Unlike initStatusBar this does not call init, so the caller must call immersionBar.init()
     * for the transparent bar to take effect.
     */
    public void hideStatusBar() {
        immersionBar = ImmersionBar.with(this).transparentStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(baiduTitle)){
            StatService.onResume(this);
            StatService.onPageStart(this,baiduTitle);
        }

        // A pending push flag on the shared user opens the message detail screen; clearing it
        // right away stops the next onResume of any activity from opening it again.
        if (AppApplication.mUserInfo != null) {
            if (AppApplication.mUserInfo.isHaspushinfo()) {
                startActivity(new Intent(this, MessageDetailActivity.class));
                AppApplication.mUserInfo.setHaspushinfo(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so a page is ended only if one was started under the same non-empty
        // title.
        if(!TextUtils.isEmpty(baiduTitle)){
            StatService.onPause(this);
            StatService.onPageEnd(this,baiduTitle);
        }
    }

    public UserInfo getUserInfo() {
        return AppApplication.mUserInfo;
    }

    /**
     * Returns true when a user id is set; mUserInfo must not be null. Otherwise it disables v so
     * repeated taps cannot stack prompts, shows a full-screen login dialog and returns false. v
     * becomes clickable again on any dismissal, through the dismiss listener.
     */
    public boolean checkLogin(View v) {
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
            v.setClickable(false);
            dialog = new Dialog(BaseAppCompatActivity.this, R.style.my_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.login_dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    v.setClickable(true);
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.show();
            TextView input_login_info = (TextView) dialog.findViewById(R.id.input_login_info);
            TextView have_login_info = (TextView) dialog.findViewById(R.id.have_login_info);
            LinearLayout close = (LinearLayout) dialog.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            input_login_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.setClickable(true);
                    dialog.dismiss();
                    // The first button opens LoginActivity with isRegister true, and the second
                    // opens it without the extra.
                    startActivity(new Intent(BaseAppCompatActivity.this, LoginActivity.class).putExtra("isRegister", true));
                }
            });
            have_login_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.setClickable(true);
                    dialog.dismiss();
                    startActivity(new Intent(BaseAppCompatActivity.this, LoginActivity.class));
                }
            });
            return false;
        }
        return true;
    }
    /**
     * The string argument is not read; a missing user id goes straight to LoginActivity with no
     * dialog.
     */
    public boolean checkLogin(final String s) {
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
            startActivity(new Intent(BaseAppCompatActivity.this, LoginActivity.class));
            return false;
        }
        return true;
    }
    /**
     * Same null-or-empty user id test as the checkLogin overloads, with no UI.
     */
    public boolean isLogin() {
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the shared list it joined in onCreate; the log prints how many
        // remain.
        AppApplication.mActivityList.remove(this);
        Log.i("llj1", AppApplication.mActivityList.size() + "");
        // Null only when no status bar setup ran for this activity.
        if (immersionBar != null)
            immersionBar.destroy();
    }

    //头像加载
    public void LoadHeadImage(Context context, String url, int width, int height, final ImageView imageView) {
        // Does nothing on an empty url or null view, leaving any earlier image in place.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop();

        // Glide scales and center-crops the image to width by height; the bitmap is then rounded
        // by BitmapUtil and shown with FIT_XY.
        Glide.with(this).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null&&imageView!=null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                }
            }
        });
    }

    //头像加载
    public void LoadHeadImageCenter(Context context, String url, int width, int height, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop();

        // Differs from LoadHeadImage only in showing the rounded bitmap with CENTER_CROP.
        Glide.with(this).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null&&imageView!=null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                }
            }
        });
    }

    /**
     * With an empty url the drawable resource itself is decoded and rounded, so the fallback
     * matches the shape of loaded heads. While loading, the unrounded drawable shows as the
     * placeholder. Any exception is caught and dropped.
     */
    public void LoadHeadImage(Context context, String url, int width, int height, final ImageView imageView, int drawableId) {
        try {
            if (TextUtils.isEmpty(url) || imageView == null) {
                imageView.setImageBitmap(BitmapUtil.getRoundBitmap(BitmapFactory.decodeResource(getResources(), drawableId)));
                return;
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(drawableId)
                    .centerCrop()
                    .override(width, height)
                    .centerCrop();

            Glide.with(this).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    if (resource != null&&imageView!=null) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    //图片加载
    public void LoadImage(Context context, String url, int width, int height, final ImageView imageView) {
        // Same sizing as the head loaders, but the bitmap is shown without rounding.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop();

        Glide.with(this).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null&&imageView!=null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    public void loadLoadingImage(Context context, String url, final ImageView imageView) {
        try {
            if (TextUtils.isEmpty(url) || imageView == null) {
                return;
            }

            File file = new File(Settings.TEMP_PATH, "loading.jpg");
            // Loads at the source size, with no override, crop or placeholder.
            Glide.with(this).asBitmap().load(url).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    if (resource != null&&imageView!=null) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Whitespace-only text counts as empty here, unlike the TextUtils.isEmpty checks used by the
     * loaders: "  " returns true.
     */
    public boolean isEmpty(String text) {
        if (text == null || text.trim().length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * With an empty url the drawable is set directly without rounding, and a null view is
     * tolerated; loaded images are rounded and shown with FIT_XY.
     */
    public void loadHeadImage(Context context, String url, int width, int height, final ImageView imageView, int drawableId) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            if (imageView != null) {
                imageView.setImageResource(drawableId);
            }
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(drawableId)
                .override(width, height)
                .centerCrop();

        Glide.with(this).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null&&imageView!=null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                }
            }
        });
    }


    /******************************************http请求*******************************************************/
    public void addPoint(long id) {
        // Users without an id earn no points, since no task is started.
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
            return;
        }
        // A fresh AsyncTask is made on each call because one instance can execute only once.
        AddPointTask addPointTask = new AddPointTask(id);
        addPointTask.execute();
    }

    /**
     * The accessor is created in the constructor on the calling thread and stopped in
     * onPostExecute after the request returns.
     */
    public class AddPointTask extends AsyncTask<AddPointParam, Void, BaseResult> {
        JSONAccessor accessor;
        long rule_id;

        public AddPointTask(long rule_id) {
            accessor = new JSONAccessor(BaseAppCompatActivity.this, 1);
            this.rule_id = rule_id;
        }

        @Override
        protected BaseResult doInBackground(AddPointParam... params) {
            // Builds its own parameter from the current user id, parsed to long by
            // CommonUtils.parseLong, and the rule id given at construction.
            AddPointParam addPointParam = new AddPointParam();
            addPointParam.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
            addPointParam.setRule_id(rule_id);
            return accessor.execute("https://uc.appserver.example/usercenter/api/point/addPoint", addPointParam, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            // Runs on the main thread after the blocking execute has returned, whatever the
            // result.
            accessor.stop();
            if (baseResult != null) {
                int code = baseResult.getCode();
            }
        }
    }

    /**
     * Retrofit form-encoded POST; each map entry becomes one form field.
     */
    public interface ReadPush{
        /**
         * 已读取消息
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/readPush")
        Call<BaseResult> readPush(@FieldMap Map<String, Object> map);
    }

    private void readPush(String pushid) {
        // A new Retrofit instance and service are built on each call.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.appserver.example/");
        ReadPush service = retrofit.create(ReadPush.class);
        ReadPushParam param = new ReadPushParam();
        param.setPushid(pushid);
        // The sign is set first, and the post map is then built from the same param object.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = service.readPush(CommonUtils.getPostMap(param));
        // Asynchronous; the response is not examined, so a failed read receipt is not retried.
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private interface ShareAddLog{
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/share/addLog")
        Call<BaseResult> getData(@FieldMap Map<String, Object> map);
    }
    /**
     * Posts a share record with attend fixed to "1", the type as decimal text and the id as
     * third_id. Any server response, success or error status, resets AppApplication.contentID to
     * empty and shareType to -1, while a network failure leaves them set.
     */
    public void addShareLog(int type,String id){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.appserver.example/");
        ShareAddLog service = retrofit.create(ShareAddLog.class);
        ShareLogParam param = new ShareLogParam();
        param.setAttend("1");
        param.setType(type+"");
        param.setThird_id(id);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = service.getData(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                AppApplication.contentID = "";
                AppApplication.shareType = -1;
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

}
