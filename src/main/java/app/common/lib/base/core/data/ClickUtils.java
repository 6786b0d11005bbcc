/*
 * The clock is static and shared by all callers, so an accepted tap anywhere blocks every tap for
 * 500 ms. Rejected taps do not extend that window.
 */
package app.common.lib.base.core.data;

/** Drops taps that follow the previous one within half a second. */
public class ClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
