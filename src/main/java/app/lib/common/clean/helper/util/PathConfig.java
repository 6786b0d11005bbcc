/*
 * Creates the folder named by app.garbage.scan.PathConfig.rootDir, with any missing parents, when
 * it does not exist yet.
 */
package app.lib.common.clean.helper.util;

import java.io.File;

/** Prepares the app's own folder under external storage. */
public class PathConfig {

    public static void initConfig() {
        File root = new File(app.garbage.scan.PathConfig.rootDir);
        if (!root.exists()) {
            root.mkdirs();
        }
    }
}
