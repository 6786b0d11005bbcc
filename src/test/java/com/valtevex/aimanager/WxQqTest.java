/*
 * Drives the Wx and Qq cleaning screens against files written under external storage, with the
 * package com.tencent.mm installed on the shadow package manager. Each test writes files into the
 * folder layout the scanners read, builds an activity, and polls with waitFor until flags such as
 * isScanFinished or scanFinished are set. It then checks counts, sizes and labels and clicks
 * through clean, export and delete. Clicks go through allowClick to clear the app's static
 * last-click time, and each click idles the main looper so that its posted UI work has run before
 * the next check.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.filebrowser.ui.WxBottomTabFragment;
import app.filebrowser.ui.WxManagerHomeFragment;
import app.filebrowser.ui.WxPicListFragment;
import app.toolkit.AuthStatus;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.ClearDoneActivity;
import app.filebrowser.ui.PreviewDialog;
import app.cache.tabs.PhotoPreviewDialog;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;
import com.valtevex.aimanager.manager.filemanager.AllFilesActivity;
import app.cache.tabs.CacheItemFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
import com.valtevex.aimanager.manager.wxmanager.WxCleanRemindActivity;
import com.valtevex.aimanager.manager.wxmanager.WxCleanShortcutActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** WeChat and QQ cleaning, their media pages and the file-hub entries. */
@RunWith(RobolectricTestRunner.class)
public class WxQqTest {
    /**
     * Account folder name used in every per-account path under Tencent/MicroMsg.
     */
    static final String WX_ACCOUNT = "0123456789abcdef0123456789abcdef";

