/*
 * Screen where a logged-in user writes feedback, picks a department in a separate chooser screen,
 * enters a phone number, optionally toggles topic labels, and submits the feedback. onCreate wires
 * the views and loads a list of hot Q&A entries. A department returned from the chooser resets the
 * labels and fetches that department's labels, and a successful fetch reloads the Q&A list. Label
 * choices live in flg and selectNum, which labelClick, dealLabels and dealLabels2 share. Each
 * network call is an AsyncTask that posts through JSONAccessor and updates the views in
 * onPostExecute, treating code 1 as success.
 */
package com.zenbefen.android.hz24.activity.helpanddo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MessageDetailActivity;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.adapter.HelpAndDoQAAdapter;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetLabelResult;
import com.zenbefen.android.hz24.net.data.GetToastResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.net.data.ToastParam;
import com.zenbefen.android.hz24.util.AndroidBug5497Workaround;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RequesActivity extends BaseActivity {

	private ImageView titleBack;
	private EditText requestEdit;
	private TextView placeEt;
	private EditText phoneEt;
	private TextView notComfirmTv, comfirmTv, hintTv;
	private MyLoadingDialog progressDialog;
	/**
	 * Number of labels currently toggled on among the three clickable label views; labelClick caps
	 * it at 2, and onActivityResult sets it back to 0 when a new department is chosen.
	 */
	private int selectNum = 0;
	/**
	 * Department name last returned by the chooser; GetLabelTask sends it as the company.
	 */
	private String placeStr = "";
	/**
	 * Scratch buffer that dealLabels and dealLabels2 both clear and rebuild on every call, so its
	 * value only reflects the most recent call.
	 */
	private String labels = "";
	/**
	 * One slot per clickable label view (labelTv1..labelTv3): 1 means selected, 0 means not. Slot
	 * i matches index i of labelVo.getLabel(), and dealLabels relies on that pairing to read the
	 * label text.
	 */
	private int[] flg = { 0, 0, 0 };
	private List<String> companyList;
	/**
	 * Last successful label response; the label views stay hidden until it arrives, so a label can
	 * only be toggled once this holds the texts that dealLabels reads by index.
	 */
	private GetLabelResult.LabelVo labelVo;
	private TextView labelTv1, labelTv2, labelTv3, labelTv4, moreTv;
	private MyListView relativeQaLv;
	private HelpAndDoQAAdapter qaAdapter;
	/**
	 * Backing list for qaAdapter; RequestQATask clears and refills this same instance so the
	 * adapter keeps seeing it.
	 */
	private List<RequestResult.ResuestVo> qaList;
	/**
	 * Stays 1 here; RequestQATask sends it as the page of the hot list.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request);
		AndroidBug5497Workaround.assistActivity(this);
		findViews();
		addListenr();
		initViews();
		doQaRequest();
	}

	private void findViews() {
		qaList = new ArrayList<RequestResult.ResuestVo>();
		titleBack = (ImageView) findViewById(R.id.back_arrow_iv);
		requestEdit = (EditText) findViewById(R.id.request_edit);
		requestEdit.clearFocus();
		placeEt = (TextView) findViewById(R.id.request_place_et);
		placeEt.clearFocus();
		phoneEt = (EditText) findViewById(R.id.phone_number_et);
		phoneEt.clearFocus();
		notComfirmTv = (TextView) findViewById(R.id.not_comfirm_tv);
		comfirmTv = (TextView) findViewById(R.id.comfirm_tv);
		hintTv = (TextView) findViewById(R.id.hint_text_tv);
		labelTv1 = (TextView) findViewById(R.id.tv_label1);
		labelTv2 = (TextView) findViewById(R.id.tv_label2);
		labelTv3 = (TextView) findViewById(R.id.tv_label3);
		labelTv4 = (TextView) findViewById(R.id.tv_label4);
		moreTv = (TextView) findViewById(R.id.qa_more_tv);
		// After clearing focus on the three inputs, focus is given to the hint text instead.
		hintTv.requestFocus();
		relativeQaLv = (MyListView) findViewById(R.id.qa_listview);
	}

	private void addListenr() {
		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opens the full hot Q&A screen with the same label string that RequestQATask uses for the
		// inline list.
		moreTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RequesActivity.this, HelpAndDoHotQAActivity.class).putExtra("labels", dealLabels2()));
				
			}
		});
		// The three watchers share one rule: notComfirmTv is hidden once content, department and
		// phone are all non-blank, and shown otherwise. The 11-character phone check happens only
		// on submit.
		requestEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (beforeClick()) {
					notComfirmTv.setVisibility(View.GONE);
				} else {
					notComfirmTv.setVisibility(View.VISIBLE);
				}
			}
		});

		// Passes the current department name to the chooser. The result is handled in
		// onActivityResult, which does not check the request code 1.
		placeEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(RequesActivity.this, DepartementChooseActivity.class)
						.putExtra("departmentName", placeEt.getText().toString().trim()), 1);
			}
		});

		placeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (beforeClick()) {
					notComfirmTv.setVisibility(View.GONE);
				} else {
					notComfirmTv.setVisibility(View.VISIBLE);
				}
			}
		});

		phoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (beforeClick()) {
					notComfirmTv.setVisibility(View.GONE);
				} else {
					notComfirmTv.setVisibility(View.VISIBLE);
				}
			}
		});

		// Only three labels can be toggled. labelTv4 gets no listener; its text is the default
		// label that dealLabels2 always prepends.
		labelTv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				labelClick(0, labelTv1);
			}
		});

		labelTv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				labelClick(1, labelTv2);
			}
		});

		labelTv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				labelClick(2, labelTv3);
			}
		});

		comfirmTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty user id sends the user to login and nothing is submitted;
				// otherwise beforeTask must pass before RequestTask starts.
				if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
					startActivity(new Intent(RequesActivity.this, LoginActivity.class));
				} else if (beforeTask()) {
					new RequestTask().execute();
				}
			}
		});
	}

	/**
	 * Toggles the label at index where and re-queries the Q&A list on every change. Example: after
	 * selecting 0 and 2, selectNum is 2, so tapping 1 only shows the limit toast; tapping 0 again
	 * deselects it and selectNum drops to 1.
	 */
	private void labelClick(int where, TextView tv) {
		if (flg[where] == 0) {
			if (selectNum >= 2) {
				Toast.makeText(this, "最多选择两个标签", Toast.LENGTH_LONG).show();
			} else {
				tv.setSelected(true);
				flg[where] = 1;
				selectNum += 1;
				doQaRequest();
			}
		} else {
			tv.setSelected(false);
			flg[where] = 0;
			selectNum -= 1;
			doQaRequest();
		}
	}

	/**
	 * Comma-joins the texts of the selected labels in index order. With flg {1,0,1} and labels
	 * [x,y,z] the result is "x,z"; with nothing selected it is "". RequestTask sends this result.
	 */
	private String dealLabels() {
		labels = "";
		for (int i = 0; i < 3; i++) {
			if (flg[i] == 1) {
				labels = labels + (TextUtils.isEmpty(labels) ? "" : ",") + labelVo.getLabel().get(i);
			}
		}
		return labels;
	}
	
	/**
	 * Same join, but the default label from labelTv4 goes first. With default "D" and flg {1,0,1}
	 * over [x,y,z] the result is "D,x,z"; with nothing selected it is just "D". RequestQATask and
	 * the More button use this result.
	 */
	private String dealLabels2() {
		labels = "";
		for (int i = 0; i < 3; i++) {
			if (flg[i] == 1) {
				labels = labels + (TextUtils.isEmpty(labels) ? "" : ",") + labelVo.getLabel().get(i);
			}
		}
		if(labels.equals("")){
			return labelTv4.getText().toString();
		}else{
			return labelTv4.getText().toString() + "," + labels;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("aihangzhou", "onActivityResult");
		if (resultCode == RESULT_OK) {
			if (data.getStringExtra("departmentName") != null) {
				placeEt.setText(data.getStringExtra("departmentName"));
				selectNum = 0;
				placeStr = data.getStringExtra("departmentName");
				if (!TextUtils.isEmpty(placeStr)) {
					resetLabels();
					new GetLabelTask().execute();
				}
			}
		}
	}

	/**
	 * Blanks, deselects and hides all four label views, so labels from the previous department
	 * cannot be seen or tapped while the new ones load.
	 */
	private void resetLabels() {
		labelTv1.setText("");
		labelTv2.setText("");
		labelTv3.setText("");
		labelTv4.setText("");
		labelTv1.setSelected(false);
		labelTv2.setSelected(false);
		labelTv3.setSelected(false);
		labelTv1.setVisibility(View.GONE);
		labelTv2.setVisibility(View.GONE);
		labelTv3.setVisibility(View.GONE);
		labelTv4.setVisibility(View.GONE);
	}

	/**
	 * Checks run in order, and the first failure shows its toast and returns false. The phone must
	 * be exactly 11 characters after trimming; the characters themselves are not checked. For
	 * example, a 10-character entry gets the "input error" toast.
	 */
	private boolean beforeTask() {
		if (requestEdit.getText().toString().trim().length() <= 0) {
			Toast.makeText(RequesActivity.this, "请输入您想反馈的内容", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (placeEt.getText().toString().trim().length() <= 0) {
			Toast.makeText(RequesActivity.this, "请选择要投诉或建议的单位", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (phoneEt.getText().toString().trim().length() <= 0) {
			Toast.makeText(RequesActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (phoneEt.getText().toString().trim().length() != 11) {
			Toast.makeText(RequesActivity.this, "手机号输入有误", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Same three non-blank checks as beforeTask, but with no toasts and no length check; it only
	 * drives the visibility of notComfirmTv.
	 */
	private boolean beforeClick() {
		if (requestEdit.getText().toString().trim().length() <= 0) {
			return false;
		}
		if (placeEt.getText().toString().trim().length() <= 0) {
			return false;
		}
		if (phoneEt.getText().toString().trim().length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Html.fromHtml turns the <br> tags into line breaks for the three numbered notes.
	 */
	private void initViews() {
		hintTv.setText(Html.fromHtml("<font>1、提交成功后，需经过工作人员审核后才显示，请耐心等待，不再重复发布；<br>"
				+ "2、我们将在3个工作日内给予回复；<br>" + "3、如您想投诉或者建议的单位不在选择范围内，或需人工帮助，欢迎致电96345。</font>"));
	}
	
	/**
	 * Each call starts a new RequestQATask that reads the current label selection.
	 */
	private void doQaRequest(){
		new RequestQATask().execute();
	}

	private void doRequest() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		new GetDepartmentListTask().execute();
	}

	public class DepartmentVo {
		String name;
		boolean isChosen;

		public boolean isChosen() {
			return isChosen;
		}

		public void setIsChosen(boolean isChosen) {
			this.isChosen = isChosen;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Fetches the selectable and default labels for placeStr. The loading dialog is created on
	 * first use and reused. A failure with a result toasts the server message, while a null result
	 * only closes the dialog.
	 */
	private class GetLabelTask extends AsyncTask<Void, Void, GetLabelResult> {
		JSONAccessor accessor = new JSONAccessor(RequesActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Zeroing the flags here pairs with selectNum = 0 in onActivityResult, so the count
			// and the flags start out consistent.
			flg = new int[] { 0, 0, 0 };
			if(progressDialog==null){
				progressDialog = new MyLoadingDialog(RequesActivity.this);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.setMessage("加载中...");
			progressDialog.show();
		}

		@Override
		protected GetLabelResult doInBackground(Void... params) {
			LabelParam param = new LabelParam();
			param.setAction("GETHELPLABEL");
			param.setCompany(placeStr);
			return accessor.execute("https://service.example/app/affairs", param, GetLabelResult.class);
		}

		@Override
		protected void onPostExecute(GetLabelResult result) {
			super.onPostExecute(result);
			Log.d("aihangzhou", "labelResult:" + JsonUtils.pojoToJson(result));
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			accessor.stop();
			if (result != null && result.getCode() == 1) {
				labelVo = result.getHelpLabel();
				// A null default label hides labelTv4, and dealLabels2 then reads whatever text
				// resetLabels left in it.
				if (labelVo.getDefaultlabel() != null) {
					labelTv4.setVisibility(View.VISIBLE);
					labelTv4.setText(labelVo.getDefaultlabel());
				} else {
					labelTv4.setVisibility(View.GONE);
				}
				// Only list sizes 1 to 3 are mapped onto views. Any other size, such as 0 or 4,
				// leaves the three views hidden as resetLabels left them.
				if (labelVo.getLabel() != null) {
					if (labelVo.getLabel().size() == 1) {
						labelTv1.setVisibility(View.VISIBLE);
						labelTv1.setText(labelVo.getLabel().get(0));
						labelTv2.setVisibility(View.GONE);
						labelTv3.setVisibility(View.GONE);
					} else if (labelVo.getLabel().size() == 2) {
						labelTv1.setVisibility(View.VISIBLE);
						labelTv2.setVisibility(View.VISIBLE);
						labelTv1.setText(labelVo.getLabel().get(0));
						labelTv2.setText(labelVo.getLabel().get(1));
						labelTv3.setVisibility(View.GONE);
					} else if (labelVo.getLabel().size() == 3) {
						labelTv1.setVisibility(View.VISIBLE);
						labelTv2.setVisibility(View.VISIBLE);
						labelTv3.setVisibility(View.VISIBLE);
						labelTv1.setText(labelVo.getLabel().get(0));
						labelTv2.setText(labelVo.getLabel().get(1));
						labelTv3.setText(labelVo.getLabel().get(2));
					}
				} else {
					labelTv1.setVisibility(View.GONE);
					labelTv2.setVisibility(View.GONE);
					labelTv3.setVisibility(View.GONE);
				}
				// Reloads the Q&A list so it is filtered by the new default label.
				doQaRequest();
			} else if (result != null) {
				Toast.makeText(RequesActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	class GetResult extends BaseResult {
		List<String> companyList;

		public List<String> getCompanyList() {
			return companyList;
		}

		public void setCompanyList(List<String> companyList) {
			this.companyList = companyList;
		}
	}

	/**
	 * Request body for GETHELPLABEL, adding the department as company to the base action.
	 */
	class LabelParam extends BaseParam {
		String company;

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}
	}

	class GetDepartmentListTask extends AsyncTask<BaseParam, Void, GetResult> {
		JSONAccessor accessor = new JSONAccessor(RequesActivity.this, 1);

		@Override
		protected GetResult doInBackground(BaseParam... params) {
			BaseParam param = new BaseParam();
			param.setAction("GETCOMPANYLIST");
			return accessor.execute("https://service.example/app/affairs", param, GetResult.class);
		}

		@Override
		protected void onPostExecute(GetResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result != null && result.getCode() == 1) {
				companyList = result.getCompanyList();
			}
		}

	}

	/**
	 * Submits the feedback. A code of 1 awards 15 points, opens the user's service list with
	 * isMyHelp set, and closes this screen. Any other code shows the server message, and a null
	 * result only closes the dialog.
	 */
	private class RequestTask extends AsyncTask<Param, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(RequesActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog==null){
				progressDialog = new MyLoadingDialog(RequesActivity.this);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.setMessage("提交中...");
			progressDialog.show();
		}

		@Override
		protected BaseResult doInBackground(Param... params) {
			// The parameters are read from the input views at send time, so the request carries
			// the text as it is when the task runs.
			Param param = new Param();
			param.setAction("feedback");
			param.setUser_id(AppApplication.mUserInfo.getUserid());
			param.setContent(requestEdit.getText().toString().trim());
			param.setCompany(placeEt.getText().toString().trim());
			param.setMobile(phoneEt.getText().toString().trim());
			param.setLabel(dealLabels());

			return accessor.execute("https://service.example/app/affairs", param, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			progressDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 1) {
					addPoint(15L);//完成能快办任务，送15积分
					Toast.makeText(RequesActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(RequesActivity.this, MyServicesListActivity.class).putExtra("isMyHelp", true));
					finish();
				} else {
					Toast.makeText(RequesActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Request body shared by RequestTask and RequestQATask; each task fills only the fields its
	 * action uses.
	 */
	private class Param extends BaseParam {
		String company;
		String mobile;
		String content;
		String user_id;
		String label;
		int page;

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
	
	/**
	 * Loads the hot feedback list for page 1, filtered by the dealLabels2 string. A failure code
	 * toasts the server message; a null result changes nothing.
	 */
	private class RequestQATask extends AsyncTask<Param, Void, RequestResult> {
		JSONAccessor accessor = new JSONAccessor(RequesActivity.this, 1);

		@Override
		protected RequestResult doInBackground(Param... params) {
			Param param = new Param();
			param.setAction("HOTFEEDBACKLIST");
			param.setPage(page);
			param.setLabel(dealLabels2());
			Log.d("json", "HTTPresult-dealLabels2:" + dealLabels2());
			return accessor.execute("https://service.example/app/affairs", param, RequestResult.class);
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if(result!=null){
				Log.d("json", "HTTPresult:" + JsonUtils.pojoToJson(result));
				if(result.getCode()==1){
					// The list contents are replaced instead of appended, so each label change
					// shows only the latest results.
					qaList.clear();
					qaList.addAll(result.getFeedbackList());
					// The More link is shown only when the list has at least one entry.
					if(qaList.size()==0){
						moreTv.setVisibility(View.GONE);
					}else{
						moreTv.setVisibility(View.VISIBLE);
					}
					// The adapter is created on the first successful load and reused afterwards;
					// notifyDataSetChanged then redraws it from the refilled qaList.
					if (qaAdapter == null) {
						qaAdapter = new HelpAndDoQAAdapter(RequesActivity.this, qaList);
						relativeQaLv.setAdapter(qaAdapter);
					}
					qaAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(RequesActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	private class GetToastTask extends AsyncTask<Void, Void, GetToastResult> {
		
		JSONAccessor accessor = new JSONAccessor(RequesActivity.this, 1);
		
		@Override
		protected GetToastResult doInBackground(Void... params) {
			ToastParam param = new ToastParam();
			param.setAction("SKIPTOAST");
			param.setType(3);
			return accessor.execute("https://service.example/app/common", param, GetToastResult.class);
		}

		@Override
		protected void onPostExecute(GetToastResult result) {
			super.onPostExecute(result);
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			accessor.stop();
			if(result!=null&&result.getCode()==1){
				if(result.getToast()!=null){
					dealToast(result.getToast());
				}else{
					startActivity(new Intent(RequesActivity.this, MyServicesListActivity.class).putExtra("isMyHelp", true));
					finish();
				}
			}
		}

	}
	
	private void dealToast(final GetToastResult.ToastObj toast) {
		if(toast.getStatus() == 0){
			startActivity(new Intent(this, MyServicesListActivity.class).putExtra("isMyHelp", true));//直接进入反馈，咨词区
			finish();
		}else if(toast.getStatus() == 1){
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(R.string.app_name)
			.setMessage(toast.getContent()==null?"":toast.getContent().trim())
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			})
			.show();
		}else{
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(R.string.app_name)
			.setMessage(toast.getContent()==null?"":toast.getContent().trim())
			.setPositiveButton("确定跳转", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch(toast.getStatus()){
					case 2:
						startActivity(new Intent(RequesActivity.this, BannerWebView.class).
								putExtra("url", toast.getTarget()).
								putExtra("needShare", false));
						finish();
						break;
					case 3:
						startActivity(new Intent(RequesActivity.this, InformationDetailActivity.class).
								putExtra("EXTRA_COMMENT_ID", toast.getTarget()));
						finish();
						break;
					case 4:
						startActivity(new Intent(RequesActivity.this, CivicCenterActivity.class));
						finish();
						break;
					case 5:
						finish();
						break;
					case 6:
						startActivity(new Intent(RequesActivity.this, MessageDetailActivity.class));
						finish();
						break;
					}
					dialog.dismiss();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}
	}
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "发布反馈";
	}

}
