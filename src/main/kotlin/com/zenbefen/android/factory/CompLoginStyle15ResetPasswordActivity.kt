/*
 * Lets the user reset or change a password by entering a phone number, an SMS code and a new
 * password. onCreate sets the layout, then initView wires text watchers that enable the send-code
 * and confirm controls, initSafeKeyBoard attaches one shared secure keyboard to the code and
 * password fields, and subscribeUI starts observing the view model. The send-code click checks the
 * number and asks XYLoginViewModel for a code, and the countdown LiveData then drives the
 * send-code label. The confirm click validates the input, shows progress and calls resetPsw; the
 * result observer hides progress and, on success, logs out, opens the main activity and finishes.
 */
package com.zenbefen.android.factory

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.henley.safekeyboard.KeyboardEditTextTouchListener
import com.henley.safekeyboard.SafeKeyboard
import com.zenbefen.android.factory.comploginstyle15.R
import com.zenbefen.android.factory.ext.getDp
import com.zenbefen.android.factory.ext.safeClick
import com.zenbefen.android.factory.ext.safeFinish
import com.zenbefen.android.factory.ext.whenTextChanged
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.MobileLoginUtil
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.ui.ThemeUtil
import com.zenbefen.android.factory.viewmodel.XYLoginViewModel
import com.zenbefen.android.library.bean.EventBean
import com.zenbefen.android.util.KeyboardUtils

import kotlinx.android.synthetic.main.login15_activity_modify_psw.*

import org.jetbrains.anko.sdk27.coroutines.onFocusChange

class CompLoginStyle15ResetPasswordActivity : LoginBaseActivity(), LifecycleOwner {

