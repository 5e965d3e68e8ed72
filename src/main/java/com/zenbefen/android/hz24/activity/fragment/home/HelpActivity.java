/*
 * Shows a two-tab, pull-to-refresh list of help requests (latest and hot) that loads page by page
 * from a remote service, with per-row labels, comments and replies and a button to mark an item
 * useful. onCreate reads the intent, binds views and listeners and attaches the latest adapter. A
 * pull-down resets the current tab's page counter and starts GetListTask or GetHotListTask. Their
 * onPostExecute clears the list on page 1, appends the results, advances the counter and records
 * whether a full page of 10 came back. The field selected is the shared state that decides which
 * list, adapter, counter and end flag every callback uses. Rows open the detail screen, and
 * marking an item useful needs a logged-in user and updates the row in place after the USEFULHELP
 * call succeeds.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.ILoadingLayout;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.HelpEvaluateActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoHotQAActivity;
import com.zenbefen.android.hz24.activity.helpanddo.RequesActivity;
import com.zenbefen.android.hz24.activity.helpanddo.SearchActivity;
import com.zenbefen.android.hz24.adapter.RequestAdapter;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView titleLeft;
    /**
     * Backing list of the latest tab, shared with adapter; GetListTask refills it and
     * UsefulHelpTask edits its items.
     */
    List<RequestResult.ResuestVo> feedbackList = new ArrayList<RequestResult.ResuestVo>();
    /**
     * Backing list of the hot tab, shared with hotAdapter once that adapter exists; GetHotListTask
     * refills it.
     */
    List<RequestResult.ResuestVo> feedbackListHot = new ArrayList<RequestResult.ResuestVo>();
    private ListAdapter adapter;
    private ListAdapter hotAdapter;
    /**
     * Next page number to request for each tab, starting at 1; a pull-down resets it to 1 and each
     * successful list load adds one.
     */
    private int page = 1, hotPage = 1;
    private PullToRefreshListView listView;
    private ImageView titleRight;
    private boolean isMine;
    private TextView my_help_tv;
    private TextView hotQA;
    private Context context;
    private RadioGroup radioGroup;
    /**
     * Current tab: 0 means the latest list and 1 means the hot list. Click, refresh and task
     * callbacks read it when they run.
     */
    private int selected = 0;
    private int type;
    /**
     * True until the first onResume, so the refreshing state is started only once.
     */
    private boolean isFirstEnter = true;
    /**
     * True when the last latest-tab load returned fewer than 10 items or no list, which means no
     * further page; pull-up then only ends the refresh animation. showFoot1 below plays the same
     * role for the hot tab.
     */
    private boolean showFoot = false;
    private boolean showFoot1 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_help);
        // Must run before findViews, because findViews reads type to pick the starting tab.
        getIntentData();
        findViews();
        addListener();
        initViews();
    }

    private void getIntentData() {
        // A missing extra gives 0, so the latest tab is the default; 1 opens the hot tab.
        type = getIntent().getIntExtra("type", 0);
    }

    private ImageView back_arrow_iv;

    private void findViews() {
        titleRight = (ImageView) findViewById(R.id.add_erquest_icon);
        titleLeft = (ImageView) findViewById(R.id.search_iv);
        listView = (PullToRefreshListView) findViewById(R.id.request_list);
        my_help_tv = (TextView) findViewById(R.id.my_help_tv);
        hotQA = (TextView) findViewById(R.id.hot_QA);
        radioGroup = (RadioGroup) findViewById(R.id.rg_help_do_mode);
        back_arrow_iv = (ImageView) findViewById(R.id.back_arrow_iv);
        // This runs before addListener, so checking rb_hot here does not reach the tab listener
        // and starts no hot load. initViews still attaches the latest adapter, and the hot list
        // replaces it only when a hot load finishes with selected already 1.
        if (type == 1) {
            selected = 1;
            radioGroup.check(R.id.rb_hot);
        }
    }


    public void addListener() {
        titleRight.setOnClickListener(this);
        my_help_tv.setOnClickListener(this);

        back_arrow_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When this screen is the only entry in the activity list, the menu is started
                // first so that closing this screen leads back to it.
                if (AppApplication.mActivityList.size() == 1) {
                    startActivity(new Intent(HelpActivity.this,
                            MenuActivityNew.class));
                }
                HelpActivity.this.finish();
            }
        });
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        hotQA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HelpAndDoHotQAActivity.class));
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sets the labels of the pull-up end of the list, not the pull-down header.
                ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载");
                startLabels.setRefreshingLabel("正在加载...");// 刷新时
                startLabels.setReleaseLabel("松开加载");// 上拉达到一定距离时，显示的提示
                // A pull-down always restarts the current tab from page 1; the task clears that
                // tab's list when the response arrives.
                if (selected == 0) {
                    page = 1;
                    new GetListTask().execute();
                } else {
                    hotPage = 1;
                    new GetHotListTask().execute();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag of the current tab decides: false means the last load got a full page,
                // so the next page is fetched with the counter as it stands. For example, after
                // page 1 returned 10 items, page is 2 and GetListTask asks for page 2.
                if (!(selected == 0 ? showFoot : showFoot1)) {
                    if (selected == 0) {
                        new GetListTask().execute();
                    } else {
                        new GetHotListTask().execute();
                    }
                } else {
                    // With no more pages, only the refresh animation is ended. The thread posts
                    // onRefreshComplete back to the UI thread, so it runs after this callback has
                    // returned rather than inside it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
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
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the soft keyboard for the window.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position to index the list of the current tab, so
                // position 1 opens element 0. The index, the item id and the tab go to the detail
                // screen under request code 813.
                startActivityForResult(new Intent(context, HelpAndDoDetailActivity.class)
                        .putExtra("help_id", selected == 0 ? feedbackList.get(position - 1).getId() : feedbackListHot.get(position - 1).getId()).putExtra("position", position - 1).putExtra("type", selected), 813);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_latest:
                        selected = 0;
                        // Switching back reattaches the latest adapter and redraws it from
                        // feedbackList without a new request.
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_hot:
                        selected = 1;
                        // An empty hot list triggers a load that fills hotAdapter when it finishes.
                        // Otherwise the cached hot list is shown again without a new request.
                        if (hotAdapter == null) {
                            hotAdapter = new ListAdapter(feedbackListHot);
                        }
                        listView.setAdapter(hotAdapter);
                        if (feedbackListHot.size() == 0) {
                            new GetHotListTask().execute();
                        } else {
                            hotAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    private void initViews() {
        // The latest adapter is created once here and wraps feedbackList, so later changes to that
        // list show after notifyDataSetChanged.
        adapter = new ListAdapter(feedbackList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as the back arrow: when only this screen is in the activity list,
        // the menu is started before this screen finishes.
        super.onBackPressed();
        if (AppApplication.mActivityList.size() == 1) {
            startActivity(new Intent(HelpActivity.this, MenuActivityNew.class));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both the add-request and my-help buttons need a logged-in user; an empty user id sends
        // the user to the login screen instead.
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            switch (v.getId()) {
                case R.id.add_erquest_icon:
                    startActivity(new Intent(this, RequesActivity.class));
                    break;
                case R.id.my_help_tv:
                    startActivity(new Intent(context, MyServicesListActivity.class).putExtra("isMyHelp", true));
                    break;
            }
        }


    }

    @Override
    protected void setBaiduTitle() {
        this.baiduTitle = "在线帮办";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstEnter) {
            // Only the first resume puts the list into its refreshing state; later resumes keep
            // whatever has already been loaded.
            listView.setRefreshing();
            isFirstEnter = false;
        }
    }

    /**
     * Request parameters for the service calls. Each task fills only the fields its action needs:
     * the list actions set page and, when logged in, ful_user_id; USEFULHELP sets help_id and
     * user_id.
     */
    private class Param extends BaseParam {
        long help_id;
        String ful_user_id;
        int page;
        String keywords;
        String user_id;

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

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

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
     * Row adapter over one of the two backing lists; it holds the same list object, not a copy, so
     * the tasks' changes show once notified.
     */
    class ListAdapter extends BaseAdapter {

        public List<RequestResult.ResuestVo> list;

        public ListAdapter(List<RequestResult.ResuestVo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are drawn.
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
            // A new row is inflated on every call, so no listener or visibility setting carries
            // over from another row.
            View rootView = getLayoutInflater().inflate(R.layout.request_comment_item_layout, null);
            final ImageView portraitIv = (ImageView) rootView.findViewById(R.id.portrait_iv);
            TextView name = (TextView) rootView.findViewById(R.id.name_tv);
            TextView time = (TextView) rootView.findViewById(R.id.tv_time);
            TextView label1 = (TextView) rootView.findViewById(R.id.tv_label1);
            TextView label2 = (TextView) rootView.findViewById(R.id.tv_label2);
            TextView label3 = (TextView) rootView.findViewById(R.id.tv_label3);
            LinearLayout flagLayout = (LinearLayout) rootView.findViewById(R.id.flag_layout);
            TextView content = (TextView) rootView.findViewById(R.id.content_tv);
            View centerLine = rootView.findViewById(R.id.center_line);
            TextView talk_over = (TextView) rootView.findViewById(R.id.talk_over_tv);
            TextView view_more = (TextView) rootView.findViewById(R.id.view_more);
            TextView useful_tv = (TextView) rootView.findViewById(R.id.useful_tv);
            TextView useful_invalidate_tv = (TextView) rootView.findViewById(R.id.useful_invalidate_tv);
            TextView loading_text = (TextView) rootView.findViewById(R.id.loading_text);
            talk_over.getPaint().setFakeBoldText(true);
            LinearLayout back_layout = (LinearLayout) rootView.findViewById(R.id.back_layout);
            MyListView listView2 = (MyListView) rootView.findViewById(R.id.conment_listview);
            MyListView replyListView = (MyListView) rootView.findViewById(R.id.reply_listview);
            LinearLayout evaluateLayout = (LinearLayout) rootView.findViewById(R.id.evaluate_layout);
            TextView evaluate_text = (TextView) rootView.findViewById(R.id.evaluate_text);


            //填充数据
            if (list.get(position).getLabel() != null) {
                // Shows one label view per label when there are 1 to 3, each in order. A count of
                // 0 or more than 3 hides all three, so four labels show none.
                switch (list.get(position).getLabel().size()) {
                    case 0:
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
                    default:
                        label1.setVisibility(View.GONE);
                        label2.setVisibility(View.GONE);
                        label3.setVisibility(View.GONE);
                        break;
                }
            } else {
                label1.setVisibility(View.GONE);
                label2.setVisibility(View.GONE);
                label3.setVisibility(View.GONE);
            }

            // Status 2 shows the evaluate entry in blue and makes its click open the evaluation
            // screen; any other status shows it in gray, and clicks do nothing.
            if (list.get(position).getStatus() == 2) {
                evaluate_text.setSelected(true);
                evaluate_text.setTextColor(Color.parseColor("#36b1ff"));
                evaluate_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
            } else {
                evaluate_text.setSelected(false);
                evaluate_text.setTextColor(Color.parseColor("#a5a5a5"));
                evaluate_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
            }
            evaluate_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getStatus() == 2) {
                        startActivity(new Intent(context, HelpEvaluateActivity.class).putExtra("help_id", list.get(position).getId()));
                    }
                }
            });
            if (list.get(position).getPortrait() != null) {
                CommonUtils.loadCircleImage(context, list.get(position).getPortrait(), portraitIv);
            }
            name.setText(list.get(position).getNick_name());
            // The count is appended only when it is non-zero; for example, 3 gives "有用(3)" and 0
            // gives "有用".
            useful_invalidate_tv.setText("有用" + (list.get(position).getUseful_count() == 0 ? "" : "(" + list.get(position).getUseful_count() + ")"));
            // is_useful 0 shows the clickable useful button; any other value shows the count label
            // instead, so an item can be marked only once from this screen.
            if (list.get(position).getIs_useful() == 0) {
                useful_tv.setVisibility(View.VISIBLE);
                useful_invalidate_tv.setVisibility(View.GONE);
            } else {
                useful_tv.setVisibility(View.GONE);
                useful_invalidate_tv.setVisibility(View.VISIBLE);
            }
            if (list.get(position).getPublish_time() != null) {
                // Keeps the first 16 characters, for example cutting a "yyyy-MM-dd HH:mm:ss"
                // timestamp to "yyyy-MM-dd HH:mm"; the value needs at least 16 characters.
                time.setText(list.get(position).getPublish_time().subSequence(0, 16));
            }
            if (list.get(position).getContent() != null && list.get(position).getContent().length() > 0) {
                String keyWordStr = "";
                String contentStr = list.get(position).getContent().trim();
                // Content that starts with "(" has its leading parenthesised keyword shown in red.
                // For example, "(tax) how to file" shows "(tax)" in red followed by "how to file";
                // the text after the keyword is trimmed.
                if (contentStr.length() > 0 && contentStr.substring(0, 1).equals("(")) {
                    // Takes the text from the opening parenthesis through the first ")". With no
                    // ")", indexOf gives -1, the range becomes substring(0, 0), and the keyword is
                    // empty, so the content is shown unchanged.
                    keyWordStr = contentStr.substring(contentStr.indexOf("("), contentStr.indexOf(")") + 1);
                }
                if (keyWordStr.length() > 0) {
                    content.setText(Html.fromHtml("<font color = '#ff0000'>"
                            + keyWordStr + "</font>" + contentStr.substring(keyWordStr.length()).trim()));
                } else {
                    content.setText(list.get(position).getContent());
                }
            } else {
                content.setText("");
            }

            //=============replyListView==========
            if (list.get(position).getReply_list() != null && list.get(position).getReply_list().size() > 0) {
                // Replies are bound only when the list is non-empty. A tap on any reply opens the
                // detail of the whole row, using the row position and not the reply's position.
                replyListView.setAdapter(new RequestAdapter(list.get(position).getReply_list(), HelpActivity.this));
                replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        startActivityForResult(new Intent(context, HelpAndDoDetailActivity.class)
                                .putExtra("help_id", list.get(position).getId()).putExtra("position", position).putExtra("type", selected), 813);
                    }
                });
            }

            // A non-zero comment count shows the comment block and the "view more" link to the
            // detail screen. The link passes the row position without an offset, since adapter
            // positions start at 0.
            if (list.get(position).getComment_count() != 0) {
                centerLine.setVisibility(View.VISIBLE);
                back_layout.setVisibility(View.VISIBLE);
                talk_over.setText("大家说(" + list.get(position).getComment_count() + ")");
                view_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(context, HelpAndDoDetailActivity.class)
                                .putExtra("help_id", list.get(position).getId()).putExtra("position", position).putExtra("type", selected), 813);
                    }
                });
                // At most the first five comments are shown inline; for example, 8 comments give
                // subList(0, 5). The comment list must be non-null whenever the count is non-zero.
                listView2.setAdapter(new CommentAdapter(list.get(position).getComment_list().size() > 5 ? list.get(position).getComment_list().subList(0, 5) : list.get(position).getComment_list()));
            } else {
                centerLine.setVisibility(View.GONE);
                back_layout.setVisibility(View.GONE);
            }
            // A listener that does nothing makes the flag area clickable, so taps on it do
            // nothing.
            flagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            useful_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking as useful needs a logged-in user. The task gets the row position,
                    // and the tab selected when the response arrives decides which list it
                    // updates.
                    if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        new UsefulHelpTask(list.get(position).getId(), position).execute();
                    }
                }
            });

            return rootView;
        }
    }

    /**
     * Adapter for the inline comment list of a row; a null list counts as empty.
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
            convertView = getLayoutInflater().inflate(R.layout.conmont_request_list_item_layout, null);
            ImageView icon = (ImageView) convertView.findViewById(R.id.portrait_iv);
            TextView name = (TextView) convertView.findViewById(R.id.content_tv);
            // An empty portrait falls back to the bundled default icon cut into a round bitmap.
            // The cast needs that drawable to be a bitmap drawable.
            if (TextUtils.isEmpty(requestList.get(position).getPortrait())) {
                icon.setImageBitmap(BitmapUtil.getRoundBitmap(((BitmapDrawable) (context.getResources().getDrawable(R.drawable.default_icon))).getBitmap()));
            } else {
                CommonUtils.loadCircleImage(context, requestList.get(position).getPortrait(), icon);
            }
            name.setText(requestList.get(position).getComment());
            return convertView;
        }
    }

    class GetListTask extends AsyncTask<Param, Void, RequestResult> {
        /**
         * Each task instance owns its accessor and stops it once the result has arrived.
         */
        JSONAccessor accessor = new JSONAccessor(context, 1);

        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            // ful_user_id is sent only for a logged-in user; otherwise the field stays unset.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            }
            param.setAction("feedbackList");
            // Reads page when the background work starts, so a pull-down that reset it to 1
            // beforehand asks for the first page.
            param.setPage(page);
            return accessor.execute("https://service.example/ihangzhou/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult requestResult) {
            super.onPostExecute(requestResult);
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(requestResult));
            // The refresh animation ends before the result is checked, so it also stops when the
            // result is null or reports an error.
            listView.onRefreshComplete();
            if (requestResult != null) {
                if (requestResult.getCode() == 1) {
                    if (requestResult.getFeedbackList() != null) {
                        // Exactly 10 items counts as a full page: pull-up is enabled and more
                        // pages are expected. Fewer marks the end; for example, page 2 returning 4
                        // items sets showFoot, so the next pull-up fetches nothing.
                        if (requestResult.getFeedbackList().size() == 10) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            showFoot = false;
                        } else {
                            showFoot = true;
                        }
                        // Page 1 replaces the whole list, while later pages append, so a pull-down
                        // after scrolling through three pages leaves only the new first page.
                        if (page == 1) {
                            feedbackList.clear();
                            feedbackList.addAll(requestResult.getFeedbackList());
                        } else {
                            feedbackList.addAll(requestResult.getFeedbackList());
                        }
                        adapter.notifyDataSetChanged();
                        // The counter moves on only after a list was received, so a failed or
                        // empty response repeats the same page on the next pull-up.
                        page++;
                    } else {
                        showFoot = true;
                    }
                } else {
                    // A code other than 1 shows the service's message and leaves the list and
                    // counter unchanged.
                    Toast.makeText(context, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends a useful vote for one item and, on success, updates that item locally instead of
     * reloading the list.
     */
    class UsefulHelpTask extends AsyncTask<Param, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(context, 1);
        private long helpId;
        private int position;
        private MyLoadingDialog progressDialog;

        public UsefulHelpTask(long helpId, int position) {
            super();
            this.helpId = helpId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(context);
            // Back cancels the dialog, and the cancel listener stops the accessor; touches outside
            // the dialog do not cancel it.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();

                }
            });
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("USEFULHELP");
            param.setHelp_id(helpId);
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://service.example/ihangzhou/affairs", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            accessor.stop();
            // The dialog closes on every result, including null, before the result is examined.
            progressDialog.dismiss();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(baseResult));
            if (baseResult != null) {
                if (baseResult.getCode() == 1) {
                    // On success the row's count goes up by one and is_useful becomes 1; for
                    // example, a count of 3 turns into 4, and the row then shows the count label
                    // instead of the button.
                    if (selected == 0) {
                        feedbackList.get(position).setUseful_count(feedbackList.get(position).getUseful_count() + 1);
                        feedbackList.get(position).setIs_useful(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        feedbackListHot.get(position).setUseful_count(feedbackListHot.get(position).getUseful_count() + 1);
                        feedbackListHot.get(position).setIs_useful(1);
                        hotAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same flow as GetListTask but for the hot action, using hotPage, showFoot1 and
     * feedbackListHot.
     */
    class GetHotListTask extends AsyncTask<Param, Void, RequestResult> {
        JSONAccessor accessor = new JSONAccessor(context, 1);

        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            }
            param.setAction("HOTFEEDBACKLIST");
            param.setPage(hotPage);
            return accessor.execute("https://service.example/ihangzhou/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult requestResult) {
            super.onPostExecute(requestResult);
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(requestResult));
            // As with the latest list, the refresh animation ends before the result is checked.
            listView.onRefreshComplete();
            if (requestResult != null) {
                if (requestResult.getCode() == 1) {
                    if (requestResult.getFeedbackList() != null) {
                        // Exactly 10 items means more hot pages may follow; anything fewer sets
                        // showFoot1, so pull-up on the hot tab only ends the animation.
                        if (requestResult.getFeedbackList().size() == 10) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            showFoot1 = false;
                        } else {
                            showFoot1 = true;
                        }
                        // The same paging rule as the latest list: hotPage == 1 clears the hot list
                        // before appending, and hotPage grows only after a list is received.
                        if (hotPage == 1) {
                            feedbackListHot.clear();
                        }
                        feedbackListHot.addAll(requestResult.getFeedbackList());
                        // The hot adapter is created lazily, by the first switch to the hot tab or
                        // the first successful hot load, and is attached only while the hot tab is
                        // selected. Until then hotAdapter stays null.
                        if (hotAdapter == null) {
                            hotAdapter = new ListAdapter(feedbackListHot);
                            if (selected == 1) {
                                listView.setAdapter(hotAdapter);
                            }
                        }
                        hotAdapter.notifyDataSetChanged();
                        hotPage++;
                    } else {
                        showFoot1 = true;
                    }
                } else {
                    // A code other than 1 shows the service's message and leaves the hot list and
                    // hotPage unchanged.
                    Toast.makeText(context, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
