package com.zenbefen.android.factory.smartrefresh.constant;

/**
 * How a header or footer moves while the content is pulled: along with it, stretched, fixed
 * behind or in front of it, or filling the layout.
 */
public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
