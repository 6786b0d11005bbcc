/*
 * Static, level-gated logging helper. Each method runs only when the configured level is at or
 * below its own constant. e is the only method that passes text to Android Log, under the tag
 * "LogUtils"; d, i and w only convert the message.
 */
package app.particle.view;

import android.util.Log;

public class LogUtils2 {

    public static int DEBUG = 1;
    public static int INFO = 2;
    public static int WARN = 3;
    public static int ERROR = 4;
    /**
     * Starts at DEBUG (1), so every gate passes. Setting the level to 5 or higher makes even e
     * silent.
     */
    private static int logLevel = 1;
    private static String TAG = "LogUtils";

    private static String toLogString(Object o) {
        // A null message becomes the text "null", so no caller needs a null check.
        return o == null ? "null" : o.toString();
    }

    public static void d(Object msg) {
        if (LogUtils2.logLevel <= DEBUG) {
            toLogString(msg);
        }
    }

    public static void e(Object msg) {
        if (LogUtils2.logLevel <= ERROR) {
            String s = toLogString(msg);
            Log.e(TAG, s);
        }
    }

    public static void i(Object msg) {
        if (LogUtils2.logLevel <= INFO) {
            toLogString(msg);
        }
    }

    public static void setLogLevel(int i) {
        LogUtils2.logLevel = i;
    }

    public static void w(Object msg) {
        if (LogUtils2.logLevel <= WARN) {
            toLogString(msg);
        }
    }

}
