/*
 * Fills a pull-to-refresh page with four sections: a four-tab grid of service icons, a tabbed
 * pager of politics sections, a list of answered questions and a notice headline. On creation it
 * first shows JSON cached in the PrefsFile shared preferences. It then refreshes the same sections
 * from the network through one AsyncTask and four Retrofit calls, and caches each successful
 * payload back under its key. Pager heights are computed by hand from item counts, and
 * curPosition1 and curPosition2 remember the shown pages so a refresh can resize them. Taking a
 * queue number is a chain: checkCode stores appointment fields, a QR scan returns through
 * onActivityResult, getCode obtains a number and finishCode reports it.
 */
package com.zenbefen.android.hz24.activity.ask;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.BusinessActivity;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.LiveTelecastActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.RoadInfoActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.civiccenter.BanLiListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.NoticeActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDisActivity;
import com.zenbefen.android.hz24.activity.fragment.home.HelpActivity;
import com.zenbefen.android.hz24.activity.helpanddo.RequesActivity;
import com.zenbefen.android.hz24.adapter.AskListAdapter;
import com.zenbefen.android.hz24.adapter.AskPagerAdapter;
import com.zenbefen.android.hz24.adapter.AskZhengAdapter;
import com.zenbefen.android.hz24.adapter.AskZhengPagerAdapter;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.data.AdvertisementVo;
import com.zenbefen.android.hz24.net.data.GetServiceDataResult;
import com.zenbefen.android.hz24.net.data.GetpoliticsdetailResult;
import com.zenbefen.android.hz24.net.data.GetpoliticslistResult;
import com.zenbefen.android.hz24.net.data.NoticeResult;
import com.zenbefen.android.hz24.net.data.OrderCheckResult;
import com.zenbefen.android.hz24.net.data.OrderGetResult;
import com.zenbefen.android.hz24.net.data.QrcondeResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.PermissionUtils;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.TellYouDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Fragment whose views are bound once in findViews, filled from cache by getShareData and from the
 * network by requestOnViewCreated. Every callback writes to the same field-held views and lists.
 */
public class AskFragment extends BaseFragment {

    private ViewPager cityservice_vp;
    private TabLayout cityservice_tab;
    private ViewPager zheng_vp;
    private TabLayout zheng_tab;
    private TextView my_service,book_tv,getnum_tv;
    private TextView notice_tv, list_tv, progress_tv,banli_tv;
    private LinearLayout help_ll;
    private Button ask_btn;
    private MyListView help_lv;
    private TextView quesnum_tv;
    private PullToRefreshScrollView scrollView;
    /**
     * Opened on the application context under the name PrefsFile. The cached JSON under
     * PREFS_KEY_SERVICE, PREFS_KEY_ASK_COMMENT_DATA and PREFS_KEY_ASK_ZHENG_DATA therefore
     * outlives this fragment and is read again on the next onInitView.
     */
    private SharedPreferences mPreferences;
    private ImageView noticeList_iv;
    /**
     * Answered-question items shown by help_lv. helpAdapter is given this list, so updates clear
     * and refill it in place and the field is never reassigned.
     */
    List<GetpoliticslistResult.Government> feedbackList = new ArrayList<>();
    /**
     * Service slices for grid tabs 0 to 3, in this order. Each is wrapped by one CommonAdapter and
     * refilled in place by getAllList. A new list object would leave its adapter showing the old
     * one.
     */
    List<AdvertisementVo> dataList1 = new ArrayList<>();
    List<AdvertisementVo> dataList2 = new ArrayList<>();
    List<AdvertisementVo> dataList3 = new ArrayList<>();
    List<AdvertisementVo> dataList4 = new ArrayList<>();

    private AskListAdapter helpAdapter;
    private AskPagerAdapter cityAdapter;
    private List<String> cityServiceList;
    private List<MyGridView> cityServiceGridList;
    private List<CommonAdapter> cityAdapterList;
    private CommonAdapter hotListViewAdapter;
    private CommonAdapter transpotListViewAdapter;
    private CommonAdapter lifeEducationListViewAdapter;
    private CommonAdapter otherListViewAdapter;
    /**
     * Full service list from the server or the cache. getAllList splits it by position into
     * dataList1 to dataList4.
     */
    private List<AdvertisementVo> allServiceList = new ArrayList<>();
    /**
     * The running service request. Its own stop() cancels it and sets this field back to null.
     */
    private GetServiceTask mGetServiceTask;

    /**
     * Tab titles of the politics pager. setZhengDate rebuilds them together with zhengViewList,
     * and both go to the pager adapter, so they must keep the same length and order.
     */
    private List<String> politicslist = new ArrayList<>();
    private List<View> zhengViewList = new ArrayList<>();
    /**
     * Current politics sections. Page n of zheng_vp is element n here, and onPageSelected relies
     * on that when sizing the pager.
     */
    private List<GetpoliticsdetailResult.Politics> politicses = new ArrayList<>();
    /**
     * Last selected page of cityservice_vp and of zheng_vp. A data refresh reads these to resize
     * the pager for the page still on screen.
     */
    private int curPosition1 = 0, curPosition2 = 0;
    private TellYouDialog tellYouDialog;

