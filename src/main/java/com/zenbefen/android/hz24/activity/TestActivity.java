package com.zenbefen.android.hz24.activity;

import com.zenbefen.android.hz24.activity.mine.TestNewsActivity;

/**
 * The Mine tab's test entry: the list of test news whose rows open their article, video, live, subject or web page,
 * the app's TestNewsActivity under the name that its caller starts.
 */
public class TestActivity extends TestNewsActivity {
}
