package com.zenbefen.android.hz24.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a news article (the "picArray" extra), opened at the one tapped ("index", as text); swipe between them, tap to close.
 */
public class ScanImagesActivity extends BigPictureActivity {

    @Override
    protected List<String> readUrls() {
        ArrayList<String> urls = getIntent().getStringArrayListExtra("picArray");
        return urls == null ? new ArrayList<String>() : urls;
    }

    @Override
    protected int readIndex() {
        String index = getIntent().getStringExtra("index");
        try {
            return index == null ? 0 : Integer.parseInt(index.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
