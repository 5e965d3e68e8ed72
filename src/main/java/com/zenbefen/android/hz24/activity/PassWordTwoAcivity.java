/*
 * Shows the second password-change layout and binds its two password fields, its back frame and
 * two text views. addListeners and setData have empty bodies, so the screen does nothing beyond
 * displaying the layout.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class PassWordTwoAcivity extends BaseActivity{

	private EditText mPassWordEt,mPassWordSureEt;
	private FrameLayout mBackFl;
	private TextView tv1,tv2;
	@Override
	protected void setBaiduTitle() {
		baiduTitle="修改密码第二个界面";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_two_layout);
		findViews();
		addListeners();
	}
	/**
	 * The views are only stored in fields; nothing reads them here.
	 */
	private void findViews(){
		mBackFl=(FrameLayout)findViewById(R.id.title_back);
		mPassWordEt=(EditText)findViewById(R.id.et_password);
		mPassWordSureEt=(EditText)findViewById(R.id.et_password_sure);
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
	}
	private void addListeners(){}
	private void setData(){
		
	}
}
