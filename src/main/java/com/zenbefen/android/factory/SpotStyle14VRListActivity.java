/*
 * Hosts one SpotStyle14VRListFragment that fills the activity's content area, built from the
 * activity's bundle when that bundle carries a non-empty "sign". The HomeEvent swipe callbacks are
 * passed on to that fragment, and toHome goes back.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class SpotStyle14VRListActivity extends BaseActivity implements HomeEvent{
    private SpotStyle14VRListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    private void getModuleDate() {
        // bundle is inherited from BaseActivity. Without it, no fragment is ever created.
        if (null != bundle) {
            gotoChild(bundle);
        }
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }

    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        String sign = bundle.getString("sign");
        // With no sign, mFragment stays null, so left2Right and right2Left do nothing.
        if (TextUtils.isEmpty(sign)){
            return;
        }
        mFragment = new SpotStyle14VRListFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        fragment.replace(android.R.id.content, mFragment);
        // Allowing state loss lets the replace commit even after the activity's state was saved.
        // The fragment may then be missing after a restore.
        fragment.commitAllowingStateLoss();
    }
}
