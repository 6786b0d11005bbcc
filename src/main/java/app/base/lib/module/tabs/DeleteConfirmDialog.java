/*
 * Builds a new list on every call, so a caller may change it freely. Each entry is a folder
 * template relative to the storage root, tagged with a type code. Several codes have more than one
 * folder: 101, 102, 104, 107 and 108 each appear twice. A type's files therefore come from all of
 * its entries. The list is not ordered by code; for example, 108 comes last after 111.
 */
package app.base.lib.module.tabs;

import app.filebrowser.ui.ScanPath;

import java.util.ArrayList;
import java.util.List;

/** QQ scan path templates under external storage, typed with QqCleanActivity's TYPE_* codes; "ssssss" stands for a QQ number folder. */
public class DeleteConfirmDialog {

    public static List<ScanPath> scanFilePathDb() {
        List<ScanPath> paths = new ArrayList<>();
        paths.add(new ScanPath(101, "/Tencent/MobileQQ/log"));
        paths.add(new ScanPath(101, "/Tencent/MobileQQ/crash"));
        paths.add(new ScanPath(102, "/Tencent/MobileQQ/.tmp"));
        paths.add(new ScanPath(102, "/Tencent/MobileQQ/ssssss/thumb"));
        paths.add(new ScanPath(103, "/Tencent/MobileQQ/head"));
        paths.add(new ScanPath(104, "/Tencent/MobileQQ/qzone"));
        paths.add(new ScanPath(104, "/Android/data/com.tencent.mobileqq/cache/tencent_sdk_download"));
        paths.add(new ScanPath(107, "/Tencent/MobileQQ/shortvideo"));
        paths.add(new ScanPath(107, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo"));
        paths.add(new ScanPath(105, "/Tencent/MobileQQ/diskcache"));
        paths.add(new ScanPath(106, "/Tencent/QQ_Images"));
        paths.add(new ScanPath(109, "/Tencent/QQ_Favorite"));
        paths.add(new ScanPath(110, "/Tencent/MobileQQ/.emotionsm"));
        paths.add(new ScanPath(111, "/Tencent/MobileQQ/ssssss/ptt"));
        paths.add(new ScanPath(108, "/Tencent/QQfile_recv"));
        paths.add(new ScanPath(108, "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        return paths;
    }
}
