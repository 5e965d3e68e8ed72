/*
 * Lists the user's reward records ten per page in a pull-to-refresh list and opens the matching
 * live screen when one is tapped. onResume and pull-down load page 1, which replaces rewardList,
 * and pull-up loads the next page, which is appended. showFoot, set from the server's havemore
 * flag, decides whether a pull-up sends a request or just ends the pull, and failed requests step
 * page back so the same page is asked for again.
 */
package com.zenbefen.android.hz24.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.adapter.mine.MyGiftAdapter;
import com.zenbefen.android.hz24.net.data.GetMyRewardResult;
import com.zenbefen.android.hz24.params.GethomeliveappointParams;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyGiftActivity extends BaseActivity {
	private ImageView titleBack;
    private PullToRefreshListView listView;
    private MyGiftAdapter adapter;
    private SharedPreferences mPreferences;
    /**
     * True once the server reports no more records; from then on pull-up sends nothing.
     */
    private boolean showFoot;
	private int page=1;
	private LinearLayout ll_no_data;
	/**
	 * Owned by this activity and passed to the adapter after each merge; clicks index into it.
	 */
	private List<GetMyRewardResult.RewardBean> rewardList=new ArrayList<>();
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "我的打赏";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		mPreferences = getApplicationContext().getSharedPreferences("PrefsFile",
				Context.MODE_PRIVATE);
		findViews();
		addListners();
		initDatas();
	}

	private void findViews() {
		titleBack = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("我的打赏记录");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("暂无打赏记录");
	}

	private void addListners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getMyReward();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// With no more records the pull is only closed: the completion is posted from a
				// separate thread back onto the UI thread instead of being called inside this
				// listener.
				if (!showFoot) {
					page++;
					getMyReward();
				} else {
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 maps the tapped row to rewardList, so the first list row is record
                // 0.
                startActivity(new Intent(MyGiftActivity.this,LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("liveId", rewardList.get(position-1).getLiveId()));
            }
        });
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initDatas() {
        adapter = new MyGiftAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only shows the spinner at start; the request itself comes from onResume, whose response
		// ends it.
		listView.setRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		getMyReward();
	}

	private void getMyReward(){
		GetMyReward getMyReward = CommonUtils.buildRetrofit("https://api.example/").create(GetMyReward.class);
		GethomeliveappointParams getLiveAppointHomeParams = new GethomeliveappointParams();
		// Only userid is sent, with no uid fallback; the sign is computed after page and size are
		// set.
		getLiveAppointHomeParams.setUserId(AppApplication.mUserInfo.getUserid());
		getLiveAppointHomeParams.setPage(page);
		getLiveAppointHomeParams.setSize(10);
		getLiveAppointHomeParams.setSign(CommonUtils.getMapParams(getLiveAppointHomeParams));
		Call<GetMyRewardResult> call = getMyReward.getMyReward(CommonUtils.getPostMap(getLiveAppointHomeParams));
		call.enqueue(new Callback<GetMyRewardResult>() {
			@Override
			public void onResponse(Call<GetMyRewardResult> call, Response<GetMyRewardResult> response) {
				// The view may be gone by the time the callback runs, so this returns before
				// touching it.
				if (listView == null) {
					return;
				}
				listView.onRefreshComplete();
				OkhttpResultHandler.Handle(MyGiftActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<GetMyRewardResult>() {
					@Override
					public void onError(String errorCode, String errorMsg) {
						if (page > 1) {
							page--;
						}
					}
					@Override
					public void onSuccess(GetMyRewardResult result) {
						List<GetMyRewardResult.RewardBean> data = result.getRewardList();
						if (data != null && data.size() != 0) {
							ll_no_data.setVisibility(View.GONE);
							// Page 1 clears the old records only when it brings data; an empty
							// page 1 shows the no-data view but keeps what rewardList held.
							if(page==1){
								rewardList.clear();
							}
							rewardList.addAll(data);
							adapter.setData(rewardList);
						} else {
							ll_no_data.setVisibility(View.VISIBLE);
						}

						// Mode is set to BOTH when more exist but never set back here; once
						// havemore is 0, showFoot is what stops paging.
						if (result.getHavemore() == 1) {
							showFoot = false;
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							showFoot = true;
						}

					}

					@Override
					public void onNetError() {
						if (page > 1) {
							page--;
						}
					}
				});
			}

			@Override
			public void onFailure(Call<GetMyRewardResult> call, Throwable t) {
				// The rollback comes before the view check, so page is corrected even when the
				// view is gone: a failed page 2 returns page to 1.
				if (page > 1) {
					page--;
				}
				if (listView == null) {
					return;
				}
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Form-encoded POST, so the signed map travels in the request body rather than the query
	 * string.
	 */
	private interface GetMyReward {
		@POST("ihangzhou-web-manage/api/reward/myReward")
		@FormUrlEncoded
		Call<GetMyRewardResult> getMyReward(@FieldMap Map<String, Object> map);
	}
}
