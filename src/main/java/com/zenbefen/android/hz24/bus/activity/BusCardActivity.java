/*
 * Shows a read-only bus card. It copies the passenger and trip strings from the launching Intent
 * into fields, binds them to text views along with today's date, and closes when the back bar is
 * tapped. onCreate fixes the call order: the dialog is built first, then the views are looked up
 * before listeners are attached and text is set.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.data.OrderList;
import com.zenbefen.android.hz24.util.DateUtilLj;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.Date;

public class BusCardActivity extends BaseActivity {
	private String ORDER_ID = "";
	private String USER_NAME = "";
	private String PHONE = "";
	private String START = "";
	private String END = "";
	private String LICENSE = "";
	private String SEAT_NUM = "";
	private String START_TIME = "";
	private ArrayList<OrderList> mDatas;
	private ImageView mSecondCodeIV;
	private ImageView mSecondCodeIconIV;

	private LinearLayout mBackIV;
	private TextView mUserNameTV;
	private TextView mPhoneTV;
	private TextView mStartTV;
	private TextView mEndTV;
	private TextView mLicenseTV;
	private TextView mSeatNumTV;
	private TextView mStartTimeTV;
	private TextView mDateTv;

	private MyLoadingDialog mProgressDialog;

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "我的乘车卡界面";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_card_layout);

		// Each lookup overwrites the "" initializer, so a key missing from the Intent leaves that
		// field null rather than empty.
		USER_NAME = getIntent().getStringExtra("bus_card_user_name");
		PHONE = getIntent().getStringExtra("bus_card_phone");
		START = getIntent().getStringExtra("bus_card_start");
		END = getIntent().getStringExtra("bus_card_end");
		LICENSE = getIntent().getStringExtra("bus_card_license");
		SEAT_NUM = getIntent().getStringExtra("bus_card_seat_num");
		START_TIME = getIntent().getStringExtra("bus_card_start_time");

		initDialog();
		// findViews must run before addListeners and initView, because both dereference the view
		// fields it assigns; in any other order they would be null.
		findViews();
		addListeners();
		initView();
	}

	/**
	 * 初始化界面上的数据
	 */
	private void initView() {
		mUserNameTV.setText(USER_NAME);
		mPhoneTV.setText(PHONE);
		mStartTV.setText(START);
		mEndTV.setText(END);
		mLicenseTV.setText(LICENSE);
		mSeatNumTV.setText(SEAT_NUM);
		mStartTimeTV.setText(START_TIME);
		// The date comes from the device clock when the screen is built, not from the trip start
		// time, and it is not refreshed while the screen stays open. Format code 8 is interpreted
		// by DateUtilLj.
		mDateTv.setText("乘车日期: " +DateUtilLj.dateToString(8,
						new Date()));
	}

	private void initDialog() {
		mProgressDialog = new MyLoadingDialog(BusCardActivity.this);
		mProgressDialog.setMessage("加载中...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
	}

	private void findViews() {
		// The back control is a LinearLayout in this layout, so casting it to ImageView would
		// throw ClassCastException.
		mBackIV = (LinearLayout) findViewById(R.id.bus_card_iv_titlebar_back);
		mUserNameTV = (TextView) findViewById(R.id.bus_card_user_name);
		mPhoneTV = (TextView) findViewById(R.id.bus_card_phone);
		mStartTV = (TextView) findViewById(R.id.bus_card_start);
		mEndTV = (TextView) findViewById(R.id.bus_card_end);
		mLicenseTV = (TextView) findViewById(R.id.bus_card_bus_license);
		mSeatNumTV = (TextView) findViewById(R.id.bus_card_seat_num);
		mStartTimeTV = (TextView) findViewById(R.id.bus_card_start_time);
		mSecondCodeIV = (ImageView) findViewById(R.id.bus_card_second_code);
		mSecondCodeIconIV = (ImageView) findViewById(R.id.bus_card_app_icon);
		mDateTv = (TextView) findViewById(R.id.tv_date);
		mDatas = new ArrayList<OrderList>();
	}

	private void addListeners() {
		ButtonListener buttonListener = new ButtonListener();
		mBackIV.setOnClickListener(buttonListener);
	}

	/**
	 * One listener is shared and dispatches on the view id. Only the back id is handled; a click
	 * from any other view does nothing.
	 */
	private class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bus_card_iv_titlebar_back: {
				finish();
				break;
			}
			}
		}
	}// end of ButtonListener
}
