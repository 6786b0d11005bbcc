/*
 * Treats null or zero-length text, and null or empty collections, as empty.
 */
package app.garbage.scan;

import java.util.Collection;

/** String checks. */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }
}
