/*
 * Checkout screen for one order: it shows the order name and the highlighted price, then lists
 * payment methods as selectable rows. The list comes from the launch bundle or, when that is
 * missing or empty, is fetched as JSON from ORDER_PAY_URL. The first row is preselected, and
 * tapping a row moves the single checkmark and sets pay_way. The pay button maps pay_way to a
 * reflective call on CommonPayUtil. On a success callback, the screen returns ORDER_NUMBER as its
 * result, finishes, and posts an event.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoPayActivity extends BaseSimpleActivity{
	
	private TextView gopayTitle,gopayPrice;
	private LinearLayout gopayPaytypeLayout;
	private TextView gopayPaybut;
	/**
	 * pay_way holds the uniqueid of the selected method and stays empty until setPayLL builds at
	 * least one row.
	 */
	private String info,orderPrice,orderNumber,pay_way="";
	private String is_bc;
	private String pay_url; //支付方式接口地址
	private ArrayList<OrderPayBean> payList;//支付方式
	private String title;
	/**
	 * Checkmark images in row order, used to clear every tick before the tapped row is ticked.
	 */
	private ArrayList<ImageView> paytypemap=new ArrayList<ImageView>();
	/**
	 * Built only when the launch bundle has a non-empty Constants.Type value; otherwise it stays
	 * null.
	 */
	private Map<String, String> mapOptional;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle must be read before initView, because setDateToView formats info and
		// orderPrice.
		getBundleParams();
		setContentView(R.layout.gopay_pay_layout);
		assignViews();
		initView();
		getPayList();
	}

	private void getBundleParams() {
		title=bundle.getString("ORDER_PAY_TITLE");
		actionBar.setTitle(title);
		info=bundle.getString("ORDER_INFO");
		orderPrice=bundle.getString("ORDER_PRICE");
		orderNumber=bundle.getString("ORDER_NUMBER");
		pay_url=bundle.getString("ORDER_PAY_URL");
		// This is null when the extra is absent, which sends getPayList to the network fetch.
		payList=(ArrayList<OrderPayBean>) bundle.getSerializable("ORDER_PAY_TYPE_LIST");
		if (!Util.isEmpty(bundle.getString(Constants.Type,""))){
			mapOptional = new HashMap<>();
			mapOptional.put("access_token", Variable.SETTING_USER_TOKEN);
			mapOptional.put("bundle_id", bundle.getString("bundle_id",""));
			mapOptional.put("module_id", bundle.getString("module_id",""));
			mapOptional.put("id", bundle.getString("id",""));
			mapOptional.put("mark", bundle.getString("mark",""));
			mapOptional.put(Constants.Type, bundle.getString(Constants.Type,""));
			mapOptional.put("validity_period",bundle.getString("validity_period",""));
		}
	}

	private void getPayList() {
		// A list passed in by the caller is used as it is, and no request is made.
		if(payList!=null&&payList.size()!=0)
		{
			setPayLL();
		}else
		{
			if(TextUtils.isEmpty(pay_url)){
				showToast("缺少支付方式接口");
				finish();
			}
			getPayWay();
		}
		
	}
		
	private void assignViews() {
		gopayTitle=(TextView) findViewById(R.id.gopay_title);
		gopayPrice=(TextView) findViewById(R.id.gopay_price);
		gopayPaytypeLayout=(LinearLayout) findViewById(R.id.gopay_paytype_layout);
		gopayPaybut=(TextView) findViewById(R.id.gopay_paybut);
	}

	private void initView() {
		setDateToView();
		setListener();
	}

	

	private void setDateToView() {
		gopayTitle.setText("订单名称： "+info);
		String price="订单价格： ¥"+orderPrice;
		SpannableString spantext=new SpannableString(price);
		// The colour starts at index 6, just past the six-character label, so it covers the
		// currency sign and the amount. For example, price 12.50 gives a 12-character string and
		// span 6..12 over "¥12.50".
		spantext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gopay_orange)), 6, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gopayPrice.setText(spantext);
	}

	private void setListener() {
		gopayPaybut.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Only alipay (type 1) and weixin (type 2) reach a payment call. Any other
				// pay_way, including unionpay or an empty one, does nothing here.
				if("unionpay".equals(pay_way)){
				} else if("alipay".equals(pay_way)){
					bcAliPayorWinXinInvoke(1);
				} else if("weixin".equals(pay_way)){
					bcAliPayorWinXinInvoke(2);
				}
				
			}
		});
	}
	
	private void getPayWay() {
		mDataRequestUtil.request(pay_url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// A response that ValidateHelper rejects shows the failure toast and leaves the
				// rows untouched.
				if(!ValidateHelper.isHogeValidData(mActivity, response)){
					showToast("获取支付平台失败");
					return;
				}

				try {
					// A parse exception is swallowed and payList keeps its earlier null or empty
					// value, so the toast below is shown.
					payList = JSON.parseObject(response, new TypeReference<ArrayList<OrderPayBean>>() {
					});
				} catch (Exception e) {
				}
				if(payList==null||payList.size()==0)
				{
					showToast("获取支付平台失败");
				}else
				{
					setPayLL();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
			}
		});
		
	}

	protected void setPayLL() {
		// Clearing the views and the checkmark list lets this run again without duplicating rows
		// or leaving stale ticks.
		gopayPaytypeLayout.removeAllViews();
		paytypemap.clear();
		int size = payList.size();
		for(int i=0;i<size;i++)
		{
			final OrderPayBean pay=payList.get(i);
			View payview=LayoutInflater.from(mContext).inflate(R.layout.gopay_pay_layout_item, null);
			ImageView gopay_paytype_image=(ImageView) payview.findViewById(R.id.gopay_paytype_image);
			TextView gopay_paytype_name=(TextView) payview.findViewById(R.id.gopay_paytype_name);
			TextView gopay_paytype_brief=(TextView) payview.findViewById(R.id.gopay_paytype_brief);
			final ImageView gopay_paytype_checkmark=(ImageView) payview.findViewById(R.id.gopay_paytype_checkmark);
			if("unionpay".equals(pay.getUniqueid())){
				ThemeUtil.setImageResource(gopay_paytype_image,R.drawable.gopay_paytype_unionpay_icon);
			} else if("alipay".equals(pay.getUniqueid())){
				ThemeUtil.setImageResource(gopay_paytype_image,R.drawable.gopay_paytype_alipay_icon);
			} else if("weixin".equals(pay.getUniqueid())){
				ThemeUtil.setImageResource(gopay_paytype_image,R.drawable.gopay_paytype_wxpay_icon);
			}
			gopay_paytype_name.setText(pay.getTitle());
			gopay_paytype_brief.setText(pay.getBrief());
			// The bean is stored on the row so the click handler reads the method from the clicked
			// view, not from the loop variable.
			payview.setTag(pay);
			payview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pay_way=((OrderPayBean)v.getTag()).getUniqueid();
					is_bc=((OrderPayBean)v.getTag()).getIS_BC();
					// Unticking every row before ticking the clicked one keeps exactly one method
					// checked.
					for (ImageView paytypecheck : paytypemap) {
						ThemeUtil.setImageResource(paytypecheck,R.drawable.gopay_pay_uncheck);
					}
					ThemeUtil.setImageResource(gopay_paytype_checkmark,R.drawable.gopay_pay_check);
				}
			});
			paytypemap.add(gopay_paytype_checkmark);
			// Each row spans Variable.WIDTH and is Util.toDip(40.0f) high.
			gopayPaytypeLayout.addView(payview, new LinearLayout.LayoutParams(Variable.WIDTH,Util.toDip(40.0f)));
			// Preselecting the first row gives pay_way a value, so the pay button works without
			// the user tapping a row.
			if(i == 0){
				pay_way=pay.getUniqueid();
				is_bc=pay.getIS_BC();
				ThemeUtil.setImageResource(gopay_paytype_checkmark,R.drawable.gopay_pay_check);
			}
		}
	}

	protected void bcAliPayorWinXinInvoke(final int paytype) {
		try {
			// CommonPayUtil is looked up by name and built with this Activity. Its chosen method
			// takes the order number, the pay_way and a callback. Any reflective failure is only
			// printed, so no payment starts and the user sees no message.
			Class<?> clazz=Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
			Constructor<?> constructor=clazz.getConstructor(Activity.class);
			Object object=constructor.newInstance(this);
			Method method;
			if (paytype==1){
				method=clazz.getMethod("goAlipay",String.class,String.class,OrderPayCallBack.class);
			}else {
				method=clazz.getMethod("goWeiXinPay",String.class,String.class,OrderPayCallBack.class);
			}
			method.invoke(object, orderNumber,pay_way, new OrderPayCallBack() {
				@Override
				public void paySuccessListener() {
					// Only success acts, with result code 1. Failure and cancel leave the screen
					// open.
					paySuccess(1);
				}
				@Override
				public void payFailListener() {
				}
				@Override
				public void payCancleListener() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}





	protected void paySuccess(int type) {
		Intent intent=new Intent();
		// The result intent carries ORDER_NUMBER, and the request code that setResult receives is
		// the type passed in (1 from the success path).
		intent.setPackage(Variable.PACKAGE_NAME);
		intent.putExtra("ORDER_NUMBER", orderNumber);
		setResult(type, intent);
		finish();
		// The event is posted after finish, using the sign inherited from the base activity.
		EventUtil.getInstance().post(sign,"1",null);

	}
}
