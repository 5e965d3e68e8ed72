/*
 * Takes a password for the phone number passed in the intent. It either resets that account's
 * password (isChange) or registers a new account and then logs in with it. In the register path,
 * RegistTask posts REGISTER behind a cancelable loading dialog. On success it stores the user and
 * the typed password in AppApplication.mUserInfo. LoginTask then logs in with those stored values
 * and either finishes or opens MenuActivityNew, depending on isFromOrder. The reset path posts
 * resetPassword and finishes once the server returns code 1.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.LoginParams;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.RegistParams;
import com.zenbefen.android.hz24.net.data.RegistResult;
import com.zenbefen.android.hz24.net.data.ResetPasswordParam;
import com.zenbefen.android.hz24.net.data.UploadPushInfoParams;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class PasswordSettingActivity extends BaseActivity{
	
	/**
	 * Read from the intent, defaulting to false. It picks the button labels and whether confirm
	 * resets or registers.
	 */
	private boolean isChange;
	private boolean isFromOrder;
	/**
	 * The phone number is used as both username and mobile for registration, and as the account
	 * key for a reset.
	 */
	private String phone;
	private ImageView backArrow;
	private EditText passwordEt;
	/**
	 * Only pressComfirmBtn has a click listener. comfirmUnableBtn is shown while the trimmed
	 * password is empty and hidden otherwise.
	 */
	private TextView pressComfirmBtn,comfirmUnableBtn;
	/**
	 * Shared by the click handler, the loading dialog's cancel path and RegistTask.onPostExecute,
	 * which clears it.
	 */
	private RegistTask mRegistTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting);
		getIntentDatas();
		findViews();
		addListner();
		initViews();
	}

	private void getIntentDatas() {
		isChange = getIntent().getBooleanExtra("isChange", false);
		phone = getIntent().getStringExtra("phone");
		isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
	}

	private void findViews() {
		backArrow = (ImageView) findViewById(R.id.back_arrow_iv);
		passwordEt = (EditText) findViewById(R.id.password_edit);
		pressComfirmBtn = (TextView) findViewById(R.id.comfirm_press_btn);
		comfirmUnableBtn = (TextView) findViewById(R.id.comfirm_btn);
	}

	private void addListner() {
		backArrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		passwordEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so a password of only spaces still counts as empty.
				if (passwordEt.getText().toString().trim().length() > 0) {
					comfirmUnableBtn.setVisibility(View.GONE);
				} else {
					comfirmUnableBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		
		pressComfirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reset task is not kept in a field, so the cancel hook that RegistTask uses
				// cannot reach it.
				if (isChange) {
					new ResetPasswordTask().execute();
				} else {
					// keep a reference to the running task so the loading dialog can cancel it
					mRegistTask = new RegistTask();
					mRegistTask.execute();
				}
			}
		});
	}

	private void initViews() {
		if (isChange) {
			pressComfirmBtn.setText("完成修改");
			comfirmUnableBtn.setText("完成修改");
		} else {
			pressComfirmBtn.setText("完成注册");
			comfirmUnableBtn.setText("完成注册");	
		}
		// This holds an unstarted task until the confirm click replaces it with the one that
		// actually runs.
		mRegistTask = new RegistTask();
	}
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle="密码修改设置";
	}
	
	/**
	 * Logs in with the username and password already in mUserInfo, which RegistTask filled just
	 * before starting this task.
	 */
	private class LoginTask extends AsyncTask<LoginParams, Void, LoginResult> {
		JSONAccessor accessor = new JSONAccessor(PasswordSettingActivity.this,
				1);

		@Override
		protected LoginResult doInBackground(LoginParams... params) {
			accessor.enableJsonLog(false);

			LoginParams loginParams = new LoginParams();
			loginParams.setAction("LOGIN");
			loginParams.setUsername(AppApplication.mUserInfo.getUsername());
			loginParams.setPassword(AppApplication.mUserInfo.getPassword());
			loginParams.setVersion(AppApplication.getAppVersionCode(PasswordSettingActivity.this));

			// The uid is sent only when one is stored.
			if (AppApplication.mUserInfo.getUid() != null) {
				loginParams.setUid(AppApplication.mUserInfo.getUid());
			}

			LoginResult result = accessor.execute("https://app.service.example/ihangzhou/user", loginParams,
					LoginResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(LoginResult result) {
			if (result != null) {
				// Success needs both a non-null user and code 1. Any other reply opens
				// MenuActivityNew and then clears the stored user info. A null result only shows a
				// network-error toast and stays on this screen.
				if (result.getUser() != null && result.getCode() == 1) {
					AppApplication.mUserInfo.saveUserInfo(result.getUser());
					// When started from an order flow, finishing returns to the caller. Otherwise
					// the menu is opened and this activity stays underneath it.
					if (isFromOrder) {
						PasswordSettingActivity.this.finish();
					} else {
						startActivity(new Intent(PasswordSettingActivity.this,
								MenuActivityNew.class));
					}
				} else {
					startActivity(new Intent(PasswordSettingActivity.this,
							MenuActivityNew.class));
					AppApplication.mUserInfo.delUserInfo();
				}
			} else {
				Toast.makeText(PasswordSettingActivity.this, getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	
	private class RegistTask extends AsyncTask<RegistParams, Void, RegistResult> {
		JSONAccessor accessor = new JSONAccessor(PasswordSettingActivity.this,
				3);
		MyLoadingDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new MyLoadingDialog(PasswordSettingActivity.this);
			// Back can cancel the dialog but a touch outside cannot. Cancelling calls stop(),
			// which cancels the task held in mRegistTask.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("提交中...");
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					stop();
				}
			});
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected RegistResult doInBackground(RegistParams... params) {
			accessor.enableJsonLog(false);
			RegistParams registParams = new RegistParams();
			registParams.setAction("REGISTER");
			registParams.setVersion(AppApplication.getAppVersionCode(PasswordSettingActivity.this));

			registParams.setUsername(phone);
			registParams.setPassword(passwordEt.getText().toString().trim());
			registParams.setDevicetype("3");			
			// The username is always the phone value. mobile is added only when that value is
			// non-empty.
			if (phone.length() > 0) {
				registParams.setMobile(phone);
			}
			RegistResult result = accessor.execute("https://app.service.example/ihangzhou/user",
					registParams, RegistResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(RegistResult result) {
			// The dialog is dismissed and the field cleared first, so a later cancel cannot target
			// this finished task.
			progressDialog.dismiss();
			mRegistTask = null;
			if (result != null) {
				if (result.getUser() != null && result.getCode() == 1) {
					AppApplication.mUserInfo.saveUserInfo(result.getUser());
					// The typed password is set after saveUserInfo. That way the LoginTask that
					// follows sends exactly what was typed, whatever saveUserInfo stored.
					AppApplication.mUserInfo.setPassword(passwordEt.getText().toString().trim());
					new LoginTask().execute();
				} else {
					Toast.makeText(PasswordSettingActivity.this, result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PasswordSettingActivity.this, getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		/**
		 * cancel(true) may interrupt the request. A cancelled AsyncTask skips onPostExecute, so
		 * the field is cleared here instead.
		 */
		private void stop() {
			if (mRegistTask != null) {
				mRegistTask.cancel(true);
				mRegistTask = null;
			}
		}

	}
	
	
	/**
	 * The response is parsed as RegistResult but handled as BaseResult, and only its code and
	 * message are read. A null result shows nothing.
	 */
	private class ResetPasswordTask extends
			AsyncTask<ResetPasswordParam, Void, BaseResult> {

		JSONAccessor accessor = new JSONAccessor(PasswordSettingActivity.this,
				3);

		@Override
		protected BaseResult doInBackground(ResetPasswordParam... arg0) {

			accessor.enableJsonLog(false);
			ResetPasswordParam params = new ResetPasswordParam();
			params.setAction("resetPassword");
			params.setPhone(phone);
			params.setPassword(passwordEt.getText().toString().trim());
			
			RegistResult result = accessor.execute("https://app.service.example/ihangzhou/user",
					params, RegistResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			if (result != null) {
				if (result.getCode() == 1) {
					Toast.makeText(PasswordSettingActivity.this, "密码重置成功", Toast.LENGTH_SHORT)
							.show();
					// The stored password is updated so that later logins from mUserInfo use the
					// new one.
					AppApplication.mUserInfo.setPassword(passwordEt.getText().toString().trim());
					PasswordSettingActivity.this.finish();
				} else {
					Toast.makeText(PasswordSettingActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends the push registration id from SharePreferenceUtil, the user id and the push flag, with
	 * device type 0. It finishes the activity when the reply code is 1.
	 */
	private class UploadPushInfoTask extends
			AsyncTask<UploadPushInfoParams, Void, BaseResult> {

		@Override
		protected BaseResult doInBackground(UploadPushInfoParams... arg0) {
			JSONAccessor accessor = new JSONAccessor(PasswordSettingActivity.this,
					1);
			accessor.enableJsonLog(true);
			UploadPushInfoParams params = new UploadPushInfoParams();

			params.setAction("jpushInfo");
			params.setUser_id(AppApplication.mUserInfo.getUserid());
			params.setRegistration_id(SharePreferenceUtil.getPushChannelid(PasswordSettingActivity.this.getApplicationContext()));
			params.setDevice_type(0);
			params.setIs_receive(AppApplication.mUserInfo.getPush());
			BaseResult result = accessor.execute("https://app.service.example/ihangzhou/user", params,
					BaseResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(BaseResult result) {

			if (result.getCode() == 1) {
				PasswordSettingActivity.this.finish();
			}
			super.onPostExecute(result);
		}
	}
}
