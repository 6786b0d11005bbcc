/*
 * Names the task states (pause and resume) and the event kinds for guarding, install and removal,
 * list changes, moving an app between SD card and phone, and start and install steps, most of them
 * paired with a Done variant.
 */
package com.valtevex.aimanager.manager.appmanager;

public enum ProcessEventType {
    //任务状态
    pauseProcess,
    resumeProcess,
    //事件类型
    guard,
    guardDone,
    undoGuard,
    undoGuardDone,
    undoGuardStart,
    undoGuardStartDone,
    cancelGuard,
    cancelGuardDone,
    cancelUndoGuard,
    cancelUndoGuardDone,
    installed,
    removed,
    removedFrommainmanager_white_0ListDone,
    addedTomainmanager_white_0ListDone,
    movetoSd,
    movetoPhone,
    movetoSdDone,
    movetoPhoneDone,
    connecticonStats,
    connecticonStatsDne,
    aggStart,
    aggStartDone,
    aggInstall,
    aggInstallDone;

}
