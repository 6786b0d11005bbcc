/*
 * Holds static values shared across the app: a long run of String constants, a few int constants,
 * four texts read from string resources, a theme colour picked when the class loads, and mutable
 * flags, counters, timestamps and reassignable strings. The class declares no method or
 * constructor, and callers reach every member through the class name. Literal String and int
 * constants are compile-time constants that javac copies into each caller. The resource texts,
 * themeColor, its aliases and every non-final field are instead read from the loaded class at run
 * time. The mutable fields are process-wide state that this class never saves or restores.
 */
package app.garbage.scan;

import com.valtevex.aimanager.R;

/**
 * Only the implicit public no-argument constructor exists, so an instance can be created but
 * carries nothing of its own; every field is static and belongs to the class.
 */
public class AppConfig2 {
    public static final String pushDataTimeKey = "clean_pushdata_time_long";
    /**
     * typeZero, typeOne (declared further down) and typeTwo hold 0, 1 and 2. As static final ints
     * with constant initializers, they are inlined into callers and can serve as case labels in a
     * switch, which a non-final field cannot.
     */
    public static final int typeZero = 0;
    public static final int typeTwo = 2;
    /**
     * statusFlag and stateFlag start false, the Java default for a boolean field, while
     * enabledFlag and activeFlag start true. None is final, so an assignment from any class
     * replaces the single value every reader in the process sees, and all four return to these
     * starting values when a new process loads the class.
     */
    public static boolean statusFlag;
    public static boolean stateFlag;
    public static boolean enabledFlag = true;
    public static boolean activeFlag = true;
    public static final String hotKey = "hot_key";
    public static final String exitApp = "exit_app";
    public static final String upgradeJson = "upgrade_json";
    public static final String floatSetting = "float_setting";
    public static final String hasBigVersion = "has_big_version";
    /**
     * The values use different prefixes ("clean_", "mobile_", "key_", module-like words, or none),
     * so a prefix does not show how a key is grouped. Two constants with equal text are equal
     * strings, so search every value here before adding one.
     */
    public static final String mainAppUninstall = "clean_main_appmanager_mainmanager_app_uninstall_0_1";
    public static final String getPushDataSwitch = "get_push_data_switch";
    public static final String isTimeToShowDialog = "is_time_to_show_dialog";
    public static final String videoManagerMemoryIsGood = "videomanager_memory_is_good_3ed";
    public static final String userAgreement = "user_agreement";
    public static final String isDbVersion = "isdbversion";
    public static final String splashOpenAdSwitch = "splash_open_ad_switch";
    public static final String mainMarketIconSwitch = "clean_main_marketicon_switch";
    public static final String mainAdSwitch = "clean_main_ad_switch";
    public static final String mainTopBubbleHourMemory = "clean_main_top_bubble_hour_memory";
    public static final String uninstallDialogTime = "clean_uninstall_dialog_time";
    public static final String thirdRedButton = "clean_third_red_button";
    public static final String thirdRedButtonGone = "clean_third_red_button_gone";
    public static final String sdUri = "clean_sd_uri";
    public static final String wifiFirst = "clean_wifi_first";
    public static final String wifiUrlSwitch = "clean_wifi_url_switch";
    public static final String mainTopFloatDay = "clean_main_top_float_day";
    public static final String mineFragmentUrlKey = "clean_mine_fragment_url_key";
    public static final String mainTopBubbleDay = "clean_main_top_bubble_day";
    public static final String floatPopClickTimes = "clean_float_pop_click_times";
    public static final String floatLastShowMemoryTime = "clean_float_last_show_memory_time";
    public static final String userUncheckedMemory = "clean_user_unchecked_memory";
    public static final String floatClickMemorySizeDisk = "clean_float_click_memory_size_disk";
    public static final String userUncheckedNotify = "clean_user_unchecked_notify";
    public static final String floatLastShowGarbageTime = "clean_float_last_show_garbage_time";
    public static final String firstInShowNotifyDown = "clean_first_in_show_notify_down";

    /**
     * isPressHomeKey and isHomeTime are camelCase text, unlike the snake_case values around them;
     * the text itself is the value, so changing its case gives a different string.
     */
    public static final String isPressHomeKey = "isPressHomeKey";
    public static final String isHomeTime = "isHomeTime";
    /**
     * 是否过了前5分钟
     */
    public static final String fiveMinutesPast = "five_minutes_past";

    /**
     * 上次点击一键清理时的垃圾大小
     */
    public static final String lastClickCleanGarbage = "clean_last_click_clean_garbage";

