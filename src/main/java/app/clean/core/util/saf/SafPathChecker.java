/*
 * Hands the whole decision to SafHelper.checkIfAndroidData, so the path rule lives there.
 */
package app.clean.core.util.saf;

import app.saf.files.SafHelper;

/** Tells whether a path (file path or Android/data tree uri) must be reached through the storage access framework. */
public class SafPathChecker {

    public static boolean usesafByfile(String path) {
        return SafHelper.checkIfAndroidData(path);
    }
}
