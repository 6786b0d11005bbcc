/*
 * A null path counts as absent instead of reaching the File constructor.
 */
package app.cleaner.core.common.base.util;

import java.io.File;

/** Tells whether a path exists on disk. */
public class FileExistUtils {

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
