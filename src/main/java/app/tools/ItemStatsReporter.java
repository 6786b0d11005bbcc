/*
 * Resolves a tool's display name to its activity through three fixed name-to-class maps. It then
 * either starts that activity or asks the launcher to pin a shortcut to it. Lookups need the exact
 * name string, so a label changed elsewhere stops matching without any error.
 */
package app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.valtevex.aimanager.manager.mytoolmanager.AppActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ClockActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ColorPictureActivity;
import com.valtevex.aimanager.manager.mytoolmanager.CompassActivity;
import com.valtevex.aimanager.manager.mytoolmanager.DrawActivity;
import com.valtevex.aimanager.manager.mytoolmanager.LedActivity;
import com.valtevex.aimanager.manager.mytoolmanager.PictureNineActivity;
import com.valtevex.aimanager.manager.mytoolmanager.PictureWaterActivity;
import com.valtevex.aimanager.manager.mytoolmanager.RulerActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ScreenActivity;
import com.valtevex.aimanager.manager.mytoolmanager.VideoWallpaperActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a tool by its name: item_N knows the tools of home section N (names of section N without
 * a screen in this app do nothing); item_kjfs pins a home-screen shortcut (快捷方式) to the tool.
 */
public class ItemStatsReporter {
    /**
     * One map per home section, keyed by the label shown to the user.
     */
    private static final Map<String, Class<?>> SECTION_1 = new HashMap<>();
    private static final Map<String, Class<?>> SECTION_2 = new HashMap<>();
    private static final Map<String, Class<?>> SECTION_3 = new HashMap<>();

    static {
        SECTION_1.put("时间屏幕", ClockActivity.class);
        SECTION_1.put("LED手机字幕", LedActivity.class);
        SECTION_1.put("指南针", CompassActivity.class);
        SECTION_1.put("简易画板", DrawActivity.class);
        SECTION_1.put("刻度尺", RulerActivity.class);
        SECTION_2.put("屏幕坏点检测", ScreenActivity.class);
        SECTION_2.put("应用管理(Apk提取)", AppActivity.class);
        SECTION_2.put("桌面视频壁纸", VideoWallpaperActivity.class);
        SECTION_3.put("图片水印", PictureWaterActivity.class);
        SECTION_3.put("九宫格切图", PictureNineActivity.class);
        SECTION_3.put("纯色图制作", ColorPictureActivity.class);
    }

    private static Intent toolIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // An activity can start another in its own task; any other context, such as the
        // application, needs FLAG_ACTIVITY_NEW_TASK or the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void open(Context context, Map<String, Class<?>> section, String name) {
        Class<?> cls = section.get(name);
        // Unknown names and a null context are ignored without error.
        if (context != null && cls != null) {
            context.startActivity(toolIntent(context, cls));
        }
    }

    public static void item_1(Context context, String name) {
        open(context, SECTION_1, name);
    }

    public static void item_2(Context context, String name) {
        open(context, SECTION_2, name);
    }

    public static void item_3(Context context, String name) {
        open(context, SECTION_3, name);
    }

    public static void item_4(Context context, String name) {
    }

    public static void item_5(Context context, String name) {
    }

    public static void item_6(Context context, String name) {
    }

    public static void item_7(Context context, String name) {
    }

    public static void item_8(Context context, String name) {
    }

    public static void item_9(Context context, String name) {
    }

    public static void item_10(Context context, String name) {
    }

    public static void item_kjfs(Context context, String name) {
        // Sections are searched in order 1, 2, 3 and the first match wins.
        Class<?> cls = SECTION_1.get(name);
        if (cls == null) {
            cls = SECTION_2.get(name);
        }
        if (cls == null) {
            cls = SECTION_3.get(name);
        }
        // Launchers that cannot pin shortcuts get no request, and the caller gets no signal.
        if (context == null || cls == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        // Shortcut intents must carry an action; ACTION_MAIN opens the tool as an entry point.
        Intent intent = new Intent(context, cls).setAction(Intent.ACTION_MAIN);
        // The name is also the shortcut id, so pinning the same tool again reuses that id; the
        // icon is the app's own launcher icon.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, name)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        // With a null callback the app is not told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
