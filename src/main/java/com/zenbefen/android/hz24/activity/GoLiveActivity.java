/*
 * Hosts the live-stream list fragment under a title bar. onCreate titles the screen from the
 * "name" extra, giving "直播" when it is empty. findViews creates Home3_LiveFragment_2, passes it
 * the "id" extra as an int argument, and puts it into fragment_layout. The status bar takes the
 * title bar's orange color.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.activity.fragment.home.Home3_LiveFragment_2;
import com.zenbefen.android.hz24.view.CommonTitlebar;

/**
 * 直播界面
 */
public class GoLiveActivity extends BaseActivity {
    private CommonTitlebar mCommonTitlebar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_live);
        findViews();
        String n_title=getIntent().getStringExtra("name");
        // e.g. name "Sports" gives "Sports直播"; a null or empty name gives plain "直播".
        mCommonTitlebar.setCenterText(TextUtils.isEmpty(n_title) ? "直播" : n_title + "直播");
        addListeners();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "直播列表";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initStatusBar() {
        // Colors the status bar with the title bar's orange resource instead of the base setup.
        setStatusBar(R.color.title_bar_orange, false);
        immersionBar.init();
    }

    private void findViews(){
        mCommonTitlebar = findViewById(R.id.titlebar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Home3_LiveFragment_2 fragment_home_live = new Home3_LiveFragment_2();
        Bundle mBundle = new Bundle();
        // The "id" extra is passed on to the fragment, with 0 used when the intent has none; the
        // 融之家 page's live icon gives it as text.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
        // An Integer extra is used directly; any other value is turned into text and parsed with
        // CommonUtils.parseLong, then narrowed to int, e.g. "15" becomes 15, and a long beyond int
        // range wraps under the cast.
        mBundle.putInt("id", id instanceof Integer ? (Integer) id : (int) CommonUtils.parseLong(id == null ? null : id.toString()));
        fragment_home_live.setArguments(mBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace keeps this fragment as the only one in the container; the commit is carried out
        // asynchronously by the fragment manager.
        transaction.replace(R.id.fragment_layout, fragment_home_live);
        transaction.commit();
    }

    private void addListeners(){
        //返回
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The title bar's back text just closes the screen.
                finish();
            }
        });
    }

}
