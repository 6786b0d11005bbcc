/*
 * Returns true the first time a key is checked on a given day and records that day, so later
 * checks on the same day return false.
 */
package app.garbage.scan;

import app.device.utils.DataTimer;

/** Once-a-day gates kept in the settings store. */
public class ScanTaskHelper {

    public static boolean isAfterADay(String key) {
        int today = DataTimer.getTimeByDay();
        if (AppConfig.getInstance().getInteger(key, -1) == today) {
            return false;
        }
        AppConfig.getInstance().setInteger(key, today);
        return true;
    }
}
