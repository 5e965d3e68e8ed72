/*
 * Shows a list of selectable time slots and returns the tapped slot to the calling activity
 * through setResult. Each onResume starts GetTimeTask, which asks the server for its current time;
 * only after that reply is curTime set and a list built from it. The boolean extra
 * chooseOrderTime, read in onCreate, picks the mode: false lists the current day and the six days
 * before it through getSevenLaterTime and MyAdapter, true lists upcoming weekday appointment slots
 * through getOrderTimesDatas and OrderTimeAdapter. Both list builders read curTime by fixed
 * character positions, so the server string must be laid out as yyyy-MM-dd HH:mm.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.TimeResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @describe 时间选择页面
 * */
public class EvaChoseTimeActivity extends BaseActivity{
	
	private TextView titleName =null;
	ListView time_listview;
	ImageView choiseBack;
	/**
	 * ChoiseTimeVaDateTime, choiseGou and linearLayoutClick are reassigned by the adapters for
	 * every row they inflate, so after drawing they point at the most recently inflated row only.
	 */
	TextView ChoiseTimeVaDateTime;
	ImageView choiseGou;// 打钩
	LinearLayout linearLayoutClick;//点击事件
	/**
	 * Empty until GetTimeTask succeeds; the list builders take the date from its start and the
	 * hour and minute from characters 11-13 and 14-16.
	 */
	private String curTime ="";//当前时间戳
	/**
	 * Read from the intent in onCreate and checked in GetTimeTask.onPostExecute to pick which list
	 * and adapter are shown.
	 */
	private boolean chooseOrderTime; //false 代表选择后来的时间  true 预约时间
	
	/**
	 * Backing list for the past-days mode; MyAdapter is given this same list object, not a copy,
	 * so flag changes through either reference are seen by both.
	 */
	List<OrderTimeListVo> laterTimeList =new ArrayList<EvaChoseTimeActivity.OrderTimeListVo>();
	
	/**
	 * Must run after setContentView, which onCreate guarantees by calling it first.
	 */
	private void findView() {
		titleName = (TextView)findViewById(R.id.title_name_tv);
		
		time_listview =(ListView)findViewById(R.id.chose_time_listview);
		choiseBack =(ImageView)findViewById(R.id.chosetime_back_imagebutton);
		
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView; requesting a window feature after content is set
		// throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eva_chose_time_layout);
		// Only the mode is read here; no list is built yet because curTime is still empty until
		// the request started in onResume returns.
		getIntentDatas();
		findView();
		onListener();
		
		titleName.setText("选择业务办理时间");

	}
	
