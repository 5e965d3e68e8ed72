/*
 * Lets the user start a service evaluation either for the order passed in by the launching intent
 * or, after tapping the underlined "click here" text, for a service, date and booking number they
 * choose themselves. onCreate reads the extras, binds the views, wires the listeners and then
 * fills the read-only labels. The isIntHere flag records which mode is on screen and decides both
 * what the back button does and which extras nextGoBtn1 forwards to EvaSubmitActivity. Picker
 * screens report back through onActivityResult by request code, and when EvaSubmitActivity returns
 * result 30 this screen finishes too. A phone verification-code request runs in GetPhoneCodeTask,
 * after which MyCountDownTimer keeps the send button disabled for 60 seconds.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDisActivity;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.VcodeParams;

import java.text.SimpleDateFormat;

public class EvaOffLineActivity extends BaseActivity{

	LinearLayout clcikHereLinearlayout ;
	Button nextGoBtn1,nextGoBtn2;
	ImageView backButton;
	TextView clickhere,choiseDateTv2;  
	EditText inputYyuTv3;
	TextView choiseServiceTv1,tv1,tv2,tv3;
	private TextView getCode;
	private EditText phoneEdit,vcodeEdit;
	private String serviceName,serviceTime,serviceNum;
	private String affair_name = "";
	private long affair_id = 0;
	/**
	 * True while the manual-entry fields are shown (set by the clickhere listener) and false in
	 * the default mode that shows the intent's order; the back button sets it back to false.
	 */
	Boolean isIntHere = false;
	/**
	 * One 60-second timer ticking every second, reused for the whole activity: it is started on
	 * each successful code send and cancelled whenever the phone number text changes.
	 */
	private MyCountDownTimer timer = new MyCountDownTimer(60 * 1000, 1000L);
	/**
	 * Code returned by the server for the current phone number; reset to "" on any phone edit.
	 */
	private String vcode ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eva_off_line_ete_layout);
		// Order matters: the extras are read first, and findView must run before addListener and
		// the label filling below, because both dereference the view fields it assigns.
		getIntentDatas();
		findView();
		addListener();
		
		if(serviceTime != null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 // serviceTime is taken as "yyyy-MM-dd HH:mm:ss": characters 11-13 are the hour, 5-7
			 // the month and 8-10 the day, so it must be at least 13 characters long or substring
			 // throws. Hour "14" selects the 2:00-3:00 afternoon slot, and any hour other than 10,
			 // 11 or 14 falls into the 3:00-4:00 slot.
			 if(serviceTime.substring(11, 13).equals("10")){
				 tv2.setText(serviceTime.substring(5, 7)+"月"+serviceTime.substring(8, 10)+"日"+" 上午 9:30-10:30");
			 }else if(serviceTime.substring(11, 13).equals("11")){
				 tv2.setText(serviceTime.substring(5, 7)+"月"+serviceTime.substring(8, 10)+"日"+" 上午 10:30-11:30");
			 }else if(serviceTime.substring(11, 13).equals("14")){
				 tv2.setText(serviceTime.substring(5, 7)+"月"+serviceTime.substring(8, 10)+"日"+" 下午 2:00-3:00");
			 }else {
				 tv2.setText(serviceTime.substring(5, 7)+"月"+serviceTime.substring(8, 10)+"日"+" 下午 3:00-4:00");
			 }
		}
		if(serviceName != null){
			tv1.setText(serviceName);
		}
		if(serviceNum != null){
			tv3.setText(serviceNum);
		}
	}
	
	/**
	 * Any of these extras may be absent and come back null, which is why onCreate null-checks each
	 * one before setting a label.
	 */
	private void getIntentDatas() {
		serviceName = getIntent().getStringExtra("affair_name");
		serviceTime = getIntent().getStringExtra("order_time");
		serviceNum = getIntent().getStringExtra("order_num");
		
	}
	
	/**
	 * 添加监听事件
	 */
	private void addListener() {
		//增加输入框的监听器
		inputYyuTv3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				

				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// This watcher and the two below it share the same rule: nextGoBtn1 is shown only when
			// all three manual fields hold non-blank text, otherwise nextGoBtn2 takes its place.
			// They also fire on programmatic setText calls from onActivityResult and from the
			// back-button reset.
			@Override
			public void afterTextChanged(Editable s) {
				//如果输入框中有内容 使按钮变色
				if(inputYyuTv3.getText().toString().trim().length()>0 && 
						choiseDateTv2.getText().toString().trim().length()>0 &&
						choiseServiceTv1.getText().toString().trim().length()>0){
					nextGoBtn2.setVisibility(View.GONE);
					nextGoBtn1.setVisibility(View.VISIBLE);
				}else{
					nextGoBtn2.setVisibility(View.VISIBLE);
					nextGoBtn1.setVisibility(View.GONE);
				}
			}
		});

		choiseServiceTv1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//如果输入框中有内容 使按钮变色
				if(inputYyuTv3.getText().toString().trim().length()>0 && 
						choiseDateTv2.getText().toString().trim().length()>0 &&
						choiseServiceTv1.getText().toString().trim().length()>0){
					nextGoBtn2.setVisibility(View.GONE);
					nextGoBtn1.setVisibility(View.VISIBLE);
				}else{
					nextGoBtn2.setVisibility(View.VISIBLE);
					nextGoBtn1.setVisibility(View.GONE);
				}
			
			}
		});

		choiseDateTv2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//如果输入框中有内容 使按钮变色
				if(inputYyuTv3.getText().toString().trim().length()>0 && 
						choiseDateTv2.getText().toString().trim().length()>0 &&
						choiseServiceTv1.getText().toString().trim().length()>0){
					nextGoBtn2.setVisibility(View.GONE);
					nextGoBtn1.setVisibility(View.VISIBLE);
				}else{
					nextGoBtn2.setVisibility(View.VISIBLE);
					nextGoBtn1.setVisibility(View.GONE);
				}
			}
		});
		
		choiseServiceTv1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Request code 100; the picker may answer with result 99, 105 or 1010, and
				// onActivityResult handles all three the same way.
				Intent intent = new Intent(EvaOffLineActivity.this,ServiceDisActivity.class);
				intent.putExtra("goToEva", true);
				EvaOffLineActivity.this.startActivityForResult(intent, 100);
				
			}
		});
				
		clickhere.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );   //设置下划线
		
		choiseDateTv2.setOnClickListener(new OnClickListener() {   //选择日期或者时间
			
			@Override
			public void onClick(View v) {
				
				// The current date text is passed as data1 so the picker can start from it; both
				// branches put the same trimmed text, which is "" when nothing has been chosen
				// yet.
				String data = choiseDateTv2.getText().toString().trim();
				Intent intent = new Intent(EvaOffLineActivity.this,EvaChoseTimeActivity.class);
				if(data.equals("")){
					intent.putExtra("data1", "");
				}else{
					intent.putExtra("data1", data);
				}
				// Request code 1, answered by result code 2 carrying the chosen text in the "data"
				// extra.
				EvaOffLineActivity.this.startActivityForResult(intent, 1);
			}
		});
		
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// In manual mode, back returns to the default mode instead of leaving. Clearing
				// the three inputs fires the watchers, which show nextGoBtn2, so the explicit
				// button visibility lines must come after the clears to end with nextGoBtn1 shown.
				if(isIntHere){
					//初始化布局
					tv1.setVisibility(View.VISIBLE);
					choiseServiceTv1.setVisibility(View.GONE);
					choiseServiceTv1.setText("");
					tv2.setVisibility(View.VISIBLE);
					choiseDateTv2.setVisibility(View.GONE);
					choiseDateTv2.setText("");
					tv3.setVisibility(View.VISIBLE);
					inputYyuTv3.setVisibility(View.GONE);
					clcikHereLinearlayout.setVisibility(View.VISIBLE);
					inputYyuTv3.setText("");
					nextGoBtn1.setVisibility(View.VISIBLE);
					nextGoBtn2.setVisibility(View.GONE);
					isIntHere = false;
				}else{
					EvaOffLineActivity.this.finish();
				}
			}
		});
		
		nextGoBtn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Manual mode forwards the typed booking number only when it is non-blank and the
				// picked affair id only when it is non-zero, plus affair_name, which starts as "".
				// In both modes order_id comes from this activity's own launch intent and defaults
				// to 0.
				if(isIntHere){
					Intent intent = new Intent(EvaOffLineActivity.this,EvaSubmitActivity.class);
					
					String odNum = inputYyuTv3.getText().toString().trim();
					if(odNum.length()>0){
						intent.putExtra("order_num",odNum );
					}
					if(affair_id != 0){
						intent.putExtra("affairs_id", affair_id);
					}
					intent.putExtra("affairName", affair_name);
					intent.putExtra("order_id", getIntent().getLongExtra("order_id", 0));
					// Request code 10; EvaSubmitActivity answers with 30 on a successful submit,
					// which makes onActivityResult finish this screen as well.
					EvaOffLineActivity.this.startActivityForResult(intent, 10);
				}else{
					Intent intent = new Intent(EvaOffLineActivity.this,EvaSubmitActivity.class);
					long affairs_id = getIntent().getLongExtra("affairs_id", 0);
					String odNum = getIntent().getStringExtra("order_num");
					if(odNum != null){
						intent.putExtra("order_num",odNum );
					}
					intent.putExtra("affairs_id", affairs_id);
					intent.putExtra("order_id", getIntent().getLongExtra("order_id", 0));
					intent.putExtra("affairName", serviceName);
					EvaOffLineActivity.this.startActivityForResult(intent, 10);
				}
			}
		});
		
		clickhere.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches to manual mode by hiding the labels and this link and showing the three
				// input fields; nextGoBtn2 stays visible until the watchers see all three filled.
				tv1.setVisibility(View.GONE);
				choiseServiceTv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				choiseDateTv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.GONE);
				inputYyuTv3.setVisibility(View.VISIBLE);
				clcikHereLinearlayout.setVisibility(View.GONE);
				nextGoBtn1.setVisibility(View.GONE);
				nextGoBtn2.setVisibility(View.VISIBLE);
				isIntHere = true;
			}
		});
	}

	private void findView() {
		clcikHereLinearlayout = (LinearLayout) findViewById(R.id.offline_liearlayout);
		nextGoBtn1 = (Button) findViewById(R.id.offline_nextgo_button1);
		nextGoBtn2 = (Button) findViewById(R.id.offline_nextgo_button2);
		backButton = (ImageView) findViewById(R.id.offline_back_imagebutton);
		clickhere = (TextView) findViewById(R.id.offline_click_here_textview);
		
		choiseServiceTv1 = (TextView) findViewById(R.id.offline_hint_textview1);
		choiseDateTv2 = (TextView) findViewById(R.id.offline_datepick_hint_textview2);
		inputYyuTv3 = (EditText) findViewById(R.id.offline_yuyuehao_hint_textview3);
		
		tv1 = (TextView) findViewById(R.id.offline_textview1);
		tv2 = (TextView) findViewById(R.id.offline_textview2);
		tv3 = (TextView) findViewById(R.id.offline_textview3);
		
		phoneEdit = (EditText) findViewById(R.id.order_phone_edit);
		vcodeEdit = (EditText) findViewById(R.id.vcode_edit);
		getCode = (TextView) findViewById(R.id.get_code_tv);

		getCode.setEnabled(true);
		getCode.setText("发送验证码");
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked before the request is sent.
				if(phoneEdit.getText().toString().trim().length()<=0){
					Toast.makeText(EvaOffLineActivity.this, "手机号输入有误", Toast.LENGTH_SHORT).show();
					return;
				}
				// No params are passed; the task reads phoneEdit itself when it builds its
				// request.
				new GetPhoneCodeTask().execute();
				
			}
		});
		
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View phoneEdit, boolean isFocus) {
				if (isFocus) {
					EvaOffLineActivity.this.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_phone_edit_chosen,0, 0, 0);
				} else {
					EvaOffLineActivity.this.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.servicephonebg,  0, 0, 0);
				} 
			}

		});
		
		phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
				// Any edit to the phone number invalidates a code already sent: it stops the
				// countdown, re-enables sending and clears the code input.
				vcode = "";
				timer.cancel();
				// 更换手机号后可以重新获取验证码
				getCode.setEnabled(true);
				getCode.setText("发送验证码");
				vcodeEdit.getText().clear();
            }
        });
		
		vcodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocus) {
				if (isFocus) {
					vcodeEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vcode_red, 0, 0, 0);
				} else {
					vcodeEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vcode_gray, 0, 0, 0);
				}
			}
		});
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are routed by request code and result code together. Date picker: 1/2. Service
		// picker: 100 with 99, 105 or 1010. Submit screen: 10/30. Any other pair is ignored.
		if (requestCode == 1 && resultCode == 2) {
			String dataStr = data.getStringExtra("data");
			if(dataStr != null){
				choiseDateTv2.setText(dataStr);
			}
		}else if(requestCode == 100 && resultCode == 105){ //ServiceDis页面返回的
			affair_name = data.getStringExtra("affairName");
			// The affair id default of 0 means "none picked", which nextGoBtn1 checks before
			// forwarding it.
			affair_id = data.getLongExtra("affairsId", 0);
			if(affair_name != null){
				choiseServiceTv1.setText(affair_name);
			}
			
		}else if(requestCode == 100 && resultCode == 99){
			affair_name = data.getStringExtra("affairName");
			affair_id = data.getLongExtra("affairsId", 0);
			if(affair_name != null){
				choiseServiceTv1.setText(affair_name);
			}
		}else if(requestCode == 10 && resultCode == 30){
			EvaOffLineActivity.this.finish();
		}else if(requestCode == 100 && resultCode == 1010){
			affair_name = data.getStringExtra("affairName");
			affair_id = data.getLongExtra("affairsId", 0);
			if(affair_name != null){
				choiseServiceTv1.setText(affair_name);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This path reads the id under the key "affairs_id", while picker results use "affairsId".
		affair_name = intent.getStringExtra("affairName");
		affair_id = intent.getLongExtra("affairs_id", 0);
		if(affair_name != null){
			choiseServiceTv1.setText(affair_name);
		}
		
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "评价画面" ;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Response shape for the code request: BaseResult's fields plus vcode, filled in when
	 * JSONAccessor maps the reply.
	 */
	class CodeResult extends BaseResult {
		
		String vcode;

		public String getVcode() {
			return vcode;
		}

		public void setVcode(String vcode) {
			this.vcode = vcode;
		}
		
	}
	
    private class GetPhoneCodeTask extends AsyncTask<VcodeParams, Void, CodeResult> {

       /**
        * One accessor per task instance, stopped in onPostExecute once the reply has been handled.
        */
       JSONAccessor accessor = new JSONAccessor(EvaOffLineActivity.this, 1);

        @Override
        protected CodeResult doInBackground(VcodeParams... params) {

            accessor.enableJsonLog(true);

            VcodeParams vcodeParam = new VcodeParams();
            vcodeParam.setAction("getVerifyCode");
            vcodeParam.setPhone(phoneEdit.getText().toString().trim());


            // Posts the getVerifyCode action with the trimmed phone number and maps the reply to
            // CodeResult; a null result is handled in onPostExecute.
            return accessor.execute("https://app-server.example/ihangzhou/user", vcodeParam, CodeResult.class);
        }

        @Override
        protected void onPostExecute(CodeResult result) {

            accessor.stop();
            
            if (result != null) {
                // Code 1 means the code was sent: sending is disabled, the returned code is stored
                // ("" if missing), and the countdown starts. Other codes show the server message,
                // and a null result shows nothing.
                if (result.getCode() == 1) {
					getCode.setEnabled(false);
					vcode = result.getVcode() != null ? result.getVcode() : "";
					timer.start();
					Toast.makeText(EvaOffLineActivity.this, "已成功发送验证码至您的手机", Toast.LENGTH_SHORT).show();
				} else {
                    Toast.makeText(EvaOffLineActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            super.onPostExecute(result);
        }
    }
    
	/**
     * 倒计时类
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The argument is the remaining milliseconds, and integer division drops the fraction,
            // for example 59500 becomes 59, shown as 59".
            long time = l / 1000;
            getCode.setText(time + "\"");
        }

        @Override
        public void onFinish() {
            // After the full 60 seconds, sending is re-enabled with the resend label.
            getCode.setEnabled(true);
            getCode.setText("重新发送");
        }
    }


	
}
