package com.valtevex.aimanager.wxapi;

/**
 * Number of intercepted notifications still kept in the list.
 */
public class NoticeCounter {
    public static int keepCount = 0;
}
