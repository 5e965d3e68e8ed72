/*
 * Shows a list of department-name strings loaded once on creation, and lets the user start a
 * keyword search. onCreate binds the views, creates the empty bmmcList and attaches listeners,
 * then starts GetListTask. That task's onPostExecute copies the server's bmmcList into the field
 * and creates the CivicListAdapter on the first successful response. While the user types, the
 * search box only toggles its clear icon. The IME search action hides the keyboard and opens
 * ServiceFlActivity with the trimmed keyword, or shows a toast when the keyword is blank.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class CivicListActivity extends BaseActivity {

	private Context mContext;
	private EditText inputNameEt;
	private ImageView searchDel;
	/** 列表 **/
	private PullToRefreshListView listView;
	private CivicListAdapter adapter;
	private List<String> bmmcList;
	@Override
	protected void setBaiduTitle() {
		this.baiduTitle = "业务清单";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_civic_list);
		mContext = this;
		findView();
		initViews();
		addListener();
		getData();
	}
	private void findView() {
		this.inputNameEt = (EditText) findViewById(R.id.servicedis_sousuo_edittext);
		inputNameEt.clearFocus();
		this.searchDel = (ImageView) findViewById(R.id.search_del);
		this.listView = (PullToRefreshListView) findViewById(R.id.list_view);
		// Pull-to-refresh is switched off, so the list is filled only by the single GetListTask
		// started from onCreate.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	private void addListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		inputNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed before the check, so whitespace-only input such as "  " has
				// length 0 and keeps the clear icon hidden.
				if (inputNameEt.getText().toString().trim().length() > 0) {
					searchDel.setVisibility(View.VISIBLE);
				} else {
					searchDel.setVisibility(View.GONE);
				}
			}
		});
		searchDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				inputNameEt.setText("");
				// setText("") first runs afterTextChanged, which hides the icon with GONE; this
				// line then leaves it INVISIBLE, which keeps its layout space.
				searchDel.setVisibility(View.INVISIBLE);
			}
		});
		inputNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; returning false for any other action lets
				// the EditText apply its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String keyword = inputNameEt.getText().toString().trim();
					if (TextUtils.isEmpty(keyword)) {
						Toast.makeText(mContext, "请输入您要办理的业务", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(mContext, ServiceFlActivity.class);
						intent.putExtra("keyword", keyword);
						intent.putExtra("goToOrder", true);
						// Uses request code 1, but onActivityResult only delegates to super, so
						// nothing is read back from ServiceFlActivity.
						startActivityForResult(intent, 1);
					}
					return true;
				}
				return false;
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// When the application's activity list holds just this screen, the menu activity is
		// started before finishing.
		if (AppApplication.mActivityList.size() == 1) {
			Intent intent = new Intent(mContext, MenuActivityNew.class);
			startActivity(intent);
		}
		finish();
	}
	private void initViews(){
		// Created before getData runs so onPostExecute can fill it; the adapter later wraps this
		// same list instance.
		bmmcList = new ArrayList<>();
	}

	private void getData(){
		new GetListTask().execute();
	}

	class GetListTask extends AsyncTask<BaseParam, Void, ListResult>{
		/**
		 * Each task gets its own accessor, which onPostExecute stops after the single request.
		 */
		JSONAccessor accessor = new JSONAccessor(mContext, 1);
		@Override
		protected com.zenbefen.android.hz24.activity.civiccenter.CivicListActivity.ListResult doInBackground(BaseParam... params) {
			BaseParam param = new BaseParam();
			param.setAction("AFFAIRSBMMCLIST");
			return accessor.execute("https://service.example/ihangzhou/affairs_new", param, ListResult.class);
		}

		@Override
		protected void onPostExecute(ListResult result) {
			super.onPostExecute(result);
			accessor.stop();
			// Code 1 is the only success value; a null result, any other code or a null bmmcList
			// leaves the shown list untouched.
			if (result != null && result.getCode() == 1) {
				if (result.getBmmcList() != null) {
					bmmcList.clear();
					bmmcList.addAll(result.getBmmcList());
					// The adapter is created only on the first successful load and wraps bmmcList
					// itself, so later loads just refill the list and notify.
					if (adapter == null) {
						adapter = new CivicListAdapter(mContext, bmmcList);
						listView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	/** 事项的办理部门名称的列表 */
	class ListResult extends BaseResult{
		/**
		 * May be null when the response carries no list; onPostExecute checks for that before
		 * copying.
		 */
		private List<String> bmmcList;

		public List<String> getBmmcList() {
			return bmmcList;
		}

		public void setBmmcList(List<String> bmmcList) {
			this.bmmcList = bmmcList;
		}
	}
}
