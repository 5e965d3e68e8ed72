/*
 * Lets the user propose a new bus route and submits it to a remote endpoint. The user picks the
 * start and end through LocationSelectActivity, toggles between a single and a round trip, and
 * sets times in a wheel dialog. The user also adds one to five passengers, shown two per inflated
 * row. A Baidu LocationClient keeps the current position, which is handed to the picker as its
 * starting point. The picker's results fill the coordinate fields, the confirm button checks
 * everything in a fixed order, and only then does ConfirmTask post the form.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.net.data.AddNewRoadParam;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.view.AbstractWheelTextAdapter;
import com.zenbefen.android.hz24.view.MyDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**发起新路线界面
 *
 */

public class OrderNewRoadActivity extends BaseActivity {

	private LinearLayout mBack;
	private LinearLayout mMyRoads;
	private TextView mStartInputTv;
	private TextView mEndInputTv;
	private ImageView mStartLocation;
	private ImageView mEndLocation;
	/**
	 * Both labels hold "HH:mm" text, which confirm parses to check the round-trip gap and
	 * ConfirmTask sends unchanged.
	 */
	private TextView mBeginTime;
	private TextView mBackTime;
	private FrameLayout mBeginTimeFrameLayout;;
	private FrameLayout mBackTimeFrameLayout;;
	private FrameLayout mRoadTypeLayout;
	private ImageView mRoadType;
	private FrameLayout mUserLayout;
	private Button mAddUserBtn;
	private Button mConfirmBtn;
	
	/**
	 * Built on first use and then reused, so its listeners are attached once; the inputs are
	 * cleared after each successful add.
	 */
	private MyDialog mAddNewPersonDialog;
	/**
	 * Cancel and done both reset this to null, so each open builds a fresh dialog with fresh
	 * wheels.
	 */
	private MyDialog mTimeSelectDialog;
	/**
	 * The time frame that opened the dialog; done reads its tag to decide which label receives the
	 * chosen time.
	 */
	private FrameLayout mTimeTarget;
	
	/**
	 * Kept in display order: the entry at index i is drawn in row i/2, in slot 1 when i is even
	 * and slot 2 when it is odd; at most five entries.
	 */
	private List<Person> mPersonList;
	/**
	 * One row view per pair of persons, so its size is (persons + 1) / 2; for example, 3 persons
	 * use 2 rows.
	 */
	private List<View> mPerSonViewList;
	
	/**
	 * These stay null until the picker returns a point, and confirm refuses to submit while any of
	 * them is null or empty.
	 */
	private String start_latitude;
	private String start_longitude;
	private String end_latitude;
	private String end_longitude;
	
	private LocationClient mLocClient;
	/**
	 * Fallback position passed to the picker until the first location fix overwrites these two
	 * strings.
	 */
	private String mLatitude = "30.249861";
	private String mLongitude = "120.18848";
	private String mAddrStr = "上城区环城东路1号";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Both lists are created before any listener is attached, so the add and delete handlers
	    // never see null.
	    mPersonList = new ArrayList<OrderNewRoadActivity.Person>();
	    mPerSonViewList = new ArrayList<View>();
	    setContentView(R.layout.order_new_road);
	    findViews();
	    setOnClickListeren();
	    // Must run before registerLocationListener, because this is where mLocClient is created.
	    initLocationClient();
	    mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix only shows a toast; the previous coordinates stay in place for the
				// picker.
				if (location == null) {  
					Toast.makeText(OrderNewRoadActivity.this, 
							"暂时无法获取当前位置,请稍候再试！", Toast.LENGTH_SHORT).show();
	              return;
				}
	            MyLocationData locData = new MyLocationData.Builder()  
	                    .accuracy(location.getRadius())  
	                    .direction(100)  
	                    .latitude(location.getLatitude())  
	                    .longitude(location.getLongitude()).build(); 
	            
