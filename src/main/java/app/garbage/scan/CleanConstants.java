/*
 * Holds string keys and values that describe a clean action: which kind of clean it is and where
 * it was started from. It also holds build-time feature switches and dialog flags.
 */
package app.garbage.scan;

/**
 * 清理等常量
 */
public class CleanConstants {
    /**
     * Each FROM_ value below extends the FROM string, and each CONTENT_ value extends the CONTENT
     * string, with a suffix.
     */
    public static final String CONTENT = "clean_content";
    public static final String FROM = "clean_comefrom";
    public static final String ACTION = "clean_action";

    /**
     * The only mutable field: it is public, static and not final, so any code may change it at run
     * time and every reader sees the shared value.
     */
    public static boolean flagEnabled = true;

    public static final String FROM_FLOAT = "clean_comefrom_float";
    public static final String FROM_MAIN = "clean_comefrom_main";
    public static final String FROM_CLEAN_FINISH = "clean_comefrom_clean_finish";
    public static final String FROM_NOTIFY = "clean_comefrom_notify";
    public static final String FROM_WX_DESK_DIALOG = "clean_comefrom_wx_desk_dialog";
    public static final String FROM_UNINSTALL_DESK_DIALOG = "clean_comefrom_uninstall_desk_dialog";
    public static final String FROM_DESK_WXCLEAN_SHORTCUT = "clean_comefrom_desk_wxclean_shortcust";

    public static final String CONTENT_MEMORY_CLEAN = "clean_content_memoryClean";
    public static final String CONTENT_GARBAGE_CLEAN = "clean_content_garbageClean";
    public static final String CONTENT_WX_CLEAN = "clean_content_wxClean";
    public static final String CONTENT_NOTIFY_CLEAN = "clean_content_notifyClean";
    public static final String CONTENT_PIC = "clean_content_pic";
    public static final String CONTENT_QQ_CLEAN = "clean_content_qqClean";

    /**
     * DEFAULT_INT and the boolean switches below are compile-time constants, so Java copies their
     * values into other classes when those compile; changing one needs those classes recompiled.
     */
    public static final int DEFAULT_INT = 0;

    //是否有桌面快捷方式
    public static final boolean HAS_DESK_SHORTCUT = true;
    //是否开启了监听前台应用
    public static final boolean LISTEN_FOREGROUND_APP = false;
    //是否开启了监听语言
    public static final boolean LISTEN_LANGUAGE = false;
    //是否开启系统监听应用安装模块
    public static final boolean LISTEN_APP_INSTALL = false;
    //是否开启系统监听抓拍
    public static final boolean LISTEN_CAPTURE = true;

    //首页垃圾清理是否有过弹窗
    public static final boolean GARBAGE_CLEAN_DIALOG_SHOWN = false;

    //首页内存清理是否有过弹窗
    public static final boolean MEMORY_CLEAN_DIALOG_SHOWN = false;

    //微信是否有过弹窗
    public static final boolean WX_DIALOG_SHOWN = false;

    //QQ是否有过弹窗
    public static final boolean QQ_DIALOG_SHOWN = false;
}
