/*
 * Shows a shake-to-get-a-random-article screen. An accelerometer listener is registered in
 * onResume and removed in onStop, and it starts a background request when the phone is shaken hard
 * enough. The isGetOk flag, shared by the listener and the task, keeps a second request from
 * starting while one is pending. When the request returns an article, its id, title and picture
 * fill the news row, the phone vibrates, the prompt text changes and the row scales in with a
 * springy interpolator. Tapping the row opens the article detail screen with that id.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.XiuxiuxiuResult;

public class XiuxiuxiuActivity extends BaseActivity{
	
	private FrameLayout titleBack;
	
	private ImageView newsImage;
	private LinearLayout newsLl;
	private TextView newsContentTv;
	
	private String newsId;
	
	private TextView messageTv;
	
	private SensorManager mSensorManager;
	
	private ShakeListenerUtils shakeUtils;
	private Vibrator vibrator;
	
	ScaleAnimation scaleAnimation  = null;
	AnimationSet  animationSet  = null;
	
	/**
	 * True while no request is pending. The shake listener only starts a task when it is true; the
	 * task clears it before its request and sets it again on each branch of onPostExecute.
	 */
	private boolean isGetOk = true;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiuxiuxiu);
		
		findViews();
		addListeners();
		initDatas();
		
		shakeUtils = new ShakeListenerUtils();
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		// Grows from half to full size around the view's centre, with pivots at 0.5 of its own
		// width and height, over 1000 ms.
		scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF ,0.5f , Animation.RELATIVE_TO_SELF, 0.5f); 
		scaleAnimation.setDuration(1000);
		
		// Passing true makes the set's own interpolator apply to the scale animation it holds.
		animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new MyInterpolator());
		animationSet.addAnimation(scaleAnimation);
		
	}
	
	@SuppressWarnings("deprecation")
	private void findViews() {
		titleBack = (FrameLayout) findViewById(R.id.title_back);
		messageTv = (TextView) findViewById(R.id.xiuxiuxiu_message);
		
		newsLl = (LinearLayout) findViewById(R.id.news_ll);
		newsContentTv = (TextView) findViewById(R.id.news_content);
		newsImage = (ImageView) findViewById(R.id.news_img);
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xiuxiu_bg);     
        BitmapDrawable bg = new BitmapDrawable(bitmap);
        bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);    
        ((ImageView) findViewById(R.id.xiuxuibg)).setBackgroundDrawable(bg);
	}
	
	private void addListeners() {
		titleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		newsLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiuxiuxiuActivity.this, InformationDetailActivity.class);
				intent.putExtra("EXTRA_COMMENT_ID", newsId);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The news row stays hidden until a shake returns an article.
	 */
	private void initDatas() {
		newsLl.setVisibility(View.GONE);
		changeMessage(false);
	}
	
	@SuppressWarnings("deprecation")
	private void changeMessage(boolean isTrue) {
		if (isTrue) {
			messageTv.setText(Html.fromHtml("<font>您已经成功摇到一篇文章<br>不喜欢？换个姿势再来一次</font>"));
		}else {
			messageTv.setText(Html.fromHtml("<font>摇一摇<br>为您随机抽取一篇文章</font>"));
		}
		
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "摇一摇";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		//注册listener，第一个参数是SensorEventListener对象，第二个参数是传感器类型，第三个参数是提交数据频率
		mSensorManager.registerListener(shakeUtils, mSensorManager 
  		          .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL); 
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mSensorManager.unregisterListener(shakeUtils);
		vibrator.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches one random article. The parameters passed to execute are ignored, and a fresh
	 * BaseParam with action "shake" is sent instead.
	 */
	private class XiuxiuxiuTask extends AsyncTask<BaseParam, Void, XiuxiuxiuResult>{

		JSONAccessor accessor = new JSONAccessor(XiuxiuxiuActivity.this, 1);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs before the background work starts, so further shakes are ignored from here on.
			isGetOk = false;
			newsLl.setVisibility(View.GONE);
		}
		
		@Override
		protected XiuxiuxiuResult doInBackground(BaseParam... params) {
			BaseParam param = new BaseParam();
			param.setAction("shake");
			return accessor.execute("https://api.example/app/news", param, XiuxiuxiuResult.class);
		}
		
		@Override
		protected void onPostExecute(XiuxiuxiuResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result != null){
				if (result.getCode() == 1) {
					isGetOk = true;
					// A success code with no article only re-enables shaking; the row stays hidden
					// and the prompt is unchanged.
					if (result.getRandomnew() == null) {
						isGetOk = true;
					}else {
						newsId = result.getRandomnew().getNews_id();
						
						if (result.getRandomnew().getTitle()!=null) {
							newsContentTv.setText(result.getRandomnew().getTitle());
						}
						if (result.getRandomnew().getPicurl() != null) {
							// The picture is loaded at 74 dp square, converted to pixels for the
							// device density.
							LoadImage(XiuxiuxiuActivity.this, result.getRandomnew().getPicurl(), DensityUtils.dp2px(getApplicationContext(), 74), DensityUtils.dp2px(getApplicationContext(), 74), newsImage);
							newsImage.setBackgroundColor(getResources().getColor(R.color.transparent));
						}
						
						long [] pattern = {100,300};   // 等待100毫秒，振动300毫秒
						vibrator.vibrate(pattern,-1);           // 不重复

						newsLl.setVisibility(View.VISIBLE);
						changeMessage(true);
						// The set runs with MyInterpolator, so the row overshoots and settles as
						// it grows.
						newsLl.startAnimation(animationSet);
					}
				}else {
					isGetOk = true;
					Toast.makeText(XiuxiuxiuActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				isGetOk = true;
			}
		}
		
	}
	
	public class ShakeListenerUtils implements SensorEventListener{  
        
        @Override  
        public void onSensorChanged(SensorEvent event) {  
            int sensorType = event.sensor.getType();  
            //values[0]:X轴，values[1]：Y轴，values[2]：Z轴  
            float[] values = event.values;  
            if(sensorType == Sensor.TYPE_ACCELEROMETER){ 
                // Accelerometer values are in m/s², so 17 is well above gravity (about 9.8). Only
                // the X or Y axis counts; Z is not checked.
                if((Math.abs(values[0])>17 || Math.abs(values[1])>17 )&& isGetOk){

                	// The empty array is never read, since doInBackground builds its own
                	// parameters.
                	new XiuxiuxiuTask().execute(new BaseParam[]{});
                }   
            }  
        }  
  
        @Override  
        public void onAccuracyChanged(Sensor sensor, int accuracy) {  
        }  
    }
	
	/**
	 * Damped sine that starts at 0 and oscillates around 1. At input 0 it gives 2^0·sin(-π/2)+1 =
	 * 0, and at input 1 it gives 2^-10·sin(4.5π)+1 ≈ 1.001. The factor 2^(-10·input) shrinks the
	 * swings as time goes on.
	 */
	public class MyInterpolator implements Interpolator 
	{  
	   @Override
	   public float getInterpolation(float input)
	   { 
        return  (float)(  Math.pow(2,-10*input)*Math.sin((input-0.1f)*2*Math.PI/0.4f) +1);
	   }
	   float bounce(float t) 
	   {  
		      return t * t * 8.0f;  
		   }
	}

}
