/*
 * Shows a screen where the user types a comment on an item, named by a type and an id passed in
 * the launching Intent, and posts it to a server. onCreate reads the extras, binds the views and
 * wires the listeners. The submit button or the keyboard send action checks the text and starts a
 * PublicCommentTask. That task shows a cancelable progress dialog and sends the request from a
 * background thread. Back on the UI thread it either finishes with RESULT_OK or shows an error
 * toast.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

/**
 * 发布评论
 */
public class PublishCommentActivity extends BaseActivity{
	private TextView mClose;
	//请输入评论
	private EditText commentInfo;
	private TextView submit;

	private LinearLayout all_bg;

	/**
	 * Set once from the Intent extras and sent unchanged as the request's relative type and id;
	 * either is null if its extra was not supplied.
	 */
	private String mRelativetype;
	private String mRelativeid;
	// 进度dialog
	private MyLoadingDialog mProgressDialog;

	// 回复评论 线程
	private PublicCommentTask mCommentTask;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		getIntentData();
		findViews();
		addListeners();
	}
	
	/**
	 * An Activity only receives touches that no child view consumed. On ACTION_DOWN over such an
	 * area, this hides the keyboard for the focused view, then returns super's result so normal
	 * handling is kept.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白处收起软键盘
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (getCurrentFocus() != null)) {
			if (getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}
		}
		return super.onTouchEvent(event);
	}
	 
	@Override
	protected void setBaiduTitle() {
		baiduTitle="发布评论对话框";
	}

	private void getIntentData() {
		mRelativetype = getIntent().getStringExtra("EXTRA_COMMENT_TYPE");
		mRelativeid = getIntent().getStringExtra("EXTRA_COMMENT_ID");
	}
	private void findViews() {
		mClose = (TextView) findViewById(R.id.close_btn);
		commentInfo = (EditText) findViewById(R.id.comment_info);
		submit = (TextView) findViewById(R.id.submit_btn);
		all_bg=((LinearLayout) findViewById(R.id.all_bg));
	}

	private void addListeners() {
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the outer background closes the screen, the same as the close button.
		all_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only plain spaces are stripped for this check. "   " is rejected, but a text of
				// only tabs or newlines passes, and the sent content keeps its original spaces.
				if(!commentInfo.getText().toString().replace(" ", "").equals("")){
					mCommentTask = new PublicCommentTask();
					// An empty array is passed because doInBackground builds its own parameters
					// and ignores its arguments.
					mCommentTask.execute(new PublicCommentParam[0]);
				}else{
					Toast.makeText(PublishCommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		commentInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action submits. Returning false lets the editor still apply its
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if(!commentInfo.getText().toString().replace(" ", "").equals("")){
						mCommentTask = new PublicCommentTask();
						mCommentTask.execute(new PublicCommentParam[0]);
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
					}else{
						Toast.makeText(PublishCommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});

	}

	/** 
	 * 进度条dialog
	 */
	private void initProgressDialog() {
		mProgressDialog = new MyLoadingDialog(this);
		// Back can cancel the dialog, and that triggers stop() through the listener set in
		// onPreExecute, but a touch outside cannot.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage("提交中...");
	}
	/**
	 * 发表评论异步线程
	 */
	private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {

		JSONAccessor accessor;

		public PublicCommentTask() {
			this.accessor = new JSONAccessor(PublishCommentActivity.this, 1);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			initProgressDialog();
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					stop();
				}
			});
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected BaseResult doInBackground(PublicCommentParam... arg0) {
			// The comment text is read here, when the task runs, not when the button was pressed.
			// AppApplication.mUserInfo must be non-null or this throws.
			PublicCommentParam params = new PublicCommentParam();
			params.setAction("PUBLISHCOMMENT");
			params.setUserid(AppApplication.mUserInfo.getUserid());
			params.setRelativetype(mRelativetype);
			params.setRelativeid(mRelativeid);
			params.setContent(commentInfo.getText().toString());
			return accessor.execute("https://api.service.example/ihangzhou/common", params, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			// The dialog is dismissed before branching, so every outcome clears it.
			mProgressDialog.dismiss();
			if (result != null) {
				// Code 1 counts as success. It calls the inherited addPoint with 4, reports
				// RESULT_OK to the caller and closes; any other code shows the server's message.
				if (result.getCode() == 1) {
					addPoint(4L);
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					Toast.makeText(PublishCommentActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result is reported with the generic network-error string.
				Toast.makeText(PublishCommentActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Stops the accessor, then cancels the task held in mCommentTask and clears that field.
		 * Once an AsyncTask is cancelled, onPostExecute is not called for it.
		 */
		private void stop() {
			accessor.stop();
			if (mCommentTask != null) {
				mCommentTask.cancel(true);
				mCommentTask = null;
			}
		}
	}

}
