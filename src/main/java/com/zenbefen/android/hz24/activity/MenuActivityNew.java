/*
 * Runs the app's main screen: five bottom tabs whose content fragments share one container,
 * switched by switchModule, which hides the fragment tagged by mCurrentMoudle and shows or adds
 * the one tagged "fragment" plus the tab's view id. onCreate applies the window style, asks for
 * permissions, starts the popup and version-check tasks, registers its receivers and handles an
 * incoming link, and it starts the color-status request whose callbacks run initViews to wire the
 * tabs and the privacy check. Every onResume refreshes the unread markers and the home column
 * list, and consumes any module switch left in Constants by other screens. Shared state lives in
 * static fields (mMenuActivity, GRAY_TYPE, isForeground), in the user info object that remembers
 * the last module, and in the "PrefsFile", "FirstLoading" and privacy-agreement preference files.
 * The screen also downloads the launch-screen media named by the server and records where it was
 * saved, so the next start can skip an unchanged file.
 */
package com.zenbefen.android.hz24.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jzvd.Jzvd;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.FileUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.google.gson.Gson;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.ask.AskFragment;
import com.zenbefen.android.hz24.activity.civiccenter.AffairsListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.activity.fragment.HelpAndDoFragment;
import com.zenbefen.android.hz24.activity.fragment.InformationListFragment;
import com.zenbefen.android.hz24.activity.fragment.home.HListBean;
import com.zenbefen.android.hz24.activity.fragment.home.HomeFragment;
import com.zenbefen.android.hz24.activity.fragment.home.ProjectVideo;
import com.zenbefen.android.hz24.activity.mine.MineFragment;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKeDetailActivity;
import com.zenbefen.android.hz24.activity.paike.activity.TopicPaiKeActivity;
import com.zenbefen.android.hz24.activity.paike.fragment.PaiKeFragment;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.data.RadioAndTeleResult;
import com.zenbefen.android.hz24.db.dao.UserMessageNumDao;
import com.zenbefen.android.hz24.event.AddHistoryEvent;
import com.zenbefen.android.hz24.event.HiddenViewEvent;
import com.zenbefen.android.hz24.event.StopLookEvent;
import com.zenbefen.android.hz24.livefloat.HomeListener;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.livefloat.PaikePublishService;
import com.zenbefen.android.hz24.livefloat.home.HomeLiveFloatingService;
import com.zenbefen.android.hz24.net.data.BarcodeResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.ColorResult;
import com.zenbefen.android.hz24.net.data.GetLoadingImageParam;
import com.zenbefen.android.hz24.net.data.GetToastResult;
import com.zenbefen.android.hz24.net.data.GetUserInfoResult;
import com.zenbefen.android.hz24.net.data.HomeColumnResult;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.net.data.MyParam;
import com.zenbefen.android.hz24.net.data.NewLoadingResult;
import com.zenbefen.android.hz24.net.data.PrivacyResult;
import com.zenbefen.android.hz24.net.data.ToastParam;
import com.zenbefen.android.hz24.net.data.VersionResult;
import com.zenbefen.android.hz24.params.AddHistoryParam;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.params.GetUserInfoParams;
import com.zenbefen.android.hz24.params.PrivacyParam;
import com.zenbefen.android.hz24.params.RadioAndTeleParam;
import com.zenbefen.android.hz24.receiver.ExampleUtil;
import com.zenbefen.android.hz24.receiver.LocalBroadcastManager;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.DownloadUtil;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.util.SystemUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.VersionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import static com.zenbefen.android.hz24.util.CommonUtils.buildRetrofit;
import static com.zenbefen.android.hz24.util.CommonUtils.getMapParams;
import static com.zenbefen.android.hz24.util.CommonUtils.getPostMap;

public class MenuActivityNew extends BaseAppCompatActivity {
    /**
     * Written by the success callback in getColorStatus just before it calls initViews, which
     * applies setColor when the value is 1. Because it is static, it keeps its value for other
     * screens and for later instances of this activity without needing a reference to one.
     */
    public static int GRAY_TYPE;
    //0表示正常，1表示黑白化

    private CheckVersionTask mCheckVersionTask;
    private VersionDialog versionDialog;
    /**
     * Kept so onDestroy can stop a popup request that has not finished yet; GetToastTask.stop also
     * clears this field back to null.
     */
    private GetToastTask getToastTask;

    /**
     * Extra keys read by MessageReceiver from the broadcast intent; KEY_TITLE is declared
     * alongside them but nothing in this class reads it.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private MessageReceiver mMessageReceiver;
    /**
     * MessageReceiver only acts on intents with this action, and it is registered through the
     * app's own LocalBroadcastManager, so a sender has to use that manager and this exact string
     * for the message to arrive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Set to true at the start of onResume and to false in onPause, so while this screen is in the
     * foreground it reads true; being static, other classes can check it without a reference to
     * the activity.
     */
    public static boolean isForeground = false;
    /**
     * Turned on by changeStatusBarColor only when the transparent status bar is applied; nothing
     * in this class sets it back to false.
     */
    public static boolean isLOLLIPOP = false;
    private AppApplication mAppApplication;
    private Context mContext;
    public static boolean isFloatPlay = false;

    private RelativeLayout mDynamicLayout;
    private RelativeLayout mLifeLayout;
    private RelativeLayout mServiceLayout;
    private RelativeLayout mMineLayout, mPhotoLayout;
    private RelativeLayout mDialogLayout;
    private NewUserLoginBroadcastReceiver mNewUserLoginReceiver;

    private ImageView mRedPointMine;
    private ImageView mDynamicImage;
    private ImageView mLifeImage;
    private ImageView mServiceImage;
    private ImageView mMineImage;
    private View checkBox;
    private View mStatusBar;

    private TextView mDynamicText;
    private TextView mLifeText;
    private TextView mServiceText;
    private TextView mMineText;
    private TextView mPhotoText;

    private LocationService locationService;
    /**
     * Module the screen opens with, chosen in onCreate from the saved user info or the launch
     * intent; the jump buttons in dealToast overwrite it before switching.
     */
    private int moudleId;
    private int preMoudleId;

    /**
     * View id of the tab that is selected now, written only by setSelecteModule. The tab listeners
     * compare against it to skip reselecting the same tab, and MessageListTask, getColumns and
     * replaceHomeFragment decide what to do based on it.
     */
    private int mSelectedModule;
    /**
     * Indicator images for the home, life, service and mine tabs; the photo tab has none, so while
     * it is selected all four stay hidden.
     */
    private ImageView point1, point2, point3, point4;
    /**
     * Two-step guide overlay: a tap on the first image swaps it for the second, and a tap on the
     * second hides it and stores isGuide in the "FirstLoading" preferences so showGuide keeps it
     * hidden later.
     */
    private ImageView guideImg, guideImg2;
    private ImageView dynamicIma;
    private View line_view;

    /**
     * Created by makeFragment and swapped for a new instance by replaceHomeFragment. It is public
     * so other code can reach the home page; startLiveFloatingService reads the live stream URL
     * and playback position from it.
     */
    public HomeFragment mDynamicFragment;//首页的fragment
    /**
     * Reused by makeFragment once it exists. switchModule replaces it with a new column list only
     * when a columnId is given for the life tab.
     */
    public InformationListFragment mInfoListFragment;
    private HelpAndDoFragment mServicesFragment;
    private MineFragment mineFragment;
    private AskFragment askFragment;
    /**
     * Created on first use by makeFragment and kept for the life of the activity, so the photo tab
     * keeps its state across tab switches.
     */
    public PaiKeFragment brokeFragment;


    /**
     * Created in onCreate, started in onResume and stopped in onPause, so the home-key callbacks
     * only fire while this screen is visible.
     */
    private HomeListener mHomeListen = null;
    /**
     * Tag of the fragment currently shown. It is empty before the first switchModule call, so the
     * first lookup finds nothing to hide, and replaceHomeFragment adds the new home fragment under
     * this tag.
     */
    private String mCurrentMoudle = "";
    private FragmentManager mFragmentManager;

    /**
     * Time of the last back press that showed the exit warning; a second press within 2000 ms of
     * it exits the app.
     */
    private long mExitTime;
    /**
     * Static page value read together with lastInderx by the home-key callback and by onResume;
     * nothing in this class assigns it, so it keeps whatever value other code stores.
     */
    public static int lastInderx2 = -1;
    /**
     * Static handle to the live main screen, set in onCreate. onDestroy clears it only while it
     * still points at the instance being destroyed, so an older instance finishing late does not
     * wipe the handle of a newer one.
     */
    public static MenuActivityNew mMenuActivity;
    private RelativeLayout playbox;
    private JPluginPlatformInterface pHuaweiPushInterface;
    /**
     * While true, toBuildingPage ignores taps; it changes only through setFolding.
     */
    private boolean isFolding = false;

    /**
     * State value parsed from a scan result with resultCode 1997 by getStateIp; AfaterCaptureTask
     * sends it with the request.
     */
    private String machine_ip;

    //动画效果
    Animation to_visible, to_invisible, point_visible, point_invisible;
    Animation refresh;

    //定位
    public BDLocation mlocation;
    /**
     * Double.MIN_VALUE marks a coordinate that has not arrived yet. getLocations returns the
     * default location while either slot still holds it, and mListener fills both slots.
     */
    private double[] locations = new double[]{Double.MIN_VALUE, Double.MIN_VALUE};
    /**
     * Handles to the privacy-agreement preference file, opened in initViews. The privacy dialog
     * and its request callbacks write through editor, so they rely on initViews having run first.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private String LOG = "MENUACTIVITY-tag";

    private int lastInderx = -1;

    /**
     * Name of the preference file and its keys. The stored agreement version is the app version
     * name at the time the user agreed, which initViews compares with the running version.
     */
    private String PRIVACY_AGREEMENT = "privacy_agreement";
    private String PRIVACY_AGREEMENT_VERSION = "privacy_agreement_version";
    private String IS_READ_PRIVACY = "is_read_privacy";
    private String IS_READ_PRIVACY_LOGIN = "is_read_privacy_login";
    /**
     * Starts true and is updated by networkBroadcast; a false value makes the receiver show the
     * disconnect toast.
     */
    private boolean isNetWorkValidate = true;


    private MessageListTask messageListTask;
    private UserMessageNumDao userMessageNumDao;
    /**
     * Home column list rebuilt by getColumns on every successful response, without the
     * function-bar types.
     */
    private List<HListBean> columns = new ArrayList<>();

    public int getmSelectedModule() {
        return mSelectedModule;
    }

    /**
     * Registers through the app's LocalBroadcastManager, so only broadcasts sent through that same
     * manager reach MessageReceiver; onDestroy unregisters it the same way.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Last position reported by the home fragment's page callback; it stays -1 until the first
     * report.
     */
    public int getLastInderx() {
        return lastInderx;
    }

