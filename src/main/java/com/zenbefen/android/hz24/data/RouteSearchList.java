/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zenbefen.android.hz24.data;

public class RouteSearchList {
}
