/*
 * Checks the user's current password and, if it matches, moves on to the password update screen.
 * The typed text is compared with the password held in AppApplication.mUserInfo, so that value
 * must be loaded before this screen opens.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

public class PassWordActivity extends BaseActivity{
	
	private EditText mCodeEt;
	private TextView mSureTv;
	private LinearLayout	mLi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_layout);
		findViews();
		addListeners();
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle="修改密码第一步";
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void findViews(){
		mCodeEt=(EditText)findViewById(R.id.et_code);
		mSureTv=(TextView)findViewById(R.id.tv_sure);
		mLi=(LinearLayout)findViewById(R.id.li);
	}
	private void addListeners(){
		mSureTv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The comparison is exact and untrimmed, so a trailing space makes a correct
				// password fail.
				if(!AppApplication.mUserInfo.getPassword().equals(mCodeEt.getText().toString())){
					Toast.makeText(PassWordActivity.this, "原始密码不正确", Toast.LENGTH_SHORT).show();
				} else {
					// The "type" extra set to "password" tells UpdateActivity what to edit.
					// finish() removes this check from the back stack.
					Intent intent=new Intent(PassWordActivity.this,UpdateActivity.class);
					intent.putExtra("type", "password");
					startActivity(intent);
					finish();
				}
			}
			
		});
		// Tapping the mLi container closes the screen without checking anything.
		mLi.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
}
