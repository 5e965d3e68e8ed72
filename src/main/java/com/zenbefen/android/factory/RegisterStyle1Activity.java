/*
 * Drives one screen that, depending on an integer operation mode read from the launch bundle,
 * registers a user by mobile or email, logs in by SMS code, binds a mobile or email, or rebinds
 * one. Both onCreate and onNewIntent read the bundle flags and then run initView, which calls
 * changeRegisterType to show the matching inputs, title and button text, followed by setListener,
 * which wires the next button, the phone/email switch link, the send-code button and the
 * graph-code image. The next button dispatches through oprationNextStep to one per-mode method.
 * Each of these validates input through the MobileLoginUtil created in onCreate, then either calls
 * the server through it or opens a follow-up screen with a bundle. The agreement box's selected
 * flag is state shared by the listeners: sending an SMS code is refused while it is unticked.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.INextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.PicCodeDialogUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

public class RegisterStyle1Activity extends BaseSimpleActivity {

    private LinearLayout register_edit_mobile_layout;
    private EditText user_name_et;
    private TextView user_send_code;
    private EditText user_code_et;
    private LinearLayout register_edit_email_layout;
    private ImageView login1_register_user_protocal_choose;
    private EditText email_et;
    private Button register_next_btn;
    private TextView login_info;
    private TextView register_by_email;
    private LinearLayout tel_confirm_graph_code_layout;
    private ImageView tel_confirm_graph_img;
    private EditText tel_confirm_graph_code_et;
    private View tel_confirm_graph_view;
    /**
     * Operation mode read from the bundle key "opration_type", defaulting to 1 (mobile
     * registration). The code handles 1, 2, 3, 4, 5, 9 and 10; any other value matches no case in
     * changeRegisterType or oprationNextStep, so the layout is left as is and the next button does
     * nothing.
     */
    private int opration_type = 1;



    /**
     * When true, mode 1 shows and loads the graph-code row, and the send-code path stops with a
     * toast while the graph-code field is empty.
     */
    private boolean is_register_verifycode;
    /**
     * Unticked and ticked looks of the agreement box, built once in assignViews and swapped by
     * every tick listener; other code tests the box's selected flag, not which drawable is shown.
     */
    private Drawable protocalNoChooseBg;
    private Drawable protocalChoosedBg;
    /**
     * Created in onCreate before initView, because changeRegisterType hands the views to it; torn
     * down in onDestroy.
     */
    private MobileLoginUtil loginUtil;

    /**
     * Last graph code fetched by getIndentifyImg; its session id goes with the typed graph code
     * when an SMS code is sent, and an empty string is sent while none has arrived.
     */
    private GraphCodeBean graphCodeBean;
    /**
     * Only changes which toast appears in mode 4 when the mobile number is already bound to
     * another account.
     */
    private boolean isShowSpecialTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout's own background to be drawn.
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login1_register_layout_new);
        // Must exist before initView, whose changeRegisterType passes the button, box and fields
        // to loginUtil.listenEditView.
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        assignViews();
        // The inherited bundle field supplies the mode flags; if it is null the defaults remain:
        // mode 1, no special tips, no graph code.
        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);
        }
        // Views are assigned and flags read first because changeRegisterType branches on
        // opration_type and touches the views.
        initView();
        setListener();
    }


    /**
     * Looks up the views and styles the agreement row: it resolves the scheme colour, builds the
     * two box drawables, installs a default tick listener, and makes the agreement and privacy
     * texts open the About page with the matching URL.
     */
    private void assignViews() {
        register_edit_mobile_layout = (LinearLayout) findViewById(R.id.register_edit_mobile_layout);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        register_edit_email_layout = (LinearLayout) findViewById(R.id.register_edit_email_layout);
        email_et = (EditText) findViewById(R.id.email_et);
        register_next_btn = (Button) findViewById(R.id.register_next_btn);
        login_info = (TextView) findViewById(R.id.login_info);
        register_by_email = (TextView) findViewById(R.id.register_by_email);
        tel_confirm_graph_code_layout = (LinearLayout) findViewById(R.id.tel_confirm_graph_code_layout);
        tel_confirm_graph_code_et = (EditText) findViewById(R.id.tel_confirm_graph_code_et);
        tel_confirm_graph_img = (ImageView) findViewById(R.id.tel_confirm_graph_img);
        tel_confirm_graph_view = findViewById(R.id.tel_confirm_graph_view);



        LinearLayout login1_register_user_protocal_layout = findViewById(R.id.login1_register_user_protocal_layout);
        login1_register_user_protocal_choose = findViewById(R.id.login1_register_user_protocal_choose);
        TextView login1_register_user_protocal_txt = findViewById(R.id.login1_register_user_protocal_txt);
        TextView login1_register_privacy_policy_txt = findViewById(R.id.login1_register_privacy_policy_txt);
        // If getMultiColor returns -1, which as ARGB is opaque white, the opaque form of the
        // fallback blue, 0xff22ade6, is used instead.
        int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#22ade6");
        if (main_color == -1) {
            main_color = 0xff22ade6;
        }

        // The first and third arguments are dip values converted to pixels: 6 and 1 for the
        // unticked look with a grey last argument, 6 and 3 for the ticked look with the scheme
        // colour.
        protocalNoChooseBg = ShapeUtil.getDrawable(Util.dip2px(6.0f), 0, Util.dip2px(1.0f), 0xff808080);
        protocalChoosedBg = ShapeUtil.getDrawable(Util.dip2px(6.0f), 0, Util.dip2px(3.0f), main_color);
        // Starts unticked, so the send-code button refuses until the user ticks the box.
        login1_register_user_protocal_choose.setSelected(false);
        login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
        // a tick turns the agreement on and off in every mode (the register modes set their own)
        login1_register_user_protocal_choose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                v.setSelected(!v.isSelected());
                login1_register_user_protocal_choose.setImageDrawable(v.isSelected() ? protocalChoosedBg : protocalNoChooseBg);
            }
        });

        login1_register_user_protocal_txt.setTextColor(main_color);
        login1_register_user_protocal_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login1_register_privacy_policy_txt.setTextColor(main_color);
        login1_register_privacy_policy_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Util.setVisibility(login1_register_user_protocal_layout, View.VISIBLE);
        Util.setVisibility(login1_register_user_protocal_choose, View.VISIBLE);

        // Both links open the "About" route joined from the inherited sign, passing ABOUT_TYPE
        // "0", a title, and a URL looked up in the API map under its own key.
        login1_register_user_protocal_txt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "0");
                bundle.putString("about_title", "用户协议");
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });
        login1_register_privacy_policy_txt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "0");
                bundle.putString("about_title", "隐私政策");
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });
    }

    /**
     * When an existing instance is reused, the new intent's "extra" bundle replaces the field and
     * the screen is rebuilt through the same initView and setListener as onCreate; a missing extra
     * keeps the flags from before.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getBundleExtra("extra");

        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);
        }
        initView();
        setListener();
    }

    /**
     * Applies the mode layout, disables the next button, styles the send-code button in the scheme
     * colour, appends a coloured agreement span to the hint text, and reports a page view.
     */
    private void initView() {
        changeRegisterType();
        // Here the scheme colour falls back to white rather than blue when the entry is unset.
        int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        // Starts disabled; in modes 1 and 2 the tick listener enables it once the box is ticked
        // and the fields are filled.
        loginUtil.enableButton(register_next_btn, false);

        loginUtil.setStrokeBg(user_send_code, main_color);
        user_send_code.setTextColor(main_color);
        // setText resets the hint before the span is appended, so a second initView from
        // onNewIntent does not append the agreement text twice.
        login_info.setText(getString(R.string.quick_login_tip));
        String agreement = mContext.getString(R.string.user_agreement);
        SpannableString agreementSpan = new SpannableString(agreement);
        // The span paints the agreement text in the scheme colour and turns its underline off.
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(main_color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        }, 0, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The highlight is transparent, so tapping the span shows no highlight.
        login_info.setHighlightColor(Color.TRANSPARENT);
        login_info.append(agreementSpan);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
        login_info.setMovementMethod(LinkMovementMethod.getInstance());
        // Sends a "page_register" page action to the statistics service on every initView, so once
        // per onCreate and once per onNewIntent.
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getPageActionParams(mContext, "page_register", "注册",
                ""), "SiLiStatistics");
    }

    //根据opration_type更改页面类型，有注册、登录、绑定、更改等七种
    private void changeRegisterType() {
        switch (opration_type) {
            // Mode 1, mobile registration: phone fields only, the switch link hidden but labelled
            // for email, a numeric keyboard, and the agreement box included in the next-button
            // check.
            case 1:
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.GONE);
                Util.setVisibility(register_edit_email_layout, View.GONE);
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_by_email.setText(mContext.getString(R.string.user_register_by_email));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, login1_register_user_protocal_choose, user_name_et, user_code_et);
                // The graph-code row appears only in mode 1; getIndentifyImg fetches the first
                // image asynchronously.
                if (is_register_verifycode) {
                    getIndentifyImg();
                    Util.setVisibility(tel_confirm_graph_code_layout, View.VISIBLE);
                    Util.setVisibility(tel_confirm_graph_view, View.VISIBLE);
                }
                // Replaces the default tick listener. Unticking disables next; ticking enables it
                // only when both phone and code are non-empty, so ticking with an empty code
                // leaves it disabled.
                login1_register_user_protocal_choose.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (login1_register_user_protocal_choose.isSelected()) {
                            login1_register_user_protocal_choose.setSelected(false);
                            login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
                            loginUtil.enableButton(register_next_btn, false);
                        } else {
                            login1_register_user_protocal_choose.setSelected(true);
                            login1_register_user_protocal_choose.setImageDrawable(protocalChoosedBg);
                            if (!Util.isEmpty(user_name_et.getText().toString()) && !Util.isEmpty(user_code_et.getText().toString())) {
                                loginUtil.enableButton(register_next_btn, true);
                            }
                        }
                    }
                });
                break;
            // Mode 2, email registration: the switch link is shown and now leads back to mobile,
            // and only the email field plus the box gate the next button.
            case 2:
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.VISIBLE);
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                Util.setVisibility(register_edit_mobile_layout, View.GONE);
                register_by_email.setText(mContext.getString(R.string.user_register_by_mobile));
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                loginUtil.listenEditView(register_next_btn, login1_register_user_protocal_choose, email_et);
                login1_register_user_protocal_choose.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (login1_register_user_protocal_choose.isSelected()) {
                            login1_register_user_protocal_choose.setSelected(false);
                            login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
                            loginUtil.enableButton(register_next_btn, false);
                        } else {
                            login1_register_user_protocal_choose.setSelected(true);
                            login1_register_user_protocal_choose.setImageDrawable(protocalChoosedBg);
                            // Mirrors the mode 1 rule, but the email field alone must be
                            // non-empty.
                            if (!Util.isEmpty(email_et.getText().toString())) {
                                loginUtil.enableButton(register_next_btn, true);
                            }
                        }
                    }
                });
                break;
            case 3:
                // SMS login shows the quick-login hint; the send-code click needs the box ticked.
                actionBar.setTitle(mContext.getString(R.string.user_login_by_msg));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_and_login));
                Util.setVisibility(login_info, View.VISIBLE);
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Modes 3, 4 and 9 pass only the phone and code fields to listenEditView, so the
                // agreement box is left out of their next-button check.
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            // Mode 4 binds a mobile number to the current account.
            case 4:
                actionBar.setTitle(mContext.getString(R.string.user_bind_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_bind));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            // Mode 5 binds an email; the hint asks for an address.
            case 5:
                actionBar.setTitle(mContext.getString(R.string.user_bind_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                email_et.setHint(mContext.getString(R.string.user_input_email));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
            // Mode 9 rebinds the mobile; the hint asks for the new number.
            case 9:
                actionBar.setTitle(mContext.getString(R.string.user_update_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confrim_update));
                user_name_et.setHint(mContext.getString(R.string.user_input_new_mobile));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            // Mode 10 rebinds the email; the hint asks for the new address.
            case 10:
                actionBar.setTitle(mContext.getString(R.string.user_update_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                email_et.setHint(mContext.getString(R.string.user_input_new_email));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
        }
    }

    /**
     * Installs the click handlers; it is run again from onNewIntent, which replaces the earlier
     * handlers.
     */
    private void setListener() {

        //注册/登录/更改用户信息点击完成
        register_next_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                oprationNextStep();
            }
        });

        //在手机注册与邮箱注册之间切换
        register_by_email.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Any mode other than 1 maps to 1, so from mode 2 the screen returns to mobile
                // registration, which hides this link again; only the layout is redone, not
                // initView.
                opration_type = opration_type == 1 ? 2 : 1;
                changeRegisterType();
            }
        });

        //发送手机验证码
        user_send_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Made unclickable at once so repeated taps cannot start a second request. The
                // validation and refusal branches below restore it, and the send calls receive the
                // view itself.
                user_send_code.setClickable(false);
                final String mobile = user_name_et.getText().toString();
                // judgeMobile decides whether the number is acceptable; a rejected number just
                // re-enables the button.
                if (!loginUtil.judgeMobile(mobile)) {
                    user_send_code.setClickable(true);
                    return;
                }
                if (!login1_register_user_protocal_choose.isSelected()) {
                    showToast("请先勾选用户协议与隐私政策", 0);
                    user_send_code.setClickable(true);
                    return;
                }
                // SMS login sends the code directly, without a bound check; a null callback result
                // closes the screen.
                if (opration_type == 3) {
                    loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object data) {
                            if (data == null) {
                                goBack();
                            }
                        }
                    }, user_send_code);
                } else {
                    // Other modes first ask the server whether the number is bound.
                    // "errorResponse" stops, "0" leads to the human-check dialog, and any other
                    // answer is treated as already taken.
                    loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object data) {
                            if (TextUtils.equals("errorResponse", data.toString())) {
                                user_send_code.setClickable(true);
                                return;
                            }
                            if (TextUtils.equals("0", data.toString())) {
                                // The dialog reports success and may return "ticket" and "randstr"
                                // values; a failed check only re-enables the button.
                                PicCodeDialogUtils.showH5CodeDialog(mContext, new INextListener() {
                                    @Override
                                    public void goNext(boolean isSuccess, Bundle bundle) {
                                        if (isSuccess) {
                                            // With the graph code enabled, an empty graph-code
                                            // field stops here even after the dialog succeeded.
                                            if (is_register_verifycode && TextUtils.isEmpty(tel_confirm_graph_code_et.getText().toString())) {
                                                showToast(R.string.user_grahp_code_title, 0);
                                                user_send_code.setClickable(true);
                                                return;
                                            }
                                            // When both ticket and randstr are non-empty,
                                            // sendMobileCode3 sends them along with the graph
                                            // session and typed graph code. Otherwise
                                            // sendMobileCode2 sends only the graph values; for
                                            // example, an empty ticket picks sendMobileCode2.
                                            if (bundle != null && !TextUtils.isEmpty(bundle.getString("ticket", "")) && !TextUtils.isEmpty(bundle.getString("randstr", ""))) {
                                                loginUtil.sendMobileCode3(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                                                    @Override
                                                    public void callBack(Object data) {
                                                    }
                                                }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", tel_confirm_graph_code_et.getText().toString(), bundle.getString("ticket", ""), bundle.getString("randstr", ""));
                                            } else {
                                                loginUtil.sendMobileCode2(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                                                    @Override
                                                    public void callBack(Object data) {
                                                    }
                                                }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", tel_confirm_graph_code_et.getText().toString());
                                            }

                                        } else {
                                            user_send_code.setClickable(true);
                                        }
                                    }
                                });
                            } else {
                                // A taken number is an error only in the bind and rebind mobile
                                // modes. In registration modes the user is told to log in and the
                                // screen closes.
                                if (opration_type == 4 || opration_type == 9) {
                                    if (opration_type == 4 && isShowSpecialTips) {
                                        showToast(R.string.user_mobile_bind_by_other_xx, 0);
                                    } else {
                                        showToast(R.string.user_mobile_bind_by_other, 0);
                                    }
                                } else {
                                    showToast(R.string.user_mobile_registed_and_login, 0);
                                    goBack();
                                }
                                user_send_code.setClickable(true);
                            }
                        }
                    });
                }

            }
        });

        // Tapping the image fetches a fresh graph code and replaces graphCodeBean.
        tel_confirm_graph_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getIndentifyImg();
            }
        });
    }

    /**
     * Dispatches the next-button tap by mode; modes 6 to 8 and any unknown value match no case, so
     * the tap is ignored.
     */
    private void oprationNextStep() {
        switch (opration_type) {
            case 1://注册手机
                registerByMobile();
                break;
            case 2://注册邮箱
                registerByEmail();
                break;
            case 3://登录手机
                loginByMobile();
                break;
            case 4://绑定手机
                bindByMobile();
                break;
            case 5://绑定邮箱
                bindByEmail();
                break;
            case 9://重新绑定手机
                resetByMobile();
                break;
            case 10://重新绑定邮箱
                resetByEmail();
                break;
        }
    }

    /**
     * valideJudge checks the number and code; if they pass, the server validates the code before
     * password setting opens.
     */
    public void registerByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        //判断手机号是否符合标准
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        //注册手机确认验证码
        onRegisterAction(mobile, code);
    }

    /**
     * After checking the address format, it asks the server whether the address is bound. On "0"
     * it sends a code and opens the email-confirm screen in mode 2; any other reply tells the user
     * to log in and closes the screen.
     */
    public void registerByEmail() {
        final String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                String response = (String) data;
                if ("0".equals(response)) {
                    // The send is started with null for its last two arguments, and the confirm
                    // screen opens right after it rather than waiting on its outcome.
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putInt("opration_type", 2);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                } else {
                    showToast(R.string.user_email_registed_and_login, 0);
                    goBack();
                }

            }
        });
    }


    /**
     * Validates the fields, then checks the SMS code and logs in through checkVerifyCode.
     */
    public void loginByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        //判断手机号是否符合标准
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        //登录手机确认验证码
        checkVerifyCode(mobile, code);
    }

    /**
     * Binds the number under type "shouji" once the fields pass valideJudge; the callback only
     * marks the result OK for the caller.
     */
    public void bindByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        loginUtil.onBindAction(mobile, "shouji", code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Same flow as email registration but with mode 5. An already bound address only shows a toast
     * and the screen stays open.
     */
    public void bindByEmail() {
        final String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                String response = (String) data;
                if ("0".equals(response)) {
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putInt("opration_type", 5);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                } else {
                    showToast(R.string.user_email_binded, 0);
                }

            }
        });

    }

    /**
     * On a successful rebind the new number is stored in Variable.SETTING_USER_MOBILE, where other
     * code reading that field sees it.
     */
    public void resetByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        //判断手机号是否符合标准
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        //重新绑定确认手机号
        loginUtil.onMobileRebindAction(mobile, code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                Variable.SETTING_USER_MOBILE = mobile;
            }
        });
    }

    /**
     * Unlike modes 2 and 5, no bound check is made: the code is sent and the confirm screen opens
     * in mode 10.
     */
    public void resetByEmail() {
        final String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.sendEmailCode(email, opration_type, false, null, null);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putInt("opration_type", 10);
        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack so the screen closes with the slide animation instead of the
        // default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确认手机验证码，并且跳转到密码设置页面
     */
    private void onRegisterAction(final String mobile, final String code) {
        // A null result means validation failed and nothing happens; otherwise the number and code
        // go to the password-setting screen in mode 1.
        loginUtil.onValidateCodeAction(mobile, null, code, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("code", code);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
            }
        });
    }

    /**
     * This variant navigates whatever the callback data is, and it also forwards a password to the
     * password-setting screen.
     */
    private void onRegisterAction(final String mobile, final String password, final String code) {
        loginUtil.onValidateCodeAction(mobile, null, code, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("code", code);
                bundle.putString("password", password);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
            }
        });
    }

    private void checkVerifyCode(final String mobile, final String code) {
        // Validates the SMS code; on a non-null result it logs in with the same number and code.
        loginUtil.onValidateCodeAction(mobile, null, code, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                if (data == null) {
                    return;
                }
                loginUtil.onLoginAction(mobile, code);
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getIndentifyImg() {
        // Stores the new bean and loads its image into the image view at Util.toDip(60f) by
        // Util.toDip(30f) when the image string is non-empty. A null result keeps the previous
        // bean, so its session id is still the one sent.
        loginUtil.getIndentifyImg(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                if (data != null) {
                    graphCodeBean = (GraphCodeBean) data;
                    if (graphCodeBean != null && !TextUtils.isEmpty(graphCodeBean.getImg()))
                        ImageLoaderUtil.loadingImg(mContext, graphCodeBean.getImg(), tel_confirm_graph_img, Util.toDip(60f), Util.toDip(30f));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginUtil was created for this activity in onCreate, so it is torn down here after the
        // base teardown.
        loginUtil.destory();
    }

    @Override
    public void goBack() {
        // Used by the back key and by flows that find the number or email already registered; it
        // pairs finish with a slide-out-to-right animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
