/*
 * Builds the "mine" tab of the menu activity, with the user header, activity counters, cache size,
 * push toggle and links to other screens. Each resume runs initUserInfo, which rebuilds the header
 * from the shared AppApplication.mUserInfo. A non-empty userid counts as logged in and shows the
 * portrait, name and log-out button. Any other user is treated as a visitor and shown a visitor
 * ID, which GetUidTask requests when none is stored. Background AsyncTasks post to one endpoint:
 * MessageListTask copies messages into the MessageDao table, PersonNumTask fills the counters, and
 * UploadPushInfoTask sends the push choice. The unread badge is filled by MessageListTask when it
 * finishes, or by initUserInfo while the messageListTask field is null.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.ImageLoader;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.bus.activity.MyRouteActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.db.dao.MessageDao;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetUidParams;
import com.zenbefen.android.hz24.net.data.GetUidResult;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.net.data.UploadPushInfoParams;
import com.zenbefen.android.hz24.net.data.UserNumParam;
import com.zenbefen.android.hz24.net.data.UserNumResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CacheImageLoader;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

	/**
	 * Host activity, set in onAttach and used as the context for intents, dialogs, the image
	 * loader and every JSONAccessor the tasks create.
	 */
	private MenuActivity mMenuActivity;

	private TextView mUid;
	private Button mLogOut;
	private ImageView mUserPic, mHaveAccount;
	private RelativeLayout mMessage, mAbout, mFeedBack, mFriendsLayout,
			mPhoto, mHelpLayout, mComment, mClearLayout, mBusLayout,
			mPerfectInfo, mMyInfo;
	private TextView mClearTv, mMessageNum, mCommentNum, mPhotoNum, mHelpNum;
	private ToggleButton mPushMessage;
	private TextView mWelcomeText;
	private CacheImageLoader mImageLoader;

	/**
	 * The visitor-ID request in flight, or null; onPostExecute and stop() clear it so initUserInfo
	 * knows whether an earlier request must be cancelled.
	 */
	private GetUidTask mGetUidTask;

	/**
	 * Left null if the MessageDao constructor throws SQLException; the exception is only printed.
	 */
	private MessageDao messageDao;
	/**
	 * Collects server messages; addAll appends, so entries from earlier successful MessageListTask
	 * runs stay in the list.
	 */
	private List<MessageInfo> mMessageList = new ArrayList<MessageInfo>();

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host is a MenuActivity.
		mMenuActivity = (MenuActivity) getActivity();
		mImageLoader = new CacheImageLoader(mMenuActivity);

		try {
			messageDao = new MessageDao(AppApplication.mDatabaseIHangZhou);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.onAttach(activity);
	}

	/**
	 * user login state may have changed, so refresh it
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Besides refreshing the header, this restarts PersonNumTask and recomputes the cache size
		// on every resume.
		initUserInfo();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View viewMine = inflater.inflate(R.layout.mine_layout, container,
				false);
		findViews(viewMine);
		initViews();

		// Started before the view is returned and so before onResume; while the field is non-null,
		// initUserInfo skips its own unread-count query and leaves the badge to this task.
		messageListTask = new MessageListTask();
		messageListTask.execute();
		return viewMine;
	}

	private void findViews(View viewMine) {
		mMessage = (RelativeLayout) viewMine.findViewById(R.id.mine_message);
		mMessageNum = (TextView) viewMine.findViewById(R.id.message_num_ex);
		mPhoto = (RelativeLayout) viewMine.findViewById(R.id.photo_layout);
		mHelpLayout = (RelativeLayout) viewMine.findViewById(R.id.help_layout);
		mComment = (RelativeLayout) viewMine.findViewById(R.id.comment_layout);
		mPushMessage = (ToggleButton) viewMine
				.findViewById(R.id.message_button);
		mClearLayout = (RelativeLayout) viewMine
				.findViewById(R.id.clear_layout);
		mClearTv = (TextView) viewMine.findViewById(R.id.clear_tv);
		mFriendsLayout = (RelativeLayout) viewMine
				.findViewById(R.id.friends_layout);
		mFeedBack = (RelativeLayout) viewMine.findViewById(R.id.feedback_layout);
		mAbout = (RelativeLayout) viewMine.findViewById(R.id.about_layout);
		mBusLayout = (RelativeLayout) viewMine
				.findViewById(R.id.mine_bus_layout);

		mPerfectInfo = (RelativeLayout) viewMine
				.findViewById(R.id.complete_message);
		mHaveAccount = (ImageView) viewMine
				.findViewById(R.id.already_have_account);

		mUid = (TextView) viewMine.findViewById(R.id.uid_text);
		mUserPic = (ImageView) viewMine.findViewById(R.id.user_pic);
		mLogOut = (Button) viewMine.findViewById(R.id.log_out);
		mWelcomeText = (TextView) viewMine.findViewById(R.id.welcome_text);

		mCommentNum = (TextView) viewMine.findViewById(R.id.my_comment_num);
		mHelpNum = (TextView) viewMine.findViewById(R.id.my_help_num);
		mPhotoNum = (TextView) viewMine.findViewById(R.id.my_photo_num);
		mMyInfo = (RelativeLayout) viewMine.findViewById(R.id.user_info_layout);

	}

	/**
	 * Wires the row click handlers; rows that need an account go through checkLogin(view) and open
	 * their screen only when it returns true.
	 */
	private void initViews() {
		mMyInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin(mUserPic)) {
					startActivity(new Intent(mMenuActivity,
							UserInfoActivity.class));
				}
			}
		});
		// No login check here or on the next row, because initUserInfo shows both only to
		// visitors.
		mPerfectInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mMenuActivity,
						SelfInformationActivity.class);
				startActivity(intent);
			}
		});

		mHaveAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mMenuActivity, LoginActivity.class);
				startActivity(intent);
			}
		});
		mMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin(mMessage)) {

					Intent intent = new Intent(mMenuActivity,
							MessageLayout.class);
					startActivity(intent);
				}
			}
		});
		mPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin(mPhoto)) {

					Intent intent = new Intent(mMenuActivity,
							SelfCenterActivity.class);
					startActivity(intent);
				}
			}
		});
		mHelpLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (checkLogin(mHelpLayout)) {
					Intent intent = new Intent(mMenuActivity,
							MyHelpActivity.class);
					startActivity(intent);
				}
			}
		});
		mComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin(mComment)) {

					Intent intent = new Intent(mMenuActivity,
							MyCommentActivity.class);
					startActivity(intent);
				}
			}
		});
		mPushMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// && binds tighter than ||, so an upload happens when either userid or uid is
				// non-empty; with neither, the click only flips the toggle locally and the push
				// setting is not saved.
				if (AppApplication.mUserInfo.getUserid() != null
						&& !AppApplication.mUserInfo.getUserid().equals("")
						|| AppApplication.mUserInfo.getUid() != null
						&& !AppApplication.mUserInfo.getUid().equals("")) {
					// isChecked already holds the new state inside onClick; checked sends "0" and
					// unchecked sends "1", the same mapping initUserInfo reads back from getPush.
					if (mPushMessage.isChecked()) {
						new UploadPushInfoTask("0").execute();
					} else {
						new UploadPushInfoTask("1").execute();
					}
				}
			}
		});
		mClearLayout.setOnClickListener(new View.OnClickListener() {
			// Kept as a field of the listener so the negative button's handler can dismiss the
			// dialog it belongs to.
			AlertDialog mFlagDialog;

			@Override
			public void onClick(View v) {
				mFlagDialog = new AlertDialog.Builder(mMenuActivity)
						.setTitle("清除缓存").setMessage("确认清除吗？")// 提示消息
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										CommonUtils.cleanCache(mMenuActivity);
										// After cleaning, the label is recomputed from the same
										// two directories, so it shows whatever size remains
										// instead of assuming zero.
										mClearTv.setText(CommonUtils
												.FormatFileSize(CommonUtils
														.getFileSize(new File(
																Settings.PIC_PATH))
														+ CommonUtils
																.getFileSize(new File(
																		Settings.TEMP_PATH))));
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mFlagDialog.dismiss();
									}
								}).create();
				mFlagDialog.show();

			}
		});
		mFriendsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SENDTO with a bare "smsto:" URI opens an SMS composer with no recipient, and the
				// "sms_body" extra prefills the message text.
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:"));
				intent.putExtra("sms_body",
						"向你推荐一款非常棒的软件，杭州生活，一手掌握。下载地址：http://app.example/");
				startActivity(intent);
			}

		});
		mFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mMenuActivity,
						FeedbackActivity.class);
				startActivity(intent);
			}
		});
		mAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mMenuActivity, AboutLayout.class);
				startActivity(intent);
			}
		});
		mBusLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin(mBusLayout)) {
					Intent intent = new Intent(mMenuActivity,
							MyRouteActivity.class);
					startActivity(intent);
				}
			}
		});
		mLogOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the shared user info is cleared here; this fragment's header switches to
				// the visitor layout when initUserInfo runs on its next resume.
				AppApplication.mUserInfo.delUserInfo();
				startActivity(new Intent(mMenuActivity, LoginActivity.class));
			}
		});
	}

	/**
	 * Rebuilds the header for the current account state, reads the push toggle from the stored
	 * setting and, when no message task is pending, shows the unread count from the database.
	 */
	private void initUserInfo() {
		new PersonNumTask().execute();
		// Shown size is the byte total of PIC_PATH plus TEMP_PATH, formatted by CommonUtils.
		mClearTv.setText(CommonUtils.FormatFileSize(CommonUtils
				.getFileSize(new File(Settings.PIC_PATH))
				+ CommonUtils.getFileSize(new File(Settings.TEMP_PATH))));

		// A non-empty userid selects the logged-in layout; otherwise the visitor layout is used
		// and the uid is shown or requested.
		if (AppApplication.mUserInfo.getUserid() != null
				&& !AppApplication.mUserInfo.getUserid().equals("")) {
			if (AppApplication.mUserInfo.getPortrait() != null) {
				mImageLoader.loadImage(AppApplication.mUserInfo.getPortrait(),
						mUserPic, new ImageLoader.OnLoadListener() {

							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								// A null bitmap leaves the current image in place; a loaded one is
								// shown round-cropped.
								if (bitmap != null) {
									((ImageView) targetView).setImageBitmap(BitmapUtil
											.getRoundBitmap(bitmap));
								}

							}
						});
			}

			if (AppApplication.mUserInfo.getUsername() != null) {
				mUid.setText(AppApplication.mUserInfo.getUsername());
			}
			mPerfectInfo.setVisibility(View.GONE);
			mHaveAccount.setVisibility(View.GONE);
			mLogOut.setVisibility(View.VISIBLE);
			mWelcomeText.setText("爱杭州 要由我");
			mMyInfo.setVisibility(View.VISIBLE);
		} else {
			// 设置UID
			if (AppApplication.mUserInfo.getUid() != null
					&& !AppApplication.mUserInfo.getUid().equals("")) {
				mUid.setText("游客（ID:" + AppApplication.mUserInfo.getUid() + ")");
			} else {
				// 请求UID
				if (mGetUidTask != null) {
					mGetUidTask.stop();
				}
				mGetUidTask = new GetUidTask();
				mGetUidTask.execute();
			}
			mPerfectInfo.setVisibility(View.VISIBLE);
			mHaveAccount.setVisibility(View.VISIBLE);

			mMyInfo.setVisibility(View.GONE);
			mLogOut.setVisibility(View.GONE);
			mWelcomeText.setText("您现在还是游客帐号，请完善个人资料");
			// Clears a portrait that may remain from a previously logged-in user.
			mUserPic.setImageResource(android.R.color.transparent);
		}

		// Only "0" means push is on; null or any other value leaves the toggle unchecked.
		if ("0".equals(AppApplication.mUserInfo.getPush())) {
			mPushMessage.setChecked(true);
		} else {
			mPushMessage.setChecked(false);
		}

		// 查询未读消息数量
		if (messageListTask == null) {
			try {
				long count = messageDao.getNewMessageCount();
				if (count == 0) {
					mMessageNum.setVisibility(View.GONE);
				} else {
					mMessageNum.setVisibility(View.VISIBLE);
					mMessageNum.setText(count + "");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Math.random() is in [0,1) and is scaled by 10^10 and rounded; values below 10^9 are drawn
	 * again, e.g. 0.05 gives 500,000,000 and is rejected while 0.37 gives 3,700,000,000 and is
	 * kept. The result is never saved to mUserInfo, so a later resume requests a real uid again.
	 */
	private String getRandUid() {
		long xx = Math.round(Math.random() * Long.parseLong("10000000000"));
		while (xx < 1000000000L) {
			xx = Math.round(Math.random() * Long.parseLong("10000000000"));
		}
		return String.valueOf(xx);
	}

	/**
	 * Shows a cancellable progress dialog, requests a visitor uid and stores it on success; on
	 * failure or cancel a random ID is displayed but not stored.
	 */
	private class GetUidTask extends AsyncTask<GetUidParams, Void, GetUidResult> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mMenuActivity);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("读取中...");
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Runs when the dialog is cancelled; stop() works on the outer field, which
					// the null check guards.
					if (mGetUidTask != null) {
						mGetUidTask.stop();
					}
					// 实在获取不到UID，生成一个随机数作为当前UID
					mUid.setText("游客（ID:" + getRandUid() + ")");
				}
			});
			progressDialog.show();
		}

		@Override
		protected GetUidResult doInBackground(GetUidParams... params) {
			JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
			accessor.enableJsonLog(true);
			GetUidParams guidParams = new GetUidParams();
			guidParams.setAction("VISITOR");
			guidParams.setVersion(AppApplication
					.getAppVersionCode(mMenuActivity));
			// The device token is the push user ID and push channel ID joined by a comma.
			guidParams
					.setDevicetoken(AppApplication.mUserInfo.getPushUserid()
							+ "," + AppApplication.mUserInfo.getPushChannelid());
			guidParams.setDevicetype("3");
			// 获取UID
			GetUidResult result = accessor.execute("http://app.example/api/user", guidParams,
					GetUidResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(GetUidResult result) {
			// Clears the field before anything else, so a later initUserInfo or cancel does not
			// call stop() on a finished task.
			MineFragment.this.mGetUidTask = null;
			progressDialog.dismiss();
			// Success needs code 1 and a non-empty uid; a null result or anything else falls
			// through to a random display ID.
			if (result != null && result.getCode() == 1
					&& result.getUid() != null && !result.getUid().equals("")) {
				AppApplication.mUserInfo.setUid(result.getUid());
				mUid.setText("游客（ID:" + result.getUid() + ")");
			} else {
				mUid.setText("游客（ID:" + getRandUid() + ")");
			}
			super.onPostExecute(result);
		}

		/**
		 * Cancels and clears whatever task the outer field holds; callers check that the field is
		 * non-null first.
		 */
		private void stop() {
			mGetUidTask.cancel(true);
			mGetUidTask = null;
		}
	}

	/**
	 * Fetches the user's messages and saves them to the local message table.
	 */
	private MessageListTask messageListTask;

	/**
	 * Requests the user's messages, copies them into the message table keeping each one's stored
	 * state, then refreshes the unread badge.
	 */
	private class MessageListTask extends
			AsyncTask<MessageListParam, Void, MessageListResult> {

		/**
		 * Built when the task is constructed, on the UI thread, using the host activity as
		 * context.
		 */
		JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

		@Override
		protected MessageListResult doInBackground(MessageListParam... params) {
			accessor.enableJsonLog(true);
			MessageListParam messageListParam = new MessageListParam();
			messageListParam.setAction("MYMESSAGE");
			// Visitors send the request without a userid; it is added only when non-empty.
			if (!(AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo
					.getUserid().equals(""))) {
				messageListParam.setUserid(AppApplication.mUserInfo.getUserid());
			}
			MessageListResult result = accessor.execute("http://app.example/api/user",
					messageListParam, MessageListResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(MessageListResult result) {
			// Clearing the field lets later initUserInfo calls read the badge from the database
			// themselves.
			MineFragment.this.messageListTask = null;
			// Only a code-1 result with a non-empty list is stored; otherwise the table and badge
			// are left as they are.
			if (result != null && result.getMessagelist() != null
					&& result.getCode() == 1
					&& result.getMessagelist().size() > 0) {
				mMessageList.addAll(result.getMessagelist());
				// Walks the whole accumulated list, including entries from earlier runs, and
				// copies id, title and content into a new MessageInfo.
				for (int i = 0; i < mMessageList.size(); i++) {
					try {
						MessageInfo message = new MessageInfo();
						message.setId(mMessageList.get(i).getId());
						message.setTitle(mMessageList.get(i).getTitle());
						message.setContent(mMessageList.get(i).getContent());
						// The state comes from the table's existing row for that id, so a message
						// already marked read keeps that state when inserted again.
						message.setState(messageDao.getMessageState(mMessageList
								.get(i).getId()));
						messageDao.insertMessage(message);
					} catch (SQLException e) {
						// A failed insert is printed and the loop carries on with the next
						// message.
						e.printStackTrace();
					}
				}
				try {
					// Counted after all inserts so the badge covers the new messages.
					long count = messageDao.getNewMessageCount();
					if (count == 0) {
						mMessageNum.setVisibility(View.GONE);
					} else {
						mMessageNum.setVisibility(View.VISIBLE);
						mMessageNum.setText(count + "");
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches comment, photo and help counts for a logged-in user; visitors return early, leaving
	 * mResult null and the counters unchanged.
	 */
	private class PersonNumTask extends AsyncTask<Void, Void, Void> {

		JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
		UserNumResult mResult;

		@Override
		protected Void doInBackground(Void... params) {
			UserNumParam param = new UserNumParam();
			param.setAction("getUserNumInfo");
			if (AppApplication.mUserInfo.getUserid() == null
					|| AppApplication.mUserInfo.getUserid().equals("")) {
				return null;
			}
			param.setUserid(AppApplication.mUserInfo.getUserid());
			mResult = accessor.execute("http://app.example/api/user", param, UserNumResult.class);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Also clears the message task field, so after this finishes initUserInfo reads the
			// badge from the database even if MessageListTask has not finished.
			MineFragment.this.messageListTask = null;
			if (mResult != null) {
				mCommentNum.setText(String.valueOf(mResult.getCommentnum()));
				mPhotoNum.setText(String.valueOf(mResult.getPicnum()));
				mHelpNum.setText(String.valueOf(mResult.getHelpnum()));
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends the push choice, "0" for on and "1" for off, and rolls the toggle back if the server
	 * does not confirm.
	 */
	private class UploadPushInfoTask extends
			AsyncTask<UploadPushInfoParams, Void, BaseResult> {

		ProgressDialog progressDialog;
		JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
		String isReceivePush;

		public UploadPushInfoTask(String isReceivePush) {
			this.isReceivePush = isReceivePush;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mMenuActivity);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("提交中...");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected BaseResult doInBackground(UploadPushInfoParams... params) {
			accessor.enableJsonLog(true);
			UploadPushInfoParams param = new UploadPushInfoParams();
			param.setAction("UPLOADPUSHINFO");
			// The uid and userid are each sent only when non-empty, while the push user and
			// channel IDs are always sent.
			if (!(AppApplication.mUserInfo.getUid() == null || AppApplication.mUserInfo
					.getUid().equals(""))) {
				param.setUid(AppApplication.mUserInfo.getUid());
			}
			if (!(AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo
					.getUserid().equals(""))) {
				param.setUserid(AppApplication.mUserInfo.getUserid());
			}
			param.setBuserid(AppApplication.mUserInfo.getPushUserid());
			param.setBchannelid(AppApplication.mUserInfo.getPushChannelid());
			param.setIsReceivePush(isReceivePush);
			BaseResult result = accessor.execute("http://app.example/api/user", param,
					BaseResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			progressDialog.dismiss();
			if (result != null && result.getCode() == 1) {
				// Stores the setting from the toggle's current state rather than from
				// isReceivePush, using the same "0" for checked mapping.
				if (mPushMessage.isChecked()) {
					AppApplication.mUserInfo.setPush("0");
				} else {
					AppApplication.mUserInfo.setPush("1");
				}
			} else {
				// On a null or non-1 result the toggle is flipped back to undo the click and a
				// network error toast is shown.
				mPushMessage.setChecked((mPushMessage.isChecked()) ? false
						: true);
				Toast.makeText(mMenuActivity, getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}

}
