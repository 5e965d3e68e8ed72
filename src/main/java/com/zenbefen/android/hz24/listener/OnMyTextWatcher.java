package com.zenbefen.android.hz24.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher where only onTextChanged needs writing.
 */
public abstract class OnMyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
