package com.zenbefen.android.hz24.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.hz24.photopick.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen pictures (the "image_urls" extra), opened at "image_index"; swipe between them, tap to close.
 */
public class BigPictureActivity extends BaseActivity {

    private List<String> mUrls = new ArrayList<String>();
    private TextView mIndicator;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls.addAll(readUrls());
        int index = readIndex();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPagerFixed pager = new ViewPagerFixed(this);
        pager.setId(android.R.id.list);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = 40;
        root.addView(mIndicator, lp);
        setContentView(root);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(mUrls.get(position));
            }

            @Override
            public int getCount() {
                return mUrls.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        if (index < 0 || index >= mUrls.size()) {
            index = 0;
        }
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    /** The pictures the caller handed in. */
    protected List<String> readUrls() {
        String[] urls = getIntent().getStringArrayExtra("image_urls");
        return urls == null ? new ArrayList<String>() : Arrays.asList(urls);
    }

    /** The picture to open at. */
    protected int readIndex() {
        return getIntent().getIntExtra("image_index", 0);
    }

    private void showIndicator(int position) {
        mIndicator.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }
}