	            // Kept as strings because they travel to LocationSelectActivity as String extras.
	            mLatitude = location.getLatitude() + "";
	    		mLongitude = location.getLongitude() + "";
	            
			}
		});
		// Starting an already started client is avoided; fixes then arrive through the listener
		// registered above.
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			// Stopping the client ends location updates once the screen is gone.
			mLocClient.stop();
		}
		super.onDestroy();
	}

	private void initLocationClient(){
        // 定位初始化
        mLocClient = new LocationClient(this);  
        LocationClientOption option = new LocationClientOption(); 
        option.setOpenGps(true); 
        // Requests coordinates as Baidu latitude and longitude ("bd09ll"), the same form handed to
        // the picker.
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
    }
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "发起新路线界面";
	}
	
	private void findViews(){
		mBack = (LinearLayout) findViewById(R.id.li_back);
		mMyRoads = (LinearLayout) findViewById(R.id.li_infor);
		mStartInputTv = (TextView) findViewById(R.id.start_input);
		mEndInputTv = (TextView) findViewById(R.id.end_input);
		
		mStartLocation = (ImageView) findViewById(R.id.start_location);
		mEndLocation = (ImageView) findViewById(R.id.end_location);
		
		mRoadTypeLayout = (FrameLayout) findViewById(R.id.order_new_road_type_layout);
		mRoadType = (ImageView) findViewById(R.id.order_new_road_type);
		
		mBeginTimeFrameLayout = (FrameLayout) findViewById(R.id.order_new_begin_time_layout);
		mBackTimeFrameLayout = (FrameLayout) findViewById(R.id.order_new_back_time_layout);
		mBeginTime = (TextView) findViewById(R.id.order_new_begin_time);
		mBackTime = (TextView) findViewById(R.id.order_new_back_time);
		
		mUserLayout = (FrameLayout) findViewById(R.id.order_pay_user_layout);
		mAddUserBtn = (Button) findViewById(R.id.add_more_people);
		
		mConfirmBtn = (Button) findViewById(R.id.iv_submit);
	}
	
	private void setOnClickListeren(){
		// The start text and the start icon both launch the picker with flag 1 and request code 1;
		// the end controls use 2. onActivityResult only accepts a result whose resultCode equals
		// the request code.
		mStartInputTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderNewRoadActivity.this, LocationSelectActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("mLatitude", mLatitude);
        		intent.putExtra("mLongitude", mLongitude);
				startActivityForResult(intent, 1);
			}
		});
		
		mEndInputTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderNewRoadActivity.this, LocationSelectActivity.class);
				intent.putExtra("flag", 2);
				intent.putExtra("mLatitude", mLatitude);
        		intent.putExtra("mLongitude", mLongitude);
				startActivityForResult(intent, 2);
			}
		});
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mMyRoads.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// MyRouteActivity opens only when checkLogin returns true for this view.
				if(checkLogin(mMyRoads)){
					startActivity(new Intent(OrderNewRoadActivity.this, MyRouteActivity.class));
				}
				
			}
		});
		
		mStartLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderNewRoadActivity.this, LocationSelectActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("mLatitude", mLatitude);
        		intent.putExtra("mLongitude", mLongitude);
				startActivityForResult(intent, 1);
			}
		});
		
		mEndLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderNewRoadActivity.this, LocationSelectActivity.class);
				intent.putExtra("flag", 2);
				intent.putExtra("mLatitude", mLatitude);
        		intent.putExtra("mLongitude", mLongitude);
				startActivityForResult(intent, 2);
			}
		});
		
		mRoadTypeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag string "1" means single trip. Switching to round trip shows the
				// return-time row. Switching back hides it and resets its label to 18:00, so a
				// stale return time is not kept.
				if("1".equals(mRoadTypeLayout.getTag().toString())){
					mRoadTypeLayout.setTag(2);
					mRoadType.setImageResource(R.drawable.order_new_road_double_trip_icon);
					mBackTimeFrameLayout.setVisibility(View.VISIBLE);
				}
				else {
					mRoadTypeLayout.setTag(1);
					mRoadType.setImageResource(R.drawable.order_new_road_single_trip_icon);
					mBackTimeFrameLayout.setVisibility(View.GONE);
					mBackTime.setText("18:00");
				}
			}
		});
		
		mBeginTimeFrameLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both time rows share one dialog; the clicked frame is passed so that done knows
				// which label to fill.
				initTimeDialog((FrameLayout)v);
			}
		});
		
		mBackTimeFrameLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initTimeDialog((FrameLayout)v);
			}
		});
		
		mAddUserBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initAddPersonDialog();
			}
		});
		
		mConfirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and the first failure shows a toast and returns, so
				// only one message appears per tap.
				if(mStartInputTv.getText().toString().trim().length() == 0){
					Toast.makeText(OrderNewRoadActivity.this, R.string.order_submit_error_no_start, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(mEndInputTv.getText().toString().trim().length() == 0){
					Toast.makeText(OrderNewRoadActivity.this, R.string.order_submit_error_no_end, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Typed text is not enough: coordinates exist only after a point has been picked
				// on the map.
				if(start_longitude == null || start_longitude.length() == 0
						|| start_latitude == null || start_latitude.length() == 0){
					Toast.makeText(OrderNewRoadActivity.this, R.string.order_submit_error_no_start_location, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(end_longitude == null || end_longitude.length() == 0
						|| end_latitude == null || end_latitude.length() == 0){
					Toast.makeText(OrderNewRoadActivity.this, R.string.order_submit_error_no_end_location, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The begin label still holding its unselected placeholder text means no time was
				// chosen.
				if("未选择".equals(mBeginTime.getText().toString())){
					Toast.makeText(OrderNewRoadActivity.this, R.string.order_submit_error_no_time, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The time is turned into minutes since midnight, for example "08:30" → 8*60+30 =
				// 510; text without a colon leaves 0.
				int beginTime = 0;
				String[] beginTimes = mBeginTime.getText().toString().split(":");
				if(beginTimes!=null && beginTimes.length>=2){
					beginTime = Integer.parseInt(beginTimes[0]) * 60 + Integer.parseInt(beginTimes[1]);
				}
				
				int backTime = 0;
				String[] backTimes = mBackTime.getText().toString().split(":");
				if(backTimes!=null && backTimes.length>=2){
					backTime = Integer.parseInt(backTimes[0]) * 60 + Integer.parseInt(backTimes[1]);
				}
				// Only for round trips: the return time must be more than 120 minutes after
				// departure. Begin 08:00 (480) with return 10:00 (600) gives 480 >= 480 and is
				// rejected; a 10:01 return (601) passes.
				if(!"1".equals(mRoadTypeLayout.getTag().toString()) && beginTime >= (backTime-120)){
					Toast.makeText(OrderNewRoadActivity.this, "返回时间与发车时间需相差2小时以上", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// At least one person is needed, because ConfirmTask reads entry 0 without a
				// check.
				if(mPersonList.size() == 0){
					Toast.makeText(OrderNewRoadActivity.this, R.string.order_submit_error_no_person, Toast.LENGTH_SHORT).show();
					return;
				}
				
				new ConfirmTask().execute();
				
			}
		});
	}
	
	/**
	 * Plain holder for one passenger; the name and phone are stored exactly as typed, untrimmed.
	 */
	class Person{

		String name;
		String phone;
	}
	
	private void initAddPersonDialog(){
		// The cap of five matches the five name and phone slots that ConfirmTask fills.
		if(mPersonList.size() == 5){
			Toast.makeText(this, R.string.order_add_person_error_count, Toast.LENGTH_SHORT).show();
			return;
		}
		if(mAddNewPersonDialog == null){
			mAddNewPersonDialog = new MyDialog(this, R.style.dialog, R.layout.add_person_dialog_layout);
			View view = mAddNewPersonDialog.getContentView();
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			TextView done = (TextView) view.findViewById(R.id.done);
			final EditText name = (EditText) view.findViewById(R.id.name_input);
			final EditText phone = (EditText) view.findViewById(R.id.phone_input);
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mAddNewPersonDialog.dismiss();
				}
			});
			
			done.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(name.getText().toString().trim().length()==0){
						Toast.makeText(OrderNewRoadActivity.this, R.string.order_add_person_error_name, Toast.LENGTH_SHORT).show();
						return;
					}
					if(phone.getText().toString().trim().length()==0){
						Toast.makeText(OrderNewRoadActivity.this, R.string.order_add_person_error_phone, Toast.LENGTH_SHORT).show();
						return;
					}
					// The trimmed phone must have 11 characters and then match 1, a digit from 3
					// to 9, and nine more digits, so "13812345678" passes and "12812345678" fails.
					if(phone.getText().toString().trim().length() != 11){
						Toast.makeText(OrderNewRoadActivity.this, R.string.order_add_person_error_phone_length, Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(!phone.getText().toString().trim().matches("[1][3456789]\\d{9}")){  
						Toast.makeText(OrderNewRoadActivity.this, 
								"请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			               return ;  
			        }
					
					// A duplicate is found by comparing the raw, untrimmed input with each stored
					// phone.
					for(Person p : mPersonList){
						if(p.phone.equals(phone.getText().toString())){
							Toast.makeText(OrderNewRoadActivity.this, R.string.order_add_person_error_has_added, Toast.LENGTH_SHORT).show();
							return;
						}
					}
					
					Person person = new Person();
					person.name = name.getText().toString();
					person.phone = phone.getText().toString();
					
					AddNewPerson(person);
					
					// The fields are cleared before dismissing, so the reused dialog opens empty
					// next time.
					name.setText("");
					phone.setText("");
					mAddNewPersonDialog.dismiss();
				}
			});
		}
		mAddNewPersonDialog.show();
		// Window size is set after show() on every call: full display width, display height minus
		// the status bar, and anchored to the bottom.
		Window window = mAddNewPersonDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Settings.DISPLAY_WIDTH;
		params.height = Settings.DISPLAY_HEIGHT -Settings.STATUS_BAR_HEIGHT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * Draws the new person into the grid of two-slot rows, appends them to mPersonList and wires
	 * the delete control. On delete it shifts the visible names and phones up one slot and then
	 * hides or removes the freed last slot.
	 */
	private void AddNewPerson(Person person){
		TextView name;
		TextView phone;
		FrameLayout delLayout;
		// Read before the add, so it equals the new person's list position; it is stored as the
		// tag of the delete control.
		int index = mPersonList.size();
		if(mPersonList.size()%2 == 0){
			// An even count means every existing row is full, so a new row is inflated and this
			// person fills its first slot.
			View view = LayoutInflater.from(this).inflate(R.layout.order_person_item, null);
			name = (TextView) view.findViewById(R.id.person_name1);
			phone = (TextView) view.findViewById(R.id.phone1);
			delLayout = (FrameLayout) view.findViewById(R.id.del_layout1);
			delLayout.setTag(index);
			
			mPerSonViewList.add(view);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 60));
			params.gravity = Gravity.FILL_HORIZONTAL|Gravity.TOP;
			// The top margin stacks the rows: 45dp + (rows−1)·60dp + rows·10dp. The first row sits
			// at 45+0+10 = 55dp and the second at 45+60+20 = 125dp.
			params.topMargin = DensityUtils.dp2px(this, 45)+(mPerSonViewList.size()-1)*DensityUtils.dp2px(this, 60)+mPerSonViewList.size()*DensityUtils.dp2px(this, 10);
			params.leftMargin = params.rightMargin = DensityUtils.dp2px(this, 10);
			mUserLayout.addView(view, params);
			
		}else{
			// An odd count means the last row has a free second slot; it is filled and made
			// visible instead of inflating a new row.
			View view = mPerSonViewList.get(mPerSonViewList.size()-1);
			name = (TextView) view.findViewById(R.id.person_name2);
			phone = (TextView) view.findViewById(R.id.phone2);
			delLayout = (FrameLayout) view.findViewById(R.id.del_layout2);
			delLayout.setTag(index);
			view.findViewById(R.id.item2).setVisibility(View.VISIBLE);
		}
		
		mPersonList.add(person);
		
		name.setText(person.name);
		phone.setText(person.phone);
		delLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the tag written when this control was wired.
				int position = Integer.parseInt(v.getTag().toString());
				// Removing the last entry needs no shifting. An even position owns a whole row,
				// which is taken out of both the layout and mPerSonViewList; an odd position only
				// hides slot 2.
				if(position == mPersonList.size()-1){
					if(position % 2 == 0){
				        mUserLayout.removeView(mPerSonViewList.get(mPerSonViewList.size()-1));
					    mPersonList.remove(position);
					    mPerSonViewList.remove(mPerSonViewList.get(mPerSonViewList.size()-1));
					}else{
						mPerSonViewList.get(mPerSonViewList.size()-1).findViewById(R.id.item2).setVisibility(View.INVISIBLE);
						mPersonList.remove(position);
						mPerSonViewList.get(mPerSonViewList.size()-1).findViewById(R.id.item2).setVisibility(View.INVISIBLE);
					}
				}else{
                    // shift every following entry up one slot, then drop the last slot
                    for(int i=position;i<mPersonList.size();i++){
                    	// The final iteration frees the last slot: if it is slot 1 the whole row
                    	// is dropped, otherwise slot 2 is hidden.
                    	if(i == mPersonList.size()-1){
                    		if(i%2 == 0){
                    			mUserLayout.removeView(mPerSonViewList.get(i/2));
                    			mPerSonViewList.remove(mPerSonViewList.get(i/2));
                    		}else{
                    			mPerSonViewList.get(i/2).findViewById(R.id.item2).setVisibility(View.INVISIBLE);
                    		}
                    	}else{
                    		// Example with 3 persons, deleting index 0: i=0 writes person 1 into
                    		// row 0 slot 1, i=1 writes person 2 into row 0 slot 2, and i=2 is last
                    		// and even, so row 1 is removed.
                    		if(i%2 == 0){
                    			((TextView)mPerSonViewList.get(i/2).findViewById(R.id.person_name1)).setText(mPersonList.get(i+1).name);
                        		((TextView)mPerSonViewList.get(i/2).findViewById(R.id.phone1)).setText(mPersonList.get(i+1).phone);
                    		}else{
                    			((TextView)mPerSonViewList.get(i/2).findViewById(R.id.person_name2)).setText(mPersonList.get(i+1).name);
                        		((TextView)mPerSonViewList.get(i/2).findViewById(R.id.phone2)).setText(mPersonList.get(i+1).phone);
                    		}
                    	}
                    }
                    // The list entry is removed only after the loop, because the loop reads entry
                    // i+1 from the unchanged list.
                    mPersonList.remove(position);
				}
			}
		});
	}
	
	/**
	 * Opens the hour and minute wheel dialog for either time row and records the clicked frame in
	 * mTimeTarget. When the dialog is rebuilt, the hour wheel is preset to 8 or 18 only if the
	 * target label still shows 08:00 or 18:00.
	 */
	private void initTimeDialog(final FrameLayout v){
		mTimeTarget = v;
		if(mTimeSelectDialog == null){
			mTimeSelectDialog = new MyDialog(this, R.style.dialog, R.layout.time_select_dialog);
			View view = mTimeSelectDialog.getContentView();
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			TextView done = (TextView) view.findViewById(R.id.done);
			final WheelView hour = (WheelView) view.findViewById(R.id.hour_select_wheel);
			final WheelView minute = (WheelView) view.findViewById(R.id.minute_select_wheel);
			
			// Cyclic wheels wrap around, so 23 is followed by 00 and 59 by 00.
			hour.setCyclic(true);
			minute.setCyclic(true);
			
			hour.setShadowColor(0xffffffff,0x00ffffff,0x00ffffff);
			minute.setShadowColor(0xffffffff,0x00ffffff,0x00ffffff);
			
			hour.setWheelBackground(android.R.color.transparent);
			hour.setWheelForeground(android.R.color.transparent);
			minute.setWheelBackground(android.R.color.transparent);
			minute.setWheelForeground(android.R.color.transparent);
			
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mTimeSelectDialog.dismiss();
					mTimeSelectDialog = null;
				}
			});
			
			done.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View clicked) {
					// An adapter's item index is the value itself, so the index can be used
					// directly as the hour or minute.
					int hour_index = hour.getCurrentItem();
					int minute_index = minute.getCurrentItem();
					
					String hour_str = null;
					String minute_str = null;
					// Both values are padded to two digits, for example hour 7 and minute 5 give
					// "07:05".
					if(hour_index < 10){
						hour_str = "0" + String.valueOf(hour_index);
					}else{
						hour_str = String.valueOf(hour_index);
					}
					
					if(minute_index < 10){
						minute_str = "0" + String.valueOf(minute_index);
					}else{
						minute_str = String.valueOf(minute_index);
					}
					if(hour_str != null && minute_str != null){
						// A target tag of "1" is the departure row; any other tag writes to the
						// return label.
						if("1".equals(mTimeTarget.getTag().toString())){
							mBeginTime.setText(hour_str+":"+minute_str);
							mBeginTime.setTextColor(Color.parseColor("#343a3f"));
						}else{
							mBackTime.setText(hour_str+":"+minute_str);
							mBackTime.setTextColor(Color.parseColor("#343a3f"));
						}
					}
					
					mTimeSelectDialog.dismiss();
					mTimeSelectDialog = null;
				}
			});
			
			// The adapters are attached before the preset below, so setCurrentItem addresses a
			// populated wheel.
			WheelHourViewAdapter hourAdapter = new WheelHourViewAdapter(this);
			WheelMinuteViewAdapter minuteAdapter = new WheelMinuteViewAdapter(this);
			
			hour.setViewAdapter(hourAdapter);
			minute.setViewAdapter(minuteAdapter);
			if("1".equals(v.getTag().toString())){
				if(mBeginTime.getText().toString().trim().equals("08:00")){
					hour.setCurrentItem(8);
				}
			}else{
				if(mBackTime.getText().toString().trim().equals("18:00")){
					hour.setCurrentItem(18);
				}
			}
			
		}
		mTimeSelectDialog.show();
		
		Window window = mTimeSelectDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Settings.DISPLAY_WIDTH;
		params.height = Settings.DISPLAY_HEIGHT -Settings.STATUS_BAR_HEIGHT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * Supplies 24 hour labels, where index n shows n padded to two digits and right-aligned to sit
	 * beside the left-aligned minute wheel.
	 */
	class WheelHourViewAdapter extends AbstractWheelTextAdapter {
		
		protected WheelHourViewAdapter(Context context) {
			super(context, R.layout.time_wheel_item, AbstractWheelTextAdapter.NO_RESOURCE);
			setItemTextResource(R.id.time_name);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView name = (TextView) view.findViewById(R.id.time_name);
			name.setGravity(Gravity.RIGHT);
			return view;
		}

		@Override
		public int getItemsCount() {
			return 24;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return index<10? "0" + String.valueOf(index):String.valueOf(index);
		}
		
	}
	
