/*
 * Shows a searchable list of service units, each of which can be expanded or collapsed by tapping.
 * At start a full list is requested and shown in one list view. As the user types, each edit
 * clears the old results and sends a keyword search to the same endpoint; the results replace the
 * full list in a second list view. When the text becomes empty, the full list is shown again. Both
 * requests run asynchronously through Retrofit, and their results land in the two backing lists
 * that the adapters and tap handlers share.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.home.DisListAdapter;
import com.zenbefen.android.hz24.net.data.DisResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Describe: 搜索界面
 */
public class ServiceDisActivity extends BaseActivity {
	ImageView backBtn;
	EditText inputNameEt;
	private RecyclerView rv;
	private RecyclerView shearchRv;
	private DisListAdapter adapter;
	private DisListAdapter shearchAdapter;
	/**
	 * Backs the full-list adapter; replaced by the server's list when the first request succeeds.
	 */
	private List<DisResult.UnitList> datas = new ArrayList<>();
	/**
	 * Backs the search adapter; cleared on every edit and replaced by each accepted search
	 * response.
	 */
	private List<DisResult.UnitList> shearchs = new ArrayList<>();
	private TextView searchDel;

	/**
	 * Points to the live instance from onCreate until onDestroy, when it is set back to null.
	 */
	public static ServiceDisActivity ACTIVITY;


	/**
	 * Both interfaces call the same path; this one sends no keyword and fetches the full list.
	 */
	private interface GetUnitList {
		@GET("ihangzhou-web-manage/api/citizen/unitSearchList")
		Call<DisResult> getData();
	}

