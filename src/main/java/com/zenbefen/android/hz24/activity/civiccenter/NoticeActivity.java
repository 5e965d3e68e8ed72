/*
 * Shows a paged list of notices in a RecyclerView and opens a tapped notice's content_url in
 * WebViewActivity. findViews sets up the adapter with load-more enabled, attaches the click
 * handler and fetches page 1. Each load-more request increments page and fetches again through a
 * Retrofit POST with type 1. Page 1 replaces the adapter data, later pages are appended, and
 * hasMore decides whether further loading stays open. URLs that need login open only for a user
 * with an id, which is encrypted and appended as a query parameter; without one, LoginActivity
 * opens instead.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.adapter.home.NoticeListDetailAdapter;
import com.zenbefen.android.hz24.net.data.NoticeResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 公告列表
 */
public class NoticeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	private ImageView backIv;
	private RecyclerView rv;

	/**
	 * Initial backing list handed to the adapter; a page-1 result later replaces the adapter data
	 * through setNewData.
	 */
	private List<NoticeResult.NoticeVo> datas = new ArrayList<>();
	private NoticeListDetailAdapter adapter;
	List<NoticeResult.NoticeVo> noticeList;
	private Context mContext;
	private SharedPreferences mPreferences;
	@Override
	protected void setBaiduTitle() {
		this.baiduTitle = "服务公告列表";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		mContext = this;
		mPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		findViews();
		addListener();
		initView();
	}

	private void findViews() {
		noticeList = new ArrayList<>();
		backIv = findViewById(R.id.back);
		rv = findViewById(R.id.notice_list);
		rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		adapter = new NoticeListDetailAdapter(datas);
		// Registers this activity as the load-more listener, so reaching the end of the list calls
		// onLoadMoreRequested.
		adapter.setOnLoadMoreListener(this,rv);
		rv.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// A tap on a row without a content_url does nothing.
				if(!TextUtils.isEmpty(NoticeActivity.this.adapter.getData().get(position).getContent_url())) {
					if (CommonUtils.isNeedLoginUrl(NoticeActivity.this.adapter.getData().get(position).getContent_url())){
						// A URL needing login opens only when mUserInfo has a non-empty user id;
						// the opened address is content_url followed by "?userid=" and the
						// AES128-encrypted id.
						if(!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())){
							String url = NoticeActivity.this.adapter.getData().get(position).getContent_url() + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
							Intent intent = new Intent();
							intent.setClass(mContext,WebViewActivity.class);
							intent.putExtra("vedio_url_myhelp", url);
							startActivity(intent);
						}else{
							Intent intent = new Intent();
							intent.setClass(mContext,LoginActivity.class);
							startActivity(intent);
						}
					}else {
						Intent intent = new Intent();
						intent.setClass(mContext,WebViewActivity.class);
						intent.putExtra("vedio_url_myhelp", NoticeActivity.this.adapter.getData().get(position).getContent_url());
						startActivity(intent);
					}
				}
			}
		});
		// This first fetch runs while page is still 1, so its result replaces the adapter data.
		getInformationData();
	}

	private void addListener() {
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Current page number; it starts at 1, is raised before each load-more request and is stepped
	 * back when that request fails.
	 */
	int page = 1;
	@Override
	public void onLoadMoreRequested() {
		page ++;
		getInformationData();
	}
	private void initView(){

	}
	private void getInformationData() {
		String url = "https://service.example/";
		GetInformationData request = CommonUtils.buildRetrofit(url
		).create(GetInformationData.class);

		// The type is fixed at 1; only page changes between calls.
		request.getData(1,page).enqueue(new Callback<NoticeResult>() {
			@Override
			public void onResponse(Call<NoticeResult> call, Response<NoticeResult> response) {
				OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<NoticeResult>() {
					@Override
					public void onSuccess(NoticeResult result) {
						// A non-1 code shows the server's message and leaves both the list and the
						// load-more state as they are.
						if (response.body().getCode() != 1) {
							Toast.makeText(NoticeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						if(response.body().getNoticeList() != null && response.body().getNoticeList() != null){

							if (page == 1) {
								adapter.setNewData(response.body().getNoticeList());
							}else {
								adapter.addData(response.body().getNoticeList());
							}

							// A hasMore of 1 keeps load-more open for the next page; any other
							// value ends loading.
							if (response.body().getHasMore() == 1) {
								adapter.loadMoreComplete();//完成本次加载
							} else {
								adapter.loadMoreEnd();//全部加载完成
							}
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onError(String errorCode, String message) {
					}

					@Override
					public void onNetError() {
					}
				});
			}

			@Override
			public void onFailure(Call<NoticeResult> call, Throwable t) {
				// Only a failed later page is rolled back: if page 3 fails, page returns to 2, so
				// the next load-more asks for page 3 again. A failed first page changes nothing.
				if (page > 1) {
					page--;
					adapter.loadMoreFail();
				}

			}
		});

	}

	private interface GetInformationData {
		@FormUrlEncoded
		@POST("ihangzhou-web-manage/api/citizen/noticeList")
		Call<NoticeResult> getData(@Field("type")int type, @Field("page")int page);
	}
}
