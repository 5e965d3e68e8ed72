/*
 * Lets a user report a piece of contributed content by choosing one reason from a server-supplied
 * list and, if they wish, typing details. onCreate reads the content's id, title, text, author id
 * and name from the launch bundle and fetches the reason list. The reasons are laid out as radio
 * buttons split across two RadioGroups, and radioGroupChecked keeps the two groups mutually
 * exclusive. Each button's view id equals its index in column_data, which is how the checked id is
 * turned back into a reason_id at submit time. Submitting first checks for a login, then
 * submitConfirm posts the report and closes the screen on success.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeReportBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ShapeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModContributeBaseReportActivity extends BaseSimpleActivity {
    private LinearLayout radiogroup_ll;
    private RadioGroup radioGroup_left;
    private RadioGroup radioGroup_right;
    private RadioButton default_radio;
    private EditText reason;
    private TextView submmit;

    /**
     * Set while one group is being cleared because the other was checked, so that the cleared
     * group's change callback returns early in radioGroupChecked instead of clearing back.
     */
    private boolean isChangeGroup;// 标记radiogroup的互斥是否发生

    /**
     * Index into column_data of the checked reason, or -1 until one is picked; submitConfirm
     * refuses to post while it is -1 or out of range.
     */
    private int reason_radio_id = -1;
    private String reason_radio;// 选中的radio的值
    /**
     * Reasons parsed from the report_reason response; stays null until that request succeeds.
     */
    private ArrayList<ContributeReportBean> column_data;

    private String userid;
    private String id_2;
    private String content_title;//标题
    private String content;//报料内容
    private String username;//报道人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(getResources().getString(R.string.contribute_report));
        setContentView(R.layout.contribute_create_report);

        // Any key missing from the bundle leaves its field null.
        id_2 = bundle.getString("id");
        content_title = bundle.getString("content_title");
        content = bundle.getString("content");
        userid = bundle.getString("userid");
        username = bundle.getString("username");
        // Views must be bound before getColumn and setListener, because both use submmit and the
        // radio groups.
        initViews();
        getColumn();
        setListener();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired if
        // either moves.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void getColumn() {
        String url = ConfigureUtils.getUrl(api_data, "report_reason");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The submit button stays disabled when the reason list is unusable, since no
                // reason could be chosen.
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    submmit.setEnabled(false);
                    return;
                }
                submmit.setEnabled(true);
                setColumn2View(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // A message is shown only when the device is offline; any other failure leaves the
                // screen without reasons and without notice.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * @Description: 构造radiobutton添加到RadioGroup中
     */
    protected void setColumn2View(String json) {
        column_data = ContributeJsonUtil.getReportReason(json);
        if (column_data == null || column_data.size() <= 0) {
            return;
        }
        // Reasons alternate between the two columns, with even indices on the left and odd ones on
        // the right; for example, five reasons put 0, 2 and 4 on the left and 1 and 3 on the
        // right.
        int size = column_data.size();
        // A single reason goes on the left and is checked at once, which runs radioGroupChecked
        // and makes it the selection.
        if (size == 1) {
            radioGroup_left.addView(getCommenRadioButton(0, false));
            radioGroup_left.check(0);
            return;
        }
        if (size % 2 == 0) {
            // The body advances i twice (the post-increment inside the first addView, then the
            // loop's i++), so each pass places one pair; with size 4 it adds 0/1 and then 2/3.
            for (int i = 0; i < size; i++) {
                radioGroup_left.addView(getCommenRadioButton(i++, false));
                radioGroup_right.addView(getCommenRadioButton(i, false));
            }
        } else {
            int i = 0;
            // Pairs stop before the last index, and the trailing odd one is added to the left
            // column below.
            for (; i < size - 1; i += 2) {
                radioGroup_left.addView(getCommenRadioButton(i, false));
                radioGroup_right.addView(getCommenRadioButton(i + 1, false));
            }
            if (i < size) {
                radioGroup_left.addView(getCommenRadioButton(i, false));
            }
        }

    }

    @SuppressLint("ResourceAsColor")
    private RadioButton getCommenRadioButton(int i, boolean isChecked) {
        RadioButton button = new RadioButton(mContext);
        // The leading space pads the text away from the button drawable; radioGroupChecked trims
        // it again when reading the value.
        button.setText(" " + column_data.get(i).getReason());
        button.setTextColor(Color.rgb(51, 51, 51));
        button.setChecked(isChecked);
        // The view id is the data index, which radioGroupChecked and submitConfirm rely on to map
        // a checked button back to column_data.
        button.setId(i);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Util.dip2px(45)));
        button.setButtonDrawable(R.drawable.contribute_radiobutton_selector);
        return button;
    }

    /**
     * Switches the window to resize for the keyboard, then forces the soft keyboard to show.
     */
    private void showInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 强制显示软键盘
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    private void setListener() {
        radioGroup_left.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupChecked(group, checkedId);
            }
        });
        radioGroup_right.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupChecked(group, checkedId);
            }
        });
        // 提交
        submmit.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View v) {
                // An empty token means no signed-in user. The login screen opens 500 ms after the
                // toast, and a successful login submits the report without a second tap.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext,
                            getResources().getString(R.string.login_first), 100);
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    submitConfirm();
                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    submitConfirm();
                }
            }
        });
    }

    private void radioGroupChecked(RadioGroup group, int checkedId) {
        // A cleared group reports -1, which is ignored so that clearing never wipes the stored
        // selection.
        if (group == null || checkedId <= -1) {
            return;
        }
        if (isChangeGroup) {
            return;
        }
        // Checking a button in one column clears the other column, so only one reason is selected
        // across both groups.
        if (group.equals(radioGroup_left)) {
            isChangeGroup = true;
            radioGroup_right.clearCheck();
            isChangeGroup = false;
        } else if (group.equals(radioGroup_right)) {
            isChangeGroup = true;
            radioGroup_left.clearCheck();
            isChangeGroup = false;
        }
        // Looks the button up by its id, which is the data index, and keeps its trimmed text and
        // index.
        reason_radio = ((RadioButton) mActivity.findViewById(checkedId)).getText().toString().trim();
        reason_radio_id = checkedId;
        //选择后更换提交按钮的颜色
        submmit.setTextColor(Color.WHITE);
        submmit.setBackground(ShapeUtil.getDrawable(Util.toDip(5), Variable.MAIN_COLOR));
    }

    private void initViews() {
        radiogroup_ll = (LinearLayout) findViewById(R.id.radiogroup_ll);
        radioGroup_left = (RadioGroup) findViewById(R.id.radiogroup1);
        radioGroup_right = (RadioGroup) findViewById(R.id.radiogroup2);
        reason = (EditText) findViewById(R.id.reason);
        submmit = (TextView) findViewById(R.id.submmit);
        submmit.setBackground(ShapeUtil.getDrawable(Util.toDip(5), Variable.MAIN_COLOR));
    }

    private void submitConfirm() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_uniqueid", "contribute");
        params.put("mod_uniqueid", "contribute");
        params.put("userid", userid);
        params.put("content_id", id_2);
        // Content without a title uses its body as the title; this also overwrites the field for
        // any later submission.
        if (TextUtils.isEmpty(content_title)) {
            content_title = content;
        }
        params.put("content_title", content_title);
        params.put("content", content);
        params.put("username", username);
        // This check runs after the fixed parameters are built, and it stops the post with a
        // prompt when no valid reason index is stored.
        if (column_data == null || reason_radio_id >= column_data.size() || reason_radio_id == -1) {
            CustomToast.showToast(mContext, getResources().getString(R.string.contribute_report_type), 100);
            return;
        }
        params.put("reason_id", column_data.get(reason_radio_id).getReason_id());
        // Free text is sent only when the user typed something.
        if (!TextUtils.isEmpty(reason.getText().toString())) {
            params.put("report_content", reason.getText().toString());
        }
        String url = ConfigureUtils.getUrl(api_data, "report_create");
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // On a rejected response, the server's ErrorText is shown if present, otherwise
                // ErrorCode. A literal "null" string counts as absent, and a body that cannot be
                // parsed shows nothing.
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    String error = "";
                    if (result.contains("ErrorText") || result.contains("ErrorCode")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String ErrorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                            String ErrorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                            if (!TextUtils.isEmpty(ErrorText) && !TextUtils.equals(ErrorText, "null")) {
                                error = ErrorText;
                            } else if (!TextUtils.isEmpty(ErrorCode) && !TextUtils.equals(ErrorCode, "null")) {
                                error = ErrorCode;
                            }
                        } catch (Exception e) {
                        }
                        if (!TextUtils.isEmpty(error)) {
                            CustomToast.showToast(mContext, error, 100);
                        }
                    }
                    return;
                }

                // A result message from the server is shown in preference to the built-in success
                // text, and either way the screen then closes.
                String res = "";
                try {
                    JSONObject json = new JSONObject(result);
                    res = JsonUtil.parseJsonBykey(json, "result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(res)) {
                    showToast(res, 0);
                } else {
                    showToast(getResources().getString(R.string.contribute_report_success), 102);
                }
                goBackFI_SR();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
