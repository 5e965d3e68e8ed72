package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.views.LoginGridView;

import java.util.ArrayList;

/**
 * Common part of the login screens: the account form (name, password, login button), the grid of
 * third-party platforms and the presenter that loads the platforms and logs in. Each style gives
 * its layout, finds these views in initView and reacts in the hooks below.
 */
public abstract class LoginBaseActivity extends BaseSimpleActivity implements ILoginView, ThirdPlatUtil.IThirdPlat {

    protected LoginGridView mGridLayout;
    protected TextView mLoginDecscription;
    protected EditText mNameEt;
    protected EditText mPwdEt;
    protected Button mLoginBtn;
    protected LinearLayout mM2oLayout;
    protected LinearLayout mEditLayout;
    protected LinearLayout mLoginLine;
    protected TextView forgot_psw;
    protected TextView mobile_quick_login;

    /** Hints of the account form, from the app settings (else the form's own words). */
    protected String loginUserNamePlaceholder;
    protected String loginPasswordPlaceholder;
    /** The mobile-number entry of the platform list, when there is one. */
    protected UserBean telBean;

    protected LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);
        loginUserNamePlaceholder = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginUserNamePlaceholder", getString(R.string.word_login_name_hint));
        loginPasswordPlaceholder = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginPasswordPlaceholder", getString(R.string.word_login_password_hint));
    }

    private ThirdPlatUtil getThirdPlatUtil(UserBean bean) {
        ThirdPlatUtil util = ThirdPlatUtil.getInstance(mActivity, this);
        util.setUserBean(bean);
        return util;
    }

    /** Login through Weibo; the account comes back in callBack. */
    protected void loginOfSina(UserBean bean) {
        getThirdPlatUtil(bean).getSinaData(mActivity);
    }

    /** Login through QQ; the account comes back in callBack. */
    protected void loginOfQQ(UserBean bean) {
        getThirdPlatUtil(bean).getQQData(mActivity);
    }

    /** Login through WeChat: asks WeChat for a code, which comes back in callBack. */
    protected void loginOfWeixin(UserBean bean) {
        getThirdPlatUtil(bean).bindOfWeixin(mContext);
    }

    /** Login with the mobile number and a code. */
    protected void loginOfShouji(UserBean bean) {
        telBean = bean;
        mobileLoginQiuck();
    }

    /** Login through the SFB account service, which is absent here: nothing opens. */
    protected void loginOfSfb() {
    }

    @Override
    public void callBack(String name, String avator, String type, String code, ThirdBean thirdBean) {
        UserBean bean = new UserBean();
        bean.setType(type);
        loginPresenter.goLogin(name, avator, bean, code, thirdBean);
    }

    @Override
    public void callBack(String name, String avator, UserBean bean, String code, ThirdBean thirdBean) {
        loginPresenter.goLogin(name, avator, bean, code, thirdBean);
    }

    protected void initView() {
    }

    protected void setListener() {
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    loginOfM2o(mNameEt != null ? mNameEt.getText().toString().trim() : "",
                            mPwdEt != null ? mPwdEt.getText().toString() : "");
                }
            });
        }
        if (forgot_psw != null) {
            forgot_psw.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    forgetPwdAction();
                }
            });
        }
        if (mobile_quick_login != null) {
            mobile_quick_login.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    mobileLoginQiuck();
                }
            });
        }
    }

    /** Opens the retrieve-password screen of the style. */
    protected void forgetPwdAction() {
    }

    /** Opens the register screen of the style. */
    void registerAction() {
    }

    /** Quick login by mobile code. */
    protected void mobileLoginQiuck() {
    }

    /**
     * Loads the third-party platforms; the result comes back in initLoginPlat.
     */
    protected void getPlatData() {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        loginPresenter.getPlatDataToShow();
    }

    /** Login with the app's own account. */
    public void loginOfM2o(String account, String pwd) {
    }

    /** Shows or hides the third-party login row. */
    protected void changeThirdPlatState(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (mLoginLine != null) {
            mLoginLine.setVisibility(visibility);
        }
        if (mGridLayout != null) {
            mGridLayout.setVisibility(visibility);
        }
    }

    @Override
    public void initLoginPlat(String json) {
    }

    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> configBeans) {
    }

    @Override
    public void showLoginProgress() {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        if (mLoginBtn != null) {
            mLoginBtn.setEnabled(false);
        }
    }

    @Override
    public void hideLoginProgress() {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoginBtn != null) {
            mLoginBtn.setEnabled(true);
        }
    }

    /**
     * The account is stored by the login model; the waiting callers are told and the screen
     * closes.
     */
    @Override
    public void loginSuccessToView(UserBean userBean) {
        LoginUtil.getInstance(mContext).post(new LoginEvent(LoginEvent.State.LOGIN_SUCCESS));
        finish();
    }

    /**
     * Login done (the member is already stored): the waiting callers are told and the screen
     * closes.
     */
    protected void loginSuccessBack() {
        LoginUtil.getInstance(mContext).post(new LoginEvent(LoginEvent.State.LOGIN_SUCCESS));
        finish();
    }
}
