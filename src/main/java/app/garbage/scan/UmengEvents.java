/*
 * Reports named analytics events through Umeng's MobclickAgent, and sends nothing unless
 * AuthStatus reports the user agreement as accepted. The overloads without a Context use
 * FileSizeUtils.getContext(). The BySwitch variants are also gated by the shared eventSwitchOn
 * flag, and the boolean variant is gated by its argument and network availability.
 */
package app.garbage.scan;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import app.toolkit.AuthStatus;

import java.util.HashMap;

/**
 * 友盟统计事件
 */

public class UmengEvents {

    public final static String SHARE_EVENT = "umeng_share";

    public final static String MAIN_FINISH_SHOW_EVENT = "umeng_main_finish_show";

    /**
     * 开屏显示次数
     */
    public final static String SPLASH_SHOW_EVENT = "umeng_splash_show";

    /**
     * 主页显示次数
     */
    public final static String MAIN_SHOW_EVENT = "umeng_main_show";
    /**
     * 退出应用次数
     */
    public final static String EXIT_EVENT = "umeng_exit";

    /**
     * 华为渠道:没有手机状态
     */
    public final static String HUAWEI_NOPHONE_EVENT = "umeng_huawei_nophone";

    public final static String APP_PLAY_EVENT = "umeng_app_play";

    /**
     * 安卓11显示
     */
    public final static String ANDROID11_SHOW_EVENT = "umeng_android11_show";

    /**
     * 好评显示次数
     */
    public final static String GOOD_SHOW_EVENT = "umeng_good_show";

    /**
     * Starts false, so every onEventBySwitch call drops its event until some code sets this to
     * true.
     */
    public static boolean eventSwitchOn = false;

    /**
     * This is the only overload that takes the caller's Context, and the plain string variants
     * route through it.
     */
    public static void onEvent(Context context, String eventId) {
        if (AuthStatus.isAuthUserAgreement()) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEventBySwitch(String eventId) {
        if (AuthStatus.isAuthUserAgreement()) {
            // The switch is checked only after the agreement check, and when it is off the event
            // is silently discarded.
            if (!eventSwitchOn) return;
            onEvent(FileSizeUtils.getContext(), eventId);
        }
    }

    public static void onEvent(String eventId) {
        if (AuthStatus.isAuthUserAgreement()) {
            onEvent(FileSizeUtils.getContext(), eventId);
        }
    }

    public static void onEventBySwitch(String eventId, int value) {
        if (AuthStatus.isAuthUserAgreement()) {
            if (!eventSwitchOn) return;
            HashMap<String, String> map = new HashMap<>();
            // The attribute key is the event id itself, so onEventBySwitch("umeng_share", 3) sends
            // {"umeng_share": "3"}.
            map.put(eventId, String.valueOf(value));
            MobclickAgent.onEvent(FileSizeUtils.getContext(), eventId, map);
        }
    }

    public static void onEvent(String eventId, int value) {
        if (AuthStatus.isAuthUserAgreement()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(eventId, String.valueOf(value));
            MobclickAgent.onEvent(FileSizeUtils.getContext(), eventId, map);
        }
    }

    public static void onEvent(String eventId, HashMap<String, String> map) {
        if (AuthStatus.isAuthUserAgreement()) {
            MobclickAgent.onEvent(FileSizeUtils.getContext(), eventId, map);
        }
    }

    /**
     * This overload reaches MobclickAgent only when switchOpen is true and NetworkUtils2 reports a
     * network, so offline calls are dropped here.
     */
    public static void onEvent(String eventId, boolean switchOpen) {
        if (AuthStatus.isAuthUserAgreement()) {
            if (switchOpen && NetworkUtils2.hasNetWork()) {
                onEvent(eventId);
            }
        }
    }
}
