/*
 * Shows a full-screen pager of pictures, one ImageView per entry, each loaded with Glide. Tapping
 * any page closes the screen. The entries are read from the static field once, in onCreate. The
 * page to open comes from the "position" extra and is ignored when out of range.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Full-screen preview of pictures (paths or urls in PREVIEW_DATA), swiped through from the one at
 * the "position" extra; a tap closes it.
 */
public class ImageUrlsPreviewActivity extends Activity {

    /**
     * The pictures to show, set by the caller before starting the screen.
     */
    public static String[] PREVIEW_DATA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the array held at creation is used, so reassigning PREVIEW_DATA later does not
        // change this screen; null gives no pages.
        final String[] data = PREVIEW_DATA == null ? new String[0] : PREVIEW_DATA;
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the ImageView itself, so identity
                // is the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageUrlsPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide ties the load to this activity's lifecycle.
                Glide.with(ImageUrlsPreviewActivity.this).load(data[position]).into(image);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        int position = getIntent().getIntExtra("position", 0);
        // With no extra, or an index outside the data, the first page is shown.
        if (position >= 0 && position < data.length) {
            pager.setCurrentItem(position);
        }
    }
}