    /**
     * 今日清理的垃圾总数
     */
    public static final String todayTotalCleanGarbage = "clean_today_total_clean_garbage";
    public static final String wxTotalSize = "clean_wx_total_size";
    public static final String qqTotalSize = "clean_qq_total_size";
    public static final String videoTotalSize = "clean_video_total_size";

    /**
     * 第一次点击清理按钮
     */
    public static final String firstClickCleanButton = "clean_first_click_clean_buttom";
    /**
     * 第一次进入MainActivity
     */
    public static final String firstEnterMainActivity = "clean_first_enter_mianactivity";
    /**
     * 第一次点击微信专清
     */
    public static final String firstClickWxButton = "clean_first_click_wx_buttom";

    /**
     * 第一次点击手机加速
     */
    public static final String firstClickSpeedButton = "clean_first_click_speed_buttom";


    /**
     * 卸载垃圾时间
     */
    public static final String uninstallGarbageTime = "clean_uninstall_garbage_time";

    /**
     * "省电"提醒时间
     */
    public static final String batteryNoticeTime = "key_battery_notice_time";

    /**
     * Its position among the fields has no effect: a constant variable is fixed at compile time,
     * set before other static initializers run, and copied into callers, so it never reads as the
     * default 0.
     */
    public static final int typeOne = 1;

    /**
     * 点击协议按钮的时间
     */
    public static final String clickAgreementBtnTime = "clean_click_agreement_btn_time";

    /**
     * 第一次点击“我的”当日
     */
    public static final String firstTimeMine = "clean_first_time_mine";
    /**
     * Not the same text as mobileDelayClickFast further down ("clean_" versus "mobile_"), so the
     * two name different values despite their similar field names.
     */
    public static final String delayClickFast = "clean_delay_click_fast";

    public static final String showVideoNew = "clean_show_video_new";

    public static final String memoryCleanLast = "clean_memory_clean_last";

    public static final String uninstallGarbageKey = "clean_uninstall_garbage_key";


    /**
     * 第一次进入设置界面
     */
    public static final String firstTimeSetting = "clean_first_time_setting";
    public static final String notifyCleanSwitch = "mainmanager_notify_clean_0_switch";
    public static final String notifyShowSettingNotice = "clean_notify_show_setting_notice";
    /**
     * 微信页面首次点击清理按钮
     */
    public static final String wxPageFirstClickCleanBtn = "wx_page_first_click_clean_btn";

    /**
     * 点击首页扫描垃圾按钮
     */
    public static final String clickScanGarbageTime = "clean_click_appmanager_mainmanager_scan_garbage_0_1_time";

    /**
     * 清理闪屏首次点击闪屏按钮的时间
     */
    public static final String firstClickSplashBtnTime = "clean_first_click_splash_btn_time";

    public static final String lastSendTooMuchGarbage = "clean_last_send_too_much_garbage";

    /**
     * Here and in clickScanBtnNumber the text spells "sacn" where the field name says Scan. Only
     * the text is the value, so editing its spelling produces a different string.
     */
    public static final String clickScanBtn = "clean_click_sacn_btn";

    public static final String notifyAnimShowDialog = "clean_notify_anim_show_dialog";

    public static final String clickScanBtnNumber = "clean_click_sacn_btn_number";

    /**
     * lastSendTooMuchWxGarbageNewUser begins with the full text of lastSendTooMuchWxGarbage, so a
     * startsWith test on the shorter value also matches the longer one; only equals keeps them
     * apart.
     */
    public static final String lastSendTooMuchWxGarbage = "clean_last_send_too_much_wx_garbage";
    public static final String lastSendTooMuchMemory = "clean_last_send_too_much_memory";
    public static final String lastSendTooMuchQqGarbage = "clean_last_send_too_much_qq_garbage";
    public static final String lastSendTooMuchWxGarbageNewUser = "clean_last_send_too_much_wx_garbage_new_user";

    public static final String firstNotifyCleanAnimBtnClick = "clean_first_notify_clean_anim_first_btn_click";

    public static final String memoryRecord = "clean_memory_record";

