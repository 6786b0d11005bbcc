/*
 * Walks every package from Apoo00on.getPm. For each one whose cache folder exists under external
 * storage's Android/data, it adds a JunkFileInfo that holds only that folder's path; sizes and
 * other fields are not filled in here. If listing the packages throws, the result is an empty list
 * rather than an error.
 */
package app.cache.picscan;

import android.content.pm.PackageInfo;
import android.os.Environment;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.assist.picclean.piccache.JunkFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lists the external cache folders (Android/data/<package>/cache) of the installed apps that exist on disk. */
public class PicCacheScanner {
    /**
     * Created lazily, with the synchronized getInstance guarding the check.
     */
    private static PicCacheScanner instance;

    public static synchronized PicCacheScanner getInstance() {
        if (instance == null) {
            instance = new PicCacheScanner();
        }
        return instance;
    }

    public List<JunkFileInfo> getPicCacheList() {
        List<JunkFileInfo> result = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
        List<PackageInfo> packages;
        try {
            packages = Apoo00on.getPm().getInstalledPackages(0);
        } catch (Exception e) {
            return result;
        }
        for (PackageInfo packageInfo : packages) {
            File cacheDir = new File(root + packageInfo.packageName + "/cache");
            // Packages with no such folder, or with a plain file at that path, are skipped.
            if (cacheDir.isDirectory()) {
                JunkFileInfo info = new JunkFileInfo();
                info.setFilePath(cacheDir.getAbsolutePath());
                result.add(info);
            }
        }
        return result;
    }
}
