/*
 * Shows news columns as a tab strip over a ViewPager, with each column loaded into its own
 * InforListFragment. When the view is built, the fragment sizes the status-bar spacer, registers
 * with EventBus and starts an asynchronous column-list request. It then builds the pager from
 * `mColumnData`, which is still null at that point, so the pager starts empty. When the request
 * succeeds, the result is cached as JSON in shared preferences and `initData` rebuilds the titles
 * and pages, always skipping the column whose name matches the literal checked in both builders.
 * The two top radio buttons, the swiped page and incoming SwitchModuleEvents all drive the pager
 * position, and `columId` follows whichever of the first two pages is selected.
 */
package com.zenbefen.android.hz24.activity.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.util.DensityUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.InformationsListItem.InforListFragment;
import com.zenbefen.android.hz24.InformationsListItem.MyFragmentPagerAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.fragment.home.HListBean;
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

public class InformationListFragment extends BaseFragment {
    /**
     * Starts at "50", the value the first radio button writes. `getIntentData` replaces it when
     * arguments exist, and `Bundle.getString` returns null if the "columnId" key is absent.
     */
    private String columId = "50";

    private MenuActivityNew mMenuActivity;

    private TabLayout tabLayout;

    private ViewPager inforlistViewpager;


    private MyFragmentPagerAdapter viewPagerAdapter;
    private RadioGroup mRadioGroup;
    /**
     * `titles` and `fragmentList` are filled in the same order with the same name filter, so index
     * i in each list refers to the same column. Both lists are passed to the pager adapter.
     */
    List<BaseFragment> fragmentList = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public NetWorkErrView netWorkErrView;
    private FragmentManager childManager;

    private MyLoadingDialog loadingDialog;
    private HomeColumnResult mColumnData;
    private View mStatusBar;
    private InforListFragment socialFragment;
    private InforListFragment szFragment;

