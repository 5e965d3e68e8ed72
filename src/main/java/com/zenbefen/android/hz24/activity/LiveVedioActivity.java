package com.zenbefen.android.hz24.activity;

/**
 * The live and service web pages of the Life tab: the URL of the "vedio_url_myhelp" extra.
 */
public class LiveVedioActivity extends WebViewActivity {
}
