/*
 * Shows a red-envelope receive screen inflated from open_redpaper_layout. onCreate binds views
 * first, then registers listeners and then calls initViews. Listeners need the fields set in
 * findViews, so that order must be kept. The back text closes the screen, and the share text and
 * forward row are registered as click targets.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

// 打开红包
public class OpenRedPaperActivity extends BaseActivity{

	private LinearLayout mContainLi;
	private LinearLayout mForwardLi;
	private WebView mWebView;
	private TextView mBackTv;
	private TextView mShareTv;
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "领取红包";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_redpaper_layout);
		
		findViews();
		addListeners();
		initViews();
	}
	
	private void findViews() {
		mBackTv = (TextView) findViewById(R.id.tv_back);
		mShareTv = (TextView) findViewById(R.id.tv_share);
		mWebView = (WebView) findViewById(R.id.wv_receive);
		
		mContainLi = (LinearLayout) findViewById(R.id.li_contain);
		mForwardLi = (LinearLayout) findViewById(R.id.li_forward);
	}
	
	private void addListeners() {
		// finish() closes this screen and returns to whatever screen started it.
		mBackTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mShareTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		mForwardLi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private void initViews() {

	}
}
