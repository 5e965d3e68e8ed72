package com.zenbefen.android.factory.constants;

/**
 * The transitions between two clips of the video editor.
 */
public enum TransitionEnum {
    NONE//无效果
}
