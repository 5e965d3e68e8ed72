/*
 * Hosts one or two VideoSelectorFragment pages (videos, images, or both) in a ViewPager with a tab
 * bar, and passes the caller's intent options through to each fragment. onCreate reads the extras
 * and sets the title, initFragment then builds the tabs and fragments, and setListener keeps the
 * tab bar and the pager in step. The activity is registered on the event bus from onCreate to
 * onDestroy. On an "edit"/"EDIT_FINISH" event it finishes, and when the event carries a path
 * string it returns that string as the result.
 */
package com.zenbefen.android.factory.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zenbefen.android.factory.adapter.SelectorPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.fragment.VideoSelectorFragment;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectorActivity extends BaseSimpleActivity {

    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;

    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private SelectorPagerAdapter selectorPagerAdapter;

    private boolean isAddVideo;
    private boolean isShortVideo;
    private int showContent;

    private int ratioWidth;
    private int ratioHeight;
    private int exportWidth;
    private int exportHeight;
    private int durationMin;
    private int durationMax;


    /**
     * Opens the selector in video-only mode (100).
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VideoSelectorActivity.class);
        intent.putExtra("SHOW_CONTENT", 100);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
        setContentView(R.layout.simple_local_video_layout);

        Intent intent = getIntent();
        if (intent != null) {
            isAddVideo = intent.getBooleanExtra("ADD_MEDIA", false);
            isShortVideo = intent.getBooleanExtra("IS_SHORT_VIDEO", false);//是否短视频
            // 100 means videos, 101 means images, and any other value, including the default 102,
            // means both.
            showContent = intent.getIntExtra("SHOW_CONTENT", 102);
            ratioWidth = intent.getIntExtra("RATIO_W", 1);
            ratioHeight = intent.getIntExtra("RATIO_H", 1);
            // Export size and duration limits default to 0 and are passed to the fragments
            // unchanged.
            exportWidth = intent.getIntExtra("EXPORT_W", 0);
            exportHeight = intent.getIntExtra("EXPORT_H", 0);
            durationMin = intent.getIntExtra("DURATION_MIN", 0);
            durationMax = intent.getIntExtra("DURATION_MAX", 0);

            // If there is no intent, no title is set and showContent stays 0, which falls through
            // to the two-tab layout.
            if(showContent == 101){
                actionBar.setTitle("选择图片");
            }else if(showContent == 100){
                actionBar.setTitle("选择视频");
            }else {
                actionBar.setTitle("请选择内容");
            }
        }

        initViews();
        initFragment();
        setListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the activity is
        // gone.
        EventUtil.getInstance().unregister(this);
    }

    private void initViews() {
        commonTabLayout = findViewById(R.id.common_tab);
        viewPager = findViewById(R.id.view_pager);
    }

    private void initFragment() {
        // For example, 102 gives the two titles "视频" and "图片" in that order, and the loop below
        // then makes one fragment per title.
        if(showContent == 100){
            tabTitles.add("视频");
        }else if(showContent == 101){
            tabTitles.add("图片");
        }else{
            tabTitles.add("视频");
            tabTitles.add("图片");
        }

        int size = tabTitles.size();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            // With a single tab, the fragment gets showContent as its tag and the tab bar is
            // hidden. With two tabs, the tags 100 and 101 follow the title order.
            if(size == 1){
                bundle.putInt("tag", showContent);
                ResourceUtils.setVisibility(commonTabLayout, View.GONE);
            }else {
                if(i == 0){
                    bundle.putInt("tag", 100);
                }else {
                    bundle.putInt("tag", 101);
                }
            }
            bundle.putBoolean("add", isAddVideo);
            bundle.putBoolean("IS_SHORT_VIDEO", isShortVideo);
            bundle.putInt("RATIO_W", ratioWidth);
            bundle.putInt("RATIO_H", ratioHeight);
            bundle.putInt("EXPORT_W", exportWidth);
            bundle.putInt("EXPORT_H", exportHeight);
            bundle.putInt("DURATION_MIN", durationMin);
            bundle.putInt("DURATION_MAX", durationMax);
            VideoSelectorFragment fragment = VideoSelectorFragment.newInstance(bundle);
            fragmentList.add(fragment);
            // This final copy is captured so that each tab entity returns its own title rather
            // than the loop's last value.
            final int index = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabTitles.get(index);
                }

                @Override
                public int getTabSelectedIcon() {
                    // Icons are 0 for both states, so the tabs show titles only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        commonTabLayout.setTabData(tabEntities);
        // The adapter gets the same tab and fragment lists, so pager page i lines up with tab i.
        selectorPagerAdapter = new SelectorPagerAdapter(getSupportFragmentManager(), tabEntities, fragmentList);
        viewPager.setAdapter(selectorPagerAdapter);

        commonTabLayout.setCurrentTab(0);
    }

    private void setListener() {
        // Tab clicks move the pager, and the page listener below moves the tab back, so the two
        // stay in step whichever one the user touches.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(getResources().getColor(R.color.hoge_color_button_bg));
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setDividerVisible(false);
        actionBar.setBackView(R.drawable.nav_back_selector_white);
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onEventMainThread(final EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null) return;
        // Only a null object or a String ends the screen; events carrying any other type leave it
        // open.
        if (TextUtils.equals(eventBean.sign,"edit")){
            if (TextUtils.equals(eventBean.action,"EDIT_FINISH")){
                if (eventBean.object == null){
                    finish();
                }else if (eventBean.object instanceof String){
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_PATH",(String) eventBean.object);
                    // The same path goes under both keys, so a caller gets it whichever key it
                    // reads.
                    intent.putExtra("VIDEO_PATH",(String) eventBean.object);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
