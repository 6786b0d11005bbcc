/*
 * Treats null or zero-length text as empty.
 */
package app.garbage.scan;

/** String checks. */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
