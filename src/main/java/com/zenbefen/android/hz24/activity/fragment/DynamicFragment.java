/*
 * Builds the home feed screen. It first paints the ad images, service grid, headline banner and
 * news cards from JSON cached in shared preferences. A pull-down refresh then fetches fresh data
 * through three parallel AsyncTasks (ads, services, feed) on page 1, and only the feed on later
 * pages. Each task writes its successful result back under the same preference key and rebinds its
 * views, and the refresh spinner is released by whichever task finishes last, detected by the
 * other tasks' fields being null. Feed cards are flattened by dealNewsData into typed rows drawn
 * by InfomationsAdapter, headline entries drive a looping ViewPager, and click handlers route each
 * item kind (web URL, news, video, live, module switch) to its screen, with a scan result coming
 * back through onActivityResult to start one of two affairs-service requests.
 */
package com.zenbefen.android.hz24.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.BusinessActivity;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.HelpActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LiveTelecastActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.LovingMomentActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MouthHelpActivity;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.OtherServicesActivity;
import com.zenbefen.android.hz24.activity.PhotoDetailActivity;
import com.zenbefen.android.hz24.activity.PrizePhotosActivity;
import com.zenbefen.android.hz24.activity.ReceiveRedpaperActivity;
import com.zenbefen.android.hz24.activity.RoadInfoActivity;
import com.zenbefen.android.hz24.activity.SameCityListActivity;
import com.zenbefen.android.hz24.activity.ShareToInviteActivity;
import com.zenbefen.android.hz24.activity.VideoNewsDetailActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.XiuxiuxiuActivity;
import com.zenbefen.android.hz24.activity.civiccenter.AffairsListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.activity.home.HotLiveActivity;
import com.zenbefen.android.hz24.adapter.HomeLiveAdapter;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.AdvertisementVo;
import com.zenbefen.android.hz24.data.NewsCardVo;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.net.data.BarcodeResult;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetADDataResult;
import com.zenbefen.android.hz24.net.data.GetDynamicResult;
import com.zenbefen.android.hz24.net.data.GetServiceDataResult;
import com.zenbefen.android.hz24.net.data.HotLiveParam;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.net.data.MyParam;
import com.zenbefen.android.hz24.net.data.VersionResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.IndicateImageUtilLj;
import com.zenbefen.android.hz24.util.LinearListView;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 动态页面
 */
public class DynamicFragment extends BaseFragment {
    private LocationClient mLocationClient = null;//百度定位
    private AppApplication mAppApplication;
    private GetAddTask mGetAddTask; //请求广告数据
    private GetServiceTask mGetServiceTask; //请求功能项数据
    private GetDynamicTask mGetDynamicTask; //请求动态内容数据
    private CheckVersionTask mCheckVersionTask; //检查更新
    /**
     * Holds the last successful responses as Gson JSON under PREFS_KEY_ADD, PREFS_KEY_HOME_SERVICE
     * and PREFS_KEY_DYNAMIC; getShareData reads them once at view creation and the three save
     * methods overwrite them after each successful request.
     */
    private SharedPreferences mPreferences; //保存接口数据
    private PullToRefreshScrollView mPullToRefreshScrollView;//下拉刷新控件
    /**
     * Backs the service grid; initServiceData replaces it only with a non-empty list, and while it
     * is still null ColumnAdapter reports zero tiles.
     */
    private List<AdvertisementVo> mAdvertisementVos; //保存功能项数据
    /**
     * Raw news list of the latest feed response; initDyanmicContent keeps the previous list when a
     * response carries none, and findNewsData searches it to find video durations.
     */
    private List<NewsData> mNewsDatas = new ArrayList<>();
    /**
     * Entries with newstype 1, 5 or 7, shown by the banner pager; cleared and rebuilt from
     * mNewsDatas on every bind.
     */
    private List<NewsData> mNewsType1 = new ArrayList<>(); //滚动条数据
    /**
     * Entries with newstype 3, read by InfoListAdapter; rebuilt together with mNewsType1.
     */
    private List<NewsData> mNewsType3 = new ArrayList<>(); //资讯数据
    private InfoListAdapter mInfoListAdapter;
    private TextView mColumnView; //左上角栏目名字控件
    /**
     * Last non-empty column name received; stays empty until some response carries one.
     */
    private String mColumnName = "";
    private GridView mColumnGv; //功能项列表
    private ColumnAdapter mColumnAdapter; //功能项适配器
    private RelativeLayout mHeadlineNews; //头条区域
    private RelativeLayout mClickLi; //点击区域
    private ViewPager mImageVp;//头条滚动区域
    private IndicateImageUtilLj indicateImage;
    private TextView mTopNewsTitle; //标题
    private TextView mTopNewsSubTitle; //头条副标题
    private LinearLayout mPointContainLi, mWeLi, mGetMoreNewsBtn;//显示点的容器
    private ImageView mActivityLeftPic, mActivityRightPic; //两个图片
    private TextView mMoreNewsBtn;
    private RelativeLayout emergencyRl;
    private ImageView emergencyImage, pakeGaver;
    private TextView emergencySignName, emergencyTitle, emergencyTime;
    private View emergencyBgColor;

    /**
     * Value cut from the scan result's state parameter by getStateIp; AfaterCaptureTask reads this
     * field instead of taking it as a task argument.
     */
    private String machine_ip;
    private ImageView xiuxiuxiu, rq_scan, ivup;
    /**
     * Latest emergency entry, read by the emergency click handler; replaced whenever a response
     * carries one, while a response without one only hides the banner.
     */
    private GetDynamicResult.Emergency emergencyData;

    /**
     * 0 keeps the service grid collapsed to at most four tiles, 1 shows all of them; flipped by
     * the mClickLi handler and read by ColumnAdapter.getCount.
     */
    private int type; //服务的展开

    /**
     * Cards accumulated across pages: a page-1 response replaces them, later pages append, and
     * dealNewsData rebuilds the display rows from the whole list.
     */
    private List<NewsCardVo> allGetList = new ArrayList<>();
    /**
     * Display rows built by dealNewsData; each row's type code from 1 to 6 picks its layout in
     * InfomationsAdapter and its target in the row click handler.
     */
    private List<NewsCardVo.MyNewsInfoVo> myNewsList = new ArrayList<>();
    private List<NewsCardVo.NewsListThridVo> newsItemList = new ArrayList<>();

    /**
     * Feed page to request next; pull-down resets it to 1, pull-up increments it, and a failed
     * request rolls it back so the same page is asked for again.
     */
    private int page = 1;
    private int hour;
    /**
     * Set once a response reports pageflg 0; from then on a pull-up sends no request and only ends
     * the refresh animation, until a later response says otherwise.
     */
    private boolean showFoot;
    private LinearListView mNewsLayout;
    private InfomationsAdapter myNewAdapter;

    private MenuActivityNew mMenuActivity;

    private MyListView live_lv;
    private HomeLiveAdapter homeLiveAdapter;

    private RelativeLayout live_layout;
    private TextView live_title;
    private TextView live_time;
    private TextView liveSignName;
    private ImageView live_pic;
    private List<GetDynamicResult.LiveInfo> liveinfo;

    /**
     * Caches the host, which must be a MenuActivityNew or the cast throws, together with the
     * application object and the private preferences file used as the offline cache.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuActivity = (MenuActivityNew) activity;
        mAppApplication = (AppApplication) mMenuActivity.getApplication();
        mPreferences = mMenuActivity.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Cached content is bound before refreshing, so the last known data is visible while the
     * requests run; setRefreshing comes after addListeners so the refresh listener is already
     * registered when the refresh state starts.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dynamic_layout, container, false);
        findViews(view);
        addListeners();
        getShareData();//首次加载读取数据
        mPullToRefreshScrollView.setRefreshing();
        return view;
    }

    /**
     * Binds every view and adapter once per inflated layout. The pull mode starts as pull-down
     * only; GetDynamicTask widens it to both directions once a response reports further pages.
     */
    private void findViews(View view) {
        emergencyBgColor = view.findViewById(R.id.view_shadow);
        xiuxiuxiu = (ImageView) view.findViewById(R.id.xiuxiuxiu);
        rq_scan = (ImageView) view.findViewById(R.id.rq_scan);
        ivup = (ImageView) view.findViewById(R.id.iv_up);
        mWeLi = (LinearLayout) view.findViewById(R.id.li_1);
        mClickLi = (RelativeLayout) view.findViewById(R.id.li_click);
        mColumnGv = (GridView) view.findViewById(R.id.gv_column);
        mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.sv_pull);
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mHeadlineNews = (RelativeLayout) view.findViewById(R.id.headline_news);
        // The headline area keeps a 16:9 ratio from the screen width, e.g. 1080 px wide gives 1080
        // * 9 / 16 = 607 px; MyViewPagerAdapter reads this height back when sizing banner images.
        mHeadlineNews.getLayoutParams().height = (Settings.DISPLAY_WIDTH * 9) / 16;
        mImageVp = (ViewPager) view.findViewById(R.id.vp_image);
        mTopNewsTitle = (TextView) view.findViewById(R.id.tv_top_title);
        mTopNewsSubTitle = (TextView) view.findViewById(R.id.tv_sub_top_title);
        mPointContainLi = (LinearLayout) view.findViewById(R.id.li_point_contain);
        mActivityLeftPic = (ImageView) view.findViewById(R.id.activity_left_pic);
        mActivityRightPic = (ImageView) view.findViewById(R.id.activity_right_pic);
        pakeGaver = (ImageView) view.findViewById(R.id.pocket_government);

        mColumnView = (TextView) view.findViewById(R.id.dynamic_cloumn_name);
        mMoreNewsBtn = (TextView) view.findViewById(R.id.more_news_btn);

