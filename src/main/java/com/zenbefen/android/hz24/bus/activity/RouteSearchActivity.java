/*
 * Lets the user look up bus routes by keyword. An EditText drives a suggestion list, which shows
 * either station names from the "stationlist" intent extra or a saved search history. The search
 * button stores the keyword in shared preferences and runs GetRouteListTask against the route
 * service, and the results fill a second list whose rows carry a route type. Tapping a row or its
 * order button sets mRoadType and runs OrderRoadTask, which fetches the route detail and opens one
 * of four screens chosen by mRoadType. mListTypeInt decides what ChartAdapter shows, mRoutesLists
 * backs RouteListAdapter, and both adapters add one extra row, for clearing history or proposing a
 * new route. Both tasks share one loading dialog whose cancel listener is replaced by whichever
 * task starts last, and the two lists and the empty layout are shown or hidden by hand at each
 * change of state.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.data.RoutesList;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailResult;
import com.zenbefen.android.hz24.bus.net.data.GetRouteListParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteListResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.ResultCodeHandle;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 路线搜索
 *
 */
public class RouteSearchActivity extends BaseActivity {
    private LinearLayout mBack;
    private EditText mEdit;
    private ImageView mSearchButton;
    private ListView mlistview;// 首页listview
    private ListView mSearchResultLv;// 搜索完成后的搜索结果
    /**
     * History keywords parsed from the comma-separated preference string; stays null until a
     * non-empty history has been loaded by initViews.
     */
    private List<String> mHistoryList;
    /**
     * Raw history string as stored under "place"; saveHistory and the clear-history row keep it in
     * step with preferences, and saveHistory reads it for its duplicate check.
     */
    private String mHistoryStr;
    /**
     * Station names from the launching intent; may be null when the extra is absent, in which case
     * typing produces no suggestions.
     */
    private List<String> mStationList;// 串联站的集合
    /**
     * Suggestions with the matched text coloured red, rebuilt on each text change; ChartAdapter
     * reads it while mListTypeInt is 1.
     */
    private List<SpannableStringBuilder> mNewStationList = new ArrayList<SpannableStringBuilder>();
    public CharSequence style;
    private ChartAdapter mChartAdapter;
    private RouteListAdapter mRouteListAdapter;
    private RelativeLayout mNoDataRl;
    private MyLoadingDialog mProgressDialog;
    private GetRouteListTask mGetRouteListTask;
    /**
     * Latest search result backing RouteListAdapter; null before the first successful search,
     * which makes that adapter report zero rows.
     */
    private List<RoutesList> mRoutesLists;
    private TextView mOpenTv;// 开启新线路
    private OrderRoadTask mOrderRoadTask;
    /**
     * Last route detail response, read in OrderRoadTask's callback to fill the extras for the
     * screen it opens.
     */
    private GetRouteDetailResult mGetRouteDetailResult;
    /**
     * Chooses the screen OrderRoadTask opens: 0 collecting map, 1 booking map, 2 booking detail, 3
     * collecting detail. It is -1 until a row or button sets it, and it must be set before the
     * task's result arrives.
     */
    private int mRoadType = -1;// 线路的方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_search_layout);

