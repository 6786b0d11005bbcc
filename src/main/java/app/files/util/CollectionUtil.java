/*
 * Null-safe emptiness checks for any Collection. Null counts as empty, and isNotEmpty is the exact
 * negation.
 */
package app.files.util;

import java.util.Collection;

/** Null-safe collection checks. */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
