/*
 * Passes the context to FileSizeUtils and returns its list of apps without system apps, unchanged.
 */
package app.lib.common.clean.apk;

import android.content.Context;

import java.util.List;

import app.garbage.scan.FileSizeUtils;
import core.app.base.module.data.AppMemoryInfo;

/** Reads the installed user apps (name and package). */
public class ApkInfoScanner {

    public List<AppMemoryInfo> saveApkInfoToDB(Context context) {
        return FileSizeUtils.getAllAppWhithOutSystemApp(context);
    }
}
