/*
 * Shows two paginated lists of help requests, "latest" and "hot", in one pull-to-refresh list, and
 * swaps the adapter when the radio tab changes. The field selected (0 latest, 1 hot) decides which
 * list, adapter, page counter and loading task each refresh, tap or result uses. Background tasks
 * request a page from one endpoint with different action names, then clear or append the shared
 * list and advance the matching page counter only on success. Tapping an item opens the detail
 * screen with request code 813; the returned item replaces the entry at its position in the list
 * named by the returned type. Marking an item useful runs a task that updates the local count
 * after the server confirms it.
 */
package com.zenbefen.android.hz24.activity.helpanddo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextPaint;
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

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.HelpEvaluateActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivity;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.GlideCircleTransform;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:在线帮办
 */
public class HelpAndDoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onInitView and used as the Context for dialogs, toasts and
     * intents.
     */
    private Context context;
    private ImageView titleRight;
    private ImageView titleLeft;
    /**
     * Shared by both tabs; only its adapter and pull mode change when the tab switches.
     */
    private PullToRefreshListView listView;
    /**
     * adapter is created in initViews; hotAdapter is created lazily on the first switch to the hot
     * tab or the first hot-list load.
     */
    private ListAdapter adapter, hotAdapter;
    /**
     * Backs adapter, and is the list the latest tab's taps, results and useful marks read or
     * change.
     */
    List<RequestResult.ResuestVo> feedbackList = new ArrayList<>();
    /**
     * Backs hotAdapter; an empty list here makes the hot tab fetch its first page when selected.
     */
    List<RequestResult.ResuestVo> feedbackListHot = new ArrayList<>();
    /**
     * page and hotPage hold the next page to request for each tab, starting at 1; selected is 0
     * for the latest tab and 1 for the hot tab.
     */
    private int page = 1, hotPage = 1, selected = 0;
    private TextView my_help_tv, hotQA;
    private MenuActivity mMenuActivity;
    private RadioGroup radioGroup;
    private boolean isMine;
    private int type;
    /**
     * Cleared on the first onResume so the initial refresh happens only once.
     */
    private boolean isFirstEnter = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MenuActivity; any other activity makes this cast throw
        // ClassCastException.
        mMenuActivity = (MenuActivity) activity;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_request_list, container, false);
        context = getActivity();
        // Views must be found first because addListener and initViews dereference the view fields.
        findView(view);
        addListener();
        initViews();
        return view;
    }

    /**
     * 控件初始化
     */
    public void findView(View view) {
        titleRight = (ImageView) view.findViewById(R.id.add_erquest_icon);
        titleLeft = (ImageView) view.findViewById(R.id.search_iv);
        listView = (PullToRefreshListView) view.findViewById(R.id.request_list);
        my_help_tv = (TextView) view.findViewById(R.id.my_help_tv);
        hotQA = (TextView) view.findViewById(R.id.hot_QA);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_help_do_mode);
    }

    /**
     * 监听
     */
    public void addListener() {
        titleRight.setOnClickListener(this);
        my_help_tv.setOnClickListener(this);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        hotQA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mMenuActivity, HelpAndDoHotQAActivity.class));
            }
        });

        // Both handlers pick the task from selected, so a pull always loads the list of the tab
        // currently shown.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (selected == 0) {
                    // Resetting to 1 makes the new task capture requestPage 1, so its successful
                    // result clears the list instead of appending.
                    page = 1;
                    new GetListTask().execute();
                } else {
                    hotPage = 1;
                    new GetHotListTask().execute();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (selected == 0) {
                    // Uses the page counter as last advanced by a successful load; after a failed
                    // load the same page is requested again.
                    new GetListTask().execute();
                } else {
                    new GetHotListTask().execute();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any scroll state change hides the soft keyboard; a null InputMethodManager is
                // skipped.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions reported by the wrapped list are one greater than indices in the data
                // lists, so 1 is subtracted; the item at list position 3 opens entry 2. The same
                // index and the tab are sent so onActivityResult can put the edited item back.
                startActivityForResult(new Intent(getActivity(), HelpAndDoDetailActivity.class).
                        putExtra("help_id", selected == 0 ? feedbackList.get(position - 1).getId() : feedbackListHot.get(position - 1).getId()).
                        putExtra("position", position - 1).
                        putExtra("type", selected), 813);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_latest:
                        selected = 0;
                        // Reattaching the latest adapter restores its items, which were kept in
                        // feedbackList while the hot tab was shown.
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_hot:
                        selected = 1;
                        // The hot adapter is attached as soon as the tab is selected, and the hot
                        // list is loaded while it is still empty.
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


    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // Both buttons need a logged-in user; with an empty user id the login screen opens instead
        // and neither action runs.
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            startActivity(new Intent(mMenuActivity, LoginActivity.class));
            return;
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

    /**
     * 初始化视图
     */
    private void initViews() {
        // Wraps feedbackList itself, so the tasks' clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new ListAdapter(feedbackList);
        listView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        StatService.onPageStart(mMenuActivity, "在线帮办");
        // Only the first resume puts the list into its refreshing state; later resumes, such as
        // returning from the detail screen, leave the loaded data as it is.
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
     * 页面返回数据处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; any returned Intent carrying a position is
        // applied.
        if (data != null) {
            RequestResult.ResuestVo resultVo = (RequestResult.ResuestVo) data.getSerializableExtra("data");
            // -1 is the default when no position was returned, and it skips the update entirely.
            int position = data.getIntExtra("position", -1);
            int type = data.getIntExtra("type", 0);
            if (position != -1) {
                // type 0 targets the latest list and anything else the hot list; a returned
                // position 4 with type 1 replaces feedbackListHot entry 4 and refreshes
                // hotAdapter.
                if (type == 0) {
                    feedbackList.set(position, resultVo);
                    adapter.notifyDataSetChanged();
                } else {
                    feedbackListHot.set(position, resultVo);
                    hotAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 参数设置，和action确定请求的url地址，以及用户id，页码等额外数据
     * 点赞接口参数都包含help_id
     */
    private class Param extends BaseParam {
        long help_id;
        String user_id, ful_user_id, keywords;
        int page;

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
     * 有用操作
     */
    class UsefulHelpTask extends AsyncTask<Param, Void, BaseResult> {
        /**
         * A fresh accessor per task instance, so cancelling the dialog stops only this request.
         */
        JSONAccessor accessor = new JSONAccessor(context, 1);
        private long helpId;
        private int position;
        private ProgressDialog progressDialog;

        /**
         * helpId is what the server receives; position is the index in the current tab's data list
         * that gets updated afterwards.
         */
        public UsefulHelpTask(long helpId, int position) {
            this.helpId = helpId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // The user may cancel with back but not by touching outside; cancelling stops the
            // accessor.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    accessor.stop();
                }
            });
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            // Any Param passed to execute is ignored; the request is built from the fields
            // captured in the constructor and the logged-in user id.
            Param param = new Param();
            param.setAction("USEFULHELP");
            param.setHelp_id(helpId);
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("http://service.example/ihangzhou/affairs", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            accessor.stop();
            progressDialog.dismiss();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(baseResult));
            // A null result, such as a cancelled or failed request, changes nothing and shows no
            // message.
            if (baseResult != null) {
                if (baseResult.getCode() == 1) {
                    if (selected == 0) {
                        // The count is raised by 1 locally and is_useful set to 1, so getView
                        // hides the clickable "useful" text and shows the counted one instead.
                        feedbackList.get(position).setUseful_count(feedbackList.get(position).getUseful_count() + 1);
                        feedbackList.get(position).setIs_useful(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        feedbackListHot.get(position).setUseful_count(feedbackListHot.get(position).getUseful_count() + 1);
                        feedbackListHot.get(position).setIs_useful(1);
                        hotAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any code other than 1 shows the server's message and leaves the item
                    // unchanged.
                    Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 热门问答获取列表
     */
    class GetHotListTask extends AsyncTask<Param, Void, RequestResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
        int requestPage = hotPage;

        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            // The user id is sent only when someone is logged in; anonymous users request the list
            // without it.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()))
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            param.setAction("HOTFEEDBACKLIST");
            param.setPage(requestPage);
            return accessor.execute("http://service.example/ihangzhou/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult requestResult) {
            super.onPostExecute(requestResult);
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(requestResult));
            // The refresh indicator is ended before the result is checked, so it stops on failure
            // as well.
            listView.onRefreshComplete();
            if (requestResult != null) {
                if (requestResult.getCode() == 1) {
                    if (requestResult.getFeedbackList() != null) {
                        // A full page of 10 items enables pulling up for more; a shorter page,
                        // such as 7 items, means no further page and only pull-down stays enabled.
                        if (requestResult.getFeedbackList().size() == 10)
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        else listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // Page 1 replaces the hot list, while later pages append to it.
                        if (requestPage == 1) {
                            feedbackListHot.clear();
                        }
                        feedbackListHot.addAll(requestResult.getFeedbackList());
                        // The hot adapter is normally created by the tab switch in
                        // onCheckedChanged. If it is still missing it is created here and attached
                        // only while the hot tab is selected.
                        if (hotAdapter == null) {
                            hotAdapter = new ListAdapter(feedbackListHot);
                            if (selected == 1) listView.setAdapter(hotAdapter);
                        }
                        hotAdapter.notifyDataSetChanged();
                        // Advanced only after a successful non-null page, so a request for page 2
                        // sets hotPage to 3.
                        hotPage = requestPage + 1;
                    } else listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    Toast.makeText(mMenuActivity, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * 获取在线帮办列表
     */
    class GetListTask extends AsyncTask<Param, Void, RequestResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
        /**
         * Captured on the main thread when the task is constructed, after a pull-down has already
         * reset page to 1.
         */
        int requestPage = page;

        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()))
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            param.setAction("feedbackList");
            param.setPage(requestPage);
            return accessor.execute("http://service.example/ihangzhou/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult requestResult) {
            super.onPostExecute(requestResult);
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(requestResult));
            listView.onRefreshComplete();
            if (requestResult != null) {
                if (requestResult.getCode() == 1) {
                    // A success with a null list leaves the items and page counter as they were
                    // and disables pull-up.
                    if (requestResult.getFeedbackList() != null) {
                        if (requestResult.getFeedbackList().size() == 10)
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        else listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // Page 1 replaces the whole list, such as on pull-down; any other page is
                        // appended after the items already loaded.
                        if (requestPage == 1) {
                            feedbackList.clear();
                            feedbackList.addAll(requestResult.getFeedbackList());
                        } else {
                            feedbackList.addAll(requestResult.getFeedbackList());
                        }
                        adapter.notifyDataSetChanged();
                        // Set from the captured page rather than incremented, so the next pull-up
                        // asks for the page after the one just shown.
                        page = requestPage + 1;
                    } else listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    Toast.makeText(mMenuActivity, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 底部评论列表adapter
     */
    class CommentAdapter extends BaseAdapter {
        List<RequestResult.CommentListVo> requestList;

        public CommentAdapter(List<RequestResult.CommentListVo> requestLsit) {
            this.requestList = requestLsit;
        }

        @Override
        public int getCount() {
            // A null comment list counts as zero rows, so no row is requested.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View itemView = getLayoutInflater().inflate(R.layout.conmont_request_list_item_layout, null);
            ImageView portraitImg = (ImageView) itemView.findViewById(R.id.portrait_iv);
            TextView commentTv = (TextView) itemView.findViewById(R.id.content_tv);
            // An empty or null portrait URL shows the default icon cut to a circle; otherwise
            // Glide loads the image, crops it to a circle and falls back to another drawable on
            // error.
            if (TextUtils.isEmpty(requestList.get(position).getPortrait())) {
                //无头像时,放置默认图像
                BitmapDrawable bd = (BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.default_icon);
                portraitImg.setImageBitmap(BitmapUtil.getRoundBitmap(bd.getBitmap()));
            } else {
                Glide.with(getActivity())
                        .asBitmap()
                        .load(requestList.get(position).getPortrait())
                        .centerCrop()
                        .transform(new GlideCircleTransform(getActivity()))
                        .error(R.drawable.bg_head_defult)
                        .into(portraitImg);
            }
            commentTv.setText(requestList.get(position).getComment());
            return itemView;
        }
    }

    /**
     * 底部回复列表Adapter
     */
    class RequestAdapter extends BaseAdapter {
        List<RequestResult.ReplyListVo> requestList;

        public RequestAdapter(List<RequestResult.ReplyListVo> requestLsit) {
            this.requestList = requestLsit;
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            View itemView = getLayoutInflater().inflate(R.layout.helpanddo_reply_item_layout, null);
            ImageView portraitImg = (ImageView) itemView.findViewById(R.id.portrait_iv);
            TextView commentTv = (TextView) itemView.findViewById(R.id.content_tv);
            portraitImg.setVisibility(View.GONE);
            // Each row reads as the replier's name, then " 回复: ", then the reply content.
            commentTv.setText(requestList.get(position).getName() + " 回复: " + requestList.get(position).getContent());
            commentTv.setTextColor(getResources().getColor(R.color.orange));
            return itemView;
        }
    }

    /**
     * 在线帮办listview适配器
     */
    class ListAdapter extends BaseAdapter {
        public List<RequestResult.ResuestVo> list;

        public ListAdapter(List<RequestResult.ResuestVo> list) {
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Every row is inflated fresh, and all listeners below capture the final position to
            // find the item when clicked.
            View itemView = getLayoutInflater().inflate(R.layout.request_comment_item_layout, null);
            ImageView portrait_iv = (ImageView) itemView.findViewById(R.id.portrait_iv);
            TextView name = (TextView) itemView.findViewById(R.id.name_tv);
            TextView time = (TextView) itemView.findViewById(R.id.time_tv);
            TextView label1 = (TextView) itemView.findViewById(R.id.tv_label1);
            TextView label2 = (TextView) itemView.findViewById(R.id.tv_label2);
            TextView label3 = (TextView) itemView.findViewById(R.id.tv_label3);
            LinearLayout flag_layout = (LinearLayout) itemView.findViewById(R.id.flag_layout);
            TextView content = (TextView) itemView.findViewById(R.id.content_tv);
            View centerLine = itemView.findViewById(R.id.center_line);
            TextView talkOverTv = (TextView) itemView.findViewById(R.id.talk_over_tv);
            TextView viewMore = (TextView) itemView.findViewById(R.id.view_more);
            TextView usefulTv = (TextView) itemView.findViewById(R.id.useful_tv);
            TextView usefulInvalidateTv = (TextView) itemView.findViewById(R.id.useful_invalidate_tv);
            TextPaint tp = talkOverTv.getPaint();
            // Makes the comment-count heading bold through its paint.
            tp.setFakeBoldText(true);
            LinearLayout backLayout = (LinearLayout) itemView.findViewById(R.id.back_layout);
            MyListView commentListView = (MyListView) itemView.findViewById(R.id.conment_listview);
            MyListView replyListView = (MyListView) itemView.findViewById(R.id.reply_listview);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.evaluate_layout);
            TextView evaluateTv = (TextView) itemView.findViewById(R.id.evaluate_text);
            if (list.get(position).getLabel() != null) {
                // Only one to three labels are shown, in order; a label list of 0 items or more
                // than 3, such as 4, falls to default and hides all three.
                switch (list.get(position).getLabel().size()) {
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
                        //0标签 不显示标签
                        label1.setVisibility(View.GONE);
                        label2.setVisibility(View.GONE);
                        label3.setVisibility(View.GONE);
                        break;
                }
            } else {
                //无标签 不显示标签
                label1.setVisibility(View.GONE);
                label2.setVisibility(View.GONE);
                label3.setVisibility(View.GONE);
            }
            // Status 2 makes the evaluate text blue with the blue icon; any other status shows it
            // gray, and its click does nothing.
            if (list.get(position).getStatus() == 2) {
                evaluateTv.setSelected(true);
                evaluateTv.setTextColor(Color.parseColor("#36b1ff"));
                evaluateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
            } else {
                evaluateTv.setSelected(false);
                evaluateTv.setTextColor(Color.parseColor("#a5a5a5"));
                evaluateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
            }
            evaluateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getStatus() == 2) {
                        startActivity(new Intent(mMenuActivity, HelpEvaluateActivity.class).putExtra("help_id", list.get(position).getId()));
                    }
                }
            });
            // A null portrait URL skips loading; a non-null one is loaded at 24dp converted to
            // pixels for both width and height.
            if (list.get(position).getPortrait() != null) {//有头像加载头像
                LoadHeadImage(list.get(position).getPortrait(), DensityUtils.dp2px(mMenuActivity, 24), DensityUtils.dp2px(mMenuActivity, 24), portrait_iv);
            }
            name.setText(list.get(position).getNick_name());
            // The count is shown only when non-zero: 3 gives "有用(3)" and 0 gives just "有用".
            usefulInvalidateTv.setText("有用" + (list.get(position).getUseful_count() == 0 ? "" : "(" + list.get(position).getUseful_count() + ")"));
            // is_useful 0 shows the clickable text; any other value shows the counted text, which
            // has no click listener.
            if (list.get(position).getIs_useful() == 0) {
                usefulTv.setVisibility(View.VISIBLE);
                usefulInvalidateTv.setVisibility(View.GONE);
            } else {
                usefulTv.setVisibility(View.GONE);
                usefulInvalidateTv.setVisibility(View.VISIBLE);
            }
            // Only the first 11 characters of the publish time are shown; a null time leaves the
            // view's default text.
            if (list.get(position).getPublish_time() != null)
                time.setText(list.get(position).getPublish_time().subSequence(0, 11));
            if (list.get(position).getContent() != null && list.get(position).getContent().length() > 0) {
                String affairsName = "";
                String s = list.get(position).getContent().trim();
                // A leading parenthesised part of the content is shown in red and the rest as
                // plain text. For "(Tax) how to file", affairsName is "(Tax)" and the remainder
                // is "how to file".
                if (s.length() > 0 && s.substring(0, 1).equals("(")) {
                    // Because s starts with "(", affairsName also starts at index 0, so removing
                    // affairsName.length() characters from the front leaves the remaining text.
                    affairsName = s.substring(s.indexOf("("), s.indexOf(")") + 1);
                }
                if (affairsName.length() > 0) {
                    // The HTML font tag colours only the bracketed part red when Html.fromHtml
                    // renders it.
                    String f = "<font color = '#ff0000'>" + affairsName + "</font>" + s.substring(affairsName.length()).trim();
                    content.setText(Html.fromHtml(f));
                } else {
                    content.setText(list.get(position).getContent());
                }
            } else {
                content.setText("");
            }

            // The reply list is filled only when replies exist; tapping any reply opens the detail
            // of the whole item, with its position and tab sent back the same way as a list tap.
            if (list.get(position).getReply_list() != null && list.get(position).getReply_list().size() > 0) {
                replyListView.setAdapter(new RequestAdapter(list.get(position).getReply_list()));
                replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int replyPosition, long id) {
                        startActivityForResult(new Intent(getActivity(), HelpAndDoDetailActivity.class).
                                putExtra("help_id", list.get(position).getId()).
                                putExtra("position", position).
                                        putExtra("type", selected)
                                , 813);
                    }
                });
            }
            // A non-zero comment count shows the divider, the comment block and a heading with the
            // count, such as "大家说(12)".
            if (list.get(position).getComment_count() != 0) {
                centerLine.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                talkOverTv.setText("大家说(" + list.get(position).getComment_count() + ")");
                // "View more" opens the same detail screen and request code as a list tap, using
                // this row's position without the 1 offset.
                viewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(getActivity(), HelpAndDoDetailActivity.class).putExtra("help_id", list.get(position).getId()).putExtra("position", position).putExtra("type", selected), 813);
                    }
                });
                //底部评论
                CommentAdapter adapter;
                // At most the first 5 comments are shown; with 8 comments subList(0, 5) passes
                // entries 0 to 4, and 5 or fewer are passed whole.
                commentListView.setAdapter(adapter = new CommentAdapter(list.get(position).getComment_list().size() > 5 ? list.get(position).getComment_list().subList(0, 5) : list.get(position).getComment_list()));
            } else {
                //无评论,隐藏虚线
                centerLine.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
            }
            flag_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            usefulTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marking useful needs a logged-in user; otherwise the login screen opens and
                    // no request is sent.
                    if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // The row's own position is passed so the task updates this entry once the
                        // server confirms.
                        new UsefulHelpTask(list.get(position).getId(), position).execute();
                    }
                }
            });
            return itemView;
        }

    }


}
