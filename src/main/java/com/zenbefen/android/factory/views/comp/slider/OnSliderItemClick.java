package com.zenbefen.android.factory.views.comp.slider;

/**
 * Handler of taps on a slider's items, kept by the slider for its styles.
 */
public interface OnSliderItemClick {
}
