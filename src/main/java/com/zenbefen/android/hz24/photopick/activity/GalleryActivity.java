/*
 * Shows the shared Bimp.tempSelectBitmap list full screen, one picture per page, in a
 * ViewPagerFixed built in code. The anonymous PagerAdapter reads that list live for both its count
 * and its items. Changes to the list while this screen is open are not reported to the adapter
 * here. Tapping any page finishes the activity.
 */
package com.zenbefen.android.hz24.photopick.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.hz24.photopick.util.Bimp;
import com.zenbefen.android.hz24.photopick.util.ImageItem;
import com.zenbefen.android.hz24.photopick.zoom.ViewPagerFixed;

/**
 * Previews the pictures chosen for a post (Bimp.tempSelectBitmap), opened at the one tapped
 * (extra "ID"); a tap closes it.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPagerFixed pager = new ViewPagerFixed(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Bimp.tempSelectBitmap.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView is made for each page. With ViewPager's default offscreen limit
                // of one, about three exist at once, and the rest are removed in destroyItem.
                ImageView image = new ImageView(GalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageItem item = Bimp.tempSelectBitmap.get(position);
                // getBitmap decodes the file on first use, here on the main thread. If decoding
                // fails it returns null, and the page stays blank.
                image.setImageBitmap(item.getBitmap());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page must be added here and the same object returned, because
                // isViewFromObject matches the two by identity.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // object is the ImageView that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        // A missing extra gives 0. An index outside the list is ignored and the pager stays on
        // page 0; for example, ID 5 with three pictures.
        int index = getIntent().getIntExtra("ID", 0);
        if (index >= 0 && index < Bimp.tempSelectBitmap.size()) {
            pager.setCurrentItem(index);
        }
    }
}
