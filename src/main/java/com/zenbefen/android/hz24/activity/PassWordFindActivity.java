/*
 * Lets the user ask for a new password by email or by phone. The selected state of two tab views
 * is the only record of the mode, and both the validation and the task choice read it. Phone mode
 * is preselected in initViews. On commit, the input is checked for that mode, then
 * FindPasswordTask posts a getPassword request in the background. Its result goes to
 * ResultHandler, whose resultCodeOk callback opens a full-screen dialog saying where the new
 * password will be sent.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.GetPassWordResult;
import com.zenbefen.android.hz24.net.data.GetPasswordParam;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler.ResultCodeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PassWordFindActivity extends BaseActivity {

	private FrameLayout mBackFL;
	/**
	 * A new Dialog is built on each successful request and stored here. Its confirm view only
	 * dismisses it.
	 */
	private Dialog mFindDialog;
	private TextView mFindMailTv, mFindPhoneTv, mCommitTv;
	private EditText mNumberEt;

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "密码找回界面";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_find_layout);
		findViews();
		addListeners();
		initViews();
	}

	private void findViews() {
		mBackFL = (FrameLayout) findViewById(R.id.title_back);
		mFindMailTv = (TextView) findViewById(R.id.tv_find_mail);
		mFindPhoneTv = (TextView) findViewById(R.id.tv_find_phone);
		mNumberEt = (EditText) findViewById(R.id.et_number);
		mCommitTv = (TextView) findViewById(R.id.tv_commit);
	}

	private void addListeners() {
		mBackFL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mFindMailTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the tab that is already selected does nothing. Selecting one tab always
				// clears the other, so exactly one mode stays active once initViews has run.
				if (!mFindMailTv.isSelected()) {
					mFindMailTv.setSelected(true);
					mFindPhoneTv.setSelected(false);
					mNumberEt.setHint("输入邮箱号");
				}
			}
		});
		mFindPhoneTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mFindPhoneTv.isSelected()) {
					mFindPhoneTv.setSelected(true);
					mFindMailTv.setSelected(false);
					mNumberEt.setHint("输入手机号");
				}
			}
		});
		mCommitTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation returns early with a toast. Only input that passes reaches the task
				// launch below.
				if (mFindMailTv.isSelected()) {

					if (TextUtils.isEmpty(mNumberEt.getText().toString()
							.trim())) {
						Toast.makeText(PassWordFindActivity.this, "请输入邮箱号",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						Pattern pattern;
						Matcher matcher;
						// For example, "a.b@c-d.com" matches: \w+ takes "a", ([-+.]\w+)* takes
						// ".b", the domain part takes "c" and "-d", and \.\w+ takes ".com".
						String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
						pattern = Pattern.compile(emailRegex);
						matcher = pattern.matcher(mNumberEt.getText().toString());
						if (!matcher.matches()) {
							Toast.makeText(PassWordFindActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				} else if (mFindPhoneTv.isSelected()) {
					if (TextUtils.isEmpty(mNumberEt.getText().toString().trim())) {
						Toast.makeText(PassWordFindActivity.this, "请输入手机号",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Only the trimmed length is tested. Any 11 characters, such as
						// "13800000000", are accepted.
						if (mNumberEt.getText().toString().trim().length() != 11) {
							Toast.makeText(PassWordFindActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// The mode is passed to the task as 1 for email and 2 for phone. That same number
				// later picks the dialog wording.
				if (mFindMailTv.isSelected()) {
					new FindPasswordTask(1).execute();
				} else if (mFindPhoneTv.isSelected()) {
					new FindPasswordTask(2).execute();
				}
			}
		});
		mNumberEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The commit view's selected state only changes how it looks. Its click handler
				// ignores it and validates the text itself.
				if (s.length() == 0) {
					mCommitTv.setSelected(false);
				} else {
					mCommitTv.setSelected(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initViews() {
		// Phone is the starting mode. The mail tab starts unselected.
		mFindPhoneTv.setSelected(true);
	}

	/**
	 * type 1 gives the email wording. Any other value gives the SMS wording, and the trimmed input
	 * is shown inside the sentence.
	 */
	private void initFindWordDialog(int type) {
		mFindDialog = new Dialog(PassWordFindActivity.this,
				R.style.dialog);
		mFindDialog.setContentView(R.layout.find_word_dialog_layout);
		mFindDialog.show();
		setParams(mFindDialog);
		if (type == 1) {
			((TextView) mFindDialog.findViewById(R.id.tv1)).setText("新密码将以邮箱的方式发送到"
					+ mNumberEt.getText().toString().trim() + "邮箱上");
		} else {
			((TextView) mFindDialog.findViewById(R.id.tv1)).setText("新密码将以短信的方式发送到"
					+ mNumberEt.getText().toString().trim() + "手机上");
		}
		mFindDialog.findViewById(R.id.tv_sure_commit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mFindDialog.dismiss();
					}
				});
	}

	/**
	 * Stretches the dialog window to fill the screen, centered. It is applied after show() has
	 * created the window.
	 */
	private void setParams(Dialog dialog) {
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams params = mWindow.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.gravity = Gravity.CENTER;
		mWindow.setAttributes(params);
	}

	private class FindPasswordTask extends
			AsyncTask<Void, Void, GetPassWordResult> {

		/**
		 * Each task instance gets its own accessor, so nothing is shared between requests.
		 */
		JSONAccessor accessor = new JSONAccessor(PassWordFindActivity.this,
				1);
		private int type;

		public FindPasswordTask(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetPassWordResult doInBackground(Void... arg0) {
			accessor.enableJsonLog(true);
			GetPasswordParam params = new GetPasswordParam();
			params.setAction("getPassword");
			// The mode goes out as the string "1" or "2". For both modes the entered value is sent
			// through setPhone.
			params.setType(type + "");
			// The text is read when the background work runs, not when the button was clicked.
			params.setPhone(mNumberEt.getText().toString().trim());

			GetPassWordResult result = accessor.execute("https://app.service.example/ihangzhou/user",
					params, GetPassWordResult.class);

			return result;
		}

		@Override
		protected void onPostExecute(GetPassWordResult result) {
			super.onPostExecute(result);
			// The raw result, possibly null, is handed to ResultHandler. This code reacts only
			// through resultCodeOk, which opens the dialog for the same mode.
			new ResultHandler<GetPassWordResult>(PassWordFindActivity.this,
					result, new ResultCodeListener<GetPassWordResult>() {

						@Override
						public void resultCodeOk(GetPassWordResult data) {
							initFindWordDialog(type);
						}
					});
		}

	}
}