    /**
     * Created lazily on first use; being a ViewModel scoped to this activity, it and its LiveData
     * outlive configuration changes.
     */
    private val mLoginViewModel: XYLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(XYLoginViewModel::class.java)
    }

    /**
     * Built lazily on first access, with a button corner radius of 22.5 converted through getDp.
     */
    private val mLoginUtil: MobileLoginUtil by lazy {
        MobileLoginUtil.getInstance(mActivity, fdb, 1).apply {
            setBtnCorner(22.5f.getDp())
        }
    }

    /**
     * Filled in getModuleData from module configuration.
     */
    private var btnColor = 0

    /**
     * These getters read the live field text on every access, so validation always sees current
     * input.
     */
    private val mInputPhone: String
        get() = this.et_number.text.toString()

    private val mInputCode: String
        get() = this.et_code.text.toString()

    private val mInputPsw: String
        get() = this.et_psw.text.toString()

    /**
     * A non-empty intent extra wins, then the saved bundle value, then "1"; e.g. an extra of ""
     * and a null bundle give "1". The result picks the title and is sent with resetPsw.
     */
    private val pswType: String
        get() = intent.getStringExtra("psw_type").takeIf { !it.isNullOrEmpty() }
            ?: (this.bundle?.getString("psw_type") ?: "1")

    /**
     * These base-class hooks are overridden to do nothing on this screen.
     */
    override fun registerAction() {}

    override fun forgetPwdAction() {
    }

    override fun left2Right() {}

    override fun initActionBar() {
        super.initActionBar()
        // The action bar is hidden, and colour 0 makes its background and divider fully
        // transparent.
        actionBar.setHide_actionBar(true)
        actionBar.setBackgroundColor(0)
        actionBar.setDividerColor(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: the synthetic view references used by initView, initSafeKeyBoard and
        // subscribeUI resolve against this layout.
        setContentView(R.layout.login15_activity_modify_psw, false)
        initView()
        initSafeKeyBoard()
        subscribeUI()
    }

    override fun initView() {
        super.initView()

        // "1" shows the find-password title; any other type shows the change-password title.
        tv_label_psw.text = if (pswType == "1") {
            "找回密码"
        } else {
            "修改密码"
        }

        ThemeUtil.setImageResource(login_app_logo, R.drawable.app_logo)
        btn_confirm.setTextColor(Color.WHITE)
        mLoginUtil.setDisableColor(ContextCompat.getColor(mContext, R.color.login15_grey_color))
        // The confirm button and the send-code text both start disabled; the watchers below turn
        // them back on.
        mLoginUtil.enableButton(btn_confirm, false)
        mLoginUtil.enableSendCodeNoBg(tv_send_code, false)
        // Send-code is enabled as soon as the phone field has any text; the number's format is
        // checked only on click, by judgeMobile.
        et_number.whenTextChanged { s ->
            mLoginUtil.enableSendCodeNoBg(tv_send_code, s.isNotEmpty())
            changeConfirmBtnState()
        }
        et_code.whenTextChanged { s ->
            iv_clear_code.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            changeConfirmBtnState()
        }
        et_psw.whenTextChanged { s ->
            changeConfirmBtnState()
        }
        setListener()
    }

    private fun changeConfirmBtnState() {
        // Enabled only when all three fields are non-empty; e.g. a phone and a code with an empty
        // password keep it disabled.
        mLoginUtil.enableButton(
            btn_confirm,
            mInputPhone.isNotEmpty() && mInputCode.isNotEmpty() && mInputPsw.isNotEmpty()
        )
    }

    override fun setListener() {
        iv_clear_code.safeClick {
            et_code.setText("")
        }

        btn_confirm.safeClick {
            onNormalLoginClick()
        }

        iv_psw_eye.safeClick {
            // Selected means plain text and unselected means masked; the cursor is moved to the
            // end so that swapping the transformation leaves it after the last character.
            iv_psw_eye.isSelected = !iv_psw_eye.isSelected
            et_psw!!.transformationMethod =
                if (iv_psw_eye.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            et_psw!!.setSelection(et_psw!!.length())
        }

        tv_send_code.safeClick {
            judgeMobileAndSendCode()
        }
    }

    /**
     * 初始化安全键盘
     */
    private fun initSafeKeyBoard() {
        // One keyboard instance serves both fields; its type is switched on each focus change, 1
        // for the code field and 6 for the password field.
        val keyboard = SafeKeyboard.newBuilder(this)
            .setRandom(false)
            .setUpperLetter(false)
            .setEditText(et_code)
            .setKeyboardView(keyboardview)
            .setKeyboardType(1)
            .setKeyboardState(2)
            .build()
        // On gaining focus the type is set, the keyboard is shown for this field and a touch
        // listener of the same type is installed; losing focus hides it.
        et_code.onFocusChange { view, hasFocus ->
            if (hasFocus) {
                keyboard!!.setKeyboardType(1)
                keyboard.show(et_code) // must
                et_code.setOnTouchListener(
                    KeyboardEditTextTouchListener(
                        keyboard,
                        1
                    )
                )
            } else {
                keyboard!!.hide()
            }
        }
        et_psw.onFocusChange { view, hasFocus ->
            if (hasFocus) {
                keyboard!!.setKeyboardType(6)
                keyboard.show(et_psw) // must
                et_psw.setOnTouchListener(
                    KeyboardEditTextTouchListener(
                        keyboard,
                        6
                    )
                )
            } else {
                keyboard!!.hide()
            }
        }
    }

    private fun subscribeUI() {
        // A value of 0 unlocks sending and shows the resend label; any other value, null included,
        // locks the control and shows the formatted countdown.
        mLoginViewModel.mobileCodeCountDownLiveData.observe(this, Observer<Int?> { integer ->
            if (integer != null && integer == 0) {
                tv_send_code.isClickable = true
                tv_send_code.text = "重新发送"
                mLoginUtil.enableSendCodeNoBg(tv_send_code, true)
            } else {
                tv_send_code.isClickable = false
                tv_send_code.text = java.lang.String.format(
                    getString(R.string.login15_code_countdown),
                    integer
                )
                mLoginUtil.enableSendCodeNoBg(tv_send_code, false)
            }
        })

        mLoginViewModel.resetPswLiveData.observe(this, Observer<Boolean> { b ->
            hideLoginProgress()
            if (b) {
                showToast("操作成功")
                Util.loginOut(mContext)
                val intent = Intent()
                intent.setClass(mContext, ConfigureUtils.getMainActivity())
                mContext.startActivity(intent)
                safeFinish()
            }
        })

        // Only non-empty error messages are shown.
        mLoginViewModel.resetPswErrorLiveData.observe(this, Observer<String?> { s ->
            if (s != null && !s.isEmpty()) {
                showToast(s, 1, 100)
            }
        })
    }

    /**
     * 判断手机号是否有效并发送验证码
     */
    private fun judgeMobileAndSendCode() {
        onSendCodeClick()
    }

    //普通登录点击
    private fun onNormalLoginClick() {
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(this)
        // The phone and code are checked first, then the new password, and only after both pass is
        // progress shown and the request sent.
        if (mLoginUtil.valideJudge(
                mInputPhone,
                mInputCode
            )
        ) {
            if (TextUtils.isEmpty(et_psw!!.getText().toString())) {
                showToast("新密码不能为空")
                return
            }
            showLoginProgress()
            mLoginViewModel.resetPsw(pswType, mInputPhone, mInputCode, mInputPsw)
        }
    }

    //发送验证码
    private fun onSendCodeClick() {
        // An invalid number stops here without sending any request.
        if (!mLoginUtil.judgeMobile(mInputPhone)) return
        mLoginViewModel.sendMobileCode(mInputPhone)
    }

    override fun getModuleData() {
        super.getModuleData()
        // Uses the module's button colour, falling back to the global colorScheme and then to
        // "#ffffff".
        btnColor = ConfigureUtils.getMultiColor(
            module_data,
            "attrs/button_backgroundcolor",
            ConfigureUtils.getMultiValue(
                ConfigureUtils.config_map,
                "attrs/colorScheme",
                "#ffffff"
            )
        )
    }

    override fun onEventMainThread(event: EventBean) {
        super.onEventMainThread(event)
        // Events with an empty action are ignored; only "login_success" triggers loginSuccessBack.
        if (TextUtils.isEmpty(event!!.action)) {
            return
        }

        if (TextUtils.equals(
                event.action,
                "login_success"
            )
        ) {
            loginSuccessBack()
        }
    }
}
