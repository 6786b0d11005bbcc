/*
 * Treats a null collection the same as an empty one.
 */
package app.main.core.data.util;

import java.util.Collection;

/** Null-safe collection check. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
