/*
 * Reports true for a null map or one holding no entries.
 */
package com.zenbefen.android.factory.ui.theme.util;

import java.util.Map;

/**
 * Small checks on maps.
 */
public class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