    public static final String notifyCleanMainOneKeyClean = "mainmanager_notify_clean_0_main_onkey_clean";
    public static final String clickSpeedBtnTime = "clean_click_speed_btn_time";
    public static final String firstInMainDontShowTextColor = "clean_first_in_main_dont_show_text_color";
    public static final String firstNotifyCleanMainIn = "clean_first_notify_clean_main_in";
    public static final String firstLiveNotifyCleanBtn = "clean_first_live_notify_clean_btn";
    public static final String lastCleaningGarbage = "clean_last_cleaning_garbage";
    public static final String newUserFirstDayClick = "clean_newuser_first_day_click";
    public static final String sendUpdateToNotify = "clean_send_update_to_notify";
    public static final String openScreenAdSwitch = "clean_open_screen_ad_switch";
    public static final String openScreenAdTimeKey = "clean_open_screen_ad_time_key";

    public static final String firstNewsNoticeboardCleanClick = "clean_first_news_homepage_noticeboardclean_click";
    public static final String shortVideoMostGarbage = "clean_short_video_most_garbage";

    public static final String dailyScanAppCacheInSystem = "clean_daily_scan_app_cache_in_system";

    public static final String floatLastShowQqEasyTime = "clean_float_last_show_qq_easy_time";


    /**
     * The qqDeep keys (File, Emoji, Talk and Video here, Pic further down) share the
     * "clean_qq_deep_" prefix and differ only in the last word.
     */
    public static final String qqDeepFile = "clean_qq_deep_file";

    public static final String qqDeepEmoji = "clean_qq_deep_emoji";
    /**
     * Same value as typeZero; both are inlined as the literal 0, so nothing at run time shows
     * which name a caller used.
     */
    public static final int defaultZero = 0;
    public static final String qqDeepTalk = "clean_qq_deep_talk";

    public static final String qqDeepVideo = "clean_qq_deep_video";


    /**
     * 是否只是显示desktopfloat
     */
    public static final String isOnlyShowDesktopFloat = "clean_is_only_show_destop_float";
    /**
     * 是否曾经拥有悬浮窗权限
     */
    public static final String hadFloatPermission = "clean_had_float_permission";

    public static final int codeEleven = 11;

    /**
     * 热点资讯 检查广告条件请求标识
     */
    public static final String hotNewsCheckAdRequestKey = "clean_hotnews_check_ad_request_key";

    public static final String clickDesktopJurisdiction = "clean_click_desktop_jurisdiction";

    public static final String sendShortcutWho = "clean_8_send_shortcust_who";

    /**
     * 新用户一个小时以上没扫描过
     */
    public static final String newUserNotScanInAnHour = "clean_new_user_not_sacn_in_an_hour";

    /**
     * The eight LastShotSize keys (photo, music, file, app, pkg, video and two others) share the
     * "clean_norvetix_" prefix and "_last_shot_size" suffix and differ only in the middle word;
     * videoLastShotSize sits far below the rest.
     */
    public static final String photoLastShotSize = "clean_norvetix_photo_last_shot_size";

    public static final String vivoFloatPermissionSpecial = "clean_vivo_float_permission_special";

    public static final String musicLastShotSize = "clean_norvetix_music_last_shot_size";

    public static final String fileLastShotSize = "clean_norvetix_file_last_shot_size";
    /**
     * Worth 100 and an int, so arithmetic with it stays in integers unless another operand is
     * floating point: 2 * maxPercent / 3 evaluates to 66, with the fraction dropped.
     */
    public static final int maxPercent = 100;

    public static final String wxLastShotSize = "clean_norvetix_wx_last_shot_size";

    public static final String qqLastShotSize = "clean_norvetix_qq_last_shot_size";

    public static final String openShowVideoMsgBackAnim = "clean_open_show_video_msg_back_anim";

    public static final String qqDeepPic = "clean_qq_deep_pic";

    public static final String appLastShotSize = "clean_norvetix_app_last_shot_size";

    public static final String pkgLastShotSize = "clean_norvetix_pkg_last_shot_size";

    public static final String wxDeepCleanShowRedPoint = "wxmanager_layoutid_home_deepclean_3_show_red_point";

    public static final int countTwo = 2;

    public static final String openPhotoRecycler = "clean_open_photo_recycler";

    public static final String openFirstPhotoRecycler = "clean_open_first_photo_recycler";

    public static final int countTwelve = 12;

    public static final String photoRecyclerShowedTour = "clean_photo_recyler_showed_tour";

