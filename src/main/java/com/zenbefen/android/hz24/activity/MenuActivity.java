/*
 * Runs the app's main screen: a bottom bar of four tabs whose fragments are shown and hidden
 * inside one container, plus a publish button that slides open a panel for posting a news tip or a
 * help request. onCreate loads animations, binds views and listeners, starts background requests
 * for a server notice and a version check, then restores the tab saved in the shared user info.
 * onResume polls unread messages, applies any tab switch queued in Constants and refreshes the
 * cached column list. Layout click handlers open web pages, a bus screen or a phone call, and scan
 * results arriving through onActivityResult start barcode lookups. Receivers registered and tasks
 * started during creation are released in onDestroy.
 */
package com.zenbefen.android.hz24.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.ask.AskFragment;
import com.zenbefen.android.hz24.activity.baoliao.NewsBrokeActivity;
import com.zenbefen.android.hz24.activity.civiccenter.AffairsListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.activity.fragment.HelpAndDoFragment;
import com.zenbefen.android.hz24.activity.fragment.InformationListFragment;
import com.zenbefen.android.hz24.activity.fragment.home.HomeFragment;
import com.zenbefen.android.hz24.activity.helpanddo.RequesActivity;
import com.zenbefen.android.hz24.activity.mine.MineFragment;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.db.dao.UserMessageNumDao;
import com.zenbefen.android.hz24.net.data.BarcodeResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetToastResult;
import com.zenbefen.android.hz24.net.data.HomeColumnResult;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.net.data.MyParam;
import com.zenbefen.android.hz24.net.data.ToastParam;
import com.zenbefen.android.hz24.net.data.VersionResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SystemUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MenuActivity extends BaseActivity {
  /**
   * Set to the newest instance in onCreate; onResume switches tabs through it when Constants holds
   * a queued page.
   */
  public static MenuActivity mMenuActivity;

  private Context mContext;
  private FragmentManager mFragmentManager;
  private RelativeLayout mDynamicLayout;
  private RelativeLayout mLifeLayout;
  private RelativeLayout mServiceLayout;
  private RelativeLayout mMineLayout;
  private ImageView mDynamicImage;
  private ImageView mLifeImage;
  private ImageView mServiceImage;
  private ImageView mMineImage;
  private ImageView mRedPointMine;
  private TextView mDynamicText;
  private TextView mLifeText;
  private TextView mServiceText;
  private TextView mMineText;

  private RelativeLayout playbox;
  private Button mPhoto, mHelp;
  private RelativeLayout mDialogLayout;

  /**
   * Time of the last back press that showed the exit warning; it starts at 0, so the first press
   * always warns rather than exits.
   */
  private long mExitTime;
  private AppApplication mAppApplication;

  private MineFragment mineFragment;
  public HomeFragment mDynamicFragment;
  public InformationListFragment mInfoListFragment;
  private HelpAndDoFragment mServicesFragment;
  private AskFragment askFragment;

  /**
   * Read by toBuildingPage, which opens its screen only while this is false; changed only through
   * setFolding.
   */
  private boolean isFolding = false;
  /**
   * Filled from a scan result by getStateIp in onActivityResult and sent to the server by
   * AfaterCaptureTask.
   */
  private String machine_ip;
  private UserMessageNumDao userMessageNumDao;

  private int preMoudleId;// 上页模块
  private int moudleId;//标识模块号

  private SharedPreferences myShared;
  private SharedPreferences.Editor myEdit;
  private ImageView add, guideImg;
  private LinearLayout add_news, add_help;
  Animation point_visible, point_invisible;
  private RelativeLayout add_page;
  private View bc_view, mStatusBar;
  private ImageView point1, point2, point3, point4;
  Animation add_to_x, to_invisible, to_visible, x_to_add, totop, movetop;
  private View line_view;
  /**
   * 菜单状态：动态、生活、服务、我的
   */
  private int mSelectedModule;
  /**
   * Tag of the fragment now shown. It is empty until the first switchModule, so that first call
   * finds nothing to hide.
   */
  private String mCurrentMoudle = "";
  /**
   * Double.MIN_VALUE in either slot means no fix has arrived yet; getLocations returns a default
   * position until the location listener writes both slots.
   */
  private double[] locations = new double[]{Double.MIN_VALUE, Double.MIN_VALUE};
  /**
   * Becomes true only after changeStatusBarColor applies the transparent status bar; on older
   * systems or the excluded model it stays false.
   */
  public static boolean isLOLLIPOP = false;
  private String LOG = "MENUACTIVITY-tag";
  public BDLocation mlocation;
  private boolean isGotoHelp;
  /**
   * Updated by networkBroadcast on each connectivity broadcast; it starts true, so no warning
   * shows before the first broadcast.
   */
  private boolean isNetWorkValidate = true;
  private Boolean isGuide;

  public int getmSelectedModule() {
    return mSelectedModule;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate and setContentView so the window flags are in place before the
    // layout is inflated.
    changeStatusBarColor();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu_layout);
    mContext = this;
    mMenuActivity = this;
    mAppApplication = (AppApplication) getApplication();
    mFragmentManager = getSupportFragmentManager();
    isGotoHelp = getIntent().getBooleanExtra("goTohelp", false);
    add_to_x = AnimationUtils.loadAnimation(this, R.anim.add_to_x);
    x_to_add = AnimationUtils.loadAnimation(this, R.anim.x_to_add);
    totop = AnimationUtils.loadAnimation(this, R.anim.gotop);
    movetop = AnimationUtils.loadAnimation(this, R.anim.movetop);
    to_visible = AnimationUtils.loadAnimation(this, R.anim.to_visible);
    to_invisible = AnimationUtils.loadAnimation(this, R.anim.to_invisible);
    // fillAfter keeps each view at the final frame of its animation; without it the publish button
    // and panel would jump back to their start state when an animation ends.
    totop.setFillAfter(true);
    x_to_add.setFillAfter(true);
    add_to_x.setFillAfter(true);
    movetop.setFillAfter(true);
    point_visible = AnimationUtils.loadAnimation(this, R.anim.pointvisible);
    point_invisible = AnimationUtils.loadAnimation(this, R.anim.pointinvisible);
    to_invisible.setFillAfter(true);
    to_visible.setFillAfter(true);
    refresh = AnimationUtils.loadAnimation(this, R.anim.refresh_ani);

    // This file holds the "isGuide" flag that showGuide reads and the guide image's click handler
    // writes.
    myShared = getSharedPreferences("FirstLoading", MODE_PRIVATE);

    // findViews must run first: initViews dereferences every view it binds. findViews also
    // registers the login receiver that onDestroy unregisters.
    findViews();
    initViews();

    // Starts the notice and version tasks in parallel; their results come back in onPostExecute on
    // the main thread in either order, so their dialogs can stack in either order.
    doRequest();

    // The tab saved in mUserInfo wins when it is non-zero. Otherwise the intent's "module" extra
    // is used, defaulting to the home tab. For example, after switchModule stored
    // R.id.module_mine, a recreated activity reopens the mine tab.
    if (AppApplication.mUserInfo.getMoudleId() == 0)
      moudleId = getIntent().getIntExtra("module", R.id.module_dynamic);
    else
      moudleId = AppApplication.mUserInfo.getMoudleId();

    // Zero means no previous tab was stored; otherwise the saved previous tab is carried into the
    // first switchModule.
    if (AppApplication.mUserInfo.getPreMoudleId() == 0)
      preMoudleId = 0;
    else
      preMoudleId = AppApplication.mUserInfo.getPreMoudleId();

    // On a fresh start no tab text is selected yet, so this switch adds the first fragment and
    // marks its tab selected.
    if (!mDynamicText.isSelected())
      switchModule(moudleId, preMoudleId, "");

    // Paired with unregisterReceiver in onDestroy.
    registerNetworkReceiver();
  }

  public void changeStatusBarColor() {
    // 只有在安卓5.0及以上版本能使用
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      //这种机型无法透明化状态栏
      if (SystemUtil.getSystemModel().equals("HUAWEI TAG-AL00")) {
        // Leaves isLOLLIPOP false and the window flags untouched for this model, so it keeps the
        // default status bar.
        return;
      }
      isLOLLIPOP = true;
      Window window = getWindow();
      //  清除 状态栏
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      //  全屏布局，状态栏字体 黑色
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      //  状态栏颜色
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
  }

  private void registerNetworkReceiver() {
    // The system sends this action on each connectivity change; networkBroadcast turns it into
    // isNetWorkValidate and a warning toast.
    IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(networkBroadcast, mFilter);
  }

  /*定位*/
  private LocationService locationService;

  private void doRequest() {
    getToastTask = new GetToastTask();
    getToastTask.execute();
    mCheckVersionTask = new CheckVersionTask();
    mCheckVersionTask.execute();
  }

  private GetToastTask getToastTask;

  private class GetToastTask extends AsyncTask<Void, Void, GetToastResult> {
    /**
     * Owned by this task; it is released either in onPostExecute or by stop when the activity is
     * destroyed.
     */
    JSONAccessor accessor = new JSONAccessor(MenuActivity.this, 1);

    @Override
    protected GetToastResult doInBackground(Void... voids) {
      ToastParam param = new ToastParam();
      // Asks the common endpoint for a notice with action "SKIPTOAST" and type 2. A null result,
      // as on a failed request, is treated as no notice.
      param.setAction("SKIPTOAST");
      param.setType(2);
      return accessor.execute("https://api.citylink.example/ihangzhou/common", param, GetToastResult.class);
    }

    @Override
    protected void onPostExecute(GetToastResult result) {
      super.onPostExecute(result);
      accessor.stop();
      Log.d("aihangzhou", "result:" + JsonUtils.pojoToJson(result));
      // Only a result with code 1 reaches dealToast; dealToast itself ignores a missing or
      // status-0 notice.
      if (result != null && result.getCode() == 1) {
        dealToast(result.getToast());
      }
    }

    /**
     * Called from onDestroy. It stops the accessor and cancels the task through the outer field,
     * then clears that field, so a second call does nothing.
     */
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


  private void dealToast(final GetToastResult.ToastObj toast) {
    // Status 0 or a null notice shows nothing, status 1 shows the message with only a cancel
    // button, and any other status shows a jump button whose target depends on the status. Null
    // content is shown as an empty message; other content is trimmed.
    if (toast == null || toast.getStatus() == 0) {
      return;
    }
    if (toast.getStatus() == 1) {
      new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage(toast.getContent() == null ? "" : toast.getContent().trim()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      }).show();
    } else {
      new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.app_name).setMessage(toast.getContent() == null ? "" : toast.getContent().trim()).setPositiveButton("确定跳转", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Status 2 opens the target as a web page without sharing, 3 opens the information
          // detail whose id is the target, 4 opens the civic center, and 5 and 6 switch to the
          // service and mine tabs. Any other status only closes the dialog.
          switch (toast.getStatus()) {
            case 0:
              break;
            case 1:
              break;
            case 2:
              startActivity(new Intent(MenuActivity.this, BannerWebView.class).putExtra("url", toast.getTarget()).putExtra("needShare", false));
              break;
            case 3:
              startActivity(new Intent(MenuActivity.this, InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", toast.getTarget()));
              break;
            case 4:
              startActivity(new Intent(MenuActivity.this, CivicCenterActivity.class));
              break;
            case 5:
              // moudleId is updated so it matches the tab that is now shown; the stored previous
              // tab is reused as the previous module.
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

  public BDLocation getLocation() {
    return mlocation;
  }

  public double[] getLocations() {
    // Returns the shared array itself while both slots hold a fix, so callers see later updates.
    // Until the first fix it returns Constants.DEFALTLOCATION instead.
    if (locations.length == 2) {
      if (locations[0] != Double.MIN_VALUE && locations[1] != Double.MIN_VALUE) {
        return locations;
      } else {
        return Constants.DEFALTLOCATION;
      }
    } else {
      return Constants.DEFALTLOCATION;
    }
  }

  /*刷新坐标*/
  private BDLocationListener mListener = new BDLocationListener() {
    @Override
    public void onReceiveLocation(BDLocation mlocation) {
      // The parameter shadows the field, hence the qualified write. Each fix replaces the stored
      // location and overwrites both coordinates, which switches getLocations from the default to
      // the real position.
      MenuActivity.this.mlocation = mlocation;
      locations[0] = mlocation.getLatitude();
      locations[1] = mlocation.getLongitude();
      Log.i("aihangzhou", mlocation.getLatitude() + "---" + mlocation.getLongitude());
    }
  };

  @Override
  protected void setBaiduTitle() {
    baiduTitle = "";
  }

  @Override
  protected void onResume() {
    super.onResume();
    //判断是否有消息
    if (AppApplication.mUserInfo != null && !isEmpty(AppApplication.mUserInfo.getUserid())) {
      messageListTask = new MessageListTask();
      messageListTask.execute();
    }

    // A non-zero Constants.frontPage is a tab switch queued elsewhere. It is applied once, and all
    // three values are then reset so the next resume does not repeat it. For example, frontPage
    // R.id.module_life with columnId "7" opens the news tab on column 7.
    if(Constants.frontPage!=0) {
      mMenuActivity.switchModule(Constants.frontPage, Constants.prePage, Constants.columnId);
      Constants.frontPage = 0;
      Constants.prePage = 0;
      Constants.columnId = "";
    }

    //获取栏目数据
    getColumns();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void initStatusBar() {

  }

  public void stopAnim() {
  }

  @Override
  protected void onDestroy() {
    // Both receivers were registered during onCreate. Android reports a receiver still registered
    // after destroy as leaked, so they are removed here before super.onDestroy.
    unregisterReceiver(mNewUserLoginReceiver);
    unregisterReceiver(networkBroadcast);

    // Each stop releases the task's accessor and cancels it. A task that already finished has
    // cleared its field, so it is skipped here.
    if (messageListTask != null) {
      messageListTask.stop();
    }
    if (mCheckVersionTask != null) {
      mCheckVersionTask.stop();
    }
    if (getToastTask != null) {
      getToastTask.stop();
    }
    // The listener is removed before the location service stops, so no fix reaches this destroyed
    // activity.
    if (locationService != null) {
      if (mListener != null) {
        locationService.unregisterListener(mListener);// 注销掉监听
      }
      locationService.stop(); // 停止定位服务
    }
    super.onDestroy();
  }

  private void findViews() {
    line_view = findViewById(R.id.line_view);
    mDynamicLayout = (RelativeLayout) findViewById(R.id.module_dynamic);
    mLifeLayout = (RelativeLayout) findViewById(R.id.module_life);
    mServiceLayout = (RelativeLayout) findViewById(R.id.module_service);

    mMineLayout = (RelativeLayout) findViewById(R.id.module_mine);

    mRedPointMine = (ImageView) findViewById(R.id.img_red_point_mine);

    mDynamicImage = (ImageView) findViewById(R.id.dynamic);
    mLifeImage = (ImageView) findViewById(R.id.life);
    mServiceImage = (ImageView) findViewById(R.id.service);
    mMineImage = (ImageView) findViewById(R.id.mine);

    mDynamicText = (TextView) findViewById(R.id.dynamic_text);
    mLifeText = (TextView) findViewById(R.id.life_text);
    mServiceText = (TextView) findViewById(R.id.service_text);
    mMineText = (TextView) findViewById(R.id.mine_text);

    add = (ImageView) findViewById(R.id.home_camera);
    add_news = (LinearLayout) findViewById(R.id.add_news);
    add_help = (LinearLayout) findViewById(R.id.add_help);
    add_page = (RelativeLayout) findViewById(R.id.add_page);

    point1 = (ImageView) findViewById(R.id.point1);
    point2 = (ImageView) findViewById(R.id.point2);
    point3 = (ImageView) findViewById(R.id.point3);
    point4 = (ImageView) findViewById(R.id.point4);

    guideImg = (ImageView) findViewById(R.id.guide_img);
    mStatusBar = findViewById(R.id.my_status_bar);

    playbox = (RelativeLayout) findViewById(R.id.playbox);
    bc_view = findViewById(R.id.bc_view);
    // If the DAO cannot be built, the stack trace is printed and userMessageNumDao stays null.
    try {
      userMessageNumDao = new UserMessageNumDao(AppApplication.mDatabaseIHangZhou);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    // 注册指定Action的BroadcastReceiver
    mNewUserLoginReceiver = new NewUserLoginBroadcastReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("NEW_USER_LOG_IN");
    registerReceiver(mNewUserLoginReceiver, filter);
  }

  private void initViews() {
    // Only the first of the four tab dots starts visible.
    point1.setVisibility(View.VISIBLE);
    point2.setVisibility(View.GONE);
    point3.setVisibility(View.GONE);
    point4.setVisibility(View.GONE);
    // All four tab handlers follow the same pattern: log a stats event, switch only when the tab
    // is not already selected, then show this tab's dot and hide the other three. The guard keeps
    // a repeated tap from saving the tab as its own previous tab.
    mDynamicLayout.setOnClickListener(new OnSingleClickListener() {

      @Override
      public void doOnClick(View v) {
        StatService.onEvent(MenuActivity.this, "shouye", "底部导航栏-首页", 1);
        if (mSelectedModule != R.id.module_dynamic) {
          switchModule(R.id.module_dynamic, mSelectedModule, "");
        }
        Log.i("czx", "poin1");
        // The dot fades in only when it was hidden, so tapping the current tab does not replay the
        // animation; the other dots disappear without animation.
        if (point1.getVisibility() == View.GONE) {
          point1.setVisibility(View.VISIBLE);
          point1.clearAnimation();
          point1.startAnimation(point_visible);
        }
        point2.setVisibility(View.GONE);
        point3.setVisibility(View.GONE);
        point4.setVisibility(View.GONE);
      }
    });
    mLifeLayout.setOnClickListener(new OnSingleClickListener() {

      @Override
      public void doOnClick(View v) {
        StatService.onEvent(MenuActivity.this, "xinwen", "底部导航栏-新闻", 1);
        if (mSelectedModule != R.id.module_life) {
          switchModule(R.id.module_life, mSelectedModule, "");
        }
        if (point2.getVisibility() == View.GONE) {
          point2.setVisibility(View.VISIBLE);
          point2.clearAnimation();
          point2.startAnimation(point_visible);
        }
        point1.setVisibility(View.GONE);
        point3.setVisibility(View.GONE);
        point4.setVisibility(View.GONE);

      }
    });
    mServiceLayout.setOnClickListener(new OnSingleClickListener() {

      @Override
      public void doOnClick(View v) {
        StatService.onEvent(MenuActivity.this, "wenzheng", "底部导航栏-问政", 1);
        if (mSelectedModule != R.id.module_service) {
          switchModule(R.id.module_service, mSelectedModule, "");
        }
        if (point3.getVisibility() == View.GONE) {
          point3.setVisibility(View.VISIBLE);
          point3.clearAnimation();
          point3.startAnimation(point_visible);
        }
        point2.setVisibility(View.GONE);
        point1.setVisibility(View.GONE);
        point4.setVisibility(View.GONE);

      }
    });
    mMineLayout.setOnClickListener(new OnSingleClickListener() {

      @Override
      public void doOnClick(View v) {
        StatService.onEvent(MenuActivity.this, "geren", "底部导航栏-个人", 1);
        if (mSelectedModule != R.id.module_mine) {
          switchModule(R.id.module_mine, mSelectedModule, "");
        }
        if (point4.getVisibility() == View.GONE) {
          point4.setVisibility(View.VISIBLE);
          point4.clearAnimation();
          point4.startAnimation(point_visible);
        }
        point2.setVisibility(View.GONE);
        point3.setVisibility(View.GONE);
        point1.setVisibility(View.GONE);

      }
    });

    add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatService.onEvent(MenuActivity.this, "fabu", "底部导航栏-发布", 1);
        // A hidden panel opens. A visible panel that is not selected is fully open and closes. A
        // visible panel that is selected is still closing and opens again, because
        // setMyAnimotion(true) opens.
        if (playbox.getVisibility() == View.GONE) {
          setMyAnimotion(true);
        } else {
          setMyAnimotion(playbox.isSelected());
        }
      }
    });
    add_help.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatService.onEvent(MenuActivity.this, "fabubangban", "发布政务帮办", 1);
        // checkLogin comes from the base activity; the request screen opens only when it returns
        // true.
        if (checkLogin("")) {
          startActivity(new Intent(MenuActivity.this, RequesActivity.class));
        }
      }
    });
    add_news.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatService.onEvent(MenuActivity.this, "fabubaoliao", "发布新闻爆料", 1);
        if (checkLogin("")) {
          startActivity(new Intent(MenuActivity.this, NewsBrokeActivity.class));
        }
      }
    });

    playbox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap on the panel closes it only while it is fully open, that is, visible and not
        // selected; during the closing delay the tap is ignored.
        if (playbox.getVisibility() != View.GONE && !playbox.isSelected()) {
          setMyAnimotion(false);
        }
      }
    });
    // Toggles the panel exactly as the publish button does.
    findViewById(R.id.module_select_layout).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (playbox.getVisibility() == View.GONE) {
          setMyAnimotion(true);
        } else {
          setMyAnimotion(playbox.isSelected());
        }
      }
    });
    guideImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hides the guide for good: commit writes "isGuide" true at once, so showGuide keeps it
        // hidden from then on.
        guideImg.setVisibility(View.GONE);
        mStatusBar.setVisibility(View.GONE);
        myEdit = myShared.edit();
        myEdit.putBoolean("isGuide", true);
        myEdit.commit();
      }
    });

  }

  private void setMyAnimotion(boolean ishidden) {
    // true opens the panel. It shows the backdrop and panel, marks the panel not selected, starts
    // the page animation after a 100 ms offset, and makes the four tabs INVISIBLE so they keep
    // their place in the bar.
    if (ishidden) {
      line_view.setVisibility(View.GONE);
      add.setImageResource(R.mipmap.add);
      add.startAnimation(add_to_x);
      bc_view.setVisibility(View.VISIBLE);
      bc_view.startAnimation(to_visible);
      playbox.setVisibility(View.VISIBLE);
      playbox.setSelected(false);
      totop.setStartOffset(100);
      add_page.startAnimation(totop);
      mDynamicLayout.setVisibility(View.INVISIBLE);
      mLifeLayout.setVisibility(View.INVISIBLE);
      mServiceLayout.setVisibility(View.INVISIBLE);
      mMineLayout.setVisibility(View.INVISIBLE);

    } else {
      line_view.setVisibility(View.VISIBLE);
      add.setImageResource(R.mipmap.x);
      // Marking the panel selected at once tells the toggles that it is closing before it actually
      // disappears.
      playbox.setSelected(true);
      add.startAnimation(x_to_add);
      add_page.startAnimation(movetop);
      // The backdrop fade waits 250 ms. TimeCount then sets the backdrop and panel GONE after 500
      // ms, so the closing animations can play before the views are removed.
      to_invisible.setStartOffset(250);
      bc_view.startAnimation(to_invisible);
      new TimeCount(500, 50).start();
      mDynamicLayout.setVisibility(View.VISIBLE);
      mLifeLayout.setVisibility(View.VISIBLE);
      mServiceLayout.setVisibility(View.VISIBLE);
      mMineLayout.setVisibility(View.VISIBLE);

    }

  }


  public void perclickPoint2() {
    // performClick runs the full news tab handler, so the stats event, tab switch and dot update
    // all happen as if the user had tapped it.
    mLifeLayout.performClick();

  }


  /**
   * Hides the current tab fragment and shows the target one. The target is created on first use
   * under tag "fragment" + switchTo. A non-empty id replaces any fragment under that tag with a new
   * InformationListFragment with that "columnId". The chosen and previous ids are saved in mUserInfo, which
   * onCreate reads back.
   */
  public void switchModule(int switchTo, int preModile, String id) {
    AppApplication.mUserInfo.setMoudleId(switchTo);
    AppApplication.mUserInfo.setPreMoudleId(preModile);
    String switchTag = "fragment" + switchTo;
    FragmentTransaction transaction = mFragmentManager.beginTransaction();

    // When the target tag equals the current one, the same fragment is hidden and then shown again
    // in this one transaction.
    Fragment currentFragment = mFragmentManager.findFragmentByTag(mCurrentMoudle);
    if (currentFragment != null) {
      transaction.hide(currentFragment);
    }

    Fragment switchFragment = mFragmentManager.findFragmentByTag(switchTag);
    // A plain switch reuses the cached fragment, so the tab keeps its state, such as scroll
    // position and loaded data.
    if (TextUtils.isEmpty(id)) {
      if (switchFragment != null) {
        transaction.show(switchFragment);
      } else {
        transaction.add(R.id.fragment_layout, makeFragment(switchTo), switchTag);
      }
    } else {
      if (switchFragment != null) {
        transaction.remove(switchFragment);
      }
      InformationListFragment frag = new InformationListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("columnId", id);
      frag.setArguments(bundle);
      transaction.add(R.id.fragment_layout, frag, switchTag);
      // Only the news tab's replacement is stored in mInfoListFragment. For any other tab, the new
      // list fragment is reachable only through its tag.
      if (switchTo == R.id.module_life) {
        mInfoListFragment = frag;
      }
    }

    // The tag is recorded before commit so later lookups hide this fragment on the next switch.
    mCurrentMoudle = switchTag;
    transaction.commit();
    setSelecteModule(switchTo);
  }


  /**
   * 根据菜单ID创建不同的Fragment
   *
   * @param moudle 菜单ID
   * @return 创建的Fragment
   */
  private Fragment makeFragment(int moudle) {
    switch (moudle) {
      // The home fragment's callback sends page 2 to the news tab through performClick; any other
      // page number is ignored.
      case R.id.module_dynamic:
        mDynamicFragment = new HomeFragment();

        mDynamicFragment.setInterface(new HomeFragment.Setpage() {
          @Override
          public void changePage(int i) {
            if (i == 2) {
              mLifeLayout.performClick();
            }
          }
        });
        return mDynamicFragment;
      case R.id.module_life:
        // An instance already created by setDataToFragment is reused here, so its "columnId"
        // arguments reach the first add.
        mInfoListFragment = (mInfoListFragment == null) ? new InformationListFragment() : mInfoListFragment;
        return mInfoListFragment;
      case R.id.module_service:
        askFragment = new AskFragment();
        return askFragment;
      case R.id.module_mine:
        mineFragment = new MineFragment();
        return mineFragment;
    }

    // Any id other than the four tab ids yields null.
    return null;
  }

  /**
   * 设置选中的模块状态
   *
   * @param selectedModule 选中的模块
   */
  private void setSelecteModule(int selectedModule) {
    // Records the id, selects the target tab's text and deselects only the texts that are
    // currently selected. An unknown id only updates mSelectedModule.
    mSelectedModule = selectedModule;
    switch (selectedModule) {
      case R.id.module_dynamic:
        setDynamicModuleState(true);
        if (mLifeText.isSelected()) {
          setLifeModuleState(false);
        }
        if (mServiceText.isSelected()) {
          setServiceModuleState(false);
        }
        if (mMineText.isSelected()) {
          setMineModuleState(false);
        }
        break;
      case R.id.module_life:
        if (mDynamicText.isSelected()) {
          setDynamicModuleState(false);
        }
        setLifeModuleState(true);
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
        if (mLifeText.isSelected()) {
          setLifeModuleState(false);
        }
        setServiceModuleState(true);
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
        if (mServiceText.isSelected()) {
          setServiceModuleState(false);
        }
        setMineModuleState(true);
        break;
    }
  }

  private void setDynamicModuleState(boolean isSelected) {
    mDynamicText.setSelected(isSelected);

  }

  private void setLifeModuleState(boolean isSelected) {
    mLifeText.setSelected(isSelected);

  }


  private void setServiceModuleState(boolean isSelected) {
    mServiceText.setSelected(isSelected);

  }

  private void setMineModuleState(boolean isSelected) {
    mMineText.setSelected(isSelected);

  }

  @Override
  public void onBackPressed() {
    // While the panel is visible, back toggles it the same way the publish button does; otherwise
    // it starts the double-press exit.
    if (playbox.getVisibility() == View.VISIBLE) {
      setMyAnimotion(playbox.isSelected());
    } else {
      long currentTime = System.currentTimeMillis();
      // Exit needs two presses within 2000 ms. For a press at t, a second press at t+1500 exits,
      // while one at t+2500 shows the warning again and restarts the window.
      if ((currentTime - mExitTime) > 2000) {
        mExitTime = System.currentTimeMillis();
        Toast.makeText(this, R.string.warn_exit_msg, Toast.LENGTH_SHORT).show();
      } else {
        AppApplication.finish();
      }
    }

  }

  public void toBuildingPage(View v) {
    // Has the signature a layout onClick attribute needs; it does nothing while the folding flag
    // is set.
    if (!isFolding) {
      Intent intent = new Intent(this, BuildingActivity.class);
      startActivity(intent);
    }
  }


  public void trafficHOnClick(View v) {
    Intent intent = new Intent(this, WebViewActivity.class);
    // The view id picks the page address passed as "vedio_url_myhelp". The bus entry opens
    // BusActivity and returns early, and an unknown id opens the web screen with no address.
    switch (v.getId()) {
      case R.id.traffic_bike:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/traffic/bike/");
        break;
      case R.id.traffic_bus:
        intent = new Intent(this, BusActivity.class);
        startActivity(intent);
        return;
      case R.id.traffic_highway:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/traffic/highway/");
        break;
      case R.id.traffic_parking:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/traffic/parking/");
        break;
      case R.id.traffic_subway:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/traffic/subway/");
        break;
      case R.id.traffic_waterbus:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/traffic/waterbus/");
        break;
      default:
        break;
    }
    startActivity(intent);
  }

  public void lifeHOnClick(View v) {
    Intent intent = new Intent(this, WebViewActivity.class);
    // Follows the same id-to-address pattern as trafficHOnClick; an unknown id opens the web
    // screen without an address.
    switch (v.getId()) {
      case R.id.life_appliance:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/appliance/");
        break;
      case R.id.life_bike:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/bike/");
        break;
      case R.id.life_food:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/food/");
        break;
      case R.id.life_key:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/key/");
        break;
      case R.id.life_lock:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/lock/");
        break;
      case R.id.life_shoe:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/shoe/");
        break;
      case R.id.life_tailor:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/tailor/");
        break;
      case R.id.life_toilet:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/life/toilet/");
        break;
      default:
        break;
    }
    startActivity(intent);
  }

  public void hospitalHOnClick(View v) {
    Intent intent = new Intent(this, WebViewActivity.class);
    // Follows the same id-to-address pattern as trafficHOnClick, for the hospital entries.
    switch (v.getId()) {
      case R.id.hospital_booking:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/hospital/booking/");
        break;
      case R.id.hospital_depart:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/hospital/depart/");
        break;
      case R.id.hospital_network:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/hospital/network/");
        break;
      case R.id.hospital_query:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/hospital/query/");
        break;
      case R.id.hospital_queue:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/hospital/queue/");
        break;
      case R.id.hospital_report:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/hospital/report/");
        break;
      default:
        break;
    }
    startActivity(intent);
  }

  public void publicHOnClick(View v) {
    Intent intent = new Intent(this, WebViewActivity.class);
    // Follows the same id-to-address pattern as trafficHOnClick, for the public service entries.
    switch (v.getId()) {
      case R.id.public_df:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/public/df/");
        break;
      case R.id.public_gjj:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/public/gjj/");
        break;
      case R.id.public_hmzs:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/public/hmzs/");
        break;
      case R.id.public_mq:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/public/mq/");
        break;
      case R.id.public_sf:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/public/sf/");
        break;
      case R.id.public_wz:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/public/wz/");
        break;
      case R.id.public_yb:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/public/yb/");
        break;
      default:
        break;
    }
    startActivity(intent);
  }

  public void showHOnClick(View v) {
    Intent intent = new Intent(this, WebViewActivity.class);
    // Follows the same id-to-address pattern as trafficHOnClick, for the show entries.
    switch (v.getId()) {
      case R.id.show_booking:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/show/booking/");
        break;
      case R.id.show_find:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/show/find/");
        break;
      case R.id.show_pwt:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/show/pwt/");
        break;
      case R.id.show_schedule:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/show/schedule/");
        break;
      case R.id.show_send_ticket:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/show/send-ticket/");
        break;
      case R.id.show_ticket:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/show/ticket/");
        break;
      case R.id.show_tuan:
        intent.putExtra("vedio_url_myhelp", "http://www.citylink.example/ahz/show/tuan/");
        break;
      default:
        break;
    }
    startActivity(intent);
  }

  public void makeCall(View v) {
    // The number comes from the clicked view's tag, so the view must carry a tag; the text is
    // shown to the user before any call.
    final String phoneNum = v.getTag().toString();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("您将拨打号码：" + phoneNum);
    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        //没有拨号权限时不拨打
        if (ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    String result = null;
    // Result codes 1997 and 1998 both read "capture_result" from data. The first stores the parsed
    // value in machine_ip, and the second sends the raw text as a barcode lookup. Any other result
    // code only reaches super.
    if (resultCode == 1997) {
      result = data.getStringExtra("capture_result");
      if (result != null) {
        machine_ip = getStateIp(result);
      }

    } else if (resultCode == 1998) {
      result = data.getStringExtra("capture_result");
      if (result != null) {
        new LineCodeGetAffairsListTask(result).execute();
      }
    }


    super.onActivityResult(requestCode, resultCode, data);
  }

  private String getStateIp(String machine_ip) {
    // Splits on "&", takes each part containing "state" minus its first six characters, and cuts
    // at the first "#". For "a=1&state=abc#tail" this gives "abc". The last matching part wins, no
    // match gives "", and a matching part must be at least six characters long.
    String[] split = machine_ip.split("&");

    String ip = "";
    for (int i = 0; i < split.length; i++) {
      if (split[i].contains("state")) {
        ip = split[i].substring(6);
        if (ip.contains("#"))
          ip = ip.substring(0, ip.indexOf("#"));
      }
    }

    return ip;
  }


  private MessageListTask messageListTask;

  /**
   * 获取消息列表
   */
  private class MessageListTask extends AsyncTask<MessageListParam, Void, MessageListResult> {

    /**
     * Owned by this task and released in stop.
     */
    JSONAccessor accessor = new JSONAccessor(MenuActivity.this, 1);

    @Override
    protected MessageListResult doInBackground(MessageListParam... params) {
      accessor.enableJsonLog(true);
      MessageListParam param = new MessageListParam();
      param.setAction("MYMESSAGE");
      // The user id is sent only when it is non-empty; onResume already starts the task only in
      // that case.
      if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals(""))
        param.setUserid(AppApplication.mUserInfo.getUserid());
      return accessor.execute("https://api.citylink.example/ihangzhou/user", param, MessageListResult.class);
    }

    @Override
    protected void onPostExecute(MessageListResult result) {
      super.onPostExecute(result);
      // stop runs first and clears messageListTask, so onDestroy does not cancel a task that has
      // already finished.
      stop();
      if (result != null && result.getCode() == 1) {
        List<MessageInfo> messageInfoList = new ArrayList<>();
        // A null or empty list counts as zero messages.
        if (result.getMessagelist() != null && result.getMessagelist().size() != 0) {
          messageInfoList = result.getMessagelist();
        }

        long messageNum = 0L;
        try {
          // If the read count cannot be loaded, it stays 0, so any message makes the dot show.
          messageNum = userMessageNumDao.getHasReadNum(AppApplication.mUserInfo.getUserid());
        } catch (SQLException e) {
          e.printStackTrace();
        }
        // The dot shows when the server lists more messages than have been read. For example, 5
        // listed with 3 read shows it, while 3 listed with 3 read hides it. The dot changes only
        // while the mine tab is showing, read through the current tag.
        if (messageInfoList.size() > messageNum) {
          if (mSelectedModule == R.id.module_mine) {
            MineFragment mineFragment = (MineFragment) mFragmentManager.findFragmentByTag(mCurrentMoudle);
            mineFragment.showPoint(true);
          }
        } else {
          if (mSelectedModule == R.id.module_mine) {
            MineFragment mineFragment = (MineFragment) mFragmentManager.findFragmentByTag(mCurrentMoudle);
            mineFragment.showPoint(false);
          }
        }
      }
    }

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
   * 扫码的行线码
   */
  class LineCodeGetAffairsListTask extends AsyncTask<MyParam, Void, BarcodeResult> {
    /**
     * Looks up the scanned barcode and routes to a single service order or to the list of affairs
     * for that barcode.
     */
    JSONAccessor accessor = new JSONAccessor(mContext, 1);
    private String barcode;
    MyLoadingDialog progressDialog;

    public LineCodeGetAffairsListTask(String barcode) {
      this.barcode = barcode;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new MyLoadingDialog(mContext);
      // The loading dialog can be dismissed with back but not by touching outside it.
      progressDialog.setCancelable(true);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage("正在获取...");
      progressDialog.show();
    }

    @Override
    protected BarcodeResult doInBackground(MyParam... params) {
      MyParam p = new MyParam();
      p.setAction("barcode");
      p.setBarcode(barcode);

      return accessor.execute("https://api.citylink.example/ihangzhou/affairservice", p, BarcodeResult.class);
    }

    @Override
    protected void onPostExecute(BarcodeResult result) {
      super.onPostExecute(result);
      // The dialog is dismissed and the accessor stopped before the result is inspected, so both
      // happen on every outcome.
      progressDialog.dismiss();
      accessor.stop();
      if (result != null) {
        if (result.getCode() == 1) {
          // A non-zero order id opens that order's detail, flagged with "linecode" true; zero
          // opens the list filtered by the barcode.
          if (result.getAffair_order_id() != 0) {
            Intent intent = new Intent(mContext, ServiceDetailActivity.class);
            intent.putExtra("orderId", result.getAffair_order_id());
            intent.putExtra("linecode", true);
            startActivity(intent);
          } else {
            startActivity(new Intent(mContext, AffairsListActivity.class).putExtra("barcode", barcode));
          }
        } else {
          // When the code is not 1, the server's message is shown; a null result, as on a failed
          // request, shows a generic network error.
          Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(mContext, "网络请求数据异常", Toast.LENGTH_SHORT).show();
      }

    }

  }

  /**
   * Form fields for the request that AfaterCaptureTask sends; order_id is never set in this file.
   */
  private class Param extends com.zenbefen.android.hz24.net.data.BaseParam {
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
   * 激活服务机器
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

      Param p = new Param();
      p.setAction("allQrcode");
      // Reads machine_ip when the task runs, so it depends on onActivityResult having stored a
      // scan value first.
      p.setMachine_ip(machine_ip);
      p.setUser_id(AppApplication.mUserInfo.getUserid());
      return accessor.execute("https://api.citylink.example/ihangzhou/affairservice", p, BaseResult.class);

    }

    @Override
    protected void onPostExecute(BaseResult result) {
      super.onPostExecute(result);
      accessor.stop();
      progressDialog.dismiss();
      if (result != null) {
        {
          if (result.getCode() == 1) {

            // On code 1 it calls addPoint(14) and then confirms with a toast. Code 55 opens the
            // user's service list, and any other code shows the server message. A null result does
            // nothing beyond closing the dialog.
            addPoint(14);
            Toast.makeText(mContext, "您已成功激活预约", Toast.LENGTH_SHORT).show();

          } else if (result.getCode() == 55) {
            startActivity(new Intent(mContext, MyServicesListActivity.class));
          } else {
            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
          }
        }

      }
    }
  }


  private CheckVersionTask mCheckVersionTask;

  static int compareVersionNames(String a, String b) {
    // Compares the dot-separated parts pairwise and returns the sign of the first difference. A
    // missing part counts as "0", so "1.2" equals "1.2.0". A part that is not a number in both
    // names falls back to string order, so "1.b" is greater than "1.a".
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
      String sa = i < pa.length ? pa[i].trim() : "0";
      String sb = i < pb.length ? pb[i].trim() : "0";
      int c;
      try {
        c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
      } catch (NumberFormatException e) {
        c = sa.compareTo(sb);
      }
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  /**
   * Compares the server version with the installed version name. The comparison goes part by part
   * between the dots, numerically where both parts are numbers; for example, "2.0.10" is greater than
   * "2.0.9". isForce 0 offers an optional update and isForce 1 offers only "upgrade now". Other
   * values show nothing.
   */
  private class CheckVersionTask extends AsyncTask<Void, Void, VersionResult> {

    JSONAccessor accessor = new JSONAccessor(MenuActivity.this, 2);
    AlertDialog progressDialog;

    public CheckVersionTask() {
      super();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

    }

    @Override
    protected VersionResult doInBackground(Void... params) {
      accessor.enableJsonLog(true);
      com.zenbefen.android.hz24.net.data.BaseParam param = new com.zenbefen.android.hz24.net.data.BaseParam();
      param.setAction("VERSIONINFO");
      // Sends action "VERSIONINFO" to the common endpoint; a null result, as on a failed request,
      // shows nothing.
      return accessor.execute("https://api.citylink.example/ihangzhou/common", param, VersionResult.class);
    }

    @Override
    protected void onPostExecute(final VersionResult result) {
      super.onPostExecute(result);
      // stop runs first and clears mCheckVersionTask, so onDestroy skips a finished task.
      stop();
      if (result != null && result.getCode() == 1 && result.getVersion() != null) {
        String lastVerName = result.getVersion();
        // A prompt appears only when the server's version is strictly newer than the installed
        // one; an equal or older version shows nothing.
        if (compareVersionNames(lastVerName, AppApplication.getAppVersionName(MenuActivity.this)) > 0) {
          if (result.getIsForce() == 0) {
            new AlertDialog.Builder(MenuActivity.this).setCancelable(false).setTitle(R.string.app_name).setMessage(result.getInfo() == null ? "" : result.getInfo().trim()).setPositiveButton("确定升级", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Hands the download address from the result to the application's update task and
                // then closes the dialog.
                mAppApplication.doUpdateTask(result.getApkurl());
                dialog.dismiss();
              }
            }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).show();
          } else if (result.getIsForce() == 1) {
            // Neither dialog can be cancelled with back; the forced variant has no dismiss button,
            // so the only way out is to start the update.
            new AlertDialog.Builder(MenuActivity.this).setCancelable(false).setTitle(R.string.app_name).setMessage(result.getInfo() == null ? "" : result.getInfo().trim()).setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                mAppApplication.doUpdateTask(result.getApkurl());
                dialog.dismiss();
              }
            }).show();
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

  Animation refresh;

  /**
   * Drives the delayed part of closing the publish panel; only onFinish does work.
   */
  class TimeCount extends CountDownTimer {
    //第1个参数,即总的计时时间
    //第2个参数,即每次减少时间的间隔
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override//计时完成时触发
    public void onFinish() {
      // Runs once the 500 ms set in setMyAnimotion have passed, after the closing animations.
      bc_view.setVisibility(View.GONE);
      playbox.setVisibility(View.GONE);

    }

    @Override//计时过程显示
    public void onTick(long millisUntilFinished) {
    }
  }

  public void showGuide() {
    // A missing flag reads as false, so the guide shows until the user taps it once.
    isGuide = myShared.getBoolean("isGuide", false);
    if (isGuide) {
      guideImg.setVisibility(View.GONE);
      mStatusBar.setVisibility(View.GONE);
    } else {
      guideImg.setVisibility(View.VISIBLE);
      // On API 21 and above onCreate lets the layout extend behind the status bar, so the
      // placeholder is sized to the status bar height. The cast requires the placeholder's parent
      // to be a LinearLayout.
      if (Build.VERSION.SDK_INT >= 21) {
        //view为目标view
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = DensityUtils.getStatusBarHeight(MenuActivity.this);
        mStatusBar.setLayoutParams(linearParams);
        mStatusBar.setVisibility(View.VISIBLE);
      } else {
        mStatusBar.setVisibility(View.GONE);

      }
    }
  }

  //获取栏目数据
  private interface GetColumnData {
    /**
     * Retrofit form POST to a path relative to the base URL given in getColumns; the fields come
     * from the map passed in.
     */
    @FormUrlEncoded
    @POST("ihangzhou-web-manage/api/getColumnNames")
    Call<HomeColumnResult> getData(@FieldMap Map<String, Object> params);
  }

  /**
   * 获取栏目数据
   */
  public void getColumns() {
    GetColumnData getcolumn = CommonUtils.buildRetrofit("https://api.citylink.example/").create(GetColumnData.class);

    BaseParam param = new BaseParam();
    // The sign is computed from the parameters and set before the POST map is built, so the map
    // includes it.
    param.setSign(CommonUtils.getMapParams(param));
    Call<HomeColumnResult> columnCall = getcolumn.getData(CommonUtils.getPostMap(param));


    // enqueue runs the request off the main thread; Retrofit delivers these callbacks on the main
    // thread on Android.
    columnCall.enqueue(new Callback<HomeColumnResult>() {
      @Override
      public void onResponse(Call<HomeColumnResult> call, Response<HomeColumnResult> response) {
        OkhttpResultHandler.Handle(MenuActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<HomeColumnResult>() {
          @Override
          public void onSuccess(HomeColumnResult result) {
            // Caches the whole result as JSON under "PREFS_KEY_COLUMS_DATA"; commit writes it
            // synchronously.
            if (null != result) {
              SharedPreferences.Editor editor = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit();
              editor.putString("PREFS_KEY_COLUMS_DATA", new Gson().toJson(result));
              editor.commit();
            }


          }

          @Override
          public void onNetError() {
            // Every failure path goes to opsNoData, which leaves the previously cached columns in
            // place.
            opsNoData();
          }

          @Override
          public void onError(String code, String message) {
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

  /**
   * 接口返回异常或未正常返回数据
   */
  private void opsNoData() {
  }

  public void setDataToFragment(String id) {
    // With no news fragment yet, makeFragment creates one with the column argument and stores it
    // in mInfoListFragment without adding it. The next switch to the news tab then adds that
    // instance. An existing fragment is told to move to the column instead.
    if (mInfoListFragment == null) {
      Bundle bundle = new Bundle();
      bundle.putString("columnId", id);
      makeFragment(R.id.module_life).setArguments(bundle);
    } else {
      mInfoListFragment.initShowPosition(id);
    }
  }

  /**
   * Mirrors the last value passed to changMenuButton.
   */
  boolean isrefreshlogo;

  //修改按钮的图案与文字为刷新
  public void changMenuButton(boolean isrefresh) {
    Log.d("MenuActivity", "=========changMenuButton");
    // true swaps the home tab's icon and label for a refresh icon and label; false restores the
    // home icon and label.
    isrefreshlogo = isrefresh;
    if (isrefresh) {
      mDynamicImage.setImageResource(R.mipmap.refresh_icon);
      mDynamicText.setText("刷新");
    } else {
      mDynamicImage.setImageResource(R.mipmap.home_no);
      mDynamicText.setText("首页");
    }
  }



  //监听网络
  private BroadcastReceiver networkBroadcast = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      // Either network type may be missing on a device, so each state is null when its NetworkInfo
      // is null.
      NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
      NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
      // Wi-Fi down with mobile up marks the network valid, both down marks it invalid, and Wi-Fi
      // up marks it valid. Any other mix, such as no mobile info with Wi-Fi down, keeps the
      // previous value.
      if (wifiState != null && mobileState != null
              && NetworkInfo.State.CONNECTED != wifiState
              && NetworkInfo.State.CONNECTED == mobileState) {
        isNetWorkValidate = true;
      } else if (wifiState != null && mobileState != null
              && NetworkInfo.State.CONNECTED != wifiState
              && NetworkInfo.State.CONNECTED != mobileState) {
        isNetWorkValidate = false;
      } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
        isNetWorkValidate = true;
      }
      // The warning appears on every broadcast while the flag is false, not only on the change
      // from true to false.
      if (!isNetWorkValidate) {
        Toast.makeText(mContext, "网络已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
      }
    }
  };
  private NewUserLoginBroadcastReceiver mNewUserLoginReceiver;

  private class NewUserLoginBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
  }

}
