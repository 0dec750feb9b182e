/*
 * Null-safe emptiness checks: a null array or collection counts as empty, the same as one with no
 * elements.
 */
package io.evrilio.app.util;

import java.util.Collection;

public class ArrayUtil {
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