    /**
     * No trailing slash here, whereas albumPath below ends in one, so code appending a file name
     * must add a separator for this path but not for albumPath. recyclerFileSuffix below includes
     * its leading dot: appending it to "a.jpg" gives "a.jpg.cmrec", and removing it again means
     * dropping the last 6 characters.
     */
    public static final String pictureRecyclerPath = "/ai/com.example.aimanager/picturerecycler";
    /**
     * 垃圾复原箱文件后缀
     */
    public static final String recyclerFileSuffix = ".cmrec";
    /**
     * timestamp1 through timestamp12 are spread over the next lines and timestamp13 sits beside
     * the database keys. All are non-final longs starting at 0, read live from the class rather
     * than inlined, and never stored by this class, so a new process starts them at 0 again.
     */
    public static long timestamp1 = 0;
    public static final String deniedPermission = "key_denied_permission";
    /**
     * 跳转类型
     */
    public static final String typeJump = "type_jump";

    /**
     * Plain "from" with no prefix, so any other key spelled "from" is the same string and names
     * the same entry.
     */
    public static final String keyFrom = "from";
    public static long timestamp2 = 0;
    public static long timestamp3 = 0;
    public static long timestamp4 = 0;
    public static long timestamp5 = 0;
    public static long timestamp6 = 0;
    public static long timestamp7 = 0;
    public static long timestamp8 = 0;
    public static long timestamp9 = 0;
    public static final String floatLastShowCacheVideoTime = "clean_float_last_show_cachevideo_time";
    public static long timestamp10 = 0;
    public static final String whetherCoolingHaveTenMinutes = "whether_cooling_have_ten_minutes";
    public static long timestamp11 = 0;
    public static long timestamp12 = 0;
    public static final String batteryOptimizeFinalCount = "mobile_battery_optimize_final_count";
    public static final String batteryOptimizeTimeRecord = "mobile_battery_optimize_time_record";
    public static final String homeBatteryOptimizeHasClicked = "mobile_home_battery_optimize_has_clicked";
    public static final String homeCoolingHasClicked = "mobile_home_cooling_whether_has_clicked";
    public static final String homeBatteryOptimizeHotPointShow = "mobile_home_battery_optimize_hot_point_show";
    public static final String homeBatteryShowCanBeOptimize = "mobile_home_battery_show_can_be_optimize";
    /**
     * The text spells "optimeze" where the field says Optimize; the text is the value and must
     * stay byte for byte.
     */
    public static final String homeBatteryOptimizePointShowNextDay = "mobile_home_battery_optimeze_point_show_next_day";
    public static final String homeBatteryShowCanBeOptimizeNextDay = "mobile_home_battery_show_can_be_optimize_next_day";
    public static final String batteryOptimizeIsNotClicked = "mobile_battery_optimize_is_not_clicked";
    public static final String finishClearActivityNewSwitch = "finish_clear_activity_new_switch";
    public static final String wifiEncrypt = "mobile_wifi_encrypt";
    public static final String scannedVirusAppList = "mobile_scaned_virus_app_list";
    /**
     * 耗电数量总
     */
    public static final String powerConsumptionTotal = "power_consumption_total";
    public static final String finishConfig = "key_finish_config";
    public static final String powerSaving = "key_power_saving";
    public static final String whetherShowKillPages = "mobile_whether_show_kill_pages";
    public static final String ipWhetherLeak = "mobile_ip_whether_leak";
    public static final String addressBookWhetherLeak = "mobile_address_book_whether_leak";
    public static final String payEnvironmentSecurity = "mobile_pay_environment_security";
    public static final String messageWhetherPeep = "mobile_message_whether_peep";
    public static final String sslSecurity = "mobile_ssl_security";
    public static final String firstDoneMainNoNet = "clean_first_done_mainmanager_no_net_0";
    public static final String whetherCleanVirusDay = "mobile_whether_clean_virus_day";
    public static final String dnsSecurity = "mobile_dns_security";
    public static final String killVirusLastClickTime = "mobile_kill_virus_last_click_time";
    public static final String homeVirusKillNumbers = "mobile_home_virus_kill_numbers";
    /**
     * killVirusHasScanned and killVirusScanKey carry no "mobile_" prefix, unlike their neighbours,
     * and spell "scaned" and "sacn"; their texts do not follow the field names.
     */
    public static final String killVirusHasScanned = "kill_virus_has_scaned";

    public static final String killVirusScanKey = "kill_virus_sacn_key";
    /**
     * 手机杀毒结果时间
     */
    public static final String homeKillVirusDataTime = "mobile_home_kill_virus_data_time";

    public static final String strongAccelerationAppSave = "mobile_strong_acceleration_app_save";

    public static final String gameSpeedSaveInfo = "mobile_game_speed_save_info";
    public static final String strongAccelerationLastClickTime = "mobile_strong_acceleration_last_click_time";

