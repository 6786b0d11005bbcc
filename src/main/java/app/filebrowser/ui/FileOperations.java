/*
 * Supplies the WeChat folder templates to scan, inserts found items into a flat adapter list
 * grouped by day, and deletes an item's file. The list holds WxGarbageItem headers in descending
 * day order, each followed by its WxManagerItemInfo rows of up to four items. insertFileToList
 * keeps that shape while locking on the list itself, so any other code that edits the same list at
 * the same time must lock on it too.
 */
package app.filebrowser.ui;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valtevex.aimanager.manager.wxmanager.WxGarbageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.device.utils.DataTimer;

/** WeChat scan path templates, day-grouped list building and item deletion for the WeChat screens. */
public class FileOperations {
    /**
     * dayText multiplies a day number by this constant, treating the number as whole days since
     * the epoch in UTC. The long type keeps the product from overflowing.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Path templates under external storage, typed with WxCleanActivity's TYPE_* codes; "ssssss"
     * stands for an account folder.
     */
    public static List<ScanPath> scanFilePathDb() {
        List<ScanPath> paths = new ArrayList<>();
        paths.add(new ScanPath(1, "/Tencent/MicroMsg/xlog"));
        paths.add(new ScanPath(1, "/Tencent/MicroMsg/crash"));
        paths.add(new ScanPath(1, "/Tencent/MicroMsg/FailMsgFileCache"));
        paths.add(new ScanPath(1, "/Android/data/com.tencent.mm/MicroMsg/xlog"));
        // Templates containing the ssssss segment need an account folder name put in its place
        // before use; the type 1 entries above can be scanned as they are. Most types appear
        // twice, once under /Tencent and once under the app's Android/data folder.
        paths.add(new ScanPath(2, "/Tencent/MicroMsg/ssssss/emoji"));
        paths.add(new ScanPath(2, "/Android/data/com.tencent.mm/MicroMsg/ssssss/emoji"));
        paths.add(new ScanPath(3, "/Tencent/MicroMsg/ssssss/avatar"));
        paths.add(new ScanPath(3, "/Android/data/com.tencent.mm/MicroMsg/ssssss/avatar"));
        paths.add(new ScanPath(4, "/Tencent/MicroMsg/ssssss/sns"));
        paths.add(new ScanPath(4, "/Android/data/com.tencent.mm/MicroMsg/ssssss/sns"));
        paths.add(new ScanPath(5, "/Tencent/MicroMsg/ssssss/image2"));
        paths.add(new ScanPath(5, "/Android/data/com.tencent.mm/MicroMsg/ssssss/image2"));
        paths.add(new ScanPath(6, "/Android/data/com.tencent.mm/files/VideoCache"));
        paths.add(new ScanPath(6, "/Tencent/MicroMsg/ssssss/video"));
        paths.add(new ScanPath(6, "/Android/data/com.tencent.mm/MicroMsg/ssssss/video"));
        paths.add(new ScanPath(8, "/Tencent/MicroMsg/ssssss/voice2"));
        paths.add(new ScanPath(8, "/Android/data/com.tencent.mm/MicroMsg/ssssss/voice2"));
        paths.add(new ScanPath(9, "/Tencent/MicroMsg/WeiXin"));
        paths.add(new ScanPath(9, "/Android/data/com.tencent.mm/MicroMsg/WeiXin"));
        paths.add(new ScanPath(10, "/Tencent/MicroMsg/Download"));
        paths.add(new ScanPath(10, "/Android/data/com.tencent.mm/MicroMsg/Download"));
        return paths;
    }

