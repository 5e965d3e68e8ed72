/*
 * Shows the bookable time slots for one item, fetched from the server, marks the slot chosen
 * earlier and hands the newly tapped slot back to the caller. onCreate reads the "new_item_id" and
 * "last_time" extras, then findView binds the views and starts the Retrofit request. The callback
 * goes through OkhttpResultHandler, and only a response with code 1 fills the RecyclerView.
 * Tapping a slot with state 0 finishes the screen with result code 20160329 and the slot's time in
 * "last_time"; states 1 and 2 only show a toast.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.home.OrderChooseTimeAdapter;
import com.zenbefen.android.hz24.net.data.OrderTimeResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ChooseTimeActivity extends BaseActivity {


	ImageView choiseBack;//返回按钮
	private String itemId;
	private RecyclerView rv;
	private TextView titleName;//标题

	private String lastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content, so
		// this call has to stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eva_chose_time_layout1);

		// This must run before findView, because findView starts the request that sends itemId,
		// and the response callback compares each slot against lastTime.
		getIntentDatas();

		findView();

		onListener();

		titleName.setText("选择业务办理时间");
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "选择业务时间";
	}
	private void getIntentDatas() {
		itemId = getIntent().getStringExtra("new_item_id");
		lastTime = getIntent().getStringExtra("last_time");
	}


	private void onListener() {
		choiseBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {
		titleName = (TextView) findViewById(R.id.title_name_tv);
		choiseBack = (ImageView) findViewById(R.id.chosetime_back_imagebutton);
		rv = (RecyclerView) findViewById(R.id.chose_time_listview);
		getUnitList();
	}

	private void getUnitList() {
		GetUnitList unitList = CommonUtils.buildRetrofit("https://service.example/").create(GetUnitList.class);
		Call<OrderTimeResult> data = unitList.getData(itemId);
		data.enqueue(new Callback<OrderTimeResult>() {
			@Override
			public void onResponse(Call<OrderTimeResult> call, Response<OrderTimeResult> response) {
				OkhttpResultHandler.Handle(ChooseTimeActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<OrderTimeResult>() {
					@Override
					public void onSuccess(OrderTimeResult t) {
						// Code 1 is treated as success; any other code shows the server's message.
						// A null time list with code 1 leaves the list empty without any notice.
						if (t.getCode() == 1) {
							if (t.getTimeList() != null) {
								// The list is declared final so the click listener can index the
								// same list the adapter shows, using the tapped position.
								final List<OrderTimeResult.TimeList> lists = t.getTimeList();
								// Only the slot whose time equals lastTime gets check 1; for
								// example, times ["A","B"] with lastTime "B" give checks [0,1]. A
								// null lastTime leaves every slot at 0.
								for (int i = 0; i < lists.size(); i++) {
									if (lists.get(i).getTime().equals(lastTime)) {
										lists.get(i).setCheck(1);
									} else {
										lists.get(i).setCheck(0);
									}
								}
								OrderChooseTimeAdapter adapter = new OrderChooseTimeAdapter(lists);
								rv.setLayoutManager(new LinearLayoutManager(ChooseTimeActivity.this,LinearLayoutManager.VERTICAL,false));
								rv.setAdapter(adapter);
								adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
									@Override
									public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
										// Only state 0 returns a result. State 1 shows a "quota
										// full" toast and state 2 an "expired" toast, and any
										// other state does nothing.
										if (lists.get(position).getState() == 0) {
											Intent intent = new Intent();
											intent.putExtra("last_time", lists.get(position).getTime());
											// The caller must match this exact result code to read
											// "last_time" from the returned intent.
											setResult(20160329, intent);
											finish();
										} else if (lists.get(position).getState() == 1) {
											Toast.makeText(ChooseTimeActivity.this, "您预约的业务名额已满，请重新选择", Toast.LENGTH_SHORT).show();
										} else if (lists.get(position).getState() == 2) {
											Toast.makeText(ChooseTimeActivity.this, "您选择的时间段已过期，请重新选择", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						} else {
							Toast.makeText(ChooseTimeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNetError() {

					}

					@Override
					public void onError(String errorCode, String errorMessage) {

					}
				});
			}

			@Override
			public void onFailure(Call<OrderTimeResult> call, Throwable t) {

			}
		});
	}


	/**
	 * Retrofit builds this interface against the base URL passed in getUnitList and adds itemId as
	 * the "itemId" query parameter of the GET path.
	 */
	private interface GetUnitList {
		@GET("ihangzhou-web-manage/api/citizen/timeList")
		Call<OrderTimeResult> getData(@Query("itemId") String itemId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
