package app.main.common.clean.garbage.scan;

import app.device.utils.DataTimer;
import app.garbage.scan.AppConfig;

/** Once-a-day gates kept in the settings store. */
public class DayChecker {

    public static boolean isAfterADay(String key) {
        int today = DataTimer.getTimeByDay();
        if (AppConfig.getInstance().getInteger(key, -1) == today) {
            return false;
        }
        AppConfig.getInstance().setInteger(key, today);
        return true;
    }
}
