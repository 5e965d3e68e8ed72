package com.zenbefen.android.hz24.activity;

/**
 * The privacy policy (or agreement) page: the URL of the "url" extra in the app's web view.
 */
public class PrivacyWebActivity extends WebViewActivity {

    public PrivacyWebActivity() {
        pageTitle = "隐私政策";
        urlExtra = "url";
    }
}
