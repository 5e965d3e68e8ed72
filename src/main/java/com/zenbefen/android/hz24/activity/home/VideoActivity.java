/*
 * Displays the activity_video layout and assigns nothing to baiduTitle; it has no other behavior.
 */
package com.zenbefen.android.hz24.activity.home;

import android.os.Bundle;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;

public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }

    @Override
    protected void setBaiduTitle() {
    }
}