	private void getIntentDatas(){
		Intent	intent =getIntent();
		chooseOrderTime =intent.getBooleanExtra("chooseOrderTime", false);
	}
	/**
	 * The back button finishes without calling setResult, so the caller receives the default
	 * canceled result.
	 */
	private void onListener() {
		// 返回按钮监听
		
		choiseBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	
	
	/**
	 * 接收页面传递的时间，并设置默认标签
	 * @param data1 传递的时间
	 * @return void
	 * **/
	private void setDataFlag(String data1){
		
		// Ticks every entry whose display label equals data1 and clears all others; an empty
		// string leaves the flags as built, all false.
		if(!data1.equals("")){

			for(int i =0;i<laterTimeList.size();i++){

				if(data1.equals(laterTimeList.get(i).getTime())){

					laterTimeList.get(i).setIsChosen(true);
					
				}else{
					
					laterTimeList.get(i).setIsChosen(false);
				
				}
				
			}
		
		}
	
	}
	
	
	
	/**
	 * Builds half-day slots going backward from curTime's day, in this order: today 15:00, today
	 * 10:00, then for each of the six previous days its 10:00 entry followed by its 15:00 entry,
	 * 14 entries in all. Labels are built from the MM-dd string, month from characters 0-2 and day
	 * from 3-5, plus 月/日 and a morning or afternoon suffix.
	 */
	private List<OrderTimeListVo> getSevenLaterTime() throws ParseException{
		
		List<OrderTimeListVo> sevenTaskTimeList =new ArrayList<EvaChoseTimeActivity.OrderTimeListVo>();

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdf2 =new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// parse reads only the leading date and ignores the trailing time, so the calendar starts
		// at midnight of the server's day.
		cal.setTime(sdf2.parse(curTime));
		
		OrderTimeListVo vo =new OrderTimeListVo(sdf2.format(cal.getTime())+" 15:00:00", sdf.format(cal.getTime()).substring(0, 2)+"月"+sdf.format(cal.getTime()).substring(3, 5)+"日"+" 下午", false);
		sevenTaskTimeList.add(vo);
		
		OrderTimeListVo vo2 =new OrderTimeListVo(sdf2.format(cal.getTime())+" 10:00:00", sdf.format(cal.getTime()).substring(0, 2)+"月"+sdf.format(cal.getTime()).substring(3, 5)+"日"+" 上午", false);
		sevenTaskTimeList.add(vo2);
		
		for(int i = 1; i<=6; i++){

			// Steps back one day per pass, so the six passes cover the six days before curTime's
			// date.
			cal.add(Calendar.DATE, -1);
			String curDate = sdf2.format(cal.getTime());
			String tempShowTime = sdf.format(cal.getTime());
			
			OrderTimeListVo vo3 =new OrderTimeListVo(curDate+" 10:00:00", tempShowTime.substring(0, 2)+"月"+tempShowTime.substring(3, 5)+"日"+" 上午", false);
			sevenTaskTimeList.add(vo3);
			
			OrderTimeListVo vo4 =new OrderTimeListVo(curDate+" 15:00:00", tempShowTime.substring(0, 2)+"月"+tempShowTime.substring(3, 5)+"日"+" 下午", false);
			sevenTaskTimeList.add(vo4);
			
		
		}
		
		// Before noon the first entry, today 15:00, is dropped; at hour 9 the list holds 13
		// entries starting with today 10:00, while from hour 12 on all 14 remain.
		int hour = Integer.parseInt(curTime.substring(11, 13));
		
		if(hour < 12){
			
			sevenTaskTimeList.remove(0);
			
		}
		
		return sevenTaskTimeList;
	
	}
	
	/**
	 * 可预约时间 ：工作日9:30~11:30  14:00~16:00   周一至周五 
	 * @return List<OrderTimeListVo>
	 */
	private List<OrderTimeListVo> getOrderTimesDatas() throws ParseException{
		
		// Each weekday gets four entries whose taskTime is 10:00, 11:00, 14:30 or 15:30 and whose
		// label names the ranges 9:30-10:30, 10:30-11:30, 2:00-3:00 and 3:00-4:00.
		List<OrderTimeListVo> sevenTaskTimeList =new ArrayList<EvaChoseTimeActivity.OrderTimeListVo>();

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");// 转换为月日格式的时间
		SimpleDateFormat sdf2 =new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();// 定义日历对象
		cal.setTime(sdf2.parse(curTime));
		// Recorded before the date is moved. DAY_OF_WEEK is 1 for Sunday and 7 for Saturday; a
		// Sunday moves forward one day and a Saturday two, both landing on Monday, and after the
		// Sunday shift the Saturday check cannot match.
		boolean startsOnWeekend = cal.get(Calendar.DAY_OF_WEEK)==1 || cal.get(Calendar.DAY_OF_WEEK)==7;
		
		if(cal.get(cal.DAY_OF_WEEK)==1){
			
			cal.add(Calendar.DATE, 1);
			
		}
		
		if(cal.get(cal.DAY_OF_WEEK)==7){
			
			cal.add(Calendar.DATE, 2);
			
		}
		
		/*添加当天（或下一个工作日）的时间段*/
		
		OrderTimeListVo vo =new OrderTimeListVo(sdf2.format(cal.getTime())+" 10:00:00", sdf.format(cal.getTime()).substring(0, 2)+"月"+sdf.format(cal.getTime()).substring(3, 5)+"日"+" 上午 9:30-10:30", false);
		sevenTaskTimeList.add(vo);
		
		OrderTimeListVo vo2 =new OrderTimeListVo(sdf2.format(cal.getTime())+" 11:00:00", sdf.format(cal.getTime()).substring(0, 2)+"月"+sdf.format(cal.getTime()).substring(3, 5)+"日"+" 上午 10:30-11:30", false);
		sevenTaskTimeList.add(vo2);
		
		OrderTimeListVo vo3 =new OrderTimeListVo(sdf2.format(cal.getTime())+" 14:30:00", sdf.format(cal.getTime()).substring(0, 2)+"月"+sdf.format(cal.getTime()).substring(3, 5)+"日"+" 下午 2:00-3:00", false);
		sevenTaskTimeList.add(vo3);
		
		OrderTimeListVo vo4 =new OrderTimeListVo(sdf2.format(cal.getTime())+" 15:30:00", sdf.format(cal.getTime()).substring(0, 2)+"月"+sdf.format(cal.getTime()).substring(3, 5)+"日"+" 下午 3:00-4:00", false);
		sevenTaskTimeList.add(vo4);
		
		// Walks forward up to 14 days, skipping Saturdays and Sundays, and stops once the list
		// holds 12 entries, giving the first day plus two more weekdays. Starting on a Thursday:
		// Friday makes 8, Saturday and Sunday are skipped, Monday makes 12 and breaks.
		for(int i = 1; i<=14; i++){

			cal.add(Calendar.DATE, 1);// 加的是具体的天数
			int day = cal.get(cal.DAY_OF_WEEK);
			
			if(day==1||day==7){
				
				continue;
				
			}
			String curDate = sdf2.format(cal.getTime());// 转换为年月日格式的时间
			String tempShowTime = sdf.format(cal.getTime());// 转换为月日格式的时间
			
			OrderTimeListVo vo5 =new OrderTimeListVo(curDate+" 10:00:00", tempShowTime.substring(0, 2)+"月"+tempShowTime.substring(3, 5)+"日"+" 上午 9:30-10:30", false);
			sevenTaskTimeList.add(vo5);
			
			OrderTimeListVo vo6 =new OrderTimeListVo(curDate+" 11:00:00", tempShowTime.substring(0, 2)+"月"+tempShowTime.substring(3, 5)+"日"+" 上午 10:30-11:30", false);
			sevenTaskTimeList.add(vo6);
			
			OrderTimeListVo vo7 =new OrderTimeListVo(curDate+" 14:30:00", tempShowTime.substring(0, 2)+"月"+tempShowTime.substring(3, 5)+"日"+" 下午 2:00-3:00", false);
			sevenTaskTimeList.add(vo7);
			
			OrderTimeListVo vo8 =new OrderTimeListVo(curDate+" 15:30:00", tempShowTime.substring(0, 2)+"月"+tempShowTime.substring(3, 5)+"日"+" 下午 3:00-4:00", false);
			sevenTaskTimeList.add(vo8);
			
			
			if(sevenTaskTimeList.size()>=12){
				
				break;
				
			}
			
		}
		
		//更改过去的时间
		int beijingHour = Integer.parseInt(curTime.substring(11, 13));
		// Outcomes of the removal below: up to 10:30 nothing is removed; 10:31 to 11:30 drops one
		// entry; 11:31 to 14:59 drops two; hour 15 drops three; from 16:00 all four of today's
		// entries go, leaving eight from the next two weekdays.
		int beijingMint = Integer.parseInt(curTime.substring(14, 16));
		
		// Removes past slots from the head of the list, which holds today's four slots in order
		// 10:00, 11:00, 14:30, 15:30. For example, at 14:10 the else branch drops two, leaving
		// 14:30 as the first entry. The removals are skipped when the first day was moved forward
		// from a weekend, since none of that day's slots have passed.
		if(!startsOnWeekend && beijingHour >= 10 && (beijingHour != 10 || beijingMint > 30)){
			
			// 上午
			if( (beijingHour == 10 && beijingMint >= 30) || (beijingHour == 11 && beijingMint <= 30) ){
				
				sevenTaskTimeList.remove(0);
				
			}else if(beijingHour == 11 && beijingMint >= 30){
				
				sevenTaskTimeList.remove(0);
				sevenTaskTimeList.remove(0);
				
			// 下午 
			}else if(beijingHour >= 15 && beijingHour < 16){
				
				sevenTaskTimeList.remove(0);
				sevenTaskTimeList.remove(0);
				sevenTaskTimeList.remove(0);
				
			}else if(beijingHour >= 16){
				
				sevenTaskTimeList.remove(0);
				sevenTaskTimeList.remove(0);
				sevenTaskTimeList.remove(0);
				sevenTaskTimeList.remove(0);
				
			}else{
				
				sevenTaskTimeList.remove(0);
				sevenTaskTimeList.remove(0);
				
			}
			
		}
		
		return sevenTaskTimeList;
	
	}
	
	
	/**
	 * One row of either list. taskTime is the yyyy-MM-dd HH:mm:ss value returned as task_time;
	 * time is the label that is displayed, compared with the incoming extra and returned as data
	 * or otder_time; isChosen controls the tick icon.
	 */
	private class OrderTimeListVo{
		String taskTime;
		String time;
		boolean isChosen;
		
		OrderTimeListVo(String taskTime, String time, boolean isChosen){
			this.taskTime = taskTime;
			this.time = time;
			this.isChosen = isChosen;
		}

		public String getTaskTime() {
			return taskTime;
		}

		public void setTaskTime(String taskTime) {
			this.taskTime = taskTime;
		}

		public boolean isChosen() {
			return isChosen;
		}

		public void setIsChosen(boolean isChosen) {
			this.isChosen = isChosen;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
		
		
	}
	
	/**
	 * 预约办理时间填充数据
	 * @param choosedTime
	 */
	private void setFlag(String choosedTime) throws ParseException{
		
		List<OrderTimeListVo> sevenTaskTimeList =new ArrayList<EvaChoseTimeActivity.OrderTimeListVo>();
		
		// The rebuilt list starts with every entry unticked, so only matching labels need setting;
		// entries are compared by display label, not by taskTime.
		sevenTaskTimeList =getOrderTimesDatas() ;
		
		for(int i =0; i<sevenTaskTimeList.size(); i++){
			
			OrderTimeListVo vo = sevenTaskTimeList.get(i);
			
			if(choosedTime.equals(sevenTaskTimeList.get(i).getTime())){
				vo.setIsChosen(true);
			}
		
		}
		
		time_listview.setAdapter(new OrderTimeAdapter(sevenTaskTimeList));

		
		
	}
	
	
	
	
	/**
	 * Fetches the server time off the UI thread, then builds the list for the current mode on the
	 * UI thread. Any BaseParam passed to execute is ignored; doInBackground builds its own with
	 * action getSystemTime.
	 */
	private class GetTimeTask extends AsyncTask<BaseParam, Void, TimeResult>{
		
		JSONAccessor accessor = new JSONAccessor(EvaChoseTimeActivity.this, 1);
		
		@Override
		protected TimeResult doInBackground(BaseParam... params) {
			
			BaseParam param = new BaseParam();
			
			param.setAction("getSystemTime");
			
			return accessor.execute("https://api.example/portal/common", param, TimeResult.class);
			
		}
		
		
		@Override
		protected void onPostExecute(TimeResult result) {
			super.onPostExecute(result);
			
			// A null result does nothing, a code other than 1 shows the server message in a toast,
			// and a code of 1 with a null systemtime also leaves the list unbuilt.
			if(result!=null){
				
				if(result.getCode()==1){
					
					if(result.getSystemtime()!=null){
						
						curTime = result.getSystemtime();
						
						//得到当前时间，赋值给属性
						
						if(!chooseOrderTime){
							//不选择预约时间
							String data1 = getIntent().getStringExtra("data1");
							
							// If parsing fails, laterTimeList keeps its previous contents, empty
							// on the first run, and the flags and adapter below are applied to
							// those.
							try {
								laterTimeList = getSevenLaterTime();
							} catch (ParseException e) {
								e.printStackTrace();
							}

							/*  设置后来时间标志位  **/
							setDataFlag(data1);

							time_listview.setAdapter(new MyAdapter(laterTimeList));
							
						}else{
							//预约时间
							String data1 = getIntent().getStringExtra("chosenTime");
							
							try {
								// setFlag compares the chosenTime extra against each entry's
								// display label.
								setFlag(data1);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
						}
						
					}
					
				
				
				}else{
					
					Toast.makeText(EvaChoseTimeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					
				}
				
			
			}
		
		
		}
	
	
	}
	
	
	/**
	 * 集合适配器
	 */
	
	class MyAdapter extends BaseAdapter {
		
		List<OrderTimeListVo> orderTimeList =new ArrayList<EvaChoseTimeActivity.OrderTimeListVo>();//存放时间
		
		
		MyAdapter(List<OrderTimeListVo> orderTimeList){
			
			this.orderTimeList = orderTimeList;
			
		}


		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return orderTimeList!=null? orderTimeList.size() : 0;
		}

		@Override
		public OrderTimeListVo getItem(int i) {
			return orderTimeList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			Boolean flag = orderTimeList.get(position).isChosen();//标志位

			LayoutInflater inflater = getLayoutInflater();
			
			// A fresh row is inflated on every call instead of reusing convertView.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.eva_choisetime_listview_layout, null) ;
			ChoiseTimeVaDateTime =(TextView) view.findViewById(R.id.time_view);//时间
			choiseGou =(ImageView)view.findViewById(R.id.listview_gou_imagebutton);//打钩
			linearLayoutClick =(LinearLayout)view.findViewById(R.id.listview_linearlayout);//点击事件判断
			
			ChoiseTimeVaDateTime.setText(orderTimeList.get(position).getTime());
			
			
			if(flag){
				
				choiseGou.setVisibility(View.VISIBLE);
				
						
			}else{
				
				choiseGou.setVisibility(View.INVISIBLE);

			}
			
			
			
			linearLayoutClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Ticks and refreshes the row, then returns result code 2 with the label as
					// data and the timestamp as task_time, and closes the screen.
					orderTimeList.get(position).setIsChosen(true);
					
					notifyDataSetChanged();//刷新数据
					
					Intent intent =new Intent();
					
					intent.putExtra("data", orderTimeList.get(position).getTime().toString());
					intent.putExtra("task_time", orderTimeList.get(position).getTaskTime());
					setResult(2,intent);
					finish();
					
				}
			});
			return view;
		}
		
		
	
	}
	
