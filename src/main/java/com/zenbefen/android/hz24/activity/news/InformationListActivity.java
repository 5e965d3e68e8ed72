/*
 * Shows two news-list pages in a ViewPager, one per column id (50 and 49), with a RadioGroup above
 * them that stays in step with the page in both directions. onCreate registers with EventBus,
 * looks up the views, wires listeners, builds the pager via initData and shows or hides an error
 * view from the current network state. A SwitchModuleEvent moves the pager to the event's
 * position, and getColumns fetches column names, caches them in SharedPreferences and rebuilds the
 * pager. columId holds the selected column as a string and is written by the radio and page
 * listeners and by initShowPosition.
 */
package com.zenbefen.android.hz24.activity.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenbefen.android.hz24.InformationsListItem.InforListFragment;
import com.zenbefen.android.hz24.InformationsListItem.MyFragmentPagerAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.event.SwitchModuleEvent;
import com.zenbefen.android.hz24.net.data.HomeColumnResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.NetWorkErrView;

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

public class InformationListActivity extends BaseActivity {

    private Context mMenuActivity;
    private RadioGroup mRadioGroup;
    private FragmentManager childManager;
    private ViewPager inforlistViewpager;
    /**
     * Starts at "50", matching page 0, which initData selects.
     */
    private String columId = "50";
    private MyLoadingDialog loadingDialog;
    public NetWorkErrView netWorkErrView;
    private ImageView ivBack;
    private View mStatusBar;

    private InforListFragment szFragment;
    private InforListFragment socialFragment;

    private MyFragmentPagerAdapter viewPagerAdapter;
    /**
     * After initAllFragment it holds szFragment then socialFragment; the listeners index into it
     * by page position 0 or 1.
     */
    List<BaseFragment> fragmentList = new ArrayList<>();

    /**
     * @return 获取ViewPager
     */
    public ViewPager getInforlistViewpager() {
        return inforlistViewpager;
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "城事";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_list);

        // Registration happens before initViews assigns the pager, which is why the event handler
        // checks the pager for null.
        EventBus.getDefault().register(this);

        mMenuActivity = this;

        initViews();

        addListeners();

        initData();

