// Stand-in for EasyFloat (com.lzf.easyfloat, not served by the registry): a working app float. With
// the overlay permission granted it puts the layout in an overlay window at the given location,
// lets it be dragged (snapping to the nearer side for RESULT_HORIZONTAL) and reports to the
// callbacks; without the permission createdResult(false, ...) is reported and nothing is shown.
package com.lzf.easyfloat.enums;

/** FOREGROUND: the float belongs to the app while it is in front. */
public enum ShowPattern {
    FOREGROUND
}
