/*
 * Shows a local news home screen that locates the device, matches the located district against a
 * server-supplied list of area columns, and loads that column's header image, icon row, ad banners
 * and paged news list. On Android 6.0 and later, location starts only once coarse-location
 * permission is held. A first fix that carries an address sets area and calls getColumns, which
 * either calls getColumnNews for a matching column or reveals the two picker grids. Grid taps, the
 * area chooser's result and pull-down refresh all lead to getColumnNews, which records columnId
 * for later refreshes, while pull-up calls getMoreInformation with the shared page counter. The
 * column and news lists are handed to their adapters at creation and are afterwards cleared and
 * refilled in place, then the adapter is notified.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.GoLiveActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.WeChatExclusiveActivity;
import com.zenbefen.android.hz24.activity.home.RongzjActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.activity.rong.ChooseAreaActivity;
import com.zenbefen.android.hz24.adapter.rong.InformationsBean;
import com.zenbefen.android.hz24.adapter.rong.RongAreaWithPicAdapter;
import com.zenbefen.android.hz24.adapter.rong.RongNewsAdapter;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.net.data.ColumnNewsResult;
import com.zenbefen.android.hz24.net.data.RongColumnsResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.params.GetColumnNewsParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.LoadingDialog;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.NetWorkErrView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Keeps all selection state (column id, area name, page) in fields, so every network callback and
 * every refresh reads whatever the latest user action or location fix left there.
 */
public class Home8_RongHomeFragment_51 extends BaseFragment {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code goes to the superclass instead.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;//获取定位权限

    /**
     * Holds the two area picker grids; made visible when no column can be picked automatically,
     * and hidden again by every successful news or load-more response.
     */
    private ScrollView areaView;
    /**
     * Column header image, filled by Glide from the column's picture URL in getColumnNews.
     */
    private ImageView banner;
    /**
     * Row that addIconView fills with one equally weighted TextView per icon; emptied before each
     * news load rebinds it, so icons never pile up across loads.
     */
    private LinearLayout iconsView;
    /**
     * Container for the ad images built by addBanner; it is also emptied before each rebind.
     */
    private LinearLayout bannerView;
    /**
     * Grid of columns whose type is not 1; only this grid's list is searched when the located
     * district is matched automatically.
     */
    private MyGridView dataGv;
    /**
     * Grid of columns with type 1; shown in the picker beside dataGv but never used for automatic
     * district matching.
     */
    private MyGridView dataCityGv;

    private TextView tvChangeLocation;//定位城市
    private NetWorkErrView netWorkErrView;
    /**
     * Pull-to-refresh wrapper around the news content; each response and each failure calls
     * onRefreshComplete, so the pull animation stops whether or not data arrived.
     */
    private PullToRefreshScrollView scrollView;
    private MyListView newsListView;
    private TextView tvNews;
    private TextView tvLives;
    private TextView tvView;

    private RongAreaWithPicAdapter adapter;
    private RongAreaWithPicAdapter cityAdapter;
    private RongNewsAdapter newsAdapter;

    /**
     * Backing list given to adapter in findViews; getColumns clears and refills this same list
     * before notifying the adapter.
     */
    private List<RongColumnsResult.ColumnsBean> columns = new ArrayList<>();
    /**
     * Backing list given to cityAdapter; filled with the type 1 columns only.
     */
    private List<RongColumnsResult.ColumnsBean> cityColumns = new ArrayList<>();
    /**
     * Created by startLocationService; until then it stays null, and getColumns and getColumnNews
     * then skip showing any dialog.
     */
    private LoadingDialog mLoadingDailog;
    private LocationService locationService;
    /**
     * Latitude then longitude; the pair (0, 0) means no fix yet, which both startLocationService
     * and the location listener test before acting.
     */
    private double[] locations = {0, 0};
    /**
     * Page number for load-more: reset to 1 by pull-down, raised by pull-up, and lowered again
     * when a load-more fails, never below 1.
     */
    private int page = 1;
    /**
     * Starts from the stored value in onViewCreated, so a pull-down before any column has been
     * picked refreshes the last saved column; later overwritten by getColumnNews,
     * getMoreInformation and onActivityResult.
     */
    private String columnId;//选择的栏目ID
    /**
     * Holds the located district name at first, then the name of the column a match or a grid tap
     * picked; getColumnNews stores it together with the column id.
     */
    private String area;//选择的区

