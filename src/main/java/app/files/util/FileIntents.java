/*
 * Builds the rows a file browser shows for one folder, and the view intents that open a file.
 * getFilesList turns each child into a HashMap row keyed by fixed strings. openFile picks a MIME
 * type from the file extension and sends APKs to the installer intent. Both intent builders share
 * uriFor to choose between a content URI and a file URI.
 */
package app.files.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.MimeTypeHelper;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.view.FileManagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/** Lists a folder as file-manager rows and builds the intents that open files. */
public class FileIntents {

    /**
     * FileProvider authority; it must match a provider declared in the manifest, or getUriForFile
     * throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER = "dell.com.cleanmanager.fileprovider";

    private final Context context;

    public FileIntents(Context context) {
        this.context = context;
    }

    public ArrayList<HashMap<String, Object>> getFilesList(String path) {
        File[] files = new File(path).listFiles();
        // listFiles returns null for a missing path, a non-directory or an unreadable folder. That
        // null is returned to the caller instead of an empty list.
        if (files == null) {
            return null;
        }
        // Dot-files are shown only when the context is a FileManagerActivity with isDisplayAll on;
        // any other context always hides them.
        boolean showHidden = context instanceof FileManagerActivity && ((FileManagerActivity) context).isDisplayAll();
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (File file : files) {
            if (!showHidden && file.getName().startsWith(".")) {
                continue;
            }
            HashMap<String, Object> row = new HashMap<>();
            boolean isDir = file.isDirectory();
            row.put("FILE", file);
            row.put("title", file.getName());
            row.put("isChecked", false);
            row.put("isDir", isDir);
            // Folders report size 0 and put their entry count in count, such as "12项". The count
            // is 0 when the folder can't be listed.
            row.put("size", isDir ? 0L : file.length());
            row.put("time", new Date(file.lastModified()));
            if (isDir) {
                String[] children = file.list();
                row.put("count", (children == null ? 0 : children.length) + "项");
                row.put("image", R.drawable.big_folder);
            } else {
                row.put("count", "");
                row.put("image", android.R.drawable.ic_menu_agenda);
            }
            list.add(row);
        }
        return list;
    }

    public Intent openFile(String path) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeHelper.guessMimeTypeFromExtension(name.substring(dot + 1));
        if ("application/vnd.android.package-archive".equals(type)) {
            return getApkFileIntent2(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uriFor(file, intent), type == null ? "*/*" : type);
        return intent;
    }

    public static Intent getApkFileIntent2(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uriFor(file, intent), "application/vnd.android.package-archive");
        return intent;
    }

    private static Uri uriFor(File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(FileSizeUtils.getContext(), FILE_PROVIDER, file);
        }
        return Uri.fromFile(file);
    }
}