    public static final String gameSpeedPageSuperSpeedTime = "mobile_game_speed_page_super_speed_time";

    public static final String gameSpeedUpglideGuideOneTimeEveryday = "mobile_game_speed_upglide_guide_one_time_everyday";

    /**
     * These three texts are defined by the app and are not the platform's
     * Intent.ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REMOVED values, which begin with
     * "android.intent.action.", so they cannot stand in for those in an IntentFilter.
     */
    public static final String actionPackageRemovedTag = "action_package_removed_tag";

    public static final String gameSpeedHasUpglideToday = "mobile_game_speed_has_upglide_today";

    public static final String actionPackageBackRemovedTag = "action_package_back_removed_tag";

    public static final String actionPackageAddedTag = "action_package_added_tag";

    public static final String finishGarbageCleanDataTime = "mobile_finish_garbage_clean_data_time";

    /**
     * cleanScanFinishTime, cleanScanFinishSize, cleanScanRandomSize and finishGarbageCleanDataTime
     * each have an Other counterpart further down whose text is this text plus "_other", so each
     * pair names two separate values sharing a prefix.
     */
    public static final String cleanScanFinishTime = "key_clean_scan_finish_time";
    public static final String cleanScanFinishSize = "key_clean_scan_finish_size";

    public static final String finishSpeedActivityNewSwitch = "finish_speen_activity_new_switch";

    public static final String cleanScanRandomSize = "key_clean_scan_random_size";

    public static final String finishWeixinActivityNewSwitch = "finish_weixin_activity_new_switch";

    public static final String fromFinishFuncEntrance = "key_from_finish_func_entrance";
    /**
     * 通知栏返回首页引导标识
     */
    public static final String fromNotifyBackGuide = "from_notify_back_guide";

    /**
     * 数据库文件名
     */
    public static final String databaseFileName = "O0O_O0O0_O0O0O_1170.db";
    public static final String allOnes = "111111111111111111111111111111";

    /**
     * 数据库版本KEY
     */
    public static final String dbVersionKey = "key_db_version";
    public static long timestamp13 = 0;
    /**
     * 是否要展示全局漂浮气泡——垃圾
     */
    public static final String isToShowFloatBubbleRubbish = "mobile_is_to_show_float_bubble_rubbish";
    public static final String homePicCleanDataTime = "mobile_home_pic_clean_data_time";
    /**
     * 存储路径
     */
    public static final String albumPath = "/DCIM/小二清理相册/";

    public static final String keyParam1 = "key_param1";

    public static final String actionPicScanFinish = "action_pic_scan_finish";

    public static final String lastGarbageBackScanSize = "mobile_last_garbage_back_scan_size";

    public static final String cleanScanRandomSizeOther = "key_clean_scan_random_size_other";

    public static final String fromShortCut = "key_from_short_cut";

    public static final String fromWidgetComeClick = "from_widget_come_click";

    public static final String mobileDelayClickFast = "mobile_delay_click_fast";

    public static final String cleanScanFinishTimeOther = "key_clean_scan_finish_time_other";

    public static final String finishGarbageCleanDataTimeOther = "mobile_finish_garbage_clean_data_time_other";

    /**
     * allClearRubber has numbered siblings 1 to 6 nearby, allClearRubber0 far below and
     * allClearRubberAll. They are not declared in numeric order, and all their texts begin with
     * "all_clear_rubber", so a startsWith test on this value matches every one of them.
     */
    public static final String allClearRubber = "all_clear_rubber";

    public static final String allClearRubber2 = "all_clear_rubber_2";

    public static final String allClearRubber1 = "all_clear_rubber_1";

    public static final String allClearRubber3 = "all_clear_rubber_3";

    public static final String allClearRubber4 = "all_clear_rubber_4";

    public static final String allClearRubber5 = "all_clear_rubber_5";

    public static final String allClearRubber6 = "all_clear_rubber_6";

    public static final String clickMain1Count = "click_main_1_count";

    public static final String firstDoneSpeedNoNet = "clean_first_done_speed_no_net";

    public static final String allClearRubberAll = "all_clear_rubber_all";

    public static final String oneClearRubberAll = "one_clear_rubber_all";

    /**
     * The clickMain families cover different index sets: clickMainN 0 to 7, clickMainNCount 0 to 6
     * plus 10, and clickMainNTime and clickMainNAgainTime 0 to 6. Members are out of order and
     * scattered, with clickMain0Count and clickMain5AgainTime far below, so check each family
     * before assuming an index exists.
     */
    public static final String clickMain0 = "click_main_0";