    /**
     * Plain holder that other code sets and reads back; nothing in this class fills it or uses it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private Bitmap bitmap;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView, so the transparent
        // status bar is already in place when the layout is first drawn.
        changeStatusBarColor();

        super.onCreate(savedInstanceState);
        // If any one of the three permissions is missing, all three are requested under request
        // code 100. requestPermissions does not block, so setup carries on without waiting for the
        // user's answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        // The layout has to be inflated before findViews, which looks up the views and registers a
        // receiver.
        setContentView(R.layout.menu_layout);

        EventBus.getDefault().register(this);

        mContext = this;
        mMenuActivity = this;
        mAppApplication = (AppApplication) getApplication();

        mFragmentManager = getSupportFragmentManager();
        isGotoHelp = getIntent().getBooleanExtra("goTohelp", false);

        to_visible = AnimationUtils.loadAnimation(this, R.anim.to_visible);
        to_invisible = AnimationUtils.loadAnimation(this, R.anim.to_invisible);

        point_visible = AnimationUtils.loadAnimation(this, R.anim.pointvisible);
        point_invisible = AnimationUtils.loadAnimation(this, R.anim.pointinvisible);
        // Fill-after keeps each fade animation's final alpha once it ends, so a faded view stays
        // in its end state instead of snapping back.
        to_invisible.setFillAfter(true);
        to_visible.setFillAfter(true);

        refresh = AnimationUtils.loadAnimation(this, R.anim.refresh_ani);
        // The "FirstLoading" file holds the isGuide flag, read by showGuide and written when the
        // second guide image is tapped.
        myShared = getSharedPreferences("FirstLoading", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Resets "showcard" to false each time this screen is created; commit writes it
        // synchronously before onCreate continues.
        editor.putBoolean("showcard", false);// 存入boolean类型的数据
        editor.commit();// 提交到文件
        // Besides looking up views, findViews starts the launch-media request and registers the
        // login receiver, so it must run exactly once per instance.
        findViews();

        String sting = "7pF+QqDxp2xFwRVUh5QCsA==";
        Log.e("tete", AES128.decrypt(sting));

        // Only the plain Home press does any work; the recent-apps and long-press callbacks just
        // log.
        mHomeListen = new HomeListener(this);
        mHomeListen.setInterface(new HomeListener.KeyFun() {
            @Override
            public void recent() {
                Log.d("mHomeListen", "recent");
            }

            @Override
            public void longHome() {
                Log.d("mHomeListen", "longHome");
            }

            @Override
            public void home() {
                Log.d("mHomeListen", "home");

                // When the home fragment last reported position 444 and lastInderx2 is 1, pressing
                // Home hands the home page's live stream to the floating player service.
                if (lastInderx == 444 && lastInderx2 == 1) {
                    startLiveFloatingService();
                }
            }
        });

        // Starts the server popup request and then the version check.
        doRequest();

        // A module saved in the user info wins; a saved 0 means none, and then the intent's
        // "module" extra is used, defaulting to the home tab. For example, a fresh start with a
        // saved 0 and no extra opens module_dynamic.
        if (AppApplication.mUserInfo.getMoudleId() == 0) {
            moudleId = getIntent().getIntExtra("module", R.id.module_dynamic);

        } else {
            moudleId = AppApplication.mUserInfo.getMoudleId();
        }
        // The previous module is copied from the user info, with 0 meaning there was none.
        if (AppApplication.mUserInfo.getPreMoudleId() == 0) {
            preMoudleId = 0;
        } else {
            preMoudleId = AppApplication.mUserInfo.getPreMoudleId();
        }
        // The initial switch is skipped if the home tab's text is already marked selected.
        if (!mDynamicText.isSelected()) {
            switchModule(moudleId, preMoudleId, "");
        }
        //这里也进行了选择moudle
        registerNetworkReceiver();
        // Message receiver and push-plugin interface are set up here; the plugin interface is also
        // used in onStart, onStop and for results with request code 10001.
        registerMessageReceiver();
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
        // Registered with the system, not the local manager, for "android.share.choice.action";
        // onDestroy unregisters it.
        liveReceiver = new ShareReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.share.choice.action");
        registerReceiver(liveReceiver, filter);
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("web")) {
            mPhotoLayout.performClick();
        }

        // initViews runs from the callbacks of this request, so the tab listeners and the privacy
        // check are wired only after it answers or fails.
        getColorStatus();
        // Handles an incoming link only after the initial tab has been switched in, so the opened
        // screen stacks on top of the main screen.
        doScheme();
        // An article that WeChat named on a cold start: the welcome left it to the main screen.
        if (!TextUtils.isEmpty(Variable.OPEN_APP_OUTLINK_FROM_WEIXIN)) {
            Go2Util.goTo(this, "", Variable.OPEN_APP_OUTLINK_FROM_WEIXIN, "", null);
            // Cleared right after use so the article opens only once, not again when a later
            // instance of this screen is created.
            Variable.OPEN_APP_OUTLINK_FROM_WEIXIN = "";
        }
    }

    /**
     * Acts only on intents whose scheme starts with "ihangzhou" and that carry a data Uri. The
     * "type" query parameter picks the screen and "objectid" is passed on; for example
     * type=6&objectid=12 opens TopicPaiKeActivity with topicId 12L. A missing or empty type, or a
     * type outside 1 to 7, opens nothing.
     */
    private void doScheme() {

        Intent intent = getIntent();
        if (intent != null) {
            String scheme = intent.getScheme();
            Uri uri = intent.getData();
            if (scheme != null && scheme.startsWith("ihangzhou")) {
                if (uri != null) {
                    Log.e("tete", scheme);
                    String tage = uri.getQueryParameter("type");
                    String objectid = uri.getQueryParameter("objectid");
                    if (tage != null && !tage.isEmpty()) {
                        switch (Integer.parseInt(tage)) {
                            case 1:
                                mContext.startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", objectid));
                                break;//新闻
                            case 2:
                                startActivity(new Intent(this, VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("EXTRA_COMMENT_ID", objectid));
                                break;//视频
                            case 3:
                                // Type 3 does not open a screen directly: it first fetches the
                                // program details and opens the player from the response.
                                setRadioAndTelevisionData(objectid);
                                break;//电台节目
                            case 4:
                                startActivity(new Intent(this, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", objectid));
                                break;//新闻专辑
                            case 5:
                                startActivity(new Intent(this, LiveHZActivity.class).putExtra("liveId", CommonUtils.parseLong(objectid)));
                                break;//直播
                            case 6:
                                startActivity(new Intent(this, TopicPaiKeActivity.class).putExtra("topicId",Long.valueOf(objectid)));
                                break;//活动
                            case 7:
                                startActivity(new Intent(this, PaiKeDetailActivity.class).putExtra("blogId",Long.valueOf(objectid)));
                                break;//拍客
                            default:
                                break;
                        }
                    }
                }


            }
        }
    }

    /**
     * Looks up one program video by id and opens the ProjectVideo player with its title, time,
     * stream URL and share fields. The share link is built from the returned id. A null result or
     * missing detail stops quietly, and every failure path goes to opsNoData, which does nothing,
     * so the user sees no message.
     */
    public void setRadioAndTelevisionData(String ContentID) {

        RadioAndTelevisionData radioAndTelevisionData = buildRetrofit("https://api.cityportal.example/").create(RadioAndTelevisionData.class);
        RadioAndTeleParam radioAndTeleParam = new RadioAndTeleParam();
        radioAndTeleParam.setProgramVideoId(ContentID);
        // The id is filled in before setSign, the same fill-then-sign order that every signed
        // request in this class follows.
        radioAndTeleParam.setSign(getMapParams(radioAndTeleParam));
        radioAndTelevisionData.getData(getPostMap(radioAndTeleParam)).enqueue(new Callback<RadioAndTeleResult>() {
            @Override
            public void onResponse(Call<RadioAndTeleResult> call, Response<RadioAndTeleResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<RadioAndTeleResult>() {

                    @Override
                    public void onSuccess(RadioAndTeleResult result) {
                        if (result == null) return;
                        RadioAndTeleResult.Project2 project2 = result.getProgramVideoDetail();
                        if (project2 == null) return;

                        Intent intent = new Intent(MenuActivityNew.this, ProjectVideo.class);
                        // The numeric id is turned into a string by concatenating it with an empty
                        // string, so the player receives the "content_id" extra as text.
                        intent.putExtra("content_id", project2.getId() + "");
                        intent.putExtra("title", project2.getTitle());
                        intent.putExtra("time", project2.getTime_format());
                        intent.putExtra("url", project2.getVideourl());
                        intent.putExtra("shareinfo", "https://links.cityportal.example/ihangzhou-web-manage/programshare/" + project2.getId());
                        intent.putExtra("sharetitle", project2.getTitle());
                        intent.putExtra("shareContent", project2.getSubtitle());
                        intent.putExtra("sharepic", project2.getIndexpic());
                        intent.putExtra("sharePicUrl", project2.getIndexpic());
                        intent.putExtra("sharefrom", "Live");
                        startActivity(intent);
                    }


                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        opsNoData();

                    }
                });

            }

            @Override
            public void onFailure(Call<RadioAndTeleResult> call, Throwable t) {
                opsNoData();
            }
        });

    }

    /**
     * Retrofit GET whose query string is built from the signed parameter map.
     */
    private interface RadioAndTelevisionData {

        @GET("ihangzhou-web-manage/api/getProgramVideoDetail")
        Call<RadioAndTeleResult> getData(@QueryMap Map<String, Object> map);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On API 21 and above, except on the one device model the check names, the layout extends
     * under a transparent status bar with dark status icons, and isLOLLIPOP is set to true. On
     * older systems and on that model the window keeps its default status bar.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21 && !SystemUtil.getSystemModel().equals("HUAWEI TAG-AL00")) {
            isLOLLIPOP = true;
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * Listens for system connectivity changes for the whole life of the activity; onDestroy
     * unregisters the same receiver object.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkBroadcast, intentFilter);
    }

    /**
     * Both AsyncTasks use execute, which runs them one after another on AsyncTask's shared serial
     * executor, so the version check starts only after the popup request has finished.
     */
    private void doRequest() {
        getToastTask = new GetToastTask();
        getToastTask.execute();
        mCheckVersionTask = new CheckVersionTask();
        mCheckVersionTask.execute();
    }

    private ShareReceiver liveReceiver;

