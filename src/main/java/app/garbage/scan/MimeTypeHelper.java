/*
 * Lower-cases the extension before the platform MIME lookup; null or empty input returns null
 * without a lookup.
 */
package app.garbage.scan;

import android.webkit.MimeTypeMap;

/** Maps a file extension to its MIME type. */
public class MimeTypeHelper {

    public static String guessMimeTypeFromExtension(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
