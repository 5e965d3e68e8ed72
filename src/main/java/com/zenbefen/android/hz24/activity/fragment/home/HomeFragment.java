/*
 * Builds the home tab: it fetches the list of top columns from the server and filters out a few
 * column types. Each remaining column becomes one title in a horizontal strip (TitleAdapter) and
 * one page in a ViewPager. The same index is used in top_list_data, the title strip and
 * fragmentList, so all three must stay in step. A successful load caches the raw list in
 * SharedPreferences, and a failed one falls back to that cache. Either path then runs initview,
 * addVpListener and selects selectPosition. Page changes update the title highlight, stop live
 * play when leaving the live page, report to the host through Setpage and MenuActivityNew.sendBit,
 * and may recolor the bars.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.InformationsListItem.MyFragmentPagerAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.home.ColumnSortActivity;
import com.zenbefen.android.hz24.activity.home.HomeSearchActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailFragment;
import com.zenbefen.android.hz24.data.GongJiJinResult;
import com.zenbefen.android.hz24.event.HiddenViewEvent;
import com.zenbefen.android.hz24.event.StopLookEvent;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.HomeColumnResult;
import com.zenbefen.android.hz24.params.GetHomeColumnParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.PermissionUtils;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.NetWorkErrView;
import com.zenbefen.android.hz24.view.TellYouDialog;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class HomeFragment extends BaseFragment {

    private RecyclerView top_list;
    /**
     * noDataView is only ever set to GONE in this class, on every load outcome.
     */
    private ImageView scan,sort,search,noDataView;
    /**
     * Static, so code outside any instance can reach the bars, as the HiddenViewEvent handler does
     * through the class name; each findViews call points them at the newest inflated views.
     */
    public static View titleBar,mStatusBar;
    private ViewPager vp;//viewpager
    /**
     * Child fragment manager handed to every MyFragmentPagerAdapter this fragment creates, so page
     * fragments are nested under this one.
     */
    private FragmentManager childManager;

    private MyFragmentPagerAdapter viewPagerAdapter;
    private TitleAdapter adapter;
    public NetWorkErrView netWorkErrView;
    private TextView reload;
    /**
     * Distinguishes the ColumnSortActivity result from the capture screen, which is started with
     * request code 1 and is not handled in onActivityResult.
     */
    private static final int REQUEST_SORT=10001;


    /**
     * Recreated on every scan click by a logged-in user; BeforeCaptureTask later shows it or skips
     * straight to the camera check.
     */
    private TellYouDialog tellYouDialog;

    /**
     * Host callback, null until setInterface is called; onPageSelected passes it the page
     * position, or 444 for a type-4 page.
     */
    private Setpage setpage;
    /**
     * Created lazily on the first column fetch and reused for every later fetch.
     */
    private MyLoadingDialog loadingDialog;
    /**
     * Registered on the hosting activity in onInitView and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private ShareReceiver liveReceiver;
    /**
     * Holds the cached column list as JSON under PREFS_KEY_HOME_COLUMN; assigned in findViews,
     * which runs before any fetch callback can read it.
     */
    private SharedPreferences mPreferences;
    /**
     * Written only in gray mode 2 during page selection: false on the Home1_HotFragment page, true
     * on any other page.
     */
    public static boolean isHide;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
            setStatusBar(R.color.title_bar_orange,false);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // findViews must run before addListeners, because the listeners attach to the views it
        // finds; getTextData then starts the asynchronous column fetch.
        View v =  inflater.inflate(R.layout.homefragment_layout,container,false);
        // Registered here and unregistered in onDestroy; the HiddenViewEvent subscriber below
        // depends on it.
        EventBus.getDefault().register(this);
        findViews(v);
        addListeners();
        getTextData();
        checkNetWork();
        liveReceiver = new ShareReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.share.choice.action");
        // The receiver listens on the activity, not on this fragment, so it keeps receiving until
        // onDestroy unregisters it.
        getActivity().registerReceiver(liveReceiver,intentFilter);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(liveReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HiddenViewEvent event) {
        if (event.isHideden()){
            HomeFragment.mStatusBar.setVisibility(View.GONE);
            HomeFragment.titleBar.setVisibility(View.GONE);
        }else {
            HomeFragment.titleBar.setVisibility(View.VISIBLE);
            HomeFragment.mStatusBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single entry point for loading columns, shared by onInitView, reloadData, the reload button
     * and onHiddenChanged.
     */
    public void getTextData() {
        getHomeColumn();
    }

    /**
     * Refetches only while the error view is visible, which checkNetWork sets when the last
     * network check failed.
     */
    public void reloadData(){
        if (netWorkErrView.getVisibility() == View.VISIBLE) {
            getTextData();
        }
    }

    /**
     * Columns that are currently shown, after the type filter; index i is title i and pager page
     * i. A load or cache read replaces its contents in place.
     */
    private List<HListBean> top_list_data = new ArrayList<HListBean>();

    private void findViews(View v) {
        titleBar = v.findViewById(R.id.titleBar);
        top_list = v.findViewById(R.id.top_litview);
        scan = v.findViewById(R.id.scan);
        search = v.findViewById(R.id.search);
        sort = v.findViewById(R.id.sort);
        noDataView = v.findViewById(R.id.no_data_view);
        netWorkErrView = v.findViewById(R.id.net_work_err_view);
        vp = v.findViewById(R.id.viewpager);
        // Keeps up to 50 pages on each side of the current one alive, so switching columns does
        // not destroy and recreate page fragments.
        vp.setOffscreenPageLimit(50);
        adapter = new TitleAdapter();
        childManager = getChildFragmentManager();
        // Uses the application context so the preferences object does not keep a reference to this
        // fragment's activity.
        mPreferences = getContext().getApplicationContext().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);

        mStatusBar = v.findViewById(R.id.my_status_bar);
        // On API 21 and above, the placeholder view is sized to the system status bar height and
        // shown; on older versions it is hidden. The cast assumes the placeholder's parent is a
        // LinearLayout.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
            mStatusBar.setLayoutParams(layoutParams);
            mStatusBar.setVisibility(View.VISIBLE);
        }else {
            mStatusBar.setVisibility(View.GONE);
        }
    }

    private void addListeners() {
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The analytics event is logged before the login check, so it also counts taps by
                // users who are not logged in.
                StatService.onEvent(getContext(), "shouyesaoma", "首页扫码", 1);
                // A null or empty user id is treated as logged out; the login screen opens and no
                // scan flow starts.
                if (AppApplication.mUserInfo.getUserid()==null||AppApplication.mUserInfo.getUserid().equals("")){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // The dialog's confirm action dismisses it and checks the camera permission
                    // through the package manager. If granted, CaptureActivity opens with request
                    // code 1; otherwise the app settings screen opens and a toast is shown.
                    tellYouDialog = new TellYouDialog(getActivity(), new TellYouDialog.IsYes() {
                        @Override
                        public void yesselect() {
                            if (tellYouDialog.isShowing()){tellYouDialog.dismiss();}
                            String pkg = AppApplication.myAppLication.getPackageName();
                            int cameraPerm = AppApplication.myAppLication.getPackageManager().checkPermission(Manifest.permission.CAMERA, pkg);
                            if (cameraPerm==PackageManager.PERMISSION_GRANTED) {
                                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                            } else {
                                CommonUtils.getAppDetailSettingIntent(getActivity().getApplicationContext());
                                Toast.makeText(getActivity(), "需要摄像头权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Only the callback for an already-held permission is handled here; it starts
                    // BeforeCaptureTask, whose server answer decides whether tellYouDialog appears
                    // before the camera.
                    PermissionUtils.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA, 1, new PermissionUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            new BeforeCaptureTask().execute();
                        }
                    });
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StopLookEvent is posted before the search screen opens.
                EventBus.getDefault().post(new StopLookEvent(true));
                startActivity(new Intent(getActivity(), HomeSearchActivity.class));
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort screen opens only once columns have loaded; its result returns through
                // onActivityResult with REQUEST_SORT.
                if (top_list_data!=null&&top_list_data.size()>0){
                    startActivityForResult(new Intent(getActivity(), ColumnSortActivity.class),REQUEST_SORT);
                }
            }
        });

        netWorkErrView.setOnReloadClickListener(new NetWorkErrView.OnReloadClickListener() {
            @Override
            public void onReload() {
                // The network state is re-checked first, so the error view reflects the current
                // connection before the retry.
                checkNetWork();
                // With no columns, the whole list is fetched again; otherwise only the current
                // page reloads, through its setSelect.
                if (top_list_data == null||top_list_data.size()==0){
                    getTextData();
                }else {
                    fragmentList.get(vp.getCurrentItem()).setSelect();
                }
            }
        });
    }

    /**
     * Returns "" when no type-4 column produced a Home4_TVFragment.
     */
    public String getLiveUrl(){
        if (home4_tvFragment!=null){
            return  home4_tvFragment.getLiveUrl();
        }
        return "";
    }
    /**
     * Returns 0 when no type-4 column produced a Home4_TVFragment.
     */
    public long getmLastPos(){
        if (home4_tvFragment!=null){
            return  home4_tvFragment.getmLastPos();
        }
        return 0;
    }

    /**
     * liveIndex is the page position of the type-3 column, or -1 if there is none; lastIndex is
     * the previously selected position and starts at 0.
     */
    private int liveIndex = -1,lastIndex=0;

    private void addVpListener() {//viewpage 监听
        // setOnPageChangeListener holds a single listener, so calling addVpListener after every
        // load replaces the old one instead of stacking callbacks.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//在屏幕滚动过程中不断被调用
            }

            @Override
            public void onPageSelected(int position) {//被选中时调用
                // Any shared video player is released on every page change, before the live-page
                // check.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                // Live playback stops only when leaving the live page, meaning the previous page
                // was liveIndex. liveIndex is kept, so every later exit from the live page is
                // checked the same way.
                if (liveIndex!=-1){
                    if (position!=liveIndex&&lastIndex==liveIndex){
                        if (((Home3_LiveFragment)fragmentList.get(liveIndex)).isPlay()){
                            ((Home3_LiveFragment)fragmentList.get(liveIndex)).stopPlay();
                        }
                    }
                }
                // lastIndex is updated before the possible early return below, so a type-14 login
                // page still counts as the last position.
                lastIndex = position;
                // A type-4 page reports 444 to the host instead of its position, and
                // sendBit(false) instead of true; onHiddenChanged later compares the host's last
                // index against 444.
                if (top_list_data.get(position).getType()==4){
                    MenuActivityNew.sendBit(false);
                    if (setpage != null){
                        setpage.changePage(444);
                    }

                }else {
                    MenuActivityNew.sendBit(true);
                    if (setpage != null){
                        setpage.changePage(position);
                    }

                }
                if (position>top_list_data.size()){
                    position = position-1;
                }
                // A type-14 column whose newsInfo has is_login 1 opens LoginActivity with web
                // extras: content as url, the share fields, and needShare true when is_share is
                // non-zero. It then returns, which skips the title highlight, the scroll and
                // setSelect.
                if ((top_list_data.get(position).getType()==14)&&top_list_data.get(position).getNewsInfo()!=null&&top_list_data.get(position).getNewsInfo().getIs_login()==1){
                    String url = top_list_data.get(position).getNewsInfo().getContent();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("toWeb", true).putExtra("is_share",top_list_data.get(position).getNewsInfo().getIs_share()).putExtra("url", url).putExtra("titleString",top_list_data.get(position).getNewsInfo().getShare_title()).putExtra("subTitleString",top_list_data.get(position).getNewsInfo().getShare_intro())
                            .putExtra("picUrl",top_list_data.get(position).getNewsInfo().getShare_picurl()).putExtra("shareUrl",top_list_data.get(position).getNewsInfo().getShare_url()).putExtra("needShare",top_list_data.get(position).getNewsInfo().getIs_share()!=0?true:false));
                    return;
                }
                // cleck updates the select flags and rebinds the strip; the strip then scrolls to
                // the title, and the page fragment is told it is now selected.
                adapter.cleck(position);
                top_list.scrollToPosition(position);
                fragmentList.get(position).setSelect();
                //首页灰色
                if (MenuActivityNew.GRAY_TYPE==2){
                    if (fragmentList.get(position) instanceof  Home1_HotFragment){
                        isHide = false;
                        if (Home1_HotFragment.colorBg!=null&&Home1_HotFragment.colorBg.length()>0){
                            titleBar.setBackgroundColor(Color.parseColor(Home1_HotFragment.colorBg));
                            mStatusBar.setBackgroundColor(Color.parseColor(Home1_HotFragment.colorBg));
                            Home1_HotFragment.scrollView.setBackgroundColor(Color.parseColor(Home1_HotFragment.colorBg));
                        }
                    }else {
                        isHide = true;
                        titleBar.setBackgroundColor(Color.parseColor("#ff4f1e"));
                        mStatusBar.setBackgroundColor(Color.parseColor("#ff4f1e"));
                        if (Home1_HotFragment.scrollView != null){
                            Home1_HotFragment.scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Runs after every successful or cached load. Each run creates a new layout manager and a new
     * pager adapter over the rebuilt fragmentList.
     */
    private void initview() {


        // Gray mode 1 paints both bars with a fixed color, once per load.
        if (MenuActivityNew.GRAY_TYPE==1){
            titleBar.setBackgroundColor(Color.parseColor("#626262"));
            mStatusBar.setBackgroundColor(Color.parseColor("#626262"));
        }
        // 横向滚动
        top_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        top_list.setAdapter(adapter);
        initFragments();
        viewPagerAdapter = new MyFragmentPagerAdapter(childManager, fragmentList);
        vp.setAdapter(viewPagerAdapter);
    }

    /**
     * Page fragments in pager order; initFragments adds exactly one per entry of top_list_data, so
     * indexes line up with the titles.
     */
    List<BaseFragment>fragmentList = new ArrayList<>();
    /**
     * Public so the host can reach the TV and hot pages; each holds the instance from the most
     * recent initFragments run.
     */
    public Home4_TVFragment home4_tvFragment;
    public Home1_HotFragment home1_hotFragment;
    private void initFragments() {
        // The list is cleared first, so a rebuild never appends new pages after old ones.
        fragmentList.clear();
        home1_hotFragment = new Home1_HotFragment();//精选
        // For a non-zero type, the first page whose column has that type is selected, and nothing
        // happens if no column matches. Type 0 asks the host for changePage(2).
        home1_hotFragment.setIntface(new Home1_HotFragment.Setpage() {
            @Override
            public void movePage(int type) {
                if (type!=0){
                    for (int i=0;i<top_list_data.size();i++){
                        if (top_list_data.get(i).getType()==type){
                            vp.setCurrentItem(i);
                            break;
                        }
                    }
                }else {
                    setpage.changePage(2);
                }
            }
        });
        // Appends one fragment per column in list order, so page positions follow the column
        // order. A column that builds no page (a type-14 column without newsInfo, or with an
        // unlisted news_type) gets an empty one, so later columns keep their pages.
        for (int i = 0; i < top_list_data.size(); i++) {
            int type = top_list_data.get(i).getType();
            Bundle bundle;
            switch (type) {
                case 1://精选栏目
                    // Type 1 reuses the single hot fragment created above instead of a new
                    // instance, and only its column id is set.
                    home1_hotFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home1_hotFragment);
                    break;
                case 2://视频
                    home2_videoFragment = new Home2_VideoFragment();
                    home2_videoFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home2_videoFragment);
                    break;
                case 3://直播
                    // The live page's position is recorded for onPageSelected and onResume; if
                    // several type-3 columns exist, the last one's position is kept.
                    liveIndex = i;
                    home3_liveFragment = new Home3_LiveFragment();
                    home3_liveFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home3_liveFragment);
                    break;
                case 4://电视台
                    home4_tvFragment = new Home4_TVFragment();
                    home4_tvFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home4_tvFragment);
                    break;
                case 5://市民之家
                    home5_familyFragment = new Home5_FamilyFragment();
                    home5_familyFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home5_familyFragment);
                    break;
                case 6://城市服务
                    home6_cityFragment = new Home6_CityFragment();
                    home6_cityFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home6_cityFragment);
                    break;
                case 7://自定义模板
                    Home7_CustomFragment home7_customFragment = new Home7_CustomFragment();
                    home7_customFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home7_customFragment);
                    break;
                case 8://融之家
                    home8_RongHomeFragment = new Home8_RongHomeFragment_51();
                    home8_RongHomeFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home8_RongHomeFragment);
                    break;
                case 9://专题
                    homeSujectFragment = new HomeSujectFragment();
                    homeSujectFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(homeSujectFragment);
                    break;
                case 10://精品栏目
                    homeFineFragment = new HomeFineColumnFragment();
                    homeFineFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(homeFineFragment);
                    break;
                case 11://信息列表
                    home9_newsFragment = new Home9_NewsFragment();
                    home9_newsFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home9_newsFragment);
                    break;
                case 12://教育文化
                    Home12_CustomFragment home1_customFragment = new Home12_CustomFragment();
                    home1_customFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(home1_customFragment);
                    break;
                case 13://社宣
                    HomeSocietyFragment HomeSocietyFragment = new HomeSocietyFragment();
                    // The society page gets the same movePage behavior as the hot page: jump to
                    // the first column of the requested type, or changePage(2) for type 0.
                    HomeSocietyFragment.setIntface(new HomeSocietyFragment.Setpage() {
                        @Override
                        public void movePage(int type) {
                            if (type!=0){
                                for (int i=0;i<top_list_data.size();i++){
                                    if (top_list_data.get(i).getType()==type){
                                        vp.setCurrentItem(i);
                                        break;
                                    }
                                }
                            }else {
                                setpage.changePage(2);
                            }
                        }
                    });
                    HomeSocietyFragment.setColumnId(top_list_data.get(i).getId());
                    fragmentList.add(HomeSocietyFragment);
                    break;

                // Type 14 is a column that shows one news item; newsInfo.news_type picks the page,
                // and newsInfo.content carries the item id, live id or URL.
                case 14:
                    if (top_list_data.get(i).getNewsInfo()==null){
                        break;
                    }
                    switch (top_list_data.get(i).getNewsInfo().getNews_type()) {
                        case 1://文章
                            bundle = new Bundle();
                            bundle.putString("EXTRA_COMMENT_ID", "" + top_list_data.get(i).getNewsInfo().getContent());
                            InformationDetailFragment informationDetailFragment = new InformationDetailFragment();
                            informationDetailFragment.setArguments(bundle);
                            informationDetailFragment.setColumnId(top_list_data.get(i).getId());
                            fragmentList.add(informationDetailFragment);
                            break;
                        case 2://视频
                            bundle = new Bundle();
                            bundle.putString("EXTRA_COMMENT_ID", top_list_data.get(i).getNewsInfo().getContent());
                            VidioFragment vidioFragment = new VidioFragment();
                            vidioFragment.setArguments(bundle);
                            vidioFragment.setColumnId(top_list_data.get(i).getId());
                            fragmentList.add(vidioFragment);
                            break;
                        case 3://直播
                            bundle = new Bundle();
                            // The live id is parsed from content as a long by
                            // CommonUtils.parseLong.
                            bundle.putLong("liveId", CommonUtils.parseLong(top_list_data.get(i).getNewsInfo().getContent()));
                            LiveHZFragment liveHZFragment = new LiveHZFragment();
                            liveHZFragment.setArguments(bundle);
                            liveHZFragment.setColumnId(top_list_data.get(i).getId());
                            fragmentList.add(liveHZFragment);
                            break;
                        case 4://专题
                            bundle = new Bundle();
                            bundle.putString("SUBJECT_NEWS_ID", ""+ top_list_data.get(i).getNewsInfo().getContent());
                            NewsSubjectFragment newsSubjectFragment = new NewsSubjectFragment();
                            newsSubjectFragment.setArguments(bundle);
                            newsSubjectFragment.setColumnId(top_list_data.get(i).getId());
                            fragmentList.add(newsSubjectFragment);
                            break;
                        case 5://原生url
                            bundle = new Bundle();
                            // The encrypted user id is appended as a query parameter, with & when
                            // a query already exists: "page?a=1" becomes "page?a=1&userid=…", and
                            // "page" becomes "page?userid=…".
                            String url = ""+ top_list_data.get(i).getNewsInfo().getContent();
                            if (url.contains("?")){
                                url += "&userid="+ AES128.encrypt(AppApplication.mUserInfo.getUserid());
                            }else {
                                url += "?userid="+ AES128.encrypt(AppApplication.mUserInfo.getUserid());
                            }
                            // The URL is stored under "url" when is_share is 0 and under
                            // "vedio_url_myhelp" otherwise, so the WebViewFragment finds it under
                            // a key that depends on sharing.
                            bundle.putString(top_list_data.get(i).getNewsInfo().getIs_share() == 0 ? "url":"vedio_url_myhelp", url);
                            bundle.putString("titleString", top_list_data.get(i).getNewsInfo().getShare_title());
                            bundle.putString("subTitleString",top_list_data.get(i).getNewsInfo().getShare_intro());
                            bundle.putString("picUrl",top_list_data.get(i).getNewsInfo().getShare_picurl());
                            bundle.putString("shareUrl",top_list_data.get(i).getNewsInfo().getShare_url());
                            bundle.putBoolean("needShare",(top_list_data.get(i).getNewsInfo().getIs_share()!=0?true:false));
                            bundle.putLong("time",top_list_data.get(i).getNewsInfo().getAdd_time());
                            WebViewFragment webViewFragment = new WebViewFragment();
                            webViewFragment.setArguments(bundle);
                            webViewFragment.setColumnId(top_list_data.get(i).getId());
                            fragmentList.add(webViewFragment);
                            break;
                        case 7://图文
                            bundle = new Bundle();
                            bundle.putString("EXTRA_COMMENT_ID", "" + top_list_data.get(i).getNewsInfo().getContent());
                            // News type 7 reuses the article detail page, with "flag" set to true.
                            bundle.putBoolean("flag",true);
                            InformationDetailFragment informationDetailFragmentWithPhoto = new InformationDetailFragment();
                            informationDetailFragmentWithPhoto.setArguments(bundle);
                            informationDetailFragmentWithPhoto.setColumnId(top_list_data.get(i).getId());
                            fragmentList.add(informationDetailFragmentWithPhoto);
                            break;
                        // News type 98 opens the live picture-and-text page with showNum 0; unlike
                        // the other pages, no column id is set.
                        case 98:
                            bundle = new Bundle();
                            bundle.putLong("liveId", CommonUtils.parseLong(top_list_data.get(i).getNewsInfo().getContent()));
                            bundle.putInt("showNum",0);
                            LivePicTextDetailFragment livePicTextDetailFragment = new LivePicTextDetailFragment();
                            livePicTextDetailFragment.setArguments(bundle);
                            fragmentList.add(livePicTextDetailFragment);
                            break;

                        default:
                            break;
                    }
                // The inner switch has no break after it, so type 14 falls through to this
                // default, which only breaks.
                default:
                    break;
            }
            if (fragmentList.size() <= i) {
                fragmentList.add(new BaseFragment());
            }
        }
    }



    /**
     * liveIndex is reset before the rebuild, because initFragments sets it only when a type-3
     * column exists. The old adapter is cleared before a new one is attached.
     */
    private void refreshViews() {//刷新数据
        adapter.notifyDataSetChanged();
        liveIndex = -1;
        viewPagerAdapter.clear();
        initFragments();
        viewPagerAdapter = new MyFragmentPagerAdapter(childManager, fragmentList);
        vp.setAdapter(viewPagerAdapter);
    }

    /**
     * Each field holds the most recent page created for its column type by initFragments.
     */
    HomeFineColumnFragment homeFineFragment;
    Home2_VideoFragment home2_videoFragment;
    Home3_LiveFragment home3_liveFragment;
    Home5_FamilyFragment home5_familyFragment;
    Home6_CityFragment home6_cityFragment;
    Home8_RongHomeFragment_51 home8_RongHomeFragment;
    HomeSujectFragment homeSujectFragment;
    Home9_NewsFragment home9_newsFragment;



    /**
     * selectPosition is the page to select after the next column load, and a successful load
     * resets it to 0. selectId is the id of the column that was current when getSelectPosition
     * ran.
     */
    int selectPosition = 0,selectId=0;

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    public void checkNetWork(){
        // Any exception while checking the network is printed and ignored, leaving the error view
        // as it was.
        try {
            if (netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    netWorkErrView.setVisibility(View.VISIBLE);
                } else {
                    netWorkErrView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(home4_tvFragment!=null){
            // Hiding is always forwarded to the TV page. Showing is forwarded only when the host's
            // last index is 444, the value reported for a type-4 page.
            if (hidden){
                home4_tvFragment.onVisiableChanged(hidden);
            }else {
                if (getActivity()!=null){
                    if (((MenuActivityNew)getActivity()).getLastInderx()==444){
                        home4_tvFragment.onVisiableChanged(hidden);
                    }
                }
            }
        }
        // When the tab is shown with no columns and the error view visible, the network is
        // re-checked and the columns are fetched again.
        if (!hidden&&(top_list_data == null||top_list_data.size()==0)){
            if (netWorkErrView.getVisibility() == View.VISIBLE) {
                checkNetWork();
                getTextData();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the live page was the last one selected and is playing, it is stopped, so returning
        // to this screen never continues live play. The cast holds because only type 3 sets
        // liveIndex, and it adds a Home3_LiveFragment there.
        if (liveIndex!=-1){
            if (lastIndex==liveIndex){
                if (((Home3_LiveFragment)fragmentList.get(liveIndex)).isPlay()){
                    ((Home3_LiveFragment)fragmentList.get(liveIndex)).stopPlay();
                }
            }
        }
    }

    /**
     * Binds one title per entry of top_list_data and reports 0 items while the list is null.
     */
    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> {
        @Override
        public int getItemCount() {
            return top_list_data != null ? top_list_data.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            public MyViewHolder(View view) {
                super(view);
                headImage = view.findViewById(R.id.itemview);
                headTv = (TextView) view.findViewById(R.id.item);
            }
            View headImage;
            TextView headTv;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.toplist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // An empty name is bound as "", so a reused holder does not keep an earlier title.
            if (!TextUtils.isEmpty(top_list_data.get(position).getName())) {
                holder.headTv.setText(top_list_data.get(position).getName());
            } else {
                holder.headTv.setText("");
            }
            // The selected title is 20 and fake bold, and the others are 18 and plain; both
            // branches run on every bind because holders are reused.
            if (top_list_data.get(position).isSelect()) {
                holder.headTv.setTextSize(20);
                holder.headTv.getPaint().setFakeBoldText(true);
            } else {
                holder.headTv.setTextSize(18);
                holder.headTv.getPaint().setFakeBoldText(false);
            }
            // Gray mode 1 paints each title's backgrounds with the same fixed color as the bars.
            if (MenuActivityNew.GRAY_TYPE==1){
                holder.headImage.setBackgroundColor(Color.parseColor("#626262"));
                holder.headTv.setBackgroundColor(Color.parseColor("#626262"));
            }
            holder.headTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics only. Types 1 and 4 log nothing; types 12 and 14 log only for the
                    // listed column ids; any other unlisted type logs a generic event.
                    switch (top_list_data.get(position).getType()) {
                        case 1:
                            break;
                        case 2:
                            StatService.onEvent(getActivity(), "shouyeshipin", "首页视频", 1);
                            break;
                        case 3:
                            StatService.onEvent(getActivity(), "shouyezhibo", "首页直播", 1);
                            break;
                        case 4:
                            break;
                        case 5:
                            StatService.onEvent(getActivity(), "shouyeshimingzhijia", "首页市民之家", 1);
                            break;
                        case 6:
                            StatService.onEvent(getActivity(), "shouyechengshifuwu", "首页城市服务", 1);
                            break;
                        case 8:
                            StatService.onEvent(getActivity(), "shouyerongzhijia", "首页融之家页面", 1);
                            break;
                        case 9:
                            StatService.onEvent(getActivity(), "shouyezhuanti", "首页专题", 1);
                            break;
                        case 10:
                            StatService.onEvent(getActivity(), "shouyejingpinlanmu", "首页精品栏目", 1);
                            break;
                        case 12:
                            if (top_list_data.get(position).getId() == 141) {
                                StatService.onEvent(getActivity(), "shouyejiaoyu", "首页教育页面", 1);
                            }
                            if (top_list_data.get(position).getId() == 142) {
                                StatService.onEvent(getActivity(), "shouyewenhua", "首页文化页面", 1);
                            }
                            break;
                        case 14:
                            if (top_list_data.get(position).getId() == 140) {
                                StatService.onEvent(getActivity(), "shouyemeishi", "首页美食页面", 1);
                            }
                            if (top_list_data.get(position).getId() == 117) {
                                StatService.onEvent(getActivity(), "shouyeyuanjiang", "首页援疆页面", 1);
                            }
                            break;
                        default:
                            // The generic event id is built from the column id, so column 57 logs
                            // "shouyelanmu57" with the label "首页" plus its name.
                            StatService.onEvent(getActivity(), "shouyelanmu" + top_list_data.get(position).getId(), "首页" +
                                    top_list_data.get(position).getName(), 1);
                    }
                    // Selecting the page lets onPageSelected do the highlight, scroll and
                    // setSelect, so a tap and a swipe take the same path.
                    vp.setCurrentItem(position);
                }
            });

        }


        /**
         * Clears every flag, then sets the one at position, which must be a valid index of
         * top_list_data. The full rebind then restyles every title.
         */
        public void cleck(int position) {
            for (int i = 0; i < top_list_data.size(); i++) {
                top_list_data.get(i).setSelect(false);
            }
            top_list_data.get(position).setSelect(true);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public void setInterface(Setpage setpage) {
        this.setpage = setpage;
    }

    private boolean isFirst = true;
    /**
     * The sign is computed from the param object after the user id is set, so it covers that
     * field; the form map is then built and the request is enqueued asynchronously.
     */
    private void getHomeColumn(){//获取所有顶部栏目接口
        if (loadingDialog==null){
            loadingDialog = new MyLoadingDialog(getActivity());
        }
        loadingDialog.show();

        GetHomeColumnData getHomeColumnData = CommonUtils.buildRetrofit("https://app-server.example/").create(GetHomeColumnData.class);
        GetHomeColumnParam param = new GetHomeColumnParam();
        param.setUserId(AppApplication.mUserInfo.getUserid());
        param.setSign(CommonUtils.getMapParams(param));
        getHomeColumnData.getData(CommonUtils.getPostMap(param)).enqueue(new Callback<HomeColumnResult>() {
                    @Override
                    public void onResponse(Call<HomeColumnResult> call, Response<HomeColumnResult> response) {
                        // The loading dialog is dismissed before the body is handled, whatever the
                        // outcome.
                        if (null != loadingDialog&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // OkhttpResultHandler sends the body to onSuccess, onNetError or onError;
                        // both error paths fall back to the cached list.
                        OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeColumnResult>() {
                            @Override
                            public void onSuccess(HomeColumnResult result) {
                                // A response without a column list hides the no-data view and
                                // leaves the current columns and pages unchanged.
                                if (result.getColumnList() != null) {
                                    noDataView.setVisibility(View.GONE);
                                    if (top_list_data == null) {
                                        top_list_data = new ArrayList<>();
                                    } else {
                                        top_list_data.clear();
                                    }
                                    // The full, unfiltered list is cached, and the type filter is
                                    // applied again whenever the cache is read.
                                    saveColumnData(result.getColumnList());
                                    for (HListBean bean : result.getColumnList()) {
                                        // Columns of types 2, 7, 6 and 11 are never shown; every
                                        // path that fills top_list_data applies this same filter.
                                        if (2 == bean.getType() || 7 == bean.getType() || 6 == bean.getType()||11 == bean.getType()) {

                                        } else {
                                            top_list_data.add(bean);
                                        }
                                    }
                                    initview();
                                    addVpListener();
                                    // The preset selectPosition is applied once and then reset to
                                    // 0, so later loads open on the first column.
                                    adapter.cleck(selectPosition);
                                    vp.setCurrentItem(selectPosition);
                                    selectPosition = 0;
                                } else {
                                    noDataView.setVisibility(View.GONE);
                                }
                            }
                            @Override
                            public void onNetError() {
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
                        // A transport failure takes the same cache fallback as a server or network
                        // error.
                        opsNoData();
                    }
                });

    }
    private void saveColumnData(List<HListBean> columnList){
        // commit writes synchronously, so the cache is on disk before the columns are shown.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("PREFS_KEY_HOME_COLUMN", new Gson().toJson(columnList));
        editor.commit();
    }

    /**
     * On any failure the cached column list is used if one exists, with the same type filter and
     * setup as a successful load. top_list_data is cleared before the cached list is added to
     * it.
     */
    private void opsNoData(){
        if (null != loadingDialog&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // An empty or missing cache hides the no-data view and leaves the columns as they were.
        String homeMap = mPreferences.getString("PREFS_KEY_HOME_COLUMN", "");
        if (!TextUtils.isEmpty(homeMap)) {
            noDataView.setVisibility(View.GONE);
            List<HListBean> columnList = new Gson().fromJson(homeMap, new TypeToken<List<HListBean>>(){}.getType());
            top_list_data.clear();
            for (HListBean bean :columnList) {
                if (2 == bean.getType() || 7 == bean.getType() || 6 == bean.getType()||11 == bean.getType()) {

                } else {
                    top_list_data.add(bean);
                }
            }
            initview();
            addVpListener();
            adapter.cleck(selectPosition);
            vp.setCurrentItem(selectPosition);
        }else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Retrofit sends the param map as form-encoded fields in a POST request.
     */
    private interface GetHomeColumnData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomecolumn")
        Call<HomeColumnResult> getData(@FieldMap() Map<String, Object> params);

    }
    /**
     * Implemented by the host: it receives the selected page position, 444 for a type-4 page, or 2
     * when a page's movePage callback gets type 0.
     */
    public interface Setpage{
        void changePage(int type);
    }

    private class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "success" extra of 1 shows the title bar; any other value, including a missing
            // extra (default 0), hides it.
            if (intent!=null&&intent.getAction().equals("android.share.choice.action")){
                if (intent.getIntExtra("success", 0)==1){
                    titleBar.setVisibility(View.VISIBLE);
                    Log.e("tete","titleBar1");
                }else {
                    titleBar.setVisibility(View.GONE);
                    Log.e("tete","titleBar0");
                }

            }
        }
    }

    /**
     * Remembers the id of the current column (via lastIndex), reloads the cached list, drops all
     * pages and rebuilds top_list_data, returning the remembered column's position in the filtered
     * list. Example: cached ids 10, 20, 30 with types 1, 2, 3 and current id 30: id 20 is filtered
     * out, so 30 is found when one column is present and 1 is returned.
     */
    public int getSelectPosition() {
        selectId = top_list_data.get(lastIndex).getId();
        selectPosition = 0;
        String columnStr = mPreferences.getString("PREFS_KEY_HOME_COLUMN", "");
        if (!TextUtils.isEmpty(columnStr)) {
            noDataView.setVisibility(View.GONE);
            List<HListBean> columnList = new Gson().fromJson(columnStr,
                    new TypeToken<List<HListBean>>() {
                    }.getType());
            top_list_data.clear();
            fragmentList.clear();
            // fragmentList is emptied and the adapter notified, so the pager shows no pages until
            // the next load rebuilds them.
            viewPagerAdapter.notifyDataSetChanged();
            for (int i = 0; i < columnList.size(); i++) {
                HListBean item = columnList.get(i);
                if (item.getId()==selectId){
                    item.setSelect(true);
                    // The position is taken before the filter check, as the count of columns added
                    // so far.
                    selectPosition = top_list_data.size();
                }
                if (2 == item.getType() || 7 == item.getType() || 6 == item.getType()||11 == item.getType()) {
                } else {
                    top_list_data.add(item);
                }
            }
        }
        return selectPosition;
    }

    /**
     * Asks the server whether a notice must be shown before scanning. Code 1 with hasgongjijin "1"
     * shows tellYouDialog with the returned title and content; code 1 otherwise goes to the camera
     * check; code 55 opens the services list; any other code shows the server message. A null
     * result does nothing.
     */
    private class BeforeCaptureTask extends AsyncTask<Param, Void, GongJiJinResult> {
        /**
         * The accessor is created along with the task and stopped in onPostExecute once the result
         * arrives.
         */
        JSONAccessor accessor = new JSONAccessor(getActivity(),
                1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(getActivity());
            // The progress dialog can be closed with back, but not by tapping outside it.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected GongJiJinResult doInBackground(Param... urls) {
            // The varargs are not read; the request parameters are always built here with the
            // HASGONGJIJIN action and the current user id.
            Param param = new Param();
            param.setAction("HASGONGJIJIN");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            GongJiJinResult result = accessor.execute("https://app-server.example/ihangzhou/affairservice",
                    param,
                    GongJiJinResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GongJiJinResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode()==1) {
                    if (result.getHasgongjijin().equals("1")){
                        tellYouDialog.show();
                        tellYouDialog.changeView(result.getTitle(), result.getContent());
                    }else {
                        if (tellYouDialog.isShowing()){tellYouDialog.dismiss();}
                        String pkg = AppApplication.myAppLication.getPackageName();
                        int cameraPerm = AppApplication.myAppLication.getPackageManager().checkPermission(Manifest.permission.CAMERA, pkg);
                        if (cameraPerm==PackageManager.PERMISSION_GRANTED) {
                            // Unlike the dialog path, this capture start adds the "isFrag" extra.
                            startActivityForResult(new Intent(getActivity(), CaptureActivity.class).putExtra("isFrag","isFrag"), 1);
                        } else {
                            CommonUtils.getAppDetailSettingIntent(getActivity().getApplicationContext());
                            Toast.makeText(getActivity(), "需要摄像头权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (result.getCode()==55) {
                    startActivity(new Intent(getActivity(), MyServicesListActivity.class));
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with data is handled, and only for REQUEST_SORT; the capture result with
        // request code 1 passes through unhandled.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (requestCode == REQUEST_SORT) {
                String column = intent.getStringExtra("column");
                // The chosen column is matched by name, and the first column with an equal name
                // becomes the current page.
                for (int i = 0; i < top_list_data.size(); i++) {
                    if (top_list_data.get(i).getName().equals(column)) {
                        vp.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Request parameters for BeforeCaptureTask; only user_id and the action are set before the
     * request is sent.
     */
    private class Param extends BaseParam {
        String user_id;
        String machine_ip;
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
}
