package com.zenbefen.android.factory

import androidx.lifecycle.MutableLiveData

import com.zenbefen.android.factory.bean.UserBean
import com.zenbefen.android.factory.bean.UniBaseBean
import com.zenbefen.android.factory.bean.XYLoginResult
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener
import com.zenbefen.android.factory.viewmodel.XYLoginViewModel

import org.json.JSONObject

/*
 * The members of XYLoginViewModel whose answer is the Kotlin XYLoginResult, which the Java view
 * model (built before the Kotlin files) can't name: the login screens' sign-in, the member's
 * details after it, and binding a mobile to a third-party account. They run over the view
 * model's own requests and keep their live data in it.
 */

/** The tokens of a sign-in, or null when it failed. */
val XYLoginViewModel.loginLiveData: MutableLiveData<XYLoginResult?>
    get() = resultLiveData("login")

/** A login done: its tokens with the member's details (data). */
val XYLoginViewModel.loginSuccessCallbackLiveData: MutableLiveData<XYLoginResult>
    get() = resultLiveData("loginSuccessCallback")

/** The answer of binding a mobile to a third-party account, or null when the request failed. */
val XYLoginViewModel.bindPhoneForThirdLiveData: MutableLiveData<UniBaseBean<XYLoginResult>?>
    get() = resultLiveData("bindPhoneForThird")

/**
 * Signs in with the account and its password or code; the tokens (or null) come to loginLiveData.
 */
fun XYLoginViewModel.login(account: String, password: String) {
    signIn(account, password) { answer ->
        val result = answer?.optJSONObject("result")
        loginLiveData.value = if (answer != null && isDone(answer) && result != null) toLoginResult(result) else null
    }
}

/**
 * Loads the member's details for the login's tokens; once they are kept, the login comes to
 * loginSuccessCallbackLiveData with them.
 */
fun XYLoginViewModel.getMemberInfo(result: XYLoginResult) {
    requestMemberInfo(result.token_type, result.access_token, object : LoadUserInfoListener {
        override fun success(bean: UserBean?) {
            result.data = bean
            loginSuccessCallbackLiveData.value = result
        }

        override fun error() {
        }
    })
}

/**
 * Binds the mobile (with its code) to the third-party account of the openid; the answer, with the
 * member's tokens as its result, comes to bindPhoneForThirdLiveData.
 */
fun XYLoginViewModel.bindPhoneForThird(mobile: String, code: String, openid: String) {
    registerMobileForThird(mobile, code, openid) { answer ->
        bindPhoneForThirdLiveData.value = answer?.let {
            UniBaseBean<XYLoginResult>().apply {
                error_code = it.optInt("error_code", 0)
                error_message = it.optString("error_message")
                result = it.optJSONObject("result")?.let { obj -> toLoginResult(obj) }
            }
        }
    }
}

private fun isDone(answer: JSONObject): Boolean {
    val code = answer.optString("error_code", "0")
    return code.isEmpty() || code == "0"
}

private fun toLoginResult(obj: JSONObject) = XYLoginResult(
        obj.optString("token_type"),
        obj.optString("access_token"),
        obj.optString("expires_in"),
        obj.optInt("is_first_login"),
        null
)
