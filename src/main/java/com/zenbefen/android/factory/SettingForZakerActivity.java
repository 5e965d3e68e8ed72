package com.zenbefen.android.factory;

/**
 * The settings that the user centre opens when its user row is not the user and settings entry:
 * the same screen.
 */
public class SettingForZakerActivity extends SettingForNewActivity {
}
