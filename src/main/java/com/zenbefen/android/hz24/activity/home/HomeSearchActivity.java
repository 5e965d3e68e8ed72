/*
 * Runs the home search screen: past keywords shown as tappable chips, a hot-keyword list loaded
 * from a server, and a tabbed results area. The keyboard action, a hot-keyword tap and a
 * history-chip tap all put text into etContent and call doSearch. doSearch records the keyword in
 * an '&'-joined history string kept in preferences, then swaps the history panel for the results
 * panel. The first search builds one SearchFragment per local category; later searches reach those
 * fragments only through a SearchEvent on the EventBus. The cancel text either returns from
 * results to history or closes the screen.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.fragment.home.SearchFragment;
import com.zenbefen.android.hz24.adapter.home.FragmentManagerAdapter;
import com.zenbefen.android.hz24.adapter.home.SearchHotKeyAdapter;
import com.zenbefen.android.hz24.data.HotSearchKey;
import com.zenbefen.android.hz24.data.SearchClassifyBean;
import com.zenbefen.android.hz24.event.SearchEvent;
import com.zenbefen.android.hz24.net.data.HomeHotSearchResult;
import com.zenbefen.android.hz24.net.data.SearchClassifyResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.KeybordS;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.FlowGroupView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.decoration.RecyclerViewItemDecoration;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 首页导航栏的搜索框
 */
