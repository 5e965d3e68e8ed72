// Stand-in for EasyFloat (com.lzf.easyfloat, not served by the registry): a working app float. With
// the overlay permission granted it puts the layout in an overlay window at the given location,
// lets it be dragged (snapping to the nearer side for RESULT_HORIZONTAL) and reports to the
// callbacks; without the permission createdResult(false, ...) is reported and nothing is shown.
package com.lzf.easyfloat.enums;

/** RESULT_HORIZONTAL: after a drag the float moves to the nearer left or right edge. */
public enum SidePattern {
    RESULT_HORIZONTAL
}
