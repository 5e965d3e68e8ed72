/*
 * Shows help requests in one pull-to-refresh list with two tabs, "latest" and "hot". Each tab has
 * its own backing list, next-page number and end flag, filled by a background task that posts an
 * action name and page number to the same endpoint. The radio group sets selected and swaps the
 * adapter on the list. selected then decides which task a pull runs, which list an item tap
 * indexes and which list a "useful" vote updates. Detail screens open for a result carrying the
 * row index and tab, and onActivityResult writes the returned item back into that list.
 */
package com.zenbefen.android.hz24.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.ILoadingLayout;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.HelpEvaluateActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoHotQAActivity;
import com.zenbefen.android.hz24.activity.helpanddo.RequesActivity;
import com.zenbefen.android.hz24.activity.helpanddo.SearchActivity;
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

/**
 * 在线帮办
 */

public class HelpAndDoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * titleLeft is the search icon and titleRight is the add-request icon.
     */
    private ImageView titleLeft, titleRight;
    private PullToRefreshListView listView;
    private ListAdapter adapter;
    private ListAdapter hotAdapter;
    private TextView my_help_tv;
    private TextView hotQA;
    private int type;
    private boolean isMine;
    private Context context;
    private RadioGroup radioGroup;
    /**
     * The adapters store these same list objects, so clear and addAll here change what the list
     * shows after notifyDataSetChanged.
     */
    List<RequestResult.ResuestVo> feedbackList = new ArrayList<>();
    List<RequestResult.ResuestVo> feedbackListHot = new ArrayList<>();
    /**
     * These are the next page to request for each tab. They are reset to 1 on pull-down and
     * increase by one after each reply that carries a list.
     */
    private int page = 1, hotPage = 1;
    /**
     * 0 is the latest tab and 1 is the hot tab. The radio group sets it, and the refresh, click
     * and useful-vote code all read it.
     */
    private int selected = 0;
    /**
     * This lets only the first onResume start a refresh.
     */
    private boolean isFirstEnter = true;
    private boolean showFoot = false;
    private boolean showFoot1 = false;
    /**
     * onAttach sets this, and it is used as the context for most intents and toasts.
     */
    private MenuActivityNew mMenuActivity;


    /**
     * 保存宿主Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MenuActivityNew, or this cast throws ClassCastException.
        mMenuActivity = (MenuActivityNew) activity;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_request_list, container, false);

        // findView must run before addListener and initViews, because both use the view fields it
        // fills.
        context = getActivity();
        findView(view);
        addListener();
        initViews();
        return view;
    }

    /**
     * The parameter is the inflated root view, not an inflater.
     */
    public void findView(View inflater) {
        titleRight = (ImageView) inflater.findViewById(R.id.add_erquest_icon);
        titleLeft = (ImageView) inflater.findViewById(R.id.search_iv);

        listView = (PullToRefreshListView) inflater.findViewById(R.id.request_list);
        my_help_tv = (TextView) inflater.findViewById(R.id.my_help_tv);
        hotQA = (TextView) inflater.findViewById(R.id.hot_QA);
        radioGroup = (RadioGroup) inflater.findViewById(R.id.rg_help_do_mode);
    }

    public void addListener() {
        // Both of these go through onClick, which checks for login first. Search and hot Q&A below
        // open without that check.
        titleRight.setOnClickListener(this);
        my_help_tv.setOnClickListener(this);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        hotQA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mMenuActivity, HelpAndDoHotQAActivity.class));
            }
        });

        // Pull-down restarts the current tab from page 1, and pull-up asks for the next page of
        // the current tab.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // These labels are set each time a pull-down starts, before the request is made.
                ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true); // 获取该方向的LoadingLayout对象
                startLabels.setPullLabel("上拉加载"); // 刚拉动时显示的提示
                startLabels.setRefreshingLabel("正在加载..."); // 刷新时
                startLabels.setReleaseLabel("松开加载"); // 拉到一定距离时显示的提示

                // The page is reset before the task runs, because the task reads it in the
                // background and clears its list only when the page is 1.
                if (selected == 0) {
                    page = 1;
                    new GetListTask().execute();
                } else {
                    hotPage = 1;
                    new GetHotListTask().execute();
                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // showFoot (latest) and showFoot1 (hot) go true when a reply held fewer than 10
                // items or no list at all. Each tab has its own flag, list and page number.
                if (!(selected == 0 ? showFoot : showFoot1)) {//没有到底部
                    if (selected == 0) {
                        new GetListTask().execute();
                    } else {
                        new GetHotListTask().execute();
                    }
                } else {
                    // At the end of a tab no request is made. The pull-up state is ended by
                    // calling onRefreshComplete on the UI thread.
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
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any change of scroll state hides the soft keyboard for the whole window.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow()
                            .getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The refreshable list counts its own header row as position 0, so the data index
                // is position - 1. The same index goes out as "position" and comes back through
                // onActivityResult, together with the current tab in "type".
                startActivityForResult(new Intent(getActivity(), HelpAndDoDetailActivity.class)
                        .putExtra("help_id", selected == 0 ? feedbackList.get(position - 1).getId() : feedbackListHot.get(position - 1).getId())
                        .putExtra("position", position - 1)
                        .putExtra("type", selected), 813);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Switching to latest reattaches the adapter made in initViews. The hot adapter is
                // created on the first switch to hot, and the hot list is fetched only while it is
                // empty.
                switch (checkedId) {
                    case R.id.rb_latest://最新
                        selected = 0;
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_hot://热门
                        selected = 1;
                        if (hotAdapter == null) {
                            hotAdapter = new ListAdapter(feedbackListHot);
                        }
                        listView.setAdapter(hotAdapter);
                        hotAdapter.notifyDataSetChanged();
                        if (feedbackListHot.size() == 0) {
                            new GetHotListTask().execute();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // With no stored user id, both buttons open the login screen instead of their target.
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            startActivity(new Intent(mMenuActivity, LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.add_erquest_icon:
                    startActivity(new Intent(mMenuActivity, RequesActivity.class));
                    break;
                case R.id.my_help_tv:
                    startActivity(new Intent(mMenuActivity, MyServicesListActivity.class).putExtra("isMyHelp", true));
                    break;
            }
        }
    }

    private void initViews() {
        // Only the latest adapter exists at start. The hot adapter stays null until the hot tab or
        // a hot reply creates it.
        adapter = new ListAdapter(feedbackList);
        listView.setAdapter(adapter);
    }

    /**
     * fragment显示则执行此方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are started here and ended in onPause under the same page name.
        StatService.onResume(this);
        StatService.onPageStart(mMenuActivity, "在线帮办");
        // Later resumes keep the loaded lists and page numbers.
        if (isFirstEnter) {
            listView.setRefreshing();
            isFirstEnter = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        StatService.onPageEnd(mMenuActivity, "在线帮办");
    }

    /**
     * Both tabs use this adapter, each with its own list. It inflates a fresh row on every call
     * without reusing convertView, so each row's listeners hold the final position they were built
     * for.
     */
    class ListAdapter extends BaseAdapter {

        public List<RequestResult.ResuestVo> list;


        public ListAdapter(List<RequestResult.ResuestVo> list) {
            this.list = list;
        }

        public int getCount() {
            // A null list gives zero rows.
            return list != null ? list.size() : 0;
        }

        public RequestResult.ResuestVo getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row nests a reply list and a comment list, each with its own adapter.
            View view = getLayoutInflater().inflate(R.layout.request_comment_item_layout, null);
            ImageView portraitIv = (ImageView) view.findViewById(R.id.portrait_iv);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
            TextView tvLabel1 = (TextView) view.findViewById(R.id.tv_label1);
            TextView tvLabel2 = (TextView) view.findViewById(R.id.tv_label2);
            TextView tvLabel3 = (TextView) view.findViewById(R.id.tv_label3);
            LinearLayout flagLayout = (LinearLayout) view.findViewById(R.id.flag_layout);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            View centerLine = view.findViewById(R.id.center_line);
            TextView talkOverTv = (TextView) view.findViewById(R.id.talk_over_tv);
            TextView viewMoreTv = (TextView) view.findViewById(R.id.view_more);
            TextView useTv = view.findViewById(R.id.useful_tv);
            TextView useTvInvalidate = view.findViewById(R.id.useful_invalidate_tv);
            TextView tvLoading = view.findViewById(R.id.loading_text);
            TextView tvEvaluate;
            talkOverTv.getPaint().setFakeBoldText(true);
            LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back_layout);
            MyListView listView = (MyListView) view.findViewById(R.id.conment_listview);
            MyListView replyList = (MyListView) view.findViewById(R.id.reply_listview);
            LinearLayout evaluateLayout = (LinearLayout) view.findViewById(R.id.evaluate_layout);
            tvEvaluate = (TextView) view.findViewById(R.id.evaluate_text);

            // Only 1 to 3 labels are shown, in order. Zero labels or more than three hide all
            // three fields, so a row with 4 labels shows none.
            if (list.get(position).getLabel() != null) {
                switch (list.get(position).getLabel().size()) {
                    case 1://一个标签
                        tvLabel1.setVisibility(View.VISIBLE);
                        tvLabel2.setVisibility(View.GONE);
                        tvLabel3.setVisibility(View.GONE);
                        tvLabel1.setText(list.get(position).getLabel().get(0));
                        break;
                    case 2://两个标签
                        tvLabel1.setVisibility(View.VISIBLE);
                        tvLabel2.setVisibility(View.VISIBLE);
                        tvLabel3.setVisibility(View.GONE);
                        tvLabel1.setText(list.get(position).getLabel().get(0));
                        tvLabel2.setText(list.get(position).getLabel().get(1));
                        break;
                    case 3://3个标签
                        tvLabel1.setVisibility(View.VISIBLE);
                        tvLabel2.setVisibility(View.VISIBLE);
                        tvLabel3.setVisibility(View.VISIBLE);
                        tvLabel1.setText(list.get(position).getLabel().get(0));
                        tvLabel2.setText(list.get(position).getLabel().get(1));
                        tvLabel3.setText(list.get(position).getLabel().get(2));
                        break;
                    default://没有或者大于3个
                        tvLabel1.setVisibility(View.GONE);
                        tvLabel2.setVisibility(View.GONE);
                        tvLabel3.setVisibility(View.GONE);
                }
            } else {
                tvLabel1.setVisibility(View.GONE);
                tvLabel2.setVisibility(View.GONE);
                tvLabel3.setVisibility(View.GONE);
            }

            // Status 2 marks a finished request. It turns the evaluate text blue and selected, and
            // any other status turns it gray.
            if (list.get(position).getStatus() == 2) {//已办结
                tvEvaluate.setSelected(true);
                tvEvaluate.setTextColor(Color.parseColor("#36b1ff"));
                tvEvaluate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
            } else {//未办结
                tvEvaluate.setSelected(false);
                tvEvaluate.setTextColor(Color.parseColor("#a5a5a5"));
                tvEvaluate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
            }
            tvEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is checked again at click time, so tapping a gray evaluate text
                    // does nothing.
                    if (list.get(position).getStatus() == 2) {//已办结
                        startActivity(new Intent(mMenuActivity, HelpEvaluateActivity.class).putExtra("help_id", list.get(position).getId()));
                    }
                }
            });

            // The portrait is loaded at 24 dp square. A null portrait leaves the image the layout
            // gives.
            if (list.get(position).getPortrait() != null) {//用户头像
                LoadHeadImage(list.get(position).getPortrait(),
                        DensityUtils.dp2px(mMenuActivity, 24F),
                        DensityUtils.dp2px(mMenuActivity, 24F), portraitIv);
            }
            nameTv.setText(list.get(position).getNick_name());
            // A count of 0 gives "有用" and a count of 3 gives "有用(3)". This counted text shows only
            // after the user has voted, and the clickable useTv shows before that.
            useTvInvalidate.setText("有用" + (list.get(position).getUseful_count() == 0 ? "" : ("(" + list.get(position).getUseful_count() + ")")));
            if (list.get(position).getIs_useful() == 0) {//未点过有用
                useTv.setVisibility(View.VISIBLE);
                useTvInvalidate.setVisibility(View.GONE);
            } else {
                useTv.setVisibility(View.GONE);
                useTvInvalidate.setVisibility(View.VISIBLE);
            }
            // A null time leaves the layout's text in place.
            if (list.get(position).getPublish_time() != null)
                timeTv.setText(list.get(position).getPublish_time());
            if (list.get(position).getContent() != null && list.get(position).getContent().length() > 0) {
                String temp = "";
                String content = list.get(position).getContent().trim();

                // The content was checked as non-empty before trimming. If it is only whitespace,
                // trimming leaves it empty and it is shown plain.
                if (content.length() > 0 && content.substring(0, 1).equals("(")) {
                    // The prefix runs from the leading "(" to the first ")", inclusive. If there
                    // is no ")", indexOf gives -1, the end becomes 0, the prefix is empty, and the
                    // content is shown plain.
                    temp = content.substring(content.indexOf("("), content.indexOf(")") + 1);
                }
                if (temp.length() > 0) {
                    // The rest starts right after the prefix, trimmed. For example, "(急) 问题" and
                    // "(急)问题" give the red prefix "(急)" and the rest "问题". Content that is
                    // exactly "(急)" has an empty rest.
                    String szLast = content.substring(temp.length()).trim();
                    temp = "<font color = '#ff0000'>" + temp + "</font>";
                    Spanned szCont;
                    szCont = Html.fromHtml(temp + szLast);
                    contentTv.setText(szCont);
                } else
                    contentTv.setText(list.get(position).getContent());
            } else contentTv.setText("");

            // Tapping any reply opens the same detail screen as the row itself. Here position is
            // already the data index, so no header offset is taken off.
            if (list.get(position).getReply_list() != null && list.get(position).getReply_list().size() > 0) {
                replyList.setAdapter(new RequestAdapter(list.get(position).getReply_list()));
                replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        startActivityForResult(new Intent(getActivity(), HelpAndDoDetailActivity.class)
                                .putExtra("help_id", list.get(position).getId())
                                .putExtra("position", position)
                                .putExtra("type", selected), 813);
                    }
                });
            }

            //有评论和回复
            if (list.get(position).getComment_count() != 0) {
                // When the count is non-zero, the comment list must be non-null. At most its first
                // 5 entries are shown, so 8 comments show entries 0 to 4 next to the full count
                // "大家说(8)".
                centerLine.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                talkOverTv.setText("大家说" + "(" + list.get(position).getComment_count() + ")");
                viewMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(getActivity(), HelpAndDoDetailActivity.class)
                                .putExtra("help_id", list.get(position).getId())
                                .putExtra("position", position)
                                .putExtra("type", selected), 813);
                    }
                });
                listView.setAdapter(new CommentAdapter(list.get(position).getComment_list().size() > 5 ? list.get(position
                ).getComment_list().subList(0, 5) : list.get(position).getComment_list()));
            } else {
                centerLine.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
            }

            flagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//标签
                }
            });

            // A vote needs a stored user id, or the login screen opens. The task gets this row's
            // id and data index.
            useTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击有用
                    if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        new UsefulHelpTask(list.get(position).getId(), position).execute();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Each reply is drawn as name, " 回复: " and content in orange, with the portrait hidden.
     */
    class RequestAdapter extends BaseAdapter {

        List<RequestResult.ReplyListVo> requestList;

        public RequestAdapter(List<RequestResult.ReplyListVo> requestList) {
            this.requestList = requestList;
        }

        public int getCount() {
            // A null reply list gives zero rows.
            return requestList != null ? requestList.size() : 0;
        }

        public RequestResult.ReplyListVo getItem(int position) {
            return requestList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.helpanddo_reply_item_layout, null);
            ImageView portraitIv = (ImageView) view.findViewById(R.id.portrait_iv);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            portraitIv.setVisibility(View.GONE);
            contentTv.setText(requestList.get(position).getName() + " 回复: " + requestList.get(position).getContent());
            contentTv.setTextColor(getResources().getColor(R.color.orange));
            return view;
        }
    }

    /**
     * Draws up to five comments per request row, each with a round portrait and its text.
     */
    class CommentAdapter extends BaseAdapter {

        List<RequestResult.CommentListVo> requestList;

        public CommentAdapter(List<RequestResult.CommentListVo> requestList) {
            this.requestList = requestList;
        }

        public int getCount() {
            return requestList != null ? requestList.size() : 0;
        }

        public RequestResult.CommentListVo getItem(int position) {
            return requestList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.conmont_request_list_item_layout, null);
            ImageView portraitIv = (ImageView) view.findViewById(R.id.portrait_iv);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            // An empty or null portrait URL falls back to the default icon made round. Any other
            // URL is loaded as a circle.
            if (TextUtils.isEmpty(requestList.get(position).getPortrait())) {
                portraitIv.setImageBitmap(BitmapUtil.getRoundBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.default_icon)).getBitmap()));
            } else {
                CommonUtils.loadCircleImage(getActivity(), requestList.get(position).getPortrait(), portraitIv);
            }
            contentTv.setText(requestList.get(position).getComment());
            return view;
        }
    }

    /**
     * Loads one page of the hot tab. The execute arguments are ignored, and a new Param is built
     * from hotPage and the stored user id.
     */
    class GetHotListTask extends AsyncTask<Param, Void, RequestResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity,
                1);

        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            // ful_user_id is sent only when a user id is stored, and stays null otherwise.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()))
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            param.setAction("HOTFEEDBACKLIST");
            param.setPage(hotPage);
            return accessor.execute("https://service.example/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult result) {
            super.onPostExecute(result);
            // The accessor is stopped once the reply is in, whatever the result.
            accessor.stop();

            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));
            // The refresh state is ended before the result is checked, so the spinner stops even
            // on a null or failed reply.
            listView.onRefreshComplete();

            // A null result changes nothing: the list, the page and the end flag stay as they
            // were.
            if (result != null) {
                if (result.getCode() == 1) {
                    if (result.getFeedbackList() != null) {
                        // Pages hold 10 items. A full page means more may follow, so pull-up is
                        // enabled in both directions. A shorter page marks the end. For example,
                        // 25 items arrive as 10, 10 and 5, and the third reply sets showFoot1.
                        if (result.getFeedbackList().size() == 10) {//每页10条，可上拉加载、下拉刷新
                            // The mode is set to BOTH only on a full page. A shorter page leaves
                            // the mode as it is, and only the flag stops further loads.
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            showFoot1 = false;
                        } else {
                            showFoot1 = true;
                        }

                        // On page 1 the list is cleared first, so a pull-down replaces the hot
                        // list instead of adding to it.
                        if (hotPage == 1) {
                            feedbackListHot.clear();
                        }
                        feedbackListHot.addAll(result.getFeedbackList());
                        // The hot adapter is created here if the hot tab has not created it yet,
                        // and it is attached only while the hot tab is selected.
                        if (hotAdapter == null) {
                            hotAdapter = new ListAdapter(feedbackListHot);
                            if (selected == 1) listView.setAdapter(hotAdapter);
                        }
                        hotAdapter.notifyDataSetChanged();
                        // The page advances only after a reply with a list, so a failed or empty
                        // reply asks for the same page next time.
                        hotPage++;

                    } else {
                        showFoot1 = true;
                    }
                } else {
                    // A code other than 1 shows the server's message and leaves the list and page
                    // unchanged.
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Holds the request fields the tasks add to the base parameters. Each task sets only the
     * fields its action uses, and the rest keep their defaults: 0 for the numbers, null for the
     * strings.
     */
    private class Param extends BaseParam {
        int page;
        String keywords;
        long help_id;
        String user_id;
        String ful_user_id;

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
     * Loads one page of the latest tab. It works like the hot task but with its own action name,
     * page, flag and list. Its adapter always exists, because initViews creates it.
     */
    class GetListTask extends AsyncTask<Param, Void, RequestResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity,
                1);


        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            // The user id is sent only when one is stored.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()))
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            param.setAction("feedbackList");
            param.setPage(page);
            return accessor.execute("https://service.example/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult result) {
            super.onPostExecute(result);
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));
            // The spinner stops before the result is checked, as in the hot task.
            listView.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {

                    if (result.getFeedbackList() != null) {
                        if (result.getFeedbackList().size() == 10) {//每页10条，可上拉加载、下拉刷新
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            showFoot = false;
                        } else {
                            showFoot = true;
                        }

                        // Page 1 replaces the list's contents, and any later page is appended to
                        // it.
                        if (page == 1) {
                            feedbackList.clear();
                            feedbackList.addAll(result.getFeedbackList());
                        } else {
                            feedbackList.addAll(result.getFeedbackList());
                        }
                        adapter.notifyDataSetChanged();
                        // The page advances only after a reply with a list.
                        page++;
                    } else {
                        showFoot = true;
                    }
                } else {
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 帮办有用接口
     */
    class UsefulHelpTask extends AsyncTask<Param, Void, BaseResult> {
        /**
         * Sends a "useful" vote for one request while a cancellable dialog is shown. On success it
         * updates that row in place instead of reloading the page.
         */
        private MyLoadingDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(context, 1);
        private long helpId;
        private int position;

        public UsefulHelpTask(long helpId, int position) {
            this.helpId = helpId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            // Cancelling the dialog stops the accessor's request.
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
            // The user id comes from the stored user info. The row's click handler checks it
            // before this task starts.
            param.setUser_id(AppApplication.mUserInfo.getUserid());

            return accessor.execute("https://service.example/affairs", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));
            if (result != null) {
                if (result.getCode() == 1) {
                    // The list is chosen by the tab selected when the reply arrives, and indexed
                    // by the position saved at tap time. On success a count of 3 becomes 4, the
                    // row is marked voted, and it redraws as "有用(4)".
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
                    // A failure only shows the server's message, and the row stays unvoted.
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This handles any request code, as long as the returned intent is not null.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            RequestResult.ResuestVo vo = (RequestResult.ResuestVo) data.getSerializableExtra("data");
            // A missing position gives -1, and the result is then ignored.
            int position = data.getIntExtra("position", -1);
            int type = data.getIntExtra("type", 0);
            if (position != -1) {
                // type 0 writes the returned item into the latest list. Any other value writes it
                // into the hot list at the same index.
                if (type == 0) {
                    feedbackList.set(position, vo);
                    adapter.notifyDataSetChanged();
                } else {
                    feedbackListHot.set(position, vo);
                    hotAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
