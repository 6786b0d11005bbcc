/*
 * Runs as a notification listener that, while a preference switch is on, cancels notifications
 * that pass its package, flag and unchecked-list filters, and records them in the static
 * notifyItems list. Newly posted notifications and, one second after binding, the already-active
 * ones are appended to pendingNotifications and drained in order by flushPendingNotifications,
 * with isProcessing preventing a nested drain. processNotification derives a title from each
 * notification's extras or view text and groups messages by package, so each group header is
 * followed by its messages, most recently touched group first. EventBus NotifyType events tell
 * listeners when the list may have changed.
 */
package com.valtevex.aimanager.wxapi;

import app.appmanager.model.UncheckedList;
import app.appmanager.model.UncheckedListManager;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.StringUtils2;
import app.ui.notify.NotifyMessage;
import app.ui.notify.NotifyType;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.manager.notifymanager.NotifyAppItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@TargetApi(18)
public class Noooo0o0o0oce extends NotificationListenerService {
    /**
     * Set while flushPendingNotifications drains the queue. Callers check it, so a notification
     * arriving mid-drain is only queued and is not drained by a second, nested loop.
     */
    public boolean isProcessing;
    public final int defaultState = 1;
    /**
     * FIFO queue of notifications awaiting processNotification. Index 0 is always the next one
     * handled, and it is removed after processing whether or not it was recorded.
     */
    public List<StatusBarNotification> pendingNotifications = new ArrayList();

    /**
     * Static reference to the most recently created service, set in onCreate.
     */
    public static Noooo0o0o0oce instance = null;
    /**
     * onBind sends message 1 with a one second delay. getServiceIsBound always returns true, so
     * only the what value gates the work: active notifications are queued, then NotifyType 1 and 2
     * are posted.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1 && getServiceIsBound()) {
                Noooo0o0o0oce.this.getCurrentNotifycation();
                EventBus.getDefault().post(new NotifyType(1));
                EventBus.getDefault().post(new NotifyType(2));
            }
        }
    };


    /**
     * Flat list shared across instances, in which each NotifyAppItem group header is directly
     * followed by its NotifyMessage entries, e.g. [groupB, b1, b0, groupA, a0]. Groups are ordered
     * most recent first.
     */
    public static List<MultiItemEntity> notifyItems = new ArrayList<>();
    /**
     * Counts recorded messages. It is only incremented, once per message added to notifyItems, and
     * a message rejected for a duplicate title does not count.
     */
    public static int notifyCount = 0;

