/*
 * Collects five star ratings and a free-text remark for one order and posts them as a comment.
 * onCreate binds the views, shows the affair name from the launching intent and wires the back and
 * submit buttons. Submit runs MyEvaTask, which reads the order extras, reduces the ratings to one
 * level through getLevel and posts the request. On a code-1 reply it calls addPoint(16), sets
 * result 30 and finishes, so EvaOffLineActivity finishes too. A null or other reply shows a toast
 * and keeps the screen open.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.MyEvaParam;
import com.zenbefen.android.hz24.net.data.MyEvaResult;
import com.zenbefen.android.hz24.util.CommonUtils;

public class EvaSubmitActivity extends BaseActivity {
	
	ImageView backBtn;
	Button submitBtn;
	TextView affairTv;
	String affairName;
	private EditText myEdit;
	private RatingBar allRt,timeRt,serviceRt,proficiencyRt,otherRt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eva_submiteva_layout);
		findView();
		initData();
		onListener();
	}

	private void initData() {
		// The extra is trimmed directly, so the caller must always put a non-null "affairName".
		affairName = getIntent().getStringExtra("affairName").trim();
		if(!CommonUtils.isEmptyString(affairName)){
			affairTv.setText(affairName);
		}
		
	}

	/* 根据各项评分得到评价等级
	 * 
	 * @return 评价等级
	 */
	public int getLevel() {
		// Ratings are truncated to ints. Overall 4 or more gives level 0, and exactly 3 gives 1.
		// Below 3, the level is 2, 3 or 4 only when time, service or proficiency is strictly lower
		// than each of the other three; ties or a lowest "other" give 5. Example: overall 2, time
		// 1, the rest 3 gives 2; time 1 and service 1 gives 5.
		int all = (int) allRt.getRating();
		int time = (int) timeRt.getRating();
		int service = (int) serviceRt.getRating();
		int proficiency = (int) proficiencyRt.getRating();
		int other = (int) otherRt.getRating();
		
		//四星及以上
		if (all >= 4) {
			return 0;
		} else if (all == 3) {
			return 1;
		} 
		// 星数为1或2时只看哪一项最低
		else if (time < service && time < Math.min(proficiency, other)) {//时间的分最低，并且比另外两项的最低分还低
			return 2;
		} else if (service < time && service < Math.min(proficiency, other)) {//服务态度的分最低，并且比另外两项的最低分还低
			return 3;
		} 
		else{
			if (proficiency < service && proficiency < Math.min(time, other)) {//业务熟练度的分最低，并且比另外两项的最低分还低
				return 4;
			} else {
				return 5;
			}
			
		}

	}
	
	/**
	 * Any touch that reaches the activity hides the soft keyboard and is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getApplicationContext();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(myEdit.getWindowToken(), 0);
		return true;
	}
	
	private void onListener() {
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EvaSubmitActivity.this.finish();
			}
		});
		submitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The empty array is only there to satisfy execute; the task builds its own
				// parameters from the intent and views.
				new MyEvaTask().execute(new MyEvaParam[0]);
			}
		});
	}
	private void findView() {
		backBtn = (ImageView) findViewById(R.id.submiteva_back_imagebutton);
		submitBtn = (Button) findViewById(R.id.submit_submit_button);
		affairTv = (TextView) findViewById(R.id.eva_eva);
		myEdit = (EditText) findViewById(R.id.submiteva_second_linearlayout);
		
		allRt = (RatingBar) findViewById(R.id.all_rating_bar);
		timeRt = (RatingBar) findViewById(R.id.time_rating_bar);
		serviceRt = (RatingBar) findViewById(R.id.services_rating_bar);
		proficiencyRt = (RatingBar) findViewById(R.id.proficiency_rating_bar);
		otherRt = (RatingBar) findViewById(R.id.orther_rating_bar);
		
	}
	@Override
	protected void setBaiduTitle() {
		baiduTitle="提交评价";
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	class MyEvaTask extends AsyncTask<MyEvaParam, Void, MyEvaResult>{ 

	    JSONAccessor accessor = new JSONAccessor(EvaSubmitActivity.this, 1);

	    @Override
	    protected MyEvaResult doInBackground(MyEvaParam... params) {
	    	MyEvaParam  evaParam = new MyEvaParam();
	    	evaParam.setAction("comment");
	    	// Requires a logged-in user, because mUserInfo is dereferenced here.
	    	evaParam.setUser_id(AppApplication.mUserInfo.getUserid());
	    	// The order_num extra must be present, since its value is dereferenced before it is
	    	// trimmed.
	    	evaParam.setOeder_num(getIntent().getStringExtra("order_num").toString().trim());
	    	evaParam.setLevel(getLevel());
	    	evaParam.setContent(myEdit.getText().toString().trim());
	    	// Both ids default to 0 when the caller did not put them.
	    	evaParam.setOrder_id(getIntent().getLongExtra("order_id", 0));
	    	evaParam.setAffair_id(getIntent().getLongExtra("affairs_id", 0));
	        return accessor.execute("https://app-server.example/ihangzhou/affairs", evaParam, MyEvaResult.class);
	    }

	    @Override
	    protected void onPostExecute(MyEvaResult result) {
	        super.onPostExecute(result);
	        if (result != null) {
	            if (result.getCode() == 1) {
	            	addPoint(16);//加分接口

	            	Intent intent = new Intent();
	            	// 30 is the result code EvaOffLineActivity checks for request 10 before
	            	// finishing itself.
	            	EvaSubmitActivity.this.setResult(30, intent);
	            	EvaSubmitActivity.this.finish();
	            } else {
	                Toast.makeText(EvaSubmitActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
	            }
	        }else{
	        	Toast.makeText(EvaSubmitActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
	        }
	    }
	}







}
