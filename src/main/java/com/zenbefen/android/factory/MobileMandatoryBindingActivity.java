/*
 * Lets the user request an SMS verification code for the mobile number passed in, type it in, and
 * submit it to either the mandatory-bind API (type "1") or the regular bind API. sendCode starts a
 * 60-second countdown that drives the send button through setCode, while the submit path sends its
 * response to parseResult, which reports success through showToast or falls back to showFailure.
 * showToast shows a result banner for 1.5 seconds, then on success posts MANDATORY_BIND_SUCCESS
 * and either opens the set-password screen or clears the shared list of binding activities this
 * screen joins in onCreate.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.LoginBaseApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileMandatoryBindingActivity extends BaseSimpleActivity {

    private LinearLayout bind_result_ll;
    private TextView top_tip, user_send_code, bind_next;
    private EditText user_name_et;
    private ImageView bind_result_iv;
    private TextView bind_result_tv;
    private String mobile, verifyCode,type;
    /**
     * Executor for the countdown; it is released when the countdown reaches zero, when sending
     * fails, and in onDestroy.
     */
    private ScheduledExecutorService sendCodescheduled;
    /**
     * Seconds left in the countdown, reset to 60 by countDown and decremented once per tick on a
     * pool thread.
     */
    private int TIME = 60;
    private Drawable mainColorDrawable, grayColorDrawable;
    /**
     * Future of the delayed task that hides the result banner; showToast releases any previous one
     * before scheduling a new one.
     */
    private Future<String> scheduledExecutorService;
    /**
     * True when this screen was opened by the authority screen's next button, which sets this flag
     * in the extras.
     */
    private boolean fromAuthority;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(ResourceUtils.getString(R.string.user_bind_mobile));
        setContentView(R.layout.login0_bind_mandatory_binding);
        // mobile and type come from the extras that the authority screen forwards.
        mobile=bundle.getString("mobile");
        type=bundle.getString("type");
        fromAuthority=bundle.getBoolean("fromAuthorityActivity");
        initViews();
        setListener();
        // Adds this screen to the shared list that LoginConstant.clearBindActivities works on
        // after a successful bind or logout.
        LoginConstant.binding_activities.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the pending banner task when the screen leaves the foreground.
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown executor is released only on destroy, so the countdown keeps running while
        // the screen is paused.
        ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean!=null&& !TextUtils.isEmpty(eventBean.action)){
            if (TextUtils.equals("MANDATORY_BIND_SUCCESS",eventBean.action)){
                finish();
            }
        }
    }

    private void initViews() {
        int buttoncolor=ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme","#ffffff"));
        top_tip = (TextView) findViewById(R.id.top_tip);

        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        bind_next = (TextView) findViewById(R.id.binding_next);
        bind_result_ll = (LinearLayout) findViewById(R.id.bind_result_ll);//绑定的提示
        bind_result_iv = (ImageView) findViewById(R.id.bind_result_iv);
        bind_result_tv = (TextView) findViewById(R.id.bind_result_tv);
        // The result banner uses a translucent black fill (alpha 0x66), separate from the button
        // color.
        bind_result_ll.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), 0x66000000, 0, buttoncolor));
        bind_next.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), buttoncolor, 0, buttoncolor));
        // Submit starts dimmed and disabled; the text watcher below enables it once the code field
        // has any text.
        bind_next.setAlpha(0.5f);
        bind_next.setEnabled(false);

        // Both drawables are built once so setCode can swap the send button between ready and
        // counting states without rebuilding them.
        mainColorDrawable=ShapeUtil.getDrawable(SizeUtils.dp2px(3), buttoncolor, 0, buttoncolor);
        grayColorDrawable=ShapeUtil.getDrawable(SizeUtils.dp2px(3), 0xffb5b5b5, 0, 0);

        // setCode(0) puts the send button in its ready state: main color, enabled, "send" label.
        setCode(0);
    }

    private void setListener() {
        bind_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                KeyboardUtils.hideSoftInput(user_name_et);
                // Only type "1" uses the mandatory-bind endpoint; any other value, including null,
                // goes to the regular bind.
                if (TextUtils.equals("1",type)){
                    mandatoryBind();
                }else {
                    bind();
                }
            }
        });
        user_send_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                sendCode();
            }
        });
        user_name_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled exactly when the field is non-empty, so clearing the field
                // disables it again.
                if(TextUtils.isEmpty(user_name_et.getText().toString())){
                    bind_next.setAlpha(0.5f);
                    bind_next.setEnabled(false);
                }else{
                    bind_next.setAlpha(1f);
                    bind_next.setEnabled(true);
                }
            }
        });

    }

    private void sendCode() {
        // Masks the middle digits, keeping the first three and last three, e.g. "12345678901"
        // gives "123*****901".
        final String hidePhone = mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 3, mobile.length());
        top_tip.setTextColor(ResourceUtils.getColor(R.color.grey_99));
        top_tip.setText(String.format(getString(R.string.login0_regist_next_notice), hidePhone));
        // The fade-in runs only while the tip is fully transparent, so repeated sends do not
        // restart the animation.
        if (top_tip.getAlpha()==0){
            ResourceUtils.setVisibility(top_tip,View.VISIBLE);
            top_tip.animate().alpha(1).setDuration(2000).setListener(null);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_sendcode") + "&action=bind&mobile=" + mobile;
        // The countdown starts before the request is sent, so the button locks at once; the
        // failure paths below stop it and reset the button.
        countDown();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Only invalid data stops the countdown; a valid response leaves it running until
                // it reaches zero.
                if (!ValidateHelper.isHogeValidData(mContext, data)) {
                    if (sendCodescheduled != null)
                        ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                    setCode(0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (sendCodescheduled != null)
                    ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                setCode(0);
            }
        });
    }

    public void countDown() {
        try {
            // The task first runs with no delay, so the first tick turns 60 into 59, the value
            // setCode uses to gray out and disable the button; each later second lowers the label
            // until 0, where the executor is released and setCode(0) restores the button.
            TIME = 60;
            sendCodescheduled = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {

                    TIME--;
                    if (TIME <= 0) {
                        TIME = 0;
                        ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                    }
                    setCode(TIME);
                }
            }, 0, 1000);
        } catch (Exception e) {
            // If scheduling throws, the executor is dropped and the button is put back in its
            // ready state so the user can try again.
            e.printStackTrace();
            if (sendCodescheduled != null) {
                ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                sendCodescheduled = null;
            }
            setCode(0);
        }
    }

    private void setCode(final int code) {
        // Countdown ticks arrive on a pool thread, so all view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    user_send_code.setText(ResourceUtils.getString(R.string.login4_regist_code_send));
                    user_send_code.setBackgroundDrawable(mainColorDrawable);
                    user_send_code.setEnabled(true);
                } else {
                    // Only the first tick, 59, swaps the background and disables the button; later
                    // ticks only change the label.
                    if (code == 59){
                        user_send_code.setBackgroundDrawable(grayColorDrawable);
                        user_send_code.setEnabled(false);
                    }
                    user_send_code.setText(ResourceUtils.getString(R.string.user_get_validate_code) + "(" + code + ")");
                }
            }
        });

    }


    /**
     * Any non-empty input passes; there is no length or digit check before the request.
     */
    private boolean checkVerifyCode(String  verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            return false;
        }
        return true;
    }

    private void bind() {
        verifyCode = user_name_et.getText().toString();
        if(!checkVerifyCode(verifyCode)){
            top_tip.setTextColor(ColorUtil.getColor("#FF5151"));
            top_tip.setText(ResourceUtils.getString(R.string.login0_mobile_bind_code_tip));
        }else{
            // The same code is sent as both mobile_verifycode and verifycode, and the mobile
            // number doubles as platform_id with type=shouji.
            String url = ConfigureUtils.getUrl(LoginBaseApi.getBind()) + "&mobile=" + mobile +
                    "&mobile_verifycode=" + verifyCode + "&verifycode=" + verifyCode + "&platform_id=" + mobile + "&type=shouji";
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String data) {
                    parseResult(data);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String s) {
                    // A network error passes an empty string, which showFailure turns into the
                    // generic failure banner.
                    showFailure("");
                }
            });
        }
    }


    private void mandatoryBind(){
        verifyCode = user_name_et.getText().toString();
        if(!checkVerifyCode(verifyCode)){
            top_tip.setTextColor(ColorUtil.getColor("#FF5151"));
            top_tip.setText(ResourceUtils.getString(R.string.login0_mobile_bind_code_tip));
        }else{
            // Unlike the regular bind, this request sends only the mobile number and the code,
            // with no platform_id or type.
            String url = ConfigureUtils.getUrl(LoginBaseApi.getMandatoryBind()) + "&mobile=" + mobile +
                    "&verifycode=" + verifyCode + "&mobile_verifycode=" + verifyCode ;
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String data) {
                    parseResult(data);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String s) {
                    LogUtil.e("error");
                    showFailure("");
                }
            });
        }
    }
    private void parseResult(String data) {
        LogUtil.e(data);
        if (!TextUtils.isEmpty(data)) {
            try {
                // The response is expected as a JSON array and only its first object is read; a
                // JSON object or unparsable text raises JSONException and falls through to
                // showFailure with the raw data.
                JSONArray jsonArray = new JSONArray(data);
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {
                    if (jsonObject.optString("status") != null && TextUtils.equals("1", jsonObject.optString("status"))) {
                        // Status "1" is success; the password screen follows when "pwd" is missing
                        // or "0", e.g. [{"status":"1","pwd":"1"}] gives showToast(true,false) and
                        // no password step.
                        showToast(true,jsonObject.has("pwd")?TextUtils.equals(jsonObject.optString("pwd"),"0"):true);
                        return;
                    } else if (!jsonObject.has("status")) {
                        showToast(true,jsonObject.has("is_exist_password")?TextUtils.equals(jsonObject.optString("is_exist_password"),"0"):true);//返回0时需要设置密码 返回1不需要
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every path that does not return above, including empty data or a status other than "1",
        // ends here.
        showFailure(data);
    }

    private void showFailure(String data) {
        // Only data mentioning ErrorText or ErrorCode is parsed as a JSON error object; anything
        // else, including "", shows the generic failure banner.
        if (Util.isEmpty(data) || !(data.contains("ErrorText") || data.contains("ErrorCode"))) {
            showToast(false,false);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msg = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
            // A missing message or the literal text "null" gives the generic banner instead of the
            // dialog.
            if (!TextUtils.isEmpty(msg) && !TextUtils.equals(msg, "null")) {
                final CustomDialog customDialog = new CustomDialog(mContext);
                customDialog.setTitle(mContext.getString(R.string.app_tip), 17);
                customDialog.setMessage(msg, 15);
                customDialog.addButton("我知道了", new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Confirming the dialog logs the user out, and only after the logout
                        // succeeds are the binding screens cleared.
                        LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
                            @Override
                            public void loginOutSuccess() {
                                LoginConstant.clearBindActivities();
                            }
                        });
                    }
                });
                customDialog.show();
            } else {
                showToast(false,false);
            }
        } catch (Exception e) {
            // Any parse or dialog error falls back to the generic failure banner.
            showToast(false,false);

        }
    }

    private void showToast(final boolean success,final boolean successSetPWD) {
        // Submit stays disabled while the banner is visible and is re-enabled by the delayed task
        // below.
        bind_next.setEnabled(false);
        if (success) {
            // On success the bound number is stored in Variable.SETTING_USER_MOBILE and
            // "mandbind_action" is posted at once, before the banner hides.
            Variable.SETTING_USER_MOBILE = mobile;
            bind_result_tv.setText(ResourceUtils.getString(R.string.user_bind_success));
            ThemeUtil.setImageResource(bind_result_iv, R.drawable.user_bind_icon_success);
            EventUtil.getInstance().post("mandbind_sign", "mandbind_action", null);
        } else {
            bind_result_tv.setText(ResourceUtils.getString(R.string.user_bind_failed));
            ThemeUtil.setImageResource(bind_result_iv, R.drawable.user_bind_icon_failed);
        }
        ResourceUtils.setVisibility(bind_result_ll, View.VISIBLE);
        // Releasing the previous task first keeps an earlier banner timer from hiding this new
        // banner early.
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        // Runs once after 1500 ms on a pool thread and hops back to the UI thread to touch views.
        scheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                MobileMandatoryBindingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bind_next.setEnabled(true);
                        // The task releases its own future once it has run, so onPause and a later
                        // showToast have nothing left to cancel.
                        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                        ResourceUtils.setVisibility(bind_result_ll, View.GONE);
                        if (success) {
                            // Posted only now, after the banner: it closes MobileMandatoryAuthorityActivity
                            // and this screen through their MANDATORY_BIND_SUCCESS handlers, and this
                            // screen's onPause would cancel this task if it were posted earlier.
                            EventUtil.getInstance().post(sign, "MANDATORY_BIND_SUCCESS",null);
                            // Success either continues to the set-password screen or, when no
                            // password is needed, clears the binding screens right away.
                            if (successSetPWD){
                                setPWD();
                            }else {
                                LoginConstant.clearBindActivities();
                            }
                        }
                    }
                });
            }
        }, 1500);
    }

    private void setPWD(){
        // This local bundle shadows the inherited one and carries the user name, the verification
        // code just used, the mobile number and opration_type 4 to the set-password screen.
        Bundle bundle=new Bundle();
        bundle.putString("name", Variable.SETTING_USER_NAME);
        bundle.putString("code",verifyCode);
        bundle.putString("mobile",mobile);
        bundle.putInt("opration_type", 4);
        Go2Util.goTo(mContext,  Go2Util.join("userInfo", "MobileMandatorySetPwd",null),null, null, bundle);
    }
}
