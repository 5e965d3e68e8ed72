package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.views.LoginGridView;

import java.util.ArrayList;

/**
 * Common part of the login screens: the account form (name, password, login button), the grid of
 * third-party platforms and the presenter that loads the platforms and logs in. Each style gives
 * its layout, finds these views in initView and reacts in the hooks below.
 */
public abstract class LoginBaseActivity extends BaseSimpleActivity implements ILoginView {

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

    protected LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);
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
}
