/*
 * Shows the confirmation screen after an appointment is booked, built from the office, matter and
 * order IDs, the matter name and the booking time passed in the launching Intent. onCreate reads
 * those extras, binds views, wires listeners and fills in the name and date. Each onResume starts
 * GetAffairsDetailTask to load the required-materials text into a panel that the list button folds
 * open and shut. Cancelling asks for confirmation and then runs CancleOrderTASK, which on success
 * returns to CivicCenterActivity. The back key leads to MenuActivityNew and the title arrow to
 * CivicCenterActivity, both with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zenbefen.android.hz24.activity;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.net.data.AffairsDetailParam;
import com.zenbefen.android.hz24.net.data.AffairsDetailResult;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 预约成功-画面
 */
public class OrderSuccessActivity extends BaseActivity {
	
	private ImageView titleBack;									//标题栏退回
	private TextView orderTimeTv;									//预约时间
	private TextView orderNameTv;									//服务名称
	private TextView checkOrderTv;									//立即查看按钮
	private LinearLayout cancleOrderLl;						//取消预约按钮
	private TextView checkOrderListTv;								//查看清单按钮
	private long officeId;											//网点
	/**
	 * affairsId and orderId default to 0 when the Intent lacks them, and are then sent as-is in
	 * the requests below.
	 */
	private long affairsId;											//事由ID
	private long orderId;											//预约单ID
	private String orderTime;										//预约时间
	private String affairsName;										//事由名称
	
