/*
 * Runs the screen that binds or changes a phone number after SMS code verification. The computed
 * type decides the path: "login" binds the phone to a third-party account by openid, and "modify"
 * changes the bound phone. Clicks start requests on XYLoginViewModel, and observers registered in
 * subscribeUI react to its LiveData results. Those observers update the send-code countdown,
 * report bind results with the page tag and third type, hide the loading dialog, and finish or
 * complete the login.
 */
package com.zenbefen.android.factory

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.henley.safekeyboard.KeyboardEditTextTouchListener
import com.henley.safekeyboard.SafeKeyboard
import com.zenbefen.android.core.dialog.MMProgress
import com.zenbefen.android.factory.comploginstyle15.R
import com.zenbefen.android.factory.ext.safeClick
import com.zenbefen.android.factory.ext.safeFinish
import com.zenbefen.android.factory.ext.whenTextChanged
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.MobileLoginUtil
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.factory.viewmodel.XYLoginViewModel
import com.zenbefen.android.statistics.util.EventTrackNameUtil
import kotlinx.android.synthetic.main.login15_activity_xy_bind_mobile.*

class CompLoginStyle15BindActivity : LoginBaseActivity(), LifecycleOwner {

    // Created on first access and scoped to this activity, so all observers and click handlers
    // share one view model instance.
    private val mLoginViewModel: XYLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(XYLoginViewModel::class.java)
    }

    // Resolved at first use, which is the enableSendCode call in initView, not when the activity
    // is constructed.
    private val mLoginUtil: MobileLoginUtil by lazy {
        return@lazy MobileLoginUtil.getInstance(mActivity, fdb, 1)
    }

    private var loadingDialog: Dialog? = null

    // Filled from the intent's "thirdType" extra in getModuleData, then passed to every bind
    // report and to the page start params.
    private var mThirdType: String? = ""

    // Read from the field on every access, so it always reflects the current text.
    private val mInputPhone: String
        get() = et_number.text.toString()

    private val mInputCode: String
        get() = et_code.text.toString()

    // Takes the intent extra first and falls back to the bundle value. For example, if the intent
    // has no type and the bundle has "modify", the result is "modify". If neither has one, the
    // result is "", which matches neither constant, so confirm does nothing after validation.
    private val type: String
        get() {
            var data_type = intent.getStringExtra("type")
            if (data_type.isNullOrEmpty()) {
                data_type = bundle.getString("type") ?: ""
            }
            return data_type
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initSafeKeyBoard touch the synthetic views.
        // Observers are subscribed last.
        setContentView(R.layout.login15_activity_xy_bind_mobile, false)
        initView()
        initSafeKeyBoard()
        subscribeUI()
    }

    override fun getModuleData() {
        super.getModuleData()
        mThirdType = intent.getStringExtra("thirdType")
    }

    private fun subscribeUI() {

        //发送验证码倒计时
        mLoginViewModel.mobileCodeCountDownLiveData.observe(this, Observer {
            // Only a countdown value of 0 re-enables the button. Any other value, for example 59,
            // keeps it disabled and shows that number in the label.
            if (it != null && it == 0) {
                tv_send_code.isClickable = true
                tv_send_code.text = "重新发送"
            } else {
                tv_send_code.isClickable = false
                tv_send_code.text = "重新发送($it)"
            }
        })

        mLoginViewModel.loginSuccessCallbackLiveData.observe(this, Observer {
            hideLoading()
            loginSuccessBack()
        })


        //绑定回调
        mLoginViewModel.bindPhoneForThirdLiveData.observe(this, Observer { xyLoginResp ->
            if (xyLoginResp == null || xyLoginResp.result == null) {
                // A missing response or a missing result is reported as a network failure.
                mLoginViewModel.reportBindFail(
                    eventTrackingPageTag,
                    mThirdType,
                    null,
                    sign,
                    "网络异常"
                )
                hideLoading()
            } else {
                // An error code of 0 means the bind succeeded, and the non-null result is passed
                // on to load member info. Any other code is reported with the server's message.
                if (xyLoginResp.error_code == 0) {
                    //只有在绑定成功的情况下才能发起统计
                    mLoginViewModel.reportBindSuccess(
                        eventTrackingPageTag,
                        mThirdType,
                        null,
                        sign
                    )
                    mLoginViewModel.getMemberInfo(xyLoginResp.result!!)
                } else {
                    mLoginViewModel.reportBindFail(
                        eventTrackingPageTag,
                        mThirdType,
                        null,
                        sign,
                        xyLoginResp.error_message
                    )
                }
                // Loading is dismissed in both branches, whether the bind succeeded or failed.
                hideLoading()
            }
        })

        //修改绑定手机号
        mLoginViewModel.changeBindPhoneLiveData.observe(this,
            Observer {
                hideLoading()
                // On success, the new number is stored in the global setting before the screen
                // closes. On false, only the loading dialog is hidden.
                if (it) {
                    Variable.SETTING_USER_MOBILE = mInputPhone
                    safeFinish(this)
                }
            })
    }

    // Attaches the custom keyboard to the code field. Touch and focus-gain show it, and losing
    // focus hides it.
    private fun initSafeKeyBoard() {
        var safeKeyboard = SafeKeyboard.newBuilder(this)
            .setRandom(false)//密度随机排列
            .setUpperLetter(false)//是否为大写
            .setEditText(et_code)//编辑框
            .setKeyboardView(keyboardview)//键盘
            .setKeyboardType(1)//键盘类型
            .setKeyboardState(2)//键盘版式
            .build()

        // 设置显示键盘监听
        et_code.setOnTouchListener(
            KeyboardEditTextTouchListener(
                safeKeyboard, 1
            )
        )
        // 设置隐藏键盘与取消隐藏键盘监听
        et_code.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus)
                    safeKeyboard.show()
                else
                    safeKeyboard.hide()
            }
    }

    private fun showLoading() {
        // The dialog is kept in a field so that hideLoading can dismiss it later.
        loadingDialog = MMProgress.showProgressDlg(
            mContext,
            null,
            "加载中...",
            false,
            true,
            null
        ) as Dialog
    }

    private fun hideLoading() {
        // Does nothing if loading was never shown.
        loadingDialog?.dismiss()
    }

    companion object {
        /**
         * Compared against the computed type when the confirm button is clicked.
         */
        const val TYPE_LOGIN = "login"
        const val TYPE_MODIFY = "modify"
    }

    override fun initView() {
        super.initView()
        btn_confirm.safeClick {
            //输入框校验
            if (!mLoginUtil.valideJudge(mInputPhone, mInputCode)) {
                return@safeClick
            }
            //绑定手机号
            if (type == TYPE_LOGIN) {
                showLoading()
                val openid = intent.getStringExtra("openid")
                mLoginViewModel.reportConfirmBindClick(eventTrackingPageTag, mThirdType, null, sign)
                // The bind request is sent only when the intent carries an openid.
                if (openid != null) {
                    mLoginViewModel.bindPhoneForThird(
                        mInputPhone,
                        mInputCode,
                        openid
                    )
                }

            } else if (type == TYPE_MODIFY) {
                showLoading()
                mLoginViewModel.changeBindPhone(mInputPhone, mInputCode)
            }

        }

        // The send-code button starts disabled and follows whether the phone field is non-empty.
        mLoginUtil.enableSendCode(tv_send_code, false)
        et_number.whenTextChanged {
            if (it.isNotEmpty()) {
                mLoginUtil.enableSendCode(tv_send_code, true)
            } else {
                mLoginUtil.enableSendCode(tv_send_code, false)
            }
        }
        et_code.whenTextChanged {
            iv_clear_code.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }
        //获取验证码点击
        tv_send_code.safeClick {
            // Sends the code to the current phone text. Countdown updates arrive through the
            // countdown observer.
            mLoginViewModel.sendMobileCode(mInputPhone)
        }
        iv_clear_code.safeClick {
            et_code.setText("")
        }
    }

    // These base hooks are overridden to do nothing on this screen.
    override fun left2Right() {
    }

    override fun forgetPwdAction() {
    }

    override fun registerAction() {
    }

    override fun initActionBar() {
        super.initActionBar()
        // Gives a transparent bar with no left menu and no divider.
        moduleBatteryBar = false
        actionBar.setBackgroundColor(Color.TRANSPARENT)
        actionBar.hideLeftMenu()
        actionBar.setDividerColor(Color.TRANSPARENT)
    }

    override fun getPageStartParams(): HashMap<String, Any?>? {
        val map = HashMap<String, Any?>()
        // Falls back to "" when module data has no module_id.
        map["module_id"] =
            ConfigureUtils.getMultiValue(module_data, "module_id", "")
        map["data_module_sign"] = sign
        map["event_page_tag"] = eventTrackingPageTag
        map["data_login_type"] = mThirdType
        return map
    }

    override fun getEventTrackingPageTag(): EventTrackNameUtil.EventTrackPageTag {
        // Consumed through eventTrackingPageTag in the bind reports and in the page start params.
        return EventTrackNameUtil.EventTrackPageTag.bindPhone
    }
}
