/*
 * Counts these as empty: null, zero-length character sequences, empty collections and maps, and
 * zero-length arrays of any element type. Every other object counts as non-empty.
 */
package com.zenbefen.android.util;

import java.util.Collection;
import java.util.Map;

/**
 * Whether a value is empty: null, "", an empty collection, map or array.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Reflection covers primitive arrays too, e.g. new int[0] is empty.
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
