/*
 * Holds the app's folder path as a static string built once, when the class loads.
 */
package app.garbage.scan;

import android.os.Environment;

/** Folder under external storage where the app writes its own files (crash logs). */
public class PathConfig {

    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aimanager";
}