    private List<ColumnNewsResult.Banner> banners = new ArrayList<>();
    /**
     * News rows shown by newsAdapter; getColumnNews replaces its contents while getMoreInformation
     * appends to it.
     */
    private List<InformationsBean> informationsBeans = new ArrayList<InformationsBean>();

    /**
     * Binds views and adapters before listeners, since addListeners dereferences the grids, list
     * and scroll view that findViews assigns.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frag8_4, container, false);
        findViews(view);
        addListeners();
        return view;
    }

    /**
     * Runs after the views exist, so location and network callbacks started here can touch them;
     * the stored column id is read first, then the permission check starts the location flow.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取选择的区栏目ID
        columnId = SharePreferenceUtil.getRongColumnId(getActivity());
        //开启定位检查权限
        requestPermission();
    }

    private void findViews(View rootView) {
        tvChangeLocation = rootView.findViewById(R.id.tv_change_location);
        banner = rootView.findViewById(R.id.banner);

        areaView = (ScrollView) rootView.findViewById(R.id.area_view);
        iconsView = (LinearLayout) rootView.findViewById(R.id.icons_view);
        bannerView = (LinearLayout) rootView.findViewById(R.id.banner_view);
        dataGv = rootView.findViewById(R.id.gv_data);
        dataCityGv = rootView.findViewById(R.id.data_city_list);
        // Each grid gets its own adapter over its own list, so city and district columns are
        // refreshed separately.
        adapter = new RongAreaWithPicAdapter(getActivity(), columns);
        cityAdapter = new RongAreaWithPicAdapter(getActivity(), cityColumns);
        dataGv.setAdapter(adapter);
        dataCityGv.setAdapter(cityAdapter);

        netWorkErrView = (NetWorkErrView) rootView.findViewById(R.id.net_work_err_view);
        newsListView = rootView.findViewById(R.id.news_list);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScrollView);
        newsAdapter = new RongNewsAdapter(getActivity(), informationsBeans);
        newsListView.setAdapter(newsAdapter);
    }

    @Override
    public void setSelect() {
        super.setSelect();

    }

    //百度地图定位监听器
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Coordinates of (0, 0) act as the "not located yet" marker, so only the first fix is
            // used; later callbacks change nothing, and the listener stays registered until the view
            // is destroyed.
            if ((locations[0] == 0 && locations[1] == 0)) {
                // Hides the dialog that startLocationService showed while waiting for this first
                // fix.
                if (mLoadingDailog != null && mLoadingDailog.isShowing()) {
                    mLoadingDailog.dismiss();
                }
                locations[0] = bdLocation.getLatitude();
                locations[1] = bdLocation.getLongitude();
                AppApplication.myAppLication.setLocations(locations);
                Log.i("aihangzhou", "" + bdLocation.getLatitude() + "---" + bdLocation.getLongitude());

                // Without an address the coordinates are kept but no column lookup runs, and since
                // they are no longer (0, 0), later fixes do not retry it.
                if (bdLocation.getAddress() != null) {
                    area = bdLocation.getAddress().district;//区、县
                    getColumns(false, false);
                }
            }
        }
    };

    /**
     * Shows the loading dialog only while no fix exists, then registers mListener before starting
     * the service with its default options, so the first callback already has a receiver.
     */
    private void startLocationService() {
        if ((locations[0] == 0 && locations[1] == 0)) {
            if (mLoadingDailog == null) {
                mLoadingDailog = new LoadingDialog(getActivity(), true);
            }
            mLoadingDailog.show();
        }
        // The service object belongs to the application rather than this fragment; onDestroyView
        // detaches this fragment's listener from it and stops it.
        locationService = ((AppApplication) getActivity().getApplication()).locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        Log.i("aihangzhou", "startLocationService");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // locationService stays null when startLocationService never ran, for example after
        // permission was denied; unregistering stops the listener from writing to views that no
        // longer exist.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    //检查并申请权限
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        //判断Android版本是否不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0
            // This checks coarse location, the only permission the fragment asks for.
            int locationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            // When not yet granted the request is asynchronous; the outcome arrives in
            // onRequestPermissionsResult, which either starts location or falls back to the
            // picker.
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            } else {
                startLocationService();
            }
        } else { //Android 6.0 之前
            // Before Android 6.0 permissions are granted at install time, so location can start at
            // once.
            startLocationService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("log", "onRequestPermissionsResult233");
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            //判断是否有权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//获取到权限
                startLocationService();//开启定位服务
            } else {//没有获取到权限
                // Denied, or cancelled with an empty grantResults: the picker is shown and
                // getColumns with showData true only fills both grids, making no automatic choice
                // since no district is known.
                areaView.setVisibility(View.VISIBLE);
                getColumns(true, false);//显示栏目列表
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void addListeners() {
        dataGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped column's name is stored as area before getColumnNews, which saves
                // that name together with the id.
                RongColumnsResult.ColumnsBean columnsBean = adapter.getItem(position);
                area = columnsBean.getName();//记录选择的区县
                getColumnNews(columnsBean.getId() + "", false);
            }
        });
        dataCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongColumnsResult.ColumnsBean columnsBean = cityAdapter.getItem(position);
                area = columnsBean.getName();//记录选择的区县
                getColumnNews(columnsBean.getId() + "", false);
            }
        });
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition asks the list's adapter for the row's item; toNewsDetail
                // returns at once if it is null.
                InformationsBean informationsBean = (InformationsBean) parent.getItemAtPosition(position);
                toNewsDetail(informationsBean);
            }
        });
        // Starts as pull-down only; getColumnNews and getMoreInformation switch to BOTH when the
        // server reports more pages.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh starts paging over, and the true flag keeps getColumnNews from showing
                // the loading dialog on top of the pull animation.
                page = 1;
                //获取最新的资讯列表
                getColumnNews(columnId, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request; getMoreInformation rolls it back if the
                // request fails, so the next load-more asks for that page again.
                page = page + 1;
                //加载更多的资讯列表
                getMoreInformation(columnId);
            }
        });

        tvChangeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点添加
                StatService.onEvent(Home8_RongHomeFragment_51.this.getContext(),"rongzhijiaqiehuan","融之家切换按钮",1);
                // StatService records the tap first; the chooser is then started for result with
                // code 1004, which onActivityResult matches.
                Intent it = new Intent(getActivity(),ChooseAreaActivity.class);
                startActivityForResult(it,1004);
            }
        });
    }

    /**
     * Routes a news row by its type: 1 opens video or text detail depending on the nested news
     * type, 2 opens video live, 4 a subject, 6 does nothing, 98 picture-and-text live, and any
     * other value opens the row's content URL in a web view.
     */
    private void toNewsDetail(InformationsBean informationsBean) {
        if (informationsBean == null) return;
        if (informationsBean.getType() == 1) {//内容
            if (informationsBean.getNews() == null) return;

            // Nested type 5 is the video case; every other nested type opens the text detail
            // screen with the same two extras.
            if (informationsBean.getNews().getType() == 5) {//视屏
                Intent goIntent = new Intent(getActivity(), VidioActivity.class);
                goIntent.putExtra("EXTRA_COMMENT_ID", informationsBean.getNews().getNews_id() + "");
                goIntent.putExtra("EXTRA_COMMENT_TYPE", informationsBean.getNews().getType());
                startActivity(goIntent);
            } else {
                //不是视屏跳转
                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", informationsBean.getNews().getNews_id() + "");
                intent.putExtra("EXTRA_COMMENT_TYPE", informationsBean.getNews().getType());
                startActivity(intent);
            }
        } else if (informationsBean.getType() == 2) {//直播
            //跳转到直播详情（视频直播）
            Intent intent = new Intent(getActivity(), LiveHZActivity.class);
            intent.putExtra("liveId", informationsBean.getLive().getId());
            // The superscript is passed as the live tag, falling back to the fixed label when it
            // is null or empty.
            intent.putExtra("zb", TextUtils.isEmpty(informationsBean.getLive().getSuperscript()) ? "直播" : informationsBean.getLive().getSuperscript());
            startActivity(intent);
        } else if (informationsBean.getType() == 4) {//专题
            Intent intent = new Intent(getActivity(), NewsSubjectActivity.class);
            intent.putExtra("SUBJECT_NEWS_ID", informationsBean.getSubject().getId() + "");
            startActivity(intent);
        } else if (informationsBean.getType() == 6) {
            //类型6不做跳转
        } else if (informationsBean.getType() == 98) {
            //图文直播跳转
            Intent intent = new Intent(getActivity(), LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // showNum 0 and SINGLE_TOP match the picture-and-text live branch in addBanner.
            intent.putExtra("showNum", 0);
            intent.putExtra("liveId", informationsBean.getLive().getId());
            startActivity(intent);
        } else {
            String url = informationsBean.getContent();
            boolean isLogin = false;
            // Login is checked only when the row has is_login 1; any other value is treated as
            // logged in and opens directly.
            if (informationsBean.getIs_login() == 1) {
                isLogin = CommonUtils.checkLogin(getActivity());
            } else {
                isLogin = true;
            }
            if (isLogin) {//登录状态
                // is_share decides both the extra key for the URL and needShare: is_share 0 puts
                // the URL under "url" with needShare false, while 1 puts it under
                // "vedio_url_myhelp" with needShare true. Null share texts become empty strings,
                // but shareUrl is passed unchanged.
                getActivity().startActivity(new Intent(getActivity(), BannerWebView.class).putExtra(informationsBean.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url).putExtra("titleString", informationsBean.getShare_title() == null ? "" : informationsBean.getShare_title()).putExtra("subTitleString", informationsBean.getShare_intro() == null ? "" : informationsBean.getShare_intro()).putExtra("picUrl", informationsBean.getShare_picurl() == null ? "" : informationsBean.getShare_picurl()).putExtra("shareUrl", informationsBean.getShare_url()).putExtra("showTitle", false).putExtra("needShare", informationsBean.getIs_share() == 0 ? false : true));
            } else {//未登录状态
                // Not logged in: the login screen gets the same sharing extras plus toWeb and the
                // raw is_share, with the URL under "url" whatever is_share is.
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("toWeb", true).putExtra("is_share", informationsBean.getIs_share()).putExtra("url", url).putExtra("titleString", informationsBean.getShare_title() == null ? "" : informationsBean.getShare_title()).putExtra("subTitleString", informationsBean.getShare_intro() == null ? "" : informationsBean.getShare_intro()).putExtra("picUrl", informationsBean.getShare_picurl() == null ? "" : informationsBean.getShare_picurl()).putExtra("shareUrl", informationsBean.getShare_url()).putExtra("showTitle", false).putExtra("needShare", informationsBean.getIs_share() == 0 ? false : true));
            }
        }
    }

    //获取栏目列表
    private void getColumns(boolean showData, boolean isCheckLocal) {
        // showData true only refreshes both grids; false tries to pick a column from area. When
        // nothing matches, isCheckLocal chooses between running the permission flow again and
        // showing the picker. The dialog is shown only if it already exists, so on the
        // permission-denied path, where startLocationService never ran, no dialog appears.
        if (mLoadingDailog != null && !mLoadingDailog.isShowing()) {
            mLoadingDailog.show();//显示菊花
        }
        GetColumns getColumns = CommonUtils.buildRetrofit("https://news-api.example/").create(GetColumns.class);
        BaseParam param = new BaseParam();
        // The sign is computed from the param object and then included in the posted field map.
        param.setSign(CommonUtils.getMapParams(param));
        Call<RongColumnsResult> call = getColumns.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<RongColumnsResult>() {
            @Override
            public void onResponse(Call<RongColumnsResult> call, Response<RongColumnsResult> response) {
                // Refresh and dialog are ended before the body is handled, so they stop even when
                // the handler takes an error path.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();//关闭刷新动画
                }
                if (mLoadingDailog != null && mLoadingDailog.isShowing()) {
                    mLoadingDailog.dismiss();//隐藏菊花
                }
                // The body goes to OkhttpResultHandler with three callbacks; onError and
                // onNetError here leave the lists and views as they were.
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<RongColumnsResult>() {
                    @Override
                    public void onSuccess(RongColumnsResult rongColumnsResult) {
                        if (rongColumnsResult != null && rongColumnsResult.getColumns() != null) {
                            columns.clear();
                            cityColumns.clear();
                            // Type 1 columns go to the city grid and every other type to the
                            // district grid; for example types 1, 2, 1 give two city entries and
                            // one district entry.
                            for (RongColumnsResult.ColumnsBean bean : rongColumnsResult.getColumns()) {
                                if (bean.getType() == 1) {
                                    cityColumns.add(bean);
                                }else {
                                    columns.add(bean);
                                }

                            }

                            //判断是显示栏目列表还是显示栏目新闻
                            if (showData) {
                                cityAdapter.notifyDataSetChanged();
                                adapter.notifyDataSetChanged();//显示列表
                            } else {
                                boolean isFind = false;
                                for (RongColumnsResult.ColumnsBean bean : columns) {
                                    // Substring match against the district name: area "Xihu
                                    // District" matches a column named "Xihu", after which area is
                                    // narrowed to "Xihu". Only the district list is searched, and
                                    // the first match in server order wins.
                                    if (area != null && area.contains(bean.getName())) {//包含当前的区
                                        isFind = true;
                                        area = bean.getName();
                                        getColumnNews(bean.getId() + "", false);
                                        break;
                                    }
                                }
                                // No district matched: with isCheckLocal the permission flow
                                // starts over, otherwise both grids are refreshed and the picker
                                // is shown without loading any news.
                                if (!isFind) {
                                    if (isCheckLocal) {
                                        requestPermission();//重新检查定位权限
                                    } else {
                                        adapter.notifyDataSetChanged();
                                        cityAdapter.notifyDataSetChanged();
                                        areaView.setVisibility(View.VISIBLE);//显示列表里地市，但是不加载新闻
                                    }
                                }
                            }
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
            public void onFailure(Call<RongColumnsResult> call, Throwable t) {
                if (scrollView != null) {
                    scrollView.onRefreshComplete();//关闭刷新动画
                }
                if (mLoadingDailog != null && mLoadingDailog.isShowing()) {
                    mLoadingDailog.dismiss();//隐藏菊花
                }
            }
        });
    }

    //获取栏目新闻列表
    private void getColumnNews(String columnId, boolean isFirstLocalADS) {
        //下拉刷新时不显示加载动画
        if (mLoadingDailog != null && !mLoadingDailog.isShowing() && !isFirstLocalADS) {
            mLoadingDailog.show();//显示菊花
        }
        //记录下当前选择的栏目ID，方便下拉刷新和加载更多使用此栏目ID
        this.columnId = columnId;
        //存储当前选择的栏目ID
        SharePreferenceUtil.saveRongColumnId(getActivity(), columnId);//存储此次选择的区县栏目ID
        // The id and area are saved together, so the next view creation restores this id; the name
        // saved is whatever area holds at call time, which a grid tap or the district match sets
        // just before calling.
        SharePreferenceUtil.saveRongColumnName(getActivity(), area);//保存此次选择的区县
        GetColumnNews getColumnNews = CommonUtils.buildRetrofit("https://news-api.example/").create(GetColumnNews.class);
        GetColumnNewsParam param = new GetColumnNewsParam();
        param.setColumn_id(columnId);
        // setSign comes after setColumn_id, so the signature is computed from a param that already
        // holds the column id.
        param.setSign(CommonUtils.getMapParams(param));
        Call<ColumnNewsResult> call = getColumnNews.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<ColumnNewsResult>() {
            @Override
            public void onResponse(Call<ColumnNewsResult> call, Response<ColumnNewsResult> response) {
                // Same ordering as getColumns: animation and dialog end first, whatever the
                // handler does next.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();//关闭刷新动画
                }
                if (mLoadingDailog != null && mLoadingDailog.isShowing()) {
                    mLoadingDailog.dismiss();//隐藏菊花
                }
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ColumnNewsResult>() {
                    @Override
                    public void onSuccess(ColumnNewsResult columnNewsResult) {
                        //隐藏区县选择列表界面
                        areaView.setVisibility(View.GONE);
                        //显示新闻列表界面
                        scrollView.setVisibility(View.VISIBLE);
                        if (columnNewsResult != null) {
                            //绑定首页banner
                            if (columnNewsResult.getColumn() != null) {
                                // Glide loads into the header ImageView field; the banner loop
                                // below declares a local banner that shadows it.
                                Glide.with(Home8_RongHomeFragment_51.this.getActivity()).load(columnNewsResult.getColumn().getPic_url()).into(banner);
                            }

                            //绑定图标列表，先清空之前的数据
                            iconsView.removeAllViews();
                            // Each icon receives the current column so the news and live icons can
                            // pass it on; with a null column those two icons do nothing when
                            // tapped.
                            if (columnNewsResult.getIcons() != null && columnNewsResult.getIcons().size() > 0) {//有图标列表，分多种情况添加图标
                                for (ColumnNewsResult.IconsBean iconsBean : columnNewsResult.getIcons()) {
                                    addIconView(iconsBean,columnNewsResult.getColumn());//动态添加视图
                                }
                            }

                            //绑定轮播图,先清空之前的数据
                            bannerView.removeAllViews();
                            if (columnNewsResult.getBanners()!=null && columnNewsResult.getBanners().size()>0){
                                //绑定顶部广告列表
                                for (ColumnNewsResult.Banner banner : columnNewsResult.getBanners()){
                                    // Inside this loop banner is the ad item, not the header
                                    // ImageView field of the same name.
                                    addBanner(banner);//动态添加轮播图
                                }
                            }

                            //绑定新闻列表
                            informationsBeans.clear();
                            if (null != columnNewsResult.getInformations() && columnNewsResult.getInformations().size() > 0) {
                                // This is the first page's content, so it replaces the list;
                                // getMoreInformation appends later pages.
                                informationsBeans.addAll(columnNewsResult.getInformations());
                            }

                            //根据回调方式设置是否可上拉刷新
                            if (columnNewsResult.getHaveMore() == 1) {
                                // haveMore 1 enables pull-up loading; any other value allows only
                                // pull-down, so no further page can be requested.
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            newsAdapter.setHaveMore(columnNewsResult.getHaveMore());
                            //刷新列表
                            newsAdapter.notifyDataSetChanged();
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
            public void onFailure(Call<ColumnNewsResult> call, Throwable t) {
                // A transport failure only stops the animations; the news already shown stays in
                // place.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();//关闭刷新动画
                }
                if (mLoadingDailog != null && mLoadingDailog.isShowing()) {
                    mLoadingDailog.dismiss();//隐藏菊花
                }
            }
        });
    }

    //获取更多资讯
    private void getMoreInformation(final String columnId) {
        // Re-records the column so later refreshes use the same id; page was already raised by
        // onPullUpToRefresh and is sent as it stands.
        this.columnId = columnId;//记录新的栏目
        GetMoreInformation getMoreInformation = CommonUtils.buildRetrofit("https://news-api.example/").create(GetMoreInformation.class);
        GetColumnNewsParam param = new GetColumnNewsParam();
        param.setColumn_id(columnId);
        param.setPage(page);
        param.setSign(CommonUtils.getMapParams(param));
        Call<ColumnNewsResult> call = getMoreInformation.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<ColumnNewsResult>() {
            @Override
            public void onResponse(Call<ColumnNewsResult> call, Response<ColumnNewsResult> response) {
                // No dialog is shown for load-more, so only the pull animation is ended here.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();//关闭刷新动画
                }
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ColumnNewsResult>() {
                    @Override
                    public void onSuccess(ColumnNewsResult columnNewsResult) {
                        //隐藏区县选择列表界面
                        areaView.setVisibility(View.GONE);
                        //显示新闻列表界面
                        scrollView.setVisibility(View.VISIBLE);
                        if (columnNewsResult != null) {
                            if (null != columnNewsResult.getInformations() && columnNewsResult.getInformations().size() > 0) {
                                // New rows are appended after the existing ones; a null or empty
                                // page adds nothing but still updates haveMore, which can turn
                                // pull-up off.
                                informationsBeans.addAll(columnNewsResult.getInformations());
                            }
                            //根据回调方式设置是否可上拉刷新
                            if (columnNewsResult.getHaveMore() == 1) {//还有加载更多
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);//既可以上拉，也可以下拉
                            } else {//没有更多
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能向下拉动
                            }
                            newsAdapter.setHaveMore(columnNewsResult.getHaveMore());
                            newsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Example: a failed request for page 3 sets page back to 2, so the next
                        // pull-up raises it to 3 and asks for it again; the guard keeps page at 1
                        // or above.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onNetError() {
                        if (page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<ColumnNewsResult> call, Throwable t) {
                // Transport failures roll the page back the same way as server errors, then end
                // the pull animation.
                if (page > 1) page--;
                if (scrollView != null) {
                    scrollView.onRefreshComplete();//关闭刷新动画
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pull animation is ended for every returning activity, whatever the request code.
        if(scrollView!=null){
            scrollView.onRefreshComplete();//关闭刷新动画
        }
        // Only a returned Intent from request 1004 loads news; resultCode is not checked, and a
        // chooser that returns no Intent changes nothing.
        if (data!=null&& requestCode == 1004){
            columnId = data.getStringExtra("columnId");
            getColumnNews(columnId,false);
        }
    }

    /**
     * Builds one tappable icon: text from the icon name with a drawable above it chosen by type,
     * plus a click handler that routes by the same type.
     */
    private void addIconView(final ColumnNewsResult.IconsBean iconsBean, final RongColumnsResult.ColumnsBean columnBean) {
        TextView textView = new TextView(getActivity());
        // Width 0 with weight 1 splits the row evenly: four icons each take a quarter, three each
        // take a third.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        textView.setLayoutParams(params);
        textView.setText(iconsBean.getName());
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_333333));
        Drawable drawable = null;
        switch (iconsBean.getType()){
            case 1://资讯
                drawable = ContextCompat.getDrawable(getActivity(),R.drawable.iv_news);
                break;
            case 2://直播
                drawable = ContextCompat.getDrawable(getActivity(),R.drawable.iv_live);
                break;
            case 3://微窗口
                drawable = ContextCompat.getDrawable(getActivity(),R.drawable.iv_window);
                break;
            case 4://公众号
                drawable = ContextCompat.getDrawable(getActivity(),R.drawable.iv_wechat);
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size first; a type outside 1 to 4 leaves the drawable null and the icon
            // shows text only.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types outside 1 to 4 fall through and do nothing on tap.
                switch (iconsBean.getType()){
                    case 1://资讯
                        // columnBean is null-checked for both the news icon and the live icon.
                        if (columnBean != null){
                            startActivity(new Intent(Home8_RongHomeFragment_51.this.getActivity(), RongzjActivity.class).putExtra("data", columnBean));
                        }
                        break;
                    case 2://直播
                        if (columnBean != null){
                            // The live icon sends the icon's own id together with the column's
                            // name.
                            startActivity(new Intent(Home8_RongHomeFragment_51.this.getActivity(), GoLiveActivity.class).putExtra("id",iconsBean.getId()).putExtra("name",columnBean.getName()));
                        }
                        break;
                    case 3://微窗口
                        String url = iconsBean.getContent();
                        boolean isLogins = false;
                        // Same login gate as toNewsDetail: only icons with is_login 1 need a login
                        // check.
                        if (iconsBean.getIs_login() == 1){
                            isLogins = CommonUtils.checkLogin(Home8_RongHomeFragment_51.this.getActivity());
                        }else {
                            isLogins = true;
                        }
                        if(isLogins){//登录状态
                            Home8_RongHomeFragment_51.this.getActivity().startActivity(new Intent(Home8_RongHomeFragment_51.this.getActivity(), BannerWebView.class)
                                    .putExtra(iconsBean.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
                                    .putExtra("titleString", iconsBean.getShare_title() == null ? "" : iconsBean.getShare_title())
                                    .putExtra("subTitleString", iconsBean.getShare_intro() == null ? "" : iconsBean.getShare_intro())
                                    .putExtra("picUrl", iconsBean.getShare_picurl() == null ? "" : iconsBean.getShare_picurl())
                                    .putExtra("shareUrl", iconsBean.getShare_url())
                                    .putExtra("showTitle", false)
                                    .putExtra("needShare", iconsBean.getIs_share() == 0 ? false : true));
                        }else {//未登录状态
                            Home8_RongHomeFragment_51.this.getActivity().startActivity(new Intent(Home8_RongHomeFragment_51.this.getActivity(), LoginActivity.class)
                                    .putExtra("toWeb", true)
                                    .putExtra("is_share", iconsBean.getIs_share())
                                    .putExtra("url", url)
                                    .putExtra("titleString", iconsBean.getShare_title() == null ? "" : iconsBean.getShare_title())
                                    .putExtra("subTitleString", iconsBean.getShare_intro() == null ? "" : iconsBean.getShare_intro())
                                    .putExtra("picUrl", iconsBean.getShare_picurl() == null ? "" : iconsBean.getShare_picurl())
                                    .putExtra("shareUrl", iconsBean.getShare_url())
                                    .putExtra("showTitle", false)
                                    .putExtra("needShare", iconsBean.getIs_share() == 0 ? false : true));
                        }
                        break;
                    case 4://公众号
                        // Hands the icon's raw content to WeChatExclusiveActivity with no login
                        // check.
                        Home8_RongHomeFragment_51.this.getActivity().startActivity(new Intent(Home8_RongHomeFragment_51.this.getActivity(), WeChatExclusiveActivity.class).putExtra("content", iconsBean.getContent()));

                        break;
                }
            }
        });
        iconsView.addView(textView);
    }

    /**
     * Builds one full-width ad image and routes its tap by news_type; content holds an id for the
     * detail, video, live and subject types and a URL for the external link type.
     */
    private void addBanner(final ColumnNewsResult.Banner data) {
        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20 px top margin separates stacked banners; adjustViewBounds with wrap-content
        // height lets the image's aspect ratio set the height.
        params.setMargins(0,20,0,0);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The gray background shows until Glide finishes loading, or stays if the load fails.
        imageView.setBackgroundResource(R.drawable.banner_bg_gray2);
        Glide.with(getActivity()).load(data.getPicurl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // news_type values not listed below do nothing on tap.
                switch (data.getNews_type()) {
                    case 1://文本资讯
                        Intent newsIntent = new Intent(getActivity(), InformationDetailActivity.class);
                        newsIntent.putExtra("EXTRA_COMMENT_ID", "" +  data.getContent());
                        Home8_RongHomeFragment_51.this.startActivity(newsIntent);
                        break;
                    case 2://视频资讯
                        Intent intent = new Intent(getActivity(), VidioActivity.class);
                        intent.putExtra("EXTRA_COMMENT_ID", "" +  data.getContent());
                        Home8_RongHomeFragment_51.this.startActivity(intent);
                        break;
                    case 3://直播
                        // CommonUtils.parseLong turns the text content into the long live id that
                        // LiveHZActivity receives.
                        Home8_RongHomeFragment_51.this.startActivity(new Intent(getActivity(), LiveHZActivity.class).putExtra("liveId", CommonUtils.parseLong(data.getContent())));
                        break;
                    case 4://专题
                        Intent subjectIntent = new Intent(getActivity(), NewsSubjectActivity.class);
                        subjectIntent.putExtra("SUBJECT_NEWS_ID", "" +  data.getContent());
                        Home8_RongHomeFragment_51.this.startActivity(subjectIntent);
                        break;
                    case 5://外链
                        String url = data.getContent();
                        boolean isLogin = false;
                        if (data.getIs_login() == 1){//需要登录
                            isLogin = CommonUtils.checkLogin(getActivity());
                        }else {
                            isLogin = true;
                        }
                        if(isLogin){//登录状态
                            getActivity().startActivity(new Intent(getActivity(), BannerWebView.class)
                                    .putExtra(data.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
                                    .putExtra("titleString", data.getShare_title() == null ? "" : data.getShare_title())
                                    .putExtra("subTitleString", data.getShare_intro() == null ? "" : data.getShare_intro())
                                    .putExtra("picUrl", data.getShare_picurl() == null ? "" : data.getShare_picurl())
                                    .putExtra("shareUrl", data.getShare_url())
                                    .putExtra("showTitle", false)
                                    .putExtra("needShare", data.getIs_share() == 0 ? false : true));
                        }else {//未登录状态
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class)
                                    .putExtra("toWeb", true)
                                    .putExtra("is_share", data.getIs_share())
                                    .putExtra("url", url)
                                    .putExtra("titleString", data.getShare_title() == null ? "" : data.getShare_title())
                                    .putExtra("subTitleString", data.getShare_intro() == null ? "" : data.getShare_intro())
                                    .putExtra("picUrl", data.getShare_picurl() == null ? "" : data.getShare_picurl())
                                    .putExtra("shareUrl", data.getShare_url())
                                    .putExtra("showTitle", false)
                                    .putExtra("needShare", data.getIs_share() == 0 ? false : true));
                        }
                        break;
                    case 6://内联外链
                        Intent inAppLinkIntent = new Intent();
                        inAppLinkIntent.setClass(getActivity(), InformationDetailActivity.class);
                        // The flag extra is what separates this in-app link from case 1, which
                        // opens the same screen with the same id extra.
                        inAppLinkIntent.putExtra("flag", true);
                        inAppLinkIntent.putExtra("EXTRA_COMMENT_ID", "" +  data.getContent());
                        Home8_RongHomeFragment_51.this.startActivity(inAppLinkIntent);
                        break;
                    case 98://图文直播
                        Intent picTextLiveIntent = new Intent(getActivity(), LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        picTextLiveIntent.putExtra("showNum", 0);
                        picTextLiveIntent.putExtra("liveId", CommonUtils.parseLong((data.getContent())));
                        Home8_RongHomeFragment_51.this.startActivity(picTextLiveIntent);
                        break;
                }
            }
        });
        bannerView.addView(imageView);
    }

    /**
     * Retrofit endpoint for the column list, posted as form fields from CommonUtils.getPostMap;
     * the base URL comes from buildRetrofit at the call site.
     */
    private interface GetColumns {
        /*
        获取数据
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/rzj/columns")
        Call<RongColumnsResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Endpoint for a column's header, icons, banners and first news page.
     */
    private interface GetColumnNews {
        /*
        获取数据
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/rzj/columnNews")
        Call<ColumnNewsResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Endpoint for a later news page; it returns the same type as GetColumnNews, but only
     * informations and haveMore are read from it.
     */
    private interface GetMoreInformation {
        /*
        获取数据
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/rzj/getMoreInformations")
        Call<ColumnNewsResult> getData(@FieldMap Map<String, Object> params);
    }
}