    public static final String clickMain2 = "click_main_2";

    public static final String clickMain1 = "click_main_1";

    public static final String clickMain3 = "click_main_3";

    public static final String clickMain5 = "click_main_5";

    public static final String clickMain4 = "click_main_4";

    public static final String clickMain6 = "click_main_6";

    public static final String clickMain7 = "click_main_7";

    public static final String clickMain5Count = "click_main_5_count";

    public static final String clickMain3Count = "click_main_3_count";

    public static final String clickMain2Count = "click_main_2_count";

    public static final String clickMain4Count = "click_main_4_count";

    public static final String clickMain10Count = "click_main_10_count";

    public static final String clickMain6Count = "click_main_6_count";

    public static final String clickMain0Time = "click_main_0_time";

    public static final String clickMain1Time = "click_main_1_time";

    public static final String clickMain3Time = "click_main_3_time";

    public static final String clickMain2Time = "click_main_2_time";

    /**
     * oneClearRubberAll above has this text plus "_all"; only an exact comparison separates the
     * two.
     */
    public static final String oneClearRubber = "one_clear_rubber";

    public static final String clickMain4Time = "click_main_4_time";

    public static final String qqGarbageFilesChecked = "clean_qq_garbage_files_checked";

    public static final String clickMain6Time = "click_main_6_time";

    public static final String clickMain5Time = "click_main_5_time";

    public static final String firstInitTime = "first_init_time";

    public static final String clickMain0AgainTime = "click_main_0_again_time";
    public static final String clickMain2AgainTime = "click_main_2_again_time";
    public static final String clickMain1AgainTime = "click_main_1_again_time";
    public static final String clickMain3AgainTime = "click_main_3_again_time";
    public static final String clickMain4AgainTime = "click_main_4_again_time";
    public static final String clickMain6AgainTime = "click_main_6_again_time";

    public static final String firstInitRubberPage = "first_init_rubber_page";

    /**
     * updateEventBusEmptyCountPathChecked further down has this text plus "_checked", and
     * updateEventBusEmptyCount's text is a prefix of both.
     */
    public static final String updateEventBusEmptyCountPath = "update_evenbus_empty_count_path";

    public static final String thirdSdkUrl = "mobile_thirdsdk_url";

    public static final String storagePermissionShowCount = "key_storage_permission_show_count";

    public static final String firstInitSwitch = "first_init_switch";

    public static final String firstInitRubberPage2 = "first_init_rubber_page_2";

    public static final String goSetting = "key_go_setting";

    public static final String storagePermissionRequest = "mobile_storage_permiss_request";

    public static final String phonePermissionNextDay = "key_phone_permission_next_day";

    public static final String phonePermissionShowCount = "key_phone_permission_show_count";

    public static final String companyName = "mobile_company_name";

    public static final String android11PermissionShowCount = "key_android11_permission_show_count";

    public static final String agreementUrl = "mobile_agreement_url";

    public static final String privacyPolicyUrl = "mobile_privacy_policy_url";

    /**
     * qqTempCacheChecked and qqSpaceCacheChecked use a "qqmanager_" prefix and "_6_checked"
     * ending, while the other ...Checked keys in this class start with "clean_"; the "_checked"
     * ending is all they share.
     */
    public static final String qqTempCacheChecked = "qqmanager_tempcache_6_checked";

    /**
     * Unlike the literal keys, this field and the other tempText fields run
     * FileSizeUtils.getContext().getString(...) during static initialization. The first use of any
     * member that is not a compile-time constant triggers that initialization, including the
     * mutable flags and timestamps. It must therefore happen only after FileSizeUtils.getContext()
     * returns a usable context. If one of these calls throws, the JVM reports
     * ExceptionInInitializerError, and every later access to the class fails with
     * NoClassDefFoundError. The texts are resolved once, in whatever configuration is active at
     * that moment, and are not refreshed afterward.
     */
    public static final String tempText11 = FileSizeUtils.getContext().getString(R.string.temp_11);

    public static final String privacyInfoUrl = "mobile_privacy_info_url";

    /**
     * The four resource texts initialize in the order written: tempText11, tempText22, tempText44,
     * tempText33. Fields after a failing lookup are never set.
     */
    public static final String tempText22 = FileSizeUtils.getContext().getString(R.string.temp_22);

    public static final String tempText44 = FileSizeUtils.getContext().getString(R.string.temp_44);

