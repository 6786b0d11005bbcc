/*
 * Robolectric tests for the video and music cleaning screens, run against real files written under
 * the emulated external storage. Each test writes files of known sizes, optionally registers
 * matching MediaStore rows with the static row lists, and opens an activity. It then polls the
 * main looper until background scans update the visible counters, drives taps through click, and
 * checks the size labels and which files remain on disk. The row lists are static and shared by
 * the nested provider, so setUp must clear them before each test adds its own rows.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.valtevex.aimanager.manager.filemanager.MusicCleanActivity;
import com.valtevex.aimanager.manager.mainmanager.mainline.MainToolsFragment;
import com.valtevex.aimanager.manager.videomanager.VideoCleanActivity;
import com.valtevex.aimanager.manager.videomanager.other.VideoCleanTabActivity;
import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.valtevex.aimanager.manager.filemanager.picturerecovery.VideoCollectActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.VideoAdapter;
import com.valtevex.aimanager.manager.videomanager.VideoDownloadActivity;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;
import android.widget.TextView;
import app.cleaner.shortvideo.ui.ShortVideoCleanFragment;
import app.toolkit.AuthStatus;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.ClearDoneActivity;
import com.valtevex.aimanager.manager.videomanager.ShortVideoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

/** Short-video cache cleaning, downloaded short videos, local videos, video-app downloads and music. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Rows served for any query whose URI path lacks "audio"; each row follows the COLUMNS order
     * that addRow writes.
     */
    static final List<Object[]> videoRows = new ArrayList<>();
    /**
     * Rows served for queries whose URI path contains "audio", which is how music lookups are told
     * apart from video lookups.
     */
    static final List<Object[]> audioRows = new ArrayList<>();
    /**
     * Cursor column names; the values addRow builds must stay in this exact order, or the screens
     * read sizes and paths from the wrong columns.
     */
    static final String[] COLUMNS = {"_id", "_display_name", "_data", "duration", "_size", "artist", "date_modified", "title"};

    /** Serves the host's MediaStore rows for the files the test made. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection, arguments and sort order, so every query returns all rows
         * of the chosen list in insertion order, including rows whose file does not exist.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : uri.getPath().contains("audio") ? audioRows : videoRows) c.addRow(row);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * External storage directory for the current test; make and the album checks resolve every
     * relative path against it.
     */
    File root;

    @Before
    public void setUp() {
        // Accepts the user agreement before any activity starts.
        AuthStatus.authUserAgreement();
        root = Environment.getExternalStorageDirectory();
        // Marks storage as mounted so the screens treat the external directory as readable.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Static lists outlive a test, so rows left from an earlier test would otherwise reappear
        // in this test's queries.
        videoRows.clear();
        audioRows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Writes size zero bytes to a fresh file under root and creates missing parent folders; for
     * example, make("a/b.mp4", 3000) yields a 3000-byte file.
     */
    File make(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[size]);
        }
        return f;
    }

    void addRow(List<Object[]> rows, File f, String artist) {
        // The id is one more than the current row count, so ids run 1, 2, 3 in insertion order.
        // Size and modification time come from the file itself, and lastModified is divided by
        // 1000 because MediaStore keeps date_modified in seconds. A file that was never made gives
        // size 0.
        rows.add(new Object[]{rows.size() + 1L, f.getName(), f.getAbsolutePath(), 61000, f.length(), artist, f.lastModified() / 1000, f.getName()});
    }

    /**
     * Polls cond for up to 15 seconds of wall time and fails with an AssertionError that names
     * what was awaited. Each round advances the main looper by 100 ms of virtual time, then sleeps
     * 20 ms of real time, so background scan threads can post results that the next idle delivers.
     */
    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void click(View v) throws Exception {
        // Zeroes the static lastClickTime field by reflection before each click, so every tap
        // starts from the same stored value. Renaming that field makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = app.garbage.scan.FileSizeUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        v.performClick();
    }

    /**
     * Depth-first, pre-order search of the view tree that returns the first view matching p, or
     * null if none matches.
     */
    static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), p);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Starts the short-video screen and returns once the button label begins with the same prefix
     * as the "一键清理 …" label, the sign that the scan has finished.
     */
    ShortVideoActivity scanShortVideos() throws Exception {
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)).setup().get();
        waitFor("scan", () -> text(a, R.id.appmanager_button_text_1).startsWith("一键"));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shortVideoCacheIsScannedByAppAndCleaned() throws Exception {
        // Two cache videos of 30 KB and 40 KB sum to 70 KB, which the button shows as "70.00KB".
        // The 1 KB .tmp file in the same folder must not be counted, so exactly two items are
        // expected.
        File douyin = make("Ingkee/shortVideo/a/v1.mp4", 30 * 1024);
        File kugou = make("kugou/mv/cache/v2.mp4", 40 * 1024);
        File tiny = make("kugou/mv/cache/tiny.tmp", 1024);
        ShortVideoActivity a = scanShortVideos();
        assertEquals(2, ShortVideoCleanFragment.shortVideoItems.size());
        assertEquals("一键清理 70.00KB", text(a, R.id.appmanager_button_text_1));
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.appmanager_quick_clean_1));
        click(a.findViewById(R.id.appmanager_quick_clean_1));
        // Tapping clean starts the animation screen, while deletion runs asynchronously, so the
        // test polls the file system afterwards.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), next.getComponent().getClassName());
        waitFor("delete", () -> !douyin.exists() && !kugou.exists());
        assertTrue(tiny.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortVideoScanWithNothingFoundOpensDoneScreen() throws Exception {
        // No files are created, so the scan ends by opening the done screen; peek waits for it
        // without consuming it, and the following get consumes it.
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)).setup().get();
        waitFor("scan", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ClearDoneActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected size of 0.
        assertEquals(0, next.getIntExtra("garbageSize", -1));
        assertFalse(a.findViewById(R.id.appmanager_quick_clean_1).isEnabled());
    }

    @Test
    public void savedShortVideosAreCollectedToTheAlbumAndListed() throws Exception {
        // Three saved videos of 30, 25 and 40 KB give the "95.00KB" total; unticking the 40 KB one
        // leaves 55 KB.
        File v1 = make("Ingkee/shortVideo/v1.mp4", 30 * 1024);
        File v2 = make("Ingkee/shortVideo/v2.mp4", 25 * 1024);
        File v3 = make("kugou/mv/cache/v3.mp4", 40 * 1024);
        ShortVideoActivity shortVideo = scanShortVideos();
        click(shortVideo.findViewById(R.id.rl_mainmanager_vedio));
        Intent open = shadowOf(shortVideo).getNextStartedActivity();
        VideoDownloadActivity a = Robolectric.buildActivity(VideoDownloadActivity.class, open).setup().get();
        waitFor("list", () -> "3".equals(text(a, R.id.videomanager_layoutid_new_num_3)));
        assertEquals("清理 95.00KB", text(a, R.id.appmanager_button_text_1));
        RecyclerView list = a.findViewById(R.id.videomanager_layoutid_new_recycerview_3);
        FirstScreen.assertOnFirstScreen(list);
        VideoAdapter adapter = (VideoAdapter) list.getAdapter();
        // untick the kugou video: its group header follows it in the list
        int kugou = -1;
        // Keeps overwriting kugou, so it ends at the last adapter position whose MusicInfo path
        // equals v3. Group header entries are skipped by the instanceof check.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object item = adapter.getData().get(i);
            if (item instanceof VideoScanManager.MusicInfo && ((VideoScanManager.MusicInfo) item).getUrl().equals(v3.getPath())) kugou = i;
        }
        // Builds and binds a detached holder for that position to reach the row's own checkbox.
        // The click then acts on the adapter data, not on a view inside the RecyclerView.
        com.chad.library.adapter.base.BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(kugou));
        adapter.bindViewHolder(row, kugou);
        click(row.itemView.findViewById(R.id.filemanager_layoutid_head_photo_check_item_7));
        assertEquals("清理 55.00KB", text(a, R.id.appmanager_button_text_1));
        // a tapped video opens in a player through a content URI (a file URI is refused)
        click(row.itemView);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("content", play.getData().getScheme());

        click(a.findViewById(R.id.videomanager_layoutid_new_collect_3));
        assertEquals("取消收藏", text(a, R.id.videomanager_layoutid_new_collect_3));
        // With v3 unticked, the clean button moves only v1 and v2 into the album folder, removes
        // the originals and leaves one entry in the list. The 30 KB length check confirms that the
        // file content was copied whole.
        click(a.findViewById(R.id.appmanager_quick_clean_1));
        File album = new File(root, "ai/com.valtevex.aimanager/video");
        waitFor("export", () -> new File(album, "v1.mp4").exists() && new File(album, "v2.mp4").exists() && !v1.exists() && !v2.exists());
        assertTrue(v3.exists());
        assertEquals(30 * 1024, new File(album, "v1.mp4").length());
        assertEquals("1", text(a, R.id.videomanager_layoutid_new_num_3));

        // The favourites entry on the short-video screen opens the collected-videos screen, which
        // counts the two exported files.
        click(shortVideo.findViewById(R.id.videomanager_layoutid_only_fav_3));
        Intent fav = shadowOf(shortVideo).getNextStartedActivity();
        VideoCollectActivity collect = Robolectric.buildActivity(VideoCollectActivity.class, fav).setup().get();
        waitFor("collected", () -> "2".equals(text(collect, R.id.filemanager_layoutid_document_textview_title_7_num)));

        // long-press the first tile: selection mode with it ticked; delete it
        RecyclerView tiles = collect.findViewById(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        waitFor("tiles", () -> tiles.getChildCount() > 0);
        FirstScreen.assertOnFirstScreen(tiles);
        // Records which file backs the first tile (first group, first item) before deleting it, so
        // the test can poll that exact file.
        File picked = ((app.filemanager.photo.DateGroupItemInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) tiles.getAdapter()).getData().get(0)).getThreeItem().get(0).getFile();
        View tile = tiles.getChildAt(0).findViewById(R.id.wxmanager_layoutid_item_list_all_52);
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals(View.GONE, collect.findViewById(R.id.tv_cancel).getVisibility());
        // A long-press enters selection mode with this tile ticked, which the now-visible cancel
        // control confirms.
        tile.performLongClick();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.tv_cancel).getVisibility());
        click(collect.findViewById(R.id.appmanager_quick_clean_1));
        // Deletion is confirmed through the latest dialog's confirm button; afterwards the album
        // holds one file and the counter reads "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor("collected delete", () -> !picked.exists());
        assertEquals(1, album.list().length);
        assertEquals("1", text(collect, R.id.filemanager_layoutid_document_textview_title_7_num));
    }

    @Test
    public void collectWithNothingTickedOnlyWarns() throws Exception {
        make("Ingkee/shortVideo/v1.mp4", 30 * 1024);
        scanShortVideos();
        // Built without an intent; it still lists the one scanned video.
        VideoDownloadActivity a = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
        waitFor("list", () -> "1".equals(text(a, R.id.videomanager_layoutid_new_num_3)));
        // The item starts ticked, so the select-all toggle unticks it, and the clean button
        // becomes disabled with nothing selected.
        click(a.findViewById(R.id.filemanager_layoutid_music_all_checkbox_7));
        assertFalse(a.findViewById(R.id.appmanager_quick_clean_1).isEnabled());
        click(a.findViewById(R.id.videomanager_layoutid_new_collect_3));
        // With nothing ticked, collecting leaves the button label unchanged and only shows the
        // warning toast.
        assertEquals("收藏", text(a, R.id.videomanager_layoutid_new_collect_3));
        assertEquals("请勾选需要收藏的文件", ShadowToast.getTextOfLatestToast());
    }

    static View tab(VideoCleanTabActivity a, int index) {
        // Returns the root view of the fragment that the pager adapter holds at index, so
        // page-scoped lookups do not match views from another tab.
        return a.pagerAdapter.getItem(index).getView();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Ticks row `pos` through the row's own checkbox, as a tap on it does. */
    static void tick(View page, int listId, int pos) throws Exception {
        // getView is called with a null convertView, so it builds a fresh row for pos whose
        // checkbox click acts on that row's item.
        ListView list = page.findViewById(listId);
        click(list.getAdapter().getView(pos, null, list).findViewById(R.id.appmanager_layout_checkbox_app_1));
    }

    static void cleanAndConfirm(View page) throws Exception {
        click(page.findViewById(R.id.appmanager_quick_clean_1));
        // Clicks confirm on the most recently shown dialog; this must follow the clean click,
        // which is what opens that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
    }

    VideoCleanTabActivity openVideoTools() {
        return Robolectric.buildActivity(VideoCleanTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCleanTabActivity.class)).setup().get();
    }

    @Test
    public void localCameraVideosFromMediaStoreAreListedAndDeleted() throws Exception {
        // Only the two existing files under DCIM/Camera are expected on the camera tab ("0/2").
        // The Movies clip belongs elsewhere, and the row for VID_gone has no file behind it.
        File cam1 = make("DCIM/Camera/VID_20240101.mp4", 5000);
        File cam2 = make("DCIM/Camera/VID_20240102.mp4", 7000);
        File other = make("Movies/clip.mp4", 3000);
        addRow(videoRows, cam1, "me");
        addRow(videoRows, cam2, "me");
        addRow(videoRows, other, "me");
        addRow(videoRows, new File(root, "DCIM/Camera/VID_gone.mp4"), "me");
        VideoCleanTabActivity a = openVideoTools();
        View page = tab(a, 0);
        waitFor("camera videos", () -> "0/2".equals(text(page, R.id.filemanager_layoutid_music_all_select_7)));
        FirstScreen.assertOnFirstScreen(page.findViewById(R.id.videomanager_layoutid_fragment_videolistview_3));
        tick(page, R.id.videomanager_layoutid_fragment_videolistview_3, 0);
        assertEquals("1/2", text(page, R.id.filemanager_layoutid_music_all_select_7));
        // Reads the path of the unticked second row before cleaning, because list order decides
        // which file is deleted.
        String kept = ((VideoScanManager.MusicInfo) ((ListView) page.findViewById(R.id.videomanager_layoutid_fragment_videolistview_3)).getAdapter().getItem(1)).getUrl();
        cleanAndConfirm(page);
        assertEquals("0/1", text(page, R.id.filemanager_layoutid_music_all_select_7));
        assertTrue(new File(kept).exists());
        // Written without relying on list order: at least one camera file is gone, while the file
        // from row 1 and the Movies clip remain.
        assertFalse(cam1.exists() && cam2.exists());
        assertTrue(other.exists());
    }

    @Test
    public void videoAppDownloadFoldersAreListedAndDeleted() throws Exception {
        // The download tab lists the 150 KB film and the Movies clip ("0/2"). The 50 KB .tmp file
        // and the camera clip stay off this list and survive the delete-all.
        File pptv = make("pptv/download/film.mp4", 150 * 1024);
        File small = make("pptv/download/part.tmp", 50 * 1024);
        File movie = make("Movies/clip.mp4", 3000);
        File cam = make("DCIM/Camera/VID_1.mp4", 3000);
        addRow(videoRows, movie, "me");
        addRow(videoRows, cam, "me");
        VideoCleanTabActivity a = openVideoTools();
        click(a.findViewById(R.id.videomanager_layoutid_activity_clean_download_3));
        View page = tab(a, 1);
        waitFor("downloads", () -> "0/2".equals(text(page, R.id.filemanager_layoutid_music_all_select_7)));
        FirstScreen.assertOnFirstScreen(page.findViewById(R.id.videomanager_layoutid_fragment_listview_3));
        click(page.findViewById(R.id.filemanager_layoutid_music_all_checkbox_7));
        assertEquals("2/2", text(page, R.id.filemanager_layoutid_music_all_select_7));
        cleanAndConfirm(page);
        assertFalse(pptv.exists());
        assertFalse(movie.exists());
        assertTrue(small.exists());
        assertTrue(cam.exists());
        // Once every listed item is deleted, the page shows its empty-state view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.appmanager_big_empty_1).getVisibility());
    }

    @Test
    public void musicFromMediaStoreIsListedAndDeleted() throws Exception {
        File song1 = make("Music/a.mp3", 4000);
        File song2 = make("Music/b.mp3", 6000);
        // The file under hw_product/media is left off the list, so only the two songs count
        // ("0/2").
        File ring = make("hw_product/media/ring.mp3", 2000);
        addRow(audioRows, song1, "x");
        addRow(audioRows, song2, "y");
        addRow(audioRows, ring, "z");
        VideoCleanTabActivity a = openVideoTools();
        click(a.findViewById(R.id.videomanager_layoutid_activity_clean_textview_3));
        View page = tab(a, 2);
        waitFor("music", () -> "0/2".equals(text(page, R.id.filemanager_layoutid_music_all_select_7)));
        FirstScreen.assertOnFirstScreen(page.findViewById(R.id.filemanager_layoutid_music_all_list_view_7));
        tick(page, R.id.filemanager_layoutid_music_all_list_view_7, 1);
        // The ticked row is the 6000-byte song: 6000 / 1024 = 5.859, shown as "5.86KB".
        assertEquals("清理 5.86KB", text(page, R.id.appmanager_button_text_1));
        cleanAndConfirm(page);
        assertEquals("0/1", text(page, R.id.filemanager_layoutid_music_all_select_7));
        // Exactly one song is deleted; XOR keeps the check independent of which file the list put
        // at row 1.
        assertTrue(song1.exists() ^ song2.exists());
        assertTrue(ring.exists());
    }

    @Test
    public void otherHostsOpenWithTheirLists() throws Exception {
        File cam = make("DCIM/Camera/VID_1.mp4", 3000);
        File song = make("Music/a.mp3", 4000);
        addRow(videoRows, cam, "me");
        addRow(audioRows, song, "x");
        VideoCleanActivity v = Robolectric.buildActivity(VideoCleanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCleanActivity.class)).setup().get();
        View page = v.pagerAdapter.getItem(0).getView();
        waitFor("video host", () -> "0/1".equals(text(page, R.id.filemanager_layoutid_music_all_select_7)));
        FirstScreen.assertOnFirstScreen(page.findViewById(R.id.videomanager_layoutid_fragment_videolistview_3));
        // This host's pager holds two pages, and its first page shows the single camera video
        // ("0/1").
        assertEquals(2, v.pagerAdapter.getCount());
        // the file tools' music tile opens the music screen (the tab hidden, as MineTest hosts it, keeps its checks out)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineTest.Host host = Robolectric.buildActivity(MineTest.Host.class).setup().get();
        MainToolsFragment tools = new MainToolsFragment();
        // The tools fragment is hidden when committed, so the music tile is reached through its
        // grid without the fragment being shown.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, tools).hide(tools).commitNow();
        android.widget.GridView tiles = tools.getView().findViewById(R.id.gridView);
        PhotoTest.allowClick();
        // Grid position 6 is the tile expected to open the music screen, as the started-activity
        // check asserts.
        tiles.performItemClick(null, 6, 6);
        Intent music = shadowOf(host).getNextStartedActivity();
        assertEquals(MusicCleanActivity.class.getName(), music.getComponent().getClassName());
        MusicCleanActivity m = Robolectric.buildActivity(MusicCleanActivity.class, music).setup().get();
        waitFor("music host", () -> "0/1".equals(text(m, R.id.filemanager_layoutid_music_all_select_7)));
        FirstScreen.assertOnFirstScreen(m.findViewById(R.id.filemanager_layoutid_music_all_list_view_7));
        // The select-all toggle ticks the single song, then clean and confirm delete it.
        click(m.findViewById(R.id.filemanager_layoutid_music_all_checkbox_7));
        click(m.findViewById(R.id.appmanager_quick_clean_1));
        ShadowDialog.getLatestDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor("music delete", () -> !song.exists());
    }
}