	private TextView readyList;										//所需材料清单
	private LinearLayout readyLayout;
	private List<String> readyThings;
	/**
	 * Tracks whether the materials panel is shown; it starts false, so the first tap on the list
	 * button opens the panel.
	 */
	private boolean isOpenList;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_success);
		
		// Extras must be read before initDatas uses affairsName and orderTime, and views must be
		// found before addListeners attaches to them, so this order cannot be shuffled.
		getIntentDatas();			//获取参数
		findViews();				//初始控件
		addListeners();				//添加监听
		initDatas();				//初始数据
		
	}
	
	/**
	 * 获取参数
	 */
	private void getIntentDatas() {
		officeId = getIntent().getLongExtra("officeId", 0);
		affairsId = getIntent().getLongExtra("affairsId", 0);
		orderId = getIntent().getLongExtra("orderId", 0);
		affairsName = getIntent().getStringExtra("affairsName");
		orderTime = getIntent().getStringExtra("orderTime");
	}
	
	private void findViews() {
		titleBack = findViewById(R.id.iv_back);
		orderTimeTv = findViewById(R.id.order_time_tv);
		orderNameTv = findViewById(R.id.order_name_tv);
		checkOrderTv = findViewById(R.id.check_order_tv);
		cancleOrderLl = findViewById(R.id.cancle_order_btn);
		checkOrderListTv = findViewById(R.id.check_order_list);
		readyList = findViewById(R.id.order_ready_list);
		readyLayout = findViewById(R.id.ready_list_layout);
		TextView cancle = findViewById(R.id.cancle_text_tv);
		// Underlines the cancel label's text and smooths its edges.
		cancle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cancle.getPaint().setAntiAlias(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MenuActivityNew, clearing activities above it if it is already on the stack,
		// and returning true stops the default back handling from also running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(OrderSuccessActivity.this, MenuActivityNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 添加监听
	 */
	private void addListeners() {
		titleBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title arrow leads to CivicCenterActivity rather than the menu that the back
				// key opens.
				Intent intent = new Intent(OrderSuccessActivity.this, CivicCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		//立即查看按钮
		checkOrderTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the order detail with both IDs but keeps this screen on the stack, unlike
				// the other exits.
				Intent intent = new Intent(OrderSuccessActivity.this, ServiceDetailActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("affairsId", affairsId);
				startActivity(intent);
			}
		});
		
		//取消预约按钮
		cancleOrderLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Builder builder = new Builder(OrderSuccessActivity.this);
				builder.setTitle("提示");
				builder.setMessage("是否确认撤销预约?");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel request runs off the main thread; the dialog closes at once
						// while the task is still running.
						new CancleOrderTASK().execute();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		//查看预约清单按钮
		checkOrderListTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current open state, so coReadyList flips it.
				coReadyList(isOpenList);
			}
		});
	}
	
	/**
	 * 初始数据
	 */
	private void initDatas() {
		readyThings = new ArrayList<String>();
		
		orderNameTv.setText(affairsName);
		
		if (orderTime != null) {
			// Assumes orderTime has at least 10 characters in yyyy?MM?dd form. Characters 0-3 give
			// the year, 5-6 the month and 8-9 the day, and positions 4 and 7 are skipped whatever
			// separator they hold. A shorter string throws StringIndexOutOfBoundsException here,
			// and a null time leaves the layout's text in place.
			orderTimeTv.setText("您已于" + orderTime.substring(0, 4) + "年" + orderTime.substring(5, 7) + "月" + orderTime.substring(8, 10) + "日成功预约");
		}
	}
	/**
	 * 清单按钮动画与内容显示
	 */
	private void coReadyList(boolean typeList) {
		// true means the panel is open now, so it is hidden and the up arrow shown; false shows it
		// with the down arrow. Either way the field is set to the new state.
		if(typeList){
			isOpenList = false;
			checkOrderListTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_up_icon, 0);
			readyLayout.setVisibility(View.GONE);
		}else{
			isOpenList = true;
			checkOrderListTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_down_icon,0);
			readyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "政务预约成功";
	}
	/**
	 * Reloads the matter detail each time the screen returns to the foreground, so the materials
	 * text is refreshed after coming back from the detail page as well.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//试图获取数据
		new GetAffairsDetailTask().execute();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 撤销预约接口参数
	 */
	private class CancleOrderParam extends BaseParam{
		/**
		 * Request fields for cancellation; user_id stays 0 when no user ID is stored.
		 */
		long order_id;
		long affirs_id;
		long user_id;
		public long getOrder_id() {
			return order_id;
		}
		public void setOrder_id(long order_id) {
			this.order_id = order_id;
		}
		public long getAffirs_id() {
			return affirs_id;
		}
		public void setAffirs_id(long affirs_id) {
			this.affirs_id = affirs_id;
		}
		public long getUser_id() {
			return user_id;
		}
		public void setUser_id(long user_id) {
			this.user_id = user_id;
		}
	}
	
	/**
	 * 撤销预约操作接口
	 */
	private class CancleOrderTASK extends AsyncTask<CancleOrderParam, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(OrderSuccessActivity.this, 1);
		@Override
		protected BaseResult doInBackground(CancleOrderParam... params) {
			// The varargs are ignored and the request is built from the activity's fields, which
			// is why execute() is called with no arguments.
			CancleOrderParam param = new CancleOrderParam();
			param.setAction("cancelOrder");
			if(AppApplication.mUserInfo.getUserid() != null){
				param.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
			}
			param.setAffirs_id(affairsId);
			param.setOrder_id(orderId);
			BaseResult result = accessor.execute("https://backend.example/api/affairs", param, BaseResult.class);
			return result;
		}
		
		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			// A null result shows nothing. Code 1 means success and leaves for
			// CivicCenterActivity; any other code shows the server's message and stays on this
			// screen.
			if(result != null){
				if(result.getCode() == 1){
					Toast.makeText(OrderSuccessActivity.this, "预约已撤销", Toast.LENGTH_SHORT).show();
					//成功后跳转公民中心
					Intent intent = new Intent(OrderSuccessActivity.this, CivicCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(OrderSuccessActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	/**
	 * 事务详情（申请条件 所需材料 办理流程）
	 */
	private class GetAffairsDetailTask extends AsyncTask<AffairsDetailParam, Void, AffairsDetailResult> {
		JSONAccessor accessor = new JSONAccessor(OrderSuccessActivity.this, 1);
		@Override
		protected AffairsDetailResult doInBackground(AffairsDetailParam... params) {
			AffairsDetailParam param = new AffairsDetailParam();
			param.setAction("affairDetail");
			// The ID is sent as a string, so 42 becomes "42".
			param.setAffairs_id(affairsId + "");
			AffairsDetailResult result = accessor.execute("https://backend.example/api/affairs", param, AffairsDetailResult.class);
			return result;
		}
		
		@Override
		protected void onPostExecute(AffairsDetailResult result) {
			accessor.stop();
			if(result != null){
				if(result.getCode() == 1){
					// Only a successful reply with non-null materials text replaces the panel
					// text; otherwise the panel keeps what it had and no error is shown.
					if (result.getAffairDetail().getRequire_stuff() != null) {
						readyThings.clear();
						readyList.setText(result.getAffairDetail().getRequire_stuff());
					}
				}
			}
			super.onPostExecute(result);
		}
		
	}
}
