package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * The camera screen; while it is open it is kept in instance, so that the picture grid that hands
 * the picked media on can close it.
 */
public class CameraActivity extends BaseSimpleActivity {
    public static CameraActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
