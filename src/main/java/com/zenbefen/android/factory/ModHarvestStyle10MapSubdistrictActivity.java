/*
 * Hosts ModHarvestStyle10MapSubdistrictFragment as the screen's entire content, giving it the
 * activity's bundle as arguments. It forwards the HomeEvent slide callbacks to that fragment, and
 * toHome goes through the same goBack logic.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModHarvestStyle10MapSubdistrictActivity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so it is already false when the base class's onResume runs.
        moduleBatteryBar = false;
        super.onResume();
    }

    private void getDetailFragment() {
        mFragment = new ModHarvestStyle10MapSubdistrictFragment();
        mFragment.setArguments(bundle);
        // The bundle argument is ignored; gotoChild always shows mFragment.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, mFragment);
        // Committing while allowing state loss stops the transaction from throwing if the
        // activity's state has already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }

    @Override
    public void goBack() {
        // In landscape a back press only switches to portrait, and a second press in portrait
        // leaves the screen.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {
    }
}
