package com.zenbefen.android.hz24.activity;

/**
 * The screen where a new user completes the profile (user name, password twice, e-mail, mobile, portrait) and
 * registers with it, opened from the login screen's "complete information" entry: the app's SelfInformationActivity
 * under the name that its callers start.
 */
public class RegistInformationActivity extends SelfInformationActivity {
}
