/*
 * Handles push SDK callbacks. On a successful bind it stores the push user and channel ids on the
 * shared AppApplication.mUserInfo and starts a chain of background requests; on each pass-through
 * message it saves the message to the local database and posts a notification. GetUidTask runs
 * first and asks the server for a uid, using the push ids as the device token. Only when that
 * returns code 1 and a non-empty uid does its onPostExecute start UploadPushInfoTask and
 * WanPuUtils.UploadAndroidUDID, which read the uid and the ids written earlier. The tag, unbind
 * and notification-click callbacks do nothing.
 */
package com.zenbefen.android.hz24.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MessageDetailLayout;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.data.PushData;
import com.zenbefen.android.hz24.db.dao.MessageDao;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetUidParams;
import com.zenbefen.android.hz24.net.data.GetUidResult;
import com.zenbefen.android.hz24.net.data.UploadPushInfoParams;
import com.zenbefen.android.hz24.util.WanPuUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 消息推送的接收器，处理百度推送SDK的回调结果。
 */
public class PushReceiver extends FrontiaPushMessageReceiver {

	/**
	 * Created anew in onMessage for each received message.
	 */
	private MessageDao messageDao;

	/**
	 * 绑定成功回调接口
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// A non-zero errorCode means the bind failed: nothing is stored and no uid is requested.
		if (errorCode == 0) {
			AppApplication.mUserInfo.setPushUserid(userId);
			AppApplication.mUserInfo.setPushChannelid(channelId);
			// The ids must be set before this call, because GetUidTask reads them from mUserInfo
			// in the background.
			new GetUidTask(context).execute();// 获取用户的uid
		}
	}

	/**
	 * 接收透传消息的函数，保存消息并显示通知。
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString;
		String description;
		String id;
		// A null message is ignored: nothing is saved and no notification is shown.
		if (message != null) {
			Gson gson = new Gson();
			// The JSON body maps onto PushData; title, description and id are each replaced by an
			// empty string when absent, so the notification text and extras are not null.
			PushData msgData = gson.fromJson(message, PushData.class);
			if (msgData.getTitle() != null) {
				messageString = msgData.getTitle();
			} else {
				messageString = "";
			}
			if (msgData.getDescription() != null) {
				description = msgData.getDescription();
			} else {
				description = "";
			}
			if (msgData.getId() != null) {
				id = msgData.getId();
			} else {
				id = "";
			}
			// The stored record takes its fields from PushData directly, so an absent field is
			// stored as null rather than as an empty string; every new message gets state 0.
			MessageInfo info = new MessageInfo();
			info.setId(msgData.getId());
			info.setTitle(msgData.getTitle());
			info.setContent(msgData.getDescription());
			info.setState(0);
			// Each failure is printed and execution continues, so the notification is still posted
			// when a database step throws.
			try {
				messageDao = new MessageDao(AppApplication.mDatabaseIHangZhou);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				messageDao.insertMessage(info);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(context, MessageDetailLayout.class);
			// The detail screen receives the description under "info" and the message id under
			// "id".
			notificationIntent.putExtra("info", description);// 需要传递的信息
			notificationIntent.putExtra("id", id);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | // 如果参数里的Activity已经存在在当前任务中，那么新的Activity实例不会被创建，而是把现有的实例带到前台来。而参数里Activity和位于其之上的Activity实例则会被移除。
					Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);// 在新任务中启动该Activity
			// With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
			// PendingIntent, and the newest message replaces its extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = new Notification(R.drawable.app_icon, "新的消息", System.currentTimeMillis());
			// Auto-cancel removes the notification once it is tapped; the defaults add sound,
			// vibration and lights.
			n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			n.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			n.setLatestEventInfo(context, messageString, description, contentIntent);
			// Because the id is fixed at 1, a new message replaces the previous notification
			// instead of adding another.
			nm.notify(1, n);

		}
	}

	/**
	 * 接收通知点击的函数。
	 */
	@Override
	public void onNotificationClicked(Context context, String message, String customContentString, String customPackageName) {
	}

	/**
	 * setTags() 的回调函数
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	/**
	 * 解绑定的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * The params passed to execute are not used; the request is built from mUserInfo inside
	 * doInBackground.
	 */
	private class GetUidTask extends AsyncTask<GetUidParams, Void, GetUidResult> {

		Context context;

		public GetUidTask(Context context) {
			this.context = context;
		}

		@Override
		protected GetUidResult doInBackground(GetUidParams... params) {
			// The reply comes back typed as GetUidResult, and onPostExecute treats null as
			// failure.
			JSONAccessor accessor = new JSONAccessor(context, 1);
			accessor.enableJsonLog(true);
			GetUidParams getUidParams = new GetUidParams();
			getUidParams.setAction("VISITOR");
			// The device token is the push user id and channel id joined by a comma, for example
			// "u123,c456".
			getUidParams.setDevicetoken(AppApplication.mUserInfo.getPushUserid() + "," + AppApplication.mUserInfo.getPushChannelid());
			getUidParams.setDevicetype("3");
			return accessor.execute("http://ahz.cityportal.example/ihangzhou/user", getUidParams, GetUidResult.class);
		}

		@Override
		protected void onPostExecute(GetUidResult result) {
			if (result != null) {
				// Only code 1 with a non-empty uid counts as success; anything else ends the chain
				// with no further request.
				if (result.getCode() == 1 && result.getUid() != null && !result.getUid().equals("")) {
					AppApplication.mUserInfo.setUid(result.getUid());
					// 获取uid和devicetoken后上传到自己的服务器上
					new UploadPushInfoTask(context).execute();

					// 将推送标识作为设备标识上传
					new WanPuUtils.UploadAndroidUDID(AppApplication.mUserInfo.getPushUserid() + "," + AppApplication.mUserInfo.getPushChannelid(), context)
							.execute();
				}
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Started only from GetUidTask.onPostExecute, after mUserInfo holds the uid; there is no
	 * onPostExecute, so the server's result is not examined.
	 */
	private class UploadPushInfoTask extends AsyncTask<UploadPushInfoParams, Void, BaseResult> {

		Context context;

		public UploadPushInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected BaseResult doInBackground(UploadPushInfoParams... params) {
			JSONAccessor accessor = new JSONAccessor(context, 1);
			accessor.enableJsonLog(true);
			UploadPushInfoParams upParams = new UploadPushInfoParams();
			upParams.setAction("UPLOADPUSHINFO");
			// Sends the uid obtained by GetUidTask together with both push ids stored in onBind.
			upParams.setUid(AppApplication.mUserInfo.getUid());
			upParams.setBuserid(AppApplication.mUserInfo.getPushUserid());
			upParams.setBchannelid(AppApplication.mUserInfo.getPushChannelid());
			if (Integer.valueOf(AppApplication.mUserInfo.getPush()) != null) {
				upParams.setIsReceivePush(AppApplication.mUserInfo.getPush());
			} else {
				upParams.setIsReceivePush("0");
			}
			return accessor.execute("http://ahz.cityportal.example/ihangzhou/user", upParams, BaseResult.class);
		}

	}
}