public class HomeSearchActivity extends BaseActivity {
    @Bind(R.id.back_arrow_iv)
    ImageView backArrowIv;
    @Bind(R.id.search_tv)
    TextView searchTv;
    @Bind(R.id.comment_layout)
    RelativeLayout commentLayout;
    @Bind(R.id.list_view)
    LinearLayout listView;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.iv_clear_history)
    ImageView ivClearHistory;
    @Bind(R.id.flow_view_group)
    FlowGroupView flowViewGroup;
    @Bind(R.id.search_history_view)
    RelativeLayout searchHistoryView;
    @Bind(R.id.rv_hot)
    RecyclerView rvHot;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.search_viewpager)
    ViewPager viewPager;
    /**
     * Same object as this; kept so anonymous callbacks can pass the activity as a Context.
     */
    private Context mMenuActivity;
    /**
     * Created on the first getHotData call and reused on later calls.
     */
    private MyLoadingDialog loadingDialog;
    private int page = 1;
    /**
     * Keywords joined by '&', for example "tea&park". Read from preferences in initView and
     * rewritten on each new keyword or on clear.
     */
    private String historyStr;
    /**
     * Stays null until the first search builds the category fragments; doSearch uses that null to
     * choose between building them and posting an event.
     */
    private FragmentManagerAdapter fragmentManagerAdapter;
    private SearchHotKeyAdapter hotAdapter;
    /**
     * Last searched keyword, set in doSearch.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        mMenuActivity = this;
        // Views are looked up here, so the layout must already be set and no bound field may be
        // touched before this line.
        ButterKnife.bind(this);
        // initView must come before addListener, because addListener attaches a listener to the
        // hotAdapter that initView creates. getHotData then fills that adapter asynchronously.
        initView();
        addListener();
        getHotData();
    }

    /**
     * Returns the live text while the field is bound; otherwise returns the keyword from the last
     * doSearch, which is null if no search has run.
     */
    public String getSearchKey() {
        if (etContent == null) {
            return keyWord;
        }
        return etContent.getText().toString();
    }


    @Override
    protected void setBaiduTitle() {
        baiduTitle = "首页搜索";
    }

    private void initView() {
        // This text works as a cancel button; its click behaviour is set in addListener.
        searchTv.setText("取消");
        // Must be loaded before setTwoFlowLayout below, which draws one chip per stored keyword.
        historyStr = SharePreferenceUtil.getSearchHistory(this);
        StatService.onEvent(this, "shouyesousuo", "首页顶部搜索按钮", 1);
        //热门搜索
        rvHot.setLayoutManager(new LinearLayoutManager(this));
        rvHot.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                .thickness(2)
                .color(Color.parseColor("#EEEEEE"))
                .firstLineVisible(true)
                .lastLineVisible(true)
                .create());

        // Starts empty, so the list shows only its header until getHotData supplies keywords.
        hotAdapter = new SearchHotKeyAdapter(new ArrayList<HotSearchKey>());
        hotAdapter.setHeaderView(View.inflate(this, R.layout.header_hot_key, null));
        rvHot.setAdapter(hotAdapter);

        setTwoFlowLayout();
    }

    private void addListener() {
        backArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stores an empty string and empties historyStr in memory as well.
                SharePreferenceUtil.setSearchHistory(HomeSearchActivity.this, "");
                historyStr = "";
                flowViewGroup.removeAllViews();
            }
        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.hideSoftInput(HomeSearchActivity.this);
                // While the history panel is showing there are no results to leave, so the screen
                // closes; otherwise it switches from results back to history without closing.
                if (searchHistoryView.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    listView.setVisibility(View.GONE);
                    searchHistoryView.setVisibility(View.VISIBLE);
                }
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action runs a search, whatever its actionId, and returning true
                // marks the action as handled.
                doSearch();
                return true;
            }
        });

        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotSearchKey hotKey = hotAdapter.getItem(position);
                // The keyword must go into etContent first, because doSearch reads the search text
                // only from that field.
                etContent.setText(hotKey.getName());
                doSearch();
            }
        });
    }

    private void doSearch() {
        KeybordS.hideSoftInput(HomeSearchActivity.this);
        boolean isEqual = false;
        //历史记录中是否包含新的搜索关键字
        if (!TextUtils.isEmpty(historyStr)) {
            // Exact whole-entry match: with history "tea&park", "park" matches but "par" does not.
            String[] history = historyStr.split("&");
            for (String item : history) {
                if (item.equals(etContent.getText().toString())) {
                    isEqual = true;
                    break;
                }
            }
        }

        if (!isEqual) {
            if (!TextUtils.isEmpty(historyStr)) {
                // The separator goes only between entries: "" plus "tea" gives "tea", then "tea"
                // plus "&" plus "park" gives "tea&park".
                historyStr = historyStr + "&";
            }
            historyStr = historyStr + etContent.getText().toString();
            // A repeated keyword skips both this save and the new chip, so no duplicate entry or
            // chip appears.
            SharePreferenceUtil.setSearchHistory(this, historyStr);
            //添加当前这个
            addTextView(etContent.getText().toString());
        }

        // Stored for getSearchKey; fragments built below read the same text from their arguments.
        keyWord = etContent.getText().toString();
        searchHistoryView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // On the first search no fragments exist, so they are created with the keyword in their
        // arguments. On later searches the existing fragments get the new keyword through the
        // posted event instead.
        if (fragmentManagerAdapter == null) {
            getClassifyData();
        } else {
            EventBus.getDefault().post(new SearchEvent(keyWord));
        }
    }

    private void setTwoFlowLayout() {
        // Rebuilds the chips from the stored string in stored order; with no history nothing is
        // added.
        if (!TextUtils.isEmpty(historyStr)) {
            String[] history = historyStr.split("&");
            for (String item : history) {
                addTextView(item);
            }
        }
    }

    private void addTextView(String item) {
        TextView tv = new TextView(this);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each side gets 5 px, while setTextSize(12) below is in sp.
        mp.setMargins(5, 5, 5, 5);
        tv.setLayoutParams(mp);
        tv.setBackgroundResource(R.drawable.flow_item_bg);
        tv.setText(item);
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#333333"));
        // Each chip runs a new search for its own text when tapped.
        initEvents(tv);
        flowViewGroup.addView(tv);
    }

    private void initEvents(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every chip comes from history, so doSearch finds this text already stored and
                // adds no second chip.
                etContent.setText(tv.getText().toString());
                doSearch();
            }
        });
    }

    // 热门搜索关键字
    private interface GetHotData {
        /**
         * Form-encoded POST whose body fields come from the map built by CommonUtils.getPostMap.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/hotSearch")
        Call<HomeHotSearchResult> getData(@FieldMap Map<String, Object> params);
    }

    // 根据搜索维度分类
    private interface GetClassifyData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/classifys")
        Call<SearchClassifyResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Shows the loading dialog, sends a signed BaseParam and fills hotAdapter on success. The
     * dialog is dismissed both on a response and on a failure.
     */
    public void getHotData() {
        if (null == loadingDialog) {
            loadingDialog = new MyLoadingDialog(mMenuActivity);
        }
        loadingDialog.show();

        GetHotData request = CommonUtils
                .buildRetrofit("https://hz24.example/")
                .create(GetHotData.class);

        BaseParam baseParam = new BaseParam();
        // The signature is computed over the parameter's own fields and stored back into it, so it
        // must be set before getPostMap builds the request body.
        baseParam.setSign(CommonUtils.getMapParams(baseParam));
        Call<HomeHotSearchResult> call = request.getData(CommonUtils.getPostMap(baseParam));
        call.enqueue(new Callback<HomeHotSearchResult>() {
            @Override
            public void onResponse(Call<HomeHotSearchResult> call, Response<HomeHotSearchResult> response) {
                // The isShowing check skips dismissing a dialog that is no longer shown.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Retrofit returns a null body for unsuccessful HTTP responses, and the handler
                // receives that value unchanged.
                OkhttpResultHandler.Handle(mMenuActivity, response.body(), new OkhttpResultHandler.OnHandleListener<HomeHotSearchResult>() {

                    @Override
                    public void onSuccess(HomeHotSearchResult hyResult) {
                        // An empty or missing list leaves the adapter's current data in place
                        // rather than clearing it.
                        if (null != hyResult && null != hyResult.getHotSearch() && hyResult.getHotSearch().size() > 0) {
                            hotAdapter.setNewData(hyResult.getHotSearch());
                        }
                    }

                    // Error callbacks do nothing further; the dialog was already dismissed above.
                    @Override
                    public void onError(String ErrorCode,
                                        String error) {

                    }

                    @Override
                    public void onNetError() {

                    }

                });
            }

            @Override
            public void onFailure(Call<HomeHotSearchResult> call, Throwable t) {
                // A transport failure only closes the dialog; the hot list keeps whatever data it
                // had.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Builds the category tabs from fixed local JSON; doSearch calls it only while
     * fragmentManagerAdapter is null.
     */
    public void getClassifyData() {
        // 分类固定写在本地，为每种分类添加一个fragment
        String json = "{\"message\":\"获取首页搜索分类成功\",\"code\":\"1\",\"classifyList\":[{\"name\":\"全部\",\"type\":0},{\"name\":\"视频\",\"type\":6},{\"name\":\"图文\",\"type\":1},{\"name\":\"直播\",\"type\":2},{\"name\":\"帮办\",\"type\":4},{\"name\":\"专题\",\"type\":3}]}";

        // The string holds six name/type entries, giving six fragments and six tabs. If parsing
        // yields no list, fragmentManagerAdapter stays null and the next search tries again.
        SearchClassifyResult hyResult = GsonTools.changeGsonToBean(json, SearchClassifyResult.class);
        if (null != hyResult && null != hyResult.getClassifyList() && hyResult.getClassifyList().size() > 0) {
            fragmentManagerAdapter = new FragmentManagerAdapter(getSupportFragmentManager());
            for (int i = 0, len = hyResult.getClassifyList().size(); i < len; i++) {
                SearchClassifyBean item = hyResult.getClassifyList().get(i);
                SearchFragment searchFragment = new SearchFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", item.getType());
                // Each fragment gets its category type and the current search text as arguments,
                // since no SearchEvent has been posted to it yet.
                bundle.putString("editorSearch", etContent.getText().toString());
                searchFragment.setArguments(bundle);
                fragmentManagerAdapter.addFragment(searchFragment, item.getName());
            }
            viewPager.setAdapter(fragmentManagerAdapter);
            // setupWithViewPager creates the tabs from the adapter's page titles, so it must
            // follow setAdapter.
            tabLayout.setupWithViewPager(viewPager);
        }
    }
}