    private static boolean componentToggled = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ComponentName componentName = new ComponentName(this, Noooo0o0o0oce.class);
        PackageManager pm = getPackageManager();
        // Disabling then re-enabling the component changes its state so the system picks the
        // listener up again. DONT_KILL_APP keeps the running process alive through the change.
        // This is done once per process, so the instance created by the rebind does not repeat it.
        if (!componentToggled) {
            componentToggled = true;
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // The switch defaults to true, so notifications are processed unless the preference is
        // explicitly set to false.
        AppPreferences prefsHelper = AppPreferences.getInstance();
        boolean check = prefsHelper.getBoolean("mainmanager_notify_clean_0_switch", true);
        if (!check) {
            return;
        }
        if (sbn != null && sbn.getNotification() != null) {

            if (pendingNotifications == null) {
                pendingNotifications = new ArrayList<>();
            }
            // A flags value of 32 or more means a bit of value 32 or higher is set, and then the
            // notification is left alone. For example, flags 16 passes, while 34 or 64 returns
            // here.
            if (sbn.getNotification().flags >= 32) {
                return;
            }
            UncheckedList notifyUncheckedList = UncheckedListManager.getInstance().getNotifyUncheckedList();
            String pck = sbn.getPackageName();
            // The two listed packages skip the own-package and system-app checks below.
            // queueNotification has no such exemption, so it drops their notifications if the
            // system check matches.
            if(!"com.xiaomi.xmsf".equals(pck)&&!"com.huawei.android.pushagent".equals(pck)){
                if (pck.equals(getPackageName())) {
                    return;
                }
                if (FileSizeUtils.isSystemApK(pck)) {
                    return;
                }
            }
               // A notification with an empty package name is queued without consulting the
               // unchecked list.
               if (TextUtils.isEmpty(pck)) {
                pendingNotifications.add(sbn);
                if (!isProcessing) {
                    flushPendingNotifications();
                }
            } else {

                boolean check_uncheck = true;
                // A package found in the unchecked list sets check_uncheck to false, which leaves
                // that notification shown and unqueued. An empty or missing list lets every
                // package through.
                if (notifyUncheckedList != null && notifyUncheckedList.getList() != null && notifyUncheckedList.getList().size() > 0) {

                    Iterator<String> iterator = notifyUncheckedList.getList().iterator();
                    while (iterator.hasNext()) {
                        String uncheckpck = iterator.next();
                        if (pck.equals(uncheckpck)) {
                            check_uncheck = false;
                        }
                    }

                }
                if (check_uncheck) {
                    pendingNotifications.add(sbn);
                    if (!isProcessing) {
                        flushPendingNotifications();
                    }
                }
            }

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * Queues every non-null active notification through queueNotification. Any exception is
     * printed, and the remaining entries of that pass are skipped.
     */
    public void getCurrentNotifycation() {
        try {
            StatusBarNotification[] sbns = getActiveNotifications();
            if (sbns != null && sbns.length > 0) {

                for (int i = 0; i < sbns.length; i++) {
                    if (sbns[i] != null) {
                        queueNotification(sbns[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getServiceIsBound() {
        return true;
    }


    /**
     * Applies the same preference, flag and unchecked-list filters as onNotificationPosted to an
     * already-active notification. The difference is that it always drops system and own-package
     * notifications, and it runs the system check before the own-package check.
     */
    private void queueNotification(StatusBarNotification sbn) {
        AppPreferences prefsHelper = AppPreferences.getInstance();
        boolean check = prefsHelper.getBoolean("mainmanager_notify_clean_0_switch", true);
        if (!check) {
            return;
        }
        if (sbn != null && sbn.getNotification() != null) {
            if (pendingNotifications == null) {
                pendingNotifications = new ArrayList<>();
            }
            if (sbn.getNotification().flags >= 32) {
                return;
            }

            UncheckedList notifyUncheckedList = UncheckedListManager.getInstance().getNotifyUncheckedList();
            String pck = sbn.getPackageName();

            if (FileSizeUtils.isSystemApK(pck)) {
                return;
            }
            if (pck.equals(getPackageName())) {
                return;
            }
            boolean check_uncheck = true;
            if (TextUtils.isEmpty(pck)) {

                pendingNotifications.add(sbn);
                if (!isProcessing) {
                    flushPendingNotifications();
                }
            } else {

                if (notifyUncheckedList != null && notifyUncheckedList.getList() != null && notifyUncheckedList.getList().size() > 0) {

                    Iterator<String> iterator = notifyUncheckedList.getList().iterator();
                    while (iterator.hasNext()) {
                        String uncheckpck = iterator.next();
                        if (pck.equals(uncheckpck)) {
                            check_uncheck = false;
                        }
                    }

                }
                if (check_uncheck) {
                    pendingNotifications.add(sbn);
                    if (!isProcessing) {
                        flushPendingNotifications();
                    }
                }
            }
        }
    }

    /**
     * Drains pendingNotifications front to back, processing index 0 and then removing it, until
     * the queue is empty. A call made while isProcessing is true skips the loop. NotifyType 1 is
     * posted after each call that found a non-empty queue, and nothing is posted when the queue
     * was already empty.
     */
    private void flushPendingNotifications() {
        if (pendingNotifications == null || pendingNotifications.size() == 0) {
            return;
        }

        if (!isProcessing) {
            while (pendingNotifications.size() > 0) {
                isProcessing = true;
                processNotification(pendingNotifications.get(0));
                if (pendingNotifications.size() > 0) {
                    pendingNotifications.remove(0);
                } else {
                    isProcessing = false;
                }

            }
            isProcessing = false;
        }
        EventBus.getDefault().post(new NotifyType(1));

    }


    /**
     * Cancels the notification first, so it disappears even when no title is found and nothing is
     * recorded. The title is the first non-empty value of EXTRA_TITLE, EXTRA_TEXT, EXTRA_SUB_TEXT
     * and tickerText on API 19 and up, then the first text found in contentView, else in
     * bigContentView. Any exception ends processing silently.
     */
    private void processNotification(StatusBarNotification sbn) {
        try {
            // Above API 20 the notification is cancelled by key, while older releases use the
            // package, tag and id triple.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                cancelNotification(sbn.getKey());
            } else {
                cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
            }
            if (sbn == null || TextUtils.isEmpty(sbn.getPackageName())) {
                return;
            }
            Notification notification = sbn.getNotification();
            if (notification == null) {
                return;
            }
            if (notifyItems == null) {
                notifyItems = new ArrayList<>();
            }

            NotifyAppItem groupItem = null;

            final NotifyMessage notifyMessage = new NotifyMessage();
            PendingIntent pendingIntent = notification.contentIntent;
            if (pendingIntent != null && !StringUtils2.isEmpty(pendingIntent.toString().trim())) {
                notifyMessage.setPendingIntent(notification.contentIntent);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (sbn.getNotification().extras.getString(Notification.EXTRA_TITLE) != null) {
                    notifyMessage.setTitle(sbn.getNotification().extras.getString(Notification.EXTRA_TITLE).trim());
                }
                if (TextUtils.isEmpty(notifyMessage.getTitle())) {
                    if (notification.extras.getString(Notification.EXTRA_TEXT) != null) {
                        notifyMessage.setTitle(notification.extras.getString(Notification.EXTRA_TEXT).trim());
                    }
                }


                if (TextUtils.isEmpty(notifyMessage.getTitle())) {
                    if ((notification.extras.getString(Notification.EXTRA_SUB_TEXT) != null)) {
                        notifyMessage.setTitle(notification.extras.getString(Notification.EXTRA_SUB_TEXT).trim());
                    }
                }

                if (TextUtils.isEmpty(notifyMessage.getTitle())) {
                    if (sbn.getNotification().tickerText != null && !TextUtils.isEmpty(sbn.getNotification().tickerText.toString().trim())) {
                        notifyMessage.setTitle(sbn.getNotification().tickerText.toString());
                    }
                }

            }

            // The view-text fallback runs on every API level, so it also covers releases below 19,
            // where the extras branch is skipped.
            if (TextUtils.isEmpty(notifyMessage.getTitle())) {
                List<String> list = getNotifyText(notification.contentView);
                if (list == null || list.size() == 0) {
                    list = getNotifyText(notification.bigContentView);
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(notifyMessage.getTitle())) {
                            break;
                        }
                        notifyMessage.setTitle(list.get(i));
                    }
                }
            }

            // With no usable title the message is discarded, but listeners are still told the list
            // may have changed.
            if (notifyMessage.getTitle() == null || TextUtils.isEmpty(notifyMessage.getTitle().trim())) {
                EventBus.getDefault().post(new NotifyType(1));
                return;
            }

            // A post time of 0 or less falls back to the current clock.
            if (sbn.getPostTime() > 0) {
                notifyMessage.setTime(sbn.getPostTime());
            } else {
                notifyMessage.setTime(System.currentTimeMillis());
            }

            notifyMessage.setPackageName(sbn.getPackageName());
            notifyMessage.setNotifyId(sbn.getId());
            // pos ends as the index of the matching group header in notifyItems, or stays -1 when
            // this package has no group yet.
            int pos = -1;
            if (notifyItems.size() > 0) {
                for (int i = 0; i < notifyItems.size(); i++) {
                    if (notifyItems.get(i) instanceof NotifyAppItem) {
                        groupItem = (NotifyAppItem) notifyItems.get(i);
                        if (groupItem != null && sbn.getPackageName().equals(groupItem.getPackageName())) {
                            // 同一分组内标题重复的消息不再添加
                            if (groupItem.getSubItems() != null) {
                                for (NotifyMessage m : groupItem.getSubItems()) {
                                    if (m.getTitle().equals(notifyMessage.getTitle())) {
                                        return;
                                    }
                                }
                            }
                            // The newest message goes first both in the group's sub-items and in
                            // the flat list, right after the header at index i.
                            groupItem.addSubItem(0, notifyMessage);
                            notifyItems.add(i + 1, notifyMessage);
                            notifyCount++;
                            pos = i;
                            break;

                        }
                    }
                }
            }

            if (pos < 0) {//新包名，新消息
                groupItem = new NotifyAppItem();
                groupItem.setPackageName(sbn.getPackageName());
                // The two listed packages get fixed labels. Any other package takes its
                // application label, and the label stays empty if that lookup throws.
                String titleLabel = "";
                if ("com.xiaomi.xmsf".equals(sbn.getPackageName())) {
                    titleLabel = "小米推送";
                } else if ("com.huawei.android.pushagent".equals(sbn.getPackageName())) {
                    titleLabel = "华为推送";
                } else {
                    try {

                        ApplicationInfo applicationInfo = Apoo00on.getPm().getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA);
                        titleLabel = Apoo00on.getPm().getApplicationLabel(applicationInfo).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                groupItem.setTitle(titleLabel);

                groupItem.addSubItem(notifyMessage);
                notifyItems.add(0, groupItem);
                notifyItems.add(1, notifyMessage);
                notifyCount++;
            } else if (pos != 0 && notifyItems.get(pos) instanceof NotifyAppItem) {//已存在包名，将分组及其消息移到最前
                groupItem = (NotifyAppItem) notifyItems.get(pos);
                notifyItems.remove(groupItem);
                notifyItems.add(0, groupItem);
                if (groupItem != null && groupItem.getSubItems() != null && groupItem.getSubItems().size() > 0) {

                    // Worked case: [A, a1, B, b1, b0] with pos 2 becomes [B, A, a1, b1, b0] after
                    // the header move. Each pass removes index pos + size, which is always the
                    // group's last remaining message, because every insert at index 1 shifts the
                    // rest right. The result is [B, b1, b0, A, a1].
                    for (int i = groupItem.getSubItems().size() - 1; i >= 0; i--) {

                        notifyItems.remove(pos + groupItem.getSubItems().size());
                        notifyItems.add(1, groupItem.getSubItems().get(i));
                    }
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * Inflates the RemoteViews against this service and collects the trimmed, non-empty text of
     * TextViews that are direct children of the root; nested layouts are not searched. Returns
     * null for a null input, and otherwise a list, which is empty when nothing is found or when
     * inflation or the ViewGroup cast throws.
     */
    public List<String> getNotifyText(RemoteViews remoteView) {

        if (remoteView == null) {
            return null;
        }
        List<String> sb = new ArrayList<>();
        try {
            ViewGroup localView = (ViewGroup) remoteView.apply(this, null);
            int len = localView.getChildCount();
            for (int i = 0; i < len; i++) {
                if (localView.getChildAt(i) instanceof TextView) {
                    TextView localTextView = (TextView) localView.getChildAt(i);
                    if (localTextView != null && localTextView.getText() != null && !TextUtils.isEmpty(localTextView.getText().toString().trim())) {
                        sb.add(localTextView.getText().toString().trim());
                    }
                }
            }
        } catch (Exception e) {

        }


        return sb;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // NotifyType 2 is posted immediately on bind, and the delayed message 1 then loads the
        // notifications that were already showing.
        EventBus.getDefault().post(new NotifyType(2));
        handler.sendEmptyMessageDelayed(1, 1000);
        return super.onBind(intent);
    }


    /**
     * Returning true asks the system to call onRebind instead of onBind when a client binds again
     * to this still-running service.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }
}
