package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modcontributestyle15.R;

/**
 * Full-screen host for the mine fragment; a new intent shows a new fragment instance with the
 * intent's extras.
 */
public class ModContributeStyle15MineActivity extends BaseActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute15_userpage_layout);
        getModuleDate();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleDate();
    }
    private void getModuleDate() {
        // Reads the extra bundle from getIntent(), which onNewIntent sets to the new intent.
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        // Always returns false, so after goBack the back key still goes on to the default
        // handling.
        return false;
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
    public void rightClick() {

    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // A missing bundle leaves the current page unchanged.
        if (bundle == null) {
            return;
        }
        // A fragment already shown is not replaced by itself: a new one reads the new arguments.
        if (mFragment == null || mFragment.isAdded()) {
            mFragment = new ModContributeStyle15MineFragment();
        }
        mFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.page_content_layout, mFragment);
        // Allows state loss because a new intent can arrive after the activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

}
