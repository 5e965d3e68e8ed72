/*
 * Runs a login screen that offers SMS-code login, account/password login, third-party login from a
 * server-supplied platform list, and a one-click login through LoginGeYanUtil. The flags
 * onlyShowGeYanLogin and showGeYanLoginEntry are read from module config in getModuleData and must
 * be set before initView, because initView and onCreate branch on them. User actions go to
 * XYLoginViewModel. subscribeUI observes its LiveData, so a successful login leads to
 * getMemberInfo and then to loginSuccessBack. Third-party tokens arrive through
 * onGetThirdPlatToken, or through onEventMainThread for weixin, and go to checkSnsBindPhone. The
 * result either logs in directly or opens the bind screen. One text field serves as both password
 * and SMS code input; displayLoginByPsw and displayLoginByCode switch its type, mask, keyboard and
 * layout.
 */
package com.zenbefen.android.factory

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.henley.safekeyboard.KeyboardEditTextTouchListener
import com.henley.safekeyboard.SafeKeyboard
import com.zenbefen.android.factory.adapter.Login15PlatGridAdapter
import com.zenbefen.android.factory.bean.UserBean
import com.zenbefen.android.factory.bean.XYLoginResult
import com.zenbefen.android.factory.bean.XYSnsItem
import com.zenbefen.android.factory.comploginstyle15.R
import com.zenbefen.android.factory.constants.Constants
import com.zenbefen.android.factory.ext.getDp
import com.zenbefen.android.factory.ext.gone
import com.zenbefen.android.factory.ext.safeClick
import com.zenbefen.android.factory.ext.show
import com.zenbefen.android.factory.ext.whenTextChanged
import com.zenbefen.android.factory.member.MemberManager
import com.zenbefen.android.factory.teenagermode.TeenagerModeUtils
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.Go2Util
import com.zenbefen.android.factory.util.LoginBaseUtil
import com.zenbefen.android.factory.util.LoginGeYanUtil
import com.zenbefen.android.factory.util.MobileLoginUtil
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.ValidateHelper
import com.zenbefen.android.factory.util.XYThirdPlatUtil
import com.zenbefen.android.factory.util.json.JsonUtil
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil
import com.zenbefen.android.factory.util.thirdlib.GeYanLoginCallBack
import com.zenbefen.android.factory.util.thirdlib.GeYanPreLoginCallBack
import com.zenbefen.android.factory.util.ui.ThemeUtil
import com.zenbefen.android.factory.util.ui.ToastUtil
import com.zenbefen.android.factory.variable.ThirdPlatVariable
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.factory.viewmodel.XYLoginViewModel
import com.zenbefen.android.library.EventUtil
import com.zenbefen.android.library.bean.EventBean
import com.zenbefen.android.statistics.bean.StatsActionType
import com.zenbefen.android.statistics.util.EventTrackNameUtil
import com.zenbefen.android.util.ConvertUtils
import com.zenbefen.android.util.HGLNet
import com.zenbefen.android.util.KeyboardUtils
import com.zenbefen.android.util.LogUtil
import com.zenbefen.android.util.ResourceUtils
import com.zenbefen.android.util.SharedPreferenceService

import kotlinx.android.synthetic.main.login15_main_layout.*

import org.jetbrains.anko.sdk27.coroutines.onFocusChange
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements XYThirdPlatUtil.IThirdPlat so that xyThirdPlatUtil can hand platform tokens back to
 * this activity through onGetThirdPlatToken.
 */
