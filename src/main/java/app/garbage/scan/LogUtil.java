package app.garbage.scan;

public class LogUtil {
    /**
     * Shared mutable tag; reassigning it changes the tag for every caller.
     */
    public static String TAG = "AITag";

    // Logging is disabled: these methods do nothing.
    public static void d(String str, String log) {
    }

    public static void e(String str, String log) {
    }

    public static void i(String str, String log) {
    }
}
