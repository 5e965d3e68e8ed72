package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.fragment.ModSpotStyle14NoticeSortFragemnt;
import com.zenbefen.android.factory.modspotstyle14.R;

/**
 * The notices of the spot ("id", the spot's column; opened from the notice line of ModSpotStyle14Fragment), listed
 * by the module's ModSpotStyle14NoticeSortFragemnt, of every date.
 */
public class ModSpotStyle14NoticeActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        actionBar.setTitle(getString(R.string.spot14_notice));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(),
                    ModSpotStyle14NoticeSortFragemnt.newInstance(sign, "", bundle.getString("id"), null)).commit();
        }
    }
}
