/*
 * Gathers static reporting entry points for errors, page visibility, pause and resume, and named
 * events, plus two event-name constants.
 */
package app.report;

import android.content.Context;

import java.util.Map;

public class Analytics {

    public static void reportError(Context context, String error) {
    }

    /**
     * Overload that takes a Throwable instead of a message string.
     */
    public static void reportError(Context context, Throwable e) {
    }

    public static void onPageStart(String content) {
    }

    public static void onPageEnd(String content) {
    }

    public static void onPause(Context context, String content) {
    }

    public static void onResume(Context context, String content) {
    }

    public static void onEvent(Context context, String content) {

    }

    /**
     * Unlike onEvent, this takes a map of extra string attributes alongside the event name.
     */
    public static void onEventCount(Context c, String event, Map<String, String> map) {
    }

    public static final String CLEAN_NEW_USER_NOTICE_CLEAN_CLICK = "clean_newuser_notice_clean_click";
    public static final String CLEAN_NEWS_HOMEPAGE_VIDEO_CLEAN_CLICK = "clean_news_homepage_videoclean_click";
}
