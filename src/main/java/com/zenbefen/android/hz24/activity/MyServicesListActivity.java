/*
 * Shows a signed-in user's services on three tabs: a paged affair list from a form POST into a
 * RecyclerView with swipe-to-refresh and load-more, saved collections in a swipe-menu list whose
 * swipe action cancels a collection, and help posts in a pull-to-refresh list. The field which (1,
 * 2 or 3) chooses the tab; changeList toggles which list is visible and showNoData picks the
 * matching backing list to decide on the empty placeholder. onResume restarts loading for all
 * three tabs, and each loader refreshes the placeholder only when its own tab is current. The
 * static ACTIVITY field holds the live instance from onCreate until onDestroy so other code can
 * reach it.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.OrderServicesSecondActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.adapter.RequestReplyAdapter;
import com.zenbefen.android.hz24.adapter.home.ServiceListAdapter;
import com.zenbefen.android.hz24.data.GongJiJinResult;
import com.zenbefen.android.hz24.data.ServicesVo;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetOrderListResult;
import com.zenbefen.android.hz24.net.data.MyCollectResult;
import com.zenbefen.android.hz24.net.data.MyCollectResult.CollectionVo;
import com.zenbefen.android.hz24.net.data.OfficeListResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.net.data.RequestResult.CommentListVo;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.swipemenulistview.SwipeMenu;
import com.zenbefen.android.hz24.swipemenulistview.SwipeMenuCreator;
import com.zenbefen.android.hz24.swipemenulistview.SwipeMenuItem;
import com.zenbefen.android.hz24.swipemenulistview.SwipeMenuListView;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.TellYouDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyServicesListActivity extends BaseActivity {
    private ImageView titleBack;
    private TextView myRequestTv;
    private RecyclerView rv;
    private SwipeMenuListView mySwipeList;
    private Adapter adapter1;
    MListAdapter madapter;
    List<MyCollectResult.CollectionVo> affairsList = new ArrayList<>();
    /**
     * Current tab: 1 is the affair list (rv inside srl), 2 is the collections list, 3 is the help
     * list; any other value is treated like 3 by changeList.
     */
    private int which = 1;
    /**
     * Next page number for GetListTask; reset to 1 on pull-down and advanced only after a page
     * with a non-null list arrives, so pull-up asks for the page after the last one loaded.
     */
    private int page = 1;
    /**
     * Page of the affair list being requested; load-more raises it before the call and
     * onOrderLoadFailed lowers it again, so a retry asks for the same page. Example: at 2,
     * load-more makes it 3; on failure it drops back to 2 and the next load-more requests 3 again.
     */
    private int page2 = 1;
    private String machine_ip;
    private String order_id;
    private RadioGroup switchTabRG;
    private boolean goToOrder;
    private PullToRefreshListView requestLv;
    List<RequestResult.ResuestVo> feedbackList = new ArrayList<>();
    private boolean fromMore;
    private boolean isFromDetailBack;
    private TellYouDialog tellYouDialog;
    private LinearLayout ll_no_data;
    private int page1 = 1;
    /**
     * Still null when addListners builds adapter3, because initViews assigns it afterwards; the
     * affair rows live in adapter3's own data from setNewData and addData.
     */
    private List<ServicesVo> orderList;
    private boolean isMyHelp;
    /**
     * Set to the running instance in onCreate and cleared in onDestroy, so it is null before the
     * first onCreate and after the last onDestroy.
     */
    public static MyServicesListActivity ACTIVITY;
    /**
     * Comma-separated affair ids of the tapped collection, rebuilt on every office tap so a
     * previous row's ids are never reused.
     */
    private String[] sourceStrArray = null;
    private ServiceListAdapter adapter3;
    private SwipeRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_services_list);
        // Views are looked up before listeners are attached, and listeners are attached before
        // initViews so the tab checks made there go through the RadioGroup listener.
        findViews();
        addListners();
        initViews();
        ACTIVITY = MyServicesListActivity.this;
        // An intent extra "toast" equal to 1 makes the screen open with a short prompt; any other
        // value or a missing extra shows nothing.
        if (getIntent().getIntExtra("toast", 0) == 1) {
            Toast.makeText(this, "存在多个预约，请选择", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps a finished activity from staying reachable through
        // ACTIVITY.
        ACTIVITY = null;
    }

    private void findViews() {
        titleBack = (ImageView) findViewById(R.id.iv_back);
        myRequestTv = (TextView) findViewById(R.id.title_right_collection);
        rv = findViewById(R.id.services_list);
        requestLv = (PullToRefreshListView) findViewById(R.id.request_list);
        mySwipeList = (SwipeMenuListView) findViewById(R.id.my_collections_list);
        switchTabRG = (RadioGroup) findViewById(R.id.switch_tab);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        srl = findViewById(R.id.srl);
    }

    private void addListners() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        switchTabRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Tabs switch only for a non-null, non-empty user id; otherwise the login screen
                // opens and which, the visible list and the placeholder stay as they were, even
                // though the radio button itself has moved.
                if (AppApplication.mUserInfo.getUserid() != null &&
                        !AppApplication.mUserInfo.getUserid().equals("")) {
                    switch (checkedId) {
                        case R.id.left_tv:
                            which = 1;
                            changeList();
                            break;
                        case R.id.center_tv:
                            which = 2;
                            changeList();
                            break;
                        case R.id.right_tv:
                            which = 3;
                            changeList();
                            break;
                    }
                    // Runs after every tab change so the placeholder reflects whatever data the
                    // new tab already holds, before any reload finishes.
                    showNoData();

                } else {
                    startActivity(new Intent(MyServicesListActivity.this, LoginActivity.class));
                }
            }
        });
        adapter3 = new ServiceListAdapter(orderList);
        rv.setLayoutManager(new LinearLayoutManager(MyServicesListActivity.this, RecyclerView.VERTICAL, false));
        // Bound to rv so the adapter asks for more when the list nears its end; page2 is raised
        // first so getpoliticsdetail requests the following page.
        adapter3.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page2++;
                getpoliticsdetail();

            }
        }, rv);
        // Refresh goes back to page 1, which makes the response replace the rows through
        // setNewData instead of appending.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                getpoliticsdetail();

            }
        });
        rv.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows whose state is 0 open the detail screen; taps on rows in any other
                // state do nothing.
                if (adapter3.getData().get(position).getState() == 0) {
                    Intent intent = new Intent(MyServicesListActivity.this, ServiceDetailActivity.class);
                    intent.putExtra("id", adapter3.getData().get(position).getId());
                    intent.putExtra("unit", adapter3.getData().get(position).getUnitName());
                    intent.putExtra("item", adapter3.getData().get(position).getItemName());
                    intent.putExtra("time", adapter3.getData().get(position).getTime());
                    intent.putExtra("matterTypeId", adapter3.getData().get(position).getMatterTypeId());
                    // The third-party parameter object is passed as a JSON string built with Gson,
                    // since it is not put into the intent directly.
                    intent.putExtra("third", new Gson().toJson(adapter3.getData().get(position).getThirdParam()));
                    // Request code 1; onActivityResult does not check the request code, only the
                    // result code.
                    startActivityForResult(intent, 1);
                }
            }
        });
        requestLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down restarts from page 1 so GetListTask clears and reloads the help list.
                page = 1;
                new GetListTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses page as left by the last success. Example: after page 1 loads,
                // page is 2, so pull-up fetches page 2 and appends it.
                new GetListTask().execute();
            }
        });

        mySwipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // When opened with fromMore and without goToOrder, a tap returns the chosen
                // affair's name and id to the caller with result code 1200 and closes; in every
                // other case it opens the booking screen for that affair.
                if (fromMore && !goToOrder) {
                    Intent intent = new Intent();
                    intent.putExtra("affairs_name", affairsList.get(i).getName());
                    intent.putExtra("affairs_id", affairsList.get(i).getId());
                    setResult(1200, intent);
                    onBackPressed();
                } else {
                    Intent intent = new Intent(MyServicesListActivity.this, OrderServiceActivity.class);
                    intent.putExtra("affairName", affairsList.get(i).getName());
                    intent.putExtra("affairsId", affairsList.get(i).getId());
                    startActivity(intent);
                }
            }
        });
        mySwipeList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Each row's menu holds a single item, so any menu tap cancels the collection at
                // that row's position; the index argument is not needed.
                new CancleCollectionTask(position).execute();
            }
        });

    }

    private void initViews() {

        // The swipe menu creator has to be set before rows are drawn so each row gets its cancel
        // item.
        creatMenuView();
        // Checking the first tab fires the RadioGroup listener, which sets which to 1 when logged
        // in or opens the login screen when not.
        switchTabRG.check(R.id.left_tv);
        orderList = new ArrayList<>();
        fromMore = getIntent().getBooleanExtra("fromMore", false);
        goToOrder = getIntent().getBooleanExtra("goToOrder", false);
        isMyHelp = getIntent().getBooleanExtra("isMyHelp", false);
        // adapter1 and madapter keep the same list objects that the loaders fill in place, so
        // notifyDataSetChanged on them shows new rows.
        adapter1 = new Adapter(affairsList);
        mySwipeList.setAdapter(adapter1);
        madapter = new MListAdapter(feedbackList);
        requestLv.setAdapter(madapter);
        if (fromMore) {
            which = 2;
            switchTabRG.check(R.id.center_tv);
        }
        // Runs after the fromMore branch, so when both extras are true the help tab wins with
        // which = 3.
        if (isMyHelp) {
            switchTabRG.check(R.id.right_tv);
            which = 3;
        }
        // Applies the final which directly, because the listener calls above skip changeList when
        // no user is logged in.
        changeList();


    }

    private void changeList() {
        // Exactly one list is visible at a time; the affair tab shows both the RecyclerView and
        // its SwipeRefreshLayout.
        if (which == 2) {
            mySwipeList.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            srl.setVisibility(View.GONE);
            requestLv.setVisibility(View.GONE);
        } else if (which == 1) {
            mySwipeList.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            srl.setVisibility(View.VISIBLE);
            requestLv.setVisibility(View.GONE);
        } else {
            mySwipeList.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            srl.setVisibility(View.GONE);

            requestLv.setVisibility(View.VISIBLE);
        }
    }

    private void creatMenuView() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Built per row by the creator; the application context is enough because the item
                // only needs a drawable and a width.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                // A width of 89 dp is converted to pixels for the current screen density before
                // being set on the menu item.
                deleteItem.setBackground(R.drawable.cancle_collect_menu_view);

                // set item width
                deleteItem.setWidth(DensityUtils.dp2px(MyServicesListActivity.this,
                        89));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mySwipeList.setMenuCreator(creator);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recomputed on every result: true only when the returning screen used result code 100,
        // whatever the request code.
        isFromDetailBack = false;
        if (resultCode == 100) {
            isFromDetailBack = true;
        }
    }

    /**
     * Splits url on '&', and for each piece containing "state" keeps the text after its first six
     * characters, cut at the first '#'. Example: "a=1&state=42#x" gives the pieces "a=1" and
     * "state=42#x", then "42#x", then "42". When several pieces match, the last one wins; with
     * none, the result is "".
     */
    private String getStateIp(String url) {
        String state = "";
        String imei[] = url.split("&");
        for (int i = 0; i < imei.length; i++) {
            if (imei[i].contains("state")) {
                state = imei[i].substring(6);
                if (state.contains("#")) {
                    state = state.substring(0, state.indexOf("#"));
                }
            }

        }
        return state;
    }

    @Override
    protected void setBaiduTitle() {
        // Supplies the baiduTitle value, a field inherited from BaseActivity.
        baiduTitle = "我的服务列表";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The affair list restarts from page 1 on every resume, so returning from a detail screen
        // replaces the rows instead of appending to them.
        page2 = 1;
        getpoliticsdetail();
        // The help list is put into its refreshing state here, and the collections are fetched
        // again below, so all three tabs reload each time the screen comes back.
        requestLv.setRefreshing();
        new GetMyCollectionsTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void getpoliticsdetail() {
        // A Retrofit instance and service proxy are built on every call; only page2 and the user
        // id are sent, as the form fields page and userId.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/");
        Getpoliticsdetail getter = retrofit.create(Getpoliticsdetail.class);
        BaseParam param = new BaseParam();
        Map<String, String> mapParams = CommonUtils.getMapParams(param);
        param.setSign(mapParams);
        // page2 is read here when the request is sent and read again in onSuccess, so it must not
        // change while a request is in flight or the replace-versus-append choice can be wrong.
        Call<GetOrderListResult> call = getter.getpoliticsdetail(page2,AppApplication.mUserInfo.getUserid());
        call.enqueue(new retrofit2.Callback<GetOrderListResult>() {
            @Override
            public void onResponse(Call<GetOrderListResult> call, Response<GetOrderListResult> response) {

                // The response body goes to OkhttpResultHandler, which calls back into onSuccess,
                // onNetError or onError below on this activity.
                OkhttpResultHandler.Handle(MyServicesListActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<GetOrderListResult>() {
                    @Override
                    public void onSuccess(GetOrderListResult object) {
                        // The refresh spinner stops first, so it also stops for null or
                        // non-success payloads.
                        srl.setRefreshing(false);

                        // A null object, a code other than 1 or a null order list leaves the
                        // current rows unchanged.
                        if (object == null) {
                            return;
                        }
                        if (object.getCode() == 1) {

                            List<ServicesVo> bigicons = object.getOrderList();
                            if (bigicons == null) {
                                return;
                            }
                            // Page 1 replaces the rows and later pages append. Example: a refresh
                            // sets page2 to 1 and replaces; a load-more to 2 appends.
                            if (page2 == 1) {
                                adapter3.setNewData(bigicons);
                            } else {
                                adapter3.addData(bigicons);
                            }
                            // hasMore equal to 1 re-arms load-more for the next page; any other
                            // value marks the list as ended so no more requests fire.
                            if (object.getHasMore() == 1) {//有更多
                                adapter3.loadMoreComplete();
                            } else {
                                adapter3.loadMoreEnd();
                            }
                            adapter3.notifyDataSetChanged();
                            // The placeholder is refreshed only while the affair tab is showing,
                            // so a background load cannot overwrite another tab's empty message.
                            if (which == 1) {
                                showNoData();
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        // on network failure the rows are kept and load-more can be retried
                        onOrderLoadFailed();
                    }

                    // Server-side errors step back the page like a network error and also show the
                    // server's message.
                    @Override
                    public void onError(String errorCode, String message) {
                        onOrderLoadFailed();
                        Toast.makeText(MyServicesListActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Transport failures stop the spinner and let load-more be retried.
            @Override
            public void onFailure(Call<GetOrderListResult> call, Throwable t) {
                // Transport failures show a fixed short message in addition to the page rollback.
                onOrderLoadFailed();
                Toast.makeText(MyServicesListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * On page 1 only the spinner stops. On a later page, page2 is stepped back and the adapter is
     * told the load failed, so its retry requests the same page again.
     */
    private void onOrderLoadFailed() {
        srl.setRefreshing(false);
        if (page2 > 1) {
            page2--;
            adapter3.loadMoreFail();
        }
    }

    /**
     * Chooses the backing list for the current tab: adapter3's data for 1, affairsList for 2 and
     * feedbackList for 3.
     */
    private void showNoData() {
        List<?> list = null;
        switch (which) {
            case 1:
                list = adapter3.getData();
                break;
            case 2:
                list = affairsList;
                break;
            case 3:
                list = feedbackList;
                break;
        }
        // A null or empty list shows the placeholder. For a which outside 1 to 3 the list stays
        // null, so the placeholder shows with its text left unchanged.
        if (list == null || list.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            switch (which) {
                case 1:
                    // The message TextView is taken as child index 1 of ll_no_data, so the layout
                    // must keep the label in that position.
                    TextView textView = (TextView) ll_no_data.getChildAt(1);
                    textView.setText("暂无办事");
                    break;
                case 2:
                    TextView textView2 = (TextView) ll_no_data.getChildAt(1);
                    textView2.setText("暂无收藏");
                    break;
                case 3:
                    TextView textView3 = (TextView) ll_no_data.getChildAt(1);
                    textView3.setText("暂无帮办");
                    break;
            }
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the application's activity list holds a single entry, the main menu is started
        // before this screen finishes.
        if (AppApplication.mActivityList.size() == 1) {
            startActivity(new Intent(MyServicesListActivity.this, MenuActivityNew.class));
        }
        finish();
    }

    /**
     * Renders replies as a timeline. A new view is inflated on every call, without reusing
     * convertView. The first row hides its top line and uses a dark text colour; the last row
     * hides its bottom line and turns orange. A single row is both first and last, and the
     * last-row colour is applied second, so it wins.
     */
    class RequestAdapter extends BaseAdapter {
        List<RequestResult.ReplyListVo> requestList;

        public RequestAdapter(List<RequestResult.ReplyListVo> requestList) {
            this.requestList = requestList;
        }

        @Override
        public int getCount() {
            return requestList != null ? requestList.size() : 0;
        }

        @Override
        public RequestResult.ReplyListVo getItem(int position) {
            return requestList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.conmont_request_list_item_layout1, null);
            View topLine = view.findViewById(R.id.top_line);
            View bottomLine = view.findViewById(R.id.bottom_line);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.time_line_icon);
            TextView backCententTv = (TextView) view.findViewById(R.id.back_content_tv);
            if (position == 0) {
                topLine.setVisibility(View.GONE);
                backCententTv.setTextColor(Color.parseColor("#252523"));
            }
            if (position == requestList.size() - 1) {
                bottomLine.setVisibility(View.GONE);
                backCententTv.setTextColor(Color.parseColor("#ff4f1e"));
            }
            // The text is the replier's name, a fixed reply label, then the reply content.
            backCententTv.setText(requestList.get(position).getName() + " 回复:" + requestList.get(position).getContent());

            return view;
        }
    }

    /**
     * Reads the activity's feedbackList directly instead of holding its own list, so it always
     * shows the current contents.
     */
    class ListAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return feedbackList != null ? feedbackList.size() : 0;
        }

        @Override
        public RequestResult.ResuestVo getItem(int position) {
            return feedbackList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.request_comment_item_layout1, null);
            ImageView portraitIv = (ImageView) view.findViewById(R.id.portrait_iv);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            View centerLine = view.findViewById(R.id.center_line);
            TextView dealTv = (TextView) view.findViewById(R.id.deal_text);
            dealTv.getPaint().setFakeBoldText(true);
            LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back_layout);
            MyListView mListView = (MyListView) view.findViewById(R.id.conment_listview);
            LinearLayout evaluateLayout = (LinearLayout) view.findViewById(R.id.evaluate_layout);
            TextView evaluateText = (TextView) view.findViewById(R.id.evaluate_text);
            // The evaluate area is hidden when nobody is logged in, or when the logged-in user is
            // the author of the post.
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                if (AppApplication.mUserInfo.getUserid().equals(feedbackList.get(position).getUser_id())) {
                    evaluateLayout.setVisibility(View.GONE);
                }
            } else {
                evaluateLayout.setVisibility(View.GONE);
            }
            // Status 2 enables the evaluate button with a blue colour and icon; every other status
            // shows it grey. The click handler checks the status again at tap time.
            if (feedbackList.get(position).getStatus() == 2) {
                evaluateText.setSelected(true);
                evaluateText.setTextColor(Color.parseColor("#36b1ff"));
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
            } else {
                evaluateText.setSelected(false);
                evaluateText.setTextColor(Color.parseColor("#a5a5a5"));
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
            }
            evaluateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedbackList.get(position).getStatus() == 2) {
                        startActivity(new Intent(MyServicesListActivity.this, HelpEvaluateActivity.class).putExtra("help_id", feedbackList.get(position).getId()));
                    }
                }
            });

            portraitIv.setImageResource(R.drawable.default_icon);
            if (feedbackList.get(position).getPortrait() != null) {
                LoadHeadImage(MyServicesListActivity.this, feedbackList.get(position).getPortrait(), DensityUtils.dp2px(MyServicesListActivity.this, 24), DensityUtils.dp2px(MyServicesListActivity.this, 24), portraitIv);
            }
            if (feedbackList.get(position).getMobile() != null) {
                String mobile = feedbackList.get(position).getMobile();
                // Numbers longer than seven characters are masked by keeping the first three and
                // everything from index 7. Example: "13812345678" becomes "138****5678". Shorter
                // numbers are shown unmasked.
                if (mobile.length() > 7) {
                    nameTv.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
                } else {
                    nameTv.setText(mobile);
                }
            }

            if (feedbackList.get(position).getPublish_time() != null) {
                // Only the first 11 characters of the publish time are shown, so a non-null value
                // must be at least 11 characters long.
                timeTv.setText(feedbackList.get(position).getPublish_time().subSequence(0, 11));
            }

            if (feedbackList.get(position).getContent() != null && feedbackList.get(position).getContent().length() > 0) {

                String contentString = "";
                String tmpStr = "";
                tmpStr = feedbackList.get(position).getContent().trim();
                // Content starting with "(" has its parenthesised prefix drawn in red. The rest is
                // taken from right after that prefix, trimmed.
                if (tmpStr.length() > 0 && tmpStr.substring(0, 1).equals("(")) {
                    // Example: "(A) text" has "(" at 0 and ")" at 2, so the prefix is substring(0,
                    // 3), which is "(A)", and the remainder after it is "text".
                    contentString = tmpStr.substring(tmpStr.indexOf("("), tmpStr.indexOf(")") + 1);
                }
                if (contentString.length() > 0) {
                    contentTv.setText(Html.fromHtml("<font color = '#ff0000'>" + contentString + "</font>" + tmpStr.substring(contentString.length()).trim()));
                } else {
                    contentTv.setText(feedbackList.get(position).getContent());
                }

            } else {
                contentTv.setText("");
            }

            // Replies are shown through a nested RequestAdapter only when the reply list is
            // non-empty; otherwise the divider and the reply block are hidden.
            if (feedbackList.get(position).getReply_list() != null && feedbackList.get(position).getReply_list().size() > 0) {
                centerLine.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);

                RequestAdapter mradapter = new RequestAdapter(feedbackList.get(position).getReply_list());
                mListView.setAdapter(mradapter);


            } else {
                centerLine.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
            }
            return view;
        }
    }


    /**
     * Shows at most the comments it is given, each with an avatar and the comment text.
     */
    class CommentAdapter extends BaseAdapter {
        List<RequestResult.CommentListVo> requestList;

        public CommentAdapter(List<RequestResult.CommentListVo> requestList) {
            this.requestList = requestList;
        }

        @Override
        public int getCount() {
            return requestList != null ? requestList.size() : 0;
        }

        @Override
        public RequestResult.CommentListVo getItem(int position) {
            return requestList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.conmont_request_list_item_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.portrait_iv);
            TextView textView = (TextView) view.findViewById(R.id.content_tv);

            // An empty or null portrait falls back to the default icon cropped to a circle by
            // BitmapUtil, which requires that drawable to be a BitmapDrawable; otherwise the
            // portrait URL is loaded as a circle image.
            if (TextUtils.isEmpty(requestList.get(position).getPortrait())) {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_icon)).getBitmap();
                Bitmap roundBitmap = BitmapUtil.getRoundBitmap(bitmap);
                imageView.setImageBitmap(roundBitmap);
            } else {
                CommonUtils.loadCircleImage(MyServicesListActivity.this, requestList.get(position).getPortrait(), imageView);

            }
            textView.setText(requestList.get(position).getComment());

            return view;
        }
    }

    /**
     * Sends the Qrcode action with the activity's machine_ip and order_id fields and the user id.
     * It builds its own Param rather than using the values passed to execute.
     */
    private class AfaterCaptureTask extends AsyncTask<Param, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(MyServicesListActivity.this, 1);

        @Override
        protected BaseResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("Qrcode");
            param.setMachine_ip(machine_ip);
            param.setOrder_id(order_id);
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://service.example/ihangzhou/affairservice", param, BaseResult.class);
        }

        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog can be dismissed with back but not by touching outside it; it is
            // closed in onPostExecute for every result, including a null one.
            progressDialog = new MyLoadingDialog(MyServicesListActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                // On code 1, addPoint(14) is called, a success message is shown and the affair
                // list reloads from page 1; any other code shows the server's message, and a null
                // result shows nothing.
                if (result.getCode() == 1) {
                    addPoint(14);
                    Toast.makeText(MyServicesListActivity.this, "您已成功激活预约", Toast.LENGTH_SHORT).show();
                    page2 = 1;
                    getpoliticsdetail();
                } else {
                    Toast.makeText(MyServicesListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Request body for the Qrcode and HASGONGJIJIN actions: the inherited action plus machine,
     * order and user fields.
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
     * Renders saved collections. Each row has a grid of offices that starts collapsed. Rows are
     * inflated fresh on every call, so a row's expanded state is lost whenever it is redrawn.
     */
    class Adapter extends BaseAdapter {

        List<CollectionVo> list = new ArrayList<>();

        Adapter(List<CollectionVo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public CollectionVo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(MyServicesListActivity.this).inflate(R.layout.swipe_list_item, null);

            final TextView collectionName = (TextView) view.findViewById(R.id.collection_name_tv);
            final GridView placeGridView = (GridView) view.findViewById(R.id.place_choose_gridview);
            placeGridView.setVisibility(View.GONE);
            // The grid adapter is given the collection's office list, which
            // GridViewAdapter.getCount requires to be non-null.
            placeGridView.setAdapter(new GridViewAdapter(getItem(pos).getOfficeList()));
            collectionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name toggles the office grid and swaps the arrow icon on the
                    // right to match the new state.
                    if (placeGridView.getVisibility() == View.VISIBLE) {
                        placeGridView.setVisibility(View.GONE);
                        collectionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.appiont_up_icon, 0);
                    } else {
                        placeGridView.setVisibility(View.VISIBLE);
                        collectionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.appiont_down_icon, 0);

                    }
                }
            });

            placeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A collection with empty affair_ids, or fewer ids than offices, opens
                    // nothing for the tapped office.
                    sourceStrArray = null;
                    // The id at index i of affair_ids belongs to the office at grid position i.
                    // Example: affair_ids "11,12" with the second office tapped sends affairsId
                    // 12.
                    if (list != null && !TextUtils.isEmpty(list.get(pos).getAffair_ids())) {
                        sourceStrArray = list.get(pos).getAffair_ids().split(",");
                    }
                    if (sourceStrArray == null || position >= sourceStrArray.length) {
                        return;
                    }

                    Intent intent = new Intent(MyServicesListActivity.this, OrderServicesSecondActivity.class);
                    intent.putExtra("place_address", getItem(pos).getOfficeList().get(position).getAddress());
                    intent.putExtra("place_phone", getItem(pos).getOfficeList().get(position).getPhone());
                    intent.putExtra("transport_ways", getItem(pos).getOfficeList().get(position).getIntro());
                    intent.putExtra("officeId", getItem(pos).getOfficeList().get(position).getId());
                    intent.putExtra("affairsName", getItem(pos).getName());
                    intent.putExtra("place_name", getItem(pos).getOfficeList().get(position).getName());
                    // The id text is turned into a long by CommonUtils.parseLong before being put
                    // into the intent.
                    intent.putExtra("affairsId", CommonUtils.parseLong(sourceStrArray[position]));
                    startActivity(intent);
                }
            });
            // A null name leaves whatever text the row layout already has.
            if (list.get(pos).getName() != null) {
                collectionName.setText(list.get(pos).getName());
            }

            return view;
        }

    }


    /**
     * Renders help posts for the third tab from the list given at construction, which is
     * feedbackList.
     */
    class MListAdapter extends BaseAdapter {
        public List<RequestResult.ResuestVo> list;

        public MListAdapter(List<RequestResult.ResuestVo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public RequestResult.ResuestVo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.request_comment_item_layout, null);
            ImageView portraitIv = (ImageView) view.findViewById(R.id.portrait_iv);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
            TextView label1 = (TextView) view.findViewById(R.id.tv_label1);
            TextView label2 = (TextView) view.findViewById(R.id.tv_label2);
            TextView label3 = (TextView) view.findViewById(R.id.tv_label3);
            LinearLayout flagLayout = (LinearLayout) view.findViewById(R.id.flag_layout);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            View centerLine = view.findViewById(R.id.center_line);
            TextView dealTv = (TextView) view.findViewById(R.id.talk_over_tv);
            TextView dealTv2 = (TextView) view.findViewById(R.id.view_more);
            TextView dealTv3 = (TextView) view.findViewById(R.id.useful_tv);
            TextView dealTv4 = (TextView) view.findViewById(R.id.useful_invalidate_tv);

            dealTv.getPaint().setFakeBoldText(true);
            LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back_layout);
            MyListView mListView = (MyListView) view.findViewById(R.id.conment_listview);
            MyListView m2ListView = (MyListView) view.findViewById(R.id.reply_listview);
            LinearLayout evaluateLayout = (LinearLayout) view.findViewById(R.id.evaluate_layout);
            TextView evaluateText = (TextView) view.findViewById(R.id.evaluate_text);
            if (list.get(position).getLabel() != null) {
                // One to three labels show that many tags; zero or more than three fall to the
                // default branch, which hides all three.
                switch (list.get(position).getLabel().size()) {
                    default:
                        label1.setVisibility(View.GONE);
                        label2.setVisibility(View.GONE);
                        label3.setVisibility(View.GONE);
                        break;
                    case 1:
                        label1.setVisibility(View.VISIBLE);
                        label2.setVisibility(View.GONE);
                        label3.setVisibility(View.GONE);
                        label1.setText(list.get(position).getLabel().get(0));
                        break;
                    case 2:
                        label1.setVisibility(View.VISIBLE);
                        label2.setVisibility(View.VISIBLE);
                        label3.setVisibility(View.GONE);
                        label1.setText(list.get(position).getLabel().get(0));
                        label2.setText(list.get(position).getLabel().get(1));
                        break;
                    case 3:
                        label1.setVisibility(View.VISIBLE);
                        label2.setVisibility(View.VISIBLE);
                        label3.setVisibility(View.VISIBLE);
                        label1.setText(list.get(position).getLabel().get(0));
                        label2.setText(list.get(position).getLabel().get(1));
                        label3.setText(list.get(position).getLabel().get(2));
                        break;
                }
            } else {
                label1.setVisibility(View.GONE);
                label2.setVisibility(View.GONE);
                label3.setVisibility(View.GONE);
            }
            // Same rule as the help rows above: status 2 makes the evaluate button active and
            // tappable.
            if (list.get(position).getStatus() == 2) {
                evaluateText.setSelected(true);
                evaluateText.setTextColor(Color.parseColor("#36b1ff"));
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
            } else {
                evaluateText.setSelected(false);
                evaluateText.setTextColor(Color.parseColor("#a5a5a5"));
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
            }
            evaluateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getStatus() == 2) {
                        startActivity(new Intent(MyServicesListActivity.this, HelpEvaluateActivity.class).putExtra("help_id", list.get(position).getId()));
                    }
                }
            });
            if (list.get(position).getPortrait() != null) {
                LoadHeadImage(MyServicesListActivity.this, list.get(position).getPortrait(), DensityUtils.dp2px(MyServicesListActivity.this, 24), DensityUtils.dp2px(MyServicesListActivity.this, 24), portraitIv);
            }
            nameTv.setText(list.get(position).getNick_name());
            // The useful-count view is shown with the post's count, while the other useful view is
            // hidden.
            dealTv4.setText("有用"+list.get(position).getUseful_count());
            dealTv3.setVisibility(View.GONE);
            dealTv4.setVisibility(View.VISIBLE);

            if (list.get(position).getPublish_time() != null) {
                // Only the first 16 characters of the publish time are shown, so a non-null value
                // must be at least 16 characters long.
                timeTv.setText(list.get(position).getPublish_time().substring(0, 16));
            }

            if (list.get(position).getContent() != null && list.get(position).getContent().length() > 0) {

                String contentString = "";
                String tmpStr = "";
                tmpStr = list.get(position).getContent().trim();
                // A post starting with "(" has its bracketed prefix shown in red and the rest
                // trimmed. Example: "(A) text" gives "(A)" in red followed by "text".
                if (tmpStr.length() > 0 && tmpStr.substring(0, 1).equals("(")) {
                    contentString = tmpStr.substring(tmpStr.indexOf("("), tmpStr.indexOf(")") + 1);
                }
                if (contentString.length() > 0) {
                    contentTv.setText(Html.fromHtml("<font color = '#ff0000'>" + contentString + "</font>" + tmpStr.substring(contentString.length()).trim()));
                } else {
                    contentTv.setText(list.get(position).getContent());
                }

            } else {
                contentTv.setText("");
            }

            // Tapping any reply opens the post's detail screen with request code 813, passing the
            // outer row position and type 1.
            if (list.get(position).getReply_list() != null && list.get(position).getReply_list().size() > 0) {
                RequestReplyAdapter adapter = new RequestReplyAdapter(MyServicesListActivity.this, list.get(position).getReply_list(), false);
                m2ListView.setAdapter(adapter);
                m2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        Intent intent = new Intent(MyServicesListActivity.this, HelpAndDoDetailActivity.class);
                        intent.putExtra("help_id", list.get(position).getId());
                        intent.putExtra("position", position);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 813);
                    }
                });

            }
            // A non-zero comment count shows the comment area with a header that includes the
            // count, and a "view more" link that opens the same detail screen.
            if (list.get(position).getComment_count() != 0) {
                centerLine.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                dealTv.setText("大家说(" + list.get(position).getComment_count() + ")");
                dealTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyServicesListActivity.this, HelpAndDoDetailActivity.class);
                        intent.putExtra("help_id", list.get(position).getId());
                        intent.putExtra("position", position);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 813);
                    }
                });
                List<CommentListVo> subList;
                // At most the first five comments are shown. Example: eight comments give
                // subList(0, 5), a view backed by the original list.
                if (list.get(position).getComment_list().size() > 5) {
                    subList = list.get(position).getComment_list().subList(0, 5);
                } else {
                    subList = list.get(position).getComment_list();
                }
                mListView.setAdapter(new CommentAdapter(subList));
            } else {
                centerLine.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
            }
            flagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            dealTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the logged-out case does anything here: it opens the login screen.
                    if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        startActivity(new Intent(MyServicesListActivity.this, LoginActivity.class));
                    }


                }
            });
            return view;
        }
    }

    /**
     * Request body for the feedbackList action: the inherited action plus a page number and a user
     * id.
     */
    private class ListParam extends com.zenbefen.android.hz24.net.data.BaseParam {
        int page;
        String user_id;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }


    class GetListTask extends AsyncTask<ListParam, Void, RequestResult> {
        JSONAccessor accessor = new JSONAccessor(MyServicesListActivity.this, 1);

        @Override
        protected RequestResult doInBackground(ListParam... params) {
            final ListParam param = new ListParam();
            param.setAction("feedbackList");
            // page is read on the background thread when the task runs, not when the task is
            // created.
            param.setPage(page);
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://service.example/ihangzhou/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult result) {
            super.onPostExecute(result);
            accessor.stop();
            // The pull indicator is completed before the result is checked, so it stops even when
            // the result is null.
            requestLv.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    List<RequestResult.ResuestVo> list = result.getFeedbackList();
                    if (list != null) {
                        // Exactly 10 rows are taken as a full page and enable pull-up; fewer rows
                        // allow pull-down only. Example: 10 rows mean pull-up can fetch the next
                        // page, 7 rows mean it cannot.
                        if (list.size() == 10) {
                            requestLv.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            requestLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // Page 1 replaces the contents of feedbackList in place and later pages
                        // append to it; madapter holds the same list, so a notify is enough.
                        if (page == 1) {
                            feedbackList.clear();
                            feedbackList.addAll(list);
                            madapter.notifyDataSetChanged();
                        } else {
                            feedbackList.addAll(list);
                            madapter.notifyDataSetChanged();

                        }
                        // page advances only after a non-null list, so a null list keeps the same
                        // page for the next pull.
                        page++;
                    } else {
                        requestLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The placeholder is updated only while the help tab is current.
                    if (which == 3) {
                        showNoData();
                    }

                } else {
                    Toast.makeText(MyServicesListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Request body carrying an order id on top of the base parameters.
     */
    private class StatesParam extends com.zenbefen.android.hz24.net.data.BaseParam {

        String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }


    /**
     * Retrofit service turned into an implementation in getpoliticsdetail; it makes a form-encoded
     * POST to a path relative to the base URL, with the fields page and userId.
     */
    public interface Getpoliticsdetail {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/myAffairList")
        Call<GetOrderListResult> getpoliticsdetail(@Field("page") int page, @Field("userId") String userId);

    }

    /**
     * Sends the HASGONGJIJIN action with the user id and, depending on the reply, either shows an
     * informational dialog or goes on to the camera scan screen.
     */
    private class BeforeCaptureTask extends AsyncTask<Param, Void, GongJiJinResult> {
        JSONAccessor accessor = new JSONAccessor(MyServicesListActivity.this, 1);

        @Override
        protected GongJiJinResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("HASGONGJIJIN");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://service.example/ihangzhou/affairservice", param, GongJiJinResult.class);
        }

        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(MyServicesListActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(GongJiJinResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {

                    // A flag string equal to "1" shows tellYouDialog filled with the returned
                    // title and content; any other value moves on to the camera step.
                    if (result.getHasgongjijin().equals("1")) {

                        tellYouDialog.show();
                        tellYouDialog.changeView(result.getTitle(), result.getContent());
                    } else {
                        if (tellYouDialog.isShowing()) {
                            tellYouDialog.dismiss();
                        }

                        String permission = "android.permission.CAMERA";
                        AppApplication application = AppApplication.myAppLication;
                        String packageName = application.getPackageName();
                        PackageManager packageManager = application.getPackageManager();
                        // The camera permission is checked for this app's package through
                        // PackageManager. If granted, CaptureActivity opens with request code 1;
                        // if not, the app settings screen is opened through CommonUtils and a
                        // message is shown.
                        int i = packageManager.checkPermission(permission, packageName);
                        if (i == (PackageManager.PERMISSION_GRANTED)) {
                            Intent intent = new Intent(MyServicesListActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, 1);
                        } else {
                            CommonUtils.getAppDetailSettingIntent(getApplicationContext());
                            Toast.makeText(MyServicesListActivity.this, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                        }


                    }
                } else if (result.getCode() == 55) {
                    startActivity(new Intent(MyServicesListActivity.this, MyServicesListActivity.class));
                } else {
                    Toast.makeText(MyServicesListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }

    }


    /**
     * Request body holding a page number and a user id on top of the base parameters.
     */
    private class ServiceParam extends com.zenbefen.android.hz24.net.data.BaseParam {
        int page;
        String user_id;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }


    /**
     * Lists the offices of one collection by name inside that collection's row.
     */
    class GridViewAdapter extends BaseAdapter {

        List<OfficeListResult.OfficeListVo> placeDatas;


        GridViewAdapter(List<OfficeListResult.OfficeListVo> placeDatas) {
            this.placeDatas = placeDatas;
        }

        @Override
        public int getCount() {
            // Unlike the other adapters, this count does not check for null, so the office list
            // must be non-null.
            return placeDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return placeDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // LayoutInflater.from is a static method, so this call is LayoutInflater.from for this
            // activity, whatever getLayoutInflater returns.
            View view = getLayoutInflater().from(MyServicesListActivity.this).inflate(R.layout.service_flfind_gridview_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.service_gridview_textview);
            textView.setText(placeDatas.get(position).getName());
            return view;
        }


    }

    /**
     * Request body for cancelCollect: the affair id as a long plus the user id.
     */
    private class CancleParam extends com.zenbefen.android.hz24.net.data.BaseParam {
        long affirs_id;
        String user_id;

        public long getAffirs_id() {
            return affirs_id;
        }

        public void setAffirs_id(long affirs_id) {
            this.affirs_id = affirs_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Cancels the collection at the swiped position. The position is captured when the swipe
     * happens and is read again in both doInBackground and onPostExecute, so affairsList must
     * still hold the same row at that index when the task runs and finishes.
     */
    private class CancleCollectionTask extends AsyncTask<CancleParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(MyServicesListActivity.this, 1);
        int positon;

        CancleCollectionTask(int position) {
            super();
            positon = position;

        }

        @Override
        protected BaseResult doInBackground(CancleParam... params) {
            final CancleParam param = new CancleParam();
            param.setAction("cancelCollect");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            // The affair id is read from affairsList on the background thread.
            param.setAffirs_id(affairsList.get(positon).getId());

            return accessor.execute("https://service.example/ihangzhou/affairs", param, BaseResult.class);
        }

        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(MyServicesListActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();

            if (result != null) {
                if (result.getCode() == 1) {

                    // positon is an int, so remove(int) removes by index rather than removing a
                    // matching element.
                    affairsList.remove(positon);
                    // A new Adapter is created over the same list, and adapter1 is reassigned so
                    // that later notifies from GetMyCollectionsTask reach the adapter that is
                    // actually attached.
                    adapter1 = new Adapter(affairsList);
                    mySwipeList.setAdapter(adapter1);
                } else {
                    Toast.makeText(MyServicesListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    private class MyCollectionParam extends com.zenbefen.android.hz24.net.data.BaseParam {


        String user_id;


        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Loads the user's collections with the myCollect action and shows no loading dialog.
     */
    private class GetMyCollectionsTask extends AsyncTask<MyCollectionParam, Void, MyCollectResult> {
        JSONAccessor accessor = new JSONAccessor(MyServicesListActivity.this, 1);

        @Override
        protected MyCollectResult doInBackground(MyCollectionParam... params) {
            final MyCollectionParam param = new MyCollectionParam();
            param.setAction("myCollect");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://service.example/ihangzhou/affairs_new", param, MyCollectResult.class);
        }

        @Override
        protected void onPostExecute(MyCollectResult result) {
            accessor.stop();

            if (result != null) {
                if (result.getCode() == (1)) {

                    List<CollectionVo> list = result.getAffairsList();
                    if (list != null) {

                        // With code 1 and a non-null list, the contents of affairsList are
                        // replaced in place, so adapter1, which holds the same list, only needs
                        // notifyDataSetChanged. A null list keeps the old rows.
                        affairsList.clear();
                        affairsList.addAll(list);
                        adapter1.notifyDataSetChanged();

                    }
                    // The placeholder is updated only while the collections tab is current, even
                    // when the list was null.
                    if (which == 2) {
                        showNoData();
                    }
                } else {
                    Toast.makeText(MyServicesListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            super.onPostExecute(result);
        }
    }


}
