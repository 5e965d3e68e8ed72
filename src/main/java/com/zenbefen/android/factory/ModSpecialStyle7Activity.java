/*
 * Shows a ModSpecialStyle7Fragment over the whole content area and answers HomeEvent callbacks for
 * it. onCreate builds the fragment with the inherited bundle as its arguments and installs it
 * through gotoChild. Swipe callbacks go to the fragment, while toHome and goBack turn a landscape
 * screen to portrait before they leave.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModSpecialStyle7Activity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDetailFragment();
    }

    private void getDetailFragment() {
        mFragment = new ModSpecialStyle7Fragment();
        // mFragment must be set before gotoChild runs, because gotoChild places whatever mFragment
        // holds.
        mFragment.setArguments(bundle);

        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle data) {
        // The data argument is ignored; commitAllowingStateLoss lets the swap run after state is
        // saved, though the change may then be lost on restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void left2Right() {
        // mFragment stays null until getDetailFragment has run in onCreate.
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
    public void goBack() {
        // In landscape this only requests portrait and stays on this screen; a later call made in
        // portrait reaches the base goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }


    @Override
    public void rightClick() {

    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
