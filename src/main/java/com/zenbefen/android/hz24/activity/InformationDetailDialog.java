/*
 * Shows a full-width dialog at the bottom of the screen where the user types a comment on an item
 * and posts it. Callers pass the item's id and type through setIdType before the user submits.
 * findViews has to run before addLinstenr, because the listeners are attached to the views it
 * looks up. Both the submit button and the keyboard's send action start a PublicCommentTask. The
 * task reads those ids and the current text, posts them, and then either dismisses the dialog when
 * the code is 1 or shows a toast.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.view.BaseDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class InformationDetailDialog extends BaseDialog {

	/**
	 * Replaced by a new task on every submission; stop() is the only place it is set back to null.
	 */
	private PublicCommentTask mCommentTask;
	private TextView mClose, submit;
	private EditText commentInfo;
	private Context context;
	/**
	 * Set only through setIdType; the task sends whatever these hold when it runs.
	 */
	private String mRelativeid, mRelativetype;
	private MyLoadingDialog mProgressDialog;

	public InformationDetailDialog(Context context) {
		super(context, R.style.photodialog);
		this.context = context;
	}

	public void setIdType(String mRelativeid, String mRelativetype) {
		this.mRelativeid = mRelativeid;
		this.mRelativetype = mRelativetype;
	}

	@Override
	protected void addLinstenr() {
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only spaces are stripped for this check, so text made of spaces alone is
				// refused, while the text actually sent keeps its spaces.
				if (!commentInfo.getText().toString().replace(" ", "").equals("")) {
					mCommentTask = new PublicCommentTask();
					mCommentTask.execute();
				} else {
					Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

		commentInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions are ignored; the listener returns false even after handling
				// send, so the action is never reported as consumed.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (!commentInfo.getText().toString().replace(" ", "").equals("")) {
						mCommentTask = new PublicCommentTask();
						mCommentTask.execute();
						// The keyboard is hidden only when a post has started; after the
						// empty-text toast it stays open.
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				        if (imm.isActive()) {
				            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				        }
					} else {
						Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void findViews() {
		mClose = (TextView) findViewById(R.id.close_btn);
		commentInfo = (EditText) findViewById(R.id.comment_info);
		submit = (TextView) findViewById(R.id.submit_btn);
	}

	@Override
	protected void setWindowParam() {
		// Fills the width, wraps the content's height and sits at the bottom of the window.
		setWindowParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_layout;
	}

	private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {

		/**
		 * Each task owns its own accessor, so stop() affects only this task's requests.
		 */
		JSONAccessor accessor = new JSONAccessor(context, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		};

		@Override
		protected BaseResult doInBackground(PublicCommentParam... params) {
			PublicCommentParam commentParam = new PublicCommentParam();
			commentParam.setAction("PUBLISHCOMMENT");
			commentParam.setUserid(AppApplication.mUserInfo.getUserid());
			commentParam.setRelativetype(mRelativetype);
			commentParam.setRelativeid(mRelativeid);
			// The raw text is sent, leading and trailing spaces included.
			commentParam.setContent(commentInfo.getText().toString());
			return accessor.execute("https://app-server.example/ihangzhou/common", commentParam, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getCode() == 1) {
					dismiss();
				} else {
					Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result is reported as a network failure, and the dialog stays open so the
				// user can retry.
				Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Stops this task's accessor, then cancels whichever task the dialog field currently
		 * holds, which may be a newer one than this.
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
