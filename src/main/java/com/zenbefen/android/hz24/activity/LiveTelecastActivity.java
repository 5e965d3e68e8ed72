/*
 * Hosts three title tabs, each tied to one fragment shown in fl_contain, and starts on the tab
 * index passed in the intent. Switching tabs hides the current fragment and shows the chosen one,
 * looked up by its tag. A fragment is created and added only on its first visit and is kept
 * afterwards. The tag of the fragment on screen is saved with the instance state, so after
 * recreation the fragment the FragmentManager restored can still be found and hidden.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播台
 *
 */
public class LiveTelecastActivity extends BaseActivity {

    // 三个头部
    private TextView mLeftTv;
    private TextView mCenterTv;
    private TextView mRightTv;
    // 存放三个布局TextView
    private List<TextView> mTextViews = new ArrayList<>();
    // 第一个fragment
    private LiveFindFragment mLFindFragment;
    // 带你听fragment
    private TakeWithListenFragment mTakeFragment;
    // 带你看fragment
    private LookAnyTimeFragment mLookFragment;
    // fragmentmanager进行切换fragment
    private FragmentManager mFragmentManager;
    // 头部标题栏TitleBar
    private CommonTitlebar mCommonTitlebar;
    // 上一个显示的fragment的tag
    private String mLastTag;
    // 记录从哪页传进来的
    private int mPage;
    // 切换fragment的FrameLayout
    private FrameLayout mFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_telecast_layout);
        getIntentData();
        if (savedInstanceState != null) {
            // Restoring the tag lets switchFragment find the fragment the FragmentManager restored
            // and hide it when another tab is chosen.
            mLastTag = savedInstanceState.getString("mLastTag");
        }
        findViews();
        addListeners();
        initViews();
    }

    private void getIntentData() {
        mPage = getIntent().getIntExtra("EXTRA_LIVE_TELTCAST_PAGE", 0);
    }

    private void findViews() {
        mFragmentManager = getSupportFragmentManager();
        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        mLeftTv = (TextView) findViewById(R.id.tv_left);
        mCenterTv = (TextView) findViewById(R.id.tv_center);
        mRightTv = (TextView) findViewById(R.id.tv_right);
        // These string tags are parsed back to ints in the click listener to pick the tab.
        mLeftTv.setTag("0");
        mCenterTv.setTag("1");
        mRightTv.setTag("2");
        mTextViews.add(mLeftTv);
        mTextViews.add(mCenterTv);
        mTextViews.add(mRightTv);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_contain);
    }

    private void addListeners() {
        // 返回上级
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 开始直播首页的点击事件
        for (TextView textView : mTextViews) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the center title gives tag "1", so both the title highlight
                    // and the fragment switch use position 1.
                    int tag = Integer.parseInt(v.getTag().toString().trim());
                    // 标题选中状态变化
                    switchTitle(tag);
                    // 切换布局
                    switchFragment(tag);
                }
            });
        }
    }

    private void initViews() {
        // 切换头部标题选中状态以及布局
        switchTitle(mPage);
        // On a fresh start mLastTag is null here, so the first call always builds and commits the initial fragment.
        switchFragment(mPage);
    }

    /**
     * 切换标题选中状态和字号
     *
     * @param position 选中标题的位置
     */
    private void switchTitle(int position) {
        // The chosen title is selected and set to 16sp, and the others go back to 14sp; a position
        // outside 0 to 2 leaves all three unselected.
        for (int i = 0; i < mTextViews.size(); i++) {
            if (i == position) {
                mTextViews.get(i).setSelected(true);
                mTextViews.get(i).setTextSize(16f);
            } else {
                mTextViews.get(i).setSelected(false);
                mTextViews.get(i).setTextSize(14f);
            }
        }
    }

    /**
     * 切换布局
     *
     * @param position 要显示的fragment的位置
     */
    public void switchFragment(int position) {
        // Example: position 2 gives "fragment2", the tag used both to find the fragment and to add
        // it.
        String currentTag = "fragment" + position;
        // Choosing the tab that is already shown does nothing.
        if (!currentTag.equals(mLastTag)) {
            // On a fresh start mLastTag is null and no fragment is found, so there is nothing
            // to hide.
            Fragment lastFragment = mFragmentManager.findFragmentByTag(mLastTag);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            //先判断上一个fragment是不是空，如果不为空就隐藏
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            }
            //判断当前的fragment是不是空，不为空就显示
            Fragment currentFragment = mFragmentManager.findFragmentByTag(currentTag);
            if (currentFragment != null) {
                transaction.show(currentFragment);
            } else {
                //为空就创建并添加
                transaction.add(R.id.fl_contain, makeFragment(position), currentTag);
            }
            // The tag is recorded before commit, and commit is applied asynchronously, so the next
            // switch hides this fragment by its tag.
            mLastTag = currentTag;
            transaction.commit();
        }
    }

    //创建Fragmnet
    private Fragment makeFragment(int currentposition) {
        Fragment fragment = null;
        // Positions 0, 1 and 2 map to the left, center and right tabs, in the same order as
        // mTextViews.
        switch (currentposition) {
            case 0:
                fragment = new LiveFindFragment();
                break;
            case 1:
                fragment = new TakeWithListenFragment();
                break;
            case 2:
                fragment = new LookAnyTimeFragment();
                break;

        }

        return fragment;
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "直播台";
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back.
        outState.putString("mLastTag", mLastTag);
    }
}