        mNewsLayout = (LinearListView) view.findViewById(R.id.news_layout);
        mGetMoreNewsBtn = (LinearLayout) view.findViewById(R.id.li_more);
        emergencySignName = (TextView) view.findViewById(R.id.emergency_sign_icon);
        emergencyImage = (ImageView) view.findViewById(R.id.emergency_image);
        emergencyTitle = (TextView) view.findViewById(R.id.emergency_title);
        emergencyTime = (TextView) view.findViewById(R.id.emergency_time);
        emergencyRl = (RelativeLayout) view.findViewById(R.id.emergency_layout);
        //直播
        live_lv = (MyListView) view.findViewById(R.id.live_lv);

        live_layout = (RelativeLayout) view.findViewById(R.id.live_layout);
        live_pic = (ImageView) view.findViewById(R.id.live_pic);
        live_title = (TextView) view.findViewById(R.id.live_title);
        live_time = (TextView) view.findViewById(R.id.live_time);
        liveSignName = (TextView) view.findViewById(R.id.live_sign_icon);
        homeLiveAdapter = new HomeLiveAdapter(getContext());
        live_lv.setAdapter(homeLiveAdapter);

        mColumnAdapter = new ColumnAdapter();
        mColumnGv.setAdapter(mColumnAdapter);

        myNewAdapter = new InfomationsAdapter();
        mNewsLayout.setAdapter(myNewAdapter);