	private class OrderTimeAdapter extends BaseAdapter{

		List<OrderTimeListVo> orderTimeList =new ArrayList<EvaChoseTimeActivity.OrderTimeListVo>();//存放时间
		
		OrderTimeAdapter(List<OrderTimeListVo> orderTimeList){
			
			this.orderTimeList = orderTimeList;
			
		}
		@Override
		public int getCount() {
			return orderTimeList!=null? orderTimeList.size() : 0;
		}

		@Override
		public OrderTimeListVo getItem(int i) {
			return orderTimeList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.eva_choisetime_listview_layout,null);
			
			
			LinearLayout linearLayout =(LinearLayout)view.findViewById(R.id.listview_linearlayout);//点击事件
			TextView timeView = (TextView)view.findViewById(R.id.time_view);//时间显示
			// choiseGou is a shared field, reassigned for every row inflated. Each row inflates a
			// new view instead of reusing convertView.
			choiseGou =(ImageView)view.findViewById(R.id.listview_gou_imagebutton);
			
			if(orderTimeList.get(i).isChosen()){
				
				choiseGou.setVisibility(View.VISIBLE);
				
			}else{
				
				choiseGou.setVisibility(View.INVISIBLE);
				
			}
			
			timeView.setText(orderTimeList.get(i).getTime());
			
			linearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent =new Intent();
					
					intent.putExtra("otder_time", orderTimeList.get(i).getTime());
					intent.putExtra("task_time", orderTimeList.get(i).getTaskTime());
					
					// Unlike MyAdapter, no tick is set before leaving; the label goes back as
					// otder_time and the timestamp as task_time under a result code other than
					// MyAdapter's 2.
					setResult(20160329, intent);
					finish();
					
				}
			});
			
			return view;
		}
		
		
		
	}
	
	
	@Override
	protected void setBaiduTitle() {
		// Assigns the inherited title field for this screen through the base activity hook.
		baiduTitle = "选择业务时间";
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so returning to this screen refetches the time and rebuilds the
		// list; an AsyncTask instance can execute only once, hence a new one each time.
		new GetTimeTask().execute();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


}
