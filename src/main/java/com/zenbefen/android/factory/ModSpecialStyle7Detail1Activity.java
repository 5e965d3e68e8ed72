/*
 * Shows a ModSpecialStyle7Detail1Fragment, given the inherited bundle as its arguments, over the
 * content area of a SwipeBackActivity and answers HomeEvent callbacks for it. onCreate creates the
 * fragment and installs it through gotoChild. toHome and goBack turn a landscape screen to
 * portrait and leave only once it is in portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;

public class ModSpecialStyle7Detail1Activity extends SwipeBackActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDetailFragment();
    }

    private void getDetailFragment() {
        mFragment = new ModSpecialStyle7Detail1Fragment();
        mFragment.setArguments(bundle);

        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle data) {
        // This ignores data and always puts mFragment in android.R.id.content, so
        // getDetailFragment must have assigned it first; committing with state loss avoids an
        // exception after state is saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Here left-to-right swipes are not passed to the fragment, unlike right2Left.
     */
    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void goBack() {
        // In landscape this requests portrait and stays; in portrait it defers to the base goBack.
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
