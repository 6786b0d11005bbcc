/*
 * Drives the photo screens end to end under Robolectric with real PNG files written to emulated
 * external storage. Most tests build one of these files with png, some also registering it with
 * the media provider set up in setUp. They then start an activity, let background scans finish
 * with waitFor, click through its views and check the files on disk and the preferences
 * afterwards. The view helpers find views by shown text and climb from an inner view to its
 * clickable row. Picture cache tests call cacheScanRoot first, so they scan a fresh temporary root
 * and start with PanelHolder's data cleared.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import android.app.Dialog;
import android.widget.Button;
import app.clean.picture.ui.PanelHolder;
import app.garbage.scan.AppPreferences;
import app.toolkit.AuthStatus;
import androidx.fragment.app.Fragment;
import com.valtevex.aimanager.assist.picclean.CleaningGarbageActivity;
import com.valtevex.aimanager.assist.picclean.PicCacheActivity;
import com.valtevex.aimanager.assist.picclean.PicCacheDetailActivity;
import com.valtevex.aimanager.manager.filemanager.picturerecovery.PictureRecoveryActivity;
import com.valtevex.aimanager.manager.filemanager.picturerecovery.PictureRecoverySettingActivity;
import android.content.pm.PackageInfo;
import android.widget.ToggleButton;
import org.robolectric.shadows.ShadowDialog;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import android.Manifest;
import android.app.Application;
import app.clean.cache.PhotoCachePrefs;
import app.garbage.scan.FileSizeUtils;
import com.valtevex.aimanager.assist.picclean.PicCleanFinishActivity;
import com.valtevex.aimanager.assist.finish.view.FinishResultActivity;
import java.time.Duration;

/** Album cleaning, photo lists, the picture recycle bin and the picture cache clean. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class PhotoTest {
    /**
     * The emulated external storage root, read in setUp. The album and recycle bin paths below are
     * resolved against it.
     */
    private File sd;

    @Before
    public void setUp() {
        // Accepts the user agreement before any activity starts, so screens open on their normal
        // content.
        AuthStatus.authUserAgreement();
        // External storage must report mounted, or the scans see no storage to read.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        // Registers FilesTest.Media under the MediaStore authority "media", so media queries from
        // the app reach the files that png registers.
        Robolectric.setupContentProvider(FilesTest.Media.class, "media");
    }

    /** A real PNG: a colour field with a bar at a place that sets it apart. */
    static File png(File file, int color, int bar, long modified, boolean media) throws Exception {
        // The parent folders must exist before the stream can create the file.
        file.getParentFile().mkdirs();
        // A 64x64 picture is drawn. The white bar, 24 px wide starting at x = bar, changes the
        // pixels, so pictures of one colour differ a little (bar 0 against 2) or a lot (0 against
        // 40).
        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(bar, 0, bar + 24, 64, paint);
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the file holds the drawn pixels whatever the name extension
            // says.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The timestamp is set after writing, because the write itself would reset it. Scans that
        // sort by age or expire old files read this value.
        file.setLastModified(modified);
        if (media) {
            // Only files added here are known to the media provider. The others exist on disk
            // alone.
            FilesTest.Media.add(file, "image/png");
        }
        return file;
    }

    static void waitFor(BooleanSupplier cond) {
        // The whole wait is bounded at 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            // Idling the main looper runs the callbacks that background threads posted, so their
            // results reach the views and fields the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping 20 ms gives the app's worker threads time to run between polls.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // One more idle after the condition holds runs any UI updates posted right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the texts in depth-first order, which is the order the views sit in the hierarchy.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so hidden cards add no text.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped, so the list holds only readable labels.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private FileManagerPhotoActivity startAlbum() throws Exception {
        long now = System.currentTimeMillis();
        // The old timestamp is 400 days back, so b1 is far older than the other pictures, which
        // are only seconds old.
        long old = now - 400L * 24 * 3600 * 1000;
        // a1 and a2 are red with bars 2 px apart, a near-identical pair. The two Screenshots files
        // give the screenshot card its count of 2.
        png(new File(sd, "Camera1/a1.png"), Color.RED, 0, now - 1000, true);
        png(new File(sd, "Camera1/a2.png"), Color.RED, 2, now - 2000, true);
        png(new File(sd, "Camera1/b1.png"), Color.BLUE, 40, old, true);
        png(new File(sd, "Screenshots/s1.png"), Color.GREEN, 10, now - 3000, true);
        png(new File(sd, "Screenshots/s2.png"), Color.GREEN, 30, now - 4000, true);
        png(new File(sd, "app/cache/c1.png"), Color.GRAY, 5, now - 5000, true);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FileManagerPhotoActivity.class);
        // This extra sets where the album screen was opened from. The same value is passed in
        // every album test.
        intent.putExtra("clean_comefrom", "secondpicture");
        FileManagerPhotoActivity a = Robolectric.buildActivity(FileManagerPhotoActivity.class, intent).setup().visible().get();
        // scanFinished is set by the activity once its picture scan ends, and the checks below
        // read the finished state.
        waitFor(() -> a.scanFinished);
        return a;
    }

    @Test
    public void albumHostSortsPicturesIntoSuggestionCards() throws Exception {
        FileManagerPhotoActivity a = startAlbum();
        List<String> shown = texts(a.getWindow().getDecorView());
        // After the scan allPicList holds exactly one entry.
        assertEquals(1, a.allPicList.size());
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.filemanager_layoutid_disk_photo_recyclerview_7));
        assertTrue(shown.contains("相似图片"));
        assertTrue(shown.contains("旧时光"));
        assertTrue(shown.contains("手机截图"));
        // The screenshot card reports the two pictures written under Screenshots.
        assertTrue(shown.contains("无用截图定时清理，共2张"));
    }

    static View withText(View root, String text) {
        // isShown also requires every ancestor to be visible, so labels in hidden cards never
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // Null means no shown TextView carries exactly this text. Callers pass the result straight
        // on and expect a match.
        return null;
    }

    /** The row of the recycler list that holds the view. */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v is now the direct child of the RecyclerView. The argument must lie inside a
        // RecyclerView for the climb to stop there.
        return v;
    }

    static Dialog shownDialog() {
        // ShadowDialog keeps the most recently created dialog, so this must be called after the
        // click that opens the wanted dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * The recycle bin folder under the storage root. A binned file keeps its name with ".cmrec"
     * appended, e.g. s1.png becomes s1.png.cmrec.
     */
    static final String RECYCLER = "/ai/com.valtevex.aimanager/picturerecycler";

    @Test
    public void photoListSelectsPreviewsAndBacksUpDeletedPicturesIntoTheRecycleBin() throws Exception {
        // Backup is switched on first. Without it, deleting would remove the screenshots instead
        // of moving them into the bin.
        AppPreferences.getInstance().putBoolean("clean_open_photo_recycler", true);
        FileManagerPhotoActivity a = startAlbum();
        rowOf(withText(a.getWindow().getDecorView(), "手机截图")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list fragment opened from a card is tagged with the card's title.
        Fragment list = a.getSupportFragmentManager().findFragmentByTag("手机截图");
        assertNotNull(list);
        View page = list.getView();
        FirstScreen.assertOnFirstScreen(page.findViewById(R.id.filemanager_layoutid_disk_photo_recyclerview_7));
        // The clean button stays disabled until something is selected. The header checkbox selects
        // the whole list and enables it.
        assertFalse(page.findViewById(R.id.appmanager_quick_clean_1).isEnabled());
        page.findViewById(R.id.appmanager_layout_check_header_app_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.appmanager_quick_clean_1).isEnabled());
        // Clicking a row opens a preview dialog. It must be dismissed so that shownDialog next
        // returns the confirm dialog.
        rowOf(page.findViewById(R.id.iv_photo_mouth)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = shownDialog();
        preview.dismiss();
        page.findViewById(R.id.appmanager_quick_clean_1).performClick();
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        File s1 = new File(sd, "Screenshots/s1.png");
        // Both screenshots must arrive in the bin, so the clean covered the whole selection. The
        // original s1 no longer exists afterwards.
        waitFor(() -> new File(sd, RECYCLER + "/s1.png.cmrec").exists() && new File(sd, RECYCLER + "/s2.png.cmrec").exists());
        assertFalse(s1.exists());

        Activity bin = Robolectric.buildActivity(PictureRecoveryActivity.class).setup().visible().get();
        // A fresh bin screen must list more than one adapter item once it has read the backed-up
        // files.
        waitFor(() -> ((RecyclerView) bin.findViewById(R.id.picturerecovery_layoutid_recycler_view_9)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void allPicturesPageExportsSelectedToTheAlbumFolder() throws Exception {
        FileManagerPhotoActivity a = startAlbum();
        View header = withText(a.getWindow().getDecorView(), "点击查看小图片详情");
        while (!header.hasOnClickListeners()) header = (View) header.getParent();
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "all_scan" is the tag of the fragment that lists every scanned picture.
        View page = a.getSupportFragmentManager().findFragmentByTag("all_scan").getView();
        FirstScreen.assertOnFirstScreen(page.findViewById(R.id.filemanager_layoutid_disk_photo_recyclerview_7));
        page.findViewById(R.id.filemanager_layout_uninstall_appmanager_checkbox_1).performClick();
        page.findViewById(R.id.filemanager_layoutid_disk_photo_photo_send2_7).performClick();
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        // Export copies the selection into DCIM/ExampleAlbum. Here that copy is c1.
        waitFor(() -> new File(sd, "DCIM/ExampleAlbum/c1.png").exists());
    }

    @Test
    public void recycleBinRestoresSelectedDeletesForGoodAndDropsExpired() throws Exception {
        long now = System.currentTimeMillis();
        // k1 is a second old and must stay in the bin. o1 is 8 days old and must be dropped as
        // expired when the bin opens.
        File keep = png(new File(sd, RECYCLER + "/k1.png.cmrec"), Color.RED, 0, now - 1000, false);
        File old = png(new File(sd, RECYCLER + "/o1.png.cmrec"), Color.RED, 0, now - 8L * 24 * 3600 * 1000, false);
        PictureRecoveryActivity bin = Robolectric.buildActivity(PictureRecoveryActivity.class).setup().visible().get();
        RecyclerView rv = bin.findViewById(R.id.picturerecovery_layoutid_recycler_view_9);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        FirstScreen.assertOnFirstScreen(rv);
        // Expired entries are deleted while the bin loads, before any click.
        assertFalse(old.exists());
        rv.findViewById(R.id.picturerecovery_layoutid_pic_head_checkbox_ok_9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Restore strips ".cmrec" and writes the picture back under DCIM/示例助手相册. The bin copy is
        // gone afterwards.
        bin.findViewById(R.id.wxmanager_layoutid_select_pic_5turerecovery_recycler_restore_9).performClick();
        waitFor(() -> new File(sd, "DCIM/示例助手相册/k1.png").exists());
        assertFalse(keep.exists());

        File gone = png(new File(sd, RECYCLER + "/g1.png.cmrec"), Color.RED, 0, now - 1000, false);
        PictureRecoveryActivity bin2 = Robolectric.buildActivity(PictureRecoveryActivity.class).setup().visible().get();
        RecyclerView rv2 = bin2.findViewById(R.id.picturerecovery_layoutid_recycler_view_9);
        waitFor(() -> rv2.getAdapter().getItemCount() > 1);
        // With nothing selected the delete button removes nothing, so g1 still exists.
        bin2.findViewById(R.id.tv_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gone.exists());
        rv2.findViewById(R.id.picturerecovery_layoutid_pic_head_checkbox_ok_9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bin2.findViewById(R.id.tv_clean).performClick();
        // After the head checkbox selects g1, delete asks for confirmation. Only the confirm click
        // removes the file for good.
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor(() -> !gone.exists());
    }

    @Test
    public void recyclerSwitchTurnsBackupOnAndEmptiesTheBinWhenTurnedOff() throws Exception {
        Activity s = Robolectric.buildActivity(PictureRecoverySettingActivity.class).setup().visible().get();
        ToggleButton sw = s.findViewById(R.id.picturerecovery_layoutid_recycler_setting_open_9);
        // The switch starts unchecked because the preference is unset in a fresh test.
        assertFalse(sw.isChecked());
        FirstScreen.assertOnFirstScreen(sw);
        sw.performClick();
        // Turning the switch on stores true at once, with no dialog.
        assertTrue(AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false));
        File held = png(new File(sd, RECYCLER + "/h1.png.cmrec"), Color.RED, 0, System.currentTimeMillis(), false);
        sw.performClick();
        // Turning it off does not store anything yet. It only opens a confirm dialog.
        assertTrue(AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false));
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        // The default of true means this passes only if false was actually stored.
        assertFalse(AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", true));
        // Confirming the off switch also empties the bin, so h1 is deleted.
        waitFor(() -> !held.exists());
    }

    /**
     * A new empty folder for each test, removed after it ends, so the cache scans never see files
     * from other tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The picture cache scan skips every path that contains "photo" (FileTypeUtils.whiteListFile), and
     * Robolectric's storage folder is named after this class: the scan gets a storage root of its own.
     */
    private File cacheScanRoot() throws Exception {
        File root = tmp.newFolder("sdcard");
        // Every later Environment.getExternalStorageDirectory call returns this folder, so it must
        // be set before the activity starts scanning.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // PanelHolder is a singleton, so results and selections from an earlier test would
        // otherwise show up in this one.
        PanelHolder.getInstance().clearAllData();
        return root;
    }

    static void allowClick() throws Exception {
        // Reflection zeroes the private static lastClickTime of FileSizeUtils. The tests do this
        // right before clicks that start another screen.
        java.lang.reflect.Field f = FileSizeUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    static String text(Activity a, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void picCacheListsAppCachesAndCleansTheSelected() throws Exception {
        File root = cacheScanRoot();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo news = new PackageInfo();
        news.packageName = "com.example.news";
        // The package is installed so its Android/data folder belongs to a known app.
        shadowOf(app.getPackageManager()).installPackage(news);
        long now = System.currentTimeMillis();
        String cache = "Android/data/com.example.news/cache/";
        File c1 = png(new File(root, cache + "img/c1.png"), Color.RED, 0, now, false);
        // c2 holds PNG bytes under a .jpg name. m.png is also registered with the media provider,
        // and n1 is a picture with no extension.
        File c2 = png(new File(root, cache + "c2.jpg"), Color.BLUE, 8, now, false);
        File inAlbum = png(new File(root, cache + "m.png"), Color.GREEN, 4, now, true);
        File noExt = png(new File(root, "Android/data/com.example.news/files/n1"), Color.GRAY, 2, now, false);
        // A sound file without a name extension (a RIFF container, like webp) is no picture.
        File wav = new File(root, "Android/data/com.example.news/files/n2");
        // The header bytes are all ASCII or zero, so ISO-8859-1 writes them one byte each.
        java.nio.file.Files.write(wav.toPath(), "RIFF\0\0\0\0WAVEfmt \0\0\0\0".getBytes("ISO-8859-1"));
        PicCacheActivity a = Robolectric.buildActivity(PicCacheActivity.class, new Intent(app, PicCacheActivity.class)).setup().visible().get();
        // The scan ends by storing its finish time, which is at least now.
        waitFor(() -> PhotoCachePrefs.getInstance(a).getLong("clean_pic_scan_finish_time", 0) >= now);
        // The three counted pictures are c1, c2 and n1. The media-registered m.png and the wav are
        // left out, and the tip sums the three sizes.
        assertEquals("3", text(a, R.id.tv_size));
        assertEquals("可清理" + FileSizeUtils.formetSizeThreeNumber(c1.length() + c2.length() + noExt.length()), text(a, R.id.tv_tip));
        // The first group has its one picture (n1) selected. The second holds c1 and c2, both
        // selected.
        assertEquals("已选1张", text(a, R.id.tv_checked_size1));
        assertEquals("已选2张", text(a, R.id.tv_checked_size2));
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.recycler_view2));

        allowClick();
        a.findViewById(R.id.ll_center_checked2).performClick();
        // The click starts the detail screen. Its intent is taken from the shadow and started by
        // hand.
        Intent open = shadowOf(a).getNextStartedActivity();
        PicCacheDetailActivity d = Robolectric.buildActivity(PicCacheDetailActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail screen opens on the second tab, the one for the c1/c2 group.
        assertEquals(1, d.viewPager.getCurrentItem());
        assertEquals("2", text(d, R.id.tv_tab_2_num));
        View page = d.pagerAdapter.getItem(1).getView();
        FirstScreen.assertOnFirstScreen(page.findViewById(R.id.rv_wx));
        page.findViewById(R.id.cb_item_check).performClick();
        // Idling 100 ms of looper time runs the delayed work the selection click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rowOf(page.findViewById(R.id.iv_photo_mouth)).performClick();
        shownDialog().dismiss();
        // Which of c1 and c2 got selected is read from PanelHolder, so the test holds whichever
        // order the list uses.
        File picked = new File(PanelHolder.getInstance().getCachePicDataWrapper().getCheckedList().get(0).getFilePath());
        File kept = picked.equals(c1) ? c2 : c1;
        assertEquals("清理 1张", ((TextView) page.findViewById(R.id.tv_btn_text)).getText().toString());
        page.findViewById(R.id.btn_fastclean).performClick();
        waitFor(() -> !picked.exists());
        assertEquals("1", text(d, R.id.tv_tab_2_num));
        d.onBackPressed();
        // RESULT_OK is delivered by hand, so the main screen reloads the group without the deleted
        // picture.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);

        // The second group now shows a total of one and no selection, so only n1 remains selected.
        assertEquals("共1张", text(a, R.id.tv_checked_size2));
        long noExtSize = noExt.length(); // read before the clean thread deletes it
        allowClick();
        a.findViewById(R.id.btn_fastclean).performClick();
        Intent cleaning = shadowOf(a).getNextStartedActivity();
        assertEquals(CleaningGarbageActivity.class.getName(), cleaning.getComponent().getClassName());
        // The cleaning screen gets one picture and n1's byte size. c1 or c2, m.png and the wav
        // survive.
        assertEquals(1, cleaning.getIntExtra("pic_clean_num", 0));
        assertEquals(noExtSize, cleaning.getLongExtra("garbageSize", 0));
        assertEquals("clean_comefrom_pic_cache", cleaning.getStringExtra("clean_comefrom"));
        waitFor(() -> !noExt.exists());
        assertTrue(kept.exists() && inAlbum.exists() && wav.exists());

        CleaningGarbageActivity g = Robolectric.buildActivity(CleaningGarbageActivity.class, cleaning).setup().get();
        // The cleaning animation runs on posted delays, and 4 seconds of looper time lets it reach
        // the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent result = shadowOf(g).getNextStartedActivity();
        assertEquals(FinishResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(10055, result.getIntExtra("from", 0));
        // The picture count is passed on unchanged from the cleaning intent.
        assertEquals(1, result.getIntExtra("pic_clean_num", 0));
    }

    @Test
    public void picCacheWithNothingFoundOpensTheFinishScreen() throws Exception {
        File root = cacheScanRoot();
        // Storage holds only an empty folder, so the scan finds nothing.
        new File(root, "Download").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicCacheActivity.class).putExtra("clean_comefrom", "clean_comefrom_main");
        PicCacheActivity a = Robolectric.buildActivity(PicCacheActivity.class, intent).setup().get();
        // With nothing found the activity moves on without user input, so the wait ends when a
        // start request appears.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PicCleanFinishActivity.class.getName(), next.getComponent().getClassName());
        // The entry point is passed through, and the content extra marks the clean as a picture
        // cache clean.
        assertEquals("clean_comefrom_main", next.getStringExtra("clean_comefrom"));
        assertEquals("clean_content_pic_cache", next.getStringExtra("clean_content"));
        // The empty scan screen closes itself after handing over.
        assertTrue(a.isFinishing());
        Activity f = Robolectric.buildActivity(PicCleanFinishActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The finish screen shows the "暂无垃圾" label for an empty result.
        assertTrue(texts(f.getWindow().getDecorView()).contains("暂无垃圾"));
    }
}
