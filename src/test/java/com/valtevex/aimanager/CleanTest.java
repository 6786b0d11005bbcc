/*
 * Robolectric tests that drive the junk scan-and-clean flow and the screens it leads to. makeJunk
 * writes files under external storage and installs a package, and scan opens the scan activity and
 * polls until the scan has ended. The tests then tick or untick rows, tap clean, and follow each
 * started-activity intent into the next screen. Every activity built through scan or start is
 * recorded in started, and leave() tears those down after each test. DeviceSleep is active for
 * every test and DeviceMemory only for the speed-up test; the result-screen tests build their
 * intents by hand.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.toolkit.AuthStatus;
import app.main.common.clean.garbage.scan.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.valtevex.aimanager.assist.clear.CleanDetailActivity;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.ClearDoneActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import app.adapter.FragmentPageAdapter;
import app.home.main.MainFragment;
import androidx.viewpager.widget.ViewPager;
import com.valtevex.aimanager.assist.clear.ScanGarbageDetailFragment;
import com.valtevex.aimanager.assist.clear.view.FileManagerActivity;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.os.Debug;
import android.widget.ListView;
import app.core.MemoryAccelerator;
import com.valtevex.aimanager.assist.accelerate.view.MobileSpeedUpActivity;
import com.valtevex.aimanager.kill.ProcessKillActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;
import com.valtevex.aimanager.assist.finish.view.FinishResultActivity;
import com.valtevex.aimanager.assist.picclean.PicCleanFinishActivity;
import com.valtevex.aimanager.manager.notifymanager.CleanResultActivity;
import com.valtevex.aimanager.manager.speedmanager.CleanDoneActivity;
import com.valtevex.aimanager.manager.videomanager.NoGarbageCleanActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Junk scan and clean, the junk folder browser, the speed-up screen and the result screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanTest.DeviceSleep.class)
public class CleanTest {
    /**
     * On a device SystemClock.sleep holds a worker thread; Robolectric's only moves the clock on. The scan's progress
     * thread waits 500 ms before it reads isScanning, which the scan sets just after starting it: without the wait it
     * could read false and end the scan page at once, its groups still empty.
     */
    @Implements(SystemClock.class)
    public static class DeviceSleep extends ShadowPausedSystemClock {
        /**
         * Replaces SystemClock.sleep for every test in this class, because the shadows list in the
         * class-level Config names this shadow.
         */
        @Implementation
        protected static void sleep(long millis) {
            // Only threads other than the main one really block. The test thread drives the main
            // looper through idle calls, so blocking it would only stall the test.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // A real wall-clock wait, so the worker thread gives the scan time to set its
                    // flag, as on a device.
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller still sees it; the paused clock is
                    // advanced below either way.
                    Thread.currentThread().interrupt();
                }
            }
            // Advances Robolectric's paused clock on both paths, so main-looper messages posted
            // with a delay become due just as they would after a real sleep.
            ShadowPausedSystemClock.sleep(millis);
        }
    }

    /**
     * External storage root, read in setUp before each test. write, makeJunk and every file
     * assertion resolve their relative paths against it.
     */
    private File ext;

    @Before
    public void setUp() {
        // What utilcode's UtilsFileProvider does when the process starts on a device.
        Utils.init(RuntimeEnvironment.getApplication());
        AuthStatus.authUserAgreement();
        ext = Environment.getExternalStorageDirectory();
        // A device runs one Application per process; xUtils keeps the first test's, whose databases the rules copy misses.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", RuntimeEnvironment.getApplication());
    }

    /**
     * Creates any missing parent folders and writes size zero bytes, so the file's length equals
     * size; an existing file is overwritten. For example, write("GDTDOWNLOAD/3.tmp", 1000) leaves
     * a 1000-byte file.
     */
    private File write(String path, int size) throws Exception {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Registers pkg with the shadow PackageManager. Its label is set as nonLocalizedLabel, which
     * loadLabel returns as is, so screens that read app names show the given text.
     */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Polls the condition, checking it before each round. Each round advances the main looper's
     * clock by 100 ms and runs what falls due, so delayed posts and results handed to the main
     * thread get run. The timeout is measured in wall-clock time, not the shadow clock, and ends
     * in an AssertionError.
     */
    private static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Collects, depth first, the text of every TextView that isShown, which requires the view and
     * all its ancestors to be visible. This lets assertions see what the screen displays rather
     * than hidden views.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Scans with a plain intent, as when the page is opened without extras.
     */
    private CleanDetailActivity scan() {
        return scan(new Intent(RuntimeEnvironment.getApplication(), CleanDetailActivity.class));
    }

    /**
     * Opens the scan page and returns once the scan has ended. rescanAfterClean is true when the
     * last recorded clean finished under 180000 ms (three minutes) before now. For example, a
     * clean recorded 60000 ms ago gives 60000 < 180000, so the wait does not require a new finish
     * time. When no clean is recorded, the default 0 makes the gap huge and the value false.
     */
    private CleanDetailActivity scan(Intent intent) {
        long begun = System.currentTimeMillis();
        app.garbage.scan.AppPreferences prefs = app.garbage.scan.AppPreferences.getInstance();
        boolean rescanAfterClean = begun - prefs.getLong("mobile_finish_garbage_clean_data_time", 0L) < 180000L;
        ActivityController<CleanDetailActivity> c = Robolectric.buildActivity(CleanDetailActivity.class, intent).setup();
        // Recorded so that leave() finishes and destroys this activity after the test.
        started.add(c);
        CleanDetailActivity a = c.get();
        TextView clean = a.findViewById(R.id.tv_garbage_clean);
        // A full scan records its finish time just after it queues its end (the groups expanded); a rescan within three
        // minutes of a clean lists nothing and records none.
        waitFor(() -> !ScanGarbageDetailFragment.isScanning && clean.getText().toString().startsWith("立即清理")
                && (rescanAfterClean || prefs.getLong("key_clean_scan_finish_time", 0L) >= begun), 30000);
        // Runs the main-looper tasks already due, such as the queued group expansion, without
        // moving the clock, so the list is complete before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Measures and lays out the recycler at 1080 by 20000 px so that it attaches far more rows
     * than a phone-sized screen would. It then gathers the shown text of the whole window, not
     * only the list.
     */
    private static List<String> shown(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_wx);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Returns the first attached recycler row whose shown texts contain text exactly. It calls
     * shown first so that layout has created the rows, and throws an AssertionError when no row
     * matches.
     */
    private static View rowWith(Activity a, String text) {
        RecyclerView rv = a.findViewById(R.id.rv_wx);
        shown(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(rv.getChildAt(i), t);
            if (t.contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The four files total 10000 bytes (3000 + 2000 + 1000 + 4000), and later size assertions
     * derive from these numbers. The installed com.tencent.mm carries the label that the scan test
     * expects among the group names.
     */
    private void makeJunk() throws Exception {
        install("com.tencent.mm", "微信");
        write("tencent/MicroMsg/xlog/1.xlog", 3000);
        write("BaiduMap/log/2.log", 2000);
        write("GDTDOWNLOAD/3.tmp", 1000);
        write("bddownload/old.apk", 4000);
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible. The
     * following idle runs whatever those callbacks posted.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Waits until the activity has a pending started intent, using peek, which leaves it queued.
     * It then takes it with getNext, which removes it, so each call consumes exactly one intent.
     */
    private static Intent next(Activity a, long timeoutMs) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, timeoutMs);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The home screen's clean entry, replayed the way MainFragment does once storage permission is granted. */
    private static Intent tapHomeClean(MainFragment home) throws Exception {
        // The field is private, so it is set by reflection to the clean button's id before the
        // dispatch call replays the click. The returned intent is the one the home screen's
        // activity starts within one second.
        java.lang.reflect.Field pending = MainFragment.class.getDeclaredField("pendingClickId");
        pending.setAccessible(true);
        pending.setInt(home, R.id.appmanager_mainmanager_scan_garbage_0_1_btn);
        MainFragment.callDispatchPendingClick(home);
        return next(home.getActivity(), 1000);
    }

    /**
     * Controllers of the activities built by scan and start, plus the file manager; leave() walks
     * this list in order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void leave() {
        // Each activity is finished before the controller pauses, stops and destroys it.
        for (ActivityController<?> c : started) {
            c.get().finish();
            c.pause().stop().destroy();
        }
    }

    /**
     * Relies on the junk tree from makeJunk; every listed name must appear somewhere on the
     * laid-out page.
     */
    @Test
    public void scanListsJunkGroupsFromTheRulesDatabase() throws Exception {
        makeJunk();
        CleanDetailActivity a = scan();
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.rv_wx));
        List<String> shown = shown(a);
        assertTrue(shown.toString(), shown.containsAll(List.of("系统盘缓存垃圾", "微信", "微信日志", "广告插件垃圾", "其他垃圾",
                "广告下载缓存", "无用安装包", "old.apk", "百度地图", "百度地图日志")));
    }

    @Test
    public void cleanDeletesTheSelectedGroupsOnly() throws Exception {
        makeJunk();
        CleanDetailActivity a = scan();
        rowWith(a, "广告插件垃圾").findViewById(R.id.cb_app_header_check).performClick();
        assertEquals("8.8KB", ((TextView) a.findViewById(R.id.tv_garbage_clean_size)).getText().toString());
        a.findViewById(R.id.layout_garbage_clean).performClick();
        // The ticked files are deleted one after another off the main thread.
        waitFor(() -> !new File(ext, "BaiduMap/log/2.log").exists() && !new File(ext, "tencent/MicroMsg/xlog/1.xlog").exists()
                && !new File(ext, "bddownload/old.apk").exists(), 10000);
        // The unticked group's file must survive the clean.
        assertTrue(new File(ext, "GDTDOWNLOAD/3.tmp").exists());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), next.getComponent().getClassName());
        // 9000 = 3000 + 2000 + 4000, the three files that were still ticked.
        assertEquals(9000L, next.getLongExtra("size", 0));

        // Reopened within three minutes of the clean, the page lists none of the cleaned groups again.
        List<String> again = shown(scan());
        // The rescan runs inside the three-minute window, so scan() does not wait for a new finish
        // time here.
        assertFalse(again.toString(), again.contains("无用安装包") || again.contains("系统盘缓存垃圾"));
    }

    /**
     * Tapping a folder row opens a dialog, and the dialog's folder button starts
     * FileManagerActivity, which is built from that intent.
     */
    @Test
    public void tappingAJunkFolderOpensItsFiles() throws Exception {
        makeJunk();
        CleanDetailActivity a = scan();
        rowWith(a, "微信日志").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_dialog_folder).performClick();
        // Written after the dialog click but before the file manager is built, so its listing
        // contains the old subfolder next to 1.xlog.
        write("tencent/MicroMsg/xlog/old/0.xlog", 1000);
        ActivityController<FileManagerActivity> fm = Robolectric.buildActivity(FileManagerActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        started.add(fm);
        shadowOf(Looper.getMainLooper()).idle();
        ListView files = fm.get().findViewById(R.id.listview);
        FirstScreen.assertOnFirstScreen(files);
        List<String> t = new ArrayList<>();
        texts(fm.get().getWindow().getDecorView(), t);
        // 1.xlog holds 3000 bytes: 3000 / 1024 ≈ 2.93, shown as 2.93KB.
        assertTrue(t.toString(), t.containsAll(List.of("微信日志", "1.xlog", "2.93KB", "old")));

        // a subfolder opens in place, and back returns to its parent rather than closing the screen
        int old = fm.get().listItems.get(0).get("FILE").toString().endsWith("old") ? 0 : 1;
        // The two entries, 1.xlog and old, come in no fixed order, so the index of the entry whose
        // FILE path ends with old is chosen above.
        files.performItemClick(null, old, old);
        // Inside old the only entry is 0.xlog.
        assertEquals(1, fm.get().listItems.size());
        fm.get().onBackPressed();
        assertFalse(fm.get().isFinishing());
        assertEquals(2, fm.get().listItems.size());
    }

    @Test
    public void cleanEndsOnTheDonePageWithTheFreedSizeAndAgainWithinAMinuteOnTheDonePageAtOnce() throws Exception {
        // Starts from the home screen, so this test also covers the path from the home clean
        // button to the scan page.
        makeJunk();
        MainManagerActivity main = start(MainManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainManagerActivity.class));
        ViewPager pager = main.findViewById(R.id.ai_appmanager_page_1);
        // Item 0 of the pager's adapter is the home fragment whose pending click is replayed.
        MainFragment home = (MainFragment) ((FragmentPageAdapter) pager.getAdapter()).getItem(0);
        Intent first = tapHomeClean(home);
        assertEquals(CleanDetailActivity.class.getName(), first.getComponent().getClassName());
        CleanDetailActivity a = scan(first);
        // Nothing is unticked, so all four files, 10000 bytes, are cleaned.
        a.findViewById(R.id.layout_garbage_clean).performClick();
        Intent anim = next(a, 10000);
        assertEquals(10000L, anim.getLongExtra("size", 0));
        // The animation screen hands on to the done page within 20 s of idling.
        Intent done = next(start(CleanAnimationActivity.class, anim), 20000);
        assertEquals(ClearDoneActivity.class.getName(), done.getComponent().getClassName());
        ClearDoneActivity doneShown = start(ClearDoneActivity.class, done);
        FirstScreen.assertOnFirstScreen(doneShown.findViewById(R.id.speedmanager_layoutid_finish_garbage_textview_4));
        List<String> t = shownBy(doneShown);
        // 10000 / 1024 ≈ 9.77, shown as 9.77KB.
        assertTrue(t.toString(), t.contains("今日已完成9.77KB") && t.contains("【垃圾清理】释放内存"));

        // A second tap right after the clean goes straight to the done page, skipping the scan.
        Intent again = tapHomeClean(home);
        assertEquals(ClearDoneActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(shownBy(start(ClearDoneActivity.class, again)).contains("【垃圾清理】暂无垃圾"));
    }

    /** The device answers one MemoryInfo per pid asked for; Robolectric's activity service answers null. */
    @Implements(ActivityManager.class)
    public static class DeviceMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Returns an array with one slot per pid, its entries left null, instead of a null
            // array.
            return new Debug.MemoryInfo[pids.length];
        }
    }

    /**
     * Two packages with recent usage stats should both be listed; only the ticked one is ended.
     */
    @Test
    @Config(shadows = DeviceMemory.class)
    public void speedUpEndsTheCheckedAppAndCountsDownItsMemory() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        for (String[] p : new String[][] {{"com.play.game", "游戏"}, {"com.play.music", "音乐"}}) {
            install(p[0], p[1]);
            // Both packages have a usage window ending now and starting a minute earlier, so each
            // counts as recently used.
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(p[0])
                            .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).build());
        }
        ProcessKillActivity kill = start(ProcessKillActivity.class, new Intent(app, ProcessKillActivity.class));
        ViewGroup root = (ViewGroup) ((ViewGroup) kill.findViewById(android.R.id.content)).getChildAt(0);
        // Found by position: the list is the content root's second child, and its first child is
        // the button clicked below. A change in the layout's child order breaks these lookups.
        ListView list = (ListView) root.getChildAt(1);
        waitFor(() -> list.getCount() == 2, 10000);
        // The list's order is not fixed, so the game's index is found by its label.
        int game = list.getItemAtPosition(0).toString().startsWith("游戏") ? 0 : 1;
        assertTrue(list.getItemAtPosition(1 - game).toString().startsWith("音乐"));
        list.setItemChecked(game, true);
        root.getChildAt(0).performClick();

        // The cached value is in MB. The intent size below is that value times 1024 * 1024,
        // truncated to a long; for example, 12.5 MB gives 13107200.
        double mb = MemoryAccelerator.appMemoryCache.get("com.play.game");
        assertTrue(MemoryAccelerator.getKilledAppTimes().containsKey("com.play.game"));
        assertFalse(MemoryAccelerator.getKilledAppTimes().containsKey("com.play.music"));
        assertEquals("com.play.game", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        Intent speed = next(kill, 1000);
        assertEquals("ACCELERATE", speed.getStringExtra("page"));
        assertEquals((long) (mb * 1024 * 1024), speed.getLongExtra("size", 0));

        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        MobileSpeedUpActivity up = start(MobileSpeedUpActivity.class, speed);
        // The page shows the whole-number part of the MB value followed by its unit; for example,
        // 12.5 shows as 12MB.
        assertEquals((int) mb + "MB", ((TextView) up.findViewById(R.id.tv_pop_garbage_size)).getText().toString()
                + ((TextView) up.findViewById(R.id.tv_pop_garbage_unit)).getText());
        // The speed-up page finishes itself, and the intent it starts carries from = 10001.
        waitFor(up::isFinishing, 10000);
        assertEquals(10001, next(up, 1000).getIntExtra("from", 0));
        assertEquals("加速成功", ((TextView) up.findViewById(R.id.tv_tips)).getText().toString());
        FirstScreen.assertOnFirstScreen(up.findViewById(R.id.rl_speed));
    }

    /**
     * Like shown, but without laying out a recycler, for screens that have none.
     */
    private List<String> shownBy(Activity a) {
        List<String> t = new ArrayList<>();
        texts(a.getWindow().getDecorView(), t);
        return t;
    }

    /**
     * Each screen is opened with the extras its caller passes, and its shown text is checked.
     */
    @Test
    public void resultScreensShowWhatTheirCallersPass() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // WxCleanRemindActivity's clean: the sweep animation, then the result page with the size.
        Intent wx = new Intent(app, com.valtevex.aimanager.manager.speedmanager.CleaningGarbageActivity.class)
                .putExtra("clean_content", "clean_content_wxClean").putExtra("clean_comefrom", "clean_comefrom_wx_desk_dialog")
                .putExtra("clean_action", "cleanWxEasy").putExtra("garbageSize", 5L << 20);
        // 5L << 20 = 5242880 bytes, shown as 5.00MB.
        Intent result = next(start(com.valtevex.aimanager.manager.speedmanager.CleaningGarbageActivity.class, wx), 20000);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        CleanResultActivity resultShown = start(CleanResultActivity.class, result);
        FirstScreen.assertOnFirstScreen(resultShown.findViewById(R.id.videomanager_layoutid_memory_clean_3));
        assertTrue(shownBy(resultShown).contains("成功清理5.00MB垃圾！"));
        // The no-garbage animation hands the same extras on to the result page after 3 s.
        Intent none = new Intent(app, NoGarbageCleanActivity.class).putExtra("clean_comefrom", "clean_comefrom_main")
                .putExtra("clean_content", "clean_content_garbageClean").putExtra("garbageSize", 2048L);
        NoGarbageCleanActivity ng = start(NoGarbageCleanActivity.class, none);
        assertTrue(shownBy(ng).contains("一键清理"));
        // 2048 bytes is 2.00KB. The next intent arrives after the no-garbage page's delay, within
        // 10 s of idling.
        assertTrue(shownBy(start(CleanResultActivity.class, next(ng, 10000))).contains("成功释放2.00KB垃圾！"));
        // PicCleanFragment's result: picture-cache content is not one the page names, so it says there is none.
        Intent picResult = new Intent(app, CleanResultActivity.class).putExtra("garbageSize", 3000L)
                .putExtra("pic_clean_num", 3).putExtra("clean_content", "clean_content_pic_cache");
        // With a picture-cache content extra the result page shows its no-garbage text.
        assertTrue(shownBy(start(CleanResultActivity.class, picResult)).contains("暂无垃圾"));
        // The speed manager's done page, as its cleaning screen opens it with the news switch on.
        Intent mem = new Intent(app, CleanDoneActivity.class).putExtra("clean_comefrom", "clean_comefrom_main")
                .putExtra("clean_content", "clean_content_memoryClean").putExtra("garbageSize", 150L << 20);
        // 150L << 20 bytes is 150.00MB.
        assertTrue(shownBy(start(CleanDoneActivity.class, mem)).contains("释放内存150.00MB"));
        // PictureCacheFragment's clean: the trophy counts the pictures, then the finish page gets them.
        Intent pic = new Intent(app, com.valtevex.aimanager.assist.picclean.CleaningGarbageActivity.class)
                .putExtra("garbageSize", 3000L).putExtra("pic_clean_num", 3)
                .putExtra("clean_comefrom", "clean_comefrom_pic_cache").putExtra("clean_content", "clean_content_pic_cache");
        Activity pc = start(com.valtevex.aimanager.assist.picclean.CleaningGarbageActivity.class, pic);
        Intent fin = next(pc, 20000);
        // Read after next() has returned, once the trophy text has been set.
        assertTrue(shownBy(pc).contains("本次已为您清理3张图片"));
        assertEquals(FinishResultActivity.class.getName(), fin.getComponent().getClassName());
        // 10055 marks the picture-cache caller to the finish page; the picture count passes
        // through unchanged.
        assertEquals(10055, fin.getIntExtra("from", 0));
        assertEquals(3, fin.getIntExtra("pic_clean_num", 0));
        FinishResultActivity finished = start(FinishResultActivity.class, fin);
        // Back closes the finish page itself.
        finished.onBackPressed();
        assertTrue(finished.isFinishing());
        // PicCacheActivity's page when no cached picture is left.
        Intent empty = new Intent(app, PicCleanFinishActivity.class).putExtra("clean_comefrom", "clean_comefrom_pic_cache")
                .putExtra("clean_content", "clean_content_pic_cache");
        assertTrue(shownBy(start(PicCleanFinishActivity.class, empty)).containsAll(List.of("图片缓存清理", "暂无垃圾")));
    }

    /**
     * Unticks every checked group header, then checks that clean neither deletes anything nor
     * starts a screen.
     */
    @Test
    public void cleanWithNothingSelectedSaysNoJunkAndDeletesNothing() throws Exception {
        makeJunk();
        CleanDetailActivity a = scan();
        RecyclerView rv = a.findViewById(R.id.rv_wx);
        // shown(a) lays the list out again on each pass, and the bound also stops at the
        // recycler's attached child count.
        for (int i = 0; i < shown(a).size() && i < rv.getChildCount(); i++) {
            View check = rv.getChildAt(i).findViewById(R.id.cb_app_header_check);
            if (check instanceof android.widget.Checkable && ((android.widget.Checkable) check).isChecked()) {
                check.performClick();
            }
        }
        // The size label is hidden once nothing is selected.
        assertEquals(View.GONE, a.findViewById(R.id.tv_garbage_clean_size).getVisibility());
        a.findViewById(R.id.layout_garbage_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the only response, and no activity is started.
        assertEquals("未发现垃圾", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ext, "bddownload/old.apk").exists() && new File(ext, "BaiduMap/log/2.log").exists());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cacheFolderCleanRemovesItsNestedFolders() throws Exception {
        // GarbageScanner.clean and the system-garbage clean empty a cache folder through cleanDirectory.
        write("cachedir/a/b/1.tmp", 10);
        // cleanDirectory on the cache folder removes the nested a/b folders, and the assertion
        // below requires the folder itself to be gone too.
        FileUtils.cleanDirectory(new File(ext, "cachedir"));
        assertFalse(new File(ext, "cachedir").exists());
    }
}
