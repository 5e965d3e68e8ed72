/*
 * Reports true for a null list or one holding no elements.
 */
package com.zenbefen.android.factory.ui.theme.util;

import java.util.List;

/**
 * Small checks on lists.
 */
public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