class CompLoginStyle15Activity : LoginBaseActivity(),
        XYThirdPlatUtil.IThirdPlat, LifecycleOwner {

    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same XYLoginViewModel
     * instance is reused while the activity's ViewModelStore lives, and the LiveData observed in
     * subscribeUI belongs to it.
     */
    private val mLoginViewModel: XYLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(XYLoginViewModel::class.java)
    }

    /**
     * The activity is passed both as context and as the IThirdPlat callback; onDestroy releases
     * the instance through destroy().
     */
    private val xyThirdPlatUtil: XYThirdPlatUtil by lazy {
        XYThirdPlatUtil.getInstance(this, this)
    }

    /**
     * Used to colour and enable the send-code and login buttons and to validate the account with
     * judgeMobile; the corner radius is applied once when the lazy value is first created.
     */
    private val mLoginUtil: MobileLoginUtil by lazy {
        MobileLoginUtil.getInstance(mActivity, fdb, 1).apply {
            setBtnCorner(22.5f.getDp())
        }
    }

    /**
     * Read only by onNormalLoginClick, to choose which analytics event is reported after the login
     * request is sent.
     */
    private var mCurrentLoginType = 0 // 0 短信,1 密码

    /**
     * Built once in makeSafeKeyBoard and bound to login_psw_input; later mode switches change its
     * keyboard type instead of building a new one.
     */
    private var safeKB: SafeKeyboard? = null

    private var aboutPlant: String? = null // 用户协议地址
    private var aboutPrivacy: String? = null // 隐私政策地址

    /**
     * Holds the config_title of the last tapped platform so the bind screen can receive it; it is
     * reset to "" right after being passed on.
     */
    private var mThirdType: String = ""

    /**
     * Both flags come from module config in getModuleData; when onlyShowGeYanLogin is set,
     * initView returns before any input field, listener or login mode is set up.
     */
    private var onlyShowGeYanLogin = false //是否只支持个验登录
    private var showGeYanLoginEntry = false // 账号密码登录风格下是否显示个验登录入口

    /**
     * Toast text for one-click login failures; onCreate replaces it with a different string when
     * only the one-click login is offered.
     */
    private var toastEloginInvalid: String = ResourceUtils.getString(R.string.login15_use_login_account)

    /**
     * Filled from the "number" field of a successful pre-login response and sent as member_name in
     * onELoginSuccess; it stays empty if pre-login never succeeded.
     */
    private var gy_msg_number = ""

    /**
     * 手机号
     */
    private val mInputId: String
        get() = login_user_input.text.toString()

    /**
     * 密码
     */
    private val mInputPsw: String
        get() = login_psw_input.text.toString()


    /**
     * Hides the base action bar and makes its background and divider transparent, so no bar colour
     * shows above the login layout.
     */
    override fun initActionBar() {
        super.initActionBar()
        actionBar.setHide_actionBar(true)
        actionBar.setBackgroundColor(Color.TRANSPARENT)
        actionBar.setDividerColor(Color.TRANSPARENT)
    }

    /**
     * setContentView must come before initView, because the synthetic view references need the
     * inflated layout. subscribeUI runs before any request that posts to the observed LiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login15_main_layout, false)
        initView()
        subscribeUI()
        // Only-one-click mode starts the one-click flow at once and skips the keyboard and
        // platform list. Otherwise the secure keyboard is prepared and the platform list is
        // requested, and the one-click flow also starts when its entry is enabled.
        toastEloginInvalid = if (onlyShowGeYanLogin) {
            goGyELogin()
            ResourceUtils.getString(R.string.login15_elogin_invalid)
        } else {
            if (showGeYanLoginEntry) {
                goGyELogin()
            }
            initSafeKeyBoard()
            mLoginViewModel.getThirdPlat()
            ResourceUtils.getString(R.string.login15_use_login_account)
        }
    }

    override fun initView() {
        super.initView()
        ThemeUtil.setImageResource(login_app_logo, R.drawable.app_logo)
        // In only-one-click mode, only the one-click background layout is shown and every step
        // below is skipped.
        if (onlyShowGeYanLogin) {
            login_elogin_bg_layout.visibility = View.VISIBLE
            login_input_layout.visibility = View.GONE
            return
        }
        // 显示普通登录

        login_elogin_bg_layout.visibility = View.GONE
        login_input_layout.visibility = View.VISIBLE
        //第三方登录
        mLoginLine = findViewById(R.id.login_third_line)
        mGridLayout = findViewById(R.id.login_layout_gv)
        //normal button
        login_normal_btn.setTextColor(Color.WHITE)
        login_privacy.setTextColor(Variable.MAIN_COLOR)
        login_privacy2.setTextColor(Variable.MAIN_COLOR)
        tv_login_by_psw.setTextColor(Variable.MAIN_COLOR)
        tv_go_elogin.setTextColor(Variable.MAIN_COLOR)

        // Both buttons start disabled with the grey colour until the text watchers below enable
        // them.
        mLoginUtil.setDisableColor(ContextCompat.getColor(mContext, R.color.login15_grey_color))
        mLoginUtil.enableButton(login_normal_btn, false)
        mLoginUtil.enableSendCodeNoBg(login_send_code, false)

        // account input
        login_user_input.onFocusChange { _, hasFocus ->
            markLineFocus(login_user_line, hasFocus)
        }
        // The send-code button depends only on the account being non-empty. The login button needs
        // both fields, for example account "138" with an empty second field keeps it disabled.
        login_user_input.whenTextChanged { str ->
            if (str.isNotEmpty()) {
                mLoginUtil.enableSendCodeNoBg(login_send_code, true)
                mLoginUtil.enableButton(login_normal_btn, mInputPsw.isNotEmpty() && mInputId.isNotEmpty())
            } else {
                mLoginUtil.enableSendCodeNoBg(login_send_code, false)
            }
            // The clear icon shows only while the account field has text.
            iv_clear_account.setVisibility(if (str.isNotEmpty()) View.VISIBLE else View.GONE)
        }

        // psw input
        login_psw_input.whenTextChanged { str ->
            iv_clear_psw.setVisibility(if (str.isNotEmpty()) View.VISIBLE else View.GONE)
            // Re-checks the login button on every change to the code/password field; the first
            // typed character enables it if the account is already filled.
            mLoginUtil.enableButton(login_normal_btn, mInputPsw.isNotEmpty() && mInputId.isNotEmpty())
        }
        // These URLs are used by the two link clicks below and are embedded in the SMS privacy
        // dialog text.
        aboutPlant = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant")
        aboutPrivacy = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy")

        setListener()

        //默认登录
        val loginType = ConfigureUtils.getMultiValue(module_data, "attrs//CompLogin/accountLoginFirst", "0")
        // Config value "1" opens password mode first; any other value, including the default "0",
        // opens SMS-code mode.
        if (!loginType.isNullOrEmpty() && loginType == "1") {
            this.displayLoginByPsw()
        } else {
            this.displayLoginByCode()
        }
    }

    override fun setListener() {
        tv_forget_psw.safeClick {
            mLoginViewModel.reportForgetPwdClick(getEventTrackingPageTag())
            // Opens the reset-password screen with psw_type "1" after reporting the click.
            val intent = Intent(this, CompLoginStyle15ResetPasswordActivity::class.java)
            intent.putExtra("psw_type", "1")
            startActivity(intent)
        }

        iv_clear_psw.safeClick {
            login_psw_input.setText("")
        }

        iv_clear_account.safeClick {
            login_user_input.setText("")
        }

        login_normal_btn.safeClick {
            onNormalLoginClick()
        }

        tv_login_by_psw.safeClick {
            this.displayLoginByPsw()
        }

        tv_login_by_code.safeClick {
            this.displayLoginByCode()
        }

        tv_go_elogin.safeClick {
            goGyELogin()
        }

        // A selected eye means plain text and an unselected one means masked. The cursor is moved
        // back to the end after the transformation changes.
        iv_psw_eye.safeClick {
            iv_psw_eye.setSelected(!iv_psw_eye.isSelected)
            login_psw_input.transformationMethod = if (iv_psw_eye.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            login_psw_input.setSelection(login_psw_input.length())
        }
        // This eye exists only in password mode, where displayLoginByPsw shows it already
        // selected, so the account starts visible.
        iv_account_eye.safeClick {
            iv_account_eye.setSelected(!iv_account_eye.isSelected)
            login_user_input.transformationMethod = if (iv_account_eye.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            login_user_input.setSelection(login_user_input.length())
        }

        // Sending a code requires the privacy checkbox. Otherwise showCodePrivacy asks, and on
        // confirm it ticks the box and sends.
        login_send_code.safeClick {
            if (login_privacy_check.isChecked) {
                judgeMobileAndSendCode()
            } else {
                showCodePrivacy()
            }
        }

        // Opens the user agreement page with ABOUT_TYPE "0"; the url is null if the config had no
        // entry for it.
        login_privacy.safeClick {
            val bundle = Bundle()
            bundle.putString("ABOUT_TYPE", "0")
            bundle.putString("about_title", "用户协议")
            bundle.putString("url", aboutPlant)
            Go2Util.goAbout(mContext, bundle)
        }

        // Same as above for the privacy policy page.
        login_privacy2.safeClick {
            val bundle = Bundle()
            bundle.putString("ABOUT_TYPE", "0")
            bundle.putString("about_title", "隐私政策")
            bundle.putString("url", aboutPrivacy)
            Go2Util.goAbout(mContext, bundle)
        }

    }

    override fun forgetPwdAction() {

    }

    override fun left2Right() {

    }

    override fun registerAction() {

    }

    /**
     * By the time onCreate calls this, initView has already built safeKB through
     * displayLoginByCode or displayLoginByPsw. This call therefore only re-attaches the listeners
     * and sets keyboard type 6.
     */
    private fun initSafeKeyBoard() {
        makeSafeKeyBoard(6)
    }

    /**
     * Builds the keyboard only on the first call, with a fixed key order and lowercase letters.
     * Every call replaces the touch and focus listeners and sets the type, so switching modes
     * changes the keyboard layout.
     */
    private fun makeSafeKeyBoard(keyboardType: Int) {
        if (safeKB == null) {
            safeKB = SafeKeyboard.newBuilder(this)
                    .setRandom(false)
                    .setUpperLetter(false)
                    .setEditText(login_psw_input)
                    .setKeyboardView(keyboardview)
                    .setKeyboardType(keyboardType)
                    .setKeyboardState(2)
                    .build()
        }
        login_psw_input.setOnTouchListener(KeyboardEditTextTouchListener(safeKB,keyboardType))
        // Focus on the field shows the secure keyboard and highlights its underline; losing focus
        // hides the keyboard and greys the underline.
        login_psw_input.onFocusChange { _, hasFocus ->
            markLineFocus(login_psw_line, hasFocus)
            if (hasFocus) {
                safeKB?.show()
            } else {
                safeKB?.hide()
            }
        }
        safeKB?.setKeyboardType(keyboardType)
    }

    /**
     * Draws the underline in the app's main colour while focused and light grey otherwise.
     */
    private fun markLineFocus(targetLine: View, focus: Boolean) {
        targetLine.setBackgroundColor(if (focus) Variable.MAIN_COLOR else Color.parseColor("#ebebeb"))
    }

    //LiveData 订阅
    private fun subscribeUI() {
        // A countdown value of 0 re-enables the button with "resend" text. Any other value, for
        // example 59, is formatted into the countdown string, and the button stays disabled and
        // unclickable.
        mLoginViewModel.mobileCodeCountDownLiveData.observe(this, Observer<Int?> {
            if (it == 0) {
                login_send_code.setClickable(true)
                login_send_code.setText("重新发送")
                mLoginUtil.enableSendCodeNoBg(login_send_code, true)
            } else {
                login_send_code.setClickable(false)
                login_send_code.setText(String.format(getString(R.string.login15_code_countdown), it))
                mLoginUtil.enableSendCodeNoBg(login_send_code, false)
            }
        })
        // Fires after member info is loaded. The screen closes through loginSuccessBack, and user
        // statistics and the teenager-mode check run only when the result carries data.
        mLoginViewModel.loginSuccessCallbackLiveData.observe(this) { loginResult ->
            loginSuccessBack()
            loginResult?.data?.let {
                LoginBaseUtil.sendStatisticsUserInfo(it, StatsActionType.login.toString(), loginResult.data!!.type)
                TeenagerModeUtils.checkTeenagerMode(mContext)
            }
        }
        //登录
        mLoginViewModel.loginLiveData.observe(this, Observer { result ->
            hideLoginProgress()
            // The progress shown in onNormalLoginClick is hidden for any result; only a non-null
            // result goes on to fetch member info.
            result?.apply {
                mLoginViewModel.getMemberInfo(result)
            }
        })

        //第三方登录，获取列表
        mLoginViewModel.snsListLiveData.observe(this, Observer { list ->
            setThirdPlat(list)
        })

        //第三方登录 检查手机号
        mLoginViewModel.snsCheckBindPhoneLiveData.observe(this, Observer { checkResult ->
            if (checkResult?.openid.isNullOrEmpty()) {
                // With no openid in the check result, its token type and access token are used
                // directly to load member info.
                val res = XYLoginResult(
                        checkResult?.token_type,
                        checkResult?.access_token,
                        "",
                        null, null
                )
                mLoginViewModel.getMemberInfo(res)
            } else {
                // With an openid, the bind screen receives it together with the "login" type and
                // the tapped platform's title.
                val intent = Intent(this, CompLoginStyle15BindActivity::class.java)
                intent.putExtra("openid", checkResult?.openid)
                intent.putExtra("type", "login")
                intent.putExtra("thirdType", mThirdType)
                mThirdType = ""
                startActivity(intent)
            }
        })
    }

    /**
     * 切换密码输入
     */
    private fun displayLoginByPsw() {
        // Password mode lets the account field take free text and shows it unmasked with the eye
        // selected.
        mLoginViewModel.reportSwitchToPwdLoginClick(getEventTrackingPageTag())
        mCurrentLoginType = 1
        login_user_input.hint = "请输入账号/手机号"
        iv_account_eye.show()
        iv_account_eye.setSelected(true)
        login_user_input.transformationMethod = null
        login_user_input.inputType = InputType.TYPE_CLASS_TEXT
        // The shared field is emptied and unfocused so a typed code is not submitted as a
        // password; the focus change also hides the secure keyboard.
        login_psw_input.setText("")
        login_psw_input.clearFocus()
        login_psw_input.hint = "请输入密码"
        makeSafeKeyBoard(6)
        group_to_code.show()
        group_to_psw.gone()
        tv_go_elogin.gone()
        // ConstraintSet.clone requires every child of the ConstraintLayout to have an id, so
        // children without one get a generated id first.
        val constraintLayout = cs_root
        val applyingConstraintSet = ConstraintSet()
        val numChildren = constraintLayout.childCount
        for (i in 0 until numChildren) {
            val child = constraintLayout.getChildAt(i)
            if (child.id == View.NO_ID) {
                child.id = View.generateViewId()
            }
        }
        applyingConstraintSet.clone(constraintLayout)
        // In password mode the clear icon's end is re-anchored to the eye icon's start with a 10dp
        // gap; code mode anchors it to the send-code button instead.
        applyingConstraintSet.clear(iv_clear_psw.id, ConstraintSet.END)
        applyingConstraintSet.connect(iv_clear_psw.id, ConstraintSet.END, iv_psw_eye.id, ConstraintSet.START, 10f.getDp())
        applyingConstraintSet.applyTo(constraintLayout)
        // The field finishes masked with the eye unselected, whatever the eye state was before the
        // switch.
        login_psw_input.inputType =InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        iv_psw_eye.isSelected= false
        login_psw_input.transformationMethod = PasswordTransformationMethod.getInstance()

    }

    /**
     * 切换短信登录
     */
    private fun displayLoginByCode() {
        // Code mode restricts the account to digits, hides the account eye and switches the secure
        // keyboard to type 1.
        mLoginViewModel.reportSwitchToCodeLoginClick(getEventTrackingPageTag())
        mCurrentLoginType = 0
        login_user_input.hint = "请输入手机号"
        iv_account_eye.gone()
        login_user_input.transformationMethod = null
        login_user_input.inputType = InputType.TYPE_CLASS_NUMBER
        login_psw_input.setText("")
        login_psw_input.clearFocus()
        makeSafeKeyBoard(1)
        group_to_code.gone()
        group_to_psw.show()
        // The link to one-click login appears only in code mode, and only when the entry flag is
        // configured.
        tv_go_elogin.setVisibility(if (showGeYanLoginEntry) View.VISIBLE else View.GONE)
        login_psw_input.hint = getString(R.string.login15_code_hint)
        // Codes are shown unmasked.
        login_psw_input.transformationMethod = HideReturnsTransformationMethod.getInstance()
        val root = cs_root
        val applyingConstraintSet = ConstraintSet()
        val numChildren = root.childCount
        for (i in 0 until numChildren) {
            val child = root.getChildAt(i)
            if (child.id == View.NO_ID) {
                child.id = View.generateViewId()
            }
        }
        applyingConstraintSet.clone(root)
        applyingConstraintSet.clear(iv_clear_psw.id, ConstraintSet.END)
        // The clear icon sits 10dp before the send-code button in this mode.
        applyingConstraintSet.connect(iv_clear_psw.id, ConstraintSet.END, login_send_code.id, ConstraintSet.START, 10f.getDp())
        applyingConstraintSet.applyTo(root)
    }

    /**
     * 判断手机号，发送验证码
     */
    private fun judgeMobileAndSendCode() {
        // Only delegates; validation and sending happen in onSendCodeClick.
        onSendCodeClick()
    }

    /**
     * Builds HTML text with links to both documents. Spaces are stripped from the URLs, and a null
     * URL becomes an empty href.
     */
    private fun showCodePrivacy() {
        val msg = "获取短信验证码即代表同意<" +
                "a href=${aboutPlant?.replace(Regex(" "), "") ?: ""}" +
                ">《用户协议》</a>和<a href=${aboutPrivacy?.replace(Regex(" "), "") ?: ""}" +
                ">《隐私政策》</a>"
        // Writes an empty value under the privacy key suffixed "sms_code" before showing the
        // dialog, which uses the same "sms_code" tag.
        SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_PRIVACY + "sms_code", "")
        PermissionBaseUtil.showPermissionPrivacy(mContext, "温馨提示", msg, 3f, "sms_code", object : PermissionBaseUtil.PermissionCallbck {
            // Confirming ticks the checkbox and continues with sending the code, so the user does
            // not tap the button again.
            override fun confirm() {
                login_privacy_check.isChecked = true
                judgeMobileAndSendCode()
            }

            override fun cancle() {

            }
        })
    }

    /**
     * 登录按钮点击
     */
    private fun onNormalLoginClick() {
        // The keyboard is hidden first. The account must pass judgeMobile in both modes, so
        // password mode also rejects accounts that judgeMobile refuses.
        KeyboardUtils.hideSoftInput(mContext as Activity)
        if (!mLoginUtil.judgeMobile(mInputId)) {
            return
        }
        if (TextUtils.isEmpty(mInputPsw)) {
            // group_to_code is gone only in code mode, so the empty-field message names the code
            // there and the password otherwise.
            if (group_to_code.getVisibility() == View.GONE) {
                showToast("验证码不能为空")
            } else {
                showToast("密码不能为空")
            }
            return
        }
        if (!login_privacy_check.isChecked) {
            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.login15_privacy_toast))
            return
        }
        // The progress stays until the loginLiveData observer hides it. The same login call serves
        // both modes, and only the reported analytics event differs.
        showLoginProgress()
        mLoginViewModel.login(mInputId, mInputPsw)
        when (mCurrentLoginType) {
            0 -> {
                mLoginViewModel.reportVerifyCodeLoginClick(getEventTrackingPageTag())
            }
            1 -> {
                mLoginViewModel.reportPwdLoginClick(getEventTrackingPageTag())
            }
            else -> {

            }
        }
    }

    /**
     * 获取验证码
     */
    private fun onSendCodeClick() {
        // Sends nothing unless judgeMobile accepts the account; the view model then drives the
        // countdown through mobileCodeCountDownLiveData.
        if (!mLoginUtil.judgeMobile(mInputId)) {
            return
        }
        mLoginViewModel.sendMobileCode(mInputId)
    }


    /**
     * Both flags default to "0" when the module config lacks the attribute.
     */
    override fun getModuleData() {
        super.getModuleData()
        onlyShowGeYanLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs//CompLogin/onlyShowGeYanLogin", "0"))
        showGeYanLoginEntry = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs//CompLogin/isShowGeYanLoginEntry", "0"))
    }

    /**
     * Keeps only items whose config_key is sina, weixin or qq and hides the third-party area when
     * none remain.
     */
    private fun setThirdPlat(listOrig: List<XYSnsItem>) {
        if (listOrig.isNullOrEmpty()) {
            changeThirdPlatState(false)
            return
        }
        val filtered = ArrayList<XYSnsItem>()
        listOrig.forEach {
            if (it.config_key == "sina" || it.config_key == "weixin" || it.config_key == "qq") {
                filtered.add(it)
            }
        }
        if (filtered.isEmpty()) {
            changeThirdPlatState(false)
            return
        }
        changeThirdPlatState(true)
        // Columns equal the count up to 4. Above 4, a multiple of 4 gets 4 columns and any other
        // count gets 3, for example 8 items give 4 columns and 6 give 3.
        val num = if (filtered.size > 4) {
            if (filtered.size % 4 == 0) {
                4
            } else {
                3
            }
        } else {
            filtered.size
        }
        login_layout_gv.setNumColumns(num)
        val adapter = Login15PlatGridAdapter(this@CompLoginStyle15Activity, 50f.getDp(), filtered)
        login_layout_gv.adapter = adapter
        // Taps need the privacy checkbox. The platform title is recorded for the bind screen, and
        // the platform's login is started; its token comes back through onGetThirdPlatToken or
        // onEventMainThread.
        login_layout_gv.setOnItemClickListener { adapterView, view, i, l ->
            if (!login_privacy_check.isChecked) {
                ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.login15_privacy_toast))
                return@setOnItemClickListener
            }
            val bean = filtered[i]
            val type = bean.config_key
            mThirdType = bean.config_title
            mLoginViewModel.reportThirdLoginClick(getEventTrackingPageTag(), mThirdType)
            if ("sina" == type) {
                xyThirdPlatUtil.loginBySina(this@CompLoginStyle15Activity)
            } else if ("qq" == type) {
                xyThirdPlatUtil.loginByQQ(this@CompLoginStyle15Activity)
            } else if ("weixin" == type) {
                xyThirdPlatUtil.loginByWx(this@CompLoginStyle15Activity)
            }
        }
    }

    /**
     * A weixin entry event carries the token as its object and is handled on its own. Both a
     * forced-bind success and a login_success event close the screen through loginSuccessBack.
     */
    override fun onEventMainThread(event: EventBean) {
        if (EventUtil.isEvent(event, "weixin", "weixin_entry_action")) {
            onGetThirdPlatToken("weixin", event.`object` as String, null)
            return
        }
        if (TextUtils.equals("MANDATORY_BIND_SUCCESS", event.action)) {
            loginSuccessBack()
        }
        if (TextUtils.equals(event.action, "login_success")) {
            loginSuccessBack()
        }
    }

    /**
     * All results are handed to xyThirdPlatUtil so that platform logins it launched can deliver
     * their tokens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        xyThirdPlatUtil.onActivityResultAction(this, requestCode, resultCode, data)
    }

    /**
     * Logs only whether a token arrived, not the token itself; a null token is sent as an empty
     * string.
     */
    override fun onGetThirdPlatToken(type: String, token: String?, extra: Map<String, String>?) {
        LogUtil.d("onGetThirdPlatToken", "toke received: ${!token.isNullOrEmpty()}")
        mLoginViewModel.checkSnsBindPhone(type, token ?: "", extra)
    }

    /**
     * Releases the third-party helper after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        xyThirdPlatUtil.destroy()
    }

    /**
     * Does nothing at all, with no toast, when ThirdPlatVariable.isGeYanValid() is false.
     */
    fun goGyELogin() {
        if (ThirdPlatVariable.isGeYanValid()) {
            checkPreLogin()
        }
    }

    /**
     * The dialog is styled with the main colour and told whether only one-click login is offered.
     * A successful pre-login stores the "number" field, which is "" if absent, and starts
     * onELogin; a failure goes to preLoginFailed.
     */
    private fun checkPreLogin() {
        Login15GeYanUtil.setDialogConfig(Variable.MAIN_COLOR, onlyShowGeYanLogin)
        LoginGeYanUtil.onPreLogin(object : GeYanPreLoginCallBack {
            override fun onSuccess(msg: String?) {
                val jsonObject = JSONObject(msg)
                gy_msg_number = jsonObject.optString("number")
                onGyELoginClick()
            }

            override fun onFail(code: Int, msg: String?) {
                preLoginFailed(code, msg)
            }
        })
    }

    private fun onGyELoginClick() {
        LoginGeYanUtil.onELogin(object : GeYanLoginCallBack {
            override fun onSuccess(gyUid: String?, datares: String?) {
                onELoginSuccess(gyUid, datares)
            }

            // With a message, the screen closes after 200ms only for error code "-20301" in
            // only-one-click mode. Without a message, the invalid-login toast is shown, and
            // only-one-click mode also closes the screen after 200ms.
            override fun onFail(code: Int, msg: String?) {
                if (!msg.isNullOrEmpty()) {
                    val jsonObject = JSONObject(msg)
                    val errorCode = JsonUtil.parseJsonBykey(jsonObject, "errorCode")
                    val metadata = jsonObject.optJSONObject("metadata")
                    metadata?.let {
                        val error_data = metadata.optString("error_data")
                    }
                    if (TextUtils.equals(errorCode, "-20301") && onlyShowGeYanLogin) {
                        delayGoBack(200)
                    }
                } else {
                    if (onlyShowGeYanLogin) {
                        delayGoBack(200)
                    }
                    ToastUtil.showToast(mContext, toastEloginInvalid)
                }
            }
        })
    }

    /**
     * goBack runs on the inherited handler after the given delay in milliseconds.
     */
    private fun delayGoBack(delay: Long) {
        handler.postDelayed({
            goBack()
        }, delay)
    }

    /**
     * Stops with a toast when the one-click data is empty or there is no network connection.
     */
    private fun onELoginSuccess(gyUid: String?, datares: String?) {
        if (TextUtils.isEmpty(datares)) {
            ToastUtil.showToast(mContext, toastEloginInvalid)
            return
        }
        if (!Util.isConnected()) {
            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.no_connection))
            return
        }
        val interfaceUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "CompGeYan/OneClickLogin")
        val params = HashMap<String, Any>()
        // The one-click uid is sent under three keys together with the app credentials from
        // ThirdPlatVariable and the pre-login number.
        params["gyuid"] = gyUid!!
        params["appId"] = ThirdPlatVariable.GEYAN_APPID
        params["appKey"] = ThirdPlatVariable.GEYAN_APPKEY
        params["masterSecret"] = ThirdPlatVariable.GEYAN_MASTER_SECRET
        params["mobile_uid"] = gyUid
        params["uid"] = gyUid
        params["member_name"] = gy_msg_number
        // The one-click token is added under both mobile_token and token only when data.token
        // exists. A JSON error is only logged, and the request is still sent without a token.
        if (!TextUtils.isEmpty(datares)) {
            try {
                val jsonObject = JSONObject(datares)
                val data = jsonObject.optJSONObject("data")
                if (data != null) {
                    if (data.has("token")) {
                        val token = data.optString("token")
                        params["mobile_token"] = token
                        params["token"] = token
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // Invalid data gives the toast. A "result" object supplies a token for getMemberInfo;
        // otherwise the first parsed UserBean is saved as last_login_name and handed to
        // MemberManager.onUserLogin.
        mDataRequestUtil.post(interfaceUrl, HGLNet.SuccessResponseListener { result ->
            if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                ToastUtil.showToast(mContext, toastEloginInvalid)
                return@SuccessResponseListener
            }
            val jb = JSONObject(result)
            if (jb.has("result")) {
                val resultJb = jb.optJSONObject("result")
                if (resultJb != null) {
                    val access_token = resultJb.optString("access_token")
                    val token_type = resultJb.optString("token_type")
                    mLoginViewModel.getMemberInfo(XYLoginResult(token_type, access_token, "", null, null))
                }
            } else {
                try {
                    val userBean = JsonUtil.getSettingList(result)[0] as UserBean
                    SharedPreferenceService.getInstance(mContext).put("last_login_name", userBean.member_name)
                    MemberManager.onUserLogin(mContext, userBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, HGLNet.ErrorResponseListener { error ->
            var errDes: String? = error
            ToastUtil.showToast(mContext, errDes)
        }, params)
    }

    /**
     * The default message is replaced by metadata.error_data when the failure message carries one.
     * Only-one-click mode then closes the screen after 800ms.
     */
    private fun preLoginFailed(code: Int, msg: String?) {
        LogUtil.d("geyan-ePreLogin", "onFailed:$code=$msg")
        var error_data: String? = ResourceUtils.getString(R.string.login15_elogin_4G_invalid)
        if (!msg.isNullOrEmpty()) {
            val metadata = JSONObject(msg).optJSONObject("metadata")
            val errdata = metadata?.optString("error_data")
            if (!errdata.isNullOrEmpty()) {
                error_data = errdata
            }
        }
        ToastUtil.showToast(mContext, error_data)
        if (onlyShowGeYanLogin) {
            delayGoBack(800)
        }
    }

    /**
     * The page-duration statistics carry the same page tag as the click reports.
     */
    override fun getPageDurationParams(): HashMap<String, Any> {
        return hashMapOf<String, Any>(
                "event_page_tag" to getEventTrackingPageTag()
        )
    }

    /**
     * Every analytics report from this screen uses the login page tag.
     */
    override fun getEventTrackingPageTag(): EventTrackNameUtil.EventTrackPageTag {
        return EventTrackNameUtil.EventTrackPageTag.login
    }

}
