/*
 * Lets the user mark a help request as satisfied or not and posts that rating to a server.
 * onCreate reads the isMouthComment flag, looks up the views, attaches the click handlers and then
 * reads help_id from the launching Intent. The two choice labels toggle the shared isOk flag and
 * show or hide the reason box. The confirm label starts an EvaluateTask, which reads isOk, help_id
 * and the reason text from the activity, picks one of two endpoints by isMouthComment, and closes
 * the screen only when the server answers with code 1.
 */
package com.zenbefen.android.hz24.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class HelpEvaluateActivity extends BaseActivity{
	private ImageView titleBack;
	private TextView OKtv,notOkTv,comfirmTv;
	private LinearLayout notOkLl,notOkEditLayout;
	/**
	 * Starts true, so confirming without touching either option sends a satisfied rating (level
	 * 0).
	 */
	private boolean isOk = true;//是否满意
	private EditText reasonEdit;
	/**
	 * Zero when the Intent carries no help_id extra; the value is sent unchanged.
	 */
	private long help_id;
	/**
	 * Read once in onCreate and false when absent; it only decides which endpoint doInBackground
	 * posts to.
	 */
	private boolean isMouthComment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_evaluate);
		isMouthComment = getIntent().getBooleanExtra("isMouthComment", false);
		findViews();
		addListners();
		initViews();
	}
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "帮办评价";
		
	}
	private void findViews(){
		titleBack = (ImageView) findViewById(R.id.iv_back);
		OKtv = (TextView) findViewById(R.id.ok_tv);
		notOkLl = (LinearLayout) findViewById(R.id.not_ok_layout);
		notOkTv = (TextView) findViewById(R.id.not_ok_tv);
		notOkEditLayout = (LinearLayout) findViewById(R.id.not_ok_edit_layout);
		reasonEdit = (EditText) findViewById(R.id.not_ok_edit);
		comfirmTv = (TextView) findViewById(R.id.comfirm_tv);
	}
	private void addListners(){
		titleBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		OKtv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves the check mark to this label and clears it from the other, so only one
				// option shows as chosen.
				OKtv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chosen_ok_icon, 0);
				notOkTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0 , 0);
				// Hiding the box keeps its text, but with isOk true that text is never sent.
				notOkEditLayout.setVisibility(View.GONE);
				isOk = true;
			}
		});
		notOkTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notOkTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chosen_ok_icon, 0);
				OKtv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				notOkEditLayout.setVisibility(View.VISIBLE);
				isOk = false;
			}
		});
		
		comfirmTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A dissatisfied rating needs a reason that is non-empty after trim; input of "
				// " trims to length 0, so a toast is shown, focus moves to the box and no task
				// starts.
				if(!isOk){
					if(reasonEdit.getText().toString().trim().length()>0){
						new EvaluateTask().execute();
					}else{
						Toast.makeText(HelpEvaluateActivity.this, "请输入不满意的原因", Toast.LENGTH_SHORT).show();
						reasonEdit.requestFocus();
					}
				}
				else
					new EvaluateTask().execute();
				
			}
		});
		
	}
	private void initViews(){
		// Click events arrive only after onCreate returns, so help_id is already set when any task
		// reads it.
		help_id = getIntent().getLongExtra("help_id",0l);
	}
	/**
	 * Built fresh by each EvaluateTask and handed to JSONAccessor.execute; level is 0 for
	 * satisfied and 1 for not.
	 */
	class Param extends BaseParam {
		long help_id;
		int level;//0满意，1不满意
		String content;
		String user_id;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}

		public long getHelp_id() {
			return help_id;
		}
		public void setHelp_id(long help_id) {
			this.help_id = help_id;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
	class EvaluateTask extends AsyncTask<Param, Void, BaseResult>{
		/**
		 * Created per task and stopped in onPostExecute once the single request has finished.
		 */
		JSONAccessor accessor = new JSONAccessor(HelpEvaluateActivity.this, 1);
		MyLoadingDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new MyLoadingDialog(HelpEvaluateActivity.this);
			// Back can dismiss the dialog, but nothing here cancels the task, so the request still
			// completes.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("提交中...");
			progressDialog.show();
		}
		@Override
		protected BaseResult doInBackground(Param... params) {
			// The varargs array is not used, since execute() is called with no arguments; values
			// come from the activity's fields at run time.
			Param param = new Param();
			param.setAction("commentHelp");
			// When no user id is available, user_id stays null.
			if (AppApplication.mUserInfo.getUserid() != null) 
				param.setUser_id(AppApplication.mUserInfo.getUserid());
			param.setHelp_id(help_id);
			param.setLevel(isOk?0:1);
			if(!isOk){
				// A reason typed as "  slow " is trimmed and appended after the fixed prefix,
				// giving the prefix followed by "slow".
				param.setContent("不满意。"+reasonEdit.getText().toString().trim());
			}else
			param.setContent("满意");
			BaseResult result;
			if (isMouthComment) {
				result = accessor.execute("https://app-server.example/ihangzhou/fmshost", param, BaseResult.class);
			}else{
				result = accessor.execute("https://app-server.example/ihangzhou/affairs", param, BaseResult.class);
			}
			return result;
		}
		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			progressDialog.dismiss();
			// On a null result the dialog is dismissed but no message appears and the screen stays
			// open.
			if (result != null) {
				if(result.getCode() == 1){
					Toast.makeText(HelpEvaluateActivity.this, "感谢您的评价", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(HelpEvaluateActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
