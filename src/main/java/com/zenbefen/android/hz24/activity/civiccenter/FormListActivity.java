/*
 * Lists the downloadable files attached to one affair and mails a chosen file to an address the
 * user types. onCreate reads affair_id from the intent and binds the ListView to a
 * FormDownLoadListAdapter over bmmcList. It then runs GetListTask, which posts action
 * GETAFFAIRFILE and refills bmmcList on success. Tapping download on a row shows a shared email
 * dialog whose confirm button is rebound to that row's file; a valid address starts SendMailTask
 * with action SENDAFFAIRFILE. A successful send closes the email dialog and shows a confirmation
 * dialog, which handler dismisses two seconds later.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.adapter.FormDownLoadListAdapter;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormListActivity extends BaseActivity {
	private Context mContext;
	private Dialog dialog;
	private EditText dialogMailEt;
	private TextView mailSendTv;
	/** 成功发送邮件 Dialog */
	private Dialog dialogSuccess;
	/** 事项id */
	private long affairId = 0;
	private CommonTitlebar titlebar;
	/** 列表 **/
	private ListView listView;
	/**
	 * Backing list shared with the adapter; GetListTask clears and refills this same instance, and
	 * the adapter sees the change after notifyDataSetChanged.
	 */
	private List<ListResult.AffairsFile> bmmcList;
	private FormDownLoadListAdapter adapter;
	private MyLoadingDialog progressDialog;
	/**
	 * Used by GetListTask and by the progress dialog's cancel listener, so cancelling that dialog
	 * stops this accessor; SendMailTask has its own.
	 */
	private JSONAccessor accessor = new JSONAccessor(mContext, 1);
	@Override
	protected void setBaiduTitle() {
		this.baiduTitle = "表单下载";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_list_layout);
		mContext = this;
		getIntentData();
		findView();
		initViews();
		addListener();
		getData();
	}
	private void getIntentData(){
		// Defaults to 0 when the extra is absent, which is then sent as the string "0".
		affairId = getIntent().getLongExtra("affair_id", 0);
	}
	private void findView() {
		this.titlebar = (CommonTitlebar) findViewById(R.id.title_bar);
		this.listView = (ListView) findViewById(R.id.list_view);
	}
	private void addListener() {
		titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes through onBackPressed so the title-bar back and the hardware back take
				// the same path.
				onBackPressed();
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
		bmmcList = new ArrayList<>();
		// The adapter is bound before any data arrives; GetListTask fills it later.
		adapter = new FormDownLoadListAdapter(mContext, bmmcList);
		adapter.setDownLoadListener(new FormDownLoadListAdapter.DownLoadListener() {
			@Override
			public void downLoad(int pos, ListResult.AffairsFile fileVo) {
				// The email dialog is built on the first tap and reused for every row afterwards.
				if (dialog == null) {
					initDialog();
				}
				// The confirm listener is replaced on every download tap, so the confirm button
				// sends the file of the row tapped last.
				mailSendTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An empty address and an address failing isEmail each get their own
						// toast; only an address that passes both checks reaches sendMail.
						if(TextUtils.isEmpty(dialogMailEt.getText().toString())){

							Toast.makeText(mContext, "请输入邮箱地址", Toast.LENGTH_LONG).show();
						}else if(!isEmail(dialogMailEt.getText().toString())){

							Toast.makeText(mContext, "请输入正确的邮箱地址", Toast.LENGTH_LONG).show();
						}else{
							sendMail(fileVo);
						}
					}
				});
				dialog.show();
			}
		});
		listView.setAdapter(adapter);
	}
	private void initDialog(){
		dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_order_email);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialogMailEt = (EditText)dialog.findViewById(R.id.mail_et);
		mailSendTv = (TextView)dialog.findViewById(R.id.confirm_tv);

	}
	private void initDialogSuccess(){
		dialogSuccess = new Dialog(mContext, R.style.MyDialog);
		dialogSuccess.setContentView(R.layout.dialog_email_ready);
		dialogSuccess.setCancelable(true);
		dialogSuccess.setCanceledOnTouchOutside(true);
	}
	private void initProgressDialog() {
		progressDialog = new MyLoadingDialog(mContext);
		progressDialog.setMessage("加载中...");
		// Cancelling the loading dialog, by the back key or a touch outside, stops the field
		// accessor.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				accessor.stop();
			}
		});
		progressDialog.setCanceledOnTouchOutside(true);
	}
	private void getData(){
		new GetListTask().execute();
	}

	private void sendMail(ListResult.AffairsFile fileVo){
		// Reads the address again at send time, untrimmed; the confirm listener has already
		// validated it.
		new SendMailTask(fileVo, dialogMailEt.getText().toString()).execute();
	}

	class GetListTask extends AsyncTask<MyParam, Void, ListResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is created lazily and shared with SendMailTask, by whichever task
			// runs first.
			if (progressDialog == null) {
				initProgressDialog();
			}
			progressDialog.show();
		}

		@Override
		protected ListResult doInBackground(MyParam... params) {
			MyParam param = new MyParam();
			param.setAction("GETAFFAIRFILE");
			// The long id is sent as a string, e.g. 42 becomes "42".
			param.setAffairid(affairId + "");
			return accessor.execute("https://service.example/ihangzhou/affairs_new", param, ListResult.class);
		}

		@Override
		protected void onPostExecute(ListResult result) {
			super.onPostExecute(result);
			// The accessor is stopped and the spinner dismissed before the result is checked, so
			// failed requests also clear the spinner.
			accessor.stop();
			progressDialog.dismiss();
			// Rows are replaced only for code 1 with a non-null filelist; in every other case the
			// current rows stay.
			if (result != null && result.getCode() == 1) {
				if (result.getFilelist() != null) {
					bmmcList.clear();
					bmmcList.addAll(result.getFilelist());
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	class SendMailTask extends AsyncTask<EmailParam, Void, BaseResult>{
		/**
		 * A separate accessor from the activity field, stopped in this task's onPostExecute.
		 */
		JSONAccessor accessor = new JSONAccessor(mContext, 1);
		private ListResult.AffairsFile fileVo;
		private String mail ;
		/**
		 * The address is captured here, so edits made in the dialog while the send is running do
		 * not change it.
		 */
		public SendMailTask(ListResult.AffairsFile fileVo,String mail){
			this.fileVo = fileVo;
			this.mail = mail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				initProgressDialog();
			}
			progressDialog.show();
		}

		@Override
		protected BaseResult doInBackground(EmailParam... params) {
			EmailParam param = new EmailParam();
			param.setAction("SENDAFFAIRFILE");
			// The numeric id and type of the chosen file are sent as strings.
			param.setId(fileVo.getId() + "");
			param.setType(fileVo.getType() + "");
			param.setEmail(mail);

			return accessor.execute("https://service.example/ihangzhou/affairs_new", param, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			progressDialog.dismiss();
			if (result != null && result.getCode() == 1) {
				// The email dialog exists at this point because a send can only start from its
				// confirm button.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (dialogSuccess == null) {
					initDialogSuccess();
				}
				dialogSuccess.show();
				// Message 1, delivered after 2000 ms, closes the confirmation dialog through
				// handler.
				handler.sendEmptyMessageDelayed(1, 2000);
			}

		}
	}
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is handled, matching the delayed message posted after a successful
			// send.
			if(msg.what == 1){
				dialogSuccess.dismiss();
			}
		}
	};
	public boolean isEmail(String email){
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p=Pattern.compile(str);
		Matcher m=p.matcher(email);
		return m.matches();
	}

	class MyParam extends BaseParam{
		private String affairid;

		public String getAffairid() {
			return affairid;
		}

		public void setAffairid(String affairid) {
			this.affairid = affairid;
		}
	}

	/** 事项附件列表*/
	public class ListResult extends BaseResult{

		/**
		 * May be null when the response has no files; GetListTask checks for that before copying.
		 */
		private List<AffairsFile> filelist;

		public List<AffairsFile> getFilelist() {
			return filelist;
		}

		public void setFilelist(List<AffairsFile> filelist) {
			this.filelist = filelist;
		}
		/**
		 * One attachment row; its id and type are what SendMailTask sends back to request the
		 * mail.
		 */
		public class AffairsFile {
			private long id;
			private String orginname;
			private int type;

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

			public String getOrginname() {
				return orginname;
			}

			public void setOrginname(String orginname) {
				this.orginname = orginname;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}
		}
	}

	/** 邮件发送参数*/
	class EmailParam extends BaseParam{
		/**
		 * Filled in SendMailTask from the chosen AffairsFile's id and type and from the typed
		 * address.
		 */
		private String id;
		private String type;
		private String email;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}
}
