/*
 * Shows a titled page whose HTML body arrives as an intent extra, rendering it in a WebView under
 * a back button. getIntentData fills the title and body fields before initViews reads them, and
 * findViews configures the WebView before any content is loaded.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class DocActivity extends BaseActivity {

	private LinearLayout mBackLi;
	private TextView mTitleTv;
	private WebView mDetailWv;
	private MyLoadingDialog mProgressDialog;

	// Banner点击参数
	private String mBannerTitle, mBannerInfo;

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "乘客服务进入的详细内容";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_layout);
		getIntentData();
		initDialog();
		findViews();
		addListeners();
		initViews();
	}

	/**
	 * 取Intent传递过来的值
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		mBannerTitle = intent.getStringExtra("BANNER_TITLE");
		mBannerInfo = intent.getStringExtra("BANNER_INFO");
	}

	/**
	 * 初始化ProgressDialog
	 */
	private void initDialog() {
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setMessage("请稍候...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
	}

	/**
	 * 初始化控件元素
	 */
	private void findViews() {
		mBackLi = (LinearLayout) findViewById(R.id.li_back);
		mTitleTv = (TextView) findViewById(R.id.tv_detail_title);
		mDetailWv = (WebView) findViewById(R.id.wv_detail);

		WebSettings settings = mDetailWv.getSettings();
		// JavaScript runs in the loaded HTML; built-in zoom controls are set, but zoom support
		// itself is turned off.
		settings.setJavaScriptEnabled(true);
		// 设置默认编码为UTF-8
		settings.setDefaultTextEncodingName("UTF-8");

		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(false);

		// 去掉长按的震动效果
		mDetailWv.setHapticFeedbackEnabled(false);
	}

	/**
	 * 添加监听器
	 */
	private void addListeners() {
		MyImageDetailListener mImageDetailListener = new MyImageDetailListener();
		// 点击事件监听
		mBackLi.setOnClickListener(mImageDetailListener);

	}

	private void initViews() {
		mTitleTv.setText(mBannerTitle);

		// 输出Html格式的内容
		if (mBannerInfo != null) {
			mDetailWv.loadDataWithBaseURL(null, mBannerInfo, "text/html", "utf-8", null);
		}
	}

	/**
	 * 返回按钮监听事件
	 */
	class MyImageDetailListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Dispatches on the clicked view's id; only li_back is handled, and it finishes the
			// activity.
			switch (view.getId()) {
			case R.id.li_back:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