    /**
     * Puts the item into the day group of its day (newest day first), in rows of four that follow
     * the group header in the flat list. A new day gets a new header.
     */
    public static void insertFileToList(List<MultiItemEntity> list, WxCleanItemInfo item) {
        synchronized (list) {
            // The label is set on the item first so that the item and any new header carry the
            // same text.
            String dayText = dayText(item.getDays());
            item.setStringDay(dayText);
            // groupIndex will point at the header for the same day. insertIndex is where a new
            // header would go, and it stays at the list end when every existing header is for a
            // newer day.
            int groupIndex = -1;
            int insertIndex = list.size();
            // The scan stops at the first header that either matches or is older, so it relies on
            // the headers already being in descending order. Example: headers for days 19005 and
            // 19003 and an item for day 19004; 19005 is skipped as newer, and 19003 is older, so
            // insertIndex points at it.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof WxGarbageItem) {
                    WxGarbageItem group = (WxGarbageItem) list.get(i);
                    if (group.getDays() == item.getDays()) {
                        groupIndex = i;
                        break;
                    }
                    if (group.getDays() < item.getDays()) {
                        insertIndex = i;
                        break;
                    }
                }
            }
            WxGarbageItem group;
            int rowEnd;
            // New day: the header goes in at insertIndex, and its first row belongs directly after
            // it.
            if (groupIndex == -1) {
                group = new WxGarbageItem();
                group.setDays(item.getDays());
                group.setStringDay(dayText);
                group.setTitle(dayText);
                group.setExpanded(true);
                list.add(insertIndex, group);
                rowEnd = insertIndex + 1;
            } else {
                // Existing day: rowEnd walks past that group's rows to the next header or the list
                // end, so a new row lands inside this group and not in the next one.
                group = (WxGarbageItem) list.get(groupIndex);
                rowEnd = groupIndex + 1;
                while (rowEnd < list.size() && !(list.get(rowEnd) instanceof WxGarbageItem)) {
                    rowEnd++;
                }
            }
            List<WxManagerItemInfo> rows = group.getSubItems();
            // Rows fill in order, so only the group's last row can have free space.
            WxManagerItemInfo row = rows == null || rows.isEmpty() ? null : rows.get(rows.size() - 1);
            // A full last row opens a new one. For example, the fifth item of a day finds four
            // items in the last row (4 >= 4), starts a second row, and lands there.
            if (row == null || row.getFourItem().size() >= 4) {
                row = new WxManagerItemInfo();
                row.setDays(item.getDays());
                // Voice (8) and received files (10) are drawn as file rows, the rest as picture tiles.
                row.setItemType(item.getFileType() == 8 || item.getFileType() == 10 ? 12 : 11);
                group.addSubItem(row);
                // The row is added both to the header's sub-items and to the flat list at rowEnd,
                // so the expanded list and the group hold the same rows.
                list.add(rowEnd, row);
            }
            row.getFourItem().add(item);
            // totalNum counts items, not rows.
            group.setTotalNum(group.getTotalNum() + 1);
        }
    }

    /** Deletes the item's file unless keepFile is set (the debug switch keeps files on disk). */
    public static void deleteFileWithTemp(WxCleanItemInfo item, boolean keepFile) {
        if (keepFile || item == null) {
            return;
        }
        // getFile() takes priority; getCompatFilefile() is used only when getFile() returns null.
        // The boolean result of delete() is not checked.
        File file = item.getFile();
        if (file != null) {
            file.delete();
        } else if (item.getCompatFilefile() != null) {
            item.getCompatFilefile().delete();
        }
    }

    /**
     * Labels today and yesterday with the Chinese words for them. Every other day is formatted
     * with DataTimer.DATE_PATTERN.
     */
    private static String dayText(int day) {
        int today = DataTimer.getTimeByDay();
        if (day == today) {
            return "今天";
        }
        if (day == today - 1) {
            return "昨天";
        }
        SimpleDateFormat format = new SimpleDateFormat(DataTimer.DATE_PATTERN);
        // Formatting in UTC matches how day * DAY_MILLIS maps a day number to midnight UTC. In a
        // time zone west of UTC, the same instant would show as the previous date.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(day * DAY_MILLIS));
    }
}