    public static final String tempText33 = FileSizeUtils.getContext().getString(R.string.temp_33);

    public static final String currentAgreementNumber = "mobile_current_agreement_number";

    public static final String serviceAgreementNumber = "mobile_service_agreement_number";

    /**
     * Field names say EventBus while the texts say "evenbus". This text is a prefix of
     * updateEventBusMessage2, 3, 4 and Title, so tell them apart with equals, not startsWith.
     */
    public static final String updateEventBusMessage = "update_evenbus_message";

    public static final String isNewsRecom = "key_is_news_recom";

    public static final String updateEventBusMessage2 = "update_evenbus_message_2";

    public static final String updateEventBusMessage3 = "update_evenbus_message_3";

    /**
     * A final String initialized from another constant variable is itself a compile-time constant,
     * so this is inlined too and is the same interned string as updateEventBusMessage; == between
     * them is true. The same holds for the 2 and 3 Tag fields below.
     */
    public static final String updateEventBusMessageTag = updateEventBusMessage;

    public static final String updateEventBusMessageTitle = "update_evenbus_message_tile";

    /**
     * Not final: its text is read at run time and any class may reassign it. toMsgKey below copies
     * the text present at class initialization and keeps it after a later reassignment.
     */
    public static String toMsg = "toMsg";

    public static final String sdkToken = "YOUR_SDK_TOKEN";

    public static final String markerText = "O0o0o0o0o";

    public static final String updateEventBusMessage3Tag = updateEventBusMessage3;

    public static final String updateEventBusMessage2Tag = updateEventBusMessage2;

    public static final String updateEventBusMessage4 = "update_evenbus_message_4";

    public static final String scanEmptyFileTime = "scan_emptyfile_time";

    public static final String updateEventBusFilesCount = "update_evenbus_files_count";

    public static final String updateEventBusEmptyCount = "update_evenbus_empty_count";

    public static final String updateEventBusFileCount = "update_evenbus_file_count";

    public static final String updateEventBusMainThemeTitleSave = "update_evenbus_main_theme_title_save";

    public static final String updateEventBusEmptyCountPathChecked = "update_evenbus_empty_count_path_checked";

    /**
     * This text is a prefix of updateEventBusMainThemeTitle, updateEventBusMainThemeSave and
     * updateEventBusMainThemeTitleSave, and the Title text is in turn a prefix of TitleSave.
     */
    public static final String updateEventBusMainTheme = "update_evenbus_main_theme";

    public static final String updateEventBusMainThemeTitle = "update_evenbus_main_theme_title";

    public static final String wxGarbageFilesChecked = "clean_wx_garbage_files_checked";

    public static final String qqSpaceCacheChecked = "qqmanager_space_cache_6_checked";

    public static final String gameSpeedUpdateVideoAdConfig = "mobile_game_speed_update_video_adconfig";

    public static final String updateEventBusMainThemeSave = "update_evenbus_main_theme_save";

    public static final String powerConsumptionReduce = "power_consumption_reduce";

    public static final String isAndroid11 = "key_is_android11";

    public static final String qqShortVideoChecked = "clean_qq_short_video_checked";

    public static final String clickMain5AgainTime = "click_main_5_again_time";

    public static final String showNativeDownVideo = "clean_show_native_down_video";

    public static final String isIntervalFinish = "key_is_interval_finish";

    public static final String wxToCleanDoneData = "clean_wx_to_cleandone_data";

    public static final String wxHeadImageCacheChecked = "clean_wx_headimage_cache_checked";

    public static final String appManagerDeleteDialogShow = "appmanager_delete_1_dialog_show";

    public static final String videoLastShotSize = "clean_norvetix_video_last_shot_size";

    /**
     * firstOpenAppDay further down has this text plus "_day".
     */
    public static final String firstOpenApp = "clean_first_open_app";

    public static final String cleanScanFinishSizeOther = "key_clean_scan_finish_size_other";

    public static final String clickMain0Count = "click_main_0_count";

    public static final String wxFriendsCacheChecked = "clean_wx_friends_cache_checked";

    public static final String wxSmallAppCacheChecked = "clean_wx_smallapp_cache_checked";

    public static final String wxFaceCacheChecked = "clean_wx_face_cache_checked";

    public static final String whetherShowKillPagesNextDay = "mobile_whether_show_kill_pages_next_day";

    public static final String allClearRubber0 = "all_clear_rubber_0";

    public static final String qqHeadCacheChecked = "clean_qq_head_cache_checked";

    public static final String arpAttack = "mobile_arp_attack";

