package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid opened from the group-buy editor; it keeps its open screens in allPicsList so
 * the editor can close them all once the pictures are picked.
 */
public class ImageGroupBuyGridActivity extends ImageGridActivity {

    public static List<Activity> allPicsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allPicsList.add(this);
    }

    @Override
    protected void onDestroy() {
        allPicsList.remove(this);
        super.onDestroy();
    }
}