    @Before
    public void agree() {
        // Runs before each test: records agreement, mounts storage and installs the com.tencent.mm
        // package so the app sees it as installed.
        AuthStatus.authUserAgreement();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static File write(String path, int size) throws IOException {
        File f = ext(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Polls for up to 20 seconds of wall time. Each round runs the tasks already due on the main
     * looper without moving its clock, then sleeps 20 ms for background threads. After the
     * deadline, one last idle and check either pass or fail with timed out.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", cond.getAsBoolean());
    }

    /**
     * Returns the first visible fragment of cls among the activity's top-level fragments, or null.
     * Hidden or nested fragments are never returned.
     */
    static <T extends Fragment> T top(WxCleanActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The app ignores a second tap within its fast-click window, which the test clock does not pass. */
    static void allowClick() {
        try {
            java.lang.reflect.Field f = app.garbage.scan.FileSizeUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fails when id is not in the activity's layout, so a missing view is reported before any
     * click.
     */
    static View click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        allowClick();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    WxCleanActivity startWx(Intent intent) throws InterruptedException {
        WxCleanActivity a = Robolectric.buildActivity(WxCleanActivity.class, intent).setup().get();
        // Both isScanFinished and isCleanReady must be set before any count or label is read.
        waitFor(() -> a.isScanFinished && a.isCleanReady);
        return a;
    }

    @Test
    public void wechatCleanScansJunkAndOneKeyCleanDeletesIt() throws Exception {
        // The xlog and avatar files are junk; the image is a media file and is counted separately.
        File log = write("Tencent/MicroMsg/xlog/a.xlog", 1000);
        File avatar = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/avatar/ab/user_hd", 2000);
        File pic = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/image2/ab/cd/pic.jpg", 3000);
        WxCleanActivity a = startWx(new Intent(RuntimeEnvironment.getApplication(), WxCleanActivity.class));
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.wxmanager_layoutid_home_wx_garbage_file_3));

        // totalSize 3000 = 1000 (log) + 2000 (avatar). The 3000-byte picture counts only in
        // thumbCategory, as 1 item, and the garbage label shows the log's 1000 bytes.
        assertEquals(3000, a.totalSize);
        assertEquals(1, a.thumbCategory.getTotalNum());
        TextView garbage = a.findViewById(R.id.tv_clean_wx_garbage_file_cache_size);
        assertEquals("已选1000B", garbage.getText().toString());

        // One-key clean hands the 3000-byte total to CleanAnimationActivity and deletes the junk,
        // while the picture stays.
        click(a, R.id.appmanager_quick_clean_1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3000L, next.getLongExtra("size", 0));
        waitFor(() -> !log.exists() && !avatar.exists());
        assertTrue(pic.exists());
    }

    static void layout(View v) {
        // Measures and lays out at exactly 1080x1920 so a RecyclerView binds and attaches its
        // rows; findViewById and getChildAt only see attached rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static View clickIn(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        assertNotNull(v);
        allowClick();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static void clickDialog(int id) {
        // Asserts that the latest dialog is showing before clicking, so a click meant for a dialog
        // that never opened fails here.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatMediaPageExportsToAlbumAndDeletes() throws Exception {
        File pic = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/image2/ab/cd/pic.jpg", 3000);
        File video = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/video/clip.mp4", 4000);
        write("Tencent/MicroMsg/" + WX_ACCOUNT + "/voice2/ab/msg.amr", 500);
        write("Tencent/MicroMsg/" + WX_ACCOUNT + "/emoji/ab/smile_cover", 600);
        WxCleanActivity a = startWx(new Intent(RuntimeEnvironment.getApplication(), WxCleanActivity.class));
        // The deep clean entry shows WxBottomTabFragment, which top finds as the visible instance.
        click(a, R.id.wxmanager_layoutid_home_deepclean_3);
        WxBottomTabFragment tabs = top(a, WxBottomTabFragment.class);
        assertNotNull(tabs);

        // Voice is listed as a file row with its name; the emoji tab opens on its own list.
        WxPicListFragment voice = (WxPicListFragment) tabs.pagerAdapter.getItem(2);
        // Tab ids are 1-based and pager indices 0-based: tab3 is item 2, tab5 is item 4 and tab1
        // is item 0.
        clickIn(tabs, R.id.filemanager_layoutid_document_tab3_7);
        RecyclerView voiceList = voice.getView().findViewById(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        // Lays out again on every poll, since rows can arrive from the background load after an
        // earlier pass.
        waitFor(() -> {
            layout(voiceList);
            TextView name = voiceList.findViewById(R.id.filemanager_layout_bigfiles_name_app_7_1);
            return name != null && name.isShown() && "msg.amr".equals(name.getText().toString());
        });
        clickIn(tabs, R.id.filemanager_layoutid_document_tab5_7);
        WxPicListFragment emoji = (WxPicListFragment) tabs.pagerAdapter.getItem(4);
        waitFor(() -> emoji.getView() != null && ((RecyclerView) emoji.getView().findViewById(
                R.id.filemanager_layoutid_disk_photo_recyclerview_7)).getAdapter().getItemCount() == 2);
        // A pager page has no back box of its own (closing it as a page of the activity throws).
        assertFalse(emoji.getView().findViewById(R.id.filemanager_layout_allfie_back_1).isShown());
        clickIn(tabs, R.id.filemanager_layoutid_document_tab1_7);
        WxPicListFragment pics = (WxPicListFragment) tabs.pagerAdapter.getItem(0);
        waitFor(() -> pics.getView() != null);

        // Export with nothing selected only warns.
        clickIn(pics, R.id.filemanager_layoutid_disk_photo_photo_send2_7);
        assertEquals("请选择需要导出的图片", ShadowToast.getTextOfLatestToast());

        RecyclerView list = pics.getView().findViewById(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        FirstScreen.assertOnFirstScreen(list);
        waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.wxmanager_layoutid_item_list_all_1_5) != null;
        });
        // Tapping a tile opens a PreviewDialog. It is dismissed so that the later dialogs become
        // the latest ones.
        list.findViewById(R.id.wxmanager_layoutid_item_list_all_1_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PreviewDialog && preview.isShowing());
        preview.dismiss();

        // The all checkbox ticks the picture. Export asks for confirmation, then shows a progress
        // dialog, taken as the latest dialog right after the confirm; that dialog hides when
        // copying ends.
        clickIn(pics, R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        clickIn(pics, R.id.filemanager_layoutid_disk_photo_photo_send2_7);
        clickDialog(R.id.filemanager_layout_dialog_all_sure_7);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // Export copies the picture into the DCIM album with all 3000 bytes and leaves the source
        // file in place.
        File exported = ext("DCIM/示例助手相册/pic.jpg");
        assertTrue(exported.exists());
        assertEquals(3000, exported.length());
        assertTrue(pic.exists());

        // The all box is clicked again before delete. The delete removes the picture,
        // thumbCategory drops to 0, and the video, counted in another category, stays.
        clickIn(pics, R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        clickIn(pics, R.id.appmanager_quick_clean_1);
        clickDialog(R.id.filemanager_layout_dialog_all_sure_7);
        waitFor(() -> !pic.exists());
        assertEquals(0, a.thumbCategory.getTotalNum());
        assertTrue(video.exists());
    }

    @Test
    public void shortcutOpensWechatCleanAndReminderOffersTheClean() throws Exception {
        // The shortcut screen only forwards: it starts WxCleanActivity tagged with its source
        // extra and finishes itself.
        Activity shortcut = Robolectric.buildActivity(WxCleanShortcutActivity.class).setup().get();
        Intent wx = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(WxCleanActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals("clean_comefrom_desk_wxclean_shortcust", wx.getStringExtra("clean_comefrom"));
        assertTrue(shortcut.isFinishing());

        // Nothing above 10 bytes to offer: the strip closes at once.
        Intent small = new Intent(RuntimeEnvironment.getApplication(), WxCleanRemindActivity.class);
        small.putExtra("cleanDeleteWeChatFileSize", 5L);
        assertTrue(Robolectric.buildActivity(WxCleanRemindActivity.class, small).setup().get().isFinishing());

        Intent remind = new Intent(RuntimeEnvironment.getApplication(), WxCleanRemindActivity.class);
        // 5 MB is well above the threshold, so the strip stays open, and its confirm starts
        // WxCleanActivity tagged as coming from the desk dialog.
        remind.putExtra("cleanDeleteWeChatFileSize", 5L * 1024 * 1024);
        remind.putExtra("clean_content", "clean_content_wxClean");
        WxCleanRemindActivity r = Robolectric.buildActivity(WxCleanRemindActivity.class, remind).setup().get();
        assertFalse(r.isFinishing());
        TextView desc = r.findViewById(R.id.filemanager_layout_bigfiles_desc_7);
        assertTrue(desc.getText().toString().endsWith("垃圾,建议清理"));
        FirstScreen.assertOnFirstScreen(r.findViewById(R.id.wxmanager_layoutid_remind_desk_all_5));
        click(r, R.id.appmanager_layout_confirm_clean_1);
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(WxCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("clean_comefrom_wx_desk_dialog", next.getStringExtra("clean_comefrom"));
    }

    /**
     * Walks fm and every child fragment manager depth-first, appending each fragment of cls to out
     * and returning out; a fragment is added before its children.
     */
    static <T extends Fragment> java.util.List<T> findAll(androidx.fragment.app.FragmentManager fm, Class<T> cls, java.util.List<T> out) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                out.add(cls.cast(f));
            }
            findAll(f.getChildFragmentManager(), cls, out);
        }
        return out;
    }

    QqCleanActivity startQq(Intent intent, BooleanSupplier done) throws InterruptedException {
        QqCleanActivity a = Robolectric.buildActivity(QqCleanActivity.class, intent).setup().get();
        // Every caller passes () -> true, so this idles the main looper once and returns; each
        // test then does its real wait.
        waitFor(done);
        return a;
    }

    @Test
    public void qqCleanScansGroupsAndOneKeyCleanDeletesJunk() throws Exception {
        // Log and head files are junk, 1000 + 2000 = 3000 bytes. The diskcache image becomes the
        // one list105 item, also 3000 bytes.
        File log = write("Tencent/MobileQQ/log/a.log", 1000);
        File head = write("Tencent/MobileQQ/head/_hd/h1", 2000);
        File pic = write("Tencent/MobileQQ/diskcache/img1", 3000);
        QqCleanActivity a = startQq(new Intent(RuntimeEnvironment.getApplication(), QqCleanActivity.class),
                () -> true);
        waitFor(() -> a.summaryShown && a.scanFinished);
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.qqmanager_layoutid_qqclear_qq_garbage_9));
        assertEquals(3000, a.totalGarbageSize);
        assertEquals(1, a.list105.size());
        assertEquals(3000, a.total105Size);
        TextView selected = a.findViewById(R.id.qqmanager_layoutid_qqclear_qq_okclean_cachesize_9);
        // 2.93KB is 3000 / 1024 = 2.93, the size of the selected junk.
        assertEquals("已选2.93KB", selected.getText().toString());

        // Clean passes 3000 to CleanAnimationActivity and deletes only the junk files.
        click(a, R.id.appmanager_quick_clean_1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3000L, next.getLongExtra("size", 0));
        waitFor(() -> !log.exists() && !head.exists());
        assertTrue(pic.exists());
    }

    @Test
    public void qqDeepMediaPageExportsToAlbumAndDeletes() throws Exception {
        File pic = write("Tencent/MobileQQ/diskcache/img1", 3000);
        QqCleanActivity a = startQq(new Intent(RuntimeEnvironment.getApplication(), QqCleanActivity.class), () -> true);
        waitFor(() -> a.summaryShown && a.scanFinished);
        // the page container shows only once a page is opened (back closes the page, or else the screen)
        assertFalse(a.findViewById(R.id.container).isShown());
        click(a, R.id.qqmanager_layoutid_qqclear_deepclean_9);
        java.util.List<CacheItemFragment> pages = new java.util.ArrayList<>();
        // Polls until some CacheItemFragment, at any nesting depth, has a non-empty list, then
        // keeps only that fragment in pages.
        waitFor(() -> {
            pages.clear();
            findAll(a.getSupportFragmentManager(), CacheItemFragment.class, pages);
            for (CacheItemFragment f : pages) {
                RecyclerView rv = f.getView() == null ? null : f.getView().findViewById(R.id.cache_item_recycler);
                if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                    pages.clear();
                    pages.add(f);
                    return true;
                }
            }
            return false;
        });
        CacheItemFragment media = pages.get(0);
        assertTrue(a.findViewById(R.id.container).isShown());
        RecyclerView rv = media.getView().findViewById(R.id.cache_item_recycler);
        FirstScreen.assertOnFirstScreen(rv);
        layout(rv);
        // Tapping the first row opens a PhotoPreviewDialog. After it is dismissed, the list is
        // laid out again before its rows are read.
        rv.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PhotoPreviewDialog && preview.isShowing());
        preview.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        layout(rv);
        View copy = media.getView().findViewById(R.id.cache_item_copy);
        // Copy stays disabled until a row is ticked; ticking the row's box marks list105's item as
        // checked.
        assertFalse(copy.isEnabled());

        rv.getChildAt(0).findViewById(R.id.filemanager_layoutid_head_photo_check_item_7).performClick();
        assertTrue(a.list105.get(0).isChecked());
        clickIn(media, R.id.cache_item_copy);
        // The copy lands in the DCIM album under the source name plus .jpg, with all 3000 bytes.
        File exported = ext("DCIM/ExampleAlbum/img1.jpg");
        waitFor(exported::exists);
        assertEquals(3000, exported.length());

        // Clean is confirmed through the dialog; it deletes the file and empties list105.
        clickIn(media, R.id.cache_item_clean);
        clickDialog(R.id.filemanager_layout_dialog_all_sure_7);
        waitFor(() -> !pic.exists());
        assertEquals(0, a.list105.size());
    }

