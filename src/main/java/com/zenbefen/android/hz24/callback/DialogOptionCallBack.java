package com.zenbefen.android.hz24.callback;

/**
 * Told how a choice dialog was closed: confirmed with the chosen option and its data, or cancelled.
 */
public interface DialogOptionCallBack {
    void onConfirm(Object o, Object data);

    void onCancel();
}
