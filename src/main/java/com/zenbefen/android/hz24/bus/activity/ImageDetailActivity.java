/*
 * Shows the detail page for an image tapped on the home screen. onCreate reads the banner id,
 * builds a cancelable loading dialog and binds views, then starts ImageDetailTask. The task shows
 * the dialog, posts a getBannerInfo request from a background thread, and on the UI thread hands
 * the result to ResultCodeHandle. That handler calls initViews only on an OK code, which fills the
 * title, time and HTML body. Cancelling the dialog stops the running task through the
 * mImageDetailTask field.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.net.data.GetBannerInfoParam;
import com.zenbefen.android.hz24.bus.net.data.GetBannerInfoResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.ResultCodeHandle;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

/**
 * 功能描述：首页图片点击进入的详细页面
 */
public class ImageDetailActivity extends BaseActivity {
	/** 后退按钮 **/
	private LinearLayout mBackLi;
	/** 详情标题 **/
	private TextView mTitleTv;
	/** 详情时间 **/
	private TextView mDateTv;
	/** 详情内容 **/
	private WebView mDetailWv;
	/** 图片详情数据请求AsyncTask **/
	private ImageDetailTask mImageDetailTask;
	/** 进度对话框 **/
	private MyLoadingDialog mProgressDialog;
	/** 图片id编号 **/
	private int mBannerId;

	/**
	 * Fills the inherited baiduTitle field with this page's name.
	 */
	@Override
	protected void setBaiduTitle() {
		this.baiduTitle = "首页图集进入的详细内容";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_layout);
		
		// The dialog and the views must exist before doRequest, because onPreExecute shows the
		// dialog and onPostExecute writes to the views.
		getIntentData();
		initDialog();
		findViews();
		addListeners();
		doRequest();
	}

	/**
	 * 获取上级传入的图片id编号
	 */
	private void getIntentData() {
		// If the caller gave no banner_id this is -1, and that value is still sent in the request.
		mBannerId = getIntent().getIntExtra("banner_id", -1);
		
	}

	/**
	 * 初始化 进度条 对话框
	 */
	private void initDialog() {
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setMessage("请稍候...");
		// 设置点击对话框外部时不取消对话框
		mProgressDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, which fires the cancel listener set in onPreExecute
		// and stops the request.
		mProgressDialog.setCancelable(true);
	}

	/**
	 * 初始化所有view控件
	 */
	private void findViews() {
		mBackLi = (LinearLayout) findViewById(R.id.li_back);
		mTitleTv = (TextView) findViewById(R.id.tv_detail_title);
		mDateTv = (TextView) findViewById(R.id.tv_detail_date);
		
		mDetailWv = (WebView) findViewById(R.id.wv_detail);
		WebSettings webSettings = mDetailWv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The body arrives as an HTML string, so the WebView decodes it as UTF-8.
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(false);
		mDetailWv.setHapticFeedbackEnabled(false);
	}
	
	/**
	 * 添加监听
	 */
	private void addListeners(){
		MyImageDetailListener listener = new MyImageDetailListener();
		mBackLi.setOnClickListener(listener);
	}

	/**
	 * 请求图片详情数据
	 */
	private void doRequest() {
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		mImageDetailTask = new ImageDetailTask();
		mImageDetailTask.execute();
	}
	
	/**
	 * 初始化view
	 * @param result
	 */
	private void initViews(GetBannerInfoResult result){
		// Each field is set only when present, so a missing value leaves the layout's default
		// text.
		if(result.getBanner_title()!=null){
			mTitleTv.setText(result.getBanner_title());
		}
		if(result.getBanner_time()!=null){
			mDateTv.setText(result.getBanner_time());
		}
		if(result.getBanner_info()!=null){
			mDetailWv.loadDataWithBaseURL(null, result.getBanner_info(), "text/html", "utf-8", null);
		}
	}

	/**
	 * 功能描述： 图片点击进入的详细内容
	 */
	private class ImageDetailTask extends AsyncTask<Void, Void, GetBannerInfoResult> {
		/**
		 * Each task owns its accessor, so stop() halts only this task's HTTP request.
		 */
		JSONAccessor accessor = new JSONAccessor(ImageDetailActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//设置cancel监听，按钮返回取消
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The field may already be null from an earlier cancel.
					if (mImageDetailTask != null) {
						mImageDetailTask.stop();
						mImageDetailTask = null;
					}

				}
			});
			if(!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
		}

		@Override
		protected GetBannerInfoResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);//打开json解析打印
			GetBannerInfoParam param = new GetBannerInfoParam();
			param.setAction("getBannerInfo");
			param.setBanner_id(mBannerId);
			return accessor.execute("http://bus.example/smartPublicTransportation/busHome",param,GetBannerInfoResult.class);
		}

		@Override
		protected void onPostExecute(GetBannerInfoResult result) {
			super.onPostExecute(result);
			// The dialog is closed before the result is checked, so it also goes away on failed or
			// empty results.
			mProgressDialog.dismiss();
			
			// The listener receives a BaseResult, so it is cast back to the banner result type
			// before the views are filled.
			new ResultCodeHandle(ImageDetailActivity.this, result, new ResultCodeHandle.ResultCodeListener() {
				
				@Override
				public void resultCodeOk(BaseResult baseResult) {
					initViews((GetBannerInfoResult) baseResult);
				}
			});
		}

		/**
		 * 取消task任务
		 */
		private void stop(){
			// The HTTP call is stopped first, then cancel(true) interrupts doInBackground.
			accessor.stop();//停止http发送请求 
			// The cancel listener calls this before it clears the field, so the field still points
			// at this task here.
			if(mImageDetailTask!=null){
				mImageDetailTask.cancel(true);
			}
		}
	}
	
	/**
	 * 功能描述： 图片跳转详情界面事件监听
	 */
	class MyImageDetailListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only the back view has this listener, so this check is the only branch.
			if (v.getId() == R.id.li_back) {
				finish();
			}
		}
		
	}

}