    int textViewHeight = 0;
    /**
     * Appointment details written by checkCode and read later by onActivityResult for getCode;
     * finishCode also reads appointmentId. They only hold values after a checkCode success with a
     * non-null appoint.
     */
    private String username, phoneNum, idCard, date, createDate, matterTypeId, appName, appointmentId;
    private View mStatusBar;
    /**
     * Extra height in pixels per politics page index, added to the grid height. setZhengDate
     * writes an entry for every index it builds, and the sizing code reads the entry for the shown
     * page.
     */
    private Map<Integer, Integer> heightMap = new HashMap<>();

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ask, container, false);
        mPreferences = getContext().getApplicationContext().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // The order matters. Views are found before initView wires adapters to them, and adapters
        // exist before getShareData notifies them. Cached content is on screen before
        // requestOnViewCreated starts the network refresh that replaces it.
        findViews(view);
        initView();
        addListeners();
        getShareData();
        requestOnViewCreated();

        return view;
    }

    /**
     * 拿出自定义状态栏的View
     */
    private void findViews(View view) {
        my_service = (TextView) view.findViewById(R.id.my_service);
        notice_tv = (TextView) view.findViewById(R.id.notice_tv);
        list_tv = (TextView) view.findViewById(R.id.list_tv);
        book_tv = (TextView) view.findViewById(R.id.book_tv);
        getnum_tv = (TextView) view.findViewById(R.id.getnum_tv);
        banli_tv = (TextView) view.findViewById(R.id.banli_tv);
        cityservice_tab = (TabLayout) view.findViewById(R.id.cityservice_tab);
        cityservice_vp = (ViewPager) view.findViewById(R.id.cityservice_vp);
        help_ll = view.findViewById(R.id.help_ll);
        help_lv = (MyListView) view.findViewById(R.id.help_lv);
        ask_btn = (Button) view.findViewById(R.id.ask_btn);
        quesnum_tv = view.findViewById(R.id.quesnum_tv);
        zheng_tab = (TabLayout) view.findViewById(R.id.zheng_tab);
        zheng_vp = (ViewPager) view.findViewById(R.id.zheng_vp);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        noticeList_iv = (ImageView) view.findViewById(R.id.noticeList_iv);
        progress_tv = (TextView) view.findViewById(R.id.progress_tv);
        mStatusBar = view.findViewById(R.id.my_status_bar);

        // From Lollipop on, the spacer view takes the status bar's height. Its layout params are
        // cast to LinearLayout.LayoutParams, so the spacer must sit directly inside a LinearLayout
        // in fragment_ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = DensityUtils.getStatusBarHeight(getContext());
            mStatusBar.setLayoutParams(params);
            mStatusBar.setVisibility(View.VISIBLE);
            // From Marshmallow the spacer is white. Lollipop and Lollipop MR1 get sb_color
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setBackGroundColor(mStatusBar, R.color.white);
            } else {
                setBackGroundColor(mStatusBar, R.color.sb_color);
            }
        } else {
            // Below Lollipop the spacer is removed from layout and reserves no space.
            mStatusBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Tab titles for the service grid. Their order must match the adapter list built below and
        // the case numbers in setCityServiceVpHeight.
        cityServiceList = new ArrayList<>();
        cityServiceList.add("热门业务");
        cityServiceList.add("交通信息");
        cityServiceList.add("生活教育");
        cityServiceList.add("其他");

        cityAdapterList = new ArrayList<>();
        cityServiceGridList = new ArrayList<>();
        hotListViewAdapter = new CommonAdapter(dataList1);
        transpotListViewAdapter = new CommonAdapter(dataList2);
        lifeEducationListViewAdapter = new CommonAdapter(dataList3);
        otherListViewAdapter = new CommonAdapter(dataList4);
        cityAdapterList.add(hotListViewAdapter);
        cityAdapterList.add(transpotListViewAdapter);
        cityAdapterList.add(lifeEducationListViewAdapter);
        cityAdapterList.add(otherListViewAdapter);
        // Builds one four-column grid per tab, and grid i uses adapter i. Tab 0 therefore shows
        // dataList1 and tab 3 shows dataList4, and AskPagerAdapter pairs each title with its grid
        // by index.
        for (int i = 0; i < 4; i++) {
            MyGridView temp = new MyGridView(getContext());
            temp.setNumColumns(4);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
            // A transparent selector removes the pressed highlight of grid cells. Taps are handled
            // by the ImageListener set on each item's image.
            temp.setSelector(new ColorDrawable(Color.TRANSPARENT));
            temp.setLayoutParams(layoutParams);
            temp.setBackgroundColor(Color.WHITE);
            temp.setAdapter(cityAdapterList.get(i));
            cityServiceGridList.add(temp);
        }
        cityAdapter = new AskPagerAdapter(cityServiceList, cityServiceGridList);
        cityservice_vp.setAdapter(cityAdapter);
        cityservice_tab.setupWithViewPager(cityservice_vp);
        // Posted so it runs after the tabs are attached. setIndicator needs the tab strip's child
        // views to exist.
        cityservice_tab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(cityservice_tab, DensityUtils.px2dp(getContext(), 30), DensityUtils.px2dp(getContext(), 30));

            }
        });

        // The question list adapter shares feedbackList with this fragment and draws no separator
        // lines.
        helpAdapter = new AskListAdapter(getActivity());
        helpAdapter.setData(feedbackList);
        helpAdapter.setShowLine(false);
        help_lv.setAdapter(helpAdapter);
    }

    /**
     * Reaches the TabLayout's private mTabStrip field by reflection and gives every tab view an
     * equal weighted width with the given left and right margins, converted from dip using the
     * system display metrics. Callers pass px2dp(30): on a density-3 screen 30 px becomes 10 dip,
     * which turns back into 30 px of margin. Any exception, including a missing field, is printed
     * and the tabs keep their default layout.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 makes all tabs split the strip evenly. The padding reset
                // above leaves the margins alone to set the gap between tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addListeners() {
        progress_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login test shared by several buttons: a non-null, non-empty user id opens the
                // feature, and anything else sends the user to LoginActivity.
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    //点击事件-统计
                    StatService.onEvent(getContext(), "wenzhengbanshi", "问政我的办事", 1);
                    startActivity(new Intent(getContext(), MyServicesListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

            }
        });

        // Both this icon and notice_tv open NoticeActivity. Only the text tap is counted as an
        // event.
        noticeList_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), NoticeActivity.class));
            }
        });

        // Only a pull down from the top triggers onRefresh. That reruns the full
        // requestOnViewCreated, so all sections reload together.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestOnViewCreated();
            }
        });

        // Shows the refreshing state at start. The service task and the two politics requests each
        // call onRefreshComplete when they finish.
        scrollView.setRefreshing();

        notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(getContext(), "wenzhenggonggao", "问政公告", 1);
                startActivity(new Intent(getContext(), NoticeActivity.class));
            }
        });

        zheng_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index goes straight into politicses. The event id ends with the section
                // id, so section 12 logs wenzhenglanmu12.
                int key = politicses.get(position).getId();
                String title = politicses.get(position).getName();
                StatService.onEvent(getContext(), "wenzhenglanmu" + key, "问政" + title, 1);
                curPosition2 = position;
                // Height is rows of three items at 100dp each, plus 30dp, plus this page's
                // heightMap entry. With 7 items that is 3 rows, 300dp + 30dp. With no items the
                // first branch still reserves one row, 100dp + 30dp.
                int i = politicses.get(position).getDetaillist().size();
                int heightTemp;
                if (i == 0) {
                    heightTemp = DensityUtils.dp2px(getContext(), 100) + DensityUtils.dp2px(getContext(), 30) + heightMap.get(curPosition2);
                } else {
                    if (i % 3 == 0) {
                        heightTemp = i / 3 * DensityUtils.dp2px(getContext(), 100) + DensityUtils.dp2px(getContext(), 30) + heightMap.get(curPosition2);
                    } else {
                        heightTemp = (i / 3 + 1) * DensityUtils.dp2px(getContext(), 100) + DensityUtils.dp2px(getContext(), 30) + heightMap.get(curPosition2);
                    }
                }

                // The height is written to the pager's own layout params and a layout is
                // requested. A ViewPager keeps one size for all pages, so it is resized on every
                // page change.
                ViewGroup.LayoutParams params = zheng_vp.getLayoutParams();
                params.height = heightTemp;
                zheng_vp.setLayoutParams(params);
                zheng_vp.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        cityservice_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The service grid pager is resized to the rows of the newly shown tab.
                setCityServiceVpHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ask_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same login gate, written with CommonUtils.isEmptyString, guards opening
                // RequesActivity.
                if (!CommonUtils.isEmptyString(AppApplication.mUserInfo.getUserid())) {
                    StatService.onEvent(getContext(), "wenzhengtiwen", "问政我要提问", 1);
                    startActivity(new Intent(getContext(), RequesActivity.class));

                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        help_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService.onEvent(getContext(), "wenzhengbangban", "问政进入政务帮办", 1);
                // HelpActivity gets an int extra type of 0.
                startActivity(new Intent(getContext(), HelpActivity.class).putExtra("type", 0));
            }
        });

        banli_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BanLiListActivity.class));
            }
        });

        getnum_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a logged-in user a TellYouDialog is built. Its yes callback dismisses it,
                // then calls checkCode if the camera permission is granted, or opens the app's
                // settings page with a toast. Separately, PermissionUtils is asked for the camera
                // permission with request code 1, and its granted callback calls checkCode
                // directly.
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    tellYouDialog = new TellYouDialog(getContext(), new TellYouDialog.IsYes() {
                        @Override
                        public void yesselect() {
                            if (tellYouDialog.isShowing()) {
                                tellYouDialog.dismiss();
                            }
                            PackageManager pm = AppApplication.myAppLication.getPackageManager();
                            String packageName = AppApplication.myAppLication.getPackageName();
                            // The permission is checked through the application's PackageManager
                            // for this package name. It does not request anything.
                            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.CAMERA, packageName));
                            if (permission) {
                                checkCode();
                            } else {
                                CommonUtils.getAppDetailSettingIntent(getActivity().getApplicationContext());
                                Toast.makeText(getContext(), "需要摄像头权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    PermissionUtils.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA, 1, new PermissionUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            checkCode();
                        }
                    });
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        book_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getContext(), "wenzhengyuyue", "问政预约", 1);
                // Opens ServiceDisActivity with the goToOrder and fromHome flags. list_tv below
                // opens the same screen with goToQueryList instead.
                startActivity(new Intent(getContext(), ServiceDisActivity.class).putExtra("goToOrder", true).putExtra("fromHome", true));
            }
        });

        list_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ServiceDisActivity.class).putExtra("goToQueryList", true).putExtra("fromHome", true));
            }
        });

        my_service.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both my_service and progress_tv lead to MyServicesListActivity behind the login
                // gate. Only progress_tv logs an event.
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    startActivity(new Intent(getContext(), MyServicesListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });
    }

    // 为viewpager设置不同的高度
    private void setCityServiceVpHeight(int position) {
        // Stores the page so getAllList can resize it after new data. Height is ceil(n/4) rows of
        // 80dp plus 15dp: 8 items give 2 rows, 160dp + 15dp; 3 items give one row, 95dp; 0 items
        // give 15dp. A position outside 0 to 3 leaves i at 0, so the pager gets height 0.
        curPosition1 = position;

        ViewGroup.LayoutParams params;
        int i = 0;
        switch (position) {
            case 0:
                i = dataList1.size();
                // i holds the item count first and is then overwritten with the pixel height. The
                // four cases differ only in which list they count.
                if (i % 4 == 0) {
                    i = i / 4 * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                } else {
                    i = (i / 4 + 1) * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                }
                break;
            case 1:
                i = dataList2.size();
                if (i % 4 == 0) {
                    i = i / 4 * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                } else {
                    i = (i / 4 + 1) * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                }
                break;

            case 2:
                i = dataList3.size();
                if (i % 4 == 0) {
                    i = i / 4 * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                } else {
                    i = (i / 4 + 1) * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                }
                break;
            case 3:
                i = dataList4.size();
                if (i % 4 == 0) {
                    i = i / 4 * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                } else {
                    i = (i / 4 + 1) * DensityUtils.dp2px(getContext(), 80) + DensityUtils.dp2px(getContext(), 15);
                }
                break;
        }
        // The computed height goes on the pager itself, followed by a layout request, as in the
        // politics pager.
        params = cityservice_vp.getLayoutParams();
        params.height = i;
        cityservice_vp.setLayoutParams(params);
        cityservice_vp.requestLayout();
    }

    private void getShareData() {
        //获取common数据共享
        String tempServiceStr = mPreferences.getString("PREFS_KEY_SERVICE", "");
        // The cached JSON is parsed with Gson. When there is no entry there is no result object,
        // and each block below either keeps or hides its section.
        Gson gson = new Gson();
        GetServiceDataResult getDataResult = gson.fromJson(tempServiceStr, GetServiceDataResult.class);
        if (getDataResult != null) {
            // Here the cached list replaces the field reference, while the network path copies
            // into it. getAllList tolerates a null list and copies into the four adapter lists,
            // which keep their own references.
            allServiceList = getDataResult.getService_list();
            getAllList();
            hotListViewAdapter.notifyDataSetChanged();
            transpotListViewAdapter.notifyDataSetChanged();
            lifeEducationListViewAdapter.notifyDataSetChanged();
            otherListViewAdapter.notifyDataSetChanged();
        }

        //获取问政评论
        GetpoliticslistResult getpoliticslistResult = gson.fromJson(mPreferences.getString("PREFS_KEY_ASK_COMMENT_DATA", ""), GetpoliticslistResult.class);
        // The reply label appears only for a non-zero count. A count of 0, or no cached data,
        // makes it INVISIBLE, so it still takes its space.
        if (getpoliticslistResult != null) {
            List<GetpoliticslistResult.Government> list = getpoliticslistResult.getGovernmentlist();
            if (list != null) {
                feedbackList.clear();
                feedbackList.addAll(list);
                helpAdapter.notifyDataSetChanged();
            }
            if (getpoliticslistResult.getReply_num() != 0) {
                quesnum_tv.setVisibility(View.VISIBLE);
                quesnum_tv.setText(getpoliticslistResult.getReply_num() + "个问题被解答");
            } else {
                quesnum_tv.setVisibility(View.INVISIBLE);
            }
        } else {
            quesnum_tv.setVisibility(View.INVISIBLE);
        }

        //获取政府界面
        GetpoliticsdetailResult getpoliticsdetailResult = gson.fromJson(mPreferences.getString("PREFS_KEY_ASK_ZHENG_DATA", ""), GetpoliticsdetailResult.class);
        // Without cached sections the pager and its tabs are removed from layout until
        // getpoliticsdetail returns a non-empty list.
        if (getpoliticsdetailResult != null) {
            setZhengDate(getpoliticsdetailResult.getPoliticslist());
        } else {
            zheng_vp.setVisibility(View.GONE);
            zheng_tab.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新页面信息
     */
    private void requestOnViewCreated() {
        // Starts four independent requests whose callbacks can finish in any order. Each updates
        // its own section, and the service task and the two politics calls each end the refresh
        // state.
        getpoliticsdetail();
        // A new task object is made on every refresh because an AsyncTask instance can run only
        // once.
        mGetServiceTask = new GetServiceTask();
        mGetServiceTask.execute();
        requestRefreshData();
    }

    /**
     * 刷新数据
     */
    private void requestRefreshData() {
        getpoliticslist();
        getInformationData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 获取所有服务接口
    private class GetServiceTask extends AsyncTask<Void, Void, GetServiceDataResult> {
        /**
         * Created together with the task and released in stop() after a successful result.
         */
        JSONAccessor accessor = new JSONAccessor(getContext(), 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetServiceDataResult doInBackground(Void... params) {
            // Runs off the main thread and returns the parsed result, or null, which onPostExecute
            // shows as a network error. The action name GETSERVICELIST selects the request on the
            // server.
            accessor.enableJsonLog(true);
            com.zenbefen.android.hz24.net.data.BaseParam param = new com.zenbefen.android.hz24.net.data.BaseParam();
            param.setAction("GETSERVICELIST");
            return accessor.execute("https://api.service.example/ihangzhou/service", param, GetServiceDataResult.class);
        }

        @Override
        protected void onPostExecute(GetServiceDataResult result) {
            super.onPostExecute(result);
            // Ends the pull-to-refresh state whatever the outcome.
            scrollView.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    // Only a result with code 1 is cached and applied. The cached copy is what
                    // getShareData reads on the next start.
                    initShareData(result);
                    // The contents are replaced in place. A null service list keeps the previous
                    // services, which are then split again.
                    if (result.getService_list() != null) {
                        allServiceList.clear();
                        allServiceList.addAll(result.getService_list());
                    }
                    getAllList();
                    hotListViewAdapter.notifyDataSetChanged();
                    transpotListViewAdapter.notifyDataSetChanged();
                    lifeEducationListViewAdapter.notifyDataSetChanged();
                    otherListViewAdapter.notifyDataSetChanged();
                    // Reached only on success. Other outcomes leave the accessor and the task
                    // field set until the next refresh assigns a new task.
                    stop();
                } else {
                    // A non-1 code shows the server's message. A null result shows the generic
                    // network error string.
                    Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Stops and drops the accessor and clears mGetServiceTask. The cancel call has no further
         * effect because the task is already in onPostExecute.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }
            if (mGetServiceTask != null) {
                mGetServiceTask.cancel(true);
                mGetServiceTask = null;
            }
        }
    }

    /**
     * Splits allServiceList by position: items 0 to 2 go to tab 0, 3 to 10 to tab 1, 11 to 15 to
     * tab 2, and 16 onward to tab 3. With 13 items the tabs get 3, 8, 2 and 0. Each list is
     * cleared first so repeated calls never duplicate items. Callers notify the four adapters
     * afterwards.
     */
    private void getAllList() {
        if (allServiceList != null) {
            dataList1.clear();
            // The bound min(size, 3) keeps a short list, such as 2 items, from reading past its
            // end. The later loops cap at 11 and 16 the same way.
            for(int i = 0; i < (allServiceList.size() > 3 ? 3 : allServiceList.size()); i++){
                dataList1.add(allServiceList.get(i));
            }
            dataList2.clear();
            if (allServiceList.size() > 3) {
                for(int i = 3; i < (allServiceList.size() >= 11 ? 11 : allServiceList.size()); i++){
                    dataList2.add(allServiceList.get(i));
                }
            }
            dataList3.clear();
            if (allServiceList.size() >= 11) {
                for(int i = 11; i < (allServiceList.size() >= 16 ? 16 : allServiceList.size()); i++){
                    dataList3.add(allServiceList.get(i));
                }
            }
            dataList4.clear();
            if (allServiceList.size() >= 16) {
                for (int i = 16; i < allServiceList.size(); i++) {
                    dataList4.add(allServiceList.get(i));
                }
            }
            setCityServiceVpHeight(curPosition1); // the shown tab's height, once all four lists are filled
        }
    }

    /**
     * Grid adapter over a list it does not copy. It reads that list on every call, so in-place
     * changes appear after notifyDataSetChanged.
     */
    private class CommonAdapter extends BaseAdapter {
        List<AdvertisementVo> serviceList;

        CommonAdapter(List<AdvertisementVo> serviceList) {
            this.serviceList = serviceList;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            if (serviceList != null) {
                return serviceList.size();
            } else {
                return 0;
            }
        }

        @Override
        public AdvertisementVo getItem(int position) {
            return serviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and the holder stored in its tag. A new item view is inflated
            // only when none is offered.
            final MyViewholder myViewholder;
            if (convertView == null) {
                // Inflated without a parent, so layout params declared on the item's root in XML
                // are not applied.
                convertView = getLayoutInflater().inflate(R.layout.item_fragment_ask, null);
                myViewholder = new MyViewholder(convertView);
                convertView.setTag(myViewholder);
            } else {
                myViewholder = (MyViewholder) convertView.getTag();
            }

            //使用Glide加载图片
            myViewholder.itemImg.setImageResource(R.drawable.newslist_audioclass_136x136);
            // The placeholder is set first so a recycled view does not keep the previous item's
            // picture. It stays in place when the item has no picture URL or while loading.
            String picurl = serviceList.get(position).getPic_url();
            if (!TextUtils.isEmpty(picurl)) {
                // Glide decodes a bitmap sized to 70dp by 70dp with center crop. On error it falls
                // back to the same placeholder.
                Glide.with(getContext())
                        .asBitmap()
                        .load(picurl)
                        .override(DensityUtils.dp2px(getContext(), 70), DensityUtils.dp2px(getContext(), 70))
                        .centerCrop()
                        .error(R.drawable.newslist_audioclass_136x136)
                        .into(new BitmapImageViewTarget(myViewholder.itemImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (resource != null) {
                                    // The custom target stretches the loaded bitmap with FIT_XY
                                    // and ignores a null resource.
                                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                                    view.setImageBitmap(resource);
                                }
                            }
                        });
            }
            // A fresh listener on every bind carries this item's type and content. A recycled view
            // therefore always acts on the item it now shows.
            myViewholder.itemImg.setOnClickListener(new ImageListener(serviceList.get(position).getType(), serviceList.get(position).getContent()));

            return convertView;
        }

        /**
         * Holds the item's image view. The superclass stores the root view as itemView.
         */
        class MyViewholder extends RecyclerView.ViewHolder {

            ImageView itemImg;

            MyViewholder(View itemView) {
                super(itemView);
                itemImg = (ImageView) itemView.findViewById(R.id.service_item_iv);
            }
        }
    }

    /**
     * 存储用户配置信息
     */
    private void initShareData(GetServiceDataResult result) {
        // Stores the whole result as JSON under the key getShareData reads. commit writes
        // synchronously, here on the main thread from onPostExecute.
        SharedPreferences.Editor editor = mPreferences.edit();
        String tempStr = new Gson().toJson(result);
        editor.putString("PREFS_KEY_SERVICE", tempStr);
        editor.commit();
    }

    /**
     * Routes a service icon tap by its type. 0 opens WebViewActivity with the content as the
     * vedio_url_myhelp extra, and 1 to 5 open fixed screens, where 4 and 5 open the live screen on
     * pages 2 and 1. 6 offers to dial the content as a number, and 7 and 8 open BusinessActivity.
     */
    private class ImageListener implements View.OnClickListener {
        private int type;
        private String content;

        ImageListener(int type, String content) {
            this.type = type;
            this.content = content;
        }

        /**
         * This constructor leaves content null.
         */
        public ImageListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (type) {
                case 0:
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("vedio_url_myhelp", content);
                    break;
                case 1:
                    intent.setClass(getContext(), BusActivity.class);
                    break;
                case 2:
                    intent.setClass(getContext(), HelpActivity.class);
                    break;
                case 3:
                    intent.setClass(getContext(), RoadInfoActivity.class);
                    break;
                case 4:
                    intent.setClass(getContext(), LiveTelecastActivity.class);
                    intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 2);
                    break;
                case 5:
                    intent.setClass(getContext(), LiveTelecastActivity.class);
                    intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 1);
                    break;
                case 6:
                    // 拨打电话
                    if (TextUtils.isEmpty(content)) {
                        // An empty number shows nothing. Type 6 returns before startActivity in
                        // both paths, so no intent is started here.
                        return;
                    }
                    showNumberDialog(content);
                    return;
                case 7:
                case 8:
                    intent.setClass(getContext(), BusinessActivity.class);
                    break;
            }
            // Started for every type that only breaks out of the switch.
            startActivity(intent);
        }
    }

    /**
     * Adds user, help, order, page and machine fields to the network-layer BaseParam. user_id has
     * a setter but no getter.
     */
    private class Param extends com.zenbefen.android.hz24.net.data.BaseParam {
        String user_id;
        long help_id;
        String order_id;
        int page;
        String ful_user_id;
        String machine_ip;

        public int getPage() {
            return page;
        }
        public String getFul_user_id() {
            return ful_user_id;
        }

        public void setFul_user_id(String ful_user_id) {
            this.ful_user_id = ful_user_id;
        }

        public long getHelp_id() {
            return help_id;
        }

        public void setHelp_id(long help_id) {
            this.help_id = help_id;
        }

        public void setPage(int page) {
            this.page = page;
        }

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
     * Form-encoded POST whose fields come from CommonUtils.getPostMap applied to a signed
     * BaseParam.
     */
    private interface Getpoliticslist {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getpoliticslist")
        Call<GetpoliticslistResult> getpoliticslist(@FieldMap Map<String, Object> params);
    }

    /**
     * Same form-encoded POST shape as the list call, returning the politics sections.
     */
    private interface Getpoliticsdetail {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getpoliticsdetail")
        Call<GetpoliticsdetailResult> getpoliticsdetail(@FieldMap Map<String, Object> params);
    }

    /**
     * GET with eleven query parameters filled by position. getCode passes its arguments in a
     * different arrangement, so check both sides when either changes.
     */
    private interface GetCode {
        @GET("hs_server/api/getNumber.action")
        Call<OrderGetResult> getData(@Query("hallId") String hallId, @Query("machineId") String machId
                , @Query("username") String username, @Query("phoneNum") String phoneNum, @Query("idCard") String idCard
                , @Query("date") String date, @Query("time") String time, @Query("createDate") String createDate
                , @Query("matterTypeId") String matterTypeId, @Query("appName") String appName, @Query("appointmentId") String appointmentId);
    }

    /**
     * 检测排队
     */
    private interface CheckCode {
        /**
         * Sends the user id as a single form field. The reply says whether an appointment exists
         * and carries its details.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/getAffairApointInfo")
        Call<OrderCheckResult> getData(@retrofit2.http.Field("userId") String userId);

    }

    /**
     * 通知完成办事
     */
    private interface FinishCode {
        /**
         * Reports the number obtained for an appointment. finishCode always sends type 0.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/changeAffairApointStatus")
        Call<OrderCheckResult> getData(@retrofit2.http.Field("appointId") String appointId
                , @retrofit2.http.Field("userId") String userId, @retrofit2.http.Field("type") int type, @retrofit2.http.Field("backNumber") String backNumber);

    }

    /**
     * 请求咨询信息信息（公告）
     */
    private interface GetInformationData {
        /**
         * Fetches notices of the given type. getInformationData asks for type 0.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/noticeList")
        Call<NoticeResult> getData(@retrofit2.http.Field("type") int type);

    }

    /**
     * Asks for confirmation before calling the number. If CALL_PHONE is not granted, confirming
     * only requests it with request code 1 and returns, so the user has to confirm again after
     * granting. Cancel just closes the dialog.
     */
    private void showNumberDialog(final String number) {
        final String tel = "" + number;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("您将拨打号码：" + number);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL with a tel URI dials directly rather than opening the dialer, which
                // is why CALL_PHONE is checked first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                //开启系统拨号器
                if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(getActivity(), com.zenbefen.android.util.rom.PermissionUtil.getCallPermission(), 1);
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

    private void getpoliticsdetail() {
        // Loads the politics sections. A non-empty list is cached and shown, an empty one hides
        // the pager and tabs, and errors leave the current view as it is.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        Getpoliticsdetail getpoliticsdetail = retrofit.create(Getpoliticsdetail.class);

        //初始化参数
        BaseParam baseParam = new BaseParam();
        // The sign is computed from the parameter map and stored back first, so getPostMap below
        // sends it with the other fields.
        baseParam.setSign(CommonUtils.getMapParams(baseParam));

        Call<GetpoliticsdetailResult> utilCall = getpoliticsdetail.getpoliticsdetail(CommonUtils.getPostMap(baseParam));
        utilCall.enqueue(new Callback<GetpoliticsdetailResult>() {
            @Override
            public void onResponse(Call<GetpoliticsdetailResult> call, Response<GetpoliticsdetailResult> response) {
                // Ends the refresh state before the body is handled, for every response that
                // arrives. onFailure does the same.
                scrollView.onRefreshComplete();
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetpoliticsdetailResult>() {
                    @Override
                    public void onSuccess(GetpoliticsdetailResult data) {
                        if (data.getPoliticslist() != null && data.getPoliticslist().size() != 0) {

                            //存储数据
                            initZhengData(data);
                            // Cached before display so the next start shows the same sections
                            // straight from getShareData.
                            setZhengDate(data.getPoliticslist());
                        } else {
                            zheng_vp.setVisibility(View.GONE);
                            zheng_tab.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<GetpoliticsdetailResult> call, Throwable t) {
                scrollView.onRefreshComplete();
            }
        });
    }

    private void setZhengDate(List<GetpoliticsdetailResult.Politics> politicsList) {
        // Rebuilds the whole politics pager from the given list: one inflated page with grid and
        // remark per section, titles in the same order, and a new adapter each time. The stored
        // reference is the caller's list, which onPageSelected indexes later.
        zheng_tab.setVisibility(View.VISIBLE);
        zheng_vp.setVisibility(View.VISIBLE);

        politicses = politicsList;
        politicslist.clear();
        zhengViewList.clear();
        int height = 0;
        for (int i = 0; i < politicsList.size(); i++) {
            final GetpoliticsdetailResult.Politics politics = politicsList.get(i);
            politicslist.add(politics.getName());
            View view = getLayoutInflater().inflate(R.layout.ask_zheng, zheng_vp, false);
            MyGridView myGridView = (MyGridView) view.findViewById(R.id.grid_view);
            TextView remark = (TextView) view.findViewById(R.id.remark_tv);
            if (!CommonUtils.isEmptyString(politics.getRemark())) {
                remark.setVisibility(View.VISIBLE);
                remark.setText(politics.getRemark());
                // Both branches record 0, so the pager height comes only from the grid rows and
                // the 30dp margin.
                heightMap.put(i, 0);
            } else {
                remark.setVisibility(View.GONE);
                heightMap.put(i, 0);
            }
            // Each page's grid gets its own adapter over that section's detail list, which the
            // click handler below indexes by grid position.
            AskZhengAdapter adapter = new AskZhengAdapter(getContext(), politics.getDetaillist());
            myGridView.setAdapter(adapter);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Type 0 opens NewsSubjectActivity with the item's subject id, and type 1
                    // opens BannerWebView. Any other type does nothing.
                    if (politics.getDetaillist().get(position).getType() == 0) {
                        String url = politics.getDetaillist().get(position).getUrl();
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NewsSubjectActivity.class);
                        intent.putExtra("SUBJECT_NEWS_ID", politics.getDetaillist().get(position).getSubject_id());
                        startActivity(intent);
                    } else if (politics.getDetaillist().get(position).getType() == 1) {
                        GetpoliticsdetailResult.Politics.Detail detail = politics.getDetaillist().get(position);
                        Intent intent = new Intent(getActivity(), BannerWebView.class);
                        // With is_share 0 the target URL goes under url and needShare is false.
                        // Any other value puts it under vedio_url_myhelp with needShare true,
                        // alongside the share title, intro, picture and link.
                        String url = detail.getIs_share() == 0 ? "url" : "vedio_url_myhelp";
                        intent.putExtra(url, detail.getTarget_url())
                                .putExtra("titleString", detail.getShare_title())
                                .putExtra("subTitleString", detail.getShare_intro())
                                .putExtra("picUrl", detail.getShare_picurl())
                                .putExtra("shareUrl", detail.getShare_url())
                                .putExtra("needShare", detail.getIs_share() == 0 ? false : true);
                        startActivity(intent);
                    }

                }
            });
            zhengViewList.add(view);
        }

        // Resizes only when the remembered page still exists; if curPosition2 is 3 but only 2
        // sections arrive, the old height stays. Rows of three: 4 items give 2 rows, 200dp + 30dp,
        // and 0 items give 0 rows, just 30dp.
        if (politicses.size() > curPosition2) {
            int i = politicses.get(curPosition2).getDetaillist().size();
            if (i % 3 == 0) {
                height = i / 3 * DensityUtils.dp2px(getContext(), 100) + DensityUtils.dp2px(getContext(), 30) + heightMap.get(curPosition2);
            } else {
                height = (i / 3 + 1) * DensityUtils.dp2px(getContext(), 100) + DensityUtils.dp2px(getContext(), 30) + heightMap.get(curPosition2);
            }
            ViewGroup.LayoutParams params = zheng_vp.getLayoutParams();
            params.height = height;
            zheng_vp.setLayoutParams(params);
            zheng_vp.requestLayout();
        }

        // More than two sections get fixed, evenly spaced tabs with the posted margin adjustment.
        // Two or fewer get scrollable tabs.
        if (politicses.size() > 2) {
            zheng_tab.setTabMode(TabLayout.MODE_FIXED);
            zheng_tab.post(new Runnable() {
                @Override
                public void run() {
                    setIndicator(zheng_tab, DensityUtils.px2dp(getContext(), 30), DensityUtils.px2dp(getContext(), 30));
                }
            });
        } else {
            zheng_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // A new adapter replaces the old one, and setupWithViewPager recreates the tabs from its
        // page titles.
        AskZhengPagerAdapter politicsAdapter = new AskZhengPagerAdapter(politicslist, zhengViewList);
        zheng_vp.setAdapter(politicsAdapter);
        zheng_tab.setupWithViewPager(zheng_vp);
    }

    /**
     * 请求咨询评论
     */
    private void getpoliticslist() {
        // Loads the answered questions. The list is cached and shown only when non-null, while the
        // reply count label is updated on every success.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        Getpoliticslist getpoliticslist = retrofit.create(Getpoliticslist.class);

        //初始化参数
        BaseParam baseParam = new BaseParam();
        baseParam.setSign(CommonUtils.getMapParams(baseParam));

        Call<GetpoliticslistResult> utilCall = getpoliticslist.getpoliticslist(CommonUtils.getPostMap(baseParam));
        utilCall.enqueue(new Callback<GetpoliticslistResult>() {
            @Override
            public void onResponse(Call<GetpoliticslistResult> call, Response<GetpoliticslistResult> response) {
                // Like the section request, it ends the refresh state on any response or failure.
                scrollView.onRefreshComplete();
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetpoliticslistResult>() {
                    @Override
                    public void onSuccess(GetpoliticslistResult data) {
                        if (data.getGovernmentlist() != null) {
                            List<GetpoliticslistResult.Government> list = data.getGovernmentlist();
                            // The full result, count included, is cached before the list is copied
                            // into feedbackList and the adapter is notified.
                            initCommentData(data);
                            feedbackList.clear();
                            feedbackList.addAll(list);
                            helpAdapter.notifyDataSetChanged();
                        }
                        // Same label rule as getShareData: a non-zero count shows it, and zero
                        // hides it while keeping its space.
                        if (data.getReply_num() != 0) {
                            quesnum_tv.setVisibility(View.VISIBLE);
                            quesnum_tv.setText(data.getReply_num() + "个问题被解答");
                        } else {
                            quesnum_tv.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<GetpoliticslistResult> call, Throwable t) {
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 存储问政评论信息
     */
    private void initCommentData(GetpoliticslistResult result) {
        // Caches the question result under the key getShareData reads, written synchronously with
        // commit.
        SharedPreferences.Editor editor = mPreferences.edit();
        String tempStr = new Gson().toJson(result);
        editor.putString("PREFS_KEY_ASK_COMMENT_DATA", tempStr);
        editor.commit();
    }

    /**
     * 存储问政板块信息
     */
    private void initZhengData(GetpoliticsdetailResult result) {
        // Caches the section result under the key getShareData reads to build the pager on the
        // next start.
        SharedPreferences.Editor editor = mPreferences.edit();
        String tempStr = new Gson().toJson(result);
        editor.putString("PREFS_KEY_ASK_ZHENG_DATA", tempStr);
        editor.commit();
    }


    /**
     * 问政获取取号
     */
    private void getCode(String hallId, String machId
            , String username, String phoneNum, String idCard
            , String date, String createDate
            , String matterTypeId, String appName, String appointmentId) {

        final String url = "http://203.0.113.10:8001/";
        // Builds its own Retrofit for a separate base address. The other calls share one common
        // base.
        Retrofit retrofit = CommonUtils.buildRetrofit(url);
        GetCode getCode = retrofit.create(GetCode.class);
        // Today's date in yyyy-MM-dd, formatted in the device's default time zone, fills the date
        // query. The stored appointment time goes into the time query, followed by createDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        String today = sdf.format(d);
        Call<OrderGetResult> utilCall = getCode.getData(hallId, machId, username, phoneNum, "", today, date, createDate, matterTypeId, appName, appointmentId );

        utilCall.enqueue(new Callback<OrderGetResult>() {
            @Override
            public void onResponse(Call<OrderGetResult> call, Response<OrderGetResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<OrderGetResult>() {
                    @Override
                    public void onSuccess(OrderGetResult data) {
                        // Code 1 leads straight to finishCode with the returned number. Other
                        // outcomes only show the message or write to the log.
                        if (data.getCode() == 1) {
                            finishCode(data.getBody().getNumber());
                        } else {
                            Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.e("tete", "onErrorcheck");
                    }

                    @Override
                    public void onNetError() {
                        Log.e("tete", "onNetErrorcheck");
                    }
                });
            }

            @Override
            public void onFailure(Call<OrderGetResult> call, Throwable t) {
                Log.e("tete", "onFailurecheck");
            }
        });
    }

    /**
     * 检查是否含有问政预约
     */
    private void checkCode() {
        //点击事件-统计
        StatService.onEvent(getContext(), "wenzhengquhao", "问政取号", 1);
        // Asks whether the user has an appointment. With code 1 and type 1 it checks the camera
        // permission, stores the appointment's third-party fields and opens CaptureActivity for
        // request code 1. Any other type opens MyServicesListActivity with toast 1 and isMyHelp
        // false. A null appoint does nothing, and request errors are silent.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        CheckCode checkCode = retrofit.create(CheckCode.class);
        Call<OrderCheckResult> utilCall = checkCode.getData(AppApplication.mUserInfo.getUserid());

        utilCall.enqueue(new Callback<OrderCheckResult>() {
            @Override
            public void onResponse(Call<OrderCheckResult> call, Response<OrderCheckResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<OrderCheckResult>() {
                    @Override
                    public void onSuccess(OrderCheckResult data) {
                        if (data.getCode() == 1) {
                            if (data.getType() == 1) {
                                PackageManager pm = AppApplication.myAppLication.getPackageManager();
                                String packageName = AppApplication.myAppLication.getPackageName();
                                boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.CAMERA, packageName));
                                if (permission) {
                                    if (data.getAppoint() != null) {
                                        // These fields keep their values until the scan result
                                        // reaches onActivityResult, which passes them to getCode.
                                        username = data.getAppoint().getThirdParam().getUsername();
                                        phoneNum = data.getAppoint().getThirdParam().getPhoneNum();
                                        idCard = data.getAppoint().getThirdParam().getIdCard();
                                        date = data.getAppoint().getThirdParam().getTime();
                                        createDate = data.getAppoint().getThirdParam().getCreateDate();
                                        matterTypeId = data.getAppoint().getThirdParam().getMatterTypeId();
                                        appName = data.getAppoint().getThirdParam().getAppName();
                                        appointmentId = data.getAppoint().getThirdParam().getAppointmentId();
                                        // The isFrag extra goes to CaptureActivity, and its result
                                        // comes back through this fragment's onActivityResult.
                                        startActivityForResult(
                                                new Intent(mContext, CaptureActivity.class).putExtra("isFrag", "isFrag"), 1);
                                    }
                                } else {
                                    CommonUtils.getAppDetailSettingIntent(mContext.getApplicationContext());
                                    Toast.makeText(mContext, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                startActivity(new Intent(getContext(), MyServicesListActivity.class).putExtra("toast", 1).putExtra("isMyHelp", false));
                            }
                        } else {
                            Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<OrderCheckResult> call, Throwable t) {

            }
        });
    }

    /**
     * 通知已完成办事
     */
    private void finishCode(String backNumber) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        FinishCode finishCode = retrofit.create(FinishCode.class);
        // Tells the server the number was taken. It sends appointmentId from the last checkCode,
        // the user id, type 0 and the number, and only the outcome is shown as a toast.
        Call<OrderCheckResult> utilCall = finishCode.getData(appointmentId, AppApplication.mUserInfo.getUserid(), 0, backNumber);

        utilCall.enqueue(new Callback<OrderCheckResult>() {
            @Override
            public void onResponse(Call<OrderCheckResult> call, Response<OrderCheckResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<OrderCheckResult>() {
                    @Override
                    public void onSuccess(OrderCheckResult data) {
                        if (data.getCode() == 1) {
                            Toast.makeText(getActivity(), "取号成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.e("tete", "onNetError1finish");
                    }

                    @Override
                    public void onNetError() {
                        Log.e("tete", "onNetErrorfinish");
                    }
                });
            }

            @Override
            public void onFailure(Call<OrderCheckResult> call, Throwable t) {
                Log.e("tete", "onFailurefinish");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1997 is handled, whatever the request code. The scanned text must parse
        // as JSON with both hallId and machineId, or a toast is shown instead.
        if (resultCode == 1997) {
            Gson gson = new Gson();
            if (data.getStringExtra("capture_result") != null) {
                QrcondeResult param = null;
                // Malformed JSON is caught and leaves param null, which falls into the toast
                // branch below.
                try {
                    param = gson.fromJson(data.getStringExtra("capture_result"), QrcondeResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (param != null && param.getHallId() != null && param.getMachineId() != null) {
                    // The scanned hall and machine ids join the appointment fields stored by
                    // checkCode to request the number.
                    getCode(param.getHallId(), param.getMachineId(), username, phoneNum, idCard
                            , date, createDate
                            , matterTypeId, appName, appointmentId);
                } else {
                    Toast.makeText(getActivity(), "无效的二维码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "无效的二维码", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 获取咨询信息
     */
    private void getInformationData() {
        // Fetches type-0 notices and puts the first notice's title into notice_tv. An empty list
        // keeps the old text, and a non-1 code shows the server message. This request does not end
        // the pull-to-refresh state.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        GetInformationData getData = retrofit.create(GetInformationData.class);

        Call<NoticeResult> utilCall = getData.getData(0);

        utilCall.enqueue(new Callback<NoticeResult>() {
            @Override
            public void onResponse(Call<NoticeResult> call, Response<NoticeResult> response) {
                OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<NoticeResult>() {
                    @Override
                    public void onSuccess(NoticeResult data) {
                        if (data.getCode() == 1) {
                            if (data.getNoticeList() != null && data.getNoticeList().size() > 0) {
                                notice_tv.setText(data.getNoticeList().get(0).getTitle());
                            }
                        } else {
                            Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }


                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<NoticeResult> call, Throwable t) {

            }
        });
    }
}