        // The dialog must exist before any task runs, and the station list and views must be
        // loaded before the listeners that read them. initViews runs last because it fills
        // mHistoryStr, which saveHistory depends on, and it notifies the adapter created in
        // findViews.
        initDialog();
        getIntentData();
        findViews();
        addListener();
        initViews();
    }

    @Override
    protected void setBaiduTitle() {
        // Sets the inherited title field for this screen.
        baiduTitle = "路线征集界面";
    }

    /**
     * 初始化加载中对话框
     */
    private void initDialog() {
        // One dialog is shared by both background tasks; it can be cancelled with back but not by
        // touching outside, and each task installs its own cancel listener before showing it.
        mProgressDialog = new MyLoadingDialog(RouteSearchActivity.this);
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
    }

    private void getIntentData() {
        // Returns null if the extra was not supplied; the text watcher checks for that before
        // matching.
        mStationList = getIntent().getStringArrayListExtra("stationlist");
    }

    private void findViews() {
        mOpenTv = (TextView) findViewById(R.id.my_route_no_data_search_more_route);
        mNoDataRl = (RelativeLayout) findViewById(R.id.my_route_no_data_rl);
        mEdit = (EditText) findViewById(R.id.route_search_search_edit);
        mSearchButton = (ImageView) findViewById(R.id.route_search_search_button);
        mBack = (LinearLayout) findViewById(R.id.route_search_titlebar_back);
        mlistview = (ListView) findViewById(R.id.route_search_listview);
        mSearchResultLv = (ListView) findViewById(R.id.search_result_listview);

        // The same ListView shows history or suggestions depending on mListTypeInt, while the
        // second ListView shows search results.
        mChartAdapter = new ChartAdapter();
        mlistview.setAdapter(mChartAdapter);

        mRouteListAdapter = new RouteListAdapter();
        mSearchResultLv.setAdapter(mRouteListAdapter);
    }

    private void addListener() {
        /*
         * 列表选项点击监听
         */
        mSearchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra last row, the "new route" footer, has no entry in mRoutesLists, so a
                // tap on it opens nothing here.
                if (mRoutesLists != null && position < mRoutesLists.size()) {// 条目不能为空
                    if (mRoutesLists.get(position) != null) {// 条目详情不能为空
                        // Types "0" and "2" both lead to the booking map (mRoadType 1) and "1"
                        // leads to the collecting map (mRoadType 0); any other or null type starts
                        // nothing. mRoadType is assigned before execute so the task's callback
                        // reads the right value.
                        String type = mRoutesLists.get(position).getType();
                        if (type != null) {
                            if (type.equals("0")) {// 预约类型
                                mRoadType = 1;// 标示官方预约
                                mOrderRoadTask = new OrderRoadTask(mRoutesLists.get(position).getRouteid());
                                mOrderRoadTask.execute();
                            } else if (type.equals("1")) {// 征集中类型
                                mRoadType = 0;// 征集
                                mOrderRoadTask = new OrderRoadTask(mRoutesLists.get(position).getRouteid());
                                mOrderRoadTask.execute();
                            } else if (type.equals("2")) {// 进行中或进行完成类型
                                mRoadType = 1;// 标示预约
                                mOrderRoadTask = new OrderRoadTask(mRoutesLists.get(position).getRouteid());
                                mOrderRoadTask.execute();
                            }
                        }
                    }
                }
            }
        });
        // 开启新线路
        mOpenTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same target as the footer row of the result list; this link sits in the no-data
                // layout that appears when a search finds nothing.
                Intent intent = new Intent(RouteSearchActivity.this, OrderNewRoadActivity.class);
                startActivity(intent);
            }
        });

        // Only the back bar uses ButtonListener; the search button has its own listener below.
        ButtonListener buttonListener = new ButtonListener();
        mBack.setOnClickListener(buttonListener);
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and starts no search.
                if (TextUtils.isEmpty(mEdit.getText().toString().trim())) {
                    Toast.makeText(RouteSearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                } else {// 开始查询
                    // 存取检索过的关键字
                    saveHistory(mEdit.getText().toString().trim());
                    // The keyword is trimmed the same way for the history and for the request.
                    // Each click creates a new task because an AsyncTask instance can run only
                    // once.
                    mGetRouteListTask = new GetRouteListTask(mEdit
                            .getText()
                            .toString()
                            .trim());
                    mGetRouteListTask.execute();
                }
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {

            // 这个方法是监听文本发生变化之中的方法
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button image reflects only whether any text is present, spaces included,
                // while the search itself trims.
                if (s.length() == 0) {
                    mSearchButton.setBackgroundResource(R.drawable.route_search_button);
                } else {
                    mSearchButton.setBackgroundResource(R.drawable.route_search_search_button_selected);
                }
                // Cleared text returns to history mode and hides the result list and the empty
                // layout. When the station list is null or empty, non-empty text leaves the lists
                // as they were.
                if (TextUtils.isEmpty(s)) {
                    mListTypeInt = 0;
                    mChartAdapter.notifyDataSetChanged();
                    mlistview.setVisibility(View.VISIBLE);
                    mSearchResultLv.setVisibility(View.GONE);
                    mNoDataRl.setVisibility(View.GONE);
                } else if (mStationList != null && mStationList.size() != 0) {// 检测的字符串不为空且站点列表不为空
                    // 查询对应字符所在的站点
                    // 此集合应该先清空
                    mNewStationList.clear();
                    // Each station containing the typed text becomes one suggestion; the match is
                    // a case-sensitive substring test.
                    for (String string : mStationList) {// 遍历集合
                        if (string.contains(s)) {// 站点内有此字符
                            // 得到s在string中最后出现的位置
                            int lastIndex = string.lastIndexOf(s.toString());
                            SpannableStringBuilder stringBuilder = null;
                            // For one character the span covers just that character. Example:
                            // station "武林广场" and input "林" give lastIndex 1 and a span from 1 to
                            // 2.
                            if (s.length() == 1) {// 如果s的长度是1，那么代表单一重复字符
                                stringBuilder = new SpannableStringBuilder(string);
                                stringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                                        lastIndex,
                                        lastIndex + 1,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                // 得到s最后一个字符，在站点中的位置
                                int lastSIndex = string.lastIndexOf(s.charAt(s
                                        .length() - 1));
                                stringBuilder = new SpannableStringBuilder(string);
                                // For longer input the span ends after the last occurrence of the
                                // typed text's final character. Example: station "西湖文化广场" and
                                // input "文化" give lastIndex 2 and lastSIndex 3, so indices 2 to 4
                                // cover "文化".
                                stringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                                        lastIndex,
                                        lastSIndex + 1,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            mNewStationList.add(stringBuilder);
                        }
                    }
                    // Any match switches ChartAdapter to suggestion mode. With no match, initViews
                    // reloads the saved history and history mode is shown instead.
                    if (mNewStationList.size() != 0) {
                        mListTypeInt = 1;
                        mChartAdapter.notifyDataSetChanged();
                        mlistview.setVisibility(View.VISIBLE);
                        mSearchResultLv.setVisibility(View.GONE);
                        mNoDataRl.setVisibility(View.GONE);
                    } else {// 没有联想建议，显示历史记录
                        initViews();
                        mListTypeInt = 0;
                        mChartAdapter.notifyDataSetChanged();
                        mlistview.setVisibility(View.VISIBLE);
                        mSearchResultLv.setVisibility(View.GONE);
                        mNoDataRl.setVisibility(View.GONE);
                    }
                }
            }

            // 这个方法是监听文本发生变化之前的方法
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 这个方法是监听文本发生变化之后的方法
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Display mode for ChartAdapter, read by getCount, getView and row clicks: 0 is history with a
     * trailing clear row, 1 is station suggestions without one.
     */
    private int mListTypeInt;// 0:历史记录 1：关键字提示集合

    private void initViews() {
        // History lives in the private "Search" preferences under "place" as a comma-joined
        // string, newest first.
        SharedPreferences sp = getSharedPreferences("Search", Context.MODE_PRIVATE);
        mHistoryStr = sp.getString(
                "place", "");
        // An empty history hides both lists and leaves mHistoryList as it was.
        if (mHistoryStr.equals("")) {

            mlistview.setVisibility(View.GONE);
            mSearchResultLv.setVisibility(View.GONE);
        } else {
            // split drops the trailing empty piece, so "龙翔桥,武林广场," yields two entries. The values
            // are copied into an ArrayList so that clear() can later work on it, which the
            // fixed-size Arrays.asList view would not allow.
            mHistoryList = new ArrayList<String>(Arrays
                    .asList(mHistoryStr.split(",")));
            mlistview.setVisibility(View.VISIBLE);
            mSearchResultLv.setVisibility(View.GONE);
            mNoDataRl.setVisibility(View.GONE);
            mChartAdapter.notifyDataSetChanged();
        }
    }

    private void saveHistory(String keyword) {
        SharedPreferences sp = getSharedPreferences("Search", Context.MODE_PRIVATE);

        // The keyword is prepended with a trailing comma only if the stored string does not
        // already contain it as text, so new searches go to the front and mHistoryStr stays equal
        // to the preference. mHistoryList is not refreshed here; that happens on the next
        // initViews.
        if (!mHistoryStr.contains(keyword)) {
            StringBuilder history = new StringBuilder(mHistoryStr);
            history.insert(0, keyword + ",");
            mHistoryStr = history.toString();
            sp.edit().putString(
                    "place", history.toString()).commit();
        }

    }

    private void saveNull() {
        // Removes the history key so that the next initViews reads an empty string.
        SharedPreferences sp = getSharedPreferences("Search", Context.MODE_PRIVATE);
        sp.edit().remove(
                "place").commit();

    }

    /*
     * 联想的listView的适配器
     */
    class ChartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // In history mode one extra row for clearing history follows the entries, and with no
            // loaded history the count is 0. Example: three entries give four rows.
            switch (mListTypeInt) {
                case 0:
                    return mHistoryList == null ? 0 : mHistoryList.size() + 1;

                case 1:
                    // Suggestion mode has no extra row.
                    return mNewStationList.size();
                default:
                    break;
            }

            return 0;
        }

        @Override
        public Integer getItem(int position) {

            // Items are identified by position only; getView reads the data straight from the
            // activity's lists.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so every branch below resets the visibility and listeners it
            // relies on.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(RouteSearchActivity.this).inflate(
                        R.layout.route_search_listview_item, null);
                holder.mContainRl = (RelativeLayout) convertView.findViewById(R.id.search_dialog_item_layout);
                holder.text = (TextView) convertView
                        .findViewById(R.id.route_search_item_text);
                holder.deleteTv = (TextView) convertView
                        .findViewById(R.id.tv_delete);
                holder.imageIcon = (ImageView) convertView
                        .findViewById(R.id.route_search_item_clock);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mListTypeInt == 0) {// 历史关键字
                holder.imageIcon.setBackgroundResource(R.drawable.route_search_time);
                // The row one past the last entry hides the text part and shows only the
                // clear-history button.
                if (position == mHistoryList.size()) {// 清空历史记录
                    holder.mContainRl.setVisibility(View.GONE);
                    holder.deleteTv.setVisibility(View.VISIBLE);
                } else {// 显示历史记录
                    holder.mContainRl.setVisibility(View.VISIBLE);
                    holder.deleteTv.setVisibility(View.GONE);
                    holder.text.setText(mHistoryList.get(position));
                }

                // The listener is reattached on every bind so that it captures this row's
                // position.
                holder.deleteTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clearing empties the list, the preference and mHistoryStr together, so
                        // saveHistory starts from an empty string next time. Both lists are then
                        // hidden.
                        if (position == mHistoryList.size() && mHistoryList != null) {
                            mHistoryList.clear();
                            saveNull();
                            mHistoryStr = "";
                            mlistview.setVisibility(View.GONE);
                            mSearchResultLv.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (mListTypeInt == 1) {// 联想关键字
                // Suggestion rows always hide the clear button, even when the view is recycled
                // from the clear row.
                holder.imageIcon.setBackgroundResource(R.drawable.item_boost_icon);
                holder.mContainRl.setVisibility(View.VISIBLE);
                holder.deleteTv.setVisibility(View.GONE);
                // The spannable is set directly, so the row keeps the red highlight.
                holder.text.setText(mNewStationList.get(position));
            }

            final ViewHolder holder2 = holder;
            // Tapping a history or suggestion row copies its plain text, without the highlight,
            // into the search box and puts the cursor at the end. setText fires the text watcher
            // again, but no search starts until the button is pressed.
            holder2.mContainRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mListTypeInt == 0) {// 历史关键字
                        // 不等于清楚历史记录按钮
                        if (position != mHistoryList.size()) {
                            mEdit.setText(holder2.text
                                    .getText()
                                    .toString()
                                    .trim());
                            mEdit
                                    .setSelection(holder2.text
                                            .getText()
                                            .toString()
                                            .trim()
                                            .length());
                        }
                    } else if (mListTypeInt == 1) {// 联想关键字
                        mEdit.setText(holder2.text
                                .getText()
                                .toString()
                                .trim());
                        mEdit
                                .setSelection(holder2.text
                                        .getText()
                                        .toString()
                                        .trim()
                                        .length());
                    }

                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView deleteTv;
            private RelativeLayout mContainRl;
            public TextView text;
            private ImageView imageIcon;
        }

    }

    class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on view id; the back bar finishes the activity.
            switch (v.getId()) {
                case R.id.route_search_titlebar_back:
                    finish();
                    break;

                default:
                    break;
            }

        }

    }

    /*
     * 搜索线路
     */
    class RouteListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // One extra footer row offers to start a new route, and before any search the count is
            // 0. Example: five routes give six rows.
            return mRoutesLists == null ? 0 : mRoutesLists.size() + 1;
        }

        @Override
        public Integer getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHold {
            private LinearLayout containLi;
            private TextView startTimeTv;
            private TextView startStationTv;
            private TextView endStationTv;
            private TextView remainSeatTv;
            private TextView stopNumTv;
            private TextView orderTv;
            private TextView collectTv;
            private TextView tv;
            private TextView toasttv;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold holder;
            if (convertView == null) {
                convertView = View.inflate(RouteSearchActivity.this,
                        R.layout.road_listview_item, null);
                holder = new ViewHold();
                holder.containLi = (LinearLayout) convertView
                        .findViewById(R.id.li_detail3);
                holder.startTimeTv = (TextView) convertView
                        .findViewById(R.id.tv_start_time3);
                holder.startStationTv = (TextView) convertView
                        .findViewById(R.id.tv_station_start3);
                holder.endStationTv = (TextView) convertView
                        .findViewById(R.id.tv_station_end3);
                holder.collectTv = (TextView) convertView
                        .findViewById(R.id.tv_collect);
                holder.remainSeatTv = (TextView) convertView
                        .findViewById(R.id.tv_remain_seat3);
                holder.stopNumTv = (TextView) convertView
                        .findViewById(R.id.tv_stop_station_num3);
                holder.orderTv = (TextView) convertView.findViewById(R.id.tv_order3);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.toasttv = (TextView) convertView.findViewById(R.id.tv_toast);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            holder.orderTv.setVisibility(View.GONE);
            // The footer row hides the route details and shows the prompt, whose tap opens
            // OrderNewRoadActivity.
            if (position == mRoutesLists.size()) {// 多有条目最后一条用于开启新线路
                holder.containLi.setVisibility(View.GONE);
                holder.toasttv.setVisibility(View.VISIBLE);
                holder.toasttv.setText("没有你想要的？发起新线路");
                holder.toasttv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (position == mRoutesLists.size()) {
                            Intent intent = new Intent(RouteSearchActivity.this, OrderNewRoadActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                holder.containLi.setVisibility(View.VISIBLE);
                holder.toasttv.setVisibility(View.GONE);

                // Route rows hide the footer prompt because the recycled view may have been the
                // footer before.
                final RoutesList routesList = mRoutesLists.get(position);
                final ViewHold holder2 = holder;
                if (routesList != null) {
                    holder.startTimeTv.setText(routesList.getTime());
                    holder.startStationTv.setText(routesList.getStart());
                    holder.endStationTv.setText(routesList.getEnd());
                    // The stop count is the size of the station list; it is left untouched when
                    // that list is null.
                    if (routesList.getStationList() != null) {
                        holder.stopNumTv.setText("经停" + routesList.getStationList()
                                .size() + "站");
                    }
                    /**
                     * 根据后台返回的线路类型不同，而显示界面不同
                     * */
                    if (routesList.getType() != null && routesList.getType().equals("0")) {// 预约
                        // Booking routes (type "0") show "有空位" when can_ordered is 0 and show the
                        // seat count; their order button leads to booking detail (mRoadType 2).
                        if (routesList.getCan_ordered() == 0) {
                            holder.collectTv.setText("有空位");
                        } else {
                            holder.collectTv.setText("");
                        }
                        holder.remainSeatTv.setText(routesList.getSeats());
                        holder.tv.setVisibility(View.GONE);
                        holder.orderTv
                                .setBackgroundResource(R.drawable.route_reserve);
                        holder.orderTv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Login is checked at tap time, and OrderRoadTask starts only when
                                // checkLogin passes.
                                if (checkLogin(holder2.orderTv) && routesList.getType().equals("0")) {
                                    mRoadType = 2;// 标示新的预约
                                    mOrderRoadTask = new OrderRoadTask(routesList
                                            .getRouteid());
                                    mOrderRoadTask.execute();
                                }
                            }
                        });
                    } else if (routesList.getType() != null && routesList.getType().equals("1")) {// 征集
                        // Collecting routes (type "1") show "征集中..." and their button leads to
                        // collecting detail (mRoadType 3) once checkLogin passes.
                        holder.collectTv.setText("征集中...");
                        holder.tv.setVisibility(View.GONE);
                        holder.orderTv
                                .setBackgroundResource(R.drawable.route_collect_icon);
                        holder.orderTv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (routesList.getType().equals("1")) {
                                    if (checkLogin(holder2.orderTv)) {
                                        mRoadType = 3;// 标示征集
                                        mOrderRoadTask = new OrderRoadTask(
                                                routesList.getRouteid());
                                        mOrderRoadTask.execute();
                                    }
                                }
                            }
                        });
                    } else if (routesList.getType() != null && routesList.getType().equals("2")) {// 进行中
                        // In-progress routes (type "2") use the same label and target (mRoadType
                        // 2) as booking routes, but hide the seat count.
                        if (routesList.getCan_ordered() == 0) {
                            holder.collectTv.setText("有空位");
                        } else {
                            holder.collectTv.setText("");
                        }
                        holder.remainSeatTv.setVisibility(View.GONE);
                        holder.tv.setVisibility(View.GONE);
                        holder.remainSeatTv.setText(routesList.getSeats());
                        holder.orderTv
                                .setBackgroundResource(R.drawable.route_reserve);
                        holder.orderTv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (checkLogin(holder2.orderTv) && routesList.getType().equals("2")) {
                                    mRoadType = 2;// 标示预约
                                    mOrderRoadTask = new OrderRoadTask(routesList
                                            .getRouteid());
                                    mOrderRoadTask.execute();
                                }
                            }
                        });
                    }
                }

            }
            return convertView;
        }

    }

    private class GetRouteListTask extends
            AsyncTask<GetRouteListParam, Void, GetRouteListResult> {

        /**
         * Each task owns its accessor, so stop() aborts only this task's request.
         */
        JSONAccessor accessor = new JSONAccessor(RouteSearchActivity.this,
                1);

        private String keyWordStr;

        /**
         * The keyword is fixed at construction; the varargs passed to execute are not read.
         */
        public GetRouteListTask(String keyWord) {
            this.keyWordStr = keyWord;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replacing the shared dialog's cancel listener makes a back press stop this search
            // and clear mGetRouteListTask.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mGetRouteListTask != null) {
                        mGetRouteListTask.stop();
                        mGetRouteListTask = null;
                    }
                }
            });
            // The dialog is shown only if it is not already visible, since both tasks share it.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected GetRouteListResult doInBackground(GetRouteListParam... args) {
            accessor.enableJsonLog(true);
            GetRouteListParam param = new GetRouteListParam();
            param.setAction("getRouteList");
            param.setType(-1);
            param.setKeywords(keyWordStr);
            // Runs on the background thread; the parsed GetRouteListResult is handed to
            // onPostExecute on the UI thread.
            return accessor.execute("http://api.example/smartPublicTransportation/Route",
                    param, GetRouteListResult.class);
        }

        @Override
        protected void onPostExecute(GetRouteListResult result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is inspected, so it closes whatever the
            // outcome; resultCodeOk is the only place the new list is stored.
            mProgressDialog.dismiss();
            new ResultCodeHandle(RouteSearchActivity.this, result,
                    new ResultCodeHandle.ResultCodeListener() {
                        @Override
                        public void resultCodeOk(BaseResult result) {
                            // A missing or empty list shows the no-data layout with the new-route
                            // link. Otherwise the result list replaces the suggestion list and is
                            // refreshed.
                            mRoutesLists = ((GetRouteListResult) result)
                                    .getRoutesList();
                            if (mRoutesLists == null || mRoutesLists.size() == 0) {// 当搜索得到的结果为空的情况下加载空数据布局
                                mlistview.setVisibility(View.GONE);
                                mSearchResultLv.setVisibility(View.GONE);
                                mNoDataRl.setVisibility(View.VISIBLE);
                            } else {
                                mlistview.setVisibility(View.GONE);
                                mSearchResultLv.setVisibility(View.VISIBLE);
                                mNoDataRl.setVisibility(View.GONE);
                                mRouteListAdapter.notifyDataSetChanged();
                            }
                        }
                    });

        }

        /**
         * Aborts the request through the accessor, then cancels the task held in
         * mGetRouteListTask; the cancel listener sets that field to null afterwards.
         */
        private void stop() {
            accessor.stop();
            if (mGetRouteListTask != null)
                mGetRouteListTask.cancel(true);
        }

    }

    private class OrderRoadTask extends
            AsyncTask<Void, Void, GetRouteDetailResult> {
        JSONAccessor accessor = new JSONAccessor(RouteSearchActivity.this,
                1);

        private int routeId;

        /**
         * routeId comes from the tapped row or button, and mRoadType must already hold the target
         * screen.
         */
        public OrderRoadTask(int routeId) {
            this.routeId = routeId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same cancel handling as the search task, aimed at mOrderRoadTask.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mOrderRoadTask != null) {
                        mOrderRoadTask.stop();
                        mOrderRoadTask = null;
                    }
                }
            });
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected GetRouteDetailResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetRouteDetailParam param = new GetRouteDetailParam();
            param.setAction("getRouteDetail");
            // The user id is sent only when the stored id is non-blank; it must then parse as a
            // decimal integer, or parseInt throws NumberFormatException on the background thread.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid().trim())) {
                param.setUser_id(Integer.parseInt(AppApplication.mUserInfo.getUserid()
                        .trim()));
            }
            param.setRoute_id(routeId);
            return accessor.execute("http://api.example/smartPublicTransportation/Route",
                    param, GetRouteDetailResult.class);
        }

        @Override
        protected void onPostExecute(GetRouteDetailResult result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes whatever the outcome.
            mProgressDialog.dismiss();
            new ResultCodeHandle(RouteSearchActivity.this, result,
                    new ResultCodeHandle.ResultCodeListener() {

                        @Override
                        public void resultCodeOk(BaseResult result) {
                            mGetRouteDetailResult = (GetRouteDetailResult) result;
                            if (mGetRouteDetailResult != null) {// 路线详情不为空
                                Intent intent = null;
                                // mRoadType picks the target screen and holds whatever the last
                                // row or button click set.
                                if (mRoadType == 0) {// 征集
                                    intent = new Intent(RouteSearchActivity.this,
                                            CollectRoadMapActivity.class);
                                } else if (mRoadType == 1) {// 预约
                                    intent = new Intent(RouteSearchActivity.this,
                                            OrderRoadMapActivity.class);
                                } else if (mRoadType == 2) {// 一键预约
                                    intent = new Intent(RouteSearchActivity.this,
                                            OrderRoadDetailActivity.class);
                                } else if (mRoadType == 3) {// 一键征集（跳转至征集详情界面）
                                    intent = new Intent(RouteSearchActivity.this,
                                            CollectRoadDetailActivity.class);
                                }

                                // Server date, blocked dates and the seat flag are added before
                                // routeInfo is checked.
                                intent.putExtra(
                                        "INTENT_EXTRA_SYSTEMDATE",
                                        mGetRouteDetailResult.getSys_date());// 服务器当前日期
                                intent.putExtra(
                                        "INTENT_EXTRA_CANNOTSELECTEDDATE",
                                        mGetRouteDetailResult.getInvalid_date());// 不可选择日期
                                intent.putExtra(
                                        "INTENT_EXTRA_CAN_ORDER",
                                        mGetRouteDetailResult.getCan_ordered());// 表示是否有空位

                                // The route fields and the launch happen only when routeInfo is
                                // present; without it, no screen opens.
                                if (mGetRouteDetailResult.getRouteInfo() != null) {
                                    intent.putExtra(
                                            "INTENT_EXTRA_ROUTID",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getRoute_id());
                                    // The route name joins start and end with an arrow, for
                                    // example "A→B".
                                    intent.putExtra(
                                            "INTENT_EXTRA_ROADNAME",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getStart() +
                                                    "→"
                                                    + mGetRouteDetailResult.getRouteInfo()
                                                    .getEnd());// 线路名称
                                    intent.putExtra(
                                            "INTENT_EXTRA_OPERATEDATE",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getDate());// 运营起始日期
                                    intent.putExtra(
                                            "INTENT_EXTRA_STARTTIME",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getTime());// 运营开始时间
                                    intent.putExtra(
                                            "INTENT_EXTRA_ALLTIME",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getEstimatedtime());// 预计到达时间
                                    intent.putExtra(
                                            "INTENT_EXTRA_STARTSTATION",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getStart());// 上车站点
                                    intent.putExtra(
                                            "INTENT_EXTRA_PRICE",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getPrice());// 票价
                                    intent.putExtra(
                                            "INTENT_EXTRA_SEATS",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getSeats());// 剩余座位、需求人数
                                    intent.putExtra(
                                            "INTENT_EXTRA_ORDER_TYPE",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getType());// 线路类型
                                    // The station list goes under "station_list", unlike the
                                    // prefixed keys above, so the receiving screens must read that
                                    // exact key.
                                    intent.putExtra(
                                            "station_list",
                                            mGetRouteDetailResult.getRouteInfo()
                                                    .getStationList());// 站点列表
                                    startActivity(intent);
                                }

                            }
                        }
                    });

        }

        /**
         * Same as GetRouteListTask.stop, but for the detail request held in mOrderRoadTask.
         */
        private void stop() {
            accessor.stop();
            if (mOrderRoadTask != null)
                mOrderRoadTask.cancel(true);
        }
    }
}
