package com.zenbefen.android.factory.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity with the title bar above its content: setContentView puts the content below
 * the bar (or under it when the bar says so). Menu clicks arrive in onMenuClick; the back
 * view calls goBack.
 */
public class HogeActionBarActivity extends AppCompatActivity implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;
    protected RelativeLayout mRootLayout;
    // The module sign the router passed under "sign".
    protected String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign = getIntent().getStringExtra("sign");
        actionBar = new HogeActionBar(this);
        actionBar.setOnMenuClickListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    /**
     * Shows the view with the title bar when withActionBar, else the view alone.
     */
    public void setContentView(View view, boolean withActionBar) {
        if (!withActionBar) {
            super.setContentView(view);
            return;
        }
        mRootLayout = new RelativeLayout(this);
        if (actionBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        actionBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (actionBar.isBelowActionBar()) {
            cp.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        mRootLayout.addView(view, cp);
        mRootLayout.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                actionBar.getActionBarHeight()));
        super.setContentView(mRootLayout);
    }

    public HogeActionBar getHogeActionBar() {
        return actionBar;
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == HogeActionBar.MENU_BACK) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }
}