/**
 * Supplies 60 minute labels, where index n shows n padded to two digits and left-aligned.
 */
class WheelMinuteViewAdapter extends AbstractWheelTextAdapter {
		
        protected WheelMinuteViewAdapter(Context context) {
			super(context, R.layout.time_wheel_item, AbstractWheelTextAdapter.NO_RESOURCE);
			setItemTextResource(R.id.time_name);
		}

        @Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView name = (TextView) view.findViewById(R.id.time_name);
			name.setGravity(Gravity.LEFT);
			return view;
		}

			@Override
			public int getItemsCount() {
				return 60;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return index<10? "0" + String.valueOf(index):String.valueOf(index);
			}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A result with any other resultCode, for example one without a confirmed selection,
	    // leaves the start unchanged.
	    if(requestCode == 1 && resultCode == 1){
	    	start_latitude = data.getStringExtra("INTENT_LATITUDE");
	    	start_longitude = data.getStringExtra("INTENT_LONGITUDE");
	    	String location = data.getStringExtra("INTENT_EXTRA_SELECT_LOCTION");
	    	
	    	if(location != null){
	    		// Text after the first "市" is shown, so "A省B市C路" displays as "C路". If nothing
	    		// follows, split drops the empty tail and the full text is shown. Without "市", the
	    		// same rule applies to "省".
	    		if(location.contains("市")){
					String[] temp = location.split("市");
					mStartInputTv.setText(temp.length > 1 ? temp[1] : location);
				}else if(location.contains("省")){
					String[] temp = location.split("省");
					mStartInputTv.setText(temp.length > 1 ? temp[1] : location);
				}else{
					mStartInputTv.setText(location);
				}
				
	    	}
	    	 
	    }
	    
	    // The end point reads its coordinates from different extra keys than the start, but the
	    // same address key.
	    if(requestCode == 2 && resultCode == 2){
	    	end_latitude = data.getStringExtra("INTENT_E_LATITUDE");
	    	end_longitude = data.getStringExtra("INTENT_E_LONGITUDE");
	    	String location = data.getStringExtra("INTENT_EXTRA_SELECT_LOCTION");
	    	
	    	if(location != null){
	    		if(location.contains("市")){
					String[] temp = location.split("市");
					mEndInputTv.setText(temp.length > 1 ? temp[1] : location);
				}else if(location.contains("省")){
					String[] temp = location.split("省");
					mEndInputTv.setText(temp.length > 1 ? temp[1] : location);
				}else{
					mEndInputTv.setText(location);
				}
				
	    	}
	    }
	}
	
	/**
	 * Posts the validated form off the main thread while a loading dialog is shown, then reports
	 * the outcome and leaves for MyRouteActivity on success.
	 */
	class ConfirmTask extends AsyncTask<Void, Void, BaseResult>{
		
		private MyLoadingDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new MyLoadingDialog(OrderNewRoadActivity.this);
			mProgressDialog.setMessage("提交中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			// The dialog can be closed with back but not by touching outside it.
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		@Override
		protected BaseResult doInBackground(Void... params) {
			JSONAccessor jsonAccessor = new JSONAccessor(OrderNewRoadActivity.this, 1);
			AddNewRoadParam param = new AddNewRoadParam();
			param.setAction("collectNewRoute");
			param.setStart(mStartInputTv.getText().toString());
			param.setEnd(mEndInputTv.getText().toString());
			param.setStart_latitude(start_latitude);
			param.setStart_longitude(start_longitude);
			param.setEnd_latitude(end_latitude);
			param.setEnd_longitude(end_longitude);
			// Passengers fill the numbered slots in list order; slots beyond the list size are
			// left unset.
			param.setName1(mPersonList.get(0).name);
			param.setPhone_number1(mPersonList.get(0).phone);
			if(mPersonList.size()>1){
				param.setName2(mPersonList.get(1).name);
				param.setPhone_number2(mPersonList.get(1).phone);
			}
			if(mPersonList.size()>2){
				param.setName3(mPersonList.get(2).name);
				param.setPhone_number3(mPersonList.get(2).phone);
			}
			if(mPersonList.size()>3){
				param.setName4(mPersonList.get(3).name);
				param.setPhone_number4(mPersonList.get(3).phone);
			}
			if(mPersonList.size()>4){
				param.setName5(mPersonList.get(4).name);
				param.setPhone_number5(mPersonList.get(4).phone);
			}
			// Both labels are sent as shown; the return time is sent whatever the trip type.
			param.setTime(mBeginTime.getText().toString());
			param.setBack_time(mBackTime.getText().toString());
			
			// The user id is added only when one is present.
			if(AppApplication.mUserInfo.getUserid() != null){
				param.setUser_id(AppApplication.mUserInfo.getUserid());
			}
			
			// The response is mapped into a BaseResult; onPostExecute treats a null result as
			// nothing to report.
			return jsonAccessor.execute("http://transit.example/smartPublicTransportation/Route", param, BaseResult.class);
		}
		
		@Override
		protected void onPostExecute(BaseResult result) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			// Code 1 means the route was accepted for review. Any other code shows the server
			// message, and a null result only closes the dialog.
			if(result != null){
				if(result.getCode() == 1){
					Toast.makeText(OrderNewRoadActivity.this, "您发起的线路已经成功提交审核，请耐心等待审核通过！", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(OrderNewRoadActivity.this, MyRouteActivity.class));
					finish();
				}else {
					Toast.makeText(OrderNewRoadActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