    public static final String storagePermissionNextDay = "key_storage_permission_next_day";

    public static final String garbageBackLastScanTime = "mobile_garbage_back_last_scan_time";

    public static final String killVirusScanNextDay = "kill_virus_scan_next_day";

    public static final String qqToCleanDoneData = "clean_qq_to_cleandone_data";

    public static final String isAuthorizationSuccess = "is_authorization_success";

    public static final String firstOpenAppDay = "clean_first_open_app_day";

    public static final String finishTransformation = "key_finish_transformation";

    /**
     * FileSizeUtils.isXiaoer() is evaluated once, at class initialization, so the color is fixed for
     * the life of the process. It is not a compile-time constant, so readers get the value at run
     * time rather than an inlined copy, and reading it initializes the class (see tempText11).
     * Both choices are "#RRGGBB" strings with no alpha part.
     */
    public static final String themeColor = FileSizeUtils.isXiaoer() ? "#51bdda" : "#5187F4";

    /**
     * Written out as false, the value a boolean field has anyway; being non-final, readers see
     * whatever was last assigned.
     */
    public static boolean switchFlag = false;

    /**
     * Starts at 60 but is not final, so callers read the current value from the class rather than
     * an inlined 60, and any assignment changes it for every later reader in the process.
     */
    public static int cleanMasterMoreNum = 60;

    /**
     * These five, cleanFinishDoneNewsSwitch and mobileUpdateDbTime are non-final, unlike the keys
     * above: their text is fetched at run time, any class may replace it, and a switch cannot use
     * them as case labels.
     */
    public static String cleanFinishAmount = "clean_finish_amount";
    public static String cleanSplashAdSwitch = "clean_splashad_switch";
    public static String cleanXfkSwitch = "clean_xfk_switch";
    public static String cleanUpdateDbTime = "clean_update_db_time_long";
    public static String moveAd = "move_ad";
    /**
     * 完成页新闻的开关
     */
    public static String cleanFinishDoneNewsSwitch = "clean_finishdone_news_switch";
    public static String mobileUpdateDbTime = "mobile_update_db_time_long";

    /**
     * Other names the callers use for the keys and the theme colour above.
     */
    public static final String themeColorValue = themeColor;
    /**
     * Like themeColorValue, defaultThemeColor and DEFAULT_THEME_COLOR copy themeColor after it is
     * set, so all four refer to one String; none is a constant variable, so reading any of them
     * initializes the class.
     */
    public static final String defaultThemeColor = themeColor;
    public static final String DEFAULT_THEME_COLOR = themeColor;
    /**
     * These copies are taken once, during class initialization and after the fields they copy.
     * Reassigning cleanFinishAmount or toMsg later leaves cleanFinishAmountKey and toMsgKey with
     * the old text, and assigning a copy leaves its source unchanged. Moving a copy above its
     * source and naming it by simple name would fail to compile as a forward reference.
     */
    public static String cleanFinishAmountKey = cleanFinishAmount;
    public static String cleanFinishDoneNewsSwitchKey = cleanFinishDoneNewsSwitch;
    public static String cleanXfkSwitchKey = cleanXfkSwitch;
    public static String cleanDbTimestamp = cleanUpdateDbTime;
    public static String mobileUpdateDbTimeKey = mobileUpdateDbTime;
    public static String toMsgKey = toMsg;

    /**
     * Starts at 0 and, like the numbered timestamps, lives only in memory for the life of the
     * process.
     */
    public static long garbageScanStartTime = 0;

    /**
     * Image loading switches, on by default.
     */
    public static boolean imageLoadEnabled = true;
    /**
     * All are non-final, so one assignment changes the value for every later reader in the process
     * until it ends.
     */
    public static boolean shouldUseThumb = true;
    public static boolean canLoadImage = true;
    public static boolean enabled = true;
    public static boolean picLoadFailFallback = true;

    /**
     * Debug and variant switches, off by default: file paths and times shown in toasts, files kept
     * instead of deleted, crash toasts, and the trimmed layouts.
     */
    public static boolean featureFlagA = false;
    public static boolean featureFlagB = false;
    public static boolean featureFlagD = false;
    public static boolean featureFlagE = false;
    public static boolean debugMode = false;
    public static boolean showCreateTimeOnLongPress = false;
    /**
     * None of these is final, so their values are read from the class each time rather than
     * inlined: editing a default here or assigning one at run time takes effect without
     * recompiling the classes that read them.
     */
    public static boolean showErrorToast = false;
}
