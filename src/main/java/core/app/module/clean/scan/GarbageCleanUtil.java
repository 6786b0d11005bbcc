package core.app.module.clean.scan;

import android.os.Environment;

import app.filebrowser.ui.FileOperations;
import app.filebrowser.ui.ScanPath;
import app.main.common.clean.garbage.scan.FileUtils;

import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One-tap WeChat clean: deletes the junk, avatar and moments caches found under the scan paths. */
public class GarbageCleanUtil {

    /**
     * Deletes the contents of every junk, avatar and moments cache folder; with keepFolders the
     * folders themselves stay, otherwise they are removed as well.
     */
    public void getEasyCleanBackGround(boolean keepFolders) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (ScanPath path : FileOperations.scanFilePathDb()) {
            int type = path.getType();
            if (type != WxCleanActivity.TYPE_GARBAGE && type != WxCleanActivity.TYPE_HEADIMAGE_CACHE
                    && type != WxCleanActivity.TYPE_FRIENDS_CACHE) {
                continue;
            }
            for (File dir : expandAccounts(root + path.getFilePath())) {
                if (!dir.exists()) {
                    continue;
                }
                if (keepFolders) {
                    File[] children = dir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            FileUtils.deleteFileAndFolder(child);
                        }
                    }
                } else {
                    FileUtils.deleteFileAndFolder(dir);
                }
            }
        }
    }

    /** Replaces the "ssssss" account placeholder with each 32-character account folder name. */
    private List<File> expandAccounts(String template) {
        List<File> dirs = new ArrayList<>();
        int index = template.indexOf("/ssssss");
        if (index < 0) {
            dirs.add(new File(template));
            return dirs;
        }
        File[] accounts = new File(template.substring(0, index)).listFiles();
        if (accounts != null) {
            for (File account : accounts) {
                if (account.isDirectory() && account.getName().length() == 32) {
                    dirs.add(new File(template.replace("ssssss", account.getName())));
                }
            }
        }
        return dirs;
    }
}