    @Test
    public void fileHubOpensWechatAndQqFilesInDeepMode() throws Exception {
        File log = write("Tencent/MicroMsg/xlog/a.xlog", 1000);
        write("Tencent/MicroMsg/" + WX_ACCOUNT + "/video/clip.mp4", 4000);
        write("Tencent/MobileQQ/diskcache/img1", 3000);
        // Registers StatFs numbers for external storage (1000 blocks, 500 free, 500 available), so
        // the hub has storage figures to read.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        Activity hub = Robolectric.buildActivity(AllFilesActivity.class).setup().get();
        // The Wx entry starts WxCleanActivity with source norveTixFragment; the Qq entry starts
        // QqCleanActivity with a deepTitle extra.
        click(hub, R.id.ai_item_main_content_app_wx);
        Intent wxIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(WxCleanActivity.class.getName(), wxIntent.getComponent().getClassName());
        assertEquals("norveTixFragment", wxIntent.getStringExtra("clean_comefrom"));
        click(hub, R.id.mainmanger_layoutid_fragment_main_notity_clean2_0_QQ);
        Intent qqIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(QqCleanActivity.class.getName(), qqIntent.getComponent().getClassName());
        assertEquals("QQ文件", qqIntent.getStringExtra("deepTitle"));

        // setPage 1 makes the Wx screen open straight on the tab pager at page 1, with no home
        // fragment visible.
        wxIntent.putExtra("setPage", 1);
        WxCleanActivity wx = Robolectric.buildActivity(WxCleanActivity.class, wxIntent).setup().get();
        waitFor(() -> wx.isCleanReady);
        WxBottomTabFragment tabs = top(wx, WxBottomTabFragment.class);
        assertNotNull(tabs);
        assertEquals(null, top(wx, WxManagerHomeFragment.class));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) tabs.getView().findViewById(R.id.ai_appmanager_page_1)).getCurrentItem());
        // In this mode the video category counts 1 while garbage stays 0, and the xlog file is
        // left in place.
        assertEquals(1, wx.videoCacheCategory.getTotalNum());
        assertEquals(0, wx.garbageCategory.getTotalNum());
        assertTrue(log.exists());

        QqCleanActivity qq = startQq(qqIntent, () -> true);
        waitFor(() -> qq.scanFinished);
        // With deepTitle set, the Qq screen hides its main view, adds deepCleanFragment and shows
        // deepTitle as that fragment's title.
        assertEquals(View.GONE, qq.findViewById(R.id.qqmanager_layoutid_qqclear_main_view_9).getVisibility());
        assertNotNull(qq.deepCleanFragment);
        assertTrue(qq.deepCleanFragment.isAdded());
        FirstScreen.assertOnFirstScreen(qq.deepCleanFragment.getView().findViewById(R.id.ai_appmanager_page_1));
        assertEquals(1, qq.list105.size());
        TextView title = qq.deepCleanFragment.getView().findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        assertEquals("QQ文件", title.getText().toString());
    }

    @Test
    public void nothingFoundOpensTheDonePage() throws Exception {
        WxCleanActivity wx = Robolectric.buildActivity(WxCleanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WxCleanActivity.class)).setup().get();
        // Each poll also advances the clock by 100 ms so delayed tasks run. With no files, the
        // screen starts ClearDoneActivity and finishes.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return wx.isFinishing();
        });
        assertEquals(ClearDoneActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());

        QqCleanActivity qq = Robolectric.buildActivity(QqCleanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QqCleanActivity.class)).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return qq.isFinishing();
        });
        Intent done = shadowOf(qq).getNextStartedActivity();
        assertEquals(ClearDoneActivity.class.getName(), done.getComponent().getClassName());
        // The Qq done page receives clean_content_qqClean as its clean_content extra.
        assertEquals("clean_content_qqClean", done.getStringExtra("clean_content"));
    }
}
