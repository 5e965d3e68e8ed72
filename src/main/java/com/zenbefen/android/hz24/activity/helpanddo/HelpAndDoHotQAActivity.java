/*
 * Shows a paged, pull-to-refresh list of hot help items fetched with the "HOTFEEDBACKLIST" action
 * and filtered by the comma-separated "labels" extra. getIntentData must run first: initView uses
 * the split labels to fill up to three header labels, and addListener wires item clicks only when
 * "fromCivicCenter" is true. GetHotListTask captures the page number when it is created, replaces
 * the list on page 1 or appends otherwise, and advances page only after a successful reply. The
 * same flag picks FeedBackAdapter or HelpAndDoQAAdapter, both over one shared list, and a detail
 * screen's result replaces the item it edited.
 */
package com.zenbefen.android.hz24.activity.helpanddo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.FeedBackAdapter;
import com.zenbefen.android.hz24.adapter.HelpAndDoQAAdapter;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import java.util.ArrayList;
import java.util.List;

public class HelpAndDoHotQAActivity extends BaseActivity{

	private CommonTitlebar titlebar;
	private PullToRefreshListView qaListView;
	private Context context;
	private HelpAndDoQAAdapter adapter;
	private FeedBackAdapter feedBackAdapter;
	/**
	 * Next page to request. It starts at 1, is reset by pull-down and is advanced by
	 * GetHotListTask on success.
	 */
	private int page = 1;
	private List<RequestResult.ResuestVo> list;
	/**
	 * Sent unchanged as the request's label filter; null when the extra is absent.
	 */
	private String labels = "";
	private LinearLayout headerView;
	private TextView labelTv1, labelTv2, labelTv3;
	private View lineView;
	private String[] label;
	/**
	 * True when opened with "fromCivicCenter". It decides whether item clicks are wired and which
	 * adapter backs the list.
	 */
	private boolean isExpand = false;