    /**
     * Needs a non-empty live URL from the home fragment; without one nothing happens. On Android
     * 6.0 and above without the overlay permission, it opens the permission settings under request
     * code 0, and onActivityResult calls this method again once the permission is granted.
     * Otherwise it starts LiveFloatingService with the URL and last playback position.
     */
    public void startLiveFloatingService() {
        String liveUrl = "";
        long position = 0;
        if (mDynamicFragment != null) {
            liveUrl = mDynamicFragment.getLiveUrl();
            position = mDynamicFragment.getmLastPos();
        }
        if (TextUtils.isEmpty(liveUrl)) {
            return;
        }
        //判断版本是否在6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "当前无权限，请授权", Toast.LENGTH_SHORT);
                Log.e("测试流程3", "测试流程3");
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
            } else {
                Log.e("测试流程4", "测试流程4");
                startService(new Intent(MenuActivityNew.this, LiveFloatingService.class).putExtra("liveUrl", liveUrl).putExtra("position", position).setAction("android.intent.action.RESPOND_VIA_MESSAGE"));
            }
        } else {
            startService(new Intent(MenuActivityNew.this, LiveFloatingService.class).putExtra("liveUrl", liveUrl).putExtra("position", position).setAction("android.intent.action.RESPOND_VIA_MESSAGE"));
        }
    }

    /**
     * Shows the bottom tab bar when the broadcast's "success" extra is 1 and hides it otherwise; a
     * missing extra counts as 0 and hides it.
     */
    private class ShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("android.share.choice.action")) {
                if (intent.getIntExtra("success", 0) == 1) {
                    checkBox.setVisibility(View.VISIBLE);
                    Log.e("tete", "checkBox1");

                } else {
                    checkBox.setVisibility(View.GONE);
                    Log.e("tete", "checkBox0");

                }
            }
        }
    }

    /**
     * Status 0 or a null object shows nothing. Status 1 shows a message with only a cancel button.
     * Any other status shows a jump dialog whose confirm button routes by the same status: 2 web
     * page, 3 article, 4 civic center, 5 service tab, 6 mine tab. A status outside 2 to 6 gets a
     * confirm button that only dismisses. Both dialogs are non-cancelable and show an empty
     * message for null content.
     */
    private void dealToast(final GetToastResult.ToastObj toastObj) {
        if (toastObj == null) {
            return;
        }
        if (toastObj.getStatus() != 0) {
            if (toastObj.getStatus() == 1) {
                // 消息弹窗
                new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage(toastObj.getContent() == null ? "" : toastObj.getContent().trim()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                // 跳转弹窗
                new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage(toastObj.getContent() == null ? "" : toastObj.getContent().trim()).setPositiveButton("确定跳转", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (toastObj.getStatus()) {

                            case 2:
                                startActivity(new Intent(MenuActivityNew.this, BannerWebView.class).putExtra("url", toastObj.getTarget()).putExtra("needShare", false));
                                break;

                            case 3:
                                startActivity(new Intent(MenuActivityNew.this, InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", toastObj.getTarget()));
                                break;

                            case 4:
                                startActivity(new Intent(MenuActivityNew.this, CivicCenterActivity.class));
                                break;

                            case 5:
                                // The jump tabs reuse preMoudleId from onCreate as the previous
                                // module, not the tab that is selected at the moment.
                                moudleId = R.id.module_service;
                                switchModule(moudleId, preMoudleId, "");
                                break;

                            case 6:
                                moudleId = R.id.module_mine;
                                switchModule(moudleId, preMoudleId, "");
                                break;

                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }

        }
    }

    /**
     * Null until the first location callback has run.
     */
    public BDLocation getLocation() {
        return mlocation;
    }

    /**
     * While either coordinate still holds Double.MIN_VALUE, Constants.DEFALTLOCATION is returned
     * instead. After a fix it returns the field array itself, so callers see later updates made by
     * mListener.
     */
    public double[] getLocations() {
        //如果定位失败，使用默认值
        if (locations.length == 2) {
            if (locations[0] == Double.MIN_VALUE || locations[1] == Double.MIN_VALUE) {
                return Constants.DEFALTLOCATION;
            }
        } else {
            return Constants.DEFALTLOCATION;
        }
        return locations;
    }

    /**
     * isForeground is set before super.onResume. For a logged-in user, every resume starts a new
     * message-list check and an unread-count request, so both red-dot sources are refreshed each
     * time the screen comes back.
     */
    @Override
    protected void onResume() {
        // start listener when the screen display
        isForeground = true;
        super.onResume();
        mHomeListen.startListen();
        if (AppApplication.mUserInfo != null && !isEmpty(AppApplication.mUserInfo.getUserid())) {
            messageListTask = new MessageListTask();
            messageListTask.execute();
            getUnreadnum();
        }
        if (Constants.frontPage != 0) {
            // 跳转到启动页但切换模块页面
            mMenuActivity.switchModule(Constants.frontPage, Constants.prePage, Constants.columnId);

            Constants.frontPage = 0;
            Constants.prePage = 0;
            Constants.columnId = "";
        }

        // The home floating player is stopped on return when the home fragment last reported
        // position 4 and lastInderx2 is 1.
        if (lastInderx == 4 && lastInderx2 == 1 && HomeLiveFloatingService.isStarted) {
            HomeLiveFloatingService.stop();
        }
        //获取栏目信息
        getColumns();

    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        // Listener when the screen stop
        mHomeListen.stopListen();
    }

    @Override

    protected void onDestroy() {
        // Each unregister matches one registration: the message receiver in
        // registerMessageReceiver, the login receiver in findViews, the network receiver in
        // registerNetworkReceiver and the share receiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mNewUserLoginReceiver);
        unregisterReceiver(networkBroadcast);
        unregisterReceiver(liveReceiver);
        // Stops any task that is still running, so its onPostExecute does not touch this destroyed
        // activity; each stop clears its own field.
        if (messageListTask != null) {
            messageListTask.stop();
        }
        if (mCheckVersionTask != null) {
            mCheckVersionTask.stop();
        }
        if (getToastTask != null) {
            getToastTask.stop();
        }
        if (locationService != null) {
            if (mListener != null) {
                locationService.unregisterListener(mListener);
            }
            locationService.stop();
        }
        //        如果拍客后台任务在跑的话，应该停掉
        if (PaikePublishService.isStarted) {
            PaikePublishService.stop();
        }
        // the launcher opens the main screen again only when none is alive
        if (mMenuActivity == this) {
            mMenuActivity = null;
        }
        // Unregistered last, after the receivers and tasks, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }


    /**
     * Also starts the launch-media request, opens the message-count DAO and registers the login
     * receiver. Called once from onCreate; a second call would register another receiver, while
     * onDestroy unregisters only the last one.
     */
    private void findViews() {
        line_view = findViewById(R.id.line_view);
        checkBox = findViewById(R.id.module_select_layout);
        mDynamicLayout = (RelativeLayout) findViewById(R.id.module_dynamic);
        mLifeLayout = (RelativeLayout) findViewById(R.id.module_life);
        mServiceLayout = (RelativeLayout) findViewById(R.id.module_service);
        mMineLayout = (RelativeLayout) findViewById(R.id.module_mine);
        mPhotoLayout = (RelativeLayout) findViewById(R.id.module_photo);
        mRedPointMine = (ImageView) findViewById(R.id.img_red_point_mine);

        mDynamicImage = (ImageView) findViewById(R.id.dynamic);
        mLifeImage = (ImageView) findViewById(R.id.life);
        mServiceImage = (ImageView) findViewById(R.id.service);
        mMineImage = (ImageView) findViewById(R.id.mine);
        mDynamicText = (TextView) findViewById(R.id.dynamic_text);
        mLifeText = (TextView) findViewById(R.id.life_text);
        mServiceText = (TextView) findViewById(R.id.service_text);
        mMineText = (TextView) findViewById(R.id.mine_text);
        mPhotoText = (TextView) findViewById(R.id.photo_text);

        point1 = (ImageView) findViewById(R.id.point1);
        point2 = (ImageView) findViewById(R.id.point2);
        point3 = (ImageView) findViewById(R.id.point3);
        point4 = (ImageView) findViewById(R.id.point4);
        guideImg = (ImageView) findViewById(R.id.guide_img);
        guideImg2 = (ImageView) findViewById(R.id.guide_img2);
        mStatusBar = findViewById(R.id.my_status_bar);
        playbox = (RelativeLayout) findViewById(R.id.playbox);
        getLoadingImageTask();

        try {
            // If the DAO cannot be created, the exception is printed and userMessageNumDao stays
            // null.
            userMessageNumDao = new UserMessageNumDao(AppApplication.mDatabaseIHangZhou);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        mNewUserLoginReceiver = new NewUserLoginBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("NEW_USER_LOG_IN");
        this.registerReceiver(mNewUserLoginReceiver, intentFilter);

    }

    /**
     * Runs from the getColorStatus callbacks once the gray flag is known. For a logged-out user it
     * resets the local read flag. It fetches the agreement when the stored agreement version
     * differs from the running app's, then shows the home indicator, wires the tab and guide
     * listeners, and offers to resume an unfinished photo upload.
     */
    private void initViews() {
        if (GRAY_TYPE == 1) {
            setColor();
        }
        sp = getSharedPreferences(PRIVACY_AGREEMENT, Context.MODE_PRIVATE);
        editor = sp.edit();

        if (!isLogin()) {
            editor.putBoolean(IS_READ_PRIVACY, false);
            editor.commit();
        }

        // On a first run the stored default "0.0.0" never matches a real version name, so the
        // agreement is fetched. After the user agrees the two match until the app is updated.
        if (!sp.getString(PRIVACY_AGREEMENT_VERSION, "0.0.0").equals(getAppVersionName(this))) {
            getPrivacyAgreement();
        }

        point1.setVisibility(View.VISIBLE);
        point2.setVisibility(View.GONE);
        point3.setVisibility(View.GONE);
        point4.setVisibility(View.GONE);
        // Each tab logs a statistics event, posts a StopLookEvent (true when leaving for another
        // tab; from the home tab, false and only when lastInderx is 4), and switches only if the
        // tab is not already selected, passing the current tab as the previous one.
        mDynamicLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                StatService.onEvent(MenuActivityNew.this, "shouye", "底部导航栏-首页", 1);
                if (lastInderx == 4) {
                    EventBus.getDefault().post(new StopLookEvent(false));
                }
                if (mSelectedModule != R.id.module_dynamic) {
                    switchModule(R.id.module_dynamic, mSelectedModule, "");
                }
                Log.i("czx", "poin1");
            }
        });
        mLifeLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                StatService.onEvent(MenuActivityNew.this, "xinwen", "底部导航栏-新闻", 1);
                EventBus.getDefault().post(new StopLookEvent(true));
                if (mSelectedModule != R.id.module_life) {
                    switchModule(R.id.module_life, mSelectedModule, "");
                }

            }
        });
        mPhotoLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                StatService.onEvent(MenuActivityNew.this, "paike", "底部导航栏-点击拍客", 1);
                EventBus.getDefault().post(new StopLookEvent(true));
                if (mSelectedModule != R.id.module_photo) {
                    switchModule(R.id.module_photo, mSelectedModule, "");
                }

            }
        });

        mServiceLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                StatService.onEvent(MenuActivityNew.this, "wenzheng", "底部导航栏-问政", 1);
                EventBus.getDefault().post(new StopLookEvent(true));
                if (mSelectedModule != R.id.module_service) {
                    switchModule(R.id.module_service, mSelectedModule, "");
                }
            }
        });
        mMineLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                StatService.onEvent(MenuActivityNew.this, "wode", "底部导航栏-我", 1);
                EventBus.getDefault().post(new StopLookEvent(true));
                if (mSelectedModule != R.id.module_mine) {
                    switchModule(R.id.module_mine, mSelectedModule, "");
                }
            }
        });
        guideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideImg.setVisibility(View.GONE);
                guideImg2.setVisibility(View.VISIBLE);
            }
        });
        guideImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideImg2.setVisibility(View.GONE);
                mStatusBar.setVisibility(View.GONE);
                // The editor is created here on tap, so the flag is written once, when the guide
                // is finished.
                myEdit = myShared.edit();
                myEdit.putBoolean("isGuide", true);
                myEdit.commit();
            }
        });

        // "1" marks a photo upload that was saved but not finished; the user is asked whether to
        // continue it.
        if (SharePreferenceUtil.getHasPaike(this).equals("1")) {
            showWarnDialog1();
        }
    }

    /**
     * Non-cancelable full-height dialog placed at the bottom. "Yes" starts the upload service.
     * "No" clears the pending flag and all four saved upload fields, so the question is not asked
     * again on the next start.
     */
    public void showWarnDialog1() {

        final Dialog dialog = new Dialog(this, R.style.PopDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_log_off1);
        setBottomLayout(dialog.getWindow());

        TextView titleTV = dialog.findViewById(R.id.title_tv);
        TextView warnCancelTV = dialog.findViewById(R.id.warn_cancel_tv);
        TextView warnAgreeTV = dialog.findViewById(R.id.warn_agree_tv);
        TextView contentTV = dialog.findViewById(R.id.content_tv);

        titleTV.setText("提示");
        contentTV.setText("存在未完成的拍客内容，是否继续上传？");

        warnAgreeTV.setText("是");
        warnCancelTV.setText("否");
        warnAgreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService();
                dialog.dismiss();
            }
        });

        warnCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePreferenceUtil.setHasPaike(getApplicationContext(), "");
                SharePreferenceUtil.setPaikeTopicid(getApplicationContext(), "");
                SharePreferenceUtil.setPaikeLocation(getApplicationContext(), "");
                SharePreferenceUtil.setPaikeContent(getApplicationContext(), "");
                SharePreferenceUtil.setPaikeCommenBean(getApplicationContext(), "");
            }
        });
        dialog.show();
    }

    /**
     * Marks the upload as pending before anything else. On Android 6.0 and above without overlay
     * permission it opens the settings under request code 3, and onActivityResult starts the
     * service from there. isstart lets this instance start the service at most once.
     */
    private void startService() {
        SharePreferenceUtil.setHasPaike(this, "1");
        //判断版本是否在6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "当前无权限，请授权", Toast.LENGTH_SHORT);
                Log.e("测试流程3", "测试流程3");
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 3);
            } else {
                Log.e("测试流程4", "测试流程4");
                if (isstart) return;
                isstart = true;
                startService(new Intent(MenuActivityNew.this, PaikePublishService.class).putExtra("liveUrl", "11").setAction("android.intent.action.RESPOND_VIA_MESSAGE"));
                Toast.makeText(this, "上传中，可在右侧浮窗查看", Toast.LENGTH_SHORT);
            }
        } else {
            if (isstart) return;
            isstart = true;
            startService(new Intent(MenuActivityNew.this, PaikePublishService.class).putExtra("liveUrl", "111").setAction("android.intent.action.RESPOND_VIA_MESSAGE"));
            Toast.makeText(this, "上传中，可在右侧浮窗查看", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Goes through the life tab's click listener, so the statistics event and StopLookEvent fire
     * just as on a real tap; before initViews has set that listener, performClick does nothing.
     */
    public void perclickPoint2() {
        mLifeLayout.performClick();
    }

    /**
     * Example: from home, switchModule(R.id.module_life, R.id.module_dynamic, "") shows point2,
     * records both ids in the user info, hides the fragment under mCurrentMoudle, shows the
     * fragment tagged "fragment" plus the life id or adds a new one, stores that tag, commits, and
     * updates the tab text states.
     */
    public void switchModule(final int moduleId, int preModuleId, String columnId) {

        point1.setVisibility(View.GONE);
        point2.setVisibility(View.GONE);
        point3.setVisibility(View.GONE);
        point4.setVisibility(View.GONE);

        // The photo tab has no indicator, so after the reset above all four points stay hidden.
        if (moduleId != R.id.module_photo) {
            ImageView iv = point1;
            switch (moduleId) {
                case R.id.module_dynamic:
                    iv = point1;
                    break;
                case R.id.module_life:
                    iv = point2;

                    break;
                case R.id.module_service:
                    iv = point3;

                    break;
                case R.id.module_mine:
                    iv = point4;
                    break;

            }

            // All four points were just hidden, so this condition holds on every switch and the
            // fade-in replays each time a tab with a point is chosen.
            if (iv != null && iv.getVisibility() == View.GONE) {
                iv.setVisibility(View.VISIBLE);
                iv.clearAnimation();
                iv.startAnimation(point_visible);
            }

        }

        // Saved in the user info so the next onCreate reopens this module with the same previous
        // module.
        AppApplication.mUserInfo.setMoudleId(moduleId);
        AppApplication.mUserInfo.setPreMoudleId(preModuleId);
        String tag = "fragment" + moduleId;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Hide current fragment
        Fragment currentFragment = mFragmentManager.findFragmentByTag(mCurrentMoudle);
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        Fragment showFragment = mFragmentManager.findFragmentByTag(tag);
        // Hit if the fragment has been loaded.
        if (TextUtils.isEmpty(columnId)) {
            if (showFragment != null) {
                ft.show(showFragment);

            } else {
                ft.add(R.id.fragment_layout, makeFragment(moduleId), tag);
            }
        } else {
            // A non-empty columnId replaces the fragment under the module tag with a fresh list
            // fragment for that column.
            if (showFragment != null) {
                ft.remove(showFragment);
            }
            InformationListFragment fragment = new InformationListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("columnId", columnId);
            fragment.setArguments(bundle);
            ft.add(R.id.fragment_layout, fragment, tag);
            // Only the life tab's list is kept in mInfoListFragment; for other modules the new
            // column list is reached by its tag alone.
            if (moduleId == R.id.module_life) {
                mInfoListFragment = fragment;
            }

        }
        mCurrentMoudle = tag;

        // commit schedules the transaction on the main thread and throws IllegalStateException if
        // the activity has already saved its state, which matters because this method is also
        // reached from dialog and network callbacks.
        ft.commit();

        setSelecteModule(moduleId);
    }

    /**
     * Rebuilds the home fragment while keeping its selected position, for example staying on the
     * third home tab after the column order changes. The new fragment is added under the current
     * tag, which is the home tag because getColumns calls this only while the home tab is
     * selected.
     */
    private void replaceHomeFragment() {

        int currentPosiiton = mDynamicFragment != null ? mDynamicFragment.getSelectPosition() : 0;

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.remove(mDynamicFragment);
        mDynamicFragment = new HomeFragment();
        // This page callback is the same as the one in makeFragment; both must stay in step so
        // lastInderx and the TV page's visibility behave the same before and after a rebuild.
        mDynamicFragment.setInterface(new HomeFragment.Setpage() {
            @Override
            public void changePage(int position) {
                lastInderx = position;
                if (position == 444) {

                    if (mDynamicFragment.home4_tvFragment == null) {
                        return;
                    }
                    mDynamicFragment.home4_tvFragment.onVisiableChanged(false);
                } else {
                    if (mDynamicFragment.home4_tvFragment == null) {
                        return;
                    }
                    mDynamicFragment.home4_tvFragment.onVisiableChanged(true);
                }

            }
        });
        mDynamicFragment.setSelectPosition(currentPosiiton);
        ft.add(R.id.fragment_layout, mDynamicFragment, mCurrentMoudle);

        ft.commit();

    }


    /**
     * Home, service and mine get a new fragment on each call, while the life and photo fragments
     * are reused once created. An id outside these five cases returns null.
     */
    private Fragment makeFragment(int moudleId) {

        Fragment fragment = null;

        switch (moudleId) {

            case R.id.module_dynamic:
                mDynamicFragment = new HomeFragment();
                mDynamicFragment.setInterface(new HomeFragment.Setpage() {
                    @Override
                    public void changePage(int position) {
                        lastInderx = position;
                        if (position == 444) {
                            if (mDynamicFragment.home4_tvFragment == null) {
                                return;
                            }
                            mDynamicFragment.home4_tvFragment.onVisiableChanged(false);
                        } else {
                            if (mDynamicFragment.home4_tvFragment == null) {
                                return;
                            }
                            mDynamicFragment.home4_tvFragment.onVisiableChanged(true);
                        }

                    }
                });
                fragment = mDynamicFragment;
                break;

            case R.id.module_service:
                askFragment = new AskFragment();
                fragment = askFragment;
                break;

            case R.id.module_life:
                if (mInfoListFragment == null)
                    mInfoListFragment = new InformationListFragment();
                fragment = mInfoListFragment;
                break;

            case R.id.module_mine:
                mineFragment = new MineFragment();
                fragment = mineFragment;
                break;

            case R.id.module_photo:
                if (brokeFragment == null)
                    brokeFragment = new PaiKeFragment();
                fragment = brokeFragment;
                break;
        }

        return fragment;
    }


    /**
     * Stores the id, then marks the chosen tab's text selected and clears every other tab text
     * that is selected. For an id outside the five cases only the field changes.
     */
    private void setSelecteModule(int selectedModule) {

        mSelectedModule = selectedModule;
        switch (selectedModule) {

            case R.id.module_dynamic:

                setDynamicModuleState(true);

                if (mLifeText.isSelected()) {
                    setLifeModuleState(false);

                }
                if (mPhotoText.isSelected()) {
                    setPhotoModuleState(false);

                }
                if (mServiceText.isSelected()) {
                    setServiceModuleState(false);

                }
                if (mMineText.isSelected()) {
                    setMineModuleState(false);
                }

                break;
            case R.id.module_service:

                if (mDynamicText.isSelected()) {
                    setDynamicModuleState(false);

                }
                if (mPhotoText.isSelected()) {
                    setPhotoModuleState(false);

                }
                if (mLifeText.isSelected()) {
                    setLifeModuleState(false);

                }
                setServiceModuleState(true);

                if (mMineText.isSelected()) {
                    setMineModuleState(false);
                }
                break;

            case R.id.module_life:

                if (mDynamicText.isSelected()) {
                    setDynamicModuleState(false);

                }
                setLifeModuleState(true);

                if (mPhotoText.isSelected()) {
                    setPhotoModuleState(false);

                }
                if (mServiceText.isSelected()) {
                    setServiceModuleState(false);

                }
                if (mMineText.isSelected()) {
                    setMineModuleState(false);
                }

                break;

            case R.id.module_mine:

                if (mDynamicText.isSelected()) {
                    setDynamicModuleState(false);

                }
                if (mLifeText.isSelected()) {
                    setLifeModuleState(false);

                }
                if (mPhotoText.isSelected()) {
                    setPhotoModuleState(false);
                }
                if (mServiceText.isSelected()) {
                    setServiceModuleState(false);

                }
                setMineModuleState(true);

                break;
            case R.id.module_photo:

                if (mDynamicText.isSelected()) {
                    setDynamicModuleState(false);

                }
                if (mLifeText.isSelected()) {
                    setLifeModuleState(false);

                }
                setPhotoModuleState(true);

                if (mServiceText.isSelected()) {
                    setServiceModuleState(false);

                }
                if (mMineText.isSelected()) {
                    setMineModuleState(false);
                }

                break;
        }
    }

    /**
     * Each of these setters toggles only the tab's text selected state; the tab icons are not
     * changed here.
     */
    private void setDynamicModuleState(boolean selected) {
        mDynamicText.setSelected(selected);
    }

    private void setLifeModuleState(boolean selected) {
        mLifeText.setSelected(selected);
    }

    private void setServiceModuleState(boolean selected) {
        mServiceText.setSelected(selected);
    }

    private void setMineModuleState(boolean selected) {
        mMineText.setSelected(selected);
    }

    private void setPhotoModuleState(boolean selected) {
        mPhotoText.setSelected(selected);
    }


    //引导主逻辑
    public void showGuide() {
        // The guide is shown until isGuide is stored; on API 21 and above the status-bar spacer is
        // sized to the real status bar height so the guide image starts below it.
        isGuide = myShared.getBoolean("isGuide", false);
        if (isGuide) {
            guideImg.setVisibility(View.GONE);
            mStatusBar.setVisibility(View.GONE);
        } else {
            guideImg.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The cast needs mStatusBar's parent to be a LinearLayout; any other parent would
                // throw ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
                int statusBarHeight = DensityUtils.getStatusBarHeight(this);
                layoutParams.height = statusBarHeight;
                mStatusBar.setLayoutParams(layoutParams);
                mStatusBar.setVisibility(View.VISIBLE);
            } else {
                mStatusBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 连按退出，多次点击
     */

    public void onBackPressed() {

        // A full-screen or playing Jzvd video consumes the back press first. Otherwise, for
        // example, presses at t and t+1500 ms exit the app, while a second press at t+2500 ms only
        // shows the warning again and restarts the window.
        if (Jzvd.backPress()) {
            return;
        }
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            mExitTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.warn_exit_msg, Toast.LENGTH_SHORT).show();

        } else {
//        如果拍客后台任务在跑的话，应该停掉
            if (PaikePublishService.isStarted) {
                PaikePublishService.stop();
            }
            AppApplication.finish();
        }
    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs; it does nothing while isFolding is true.
     */
    public void toBuildingPage(View view) {
        if (!isFolding) {
            startActivity(new Intent(this, BuildingActivity.class));
        }
    }

    /**
     * Each traffic id puts its service URL in the "vedio_url_myhelp" extra for WebViewActivity.
     * The bus item opens BusActivity instead and returns before the web view starts. An unknown id
     * still opens WebViewActivity, with no URL extra.
     */
    public void trafficHOnClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.traffic_bike:
                // 自行车
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/traffic/bike/");
                break;

            case R.id.traffic_bus:
                // 公交
                startActivity(new Intent(this, BusActivity.class));
                return;

            case R.id.traffic_highway:
                // 高速公路
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/traffic/highway/");
                break;

            case R.id.traffic_parking:
                // 停车
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/traffic/parking/");
                break;

            case R.id.traffic_subway:
                // 地铁
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/traffic/subway/");
                break;

            case R.id.traffic_waterbus:
                // 水巴
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/traffic/waterbus/");
                break;
        }

        startActivity(intent);
    }

    /**
     * Same pattern for the life services: the clicked view's id picks the URL extra; an id not
     * listed opens the web view without a URL.
     */
    public void lifeHOnClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.life_appliance:
                // 家电
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/appliance/");
                break;

            case R.id.life_bike:
                // 助动车
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/bike/");
                break;

            case R.id.life_food:
                // 餐饮
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/food/");
                break;

            case R.id.life_key:
                // 锁匙
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/key/");
                break;

            case R.id.life_lock:
                // 锁
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/lock/");
                break;

            case R.id.life_shoe:
                // 鞋子
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/shoe/");
                break;

            case R.id.life_tailor:
                // 裁缝
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/tailor/");
                break;

            case R.id.life_toilet:
                // 厕所
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/life/toilet/");

                break;
        }

        startActivity(intent);
    }

    /**
     * Hospital services follow the same mapping from view id to URL, and the web screen is started
     * for every id.
     */
    public void hospitalHOnClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.hospital_booking:
                // 预约
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/hospital/booking/");
                break;

            case R.id.hospital_depart:
                // 科室
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/hospital/depart/");
                break;

            case R.id.hospital_network:
                // 联网挂号
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/hospital/network/");
                break;

            case R.id.hospital_query:
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/hospital/query/");
                break;

            case R.id.hospital_queue:
                // 排队信息
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/hospital/queue/");
                break;

            case R.id.hospital_report:
                // 报告查询
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/hospital/report/");
                break;

        }

        startActivity(intent);
    }

    /**
     * Public utility services: each id maps to one URL in the shared "vedio_url_myhelp" extra that
     * WebViewActivity reads.
     */
    public void publicHOnClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.public_df:
                // 电费
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/public/df/");
                break;

            case R.id.public_gjj:
                // 公积金
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/public/gjj/");
                break;

            case R.id.public_hmzs:
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/public/hmzs/");
                break;

            case R.id.public_mq:
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/public/mq/");
                break;

            case R.id.public_sf:
                // 水费
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/public/sf/");
                break;

            case R.id.public_wz:
                // 违章
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/public/wz/");
                break;

            case R.id.public_yb:
                // 医保
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/public/yb/");
                break;
        }

        startActivity(intent);
    }

    /**
     * Ticket and show services, with the same id-to-URL mapping and the same fallback of a web
     * view without a URL.
     */
    public void showHOnClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.show_booking:
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/show/booking/");
                break;

            case R.id.show_find:
                // 找票
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/show/find/");
                break;

            case R.id.show_pwt:
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/show/pwt/");
                break;

            case R.id.show_schedule:
                // 演出
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/show/schedule/");
                break;

            case R.id.show_send_ticket:
                // 送票
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/show/send-ticket/");
                break;

            case R.id.show_ticket:
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/show/ticket/");
                break;

            case R.id.show_tuan:
                intent.putExtra("vedio_url_myhelp", "http://web.cityportal.example/svc/show/tuan/");
                break;
        }

        startActivity(intent);
    }


    /**
     * The number comes from the clicked view's tag. CALL_PHONE is checked only when the user
     * confirms; without that permission the confirm tap quietly does nothing and no call starts.
     */
    public void makeCall(View view) {
        final String phoneNum = view.getTag().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您将拨打号码：" + phoneNum);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                if (ActivityCompat.checkSelfPermission(MenuActivityNew.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    public boolean isFolding() {
        return isFolding;
    }

    public void setFolding(boolean isFolding) {
        this.isFolding = isFolding;
    }


    public void onStart() {
        super.onStart();
        //huweipush把实例传过去，供华为的回调返回token
        pHuaweiPushInterface.onStart(this);
    }

    /**
     * EventBus registers in onCreate and unregisters in onDestroy, so the events of the screens
     * opened on top of this one are received.
     */
    public void onStop() {
        super.onStop();
        // Pairs with the plugin's onStart call, so the push plugin's lifecycle follows this
        // activity's start and stop.
        pHuaweiPushInterface.onStop(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so a post from any thread can change
     * the tab bar's visibility here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HiddenViewEvent event) {
        if (event.isHideden()) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    //订阅消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadByAddHistory(AddHistoryEvent event) {
        Log.e("GSC", "onSuccess: 消息發送成功：----》" + event.getType());
        // Only types 1 to 7 are uploaded as history; any other type is logged and ignored.
        if (event.getType() == 1 || event.getType() == 2 || event.getType() == 3 || event.getType() == 4 || event.getType() == 5 || event.getType() == 6 || event.getType() == 7) {
            addHistory(event.getType(), event.getTitle(), event.getContent());
        }
    }


    /**
     * Request code 3 answers the upload overlay request, 0 the live-player overlay request, and
     * 10001 goes to the push plugin. Because the code-3 check is separate from the chain below, a
     * code-3 result also reaches the final else branch, where only resultCode 1997 (state scan) or
     * 1998 (line-code scan) does anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //权限回调
        if (requestCode == 3) {
            //6.0以上且没有浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Log.e("测试流程5", "测试流程5");
                Toast.makeText(this, "上传中，浮窗授权失败，无法在右侧浮窗查看", Toast.LENGTH_SHORT).show();
                // Without the overlay permission, the whole task is moved to the background
                // instead of being finished.
                moveTaskToBack(true);
            } else {
                Log.e("测试流程6", "测试流程6");
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                startService(new Intent(MenuActivityNew.this, PaikePublishService.class).putExtra("liveUrl", "111").setAction("android.intent.action.RESPOND_VIA_MESSAGE"));
                if (isstart) return;
                isstart = true;
                Toast.makeText(this, "上传中，可在右侧浮窗查看", Toast.LENGTH_SHORT);
            }
        }
        if (requestCode == 0) {
            //6.0以上且没有浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Log.e("测试流程5", "测试流程5");
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("测试流程6", "测试流程6");
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                startLiveFloatingService();
            }
        } else if (requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        } else {
            if (resultCode == 1997) {
                String barcode = data.getStringExtra("capture_result");
                if (barcode != null) {
                    machine_ip = getStateIp(barcode);
                }

            } else if (resultCode == 1998) {
                String result = data.getStringExtra("capture_result");
                if (result != null) {
                    new LineCodeGetAffairsListTask(result).execute();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Splits the scan text on "&", keeps any segment containing "state", drops its first six
     * characters and cuts at "#". For example "a=1&state=AB12#top" gives "AB12". If several
     * segments match, the last one wins; if none match, the result is "".
     */
    private String getStateIp(String barcode) {
        String[] temp = barcode.split("&");
        String result = "";
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].contains("state")) {
                result = temp[i].substring(6);
                if (result.contains("#")) {
                    result = result.substring(0, result.indexOf("#"));
                }
            }
        }

        return result;
    }

    /**
     * Posts the MYMESSAGE action with the user id, then compares the number of returned messages
     * with the read count stored locally. For example, 5 messages with 3 read shows the dot and 3
     * with 3 read hides it, but either change happens only while the mine tab is selected.
     */
    private class MessageListTask extends AsyncTask<MessageListParam, Void, MessageListResult> {

        JSONAccessor accessor = new JSONAccessor(MenuActivityNew.this, 1);

        @Override
        protected MessageListResult doInBackground(MessageListParam... params) {

            accessor.enableJsonLog(true);
            MessageListParam pagerArgs = new MessageListParam();
            pagerArgs.setAction("MYMESSAGE");
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                pagerArgs.setUserid(AppApplication.mUserInfo.getUserid());
            }
            MessageListResult entity = null;
            entity = accessor.execute("https://api.cityportal.example/ihangzhou/user", pagerArgs, MessageListResult.class);

            return entity;
        }

        @Override
        protected void onPostExecute(MessageListResult result) {
            super.onPostExecute(result);
            // Stopping first releases the accessor and clears messageListTask, so the next
            // onResume can start a fresh task.
            stop();

            if (result != null && result.getCode() == 1) {

                List<MessageInfo> messageList = new ArrayList<MessageInfo>();

                if (result.getMessagelist() != null && result.getMessagelist().size() != 0) {
                    messageList = result.getMessagelist();
                }

                long messageNum = 0;
                try {
                    messageNum = userMessageNumDao.getHasReadNum(AppApplication.mUserInfo.getUserid());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (messageList.size() > messageNum) {
                    if (mSelectedModule == R.id.module_mine) {
                        // While the mine tab is selected, the fragment under mCurrentMoudle is the
                        // MineFragment created by makeFragment, which makes this cast hold.
                        MineFragment fragment = ((MineFragment) mFragmentManager.findFragmentByTag(mCurrentMoudle));
                        fragment.showPoint(true);
                        mRedPointMine.setVisibility(View.VISIBLE);


                    }
                } else if (mSelectedModule == R.id.module_mine) {
                    MineFragment fragment = ((MineFragment) mFragmentManager.findFragmentByTag(mCurrentMoudle));
                    fragment.showPoint(false);
                    mRedPointMine.setVisibility(View.GONE);

                }
            }
        }

        /**
         * Called from onPostExecute and again from onDestroy; nulling the accessor and the field
         * turns the second call into a no-op.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }

            if (messageListTask != null) {
                messageListTask.cancel(true);
                messageListTask = null;
            }
        }
    }


    /**
     * Asks the server for VERSIONINFO. An exception yields a new empty VersionResult instead of
     * null, and a dialog appears only for a success code with a version name that is newer than
     * the installed one.
     */
    private class CheckVersionTask extends AsyncTask<Void, Void, VersionResult> {
        JSONAccessor accessor = new JSONAccessor(MenuActivityNew.this, 2);
        AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected VersionResult doInBackground(Void... params) {

            accessor.enableJsonLog(true);
            com.zenbefen.android.hz24.net.data.BaseParam pagerArgs = new com.zenbefen.android.hz24.net.data.BaseParam();
            pagerArgs.setAction("VERSIONINFO");
            VersionResult result = null;
            try {
                result = accessor.execute("https://api.cityportal.example/ihangzhou/common", pagerArgs, VersionResult.class);
            } catch (Exception e) {
                result = new VersionResult();
            }

            return result;
        }

        @Override
        protected void onPostExecute(final VersionResult result) {
            super.onPostExecute(result);
            stop();

            // set the data to the view below
            if (result != null && result.getCode() == 1 && result.getVersion() != null) {
                String netVersion = result.getVersion();

                AppApplication application = mAppApplication;
                // The versions are compared part by part between the dots, numerically where both
                // parts are numbers. A dialog appears only when the server's version is the newer
                // one. isForce is applied after show(). Values other than 0 or 1 keep the dialog's default.
                if (MenuActivity.compareVersionNames(netVersion, AppApplication.getAppVersionName(MenuActivityNew.this)) > 0) {
                    versionDialog = new VersionDialog(MenuActivityNew.this, new VersionDialog.OptionListener() {

                        @Override
                        public void touchYes() {
                            // The application object downloads the APK from the returned URL, and
                            // then the dialog closes.
                            mAppApplication.doUpdateTask(result.getApkurl());
                            versionDialog.dismiss();
                        }
                    });

                    versionDialog.setContent(result.getInfo() == null ? "" : result.getInfo());
                    versionDialog.show();
                    if (result.getIsForce() == 0) {
                        versionDialog.isForce(false);
                    } else if (result.getIsForce() == 1) {
                        versionDialog.isForce(true);
                    }
                }
            }
        }

        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }

            if (mCheckVersionTask != null) {
                mCheckVersionTask.cancel(true);
                mCheckVersionTask = null;
            }
        }
    }

    /**
     * Requests the type-2 popup; exceptions are swallowed and leave a null result, so nothing is
     * shown. onPostExecute stops only the accessor, so getToastTask keeps pointing at this task
     * until onDestroy calls stop.
     */
    private class GetToastTask extends AsyncTask<Void, Void, GetToastResult> {
        JSONAccessor accessor = new JSONAccessor(MenuActivityNew.this, 1);

        @Override
        protected GetToastResult doInBackground(Void... params) {
            ToastParam pagerArgs = new ToastParam();
            pagerArgs.setAction("SKIPTOAST");
            pagerArgs.setType(2);
            GetToastResult result = null;
            try {
                result = accessor.execute("https://api.cityportal.example/ihangzhou/common", pagerArgs, GetToastResult.class);

            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(final GetToastResult result) {
            super.onPostExecute(result);
            accessor.stop();
            Log.d("aihangzhou", "result:" + JsonUtils.pojoToJson(result));
            // set the data to the view below
            if (result != null && result.getCode() == 1) {
                dealToast(result.getToast());
            }
        }

        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }

            if (getToastTask != null) {
                getToastTask.cancel(true);
                getToastTask = null;
            }
        }
    }

    /**
     * Registered in findViews for "NEW_USER_LOG_IN" and unregistered in onDestroy; its handler is
     * empty, so a login broadcast changes nothing here.
     */
    private class NewUserLoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * 扫码请求参数
     */
    private class Param extends com.zenbefen.android.hz24.net.data.BaseParam {
        /**
         * Request fields for the scan upload; AfaterCaptureTask fills the state value and the
         * current user id.
         */
        String machine_ip;

        String order_id;

        String user_id;

        public String getMachine_ip() {
            return machine_ip;
        }

        public void setMachine_ip(String machine_ip) {
            this.machine_ip = machine_ip;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }


    /**
     * Shows a cancelable loading dialog, then posts the scanned state with the action "allQrcode".
     * Code 1 calls addPoint(14) and confirms activation, code 55 opens the services list, and any
     * other code shows the server's message. A null result only closes the dialog.
     */
    private class AfaterCaptureTask extends AsyncTask<Param, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            Param pagerArgs = new Param();
            pagerArgs.setAction("allQrcode");
            pagerArgs.setMachine_ip(machine_ip);
            pagerArgs.setUser_id(AppApplication.mUserInfo.getUserid());
            BaseResult result = accessor.execute("https://api.cityportal.example/ihangzhou/affairservice", pagerArgs, BaseResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    addPoint(14);
                    Toast.makeText(mContext, "您已成功激活预约", Toast.LENGTH_SHORT).show();
                } else if (result.getCode() == 55) {
                    mContext.startActivity(new Intent(mContext, MyServicesListActivity.class));
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }


    /**
     * Looks up a scanned line code. A success with a non-zero order id opens that order with
     * "linecode" set, and an order id of 0 opens the affairs list for the barcode. A failure shows
     * the server's message, and a null result shows a network error.
     */
    class LineCodeGetAffairsListTask extends AsyncTask<MyParam, Void, BarcodeResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        MyLoadingDialog progressDialog;
        private String barcode;

        public LineCodeGetAffairsListTask(String barcode) {
            this.barcode = barcode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在获取...");
            progressDialog.show();
        }

        @Override
        protected BarcodeResult doInBackground(MyParam... params) {

            MyParam args = new MyParam();
            args.setAction("barcode");
            args.setBarcode(barcode);
            BarcodeResult result = accessor.execute("https://api.cityportal.example/ihangzhou/affairservice", args, BarcodeResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(final BarcodeResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {

                    if (result.getAffair_order_id() != 0) {
                        Intent intent = new Intent(mContext, ServiceDetailActivity.class);
                        intent.putExtra("orderId", result.getAffair_order_id());
                        intent.putExtra("linecode", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, AffairsListActivity.class);
                        intent.putExtra("barcode", barcode);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络请求数据异常", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Boxed so it can hold the value showGuide reads from "FirstLoading"; the launch-media fields
     * below are shared by saveMedia and copyFile.
     */
    private Boolean isGuide;
    private SharedPreferences myShared;
    private SharedPreferences.Editor myEdit;
    /**
     * JSON of the launch bean now being handled, made by saveMedia; it is stored as
     * "loadingresult" only after the file is saved, so the next start can tell whether anything
     * changed.
     */
    private String nowStr = "";

    /**
     * Uploads a viewing record only for a logged-in user; without a user id it returns before any
     * request is sent. For example, an AddHistoryEvent of type 3 becomes a signed form POST with
     * that type, title and content.
     */
    public void addHistory(int type, String Title, final String Content) {

        AddHistory addHistory = buildRetrofit("https://api.cityportal.example/").create(AddHistory.class);
        AddHistoryParam addHistoryParam = new AddHistoryParam();

        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            return;
        }

        addHistoryParam.setUser_id(AppApplication.mUserInfo.getUserid());
        addHistoryParam.setType(type);
        addHistoryParam.setContent(Content);
        addHistoryParam.setTitle(Title);
        addHistoryParam.setSign(getMapParams(addHistoryParam));
        addHistory.getData(getPostMap(addHistoryParam)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {

                        if (result != null) {
                            if (result.getCode() == 1) {
                                Log.e("GSC", "onSuccess: 浏览记录上传成功");
                            }
                        }

                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                opsNoData();
            }
        });
    }

    private interface AddHistory {

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/look/addHistory")
        Call<BaseResult> getData(@FieldMap Map<String, Object> map);

    }

    private interface GetColumnData {

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getColumnNames")
        Call<HomeColumnResult> getData(@FieldMap Map<String, Object> map);

    }

    /**
     * On success it rebuilds columns without the function-bar types and caches the whole response.
     * If the column order has changed while the home tab is selected, it rebuilds the home
     * fragment and clears the flag. On any other tab the flag stays set, so a later resume on the
     * home tab does the rebuild.
     */
    public void getColumns() {
        GetColumnData getColumnData = buildRetrofit("https://api.cityportal.example/").create(GetColumnData.class);
        BaseParam homeColumnParam = new BaseParam();
        homeColumnParam.setSign(getMapParams(homeColumnParam));
        getColumnData.getData(getPostMap(homeColumnParam)).enqueue(new Callback<HomeColumnResult>() {
            @Override
            public void onResponse(Call<HomeColumnResult> call, Response<HomeColumnResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<HomeColumnResult>() {

                    @Override
                    public void onSuccess(HomeColumnResult result) {
                        if (result != null && result.getColumnList() != null) {
                            columns.clear();
                            for (int i = 0; i < result.getColumnList().size(); i++) {
                                HListBean bean = result.getColumnList().get(i);
                                // 功能栏不展示
                                if (bean.getType() != 2 && bean.getType() != 7 && bean.getType() != 6 && bean.getType() != 11) {
                                    columns.add(bean);
                                }
                            }
                            SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The cached JSON is the full response, including the types left out
                            // of columns.
                            editor.putString("PREFS_KEY_COLUMS_DATA", new Gson().toJson(result));
                            editor.commit();

                            if (AppApplication.myAppLication.hasSortChange) {
                                if (mSelectedModule == R.id.module_dynamic) {
                                    AppApplication.myAppLication.hasSortChange = false;
                                    replaceHomeFragment();
                                }
                            }

                        }

                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeColumnResult> call, Throwable t) {
                opsNoData();
            }
        });
    }

    @Override
    public void initStatusBar() {
    }

    /**
     * Returns "" when the version name is null or empty. It also returns "" when the package
     * lookup fails, because the variable keeps its initial value and the exception is only logged.
     */
    public static String getAppVersionName(Context context)
    {
        String versionName = "";
        try
        {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0)
            {
                return "";
            }
        }
        catch (Exception e)
        {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Static so other screens can post a StopLookEvent without holding this activity.
     */
    public static void sendBit(boolean isLook) {
        EventBus.getDefault().post(new StopLookEvent(isLook));
    }

    /**
     * Tabs in the text become five spaces. Each of the two phrases gets a link span running from
     * one character before it to one after: a phrase found at index 10 spans 9 to 15. If a phrase
     * is missing (indexOf gives -1) or begins at index 0 or 1, the begin index is not above 0 and
     * that link is left out.
     */
    public void showPrivacyDialog(String content, String url) {

        final Dialog dialog = new Dialog(this, R.style.PopDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_privacy);
        setBottomLayout(dialog.getWindow());

        TextView warnAgreeTV = dialog.findViewById(R.id.warn_agree_tv);
        TextView warnCancelTV = dialog.findViewById(R.id.warn_cancel_tv);
        TextView warnContentTV = dialog.findViewById(R.id.warn_content_tv);

        warnContentTV.setText(content.replace("\t", "     "));

        ConstraintLayout warnCL = dialog.findViewById(R.id.warn_cl);
        ConstraintLayout warnCL1 = dialog.findViewById(R.id.warn_cl1);
        TextView knowTV = dialog.findViewById(R.id.know_tv);

        SpannableString spannableString = new SpannableString(warnContentTV.getText().toString());
        int priacyBeginIndex = warnContentTV.getText().toString().indexOf("隐私政策") - 1;
        int privacyEndIndex = warnContentTV.getText().toString().indexOf("隐私政策") + 5;
        int agreementBeginIndex = warnContentTV.getText().toString().indexOf("用户协议") - 1;
        int agreementEndIndex = warnContentTV.getText().toString().indexOf("用户协议") + 5;

        if (priacyBeginIndex > 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!isLogin()) {
                        // A logged-out user's read flag is kept only locally; the privacy link
                        // also reports the read to the server through readPrivacyAgreement, while
                        // the agreement link opens in an external viewer.
                        editor.putBoolean(IS_READ_PRIVACY, true);
                        editor.commit();
                    }
                    readPrivacyAgreement(); // 记录该用户已阅读隐私政策
                    startActivity(new Intent(MenuActivityNew.this, PrivacyWebActivity.class).putExtra("url", url));

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, priacyBeginIndex, privacyEndIndex, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2772ff")), priacyBeginIndex, privacyEndIndex, 0);

        }

        if (agreementBeginIndex > 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!isLogin()) {
                        editor.putBoolean(IS_READ_PRIVACY, true);
                        editor.commit();
                    }
                    Uri uri = Uri.parse("http://portal.tvstation.example/m/fuwu-hzzj.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, agreementBeginIndex, agreementEndIndex, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2772ff")), agreementBeginIndex, agreementEndIndex, 0);
        }

        warnContentTV.setText(spannableString);
        warnContentTV.setMovementMethod(LinkMovementMethod.getInstance());

        // Agreeing stores the running version name, so initViews does not fetch the agreement
        // again until the app version changes. The dialog is not cancelable, so this is the only
        // way it closes.
        warnAgreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString(PRIVACY_AGREEMENT_VERSION, getAppVersionName(MenuActivityNew.this));
                editor.commit();
                dialog.dismiss();
            }
        });

        // Declining does not close the dialog: it swaps to the second panel, and "know" swaps
        // back.
        warnCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnCL.setVisibility(View.GONE);
                warnCL1.setVisibility(View.VISIBLE);
            }
        });

        knowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnCL.setVisibility(View.VISIBLE);
                warnCL1.setVisibility(View.GONE);
            }
        });

        dialog.show();
    }

    /**
     * 设置dialog位于底部
     */
    private void setBottomLayout(Window window) {
        setBottomLayout(window, 0);
    }

    /**
     * Clears the decor padding and pins the window to the bottom at full width. A height of 0
     * means match parent; any other value is used as the height. A null window is ignored.
     */
    private void setBottomLayout(Window window, int height) {
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (height == 0) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = height;
            }
            window.setAttributes(lp);
        }
    }

    private interface ReadPrivacyAgreement {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/addReadRecord")
        Call<PrivacyResult> readPrivacyAgreement(@FieldMap Map<String, Object> map);
    }

    /**
     * A logged-out user is reported with user id "0". On success the int is only put into the
     * shared editor, so it is written to disk by the next commit on that editor, such as the one
     * made when the user agrees.
     */
    private void readPrivacyAgreement() {
        ReadPrivacyAgreement readPrivacyAgreement = buildRetrofit("https://api.cityportal.example/").create(ReadPrivacyAgreement.class);
        PrivacyParam privacyParam = new PrivacyParam();
        if (isLogin()) {
            privacyParam.setUserId(AppApplication.mUserInfo.getUserid());
        } else {
            privacyParam.setUserId("0");
        }
        privacyParam.setSign(getMapParams(privacyParam));
        readPrivacyAgreement.readPrivacyAgreement(getPostMap(privacyParam)).enqueue(new Callback<PrivacyResult>() {
            @Override
            public void onResponse(Call<PrivacyResult> call, Response<PrivacyResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<PrivacyResult>() {
                    @Override
                    public void onSuccess(PrivacyResult result) {
                        editor.putInt(IS_READ_PRIVACY_LOGIN, 1);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<PrivacyResult> call, Throwable t) {

            }
        });
    }

    /**
     * Plain GET with no parameters and no sign, unlike the other requests in this class.
     */
    private interface GetColorStatus {
        @GET("ihangzhou-web-manage/api/getColorStatus")
        public Call<ColorResult> getColor();
    }

    private interface GetPrivacyAgreement {
        @GET("ihangzhou-web-manage/api/privacyContent")
        Call<PrivacyResult> getetPrivacyAgreement(@QueryMap Map<String, Object> Map);
    }

    /**
     * onFailure and each listener method all call initViews, so the tabs are wired whether or not
     * the color status arrives; only a success changes GRAY_TYPE first.
     */
    private void getColorStatus() {
        GetColorStatus getColorStatus = buildRetrofit("https://api.cityportal.example/").create(GetColorStatus.class);
        getColorStatus.getColor().enqueue(new Callback<ColorResult>() {
            @Override
            public void onResponse(Call<ColorResult> call, Response<ColorResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<ColorResult>() {
                    @Override
                    public void onSuccess(ColorResult result) {
                        GRAY_TYPE = result.getResult();
                        // 获取到设置黑白化后才显示红点
                        initViews();
                    }

                    @Override
                    public void onNetError() {
                        initViews();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        initViews();
                    }
                });
            }

            @Override
            public void onFailure(Call<ColorResult> call, Throwable t) {
                initViews();
            }
        });
    }

    /**
     * On success it stores the server's read flag for a logged-in user and shows the dialog with
     * the returned text and policy URL. Failures are silent and store no version, so the agreement
     * is fetched again the next time initViews runs.
     */
    private void getPrivacyAgreement() {
        GetPrivacyAgreement getPrivacyAgreement = buildRetrofit("https://api.cityportal.example/").create(GetPrivacyAgreement.class);
        PrivacyParam privacyParam = new PrivacyParam();
        if (isLogin()) {
            privacyParam.setUserId(AppApplication.mUserInfo.getUserid());

        } else {
            privacyParam.setUserId("0");
        }

        privacyParam.setSign(getMapParams(privacyParam));
        /**获取更新版本协议*/
        getPrivacyAgreement.getetPrivacyAgreement(getPostMap(privacyParam)).enqueue(new Callback<PrivacyResult>() {
            @Override
            public void onResponse(Call<PrivacyResult> call, Response<PrivacyResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<PrivacyResult>() {
                    @Override
                    public void onSuccess(PrivacyResult result) {
                        String content = response.body().getData().getContent();
                        String url = response.body().getData().getPolicyContent();
                        if (isLogin()) {
                            editor.putInt(IS_READ_PRIVACY_LOGIN, response.body().getData().getReadFlag());
                            editor.commit();
                        }

                        showPrivacyDialog(content, url);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<PrivacyResult> call, Throwable t) {
            }
        });
    }

    private interface GetUserInfo {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getuserinfonum")
        Call<GetUserInfoResult> getUserInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * Shows the mine tab's dot when the user has new blog messages and hides it otherwise.
     * MessageListTask can change the same dot, so whichever response arrives last decides it.
     */
    private void getUnreadnum() {
        GetUserInfo getUserInfo = buildRetrofit("https://api.cityportal.example/").create(GetUserInfo.class);
        GetUserInfoParams getUserInfoParams = new GetUserInfoParams();
        getUserInfoParams.setUserid(AppApplication.mUserInfo.getUserid());
        getUserInfoParams.setSign(getMapParams(getUserInfoParams));
        getUserInfo.getUserInfo(getPostMap(getUserInfoParams)).enqueue(new Callback<GetUserInfoResult>() {
            @Override
            public void onResponse(Call<GetUserInfoResult> call, Response<GetUserInfoResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult result) {
                        if (result.getBlogNewMsgNum() > 0) {
                            mRedPointMine.setVisibility(View.VISIBLE);
                        } else {
                            mRedPointMine.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<GetUserInfoResult> call, Throwable t) {

            }
        });
    }

    /**
     * If the stored JSON equals the new one and the recorded file still exists, it returns. If
     * only the picture URL matches and the file exists, it stores the new JSON and returns.
     * Otherwise it downloads again. Without a file name in the URL, type 0 is saved as a JPEG,
     * type 2 as MP4 and any other type as GIF.
     */
    private void saveMedia(int tyep, String url) {

        nowStr = new Gson().toJson(toastObj);
        SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String result = sharedPreferences.getString("loadingresult", "");
        if (result.equals(nowStr)) {
            //说明本地有该文件
            //启动的时候判断一下该文件是否还存在
            if (new File(sharedPreferences.getString("loadingpath", "")).exists()) {
                Log.e("tete", "存在" + sharedPreferences.getString("loadingpath", ""));
                //文件存在了，就不做任何操作了
                return;
            } else {
                Log.e("tete", "不存在" + sharedPreferences.getString("loadingpath", ""));
                //不存在了就要更新
                editor.putString("loadingpath", "");
            }
        } else {
            NewLoadingResult.LoadingBean loadingBean = new Gson().fromJson(result, NewLoadingResult.LoadingBean.class);
            if (loadingBean != null) {
                if (loadingBean.getPicurl().equals(toastObj.getPicurl())) {
                    //说明上一次的文件还是存在的
                    //启动的时候判断一下该文件是否还存在
                    if (new File(sharedPreferences.getString("loadingpath", "")).exists()) {
                        Log.e("tete", "存在" + sharedPreferences.getString("loadingpath", ""));
                        editor.putString("loadingresult", nowStr);
                        editor.commit();
                        //文件存在了，就不做任何操作了
                        return;
                    } else {
                        Log.e("tete", "不存在" + sharedPreferences.getString("loadingpath", ""));
                        //不存在了就要更新
                        editor.putString("loadingpath", "");
                    }
                }

            }
        }
        String fileName = FileUtils.getFileFullNameByPath(url);
        if (TextUtils.isEmpty(fileName)) {
            fileName = tyep == 0 ? "ihangzhou-loadingimage.jpg" : tyep == 2 ? "ihangzhou-loadingvideo.mp4" : "ihangzhou-loadingvideo.gif";
        }
        // On API 29 and above, shared external storage is replaced by the app's own external
        // folders: movies for type 2, documents for type 1, pictures for the rest.
        galleryPath = Environment.getExternalStorageDirectory() + File.separator + "com.zenbefen.android.hz24";

        if (Build.VERSION.SDK_INT >= 29) {
            if (tyep == 2) {
                galleryPath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator + "com.zenbefen.android.hz24";
            } else if (tyep == 1) {
                galleryPath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "com.zenbefen.android.hz24";
            } else {
                galleryPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "com.zenbefen.android.hz24";
            }
        }
        File file = new File(galleryPath + File.separator + fileName);

        String finalName = fileName;
        // The download callbacks switch to the main thread with runOnUiThread before they
        // broadcast the media scan or write the path and JSON into preferences.
        DownloadUtil.get().download(url, galleryPath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        sendBroadcast(intent);
                        SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("loadingpath", galleryPath + "/" + finalName);
                        editor.putString("loadingresult", nowStr);
                        editor.commit();
                        Log.e("tete", "下载成功");
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("tete", "" + progress);
                    }
                });

            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("tete", "下载失败");
                    }
                });

            }
        });
    }

    private String galleryPath;

    private interface GetHomeHotData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/other/advertisement")
        Call<NewLoadingResult> getData(@FieldMap Map<String, Object> map);
    }

    /**
     * Launch bean from the latest advertisement response; saveMedia reads its URL and serializes
     * it into nowStr.
     */
    private NewLoadingResult.LoadingBean toastObj;

    /**
     * The resolution is width and height joined with no separator; for example 1080 and 2340 are
     * sent as "10802340". A success with code 1 stores the returned bean and hands its file type
     * and URL to saveMedia, while failures are only logged.
     */
    private void getLoadingImageTask() {
        GetHomeHotData getHomeHotData = buildRetrofit("https://api.cityportal.example/").create(GetHomeHotData.class);

        GetLoadingImageParam getLoadingImageParam = new GetLoadingImageParam();
        getLoadingImageParam.setResolution("" + com.zenbefen.android.hz24.common.Settings.DISPLAY_WIDTH + com.zenbefen.android.hz24.common.Settings.DISPLAY_HEIGHT);
        getLoadingImageParam.setSign(getMapParams(getLoadingImageParam));
        getHomeHotData.getData(getPostMap(getLoadingImageParam)).enqueue(new Callback<NewLoadingResult>() {
            @Override
            public void onResponse(Call<NewLoadingResult> call, Response<NewLoadingResult> response) {
                OkhttpResultHandler.Handle(MenuActivityNew.this, response.body(), new OkhttpResultHandler.OnHandleListener<NewLoadingResult>() {
                    @Override
                    public void onSuccess(NewLoadingResult result) {

                        if (result != null) {
                            if (result.getCode() == 1) {
                                if (result != null && result.getCode() == 1) {
                                    toastObj = result.getLoading();
                                    saveMedia(toastObj.getFileType(), toastObj.getPicurl());
                                }
                            }

                        }
                    }

                    @Override
                    public void onNetError() {
                        Log.e("LoadingActivity", "onNetError");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Log.e("LoadingActivity", errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(Call<NewLoadingResult> call, Throwable t) {
                Log.e("LoadingActivity", t.getMessage());
            }
        });
    }

    /**
     * The work runs on its own thread because getImagePath blocks until Glide has finished
     * downloading.
     */
    public void saveGif(final String url, final Context context, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imagePath = getImagePath(url, context);
                //从下载后的缓存地址粘贴到自己设置的地址
                copyFile(url, imagePath, filePath);
            }
        }).start();
    }

    /**
     * Blocks until Glide has downloaded the file at its original size and returns the cached
     * file's absolute path. It returns null when the wait is interrupted or the download fails.
     */
    @Nullable
    private String getImagePath(String url, Context context) {
        FutureTarget<File> future = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        String path = null;
        try {
            path = future.get().getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 复制单个文件
     *
     * @param url          原始下载地址，用于生成保存的文件名
     * @param oldPath$Name String 原文件路径+文件名 如：data/user/0/com.test/files/abc.jpg
     * @param newPath$Name String 复制后路径+文件名 如：data/user/0/com.test/cache/abc.jpg
     */
    public void copyFile(String url, String oldPath$Name, String newPath$Name) {
        // A null source path makes the File constructor throw, which the catch below absorbs. A
        // missing source returns without writing anything; otherwise the file is copied in
        // 1444-byte chunks.
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {
                return;
            }
            FileInputStream fileInputStream = new FileInputStream(oldPath$Name);
            FileOutputStream fileOutputStream = new FileOutputStream(newPath$Name);
            byte[] buffer = new byte[1444];
            int byteRead;
            while ((byteRead = fileInputStream.read(buffer)) != -1) {
                Log.e("tete", byteRead + "");
                fileOutputStream.write(buffer, 0, byteRead);
            }

            SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The recorded path uses galleryPath and the URL's file name, so it matches the copy
            // target only when newPath$Name was built from those same parts.
            editor.putString("loadingpath", galleryPath + "/" + FileUtils.getFileFullNameByPath(url));
            editor.putString("loadingresult", nowStr);
            editor.commit();
            Log.e("tete", "保存gif成功");
            fileInputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every failure callback of the requests in this class lands here, so network errors show
     * nothing to the user.
     */
    private void opsNoData() {
    }

    /**
     * The gray theme swaps the center camera icon, the four tab indicators and the mine dot for
     * gray images and sets every tab label to one gray color.
     */
    private void setColor() {

        ((ImageView) findViewById(R.id.photo)).setImageResource(R.drawable.center_camera_gray);
        point1.setImageResource(R.mipmap.home_yes_gray);
        point2.setImageResource(R.mipmap.home_yes_gray);
        point3.setImageResource(R.mipmap.home_yes_gray);
        point4.setImageResource(R.mipmap.home_yes_gray);
        mDynamicText.setTextColor(Color.parseColor("#83898f"));
        mLifeText.setTextColor(Color.parseColor("#83898f"));
        mPhotoText.setTextColor(Color.parseColor("#83898f"));
        mServiceText.setTextColor(Color.parseColor("#83898f"));
        mMineText.setTextColor(Color.parseColor("#83898f"));
        mRedPointMine.setImageResource(R.mipmap.home_yes_gray);
    }


    /**
     * 自定义消息
     */
    private void setCostomMsg(String msg) {
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The message and any extras are formatted and passed to setCostomMsg, whose body is
            // empty; any exception in the receiver is swallowed.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 监听网络广播
     */
    private BroadcastReceiver networkBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The variables are named the other way round: gprs holds the Wi-Fi state and wifi
            // holds the mobile state. Mobile connected without Wi-Fi counts as online, neither
            // connected counts as offline, and Wi-Fi connected counts as online. Any other case
            // keeps the previous value.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo.State gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifi = mobileInfo == null ? null : mobileInfo.getState();

            if (gprs != null && wifi != null && NetworkInfo.State.CONNECTED != gprs && NetworkInfo.State.CONNECTED == wifi) {
                // 手机网络连接成功
                isNetWorkValidate = true;
            } else if (gprs != null && wifi != null && NetworkInfo.State.CONNECTED != gprs && NetworkInfo.State.CONNECTED != wifi) {
                // 手机没有任何的网络
                isNetWorkValidate = false;

            } else if (gprs != null && NetworkInfo.State.CONNECTED == gprs) {
                // 无线网络连接成功
                isNetWorkValidate = true;
            }

            if (!isNetWorkValidate) {
                Toast.makeText(mContext, "网络已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 百度地图定位回调
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix is kept whole, copied into locations and handed to the application, so
            // getLocations stops returning the default from then on.
            mlocation = location;
            locations[0] = mlocation.getLatitude();
            locations[1] = mlocation.getLongitude();
            AppApplication.myAppLication.setLocations(locations);
            Log.i("aihangzhou", location.getLatitude() + "---" + location.getLongitude());
        }
    };

    private boolean isGotoHelp;
    /**
     * Once set, it stays true for the life of this instance, so any later upload start from
     * startService returns early.
     */
    private boolean isstart = false;
    boolean isSavaGif = false;

}