	private interface SearchList {
		@GET("ihangzhou-web-manage/api/citizen/unitSearchList")
		Call<DisResult> getData(@Query("keyword") String keyword);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_dis_layout);
		ACTIVITY = this;
		findView();
		addListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ACTIVITY=null;
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "搜索界面";
	}

	private void addListener() {
		inputNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text means no search, so the full list comes back and the stale results
				// are emptied and hidden.
				if (inputNameEt.getText().toString().length() == 0) {
					rv.setVisibility(View.VISIBLE);
					shearchs.clear();
					if (shearchAdapter != null) {
						shearchAdapter.notifyDataSetChanged();
					}
					shearchRv.setVisibility(View.GONE);
				} else {
					// Old results are cleared at once so they do not linger while the new request
					// is pending.
					shearchs.clear();
					if (shearchAdapter != null) {
						shearchAdapter.notifyDataSetChanged();
					}
					// A text of only spaces is trimmed and sent as an empty keyword.
					searchList(inputNameEt.getText().toString().trim());
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 实现隐藏输入法的功能
	public static void hideKeyboard(View v) {
		InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The system service can be null, so the hide call is skipped in that case.
		if (manager != null)
			manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void findView() {
		inputNameEt =  findViewById(R.id.servicedis_sousuo_edittext);
		inputNameEt.clearFocus();
		backBtn = findViewById(R.id.servicedis_back_imagebutton);
		rv = findViewById(R.id.rv);
		searchDel = findViewById(R.id.search_del);
		rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		shearchRv = findViewById(R.id.search_rv);
		shearchRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		searchDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with an empty string, which switches
				// the screen back to the full list.
				inputNameEt.getText().clear();
				hideKeyboard(inputNameEt);
			}
		});
		adapter = new DisListAdapter(datas);
		rv.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Only taps on the icon or the name toggle a unit; other child views are ignored.
				if (view.getId() == R.id.show_iv || view.getId() == R.id.name_tv) {
					// Any value other than 1, including 0, becomes 1, so a unit flips between
					// expanded (1) and collapsed (0).
					if (datas.get(position).getShow() == 1) {
						datas.get(position).setShow(0);
					} else {
						datas.get(position).setShow(1);
					}
					ServiceDisActivity.this.adapter.notifyDataSetChanged();
				}
			}
		});
		// Runs after the adapter exists, because the response hands its data to that adapter.
		getUnitList();
	}

	private void getUnitList() {
		retrofit2.Callback<DisResult> urlResultCallback = new retrofit2.Callback<DisResult>() {
			@Override
			public void onResponse(Call<DisResult> call, Response<DisResult> response) {
				OkhttpResultHandler.Handle(ServiceDisActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<DisResult>() {
					@Override
					public void onSuccess(DisResult result) {
						// A code of 1 means success; any other code shows the server message in a
						// short toast.
						if (result.getCode() == 1) {
							if (result.getUnitList() != null) {
								if (result.getUnitList() != null) {
									// The field is reassigned so the tap handler above, which
									// reads datas by position, indexes the same list the adapter
									// now shows.
									datas = response.body().getUnitList();
									for (int i = 0; i < datas.size(); i++) {
										// Every unit in the full list starts collapsed.
										datas.get(i).setShow(0);
									}

									adapter.setNewData(datas);
									adapter.notifyDataSetChanged();
								}
							}

						} else {
							Toast.makeText(ServiceDisActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						//获取数据出错
					}

					@Override
					public void onNetError() {
						//网络异常
					}
				});
			}

			@Override
			public void onFailure(Call<DisResult> call, Throwable t) {

			}
		};

		// The relative path in GetUnitList is resolved against this base URL.
		CommonUtils.buildRetrofit("https://service.example/").create(GetUnitList.class)
				.getData()
				.enqueue(urlResultCallback);
	}
	private void searchList(String key) {
		retrofit2.Callback<DisResult> urlResultCallback = new retrofit2.Callback<DisResult>() {
			@Override
			public void onResponse(Call<DisResult> call, Response<DisResult> response) {
				OkhttpResultHandler.Handle(ServiceDisActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<DisResult>() {
					@Override
					public void onSuccess(DisResult result) {
						if (result.getCode() == 1) {
							if (result.getUnitList() != null) {
								if (result.getUnitList() != null) {
									// If the user cleared the text while this request was in
									// flight, the response is dropped so the full list stays
									// visible.
									if (inputNameEt.getText().toString().length() == 0) {
										return;
									}
									shearchs = result.getUnitList();
									for (int i = 0; i < shearchs.size(); i++) {
										// Both the unit and each of its items receive the keyword
										// that produced this result.
										shearchs.get(i).setKeyword(key);
										// Search results start expanded, unlike the full list.
										shearchs.get(i).setShow(1);
										for (int j = 0;j < shearchs.get(i).getItemList().size();j++) {
											shearchs.get(i).getItemList().get(j).setKeyword(key);
										}
									}
									rv.setVisibility(View.GONE);
									shearchRv.setVisibility(View.VISIBLE);
									// Each accepted response builds a new adapter and handler
									// bound to the current shearchs list.
									shearchAdapter = new DisListAdapter(shearchs);
									shearchRv.setAdapter(shearchAdapter);
									shearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
										@Override
										public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
											if (view.getId() == R.id.show_iv || view.getId() == R.id.name_tv) {
												// Same toggle as the full list, but applied to the
												// search results.
												if (shearchs.get(position).getShow() == 1) {
													shearchs.get(position).setShow(0);
												} else {
													shearchs.get(position).setShow(1);
												}

												adapter.getData().size();
												adapter.notifyDataSetChanged();
											}
										}
									});
									shearchAdapter.notifyDataSetChanged();
								}
							}

						}else {
							Toast.makeText(ServiceDisActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						//获取数据出错
					}

					@Override
					public void onNetError() {
						//网络异常
					}
				});
			}

			@Override
			public void onFailure(Call<DisResult> call, Throwable t) {

			}
		};

		// The trimmed text goes out as the keyword query parameter.
		CommonUtils.buildRetrofit("https://service.example/").create(SearchList.class)
				.getData(key)
				.enqueue(urlResultCallback);

	}

}