	@Override
	protected void setBaiduTitle() {
		this.baiduTitle = "热门帮办列表";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_and_do_hot_qa);
		getIntentData();
		initView();
		addListener();
		doGetData();
	}

	private void getIntentData(){
		isExpand = getIntent().getBooleanExtra("fromCivicCenter", false);
		labels = getIntent().getStringExtra("labels");

		// Splits on commas; for example "tax,housing" gives two entries and shows two header
		// labels.
		if(labels != null)
			label = labels.split(",");

	}

	private void initView(){
		context = this;
		list = new ArrayList<>();
		titlebar = (CommonTitlebar) findViewById(R.id.title_bar);
		qaListView = (PullToRefreshListView) findViewById(R.id.qa_listview);
		labelTv1 = (TextView) findViewById(R.id.tv_label1);
		labelTv2 = (TextView) findViewById(R.id.tv_label2);
		labelTv3 = (TextView) findViewById(R.id.tv_label3);

		headerView = (LinearLayout) findViewById(R.id.header_view);
		lineView = findViewById(R.id.line_view);

		// An empty labels string splits to a single empty entry, so the header is hidden just as
		// when the extra is missing. More than three entries match none of the branches below,
		// leaving the label views as the layout sets them.
		if(label == null || label[0].equals("")){
			headerView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);

		}else{
			if(label.length == 1){
				labelTv1.setVisibility(View.VISIBLE);
				labelTv1.setText(label[0]);
				labelTv2.setVisibility(View.GONE);
				labelTv3.setVisibility(View.GONE);
			}else if (label.length == 2){
				labelTv1.setVisibility(View.VISIBLE);
				labelTv2.setVisibility(View.VISIBLE);
				labelTv1.setText(label[0]);
				labelTv2.setText(label[1]);
				labelTv3.setVisibility(View.GONE);
			}else if (label.length == 3){
				labelTv1.setVisibility(View.VISIBLE);
				labelTv2.setVisibility(View.VISIBLE);
				labelTv3.setVisibility(View.VISIBLE);
				labelTv1.setText(label[0]);
				labelTv2.setText(label[1]);
				labelTv3.setText(label[2]);
			}
		}

		// Only pull-down is allowed until a full page arrives and GetHotListTask enables pull-up.
		qaListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点赞跳到详情时点赞后改变数值
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with a "position" extra replaces that entry with the returned item, for example
		// to show an updated like count. The request code is not checked. The adapter refreshed
		// follows isExpand, the same flag that decides whether clicks open the detail screen.
		if (data!=null){
			RequestResult.ResuestVo vo = (RequestResult.ResuestVo) data.getSerializableExtra("data");
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				list.set(position, vo);
				if(isExpand){
					feedBackAdapter.notifyDataSetChanged();
				}else{
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	//监听事件
	private void addListener(){
		titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		//列表刷新监听
		qaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting page before the task is created makes the task capture page 1, so its
				// reply replaces the list.
				page = 1;
				new GetHotListTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses the page advanced by the previous successful load.
				new GetHotListTask().execute();
			}
		});
		if (isExpand) {    //帮办点击条目监听,只有从民意中心点开热门帮办才能跳到详情
			qaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Subtracting one turns the list view position into an index into list. That
					// index is sent as "position" and comes back to onActivityResult.
					startActivityForResult(new Intent(context, HelpAndDoDetailActivity.class)
							.putExtra("help_id", list.get(position - 1).getId())
							.putExtra("position", position - 1), 813);
				}
			});
		}
	}

	/**
	 * 请求数据
	 */
	private void doGetData(){
		new GetHotListTask().execute();
	}

	/**
	 * Request body fields. Besides the action, this screen sets only ful_user_id, page and label.
	 */
	private class Param extends BaseParam{
		long help_id;
		int page;
		String keywords, user_id, ful_user_id,label;

		public String getFul_user_id() {
			return ful_user_id;
		}

		public void setFul_user_id(String ful_user_id) {
			this.ful_user_id = ful_user_id;
		}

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

	class GetHotListTask extends AsyncTask<Param, Void, RequestResult> {
		JSONAccessor accessor = new JSONAccessor(context, 1);
		/**
		 * Captured when the task is created, so a later change to page does not alter which page
		 * this task requests or how its reply is merged.
		 */
		int requestPage = page;

		@Override
		protected RequestResult doInBackground(Param... params) {
			Param param = new Param();
			param.setAction("HOTFEEDBACKLIST");
			// The user id is sent only when the logged-in user has a non-empty id.
			if(!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()))
				param.setFul_user_id(AppApplication.mUserInfo.getUserid());
			param.setPage(requestPage);
			param.setLabel(labels);

			RequestResult result = accessor.execute("https://api.example/ihangzhou/affairs", param, RequestResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			super.onPostExecute(result);
			accessor.stop();

			Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(result));

			// Stops the refresh indicator before any result checks, so it also stops on a null or
			// failed reply.
			qaListView.onRefreshComplete();
			if (result == null) return;
			if (result.getCode() == 1) {
				if (result.getFeedbackList() != null){
					// A full page of 10 items allows pulling up for more; a shorter page is taken
					// as the last. For example, page 1 returns 10 items: the mode becomes BOTH and
					// page becomes 2. Pulling up then returns 4: the mode becomes PULL_FROM_START,
					// the list holds 14 items and page becomes 3.
					if (result.getFeedbackList().size() == 10)
						qaListView.setMode(PullToRefreshBase.Mode.BOTH);
					else
						qaListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

					if (requestPage == 1) list.clear();
					list.addAll(result.getFeedbackList());

					if(isExpand){
						// The adapter is created and attached on the first successful reply. Later
						// replies only refresh it, since it wraps the same list.
						if (feedBackAdapter == null){
							feedBackAdapter = new FeedBackAdapter(list, context);
							qaListView.setAdapter(feedBackAdapter);
						}
						feedBackAdapter.notifyDataSetChanged();
					}else{
						if (adapter == null){
							adapter = new HelpAndDoQAAdapter(context, list);
							qaListView.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
					}

					page = requestPage + 1;
				}else{
					// A missing feedbackList disables pull-up and leaves page unchanged.
					qaListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
