/*
 * Searches a remote feedback list by keyword and shows the results in a pull-to-refresh list, one
 * page at a time. A new search from the keyboard or a pull-down resets page to 1; a pull-up asks
 * for the page after the last one loaded. doGetData starts a fresh GetHotListTask, which reads
 * page and the text field when it runs. The task then replaces or extends the shared list and
 * moves page forward. page, list and adapter are shared between the listeners and the task, and
 * the list mode decides whether pull-up is offered, based on whether the last response held ten
 * items.
 */
package com.zenbefen.android.hz24.activity.helpanddo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.FeedBackAdapter;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private Context context;
    private FeedBackAdapter adapter;
    private List<RequestResult.ResuestVo> list;
    private ImageView backIv,searchDel;
    private TextView searchTv;
    private EditText contentEt;
    private LinearLayout  nodataview;
    private MyLoadingDialog progressDialog;
    /**
     * Next page to request: reset to 1 for a new search and raised only after a successful
     * response with a non-null list, so a failed or empty call leaves it unchanged.
     */
    private int page = 1;
    private ImageView seach_ima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        findViews();
        addListeners();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "搜索界面";
    }

    private void findViews() {
        context = this;
        // Created once and handed to the adapter, so the clear and addAll calls in onPostExecute
        // change what the adapter shows once it is notified.
        list = new ArrayList<>();
        backIv = (ImageView)findViewById(R.id.back_arrow_iv);
        searchDel = (ImageView)findViewById(R.id.search_del);
        contentEt = (EditText)findViewById(R.id.et_content);
        searchTv = (TextView)findViewById(R.id.search_tv);
        listView = (PullToRefreshListView)findViewById(R.id.list_view);
        seach_ima = (ImageView)findViewById(R.id.search_ima);
        nodataview = (LinearLayout)findViewById(R.id.ll_no_data);

    }

    private void addListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        seach_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //设置下拉上啦刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page back at 1, onPostExecute clears the old results before adding the new
                // ones.
                page = 1;
                doGetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already points past the last loaded page; pull-up is only offered when the
                // previous response came back with exactly ten items.
                doGetData();
            }
        });

        //listview滑动隐藏键盘
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Runs on every scroll state change, including the return to idle, so the keyboard
                // never stays open while the list moves.
                InputMethodManager mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputManager != null) {
                    mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //软键盘点击的action
        contentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // actionId is not checked, so any editor action, not just a search key, starts
                    // a new query; returning true consumes the event.
                    InputMethodManager mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputManager != null) {
                        mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    page = 1;
                    doGetData();
                    return true;
                }
            });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed here, but doGetData checks the untrimmed length, so a query
                // of only spaces still sends a request while the clear icon stays hidden.
                if (contentEt.getText().toString().trim().length()>0)
                    searchDel.setVisibility(View.VISIBLE);
                else
                    searchDel.setVisibility(View.GONE);
            }
        });
        searchDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides the icon again; the results already
                // shown are left in place.
                contentEt.getText().clear();
            }
        });
    }

    /**
     * Shows the list and starts a request only for non-empty text; otherwise hides both the list
     * and the no-data view. A new task object is made on each call because an AsyncTask can run
     * only once.
     */
    private void doGetData() {
        if (contentEt.getText().toString().length()>0) {
            listView.setVisibility(View.VISIBLE);
            nodataview.setVisibility(View.GONE);
            GetHotListTask task = new GetHotListTask();
            task.execute();
        }else {
            listView.setVisibility(View.GONE);
            nodataview.setVisibility(View.GONE);
        }
    }

    /**
     * Only action, page and keywords are set in this file; help_id, user_id and label keep their
     * default values.
     */
    private class Param extends BaseParam {
        long help_id;
        String keywords;
        int page;
        String user_id;
        String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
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

    class GetHotListTask extends AsyncTask<Param,Void,RequestResult> {
        /**
         * One accessor per task, so cancelling the dialog stops only this task's request.
         */
        JSONAccessor accessor = new JSONAccessor(context, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made for each run and replaces the field; back can cancel it, which
            // stops the accessor, but a touch outside cannot.
            progressDialog = new MyLoadingDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();
                }
            });
            progressDialog.show();
        }

        @Override
        protected RequestResult doInBackground(Param... params) {
            // The params passed to execute are ignored; the request is built here from the current
            // page and the text field at the moment it runs.
            Param param = new Param();
            param.setAction("feedbackList");
            param.setPage(page);
            param.setKeywords(contentEt.getText().toString());
            RequestResult requestResult = accessor.execute("https://service.example/ihangzhou/affairs",param, RequestResult.class);
            return requestResult;
        }

        @Override
        protected void onPostExecute(RequestResult result) {
            super.onPostExecute(result);
            // Dialog, accessor and refresh header are all closed before the result is checked, so
            // they close even for a null result.
            progressDialog.dismiss();
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));
            listView.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    if (result.getFeedbackList() != null) {
                        // Exactly ten items is treated as a full page that may have more, which
                        // enables pull-up; seven items, for example, means the last page, so only
                        // pull-down stays.
                        if (result.getFeedbackList().size() == 10) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // A page-1 response replaces the list; any later page is appended.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(result.getFeedbackList());
                        // Checked after merging, so an empty later page still shows the earlier
                        // items.
                        if (list.size() == 0) {
                            nodataview.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            nodataview.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // The adapter is made on the first successful load and reused after that.
                        if (adapter == null) {
                            adapter = new FeedBackAdapter(list, context);
                            listView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        // After page 1 returns ten items, page becomes 2 and the next pull-up asks
                        // for page 2.
                        page++;
                    }else {
                        // A null list turns off pull-up and leaves both the items and page
                        // unchanged.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }else{
                    // Any code other than 1 only shows the server's message; a null result does
                    // nothing beyond closing the loaders.
                    Toast.makeText(context,result.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
