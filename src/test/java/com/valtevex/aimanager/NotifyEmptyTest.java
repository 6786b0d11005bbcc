/*
 * Robolectric tests for the notification listener service Noooo0o0o0oce, the notification clean
 * screens, per-app exclusion, and the empty-folder scan and delete screens. setUp resets the
 * static lists, counters and flags that these classes keep across tests, installs two packages,
 * and zeroes a private click time. Notification tests post StatusBarNotifications built by sbn
 * straight to the service and read its static notifyItems back through flat. Empty-folder tests
 * build a small tree with makeTree, wait in scanned for the static scan results, then drive
 * deletion and check the disk. The qualifiers give a tall 360 x 2000 dp screen.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import OooO0oo.OooO.OooO00o.OooO.photoscan.FileItem;
import app.appmanager.model.UncheckedListManager;
import app.filemanager.emptyfolder.EmptyFileFragment;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppPreferences;
import app.toolkit.AuthStatus;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.PermissionPopActivity;
import com.valtevex.aimanager.assist.filesclean.EmptyFileCacheActivity;
import com.valtevex.aimanager.assist.filesclean.EmptyFolderDetailActivity;
import com.valtevex.aimanager.assist.filesclean.F0o0o0o0o0o0o0o0o0o0o0oy7Empty;
import com.valtevex.aimanager.manager.notifymanager.CleanResultActivity;
import com.valtevex.aimanager.manager.notifymanager.NotifyAppItem;
import com.valtevex.aimanager.manager.notifymanager.NotifyCleanActivity;
import com.valtevex.aimanager.manager.notifymanager.NotifyCleanGuideActivity;
import com.valtevex.aimanager.manager.notifymanager.NotifySettingActivity;
import com.valtevex.aimanager.manager.videomanager.other.VideoCleanBaseActivity;
import com.valtevex.aimanager.wxapi.Noooo0o0o0oce;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The notification listener and cleaner, excluded apps, and the empty files and folders cleaner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NotifyEmptyTest {
    /**
     * Packages installed in setUp under the labels the grouped notifications show; they are the
     * sources of the posted notifications.
     */
    static final String CHAT = "com.example.chat";
    static final String SHOP = "com.example.shop";
    /**
     * The test application, set in setUp and used for intents, system services and shadows.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AuthStatus.authUserAgreement();
        // These static fields can keep values from an earlier test run in the same JVM, so each is
        // reset before the test starts.
        Noooo0o0o0oce.notifyItems.clear();
        Noooo0o0o0oce.notifyCount = 0;
        Noooo0o0o0oce.instance = null;
        EmptyFileFragment.emptyFileInfos.clear();
        EmptyFileFragment.scanFinished = false;
        EmptyFileFragment.lastScanStart = 0;
        install(CHAT, "聊天");
        install(SHOP, "商城");
        try {
            // The field is private and static, so it is zeroed by reflection on a null target; a
            // failure ends the test as an AssertionError.
            java.lang.reflect.Field last = app.garbage.scan.FileSizeUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Advances the main looper's clock by five seconds and runs what falls due, so tasks
        // posted during setup have run before the test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /**
     * Builds a notification with the given title and flags, plus a content intent aimed at pkg
     * whose request code is id. Post time is 1000 + id, so a larger id counts as newer. For
     * example, id 3 at 1003 is listed above id 1 at 1001.
     */
    private StatusBarNotification sbn(String pkg, int id, String title, int flags) {
        Notification n = new Notification();
        n.extras.putString(Notification.EXTRA_TITLE, title);
        n.flags = flags;
        n.contentIntent = PendingIntent.getActivity(app, id,
                new Intent(Intent.ACTION_VIEW).setPackage(pkg), PendingIntent.FLAG_IMMUTABLE);
        return new StatusBarNotification(pkg, pkg, id, null, 10001, 0, n, Process.myUserHandle(), null, 1000L + id);
    }

    /**
     * Flattens notifyItems: app headers become their title in brackets and messages their plain
     * title, for example [聊天] followed by 又一条.
     */
    private static List<String> flat() {
        List<String> out = new ArrayList<>();
        for (Object o : Noooo0o0o0oce.notifyItems) {
            out.add(o instanceof NotifyAppItem ? "[" + ((NotifyAppItem) o).getTitle() + "]"
                    : ((app.ui.notify.NotifyMessage) o).getTitle());
        }
        return out;
    }

    /**
     * Runs up to 1000 rounds, each idling the main looper at its current time and then sleeping 10
     * ms of wall time, about ten seconds in all. A final idle and check follow, and a condition
     * still false fails with timed out.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Only each view's own visibility is checked, not its ancestors'. The list is returned so
     * calls can start from a new one inline.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Takes, and removes, the next activity the application was asked to start.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Noooo0o0o0oce listener() {
        // Builds and creates the service without binding it, so onCreate has run before
        // notifications are posted.
        return Robolectric.buildService(Noooo0o0o0oce.class).create().get();
    }

    // Job 1: other apps' notifications are kept grouped by app, newest first; the rest are skipped.
    @Test
    public void listenerKeepsOtherAppsNotificationsAndSkipsTheRest() {
        // Of the six posts only three messages are kept. The fourth repeats the third's title for
        // the same app, the fifth carries FLAG_NO_CLEAR, and the sixth comes from this app itself.
        Noooo0o0o0oce service = listener();
        service.onNotificationPosted(sbn(CHAT, 1, "新消息", 0));
        service.onNotificationPosted(sbn(SHOP, 2, "优惠券", 0));
        service.onNotificationPosted(sbn(CHAT, 3, "又一条", 0));
        service.onNotificationPosted(sbn(CHAT, 4, "又一条", 0));
        service.onNotificationPosted(sbn(SHOP, 5, "下载中", Notification.FLAG_NO_CLEAR));
        service.onNotificationPosted(sbn(app.getPackageName(), 6, "自己的", 0));
        assertEquals(List.of("[聊天]", "又一条", "新消息", "[商城]", "优惠券"), flat());
        // notifyCount counts the kept messages, not the group headers.
        assertEquals(3, Noooo0o0o0oce.notifyCount);
    }

    // Job 2: the list screen shows the kept notifications, opens one, and clears them all.
    @Test
    public void cleanerListsOpensAndClearsNotifications() {
        Noooo0o0o0oce service = listener();
        service.onNotificationPosted(sbn(CHAT, 1, "新消息", 0));
        service.onNotificationPosted(sbn(SHOP, 2, "优惠券", 0));
        service.onNotificationPosted(sbn(CHAT, 3, "又一条", 0));
        NotifyCleanActivity activity = Robolectric.buildActivity(NotifyCleanActivity.class,
                new Intent(app, NotifyCleanActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The big number equals the three kept messages.
        assertEquals("3", ((TextView) activity.findViewById(R.id.notifymanger_layoutid_clean_big_num_2)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.notifymanger_layoutid_clean_not_bind_2).getVisibility());
        RecyclerView list = activity.findViewById(R.id.notifymanger_layoutid_clean_notify_2);
        FirstScreen.assertOnFirstScreen(list);
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("聊天", "又一条", "新消息", "商城", "优惠券")));

        shadowOf(app).clearNextStartedActivities();
        // Adapter position 2 is 新消息, after [聊天] at 0 and 又一条 at 1. Opening it starts an intent for
        // the chat package and removes that message, so the count drops to 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = nextStarted();
        assertNotNull(opened);
        assertEquals(CHAT, opened.getPackage());
        assertEquals(List.of("[聊天]", "又一条", "[商城]", "优惠券"), flat());
        assertEquals("2", ((TextView) activity.findViewById(R.id.notifymanger_layoutid_clean_big_num_2)).getText().toString());

        // Clearing everything leaves the empty view shown and the clean button disabled.
        activity.findViewById(R.id.appmanager_quick_clean_1).performClick();
        assertTrue(Noooo0o0o0oce.notifyItems.isEmpty());
        assertEquals("0", ((TextView) activity.findViewById(R.id.notifymanger_layoutid_clean_big_num_2)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appmanager_big_empty_1).getVisibility());
        assertFalse(activity.findViewById(R.id.appmanager_quick_clean_1).isEnabled());

        // with a network and the clean-finish news switch on, clean clears them too before the screen closes
        service.onNotificationPosted(sbn(SHOP, 7, "优惠券", 0));
        // The switch is set before the second screen is built, so that screen reads it when it
        // starts.
        AppPreferences.getInstance().putBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, true);
        NotifyCleanActivity again = Robolectric.buildActivity(NotifyCleanActivity.class,
                new Intent(app, NotifyCleanActivity.class)).setup().get();
        again.findViewById(R.id.appmanager_quick_clean_1).performClick();
        assertTrue(again.isFinishing());
        assertTrue(Noooo0o0o0oce.notifyItems.isEmpty());
    }

    // Job 2: without listener access the notify card leads to the guide, which opens the grant; once granted it goes on.
    @Test
    public void withoutAccessTheGuideLeadsToTheGrantAndThenToTheCleaner() {
        // A memory-clean result page with zero size. Its notify card is the entry point when
        // listener access has not been granted.
        Intent result = new Intent(app, CleanResultActivity.class)
                .putExtra("clean_content", "clean_content_memoryClean").putExtra("garbageSize", 0L);
        CleanResultActivity done = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        done.findViewById(R.id.mainmanger_layoutid_fragment_main_notity_clean2_0).performClick();
        Intent guideIntent = nextStarted();
        assertEquals(NotifyCleanGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        ActivityController<NotifyCleanGuideActivity> guide = Robolectric.buildActivity(NotifyCleanGuideActivity.class, guideIntent).setup();
        // Advances two seconds so the guide's delayed setup has run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(app).clearNextStartedActivities();
        FirstScreen.assertOnFirstScreen(guide.get().findViewById(R.id.appmanager_quick_clean_1));
        guide.get().findViewById(R.id.appmanager_quick_clean_1).performClick();
        // One tap starts two activities: the popup comes first and the listener settings action
        // second.
        Intent pop = nextStarted();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted().getAction());
        assertEquals(PermissionPopActivity.class.getName(), pop.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(PermissionPopActivity.class, pop).setup().get();
        assertTrue(texts(popup.getWindow().getDecorView(), new ArrayList<>()).contains("通知使用权"));

        // Grants access by writing this app's listener component, in package/class form, into the
        // secure setting that the guide reads.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + Noooo0o0o0oce.class.getName());
        // The resume makes the guide check again: it starts the listener service and the cleaner,
        // then finishes.
        guide.pause().resume();
        assertEquals(Noooo0o0o0oce.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(NotifyCleanActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.get().isFinishing());
    }

    // Job 3: a switched-off app's notifications are no longer collected; the master switch stops collecting.
    @Test
    public void excludedAppsAreNotCollected() {
        ActivityController<NotifySettingActivity> c = Robolectric.buildActivity(NotifySettingActivity.class,
                new Intent(app, NotifySettingActivity.class).putExtra("clean_comefrom", "clean_comefrom_main")).setup();
        RecyclerView list = c.get().findViewById(R.id.notifymanger_layoutid_clean_notify_2_setting);
        // Rows are filled in asynchronously, so the test waits until both installed apps are
        // attached.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(texts(list, new ArrayList<>()).containsAll(List.of("聊天", "商城")));
        FirstScreen.assertOnFirstScreen(list);
        View chatRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every app's switch starts checked, meaning none is excluded yet.
            assertTrue(((CheckBox) row.findViewById(R.id.notifymanger_layoutid_memory_tb_whitelist_2)).isChecked());
            if (texts(row, new ArrayList<>()).contains("聊天")) chatRow = row;
        }
        // Switching the chat row off puts CHAT on the unchecked list.
        chatRow.findViewById(R.id.notifymanger_layoutid_memory_whitelist_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(CHAT), UncheckedListManager.getInstance().getNotifyUncheckedList().getList());

        Noooo0o0o0oce service = listener();
        // The excluded app's post is dropped; the shop's is kept.
        service.onNotificationPosted(sbn(CHAT, 1, "新消息", 0));
        service.onNotificationPosted(sbn(SHOP, 2, "优惠券", 0));
        assertEquals(List.of("[商城]", "优惠券"), flat());

        // The master switch turns collection off: its preference is stored as false, the kept list
        // is emptied, and later posts are ignored.
        c.get().findViewById(R.id.notifymanger_layoutid_setting_open_2).performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("mainmanager_notify_clean_0_switch", true));
        assertTrue(Noooo0o0o0oce.notifyItems.isEmpty());
        service.onNotificationPosted(sbn(SHOP, 3, "又降价", 0));
        assertTrue(Noooo0o0o0oce.notifyItems.isEmpty());
    }

    /**
     * Builds two empty folders and a 4-byte file beside the second, returned as {empty1, empty2,
     * kept}. Both mkdirs must create their folder, so the assertion fails if either already
     * exists.
     */
    private File[] makeTree() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File empty1 = new File(root, "a/empty1");
        File empty2 = new File(root, "b/empty2");
        assertTrue(empty1.mkdirs() && empty2.mkdirs());
        File kept = new File(root, "b/keep.txt");
        try (FileOutputStream out = new FileOutputStream(kept)) {
            out.write("data".getBytes());
        }
        return new File[] {empty1, empty2, kept};
    }

    /**
     * Opens the empty-file screen and waits until the scan has finished and its static results
     * contain both empty folders. The kept file must never be listed.
     */
    private EmptyFileCacheActivity scanned(File[] tree) {
        EmptyFileCacheActivity activity = Robolectric.buildActivity(EmptyFileCacheActivity.class,
                new Intent(app, EmptyFileCacheActivity.class)).setup().get();
        // an earlier test's delete thread may still set the static finished flag: wait for this scan's folders too
        List<String> found = new ArrayList<>();
        waitFor(() -> {
            // Rebuilt on each round, since the static list may still be growing while the scan
            // runs.
            found.clear();
            for (FileItem item : EmptyFileFragment.emptyFileInfos) {
                found.add(item.getFilePath());
            }
            return EmptyFileFragment.scanFinished && found.containsAll(List.of(tree[0].getPath(), tree[1].getPath()));
        });
        assertTrue(found.toString(), found.containsAll(List.of(tree[0].getPath(), tree[1].getPath())));
        assertFalse(found.contains(tree[2].getPath()));
        return activity;
    }

    // Job 4: the scan lists the empty folders with counts and deletes them.
    @Test
    public void emptyFolderScanCountsAndDeletes() throws Exception {
        File[] tree = makeTree();
        // an earlier process started a scan a moment ago: none runs in this one, so the screen scans
        AppPreferences.getInstance().putLong("scan_emptyfile_time", System.currentTimeMillis());
        // With the stored time this recent, the screen starts its own scan rather than waiting on
        // another.
        EmptyFileCacheActivity activity = scanned(tree);
        // n counts every empty folder the scan found on storage, which may be more than the two
        // made here.
        int n = EmptyFileFragment.emptyFileInfos.size();
        assertEquals("删除 " + n + " 个空文件夹", ((TextView) activity.findViewById(R.id.tv_btn_text)).getText().toString());
        TextView size = activity.findViewById(R.id.tv_size);
        // The size label is set after the button text, so it is waited for separately.
        waitFor(() -> ("" + n).equals(size.getText().toString()));
        assertEquals("文件：1 个", ((TextView) activity.findViewById(R.id.mainmanger_layoutid_biggargage_title_file_number)).getText().toString());
        FirstScreen.assertOnFirstScreen(activity.findViewById(R.id.rl_mainmanager_all_file_1));
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btn_fastclean).performClick();
        Intent anim = nextStarted();
        assertEquals(CleanAnimationActivity.class.getName(), anim.getComponent().getClassName());
        // The animation gets the folder count as a string extra, not a byte size.
        assertEquals("" + n, anim.getStringExtra("size"));
        assertTrue(activity.isFinishing());
        // Deletion runs off the main thread, so the test waits for the folders to disappear; the
        // file beside them must remain.
        waitFor(() -> !tree[0].exists() && !tree[1].exists());
        assertTrue(tree[2].exists());
    }

    // Job 5: the detail page lists the empty folders; only the selected are deleted, and nothing selected cannot be deleted.
    @Test
    public void detailPageDeletesOnlyTheSelectedFolders() throws Exception {
        File[] tree = makeTree();
        EmptyFileCacheActivity host = scanned(tree);
        int n = EmptyFileFragment.emptyFileInfos.size();
        shadowOf(app).clearNextStartedActivities();
        host.findViewById(R.id.rl_mainmanager_all_file_1).performClick();
        Intent detail = nextStarted();
        assertEquals(EmptyFolderDetailActivity.class.getName(), detail.getComponent().getClassName());
        EmptyFolderDetailActivity activity = Robolectric.buildActivity(EmptyFolderDetailActivity.class, detail).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The rows are attached after layout, so the test waits until the list shows all n
        // folders.
        waitFor(() -> list.getChildCount() == n);
        TextView deleteText = activity.findViewById(R.id.appmanager_button_text_1);
        assertEquals("删除 " + n + " 个空文件夹", deleteText.getText().toString());

        // The select-all checkbox turns every row off, which changes the button text and disables
        // the button.
        activity.findViewById(R.id.filemanager_layout_uninstall_appmanager_checkbox_1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请勾选要删除的文件", deleteText.getText().toString());
        assertFalse(activity.findViewById(R.id.appmanager_quick_clean_1).isEnabled());

        // Ticks only the row whose path text names the first empty folder.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row, new ArrayList<>()).contains("路径：" + tree[0].getPath())) {
                row.findViewById(R.id.appmanager_layout_checkbox_app_1).performClick();
            }
        }
        assertEquals("删除 1 个空文件夹", deleteText.getText().toString());
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.appmanager_quick_clean_1).performClick();
        ShadowLooper.idleMainLooper();
        // The delete button asks for confirmation before anything is removed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        Intent anim = nextStarted();
        assertEquals(CleanAnimationActivity.class.getName(), anim.getComponent().getClassName());
        // One folder was selected, so the animation's count is "1".
        assertEquals("1", anim.getStringExtra("size"));
        waitFor(() -> !tree[0].exists());
        // The unselected folder stays on disk.
        assertTrue(tree[1].exists());
    }

    // Job 6: the other hosts of the empty-file page open it.
    @Test
    public void otherHostsOpenTheEmptyFilePage() {
        // This host starts a scan itself, so the test waits for the static flag before checking
        // for the clean button.
        F0o0o0o0o0o0o0o0o0o0o0oy7Empty tabs = Robolectric.buildActivity(F0o0o0o0o0o0o0o0o0o0o0oy7Empty.class,
                new Intent(app, F0o0o0o0o0o0o0o0o0o0o0oy7Empty.class)).setup().get();
        waitFor(() -> EmptyFileFragment.scanFinished);
        assertNotNull(tabs.findViewById(R.id.btn_fastclean));
        // A second host showing the same page with its clean button and all-files row.
        VideoCleanBaseActivity base = Robolectric.buildActivity(VideoCleanBaseActivity.class,
                new Intent(app, VideoCleanBaseActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(base.findViewById(R.id.btn_fastclean));
        FirstScreen.assertOnFirstScreen(base.findViewById(R.id.rl_mainmanager_all_file_1));
    }
}