        checkNetWork();
    }

    private void initViews() {
        inforlistViewpager = (ViewPager) findViewById(R.id.inforlist_viewpager);
        mRadioGroup = (RadioGroup) findViewById(R.id.news_top_rg);
        netWorkErrView = (NetWorkErrView) findViewById(R.id.net_work_err_view);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mStatusBar = findViewById(R.id.my_status_bar);
    }


    public void setBackGroundColor(View view, int resId) {
        // Resolves the color resource id to its value before applying it to the given view.
        view.setBackgroundColor(getResources().getColor(resId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchModuleEvent event) {
        if (event != null && inforlistViewpager != null) {
            inforlistViewpager.setCurrentItem(event.getPosition());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep holding and
        // delivering to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only stores the id; the page shown does not change.
     */
    public void initShowPosition(String columId) {
        this.columId = columId;
    }

    private void initData() {
        // Can run more than once, since getColumns calls it again after a successful fetch; each
        // run builds a new adapter over the same two fragments and returns to page 0.
        childManager = getSupportFragmentManager();
        initAllFragment();

        viewPagerAdapter = new MyFragmentPagerAdapter(childManager, fragmentList);
        inforlistViewpager.setAdapter(viewPagerAdapter);
        inforlistViewpager.setCurrentItem(0);
        inforlistViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void checkNetWork() {
        try {
            if (netWorkErrView != null) {
                // With no network the error view is shown, otherwise hidden; any exception is
                // printed and leaves the view as it was.
                if (!CommonUtils.checkNetworkState(mMenuActivity)) { // 没有网络
                    netWorkErrView.setVisibility(View.VISIBLE);
                } else {
                    netWorkErrView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Fragment
     */
    private void initAllFragment() {

        // Clearing first keeps repeated calls from growing the list; the null checks reuse
        // existing fragment instances, so each call yields the same two fragments in the same
        // order.
        fragmentList.clear();
        if (szFragment == null) {
            szFragment = new InforListFragment();
            Bundle bundle = new Bundle();
            // The fragment receives its column id as an int argument, while the activity's columId
            // field holds the same id as a string.
            bundle.putInt("columId", 50);
            szFragment.setArguments(bundle);
        }
        fragmentList.add(szFragment);

        if (socialFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("columId", 49);
            socialFragment = new InforListFragment();
            socialFragment.setArguments(bundle);
        }
        fragmentList.add(socialFragment);

    }


    private void addListeners() {
        /**
         * 上级栏目
         */
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Selecting a button sets the column, moves the pager and calls setSelect on that
                // page's fragment; the resulting onPageSelected checks the same button again,
                // which RadioGroup ignores because it is already checked, so the two listeners do
                // not loop.
                switch (checkedId) {
                    case R.id.news_top_rb_shizheng:
                        columId = "50";
                        inforlistViewpager.setCurrentItem(0);
                        fragmentList.get(0).setSelect();
                        break;
                    case R.id.news_top_rb_society:
                        columId = "49";
                        inforlistViewpager.setCurrentItem(1);
                        fragmentList.get(1).setSelect();
                        break;
                }
            }
        });

        netWorkErrView.setOnReloadClickListener(new NetWorkErrView.OnReloadClickListener() {
            @Override
            public void onReload() {
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Mirrors the radio listener for swipes: page 0 maps to column 50 and page 1 to 49,
            // and the matching button is checked so the RadioGroup follows the pager.
            if (index == 0) {
                columId = "50";
                mRadioGroup.check(R.id.news_top_rb_shizheng);
            } else if (index == 1) {
                columId = "49";
                mRadioGroup.check(R.id.news_top_rb_society);
            }
            fragmentList.get(index).setSelect();
        }
    }

    public void getColumns() {
        // The dialog is created once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new MyLoadingDialog(mMenuActivity);
        }
        loadingDialog.show();
        GetColumnData columnData = CommonUtils.buildRetrofit("https://api.example/").create(GetColumnData.class);
        BaseParam param = new BaseParam();
        param.setSign(CommonUtils.getMapParams(param));
        columnData.getData(CommonUtils.getPostMap(param)).enqueue(new Callback<HomeColumnResult>() {
            @Override
            public void onResponse(Call<HomeColumnResult> call, Response<HomeColumnResult> response) {
                // The dialog is closed as soon as any response arrives, before the body is
                // examined; the failure path closes it through opsNoData instead.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(mMenuActivity, response.body(), new OkhttpResultHandler
                        .OnHandleListener<HomeColumnResult>() {
                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onSuccess(HomeColumnResult homeColumnResult) {
                        if (homeColumnResult != null) {
                            netWorkErrView.setVisibility(View.GONE);
                            SharedPreferences mPreferences = mMenuActivity.getSharedPreferences("PrefsFile",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor editor = mPreferences.edit();
                            Gson gson = new Gson();
                            // The whole result is cached as JSON under PREFS_KEY_COLUMS_DATA in
                            // "PrefsFile"; commit writes synchronously before initData rebuilds
                            // the pager.
                            editor.putString("PREFS_KEY_COLUMS_DATA", gson.toJson(homeColumnResult));
                            editor.commit();
                            initData();
                        } else {
                            opsNoData();
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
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
     * Shared by every failure path of getColumns: a network error, a null result, an error code
     * and a transport failure all close the dialog and show the error view.
     */
    private void opsNoData() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        netWorkErrView.setVisibility(View.VISIBLE);
    }


    /**
     * Retrofit interface for the column-name call, sent as a form-url-encoded POST with one field
     * per map entry.
     */
    private interface GetColumnData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getColumnNames")
        Call<HomeColumnResult> getData(@FieldMap Map<String, Object> params);
    }

}
