/*
 * Sends a like for one news item to the server and reports the outcome to an optional listener.
 * onPreExecute builds the JSONAccessor and shows a cancelable loading dialog. doInBackground posts
 * a clickOnLike request built from the user and news ids given to the constructor. onPostExecute
 * stops the accessor, dismisses the dialog and forwards the result. Because the accessor is only
 * created in onPreExecute, the task has to run through execute for doInBackground to find it.
 */
package com.zenbefen.android.hz24.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.net.data.ZanResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class ZanTask extends AsyncTask<ZanParam, Void, ZanResult> {
	private Context context;

	private GiftSendListener giftSendListener;

	private String userid;

	private  String mNewsid;

	MyLoadingDialog progressDialog;
	
	public ZanTask(Context context,String userid, String mNewsid) {
		this.context = context;
		this.userid = userid;
		this.mNewsid = mNewsid;
	}

	JSONAccessor accessor;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		accessor = new JSONAccessor(context, 1);

		progressDialog = new MyLoadingDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("提交中...");
		progressDialog.show();
	}

	/**
	 * 主要是处理网络请求等耗时操作
	 *
	 * @param params
	 * @return
	 */
	@Override
	protected ZanResult doInBackground(ZanParam... params) {
		// Any ZanParam passed to execute is discarded; the request always uses the constructor's
		// ids.
		ZanParam zanParam = new ZanParam();
		zanParam.setAction("clickOnLike");
		zanParam.setUserid(userid);
		zanParam.setNewsid(mNewsid);
		return accessor.execute("https://server.example/app/news", zanParam,ZanResult.class);
	}

	/**
	 * 执行完后跟新UI
	 *
	 * @param giftSendResult
	 */
	@Override
	protected void onPostExecute(ZanResult giftSendResult) {
		super.onPostExecute(giftSendResult);
		accessor.stop();
		progressDialog.dismiss();
		// Code 1 means success and passes on the new like count; any other code forwards the
		// server message, and a null result yields a fixed network-error text.
		if(giftSendResult != null){
			if(giftSendResult.getCode()==1){
				if (giftSendListener != null) {
					giftSendListener.sendSuccess(giftSendResult.getLikenum());
				}
			}else{
				if (giftSendListener != null) {
					giftSendListener.sendFail(giftSendResult.getMessage());
				}
			}
		}else {
			if (giftSendListener != null) {
				giftSendListener.sendFail("网络连接错误，请稍后再试");
			}
		}
	}


	public interface GiftSendListener {
		void sendFail(String message);
		void sendSuccess(long num);
	}

	/**
	 * Has to be set before the task finishes for the result to be delivered; without a listener,
	 * the result is dropped once the dialog closes.
	 */
	public void setGiftSendLisenter(GiftSendListener giftSendListener) {
		this.giftSendListener = giftSendListener;
	}

}
