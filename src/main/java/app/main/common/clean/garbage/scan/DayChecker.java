package app.main.common.clean.garbage.scan;

import app.garbage.scan.ScanTaskHelper;

/** Once-a-day gates kept in the settings store: the same gate as ScanTaskHelper. */
public class DayChecker extends ScanTaskHelper {
}
