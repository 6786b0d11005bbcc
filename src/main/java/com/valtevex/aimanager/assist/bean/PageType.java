/*
 * Integer codes naming the page or feature an intent jump comes from. Because of the IntDef, lint
 * accepts only these constants for an int annotated with PageType. With SOURCE retention the
 * annotation is gone from the compiled classes, so only the plain int values exist at runtime.
 */
package com.valtevex.aimanager.assist.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * intent跳转类型 from
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({PageType.BATTERY_OPTIMIZATION, PageType.FROM_ACCELERATE, PageType.FROM_CLEAN, PageType.FROM_WX_CLEAN,
        PageType.BATTERY_OPTIMIZATION, PageType.FROM_BATTERY_COOLING, PageType.FROM_BATTERY_SAVING,
        PageType.FROM_BATTERY_COOLING, PageType.LOCK_SCREEN_IMG, PageType.LOCK_SCREEN_NEWS, PageType.LOCK_SCREEN_PROTECT_EYE,
        PageType.BATTERY_MANUAL, PageType.MAIN_NEWS, PageType.STRONG_ACCELERATION, PageType.LIFE_ASSISTANTS,
        PageType.TRAFFIC_MONITOR, PageType.KILL_VIRUS, PageType.MOBILE_ENCYCLOPED, PageType.MOBILE_SPACE, PageType.GAME_CHANNEL, PageType.PAGE_PIC_CLEAN})

public @interface PageType {
    int FROM_ACCELERATE = 10001; //火箭加速
    int FROM_CLEAN = 10002; //闪电清理
    int FROM_WX_CLEAN = 10003;
    int FROM_BATTERY_COOLING = 10005;//电池降温
    int FROM_BATTERY_SAVING = 10006;//睿智省电
    // The values do not follow declaration order (10014 here, 10016 before 10015 below), so read
    // each constant's own value rather than its position.
    int BATTERY_OPTIMIZATION = 10014;//省电优化
    int LOCK_SCREEN_IMG = 10008; //锁屏图片
    int LOCK_SCREEN_NEWS = 10009; //锁屏新闻
    int LOCK_SCREEN_PROTECT_EYE = 10010; //锁屏护眼

    int BATTERY_MANUAL = 10011;
    int MAIN_NEWS = 10012; //首页新闻
    int STRONG_ACCELERATION = 10013;//强力加速
    int LIFE_ASSISTANTS = 10016; // 生活助手
    int TRAFFIC_MONITOR = 10015;//流量监控
    int KILL_VIRUS = 10017;//病毒查杀
    int MOBILE_ENCYCLOPED = 10018;//手机百科
    int MOBILE_SPACE = 10019;//手机空间
    int GAME_CHANNEL = 10020;//游戏频道

    // Stands apart from the 10001–10020 block; a new constant needs a value no other constant
    // uses, since two equal codes could not be told apart once passed as an int.
    int PAGE_PIC_CLEAN = 10055;//手机图片清理
}