        // The indicator helper owns the dot row and the auto-scroll of the banner pager;
        // initDyanmicContent configures and starts it only when there are at least two banner
        // entries.
        indicateImage = new IndicateImageUtilLj(mMenuActivity, mImageVp, mPointContainLi);
    }

    private void addListeners() {
        pakeGaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mMenuActivity, CivicCenterActivity.class));
            }
        });
        xiuxiuxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mMenuActivity, XiuxiuxiuActivity.class);
                startActivity(intent);
            }
        });
        rq_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs a logged-in user; a null or empty user id opens the login screen
                // instead of the scanner.
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    //判断权限
                    String packname = AppApplication.myAppLication.getPackageName();

                    // Camera permission is checked through the package manager; without it the
                    // app's settings page is opened and a toast asks for the permission. The
                    // scanner is started for a result, which onActivityResult tells apart by
                    // result code, not by this request code 1.
                    if (AppApplication.myAppLication.getPackageManager().checkPermission(Manifest.permission.CAMERA, packname) == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                    } else {
                        CommonUtils.getAppDetailSettingIntent(getActivity().getApplicationContext());
                        Toast.makeText(getActivity(), "需要摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        //紧急情况跳转
        emergencyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the emergency entry's type: 1 opens the news detail by id, 0 does
                // nothing, 2 opens its content as a web URL, 3 switches module or opens a subject
                // page; any other type, or no entry at all, is ignored.
                if (emergencyData != null) {
                    if (emergencyData.getType() == 1) {
                        Intent intenCome = new Intent(mMenuActivity, InformationDetailActivity.class);
                        intenCome.putExtra("EXTRA_COMMENT_ID", "" + emergencyData.getNews_id());
                        startActivity(intenCome);
                    } else if (emergencyData.getType() == 0) {

                    } else if (emergencyData.getType() == 2) {
                        // A login-gated URL with a known user gets the encrypted user id appended
                        // as a userid query parameter. With no user, need_login 1 forces the login
                        // screen and any other value opens the bare URL; URLs that are not gated
                        // always open as given.
                        String url = emergencyData.getContent();
                        if (CommonUtils.isNeedLoginUrl(url)) {
                            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                                //修饰url
                                String url_new = emergencyData.getContent() + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());

                                Intent intent = new Intent(mMenuActivity, WebViewActivity.class);
                                intent.putExtra("vedio_url_myhelp", url_new);
                                startActivity(intent);
                            } else {
                                if (emergencyData.getNeed_login() == 1) {
                                    startActivity(new Intent(mMenuActivity, LoginActivity.class));
                                } else {
                                    Intent intent = new Intent(mMenuActivity, WebViewActivity.class);
                                    intent.putExtra("vedio_url_myhelp", url);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            Intent intent = new Intent(mMenuActivity, WebViewActivity.class);
                            intent.putExtra("vedio_url_myhelp", url);
                            startActivity(intent);
                        }
                    } else if (emergencyData.getType() == 3) {
                        // A news_id of 0 means there is no subject page, so the content string is
                        // passed to the host activity's module switch instead.
                        if (emergencyData.getNews_id() == 0) {
                            mMenuActivity.switchModule(R.id.module_life, R.id.module_mine, emergencyData.getContent());
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("SUBJECT_NEWS_ID", "" + emergencyData.getNews_id());
                            intent.setClass(mMenuActivity, NewsSubjectActivity.class);
                            startActivity(intent);
                        }
                    }
                }

            }
        });

        //跳转直播
        live_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The superscript becomes the label passed to the live screen, falling back to the
                // fixed live label when it is null or empty.
                GetDynamicResult.LiveInfo liveInfo = homeLiveAdapter.getItem(position);
                startActivity(new Intent(mMenuActivity, LiveHZActivity.class).putExtra("liveId", liveInfo.getId()).putExtra("zb", TextUtils.isEmpty(liveInfo.getSuperscript()) ? "直播" : liveInfo.getSuperscript()));
            }
        });

        // Toggles between collapsed (0) and expanded (1), swapping the arrow icon;
        // notifyDataSetChanged makes the grid re-read getCount, which caps at four tiles when
        // collapsed.
        mClickLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    type = 1;
                    ivup.setImageResource(R.drawable.dy_up_icon);
                    mColumnAdapter.notifyDataSetChanged();
                } else {
                    type = 0;
                    ivup.setImageResource(R.drawable.dy_down_icon);
                    mColumnAdapter.notifyDataSetChanged();
                }
            }
        });
        mImageVp.setOnPageChangeListener(new OnMyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicateImage.onPagerSelected(position);
                // The looping adapter reports Integer.MAX_VALUE pages, so the position is folded
                // onto the real list with a modulo, e.g. position 7 with 3 entries shows entry 1.
                // The list is never empty here, since an empty list sets a null adapter.
                NewsData newsData = mNewsType1.get(position % mNewsType1.size());
                if (newsData != null) {
                    mTopNewsSubTitle.setText(newsData.getTitle());
                }
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from page 1, which in doReQuest also refetches the ads and
                // services.
                page = 1;
                doReQuest();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // While more pages exist, the next one is requested. Otherwise no request is made
                // and onRefreshComplete is posted back to the UI thread from a short-lived thread,
                // so it runs after this callback has returned rather than inside it.
                if (!showFoot) {
                    page++;
                    doReQuest();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onRefreshComplete();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        // Positions match myNewsList because the same list feeds InfomationsAdapter, which is
        // bound to this layout.
        mNewsLayout.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Live rows open the live page. Other rows open the row's first news item.
                if (myNewsList.get(position).getType() == 6) {
                    GetDynamicResult.LiveInfo liveInfo = myNewsList.get(position).getLiveinfo();
                    startActivity(new Intent(mMenuActivity, LiveHZActivity.class).putExtra("liveId", liveInfo.getId()).putExtra("zb", TextUtils.isEmpty(liveInfo.getSuperscript()) ? "直播" : liveInfo.getSuperscript()));
                } else {
                    Intent intent = new Intent(mMenuActivity, myNewsList.get(position).getType() == 5
                            ? VidioActivity.class : InformationDetailActivity.class);
                    intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId1() + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The scanner's outcome is told apart by result code: 1997 carries a state parameter for an
     * appointment activation, 1998 a barcode for an affairs lookup. A null capture string does
     * nothing, and any other result code only reaches the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 处理扫描结果
        if (resultCode == 1997) {
            String result = data.getStringExtra("capture_result");
            if (result != null) {
                // machine_ip must be assigned before AfaterCaptureTask starts, since its
                // doInBackground reads the field directly.
                machine_ip = getStateIp(result);
                new AfaterCaptureTask().execute();
            }

        } else if (resultCode == 1998) {
            String result = data.getStringExtra("capture_result");
            if (result != null) {

                new LineCodeGetAffairsListTask(result).execute();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for confirmation first because ACTION_CALL dials straight away instead of opening the
     * dialer; the number is the clicked view's tag as text, and cancel just closes the dialog.
     */
    private void makeCall(View v) {
        final String text = v.getTag().toString();
        // 弹出对话框
        AlertDialog.Builder dialog = new AlertDialog.Builder(mMenuActivity);
        dialog.setMessage("您将拨打号码：" + text);
        // 设置对话框按钮的监听事件
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface,
                                int which) {
                // 执行拨打电话的操作
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + text));
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create();
        dialog.show();
    }

    /**
     * Rebuilds the screen from the three cached JSON strings. A missing key yields an empty
     * string, for which Gson returns null, so each section is skipped on first launch. Only the
     * feed parse is wrapped in a try; a failure there is swallowed and treated as no cache.
     */
    private void getShareData() {
        // 获取广告接口数据
        String addResult = mPreferences.getString("PREFS_KEY_ADD", "");
        Gson mGson = new Gson();
        GetADDataResult mGetADDataResult = mGson.fromJson(addResult, GetADDataResult.class);
        if (mGetADDataResult != null) {
            initAddData(mGetADDataResult);
        }

        // 获取功能项接口数据
        String stringResult = mPreferences.getString("PREFS_KEY_HOME_SERVICE", "");
        GetServiceDataResult mGetServiceResult = mGson.fromJson(stringResult, GetServiceDataResult.class);
        if (mGetServiceResult != null) {
            initServiceData(mGetServiceResult);
        }

        // 获取动态接口数据
        String mStringResultDynamic = mPreferences.getString("PREFS_KEY_DYNAMIC", "");
        GetDynamicResult mGetStringDyanmic = null;
        try {
            mGetStringDyanmic = mGson.fromJson(mStringResultDynamic, GetDynamicResult.class);
        } catch (Exception e) {
        }

        if (mGetStringDyanmic != null) {
            initDyanmicContent(mGetStringDyanmic);
            //紧急情况位置
            if (mGetStringDyanmic.getEmergency() != null) {
                // Same emergency binding as in GetDynamicTask.onPostExecute: color 0 selects the
                // first background and any other value the second, a missing name falls back to a
                // fixed label, and a missing title or date to empty text.
                emergencyRl.setVisibility(View.VISIBLE);
                emergencyData = mGetStringDyanmic.getEmergency();
                //颜色背景
                if (emergencyData.getColor() == 0) {
                    emergencyBgColor.setBackgroundColor(Color.parseColor("#60ff0000"));
                } else {
                    emergencyBgColor.setBackgroundColor(Color.parseColor("#50000000"));
                }
                emergencySignName.setText(emergencyData.getName() != null ? emergencyData.getName() : "突发");
                emergencyImage.setImageResource(R.drawable.home_headlines_640x356);
                if (emergencyData.getPicurl() != null) {
                    loadImage(getActivity(), emergencyData.getPicurl(), Settings.DISPLAY_WIDTH, DensityUtils.dp2px(getActivity(), 85), emergencyImage);
                }
                emergencyTitle.setText(emergencyData.getTitle() != null ? emergencyData.getTitle() : "");
                emergencyTitle.getPaint().setFakeBoldText(true);
                emergencyTime.setText(emergencyData.getUpdate_date() != null ? changeTime(emergencyData.getUpdate_date()) : "");

            } else {
                emergencyRl.setVisibility(View.GONE);
            }

            if (mGetStringDyanmic.getCardlist() != null) {
                // The old list is cleared and then replaced by the cached card list, so only the
                // cached page is shown until the first refresh completes.
                allGetList.clear();
                allGetList = mGetStringDyanmic.getCardlist();
                dealNewsData();
                myNewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 执行刷新
     */
    private void doReQuest() {
        // A fresh feed task is created on every call. On page 1 the ad and service tasks start
        // too, all three on the shared thread pool so they run side by side rather than one after
        // another on the serial default executor. Their fields double as "still running" flags
        // that each onPostExecute checks before ending the refresh.
        mGetDynamicTask = new GetDynamicTask();
        // 第一页数据，请求广告、功能项、动态接口
        if (page == 1) {
            mGetAddTask = new GetAddTask();
            mGetServiceTask = new GetServiceTask();
            // 执行广告异步，功能项异步
            mGetAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mGetServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        mGetDynamicTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 保存广告数据
     *
     * @param result
     */
    private void saveShareAddData(GetADDataResult result) {
        // commit writes synchronously, so the cache is stored before initAddData rebinds the
        // views; the key is the one getShareData reads back.
        SharedPreferences.Editor editor = mPreferences.edit();
        Gson mGson = new Gson();
        String stringResult = mGson.toJson(result);
        editor.putString("PREFS_KEY_ADD", stringResult);
        editor.commit();
    }

    /**
     * 绑定广告数据
     *
     * @param result
     */
    private void initAddData(GetADDataResult result) {
        // 计算图片高度
        final int width = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 32)) / 2;
        // Each of the two ad images takes half the screen width less 32 dp, with a height of
        // 43/141 of that width; e.g. 1080 px at density 3 gives (1080 - 96) / 2 = 492 px wide and
        // 492 * 43 / 141 = 150 px high.
        int height = width * 43 / 141;
        // Only the first two entries are bound, to the left and right images; extra entries are
        // ignored, and a shorter list leaves the unmatched image and its old click listener as
        // they were.
        if (result.getAdlist() != null) {
            if (result.getAdlist().size() >= 1) {
                final AdvertisementVo advertisementVo = result.getAdlist().get(0);
                if (advertisementVo != null) {
                    mActivityLeftPic.setImageResource(R.drawable.home_banner_296x134);
                    if (advertisementVo.getPic_url() != null) {
                        loadImage(getActivity(), advertisementVo.getPic_url(), width, height, mActivityLeftPic);
                    }
                    mActivityLeftPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchAddItem(advertisementVo);
                        }
                    });
                }
            }
            if (result.getAdlist().size() >= 2) {
                final AdvertisementVo advertisementVo = result.getAdlist().get(1);
                if (advertisementVo != null) {
                    mActivityRightPic.setImageResource(R.drawable.home_banner_296x134);
                    if (advertisementVo.getPic_url() != null) {
                        loadImage(getActivity(), advertisementVo.getPic_url(), width, height, mActivityRightPic);
                    }
                    mActivityRightPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchAddItem(advertisementVo);
                        }
                    });
                }
            }
        }
    }

    /**
     * 点击广告调转到相应的界面
     *
     * @param advertisementVo
     */
    private void switchAddItem(AdvertisementVo advertisementVo) {
        // Maps the ad type to a target screen. Cases that navigate on their own, the login
        // redirect and the module switch, clear startActivity so the empty intent is not launched,
        // and an unknown type returns without doing anything.
        Intent intent = new Intent();
        boolean startActivity = true;
        switch (advertisementVo.getType()) {
            case 0:
                String url = advertisementVo.getContent();
                // A login-gated URL gets the encrypted user id appended as a userid query
                // parameter; without a logged-in user the login screen opens in place of the page.
                if (CommonUtils.isNeedLoginUrl(url)) {
                    if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                        //修饰url
                        String url_new = advertisementVo.getContent() + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        intent.setClass(mMenuActivity, WebViewActivity.class);
                        intent.putExtra("vedio_url_myhelp", url_new);
                    } else {
                        startActivity(new Intent(mMenuActivity, LoginActivity.class));
                        startActivity = false;
                    }
                } else {
                    intent.setClass(mMenuActivity, WebViewActivity.class);
                    intent.putExtra("vedio_url_myhelp", url);
                }
                break;
            case 1:
                intent.setClass(mMenuActivity, InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", advertisementVo.getContent());
                break;
            case 2:
                // A null content becomes an empty string before it is handed to the module switch.
                mMenuActivity.switchModule(R.id.module_life, R.id.module_life, advertisementVo.getContent() == null ? "" : advertisementVo.getContent());
                startActivity = false;
                break;
            case 3:
                intent.setClass(mMenuActivity, LovingMomentActivity.class);
                intent.putExtra("EXTRA_LOVE_MOMENT_PAGE", 1);
                break;
            case 4:
                intent.setClass(mMenuActivity, PrizePhotosActivity.class);
                intent.putExtra("lovingId", advertisementVo.getContent());
                break;
            case 5:
                intent.setClass(mMenuActivity, LovingMomentActivity.class);
                intent.putExtra("EXTRA_LOVE_MOMENT_PAGE", 2);
                break;
            case 6:
                intent.setClass(mMenuActivity, PhotoDetailActivity.class);
                intent.putExtra("id", advertisementVo.getContent());
                break;
            case 7:
                intent.setClass(mMenuActivity, SameCityListActivity.class);
                break;
            case 8:
                intent.setClass(mMenuActivity, LovingMomentActivity.class);
                intent.putExtra("EXTRA_SAME_CITY_ID", advertisementVo.getContent());
                break;
            case 9:
                intent.setClass(mMenuActivity, RoadInfoActivity.class);
                break;
            case 10:
                intent.setClass(mMenuActivity, BusinessActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_PAGE", 0);
                break;
            case 11:
                intent.setClass(mMenuActivity, BusinessActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_PAGE", 1);
                break;
            case 12:
                intent.setClass(mMenuActivity, BusinessActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_PAGE", 2);
                break;
            case 13:
                intent.setClass(mMenuActivity, BusinessActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_PAGE", 3);
                break;
            // Types 14 to 17 all open the same screen, each passing the content as its URL extra.
            case 14:
                intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
                break;
            case 15:
                intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
                break;
            case 16:
                intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
                break;
            case 17:
                intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
                intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
                break;
            case 18:
                intent.setClass(mMenuActivity, OtherServicesActivity.class);
                break;
            case 19:
                intent.setClass(mMenuActivity, MouthHelpActivity.class);
                break;

            case 20:
                intent.setClass(mMenuActivity, ShareToInviteActivity.class);
                break;
            case 21:
                intent.setClass(mMenuActivity, HotLiveActivity.class);
                break;
            default:
                return;
        }
        if (startActivity) {
            startActivity(intent);
        }
    }

    /**
     * 保存功能项数据
     *
     * @param result
     */
    private void saveShareServiceData(GetServiceDataResult result) {
        // Stored under the key that getShareData reads back for the service grid; commit finishes
        // before initServiceData runs.
        SharedPreferences.Editor editor = mPreferences.edit();
        Gson mGson = new Gson();
        String resultString = mGson.toJson(result);
        editor.putString("PREFS_KEY_HOME_SERVICE", resultString);
        editor.commit();
    }

    /**
     * 初始化功能项样式
     *
     * @param result
     */
    private void initServiceData(GetServiceDataResult result) {
        // A null or empty list leaves the previous tiles in place instead of clearing the grid.
        if (result.getService_list() != null && result.getService_list().size() != 0) {
            mAdvertisementVos = result.getService_list();
            mColumnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中功能
     *
     * @param type 功能类型
     * @param url  功能内容
     */
    private void switchService(int type, String url) {
        // Unlike switchAddItem, a login-gated URL without a user sends this same intent to the
        // login screen. Cases 4 and 5 launch and return early, and type 7 or an unknown type does
        // nothing.
        Intent intent = new Intent();
        switch (type) {
            case 0:
                if (CommonUtils.isNeedLoginUrl(url)) {
                    if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        //修饰url
                        String url_new = url + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        intent.setClass(mMenuActivity, WebViewActivity.class);
                        intent.putExtra("vedio_url_myhelp", url_new);
                    } else {
                        intent.setClass(mMenuActivity, LoginActivity.class);
                    }
                } else {
                    intent.setClass(mMenuActivity, WebViewActivity.class);
                    intent.putExtra("vedio_url_myhelp", url);
                }
                break;
            case 1:
                intent.setClass(mMenuActivity, BusActivity.class);
                break;
            case 2:
                intent.setClass(mMenuActivity, HelpActivity.class);
                break;
            case 3:
                intent.setClass(mMenuActivity, RoadInfoActivity.class);
                break;
            case 4:
                // Both live cases open the same screen and differ only in the page extra, 2 here
                // and 1 in the next case.
                intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 2);
                intent.setClass(mMenuActivity, LiveTelecastActivity.class);
                startActivity(intent);
                return;
            case 5:
                intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 1);
                intent.setClass(mMenuActivity, LiveTelecastActivity.class);
                startActivity(intent);
                return;
            case 6:
                // The phone number is offered as written; a missing one opens no dialog.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                showNumberDialog(url);
                return;
            case 7:
                return;
            case 8:
                intent.setClass(mMenuActivity, BusinessActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * 弹出确认拨打电话的对话框
     *
     * @param number
     */
    private void showNumberDialog(final String number) {
        // 弹出对话框
        AlertDialog.Builder dialog = new AlertDialog.Builder(mMenuActivity);
        // The number is shown exactly as given and dialled through ACTION_CALL only on confirm;
        // the negative button just closes the dialog.
        dialog.setMessage("您将拨打号码：" + number);
        // 设置对话框按钮的监听事件
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,
                                int which) {
                // 执行拨打电话的操作
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + number));
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create();
        dialog.show();
    }

    /**
     * 保存动态数据
     *
     * @param result
     */
    private void saveShareDyanmicData(GetDynamicResult result) {
        // The last successful page is stored, so after a later-page load the cache holds that
        // page's response, not page 1's, and getShareData will show only those cards.
        SharedPreferences.Editor editor = mPreferences.edit();
        Gson mGson = new Gson();
        String resultString = mGson.toJson(result);
        editor.putString("PREFS_KEY_DYNAMIC", resultString);
        editor.commit();
    }

    /**
     * 绑定动态内容
     *
     * @param result
     */
    private void initDyanmicContent(GetDynamicResult result) {
        // A response without newslist keeps the previous list. The banner and list subsets are
        // cleared and rebuilt from mNewsDatas on every call.
        if (result.getNewslist() != null) {
            mNewsDatas.clear();
            mNewsDatas.addAll(result.getNewslist());
        }

        mNewsType1.clear();
        mNewsType3.clear();
        for (NewsData newsData : mNewsDatas) {
            // Newstype 1, 5 and 7 go to the banner and 3 to the list; entries of any other
            // newstype stay in mNewsDatas but appear in neither.
            if (newsData.getNewstype() == 1 || newsData.getNewstype() == 5 || newsData.getNewstype() == 7) {
                mNewsType1.add(newsData);
            } else if (newsData.getNewstype() == 3) {
                mNewsType3.add(newsData);
            }
        }

        // 绑定顶部滚动图片的数据
        if (mNewsType1 != null) {
            // With several entries the pager loops through an effectively endless page count, the
            // dots are shown and auto-scroll starts. With one entry it shows a single non-looping
            // page without dots. With none, the pager is hidden and its adapter cleared.
            if (mNewsType1.size() > 1) {
                // 绑定顶部滚动图片的数据
                if (mNewsType1.get(0) != null) {
                    mTopNewsSubTitle.setText(mNewsType1.get(0).getTitle());
                }
                mPointContainLi.setVisibility(View.VISIBLE);
                mImageVp.setAdapter(new MyViewPagerAdapter(0));
                // The number of dots equals the number of banner entries.
                indicateImage.initPointView(10, mNewsType1.size(), R.drawable.bus_point_select_icon, R.drawable.bus_point_nomal_icon);
                indicateImage.initTask();
                indicateImage.startRepeat();
                mImageVp.setVisibility(View.VISIBLE);
            } else if (mNewsType1.size() == 1) {
                if (mNewsType1.get(0) != null) {
                    mTopNewsSubTitle.setText(mNewsType1.get(0).getTitle());
                }
                mImageVp.setVisibility(View.VISIBLE);
                mPointContainLi.setVisibility(View.GONE);
                mImageVp.setAdapter(new MyViewPagerAdapter(1));
            } else if (mNewsType1.size() == 0) {
                mImageVp.setVisibility(View.GONE);
                mImageVp.setAdapter(null);
            }
        }

        // 绑定左上角栏目名数据
        if (result.getColumnName() != null) {
            // Only a non-empty name overwrites the label, so a null or empty name leaves the
            // previous text in place.
            if (result.getColumnName().length() > 0) {
                mColumnView.setText(result.getColumnName());
                mColumnName = result.getColumnName();
            }
        }
    }

    /**
     * 跳转到资讯详情页面
     */
    private void toNewsDetail(NewsData newsData) {
        // Column 100 routes to the video news screen. Otherwise a type 5 entry opens the video
        // player and anything else the detail page, both carrying the news id and newstype.
        if (newsData.getColumn_id() == 100) {
            Intent intent = new Intent(mMenuActivity, VideoNewsDetailActivity.class);
            intent.putExtra("INTENT_EXTRA_NEWSID", newsData.getNewsid());
            intent.putExtra("newstype", newsData.getNewstype());
            startActivity(intent);
        } else {
            Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
            if (newsData.getType() == 5) {
                intent = new Intent(mMenuActivity, VidioActivity.class);
            }
            intent.putExtra("showNum", AppApplication.showVideo);
            intent.putExtra("EXTRA_COMMENT_ID", newsData.getNewsid());
            intent.putExtra("EXTRA_COMMENT_TYPE", newsData.getNewstype());
            startActivity(intent);
        }
    }

    /**
     * Linear search comparing each id's string form with the argument; it returns the first match,
     * or null when no entry matches.
     */
    private NewsData findNewsData(String newsId) {
        for (NewsData newsData : mNewsDatas) {
            if (newsData != null && String.valueOf(newsData.getNewsid()).equals(newsId)) {
                return newsData;
            }
        }
        return null;
    }

    /**
     * Flattens every card's items into display rows: cardtype 0 becomes row type 1, cardtype 1
     * becomes 4, cardtype 3 becomes 5 and cardtype 4 becomes 6, while cardtype 2 short news are
     * paired. Items of any other cardtype are dropped, and a card with a null list adds nothing.
     */
    private void dealNewsData() {
        myNewsList.clear();
        for (int i = 0; i < allGetList.size(); i++) {
            if (allGetList.get(i).getMyList() != null) {
                for (int j = 0; j < allGetList.get(i).getMyList().size(); j++) {
                    if (allGetList.get(i).getMyList().get(j).getCardtype() == 0) { //热点头条
                        myNewsList.add(new NewsCardVo.MyNewsInfoVo(1, allGetList.get(i).getMyList().get(j).getNews_id(),
                                allGetList.get(i).getMyList().get(j).getTitle(), allGetList.get(i).getMyList().get(j).getPicurl(),
                                allGetList.get(i).getMyList().get(j).getColumn_name(), allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
                    } else if (allGetList.get(i).getMyList().get(j).getCardtype() == 2) {//短新闻
                        // Two adjacent short items share one row of type 3, and j is advanced past
                        // the partner. A short item followed by a different kind, or last in its
                        // card, gets a single row of type 2. E.g. cardtypes 2, 2, 2, 1 give rows
                        // 3, 2, 4. Pairing never crosses from one card into the next.
                        if (j + 1 < allGetList.get(i).getMyList().size()) {
                            if (allGetList.get(i).getMyList().get(j + 1).getCardtype() == 2) {
                                myNewsList.add(new NewsCardVo.MyNewsInfoVo(3, allGetList.get(i).getMyList().get(j).getNews_id(), allGetList.get(i).getMyList().get(j + 1).getNews_id(),
                                        allGetList.get(i).getMyList().get(j).getTitle(), allGetList.get(i).getMyList().get(j + 1).getTitle(), allGetList.get(i).getMyList().get(j).getPicurl(),
                                        allGetList.get(i).getMyList().get(j + 1).getPicurl(), allGetList.get(i).getMyList().get(j).getColumn_name(),
                                        allGetList.get(i).getMyList().get(j + 1).getColumn_name(), allGetList.get(i).getMyList().get(j).getPublishTimeFormat(),
                                        allGetList.get(i).getMyList().get(j + 1).getPublishTimeFormat()
                                ));
                                j++;
                            } else {
                                myNewsList.add(new NewsCardVo.MyNewsInfoVo(2, allGetList.get(i).getMyList().get(j).getNews_id(),
                                        allGetList.get(i).getMyList().get(j).getTitle(), allGetList.get(i).getMyList().get(j).getPicurl(), allGetList.get(i).getMyList().get(j).getColumn_name(),
                                        allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
                            }
                        } else {
                            myNewsList.add(new NewsCardVo.MyNewsInfoVo(2, allGetList.get(i).getMyList().get(j).getNews_id(),
                                    allGetList.get(i).getMyList().get(j).getTitle(), allGetList.get(i).getMyList().get(j).getPicurl(), allGetList.get(i).getMyList().get(j).getColumn_name(),
                                    allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
                        }
                    } else if (allGetList.get(i).getMyList().get(j).getCardtype() == 1) {//长新闻
                        myNewsList.add(new NewsCardVo.MyNewsInfoVo(4, allGetList.get(i).getMyList().get(j).getNews_id(),
                                allGetList.get(i).getMyList().get(j).getTitle(), allGetList.get(i).getMyList().get(j).getPicurl(), allGetList.get(i).getMyList().get(j).getColumn_name(), allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
                    } else if (allGetList.get(i).getMyList().get(j).getCardtype() == 3) {//视频
                        // Video rows store the publish time already trimmed by changeTime, unlike
                        // the other kinds, which are trimmed when bound.
                        myNewsList.add(new NewsCardVo.MyNewsInfoVo(5, allGetList.get(i).getMyList().get(j).getNews_id(), allGetList.get(i).getMyList().get(j).getTitle(), allGetList.get(i).getMyList().get(j).getPicurl(),
                                allGetList.get(i).getMyList().get(j).getColumn_name(), changeTime(allGetList.get(i).getMyList().get(j).getPublishTimeFormat())));
                    } else if (allGetList.get(i).getMyList().get(j).getCardtype() == 4) {//直播
                        myNewsList.add(new NewsCardVo.MyNewsInfoVo(6, allGetList.get(i).getMyList().get(j).getLiveinfo()
                        ));
                    }
                }
            }
        }
    }

    private String dealDateTime(String dateTime) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return null;
        }
        date.getTime();
        return "";
    }

    /**
     * Compares the given date with today: on the same calendar day it returns the text from index
     * 11 on, otherwise the first ten characters, so a yyyy-MM-dd HH:mm:ss string shows HH:mm:ss
     * today and yyyy-MM-dd otherwise. The parse reads only the leading yyyy-MM-dd part, and empty
     * input returns an empty string.
     */
    private String dealDateString(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        Date nowDatetime = null;
        try {
            nowDatetime = getDateFormat().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(nowDatetime);
        if (calendar.get(Calendar.YEAR) == oldCalendar.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.DAY_OF_YEAR) - oldCalendar.get(Calendar.DAY_OF_YEAR) == 0) {
                return date.substring(11);
            } else {
                return date.substring(0,10);
            }
        } else {
            return date.substring(0,10);
        }
    }

    private SimpleDateFormat getDateFormat() {
        ThreadLocal<SimpleDateFormat> simpleDateFormatThreadLocal = new ThreadLocal<>();
        if (simpleDateFormatThreadLocal.get() == null) {
            simpleDateFormatThreadLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return simpleDateFormatThreadLocal.get();
    }

    /**
     * 获取动态的资讯信息
     */
    class InfomationsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myNewsList != null ? myNewsList.size() : 0;
        }

        @Override
        public NewsCardVo.MyNewsInfoVo getItem(int position) {
            return myNewsList.get(position);
        }

        /**
         * Holds the views of all six row layouts; only the fields that belong to the inflated
         * layout are filled, and the rest stay null.
         */
        class ViewHol {
            ImageView myIv;
            private ImageView live_pic;
            private TextView live_title;
            private TextView live_time;
            private TextView liveSignName;
            TextView footTv;
            TextView type1Tv;
            TextView type2Tv1Title;
            TextView type2Tv1Content;
            TextView type2Tv2Title;
            TextView type2Tv2Content;
            TextView type3Title;
            TextView type3Content;
            private RelativeLayout rl;
            View type2Divide;
            RelativeLayout leftShortNews;
            RelativeLayout rightShortNews;
            TextView longvidio;
            RelativeLayout longNewsLl;
            TextView waterTv;

            TextView tvTime;
            TextView tvTime1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A view is inflated only when none is supplied, with the layout picked by the row type;
         * types 2 and 3 share the short-news layout. A supplied view reuses its holder, so the
         * binding below relies on it having been inflated for a row of the same kind. Click
         * listeners are set again on every bind and read myNewsList at click time.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // 初始化控件
            View itemView = convertView;
            ViewHol vh;
            if (itemView == null) {
                vh = new ViewHol();
                if (myNewsList.get(position).getType() == 1) { //大图新闻
                    itemView = View.inflate(mMenuActivity, R.layout.info_list_contain, null);
                    vh.myIv = (ImageView) itemView
                            .findViewById(R.id.image_view);
                    vh.type1Tv = (TextView) itemView.findViewById(R.id.home_news_type1_title);
                    vh.waterTv = (TextView) itemView.findViewById(R.id.water_text);
                } else if (myNewsList.get(position).getType() == 2 || myNewsList.get(position).getType() == 3) { //短新闻
                    itemView = View.inflate(mMenuActivity, R.layout.type2_layout, null);
                    vh.type2Tv1Title = (TextView) itemView.findViewById(R.id.type2_kinds);
                    vh.type2Tv1Content = (TextView) itemView.findViewById(R.id.type2_content);
                    vh.type2Tv2Title = (TextView) itemView.findViewById(R.id.type2_kinds1);
                    vh.type2Tv2Content = (TextView) itemView.findViewById(R.id.type2_content1);
                    vh.type2Divide = itemView.findViewById(R.id.line_divide_type2);
                    vh.leftShortNews = (RelativeLayout) itemView.findViewById(R.id.left_short_news);
                    vh.rightShortNews = (RelativeLayout) itemView.findViewById(R.id.right_short_news);
                    vh.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                    vh.tvTime1 = (TextView) itemView.findViewById(R.id.tv_time1);
                } else if (myNewsList.get(position).getType() == 4) {
                    itemView = View.inflate(mMenuActivity, R.layout.type3_layout, null);
                    vh.type3Title = (TextView) itemView.findViewById(R.id.type3_kinds);
                    vh.type3Content = (TextView) itemView.findViewById(R.id.type3_content);
                    vh.longNewsLl = (RelativeLayout) itemView.findViewById(R.id.long_news_ll);
                    vh.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                } else if (myNewsList.get(position).getType() == 5) {
                    itemView = View.inflate(mMenuActivity, R.layout.item_home_vidio, null);
                    vh.type3Title = (TextView) itemView.findViewById(R.id.title);
                    vh.myIv = (ImageView) itemView.findViewById(R.id.news_type2_image);
                    vh.longNewsLl = (RelativeLayout) itemView.findViewById(R.id.vidiobox);
                    vh.longvidio = (TextView) itemView.findViewById(R.id.vidio_long);
                    vh.tvTime = (TextView) itemView.findViewById(R.id.creattime);
                } else if (myNewsList.get(position).getType() == 6) {
                    itemView = View.inflate(mMenuActivity, R.layout.item_home_live, null);
                    vh.live_pic = (ImageView) itemView.findViewById(R.id.live_pic);
                    vh.live_title = (TextView) itemView.findViewById(R.id.live_title);
                    vh.live_time = (TextView) itemView.findViewById(R.id.live_time);
                    vh.liveSignName = (TextView) itemView.findViewById(R.id.live_sign_icon);
                }
                vh.footTv = (TextView) itemView.findViewById(R.id.loading_text);
                itemView.setTag(vh);
            } else {
                vh = (ViewHol) itemView.getTag();
            }

            // Headline rows set the default picture first and replace it only when a URL exists,
            // loading at screen width by 200 dp; a null column name or title leaves the old text.
            if (myNewsList.get(position).getType() == 1) { //热点头条
                if (myNewsList.get(position).getColumnName1() != null) {
                    vh.waterTv.setText(myNewsList.get(position).getColumnName1());
                }
                if (myNewsList.get(position).getTitle1() != null) {
                    vh.type1Tv.setText(myNewsList.get(position).getTitle1());
                    vh.type1Tv.getPaint().setFakeBoldText(true);
                }
                vh.myIv.setImageResource(R.drawable.home_headlines_640x356);
                if (myNewsList.get(position).getPicurl1() != null) {
                    loadImage(getActivity(), myNewsList.get(position).getPicurl1(), Settings.DISPLAY_WIDTH, DensityUtils.dp2px(getActivity(), 200), vh.myIv);
                }

                vh.myIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                        if (myNewsList.get(position).getType() == 5) {
                            intent = new Intent(mMenuActivity, VidioActivity.class);
                        }
                        intent.putExtra("showNum", AppApplication.showVideo);
                        intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId1() + "");
                        startActivity(intent);
                    }
                });

            } else if (myNewsList.get(position).getType() == 3) {
                // Paired short news: both halves are made visible again, each with its own trimmed
                // time, and each half opens its own news id.
                vh.type2Tv1Title.setText(myNewsList.get(position).getColumnName1());
                vh.type2Tv1Content.setText(myNewsList.get(position).getTitle1());
                vh.type2Tv1Content.getPaint().setFakeBoldText(true);
                vh.type2Tv2Title.setVisibility(View.VISIBLE);
                vh.type2Tv2Content.setVisibility(View.VISIBLE);
                vh.type2Tv2Title.setText(myNewsList.get(position).getColumnName2());
                vh.type2Tv2Content.setText(myNewsList.get(position).getTitle2());

                vh.tvTime.setText(changeTime(myNewsList.get(position).getPublishTimeFormat1()));
                vh.tvTime1.setText(changeTime(myNewsList.get(position).getPublishTimeFormat2()));

                vh.type2Tv2Content.getPaint().setFakeBoldText(true);
                vh.leftShortNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                        intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId1() + "");
                        startActivity(intent);
                    }
                });
                vh.rightShortNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                        intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId2() + "");
                        startActivity(intent);
                    }
                });
            } else if (myNewsList.get(position).getType() == 2) {
                // Single short news: the second half's texts are hidden and its click listener is
                // replaced with one that does nothing, so a reused paired row cannot still open
                // its old right-hand item.
                vh.type2Tv1Title.setText(myNewsList.get(position).getColumnName1());
                vh.type2Tv1Content.setText(myNewsList.get(position).getTitle1());
                vh.tvTime.setText(changeTime(myNewsList.get(position).getPublishTimeFormat1()));
                vh.type2Tv1Content.getPaint().setFakeBoldText(true);
                vh.type2Tv2Title.setVisibility(View.GONE);
                vh.type2Tv2Content.setVisibility(View.GONE);
                vh.leftShortNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                        intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId1() + "");
                        startActivity(intent);
                    }
                });
                vh.rightShortNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else if (myNewsList.get(position).getType() == 4) {
                // Long news rows open the detail page from a click anywhere on the row.
                vh.type3Title.setText(myNewsList.get(position).getColumnName1());
                vh.type3Content.setText(myNewsList.get(position).getTitle1());
                vh.tvTime.setText(changeTime(myNewsList.get(position).getPublishTimeFormat1()));
                vh.type3Content.getPaint().setFakeBoldText(true);
                vh.longNewsLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                        intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId1() + "");
                        startActivity(intent);
                    }
                });
            } else if (myNewsList.get(position).getType() == 5) {
                // Video rows look up the matching raw entry to show its duration through the
                // millisecond formatter, e.g. 95000 shows 01:35; no matching entry or a zero
                // duration hides the label.
                vh.type3Title.setText(myNewsList.get(position).getTitle1());
                loadImage(getActivity(), myNewsList.get(position).getPicurl1(), Settings.DISPLAY_WIDTH, DensityUtils.dp2px(getActivity(), 85), vh.myIv);
                NewsData videoData = findNewsData(myNewsList.get(position).getNewId1() + "");
                if (videoData != null && videoData.getDuration() != 0) {
                    vh.longvidio.setVisibility(View.VISIBLE);
                    vh.longvidio.setText(changeTime(videoData.getDuration()));
                } else {
                    vh.longvidio.setVisibility(View.GONE);
                }
                if (myNewsList.get(position).getPublishTimeFormat1() != null) {
                    vh.tvTime.setText(changeTime(myNewsList.get(position).getPublishTimeFormat1()));
                }
                vh.longNewsLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mMenuActivity, VidioActivity.class);
                        intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId1() + "");
                        startActivity(intent);
                    }
                });
            } else if (myNewsList.get(position).getType() == 6) {
                // Live rows load the placeholder first; the title falls back to empty text, and
                // the creation time is trimmed or left empty.
                final GetDynamicResult.LiveInfo liveInfo = myNewsList.get(position).getLiveinfo();
                if (liveInfo != null) {
                    vh.live_title.setText(!TextUtils.isEmpty(liveInfo.getTitle()) ? liveInfo.getTitle() : "");
                    vh.live_time.setText(!TextUtils.isEmpty(liveInfo.getCreatetime()) ? changeTime(liveInfo.getCreatetime()) : "");
                    Glide.with(getContext()).load(R.drawable.home_headlines_640x356).into(vh.live_pic);
                    // The line field is a JSON array parsed into stream entries; only the first
                    // entry's URL is probed, and a null or empty array skips the probe and leaves
                    // the label as it was.
                    final List<LinesVo> list = new Gson().fromJson(liveInfo.getLine(), new TypeToken<List<LinesVo>>() {
                    }.getType());
                    // A final copy of the holder lets the worker thread's UI callback reach this
                    // row's label view.
                    final ViewHol finalVh = vh;
                    // 后台试读直播地址，时长为0视为直播中，否则为回看
                    if (list != null && !list.isEmpty()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // prepare blocks while the stream is opened, which is why the probe
                            // runs on its own thread; the player is released as soon as its
                            // duration has been read.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(list.get(0).getUrl());
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final double duration = mediaPlayer.getDuration();
                            mediaPlayer.release();
                            // The fragment may be detached by the time the probe finishes;
                            // getActivity is then null and the label update is skipped.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (duration == 0.0) {
                                        finalVh.liveSignName.setText("直播");
                                    } else {
                                        finalVh.liveSignName.setText("回看");
                                    }
                                }
                            });
                        }
                    }).start();
                    }
                    // A non-null picture URL replaces the placeholder with a bitmap requested at
                    // screen width by 85 dp and center-cropped, then shown with FIT_XY; a null
                    // bitmap leaves the placeholder.
                    if (liveInfo.getPicurl() != null) {
                        Glide.with(getContext())
                                .asBitmap()
                                .load(liveInfo.getPicurl())
                                .override(Settings.DISPLAY_WIDTH, DensityUtils.dp2px(getContext(), 85))
                                .centerCrop()
                                .into(new BitmapImageViewTarget(vh.live_pic) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        if (resource != null) {
                                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                                            view.setImageBitmap(resource);
                                        }
                                    }
                                });
                    }
                }
            }

            return itemView;
        }
    }

    /**
     * 滚动条适配器
     */
    class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Shadows the fragment's grid toggle field of the same name; here it only chooses between
         * looping and a single page.
         */
        private int type;

        /**
         * @param type 0 循环 1 只显示一页
         */
        public MyViewPagerAdapter(int type) {
            this.type = type;
        }

        /**
         * Integer.MAX_VALUE makes the pager look endless; instantiateItem and the page listener
         * map positions back onto mNewsType1 with a modulo.
         */
        @Override
        public int getCount() {
            if (type == 0) {
                return Integer.MAX_VALUE;
            } else {
                return 1;
            }
        }

        /**
         * Pages leaving the pager's window are removed from the container, pairing with addView in
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds one banner page for the entry at position modulo the list size. The icon shows
         * only for a type 5 entry whose newstype is not 5, and the image is loaded at screen width
         * by the headline area's 16:9 height.
         */
        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {
            final NewsData newsData = mNewsType1.get(position % mNewsType1.size());
            View view = View.inflate(getActivity(), R.layout.banner_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageView iconIv = (ImageView) view.findViewById(R.id.icon);
            if (newsData != null && newsData.getNewstype() != 5 && newsData.getType() == 5) {
                iconIv.setVisibility(View.VISIBLE);
            } else {
                iconIv.setVisibility(View.GONE);
            }

            int width = Settings.DISPLAY_WIDTH;
            int height = mHeadlineNews.getLayoutParams().height;
            if (newsData != null) {
                imageView.setImageResource(R.drawable.home_headlines_640x356);
                if (newsData.getHome_page_pic_url() != null) {
                    loadImage(getActivity(), newsData.getHome_page_pic_url(), width, height, imageView);
                }
            } else {
                imageView.setImageResource(R.drawable.home_headlines_640x356);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Newstype 5 opens the content as a web page with title, subtitle and
                    // share-picture extras, under the same login rule as the emergency URL.
                    // Newstype 7 switches module when column_id is 0 and otherwise opens that
                    // column's subject page; all other entries go through toNewsDetail.
                    if (newsData.getNewstype() == 5) {
                        if (CommonUtils.isNeedLoginUrl(newsData.getNews_content())) {
                            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {

                                //修饰url
                                String url_new = newsData.getNews_content() + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                Intent intent = new Intent();
                                intent.setClass(mMenuActivity, BannerWebView.class);
                                intent.putExtra("vedio_url_myhelp", url_new);
                                intent.putExtra("subTitleString", newsData.getSubtitle());
                                intent.putExtra("titleString", newsData.getTitle());
                                intent.putExtra("picUrl", newsData.getSharepicurl());
                                startActivity(intent);
                            } else {
                                if (newsData.getNeed_login() == 1) {
                                    startActivity(new Intent(mMenuActivity, LoginActivity.class));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("subTitleString", newsData.getSubtitle());
                                    intent.putExtra("titleString", newsData.getTitle());
                                    intent.putExtra("picUrl", newsData.getSharepicurl());
                                    intent.setClass(mMenuActivity, BannerWebView.class);
                                    intent.putExtra("vedio_url_myhelp", newsData.getNews_content());
                                    startActivity(intent);
                                }
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("subTitleString", newsData.getSubtitle());
                            intent.putExtra("titleString", newsData.getTitle());
                            intent.putExtra("picUrl", newsData.getSharepicurl());
                            intent.setClass(mMenuActivity, BannerWebView.class);
                            intent.putExtra("vedio_url_myhelp", newsData.getNews_content());
                            startActivity(intent);
                        }
                    } else if (newsData.getNewstype() == 7) {
                        // The module switch passes the host's currently selected module as its
                        // second argument.
                        if (newsData.getColumn_id() == 0) {
                            mMenuActivity.switchModule(R.id.module_life, mMenuActivity.getmSelectedModule(), newsData.getNews_content());
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("SUBJECT_NEWS_ID", "" + newsData.getColumn_id());
                            intent.setClass(mMenuActivity, NewsSubjectActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        toNewsDetail(newsData);

                    }
                }
            });

            container.addView(view);
            return view;
        }

        /**
         * Each page is its own key object, since instantiateItem returns the inflated view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 资讯列表适配器
     */
    class InfoListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mNewsType3.size();
        }

        @Override
        public Object getItem(int position) {
            return mNewsType3.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView title, subtitle, contenttv, photoTv;
            ImageView image, imageView, imageView1, imageView2, imageView3, typeiv; // typeiv 取代最右边边长方形的图片
            RelativeLayout right, information_type_1;
        }

        /**
         * Subject entries and null entries map to -1, which getView draws as a single wide
         * picture; other entries use their own type, where 1 selects the three-picture layout.
         */
        @Override
        public int getItemViewType(int position) {
            NewsData newsData = mNewsType3.get(position);
            if (newsData != null) {
                if (newsData.getIs_subject() == 1) {
                    return -1;
                } else {
                    return newsData.getType();
                }
            } else {
                return -1;
            }
        }

        /**
         * The layout is fixed when the view is created: type 1 gets the three-picture layout,
         * every other type the text-and-thumbnail layout. A reused view keeps its holder, so the
         * binding relies on the row's type matching the reused layout.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final int type = getItemViewType(position);
            int nextType;
            if (position < getCount() - 1) {
                nextType = getItemViewType(position + 1);
            } else {
                nextType = -1;
            }
            // 初始化控件
            View itemView;
            ViewHolder vh;
            if (convertView == null) {
                if (type != 1) {
                    itemView = View.inflate(mMenuActivity, R.layout.news_item, null);
                    vh = new ViewHolder();
                    vh.title = (TextView) itemView
                            .findViewById(R.id.news_title);
                    vh.contenttv = (TextView) itemView
                            .findViewById(R.id.news_content);
                    vh.subtitle = (TextView) itemView.findViewById(R.id.news_subtitle);
                    vh.typeiv = (ImageView) itemView.findViewById(R.id.iv_type);
                    vh.imageView = (ImageView) itemView.findViewById(R.id.news_image);
                    vh.image = (ImageView) itemView.findViewById(R.id.image);
                    // Sizes derive from the screen width, e.g. at 1080 px and density 3: wide
                    // picture (1080 - 48) * 240 / 608 = 407 px high, thumbnail (1080 - 72) / 3 =
                    // 336 px wide and (1080 - 72) / 4 = 252 px high.
                    vh.image.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 16)) * 240 / 608;
                    vh.right = (RelativeLayout) itemView.findViewById(R.id.right);
                    vh.information_type_1 = (RelativeLayout) itemView.findViewById(R.id.information_type_1);
                    vh.right.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 4;
                    vh.imageView.getLayoutParams().width = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 3;
                    vh.imageView.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 4;
                } else {
                    itemView = View.inflate(mMenuActivity, R.layout.news_item1, null);
                    vh = new ViewHolder();
                    vh.title = (TextView) itemView.findViewById(R.id.tv_title);
                    vh.photoTv = (TextView) itemView.findViewById(R.id.tv_photo_num);
                    vh.imageView1 = (ImageView) itemView.findViewById(R.id.iv1);
                    vh.imageView2 = (ImageView) itemView.findViewById(R.id.iv2);
                    vh.imageView3 = (ImageView) itemView.findViewById(R.id.iv3);
                    // All three pictures share the height (width - 24 dp) / 4, i.e. 252 px at 1080
                    // px and density 3.
                    vh.imageView1.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 4;
                    vh.imageView2.getLayoutParams().height = vh.imageView1.getLayoutParams().height;
                    vh.imageView3.getLayoutParams().height = vh.imageView2.getLayoutParams().height;
                }
                itemView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }

            NewsData newsData = mNewsType3.get(position);
            if (newsData != null) {
                vh.title.setText(newsData.getTitle() == null ? "" : newsData.getTitle().trim());
                // Type 1 fills the photo count and up to three pictures. Any type other than -1
                // and 1 shows the text block with a 100 by 75 dp thumbnail, brief and column name.
                // Type -1 hides that block and shows the wide picture 120 dp high.
                if (type != -1) {
                    if (type == 1) {
                        if (newsData.getImg_list() != null) {
                            // The count shows the full list size even when there are more than
                            // three pictures; only the first three are loaded.
                            vh.photoTv.setText("" + newsData.getImg_list().size());
                            if (newsData.getImg_list().size() >= 1) {
                                vh.imageView1.setImageResource(R.drawable.home_newspictures_198x148);
                                if (newsData.getImg_list().get(0) != null) {
                                    loadImage(getActivity(), newsData.getImg_list().get(0), Settings.DISPLAY_WIDTH,
                                            Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24) / 4, vh.imageView1);
                                }
                            }
                            if (newsData.getImg_list().size() >= 2) {
                                vh.imageView2.setImageResource(R.drawable.home_newspictures_198x148);
                                if (newsData.getImg_list().get(1) != null) {
                                    loadImage(getActivity(), newsData.getImg_list().get(1), Settings.DISPLAY_WIDTH,
                                            Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24) / 4, vh.imageView2);
                                }
                            }
                            if (newsData.getImg_list().size() >= 3) {
                                vh.imageView3.setImageResource(R.drawable.home_newspictures_198x148);
                                if (newsData.getImg_list().get(2) != null) {
                                    loadImage(getActivity(), newsData.getImg_list().get(2), Settings.DISPLAY_WIDTH,
                                            Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24) / 4, vh.imageView3);
                                }
                            }
                        }
                    } else {
                        vh.information_type_1.setVisibility(View.VISIBLE);
                        vh.image.setVisibility(View.GONE);
                        vh.imageView.setImageResource(R.drawable.home_newspictures_198x148);
                        if (newsData.getHome_page_pic_url() != null) {
                            loadImage(getActivity(), newsData.getHome_page_pic_url(), DensityUtils.dp2px(getActivity(), 100), DensityUtils.dp2px(getActivity(), 75), vh.imageView);
                        }
                        vh.contenttv.setText(newsData.getBrief() == null ? "" : newsData.getBrief().trim());
                        vh.subtitle.setText(newsData.getColumn_name() == null ? "" : newsData.getColumn_name().trim());
                    }
                } else {
                    vh.information_type_1.setVisibility(View.GONE);
                    vh.image.setVisibility(View.VISIBLE);
                    vh.image.setImageResource(R.drawable.home_newspictures_198x148);
                    if (newsData.getHome_page_pic_url() != null) {
                        loadImage(getActivity(), newsData.getHome_page_pic_url(), Settings.DISPLAY_WIDTH, DensityUtils.dp2px(getActivity(), 120), vh.image);
                    }
                }
            }
            return itemView;
        }
    }

    /**
     * 导航的适配器
     */
    private class ColumnAdapter extends BaseAdapter {
        /**
         * Collapsed shows min(4, size), e.g. 4 tiles for 10 entries and 3 for 3 entries; expanded
         * shows all entries, and no service data yet means zero.
         */
        @Override
        public int getCount() {
            if (mAdvertisementVos != null) {
                if (type == 0) {
                    return Math.min(4, mAdvertisementVos.size());
                } else {
                    return mAdvertisementVos.size();
                }
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return mAdvertisementVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 初始化控件
            View view = convertView;
            ViewHold vh;
            if (view == null) {
                view = View.inflate(mMenuActivity, R.layout.dynamic_item_layout, null);
                vh = new ViewHold();
                vh.imageView = (ImageView) view.findViewById(R.id.iv_image);
                vh.mLine = (ImageView) view.findViewById(R.id.iv_line);
                // Icons are square, a quarter of the screen width less 40 dp, e.g. (1080 - 120) /
                // 4 = 240 px at density 3.
                vh.imageView.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 40)) / 4;
                vh.imageView.getLayoutParams().width = vh.imageView.getLayoutParams().height;
                view.setTag(vh);
            } else {
                vh = (ViewHold) view.getTag();
            }
            // The divider is hidden on every fourth tile (positions 3, 7, 11, …), the last one of
            // each row of four.
            if ((position + 1) % 4 == 0) {
                vh.mLine.setVisibility(View.INVISIBLE);
            } else {
                vh.mLine.setVisibility(View.VISIBLE);
            }

            final AdvertisementVo advertisementVo = mAdvertisementVos.get(position);
            if (advertisementVo != null) {
                vh.imageView.setImageResource(R.drawable.newslist_audioclass_136x136);
                if (advertisementVo.getPic_url() != null) {
                    loadImage(getActivity(), advertisementVo.getPic_url(), Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 16), DensityUtils.dp2px(getActivity(), 150), vh.imageView);
                }
                // Type and content are copied into finals for the click listener; this local type
                // shadows the fragment's grid toggle field.
                final int type = advertisementVo.getType();
                final String content = advertisementVo.getContent();
                vh.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchService(type, content);
                    }
                });
            }
            return view;
        }

        class ViewHold {
            private ImageView imageView;
            private ImageView mLine;
        }
    }

    /**
     * 检查版本更新
     */
    private class CheckVersionTask extends AsyncTask<Void, Void, VersionResult> {
        ProgressDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 2);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected VersionResult doInBackground(Void... param) {
            accessor.enableJsonLog(true);
            BaseParam mBaseParam = new BaseParam();
            mBaseParam.setAction("VERSIONINFO");
            VersionResult result = accessor.execute("https://api.portal.example/app/common", mBaseParam, VersionResult.class);
            return result;
        }

        /**
         * Any version name that differs from the installed one counts as an update. isForce 0
         * shows a cancellable dialog with the server's info and upgrade and later buttons; 1 shows
         * a non-cancellable one offering only the upgrade; any other value shows nothing.
         */
        @Override
        protected void onPostExecute(final VersionResult result) {
            super.onPostExecute(result);
            stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    if (result.getVersion() != null) {
                        String appversion = result.getVersion();
                        if (!appversion.equals(AppApplication.getAppVersionName(mMenuActivity))) {
                            if (result.getIsForce() == 0) {
                                progressDialog = new ProgressDialog(mMenuActivity);
                                progressDialog.setCancelable(true);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setTitle(R.string.app_name);
                                progressDialog.setMessage(result.getInfo() == null ? "" : result.getInfo().trim());
                                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定升级",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mAppApplication.doUpdateTask(result.getApkurl());
                                                progressDialog.dismiss();
                                            }
                                        });
                                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下次再说",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressDialog.dismiss();
                                            }
                                        });
                                progressDialog.show();
                            } else if (result.getIsForce() == 1) {
                                progressDialog = new ProgressDialog(mMenuActivity);
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setTitle(R.string.app_name);
                                progressDialog.setMessage("读取中...");
                                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即升级",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mAppApplication.doUpdateTask(result.getApkurl());
                                                progressDialog.dismiss();
                                            }
                                        });
                                progressDialog.show();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Stops the accessor and drops it, so a second call skips it, then clears
         * mCheckVersionTask; cancel on a task already in onPostExecute has no effect.
         */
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
     * 发送动态资讯请求
     */
    private class GetDynamicTask extends AsyncTask<Void, Void, GetDynamicResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The page number is read from the fragment field when the task runs, so it is the value
         * set by the pull handler that started this task.
         */
        @Override
        protected GetDynamicResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            HotLiveParam mHomeRequestParam = new HotLiveParam();
            mHomeRequestParam.setAction("GETHOMEPAGE");
            mHomeRequestParam.setPage(page);
            GetDynamicResult result = accessor.execute("https://api.portal.example/app/news", mHomeRequestParam, GetDynamicResult.class);
            return result;
        }

        /**
         * The refresh is ended here only when the ad and service tasks have already finished and
         * cleared their fields; on later pages both are already null, so the feed task always ends
         * it.
         */
        @Override
        protected void onPostExecute(GetDynamicResult result) {
            super.onPostExecute(result);
            if (mGetAddTask == null && mGetServiceTask == null) {
                mPullToRefreshScrollView.onRefreshComplete();
            }
            if (result != null) {
                if (result.getCode() == 1) {
                    stop();
                    // 保存动态数据，初始化控件
                    saveShareDyanmicData(result);
                    initDyanmicContent(result);
                    // pageflg 0 marks the last page, after which pull-up sends no request; any
                    // other value enables pulling from both ends.
                    if (result.getPageflg() == 0) {
                        showFoot = true;
                    } else {
                        showFoot = false;
                        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Rebinds or hides the emergency banner from the fresh response, exactly as
                    // getShareData does from the cache.
                    if (result.getEmergency() != null) {
                        emergencyRl.setVisibility(View.VISIBLE);
                        emergencyData = result.getEmergency();
                        //颜色背景
                        if (emergencyData.getColor() == 0) {
                            emergencyBgColor.setBackgroundColor(Color.parseColor("#60ff0000"));
                        } else {
                            emergencyBgColor.setBackgroundColor(Color.parseColor("#50000000"));
                        }
                        emergencySignName.setText(emergencyData.getName() != null ? emergencyData.getName() : "突发");
                        emergencyImage.setImageResource(R.drawable.home_headlines_640x356);
                        if (emergencyData.getPicurl() != null) {
                            loadImage(getActivity(), emergencyData.getPicurl(), Settings.DISPLAY_WIDTH, DensityUtils.dp2px(getActivity(), 85), emergencyImage);
                        }
                        emergencyTitle.setText(emergencyData.getTitle() != null ? emergencyData.getTitle() : "");
                        emergencyTitle.getPaint().setFakeBoldText(true);
                        emergencyTime.setText(emergencyData.getUpdate_date() != null ? changeTime(emergencyData.getUpdate_date()) : "");

                    } else {
                        emergencyRl.setVisibility(View.GONE);
                    }

                    if (result.getCardlist() != null) {
                        // Page 1 replaces the accumulated cards and later pages append, then all
                        // rows are rebuilt; e.g. after pages 1 and 2 the list holds both pages'
                        // cards in order.
                        if (page == 1) {
                            allGetList.clear();
                        }
                        allGetList.addAll(result.getCardlist());
                        dealNewsData();
                        myNewAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed page is rolled back so the next pull-up asks for it again, e.g. a
                    // failed page 3 leaves page at 2 and the next pull-up requests 3; page 1 is
                    // never decremented.
                    if (page > 1) page--;
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                    stop();
                }
            } else {
                if (page > 1) page--;
                Toast.makeText(mMenuActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
                stop();
            }
        }

        /**
         * Stops the accessor and clears mGetDynamicTask, which the other two tasks read as the
         * signal that the feed is done.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
            if (mGetDynamicTask != null) {
                mGetDynamicTask.cancel(true);
                mGetDynamicTask = null;
            }
        }
    }

    /**
     * 发送功能项请求
     */
    private class GetServiceTask extends AsyncTask<Void, Void, GetServiceDataResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected GetServiceDataResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            BaseParam mBaseParam = new BaseParam();
            mBaseParam.setAction("GetServiceData");
            GetServiceDataResult result = accessor.execute("https://api.portal.example/app/home", mBaseParam, GetServiceDataResult.class);
            return result;
        }

        /**
         * Ends the refresh only when the other two tasks are done. Every outcome calls stop, so
         * the field is cleared and whichever task finishes last ends the refresh; e.g. ads, then
         * services, then feed: only the feed's check finds both other fields null.
         */
        @Override
        protected void onPostExecute(GetServiceDataResult result) {
            super.onPostExecute(result);
            if (mGetAddTask == null && mGetDynamicTask == null) {
                mPullToRefreshScrollView.onRefreshComplete();
            }
            if (result != null) {
                if (result.getCode() == 1) {
                    saveShareServiceData(result);
                    initServiceData(result);
                    stop();
                } else {
                    stop();
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                stop();
                Toast.makeText(mMenuActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Clearing mGetServiceTask is what the ad and feed tasks check; the cancel call has no
         * effect on a task that has already finished.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
            if (mGetServiceTask != null) {
                mGetServiceTask.cancel(true);
                mGetServiceTask = null;
            }
        }
    }

    /**
     * 发送广告请求
     */
    private class GetAddTask extends AsyncTask<Void, Void, GetADDataResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetADDataResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            BaseParam mBaseParam = new BaseParam();
            mBaseParam.setAction("GetADData");
            GetADDataResult result = accessor.execute("https://api.portal.example/app/home", mBaseParam, GetADDataResult.class);
            return result;
        }

        /**
         * Success caches and rebinds the two ad images; a failed or null result keeps what is
         * shown and toasts the server message or a network error.
         */
        @Override
        protected void onPostExecute(GetADDataResult result) {
            super.onPostExecute(result);
            if (mGetServiceTask == null && mGetDynamicTask == null) {
                mPullToRefreshScrollView.onRefreshComplete();
            }
            if (result != null) {
                if (result.getCode() == 1) {
                    // 保存广告数据
                    saveShareAddData(result);
                    // 初始化广告内容
                    initAddData(result);
                    stop();
                } else {
                    stop();
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                stop();
                Toast.makeText(mMenuActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Clearing mGetAddTask is the signal the service and feed tasks check before ending the
         * refresh.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
            if (mGetAddTask != null) {
                mGetAddTask.cancel(true);
                mGetAddTask = null;
            }
        }
    }

    /**
     * Formats milliseconds as [h:]mm:ss, leaving out the hour part when it is zero; e.g. 3725000
     * gives 1:02:05 and 95000 gives 01:35. Remainders under a second are dropped by integer
     * division.
     */
    private String changeTime(int time) {
        int totalTime = time / 1000;
        String hh = (totalTime / 60 / 60) + "";
        hh = hh.equals("0") ? "" : hh + ":";
        String mm = (totalTime / 60 % 60) + ":";
        mm = totalTime / 60 % 60 >= 10 ? mm : "0" + mm;
        String ss = (totalTime % 60) + "";
        ss = totalTime % 60 >= 10 ? ss : "0" + ss;
        return hh + mm + ss;
    }

    /**
     * A 19-character yyyy-MM-dd HH:mm:ss timestamp is cut to MM-dd HH:mm (characters 5 to 15);
     * null or any other length is returned unchanged.
     */
    private String changeTime(String time) {
        if (time == null || time.length() != 19) {
            return time;
        } else {
            return time.substring(5, 16);
        }
    }

    private void saveInforData() {

    }

    /**
     * Paired with the StatService.onPause call below, so each resume of this page is matched by a
     * pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);//百度统计
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);//百度统计
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Looks up the scanned barcode with the affairs service behind a loading dialog. A nonzero
     * affair order id opens that order's detail page marked as coming from a line code, zero opens
     * the affairs list for the barcode, and failures show a toast.
     */
    class LineCodeGetAffairsListTask extends AsyncTask<MyParam, Void, BarcodeResult> {

        MyLoadingDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(getActivity(), 1);

        private String barcode;

        public LineCodeGetAffairsListTask(String barcode) {
            this.barcode = barcode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
            progressDialog.show();
        }

        @Override
        protected BarcodeResult doInBackground(MyParam... params) {
            MyParam mBaseParam = new MyParam();
            mBaseParam.setAction("barcode");
            mBaseParam.setBarcode(barcode);
            BarcodeResult result = accessor.execute("https://api.portal.example/app/affairservice", mBaseParam, BarcodeResult.class);
            return result;

        }

        /**
         * The dialog is dismissed and the accessor stopped before branching, so every outcome
         * releases both.
         */
        @Override
        protected void onPostExecute(BarcodeResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    if (result.getAffair_order_id() != 0) {
                        Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                        intent.putExtra("orderId", result.getAffair_order_id());
                        intent.putExtra("linecode", true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), AffairsListActivity.class).putExtra("barcode", barcode));
                    }
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "网络请求数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request parameters for the appointment activation, adding the scanned machine value, user id
     * and order id to the base action.
     */
    private class Param extends BaseParam {

        String machine_ip;
        String user_id;
        String order_id;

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
     * Submits the activation for the scanned machine value and the current user. Code 1 awards
     * points of type 14 and confirms with a toast, code 55 opens the user's services list, other
     * codes toast the server message, and a null result only closes the dialog.
     */
    private class AfaterCaptureTask extends AsyncTask<Param, Void, BaseResult> {

        MyLoadingDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(getActivity(), 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            // machine_ip is the fragment field that onActivityResult sets just before starting
            // this task.
            Param mBaseParam = new Param();
            mBaseParam.setAction("allQrcode");
            mBaseParam.setMachine_ip(machine_ip);
            mBaseParam.setUser_id(AppApplication.mUserInfo.getUserid());
            BaseResult result = accessor.execute("https://api.portal.example/app/affairservice", mBaseParam, BaseResult.class);
            return result;

        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    addPoint(14L);
                    Toast.makeText(getActivity(), "您已成功激活预约", Toast.LENGTH_SHORT).show();

                } else {
                    if (result.getCode() == 55) {
                        startActivity(new Intent(getActivity(), MyServicesListActivity.class));
                    } else {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    }

    /**
     * 获取机位Ip
     */
    private String getStateIp(String result) {
        // Splits the scan result on '&' and, for a part containing "state", drops its first six
        // characters and anything from '#' on. The last matching part wins, and no match returns
        // an empty string; e.g. a=1&state=xyz#top gives xyz.
        String[] list = result.split("&");
        String machine_ip = "";
        for (int i = 0; i < list.length; i++) {
            if (list[i].contains("state")) {
                machine_ip = list[i].substring(6);
                if (machine_ip.contains("#")) {
                    machine_ip = machine_ip.substring(0, machine_ip.indexOf("#"));
                }

            }
        }
        return machine_ip;
    }

    /**
     * Starts AddPointTask with the given type only for a logged-in user; with a null or empty user
     * id nothing happens.
     */
    public void addPoint(long type) {
        if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
            new AddPointTask(getActivity(), type).execute();
        }
    }
}