    public ViewPager getInforlistViewpager() {
        return inforlistViewpager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a MenuActivityNew; any other host throws
        // ClassCastException here.
        this.mMenuActivity = (MenuActivityNew) activity;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.information_list, container, false);
        // Paired with the unregister in `onDestroy`, so switch events reach this fragment only
        // between view creation and destruction.
        EventBus.getDefault().register(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        inforlistViewpager = view.findViewById(R.id.inforlist_viewpager);
        mRadioGroup=view.findViewById(R.id.news_top_rg);
        netWorkErrView = (NetWorkErrView) view.findViewById(R.id.net_work_err_view);
        mStatusBar = view.findViewById(R.id.my_status_bar);
        // From Lollipop up, the spacer takes the status-bar height so content starts below the
        // bar. It is transparent from Marshmallow and uses sb_color before that. Below Lollipop
        // the spacer is removed from layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = DensityUtils.getStatusBarHeight(getContext());
            mStatusBar.setLayoutParams(params);
            mStatusBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                setBackGroundColor(mStatusBar, R.color.transparent);
            }else {
                setBackGroundColor(mStatusBar, R.color.sb_color);
            }
        }else {
            mStatusBar.setVisibility(View.GONE);
        }
        // The request is asynchronous, so `initData` below runs with no column data on first
        // creation. The pager is rebuilt once `onSuccess` stores the result.
        getColumns();

        addListeners();
        initData();
        checkNetWork();
        return view;
    }

    @Override
    public void initStatusBar() {
        setStatusBar(R.color.white, true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchModuleEvent event) {
        // Events can arrive before the view exists, hence the null check. The event position is
        // used as a pager index without bounds checking here.
        if (event != null && inforlistViewpager != null) {
            inforlistViewpager.setCurrentItem(event.getPosition());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        if (getArguments() != null){
            columId = getArguments().getString("columnId");
        }
    }

    /**
     * Only records the id; it does not move the pager or check a radio button.
     */
    public void initShowPosition(String columId) {
        this.columId = columId;
    }

    private void initData() {
        // Cleared first because `initData` runs twice (at view creation and after a successful
        // load), and titles must not accumulate.
        titles.clear();
        if (mColumnData!=null) {
            for (HListBean item : mColumnData.getColumnList()) {
                if (!item.getName().equals("时政")){
                    titles.add(item.getName());
                }
            }
        }
        // A new adapter is created on every call over the child fragment manager, so it always
        // reflects the current `fragmentList` and `titles`.
        childManager = getChildFragmentManager();
        initAllFragment();
        viewPagerAdapter = new MyFragmentPagerAdapter(childManager, this.fragmentList, titles);
        inforlistViewpager.setAdapter(viewPagerAdapter);
        inforlistViewpager.setCurrentItem(0);
        // `setOnPageChangeListener` replaces any earlier listener. The adapter must be set before
        // `setupWithViewPager` so the tabs take their labels from the adapter titles.
        inforlistViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        tabLayout.setupWithViewPager(inforlistViewpager);

    }

    public void checkNetWork() {
        try {
            if (netWorkErrView != null) {
                // Any exception from the network check, for example with no attached activity, is
                // printed and the error view is left as it was.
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

    /**
     * Builds one page per column, passing the column's integer id under "columId". With three
     * columns where the second has the skipped name, two fragments result: position 0 holds the
     * first column and position 1 holds the third.
     */
    private void initAllFragment() {
        fragmentList.clear();
        if (mColumnData==null){
            return;
        }
        for (HListBean item:mColumnData.getColumnList()){
            if (item.getName().equals("时政")){
                continue;
            }
            Bundle data = new Bundle();
            data.putInt("columId", item.getId());
            InforListFragment infTabFragment = new InforListFragment();
            infTabFragment.setArguments(data);
            fragmentList.add(infTabFragment);
        }
    }

    private void addListeners() {
        // 设置点击事件
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each radio id maps to a fixed pager position and a fixed column string: 0 with
                // "50", 1 with "49". Any other id is ignored.
                switch (checkedId){
                    case R.id.news_top_rb_shizheng:
                        columId = "50";
                        inforlistViewpager.setCurrentItem(0);
                        // Index 0 and 1 assume at least two non-skipped columns have loaded.
                        // Before getColumns succeeds, fragmentList is empty, so the call is
                        // skipped.
                        if (fragmentList.size() > 0) {
                            fragmentList.get(0).setSelect();
                        }
                        break;
                    case R.id.news_top_rb_society:
                        columId = "49";
                        inforlistViewpager.setCurrentItem(1);
                        // The size check follows the same pattern as the branch above: index 1 is
                        // touched only when at least two pages exist.
                        if (fragmentList.size() > 1) {
                            fragmentList.get(1).setSelect();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        netWorkErrView.setOnReloadClickListener(new NetWorkErrView.OnReloadClickListener() {
            @Override
            public void onReload() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Duration statistics are paired here with `onPause`, and the page name must match in both
        // calls so start and end are linked.
        StatService.onResume(this);// 统计时长
        StatService.onPageStart(mMenuActivity, "城事");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);// 统计时长
        StatService.onPageEnd(mMenuActivity, "城事");
    }


    /**
     * Keeps the radio group in step with swipes. Checking a different button fires the radio
     * listener, which sets the same current item and calls `setSelect` on that page.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                columId = "50";
                mRadioGroup.check(R.id.news_top_rb_shizheng);
            } else if (position == 1) {
                columId = "49";
                mRadioGroup.check(R.id.news_top_rb_society);
            }
            // Reads the unfiltered column list at position+1, not the filtered pages; for example,
            // page 2 reads list entry 3. An analytics event is sent only for ids 79, 81, 82, 83
            // and 85, and the bounds check skips the last index.
            if (position+1<mColumnData.getColumnList().size()){
                HListBean item=mColumnData.getColumnList().get(position+1);
                switch (item.getId()){
                    case 79:
                        StatService.onEvent(getContext(), "minsheng", "新闻-点击民生", 1);
                        break;
                    case 81:
                        StatService.onEvent(getContext(), "jiankong", "新闻-点击监控", 1);
                        break;
                    case 82:
                        StatService.onEvent(getContext(), "fangchan", "新闻点击房产", 1);
                        break;
                    case 83:
                        StatService.onEvent(getContext(),"qiche", "新闻-点击汽车",1);
                        break;
                    case 85:
                        StatService.onEvent(getContext(),"chengshipin", "新闻-点击橙视频",1);
                        break;
                }
            }
            // Tells the page at the same index that it is now selected.
            fragmentList.get(position).setSelect();
        }
    }


    /**
     * Reuses a single loading dialog, then sends a signed form POST asynchronously. Every outcome,
     * whether success, server error or transport failure, dismisses the dialog either directly or
     * through `opsNoData`.
     */
    public void getColumns() {
        if (loadingDialog == null) {
            loadingDialog = new MyLoadingDialog(getActivity());
        }


        loadingDialog.show();
        GetColumnData apiService=CommonUtils.buildRetrofit("https://api.example/").create(GetColumnData.class);
        BaseParam param=new BaseParam();
        // The signature is computed from the parameter's own fields and set before `getPostMap`,
        // so it is included in the posted form.
        param.setSign(CommonUtils.getMapParams(param));
        Call<HomeColumnResult> call=apiService.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<HomeColumnResult>() {
            @Override
            public void onResponse(Call<HomeColumnResult> call, Response<HomeColumnResult> response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Stops if the fragment has been detached, because the handler and the preference
                // write below need the activity.
                if (getActivity() == null) {
                    return;
                }
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeColumnResult>() {
                    @Override
                    public void onSuccess(HomeColumnResult result) {
                        if (result!=null){
                            mColumnData=result;
                            netWorkErrView.setVisibility(View.GONE);
                            // `commit` writes synchronously, so the cached JSON is stored before
                            // the pager is rebuilt.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("PrefsFile", Activity.MODE_PRIVATE).edit();
                            editor.putString("PREFS_KEY_COLUMS_DATA", new Gson().toJson(result));
                            editor.commit();
                            initData();
                        }else {
                            opsNoData();
                        }
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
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
     * Dismisses the dialog and shows the error view, but leaves any existing pages in place.
     */
    private void opsNoData() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        netWorkErrView.setVisibility(View.VISIBLE);
    }

    public void reloadData(){

    }

    private interface GetColumnData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/newsColumnList")
        Call<HomeColumnResult> getData(@FieldMap Map<String, Object> map);
    }
}
