/*
 * Deletes a file on removable storage through the Storage Access Framework. The file's absolute
 * path is first cut down to a path relative to the volume root. Each segment is then looked up in
 * turn under the granted tree, and the final document is deleted.
 */
package app.garbage.scan;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/** Deletes a file on removable storage through the document tree the user granted for that volume. */
public class DocumentFileDeleter {

    public static boolean deleteFiles(File file, Uri treeUri, Context context) {
        if (file == null || treeUri == null || context == null) {
            return false;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        String path = file.getAbsolutePath();
        String relative;
        // Two layouts are accepted: anything after /sdcard1/, or a path under /storage/<volume>/.
        // For example, /storage/ABCD-1234/DCIM/a.jpg gives DCIM/a.jpg. Any other path returns
        // false.
        int marker = path.indexOf("/sdcard1/");
        if (marker >= 0) {
            relative = path.substring(marker + "/sdcard1/".length());
        } else if (path.startsWith("/storage/")) {
            String rest = path.substring("/storage/".length());
            int slash = rest.indexOf('/');
            relative = slash >= 0 ? rest.substring(slash + 1) : "";
        } else {
            return false;
        }
        for (String name : relative.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            // If findFile returns null partway down the path, the next segment stops the loop here
            // with false.
            if (document == null) {
                return false;
            }
            document = document.findFile(name);
        }
        return document != null && document.delete();
    }
}
