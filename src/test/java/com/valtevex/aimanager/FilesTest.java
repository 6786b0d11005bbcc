/*
 * Drives the file manager's screens end to end under Robolectric. Each test writes real files
 * under the emulated external storage and registers some of them in an in-memory files table that
 * the Media provider serves. It then starts a screen and clicks, long-presses and confirms dialogs
 * as a user would, before checking the disk and the texts shown. setUp must run first: it sets the
 * agreement flag, registers the provider and fixes the disk sizes the storage overview reports.
 * waitFor and idle let background scans finish between steps, while texts, findText and row read
 * only visible views, so each assertion describes what the screen actually shows.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.toolkit.AuthStatus;
import com.valtevex.aimanager.manager.filemanager.FileManagerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** File manager, documents, recent, large files, search, leftovers and the storage overview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class FilesTest {

    /** The host's MediaStore: the Files table of real files, served for the "media" authority. */
    public static class Media extends ContentProvider {
        /**
         * Shared by every test and replaced in onCreate, which runs when setUp registers the
         * provider, so each test starts with an empty files table; add is only usable after that
         * registration.
         */
        static SQLiteDatabase db;

        /**
         * Inserts one row describing a real file. For Documents/budget2024.xls the row gets title
         * "budget2024", bucket_id set to the parent folder's full path, bucket_display_name
         * "Documents", and both dates set to the file's modification time.
         */
        static void add(File f, String mime) {
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", f.getName());
            String name = f.getName();
            // Only the last extension is dropped, so "a.tar.gz" becomes "a.tar", and a name with
            // no dot is kept whole.
            v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            v.put("mime_type", mime);
            v.put("_size", f.length());
            // Divided by 1000 because File gives milliseconds while these columns hold seconds;
            // this is why the documents test adds 60 to move a row one minute later.
            v.put("date_modified", f.lastModified() / 1000);
            v.put("date_added", f.lastModified() / 1000);
            v.put("bucket_id", f.getParent());
            v.put("bucket_display_name", f.getParentFile().getName());
            db.insert("files", null, v);
        }

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that lives only as long as this static
            // reference.
            db = SQLiteDatabase.create(null);
            // picasa_id is declared but add never fills it, so it stays null; queries that project
            // it still find the column.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " mime_type TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER, bucket_id TEXT,"
                    + " bucket_display_name TEXT, picasa_id TEXT)");
            return true;
        }

        /**
         * Every Uri under the authority reads the same table; the path only narrows the rows by
         * media kind.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            for (String kind : new String[]{"image", "video", "audio"}) {
                // For example, a path containing "/images/media" matches "/image" and turns the
                // selection "_size > 0" into "mime_type LIKE 'image/%' AND (_size > 0)". A path
                // naming none of the kinds passes the caller's selection through unchanged.
                if (uri.getPath().contains("/" + kind)) {
                    selection = "mime_type LIKE '" + kind + "/%'" + (selection == null ? "" : " AND (" + selection + ")");
                }
            }
            // A query the table cannot answer throws, for example one that projects a column the
            // table lacks. The catch then returns an empty cursor with the requested columns, or a
            // lone "_id" column when projection is null, so the screen sees no rows instead of an
            // exception.
            try {
                return db.query("files", projection, selection, args, null, null, sort);
            } catch (RuntimeException e) {
                return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            }
        }

        /**
         * Writes through the provider are ignored; tests change the table only through add and
         * through db directly.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The storage directory as it stands after setUp. Every test writes beneath it, including the
     * leftover test, whose "oldapp" folder stays here after that test moves the storage directory
     * elsewhere.
     */
    private File root;

    /**
     * Gives the leftover test a fresh folder whose path it can make the storage directory.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    @Before
    public void setUp() {
        // Sets the agreement flag that FoundationTest shows starting out false, before any screen
        // is built.
        AuthStatus.authUserAgreement();
        // What utilcode's UtilsFileProvider does when the process starts on a device.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        root = Environment.getExternalStorageDirectory();
        // Created here because the storage directory need not exist yet in a fresh Robolectric
        // environment.
        root.mkdirs();
        // Serves Media under the "media" authority, the one MediaStore Uris use, so the screens'
        // MediaStore queries reach the test table; registering also calls onCreate, which resets
        // db.
        Robolectric.setupContentProvider(Media.class, "media");
        // Robolectric's StatFs counts 4096-byte blocks, so 4096 blocks make 16MB in total and 1024
        // available blocks make 4MB free; the overview test therefore expects 12.00MB used, 4.00MB
        // left and 75%.
        org.robolectric.shadows.ShadowStatFs.registerStats(root, 4096, 1024, 1024);
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096, 1024, 1024);
    }

    /**
     * Fills the file with zero bytes, creating missing parent folders, and returns it so calls can
     * nest inside Media.add.
     */
    static File write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Runs everything already posted to the paused main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to ten real seconds. Each round advances the main looper's clock by 50 ms, so
     * delayed posts come due, then sleeps 20 ms so background scan threads can post their results.
     * A final idle flushes what the last round posted, and a timeout throws AssertionError.
     */
    static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        idle();
    }

    /**
     * Returns the texts of visible TextViews in depth-first order. The list's toString joins them
     * with ", ", and the overview test's contains checks rely on that to test that texts sit next
     * to each other.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so hidden texts are never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Returns the first visible TextView, depth-first, whose text equals text exactly, or null
     * when there is none.
     */
    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The row (item root) holding a visible text. */
    static View row(View list, String text) {
        View v = findText(list, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Builds the activity through create, start, resume and visible, then runs the work those
        // steps posted.
        T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return a;
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    static Dialog dialog() {
        // Returns the newest dialog only while it is showing, so a dismissed dialog yields null
        // and a following findViewById fails instead of clicking a closed dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void browseFoldersGoBackAndDeleteSelection() throws Exception {
        // Kept to check below that the deletion reached the disk.
        File a1 = write(new File(root, "Docs/a.txt"), 10);
        write(new File(root, "Docs/sub/b.txt"), 20);
        FileManagerActivity a = start(FileManagerActivity.class, intent(FileManagerActivity.class));
        // The folder list fills in asynchronously, so the test waits for the Docs row before
        // clicking it.
        waitFor(() -> findText(decor(a), "Docs") != null);
        row(decor(a), "Docs").findViewById(R.id.filemanager_layout_bigfiles_rip_view_7).performClick();
        waitFor(() -> findText(decor(a), "a.txt") != null && findText(decor(a), "sub") != null);
        // The path label is relative to the storage root: "Docs/" inside this folder and "" at the
        // root.
        assertEquals("Docs/", ((TextView) a.findViewById(R.id.filemanager_layoutid_new_path_content_7)).getText().toString());
        FirstScreen.assertOnFirstScreen(a.currentFragment.getView().findViewById(R.id.filemanager_layoutid_disk_photo_recyclerview_7));
        // nothing selected: the delete action says so
        a.findViewById(R.id.filemanager_layoutid_file_searcher_delete_7).performClick();
        assertEquals("您还没有选中项目！", ShadowToast.getTextOfLatestToast());
        // long press selects the file, delete asks, sure deletes it from disk
        row(decor(a), "a.txt").findViewById(R.id.filemanager_layout_bigfiles_rip_view_7).performLongClick();
        idle();
        assertEquals("已选择1", ((TextView) a.findViewById(R.id.filemanager_layoutid_file_searcher_copy_7_checked)).getText().toString());
        a.findViewById(R.id.filemanager_layoutid_file_searcher_delete_7).performClick();
        Dialog d = dialog();
        assertTrue(texts(d.getWindow().getDecorView()).toString(), texts(d.getWindow().getDecorView()).contains("您勾选了1个文件,删除后将无法找回，谨慎删除"));
        d.findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        // Waits until the file is gone from the disk and its row from the list.
        waitFor(() -> !a1.exists() && findText(decor(a), "a.txt") == null);
        // Back goes up to the root folder once the selection mode has closed
        waitFor(() -> a.mode == 0);
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        // An empty label on a screen that is not finishing shows that Back moved up one folder
        // rather than closing the screen.
        assertEquals("", ((TextView) a.findViewById(R.id.filemanager_layoutid_new_path_content_7)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void copyListPastesIntoCurrentFolder() throws Exception {
        File src = write(new File(root, "Download/report.pdf"), 300);
        new File(root, "Backup").mkdirs();
        com.valtevex.aimanager.manager.filemanager.FileEntry item = new com.valtevex.aimanager.manager.filemanager.FileEntry();
        item.setFile(src);
        ArrayList<com.valtevex.aimanager.manager.filemanager.FileEntry> list = new ArrayList<>();
        list.add(item);
        // These are the same extras the recent-files screen sends for copy: action "copyFile", a
        // serializable list of FileEntry, and the folder in currPath as destination.
        Intent i = intent(FileManagerActivity.class).putExtra("clean_action", "copyFile").putExtra("copyList", list)
                .putExtra("currPath", new File(root, "Backup").getAbsolutePath());
        FileManagerActivity a = start(FileManagerActivity.class, i);
        assertEquals("Backup/", ((TextView) a.findViewById(R.id.filemanager_layoutid_new_path_content_7)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_paste).getVisibility());
        a.findViewById(R.id.tv_paste).performClick();
        File copy = new File(root, "Backup/report.pdf");
        // The activity finishes itself after pasting, so by then the copy has been made.
        waitFor(() -> a.isFinishing());
        assertTrue(copy.exists());
        assertEquals(300, copy.length());
        // The source remains, so paste copied the file rather than moving it.
        assertTrue(src.exists());
        assertEquals("文件复制粘贴成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsMediaStoreRowsAndEmptyInputSaysSo() throws Exception {
        File hit = write(new File(root, "Documents/budget2024.xls"), 50);
        // Search reads these media rows; of the two names, only one contains "budget".
        Media.add(hit, "application/vnd.ms-excel");
        Media.add(write(new File(root, "Documents/notes.txt"), 5), "text/plain");
        com.valtevex.aimanager.manager.filemanager.filesearcher.FileSearcherActivity a =
                start(com.valtevex.aimanager.manager.filemanager.filesearcher.FileSearcherActivity.class,
                        intent(com.valtevex.aimanager.manager.filemanager.filesearcher.FileSearcherActivity.class));
        // Searching with empty input gives the keyword-hint toast instead of results.
        a.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(a.getString(R.string.mainmanager_search_hint_keyword_02), ShadowToast.getTextOfLatestToast());
        // Setting the text alone starts the search, with no editor action needed.
        a.searchInput.setText("budget");
        waitFor(() -> findText(decor(a), "budget2024.xls") != null);
        assertEquals(1, a.allResults.size());
        assertEquals(hit, a.allResults.get(0).getFile());
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.filemanager_layoutid_file_searcher_result_search_7));
        // select it and delete through the helper's dialog
        row(decor(a), "budget2024.xls").findViewById(R.id.filemanager_layout_bigfiles_rip_view_7).performLongClick();
        idle();
        a.deleteButton.performClick();
        Dialog d = dialog();
        d.findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor(() -> !hit.exists());
    }

    @Test
    public void leftoverFolderShowsItsSizeAndOpensInFileManager() throws Exception {
        // 百度地图 is not installed: the rules database's (encrypted) folder for it is found as its leftovers.
        // The screen lower-cases the whole path (a device's storage path is lower case, Robolectric's is named after the test).
        File sdcard = tmp.newFolder("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        // Gives xUtils' x.Ext its application before the screen starts.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", RuntimeEnvironment.getApplication());
        write(new File(sdcard, "baidumap/log/1.log"), 3000);
        Activity uninstalled = start(com.valtevex.aimanager.manager.filemanager.UninstallRootPathActivity.class,
                intent(com.valtevex.aimanager.manager.filemanager.UninstallRootPathActivity.class));
        waitFor(() -> texts(decor(uninstalled)).contains("百度地图"));
        // 3000 bytes are shown as 2.93KB, since 3000 / 1024 = 2.9297 rounded to two places.
        assertTrue(texts(decor(uninstalled)).toString(), texts(decor(uninstalled)).contains("残留大小 2.93KB"));

        // root still holds the directory captured in setUp, so this folder lies outside the new
        // sdcard folder.
        File left = new File(root, "oldapp");
        write(new File(left, "cache/x.dat"), 4096);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(left.getAbsolutePath());
        Intent i = intent(com.valtevex.aimanager.manager.filemanager.FileManagerDeleteRootPathActivity.class)
                .putStringArrayListExtra("rootdata", paths);
        Activity a = start(com.valtevex.aimanager.manager.filemanager.FileManagerDeleteRootPathActivity.class, i);
        // Waits until some shown text contains "4", the start of the folder's 4096-byte size.
        waitFor(() -> texts(decor(a)).toString().contains("4"));
        android.widget.ListView list = a.findViewById(R.id.filemanager_layout_delete_more_list_7);
        FirstScreen.assertOnFirstScreen(list);
        // Clicking the first row must open the file manager at that folder, passed as currPath.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(left.getAbsolutePath(), next.getStringExtra("currPath"));
    }

    @Test
    public void bigFilesListsFilesAboveTenMegabytesAndDeletesSelection() throws Exception {
        File big = new File(root, "Movies/film.mp4");
        big.getParentFile().mkdirs();
        // setLength gives a 12MB (12,582,912-byte) file without writing any data.
        try (java.io.RandomAccessFile r = new java.io.RandomAccessFile(big, "rw")) { r.setLength(12L * 1024 * 1024); }
        write(new File(root, "Movies/small.mp4"), 1000);
        com.valtevex.aimanager.manager.filemanager.other.BigFilesActivity a =
                start(com.valtevex.aimanager.manager.filemanager.other.BigFilesActivity.class,
                        intent(com.valtevex.aimanager.manager.filemanager.other.BigFilesActivity.class));
        waitFor(() -> a.scanFinished);
        // A count of 1 means only film.mp4 is listed and the 1000-byte small.mp4 is left out.
        assertEquals("1", a.sizeText.getText().toString());
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.filemanager_layout_big_bigfiles_7));
        assertTrue(texts(a.findViewById(R.id.filemanager_layout_big_bigfiles_7)).contains("12.00MB"));
        assertFalse(texts(a.findViewById(R.id.filemanager_layout_big_bigfiles_7)).contains("文件名:small.mp4"));
        // Clicked once before and once after checking the film's row; only the second click is
        // followed by the confirm dialog.
        a.findViewById(R.id.appmanager_quick_clean_1).performClick();
        row(decor(a), "文件名:film.mp4").findViewById(R.id.appmanager_layout_checkbox_app_1).performClick();
        idle();
        a.findViewById(R.id.appmanager_quick_clean_1).performClick();
        Dialog d = dialog();
        d.findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor(() -> !big.exists());
    }

    @Test
    public void documentsTabListsDocFilesAndDeletesSelection() throws Exception {
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("doc", "application/msword");
        File doc = write(new File(root, "Documents/plan.doc"), 2048);
        Media.add(doc, "application/msword");
        // A newer row whose size the media store does not know: listed with the rest, not the end of the scan.
        File draft = write(new File(root, "Documents/draft.doc"), 10);
        Media.add(draft, "application/msword");
        // Sets _size to null and adds 60 seconds, so draft.doc becomes the newest row and has no
        // size, and the screen must get past it to show plan.doc.
        Media.db.execSQL("UPDATE files SET _size = NULL, date_modified = date_modified + 60 WHERE _data = ?", new Object[]{draft.getAbsolutePath()});
        Activity a = start(com.valtevex.aimanager.manager.filemanager.AllFilesActivity.class,
                intent(com.valtevex.aimanager.manager.filemanager.AllFilesActivity.class));
        waitFor(() -> texts(decor(a)).toString().contains("plan"));
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.list));
        // This click is the only selection made before deleting, and plan.doc still goes.
        a.findViewById(R.id.filemanager_layout_uninstall_appmanager_checkbox_1).performClick();
        idle();
        a.findViewById(R.id.appmanager_quick_clean_1).performClick();
        Dialog d = dialog();
        d.findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor(() -> !doc.exists());
    }

    @Test
    public void recentFilesGroupedByKindPreviewSelectDeleteAndCopy() throws Exception {
        for (String[] m : new String[][]{{"doc", "application/msword"}, {"pdf", "application/pdf"}, {"xls", "application/vnd.ms-excel"}}) {
            // Each extension is mapped first, so that looking up these files' extensions in
            // MimeTypeMap yields their types.
            shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(m[0], m[1]);
        }
        File doc = write(new File(root, "Documents/minutes.doc"), 700);
        File pdf = write(new File(root, "Download/invoice.pdf"), 900);
        File old = write(new File(root, "Documents/old.xls"), 100);
        // 40 days is 3,456,000,000 ms, beyond the int range, hence 40L; the file now falls outside
        // the recent window, and "old" must not be shown.
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        File photo = write(new File(root, "DCIM/Camera/p1.jpg"), 300);
        Media.add(doc, "application/msword");
        Media.add(pdf, "application/pdf");
        Media.add(old, "application/vnd.ms-excel");
        Media.add(photo, "image/jpeg");
        Class<com.valtevex.aimanager.manager.filemanager.filerecent.RecentFileActivity> cls =
                com.valtevex.aimanager.manager.filemanager.filerecent.RecentFileActivity.class;
        Activity a = start(cls, intent(cls));
        waitFor(() -> findText(decor(a), "invoice.pdf") != null && findText(decor(a), "相机(1张)") != null);
        FirstScreen.assertOnFirstScreen(a.findViewById(R.id.mainmanager_recent_file_0_recycview));
        List<String> shown = texts(a.findViewById(R.id.mainmanager_recent_file_0_recycview));
        // The document group counts two items, minutes.doc and invoice.pdf, while the older xls is
        // excluded.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("文档(2项)", "时间：刚刚", "minutes.doc", "700B", "DOC", "PDF")));
        assertFalse(shown.toString(), shown.toString().contains("old"));
        // The selection bar stays hidden until something is selected.
        assertFalse(a.findViewById(R.id.filerecent_layoutid_file_select_8).isShown());
        // nothing selected: delete says so
        a.findViewById(R.id.appmanager_quick_clean_1).performClick();
        assertEquals("您还没选中任何项目!", ShadowToast.getTextOfLatestToast());
        // the photo opens in the preview, whose delete removes it from disk and from the list
        a.findViewById(R.id.photo_position0).performClick();
        idle();
        Dialog preview = dialog();
        // "1/1" is the photo's position among the single photo shown.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.filerecent_layoutid_back_text_8)).getText().toString());
        preview.findViewById(R.id.filerecent_layoutid_back_delete_8).performClick();
        // The preview's delete opens a confirm dialog, which is now the latest dialog showing.
        dialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        idle();
        assertFalse(photo.exists());
        assertTrue(findText(decor(a), "相机(1张)") == null);
        // long press selects the doc (the selection bar shows only then); copy hands it to the file manager
        row(decor(a), "minutes.doc").findViewById(R.id.filerecent_layoutid_list_item_8).performLongClick();
        idle();
        assertTrue(a.findViewById(R.id.filerecent_layoutid_file_select_8).isShown());
        a.findViewById(R.id.filerecent_layoutid_file_select_copy_8).performClick();
        // Copy starts the file manager with the extras the copy test feeds in directly.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("copyFile", next.getStringExtra("clean_action"));
        List<?> copy = (List<?>) next.getSerializableExtra("copyList");
        assertEquals(doc, ((com.valtevex.aimanager.manager.filemanager.FileEntry) copy.get(0)).getFile());
        assertEquals(1, copy.size());
        // long press selects the pdf; delete asks, sure deletes it from disk
        idle();
        row(decor(a), "invoice.pdf").findViewById(R.id.filerecent_layoutid_list_item_8).performLongClick();
        idle();
        a.findViewById(R.id.appmanager_quick_clean_1).performClick();
        dialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor(() -> !pdf.exists() && findText(decor(a), "invoice.pdf") == null);
        // The doc survives because only the pdf was selected, and copy left the file in place.
        assertTrue(doc.exists());
    }

    @Test
    public void storageOverviewFillsTilesWithSizesAndOpensTheirScreens() throws Exception {
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        Media.add(write(new File(root, "Documents/guide.pdf"), 3000), "application/pdf");
        Media.add(write(new File(root, "DCIM/Camera/p.jpg"), 5000), "image/jpeg");
        // The WeiXin and QQ files have no media rows, so those tiles can only have measured the
        // folders on disk; MobileQQ stays empty.
        write(new File(root, "Tencent/MicroMsg/WeiXin/w.jpg"), 7000);
        write(new File(root, "Tencent/QQfile_recv/q.zip"), 9000);
        new File(root, "Tencent/MobileQQ").mkdirs();
        MineTest.Host host = Robolectric.buildActivity(MineTest.Host.class).setup().visible().get();
        OooO0oo.OooO.OooO00o.OooO.photoscan.NorveTixFragment f = new OooO0oo.OooO.OooO00o.OooO.photoscan.NorveTixFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Marks the fragment as visible to the user, as a pager would, before waiting for
        // needsLoad and for every item's scan to finish.
        f.setUserVisibleHint(true);
        waitFor(() -> f.needsLoad && f.garbageItems.stream().allMatch(app.clean.model.CleanItem::isScanFinish));
        View grid = f.getView().findViewById(R.id.mainmanger_layoutid_fragment_big_gigarbage_0);
        FirstScreen.assertOnFirstScreen(grid);
        // 360 by 3000 pixels matches the configured w360dp-h3000dp screen at mdpi, so every tile
        // gets bounds before its texts are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 360, 3000);
        String shown = texts(grid).toString();
        // Each label is followed by its size; video and music show 0 because no rows of those
        // kinds exist.
        assertTrue(shown, shown.contains("相册, 5KB, 视频, 0, 音乐, 0, 文档, 3KB, 微信, 7KB, QQ, 9KB"));
        // These figures come from the StatFs blocks registered in setUp.
        assertTrue(shown, shown.contains("75%, 已用12.00MB, 剩余4.00MB"));
        row(grid, "文档").performClick();
        assertEquals(com.valtevex.aimanager.manager.filemanager.AllFilesActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        java.lang.reflect.Field last = app.garbage.scan.FileSizeUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Clears the static lastClickTime the first click left set, so the next click is handled
        // as if none had come before it.
        last.setLong(null, 0L);
        f.getView().findViewById(R.id.rl_mainmanager_recent_file_0s).performClick();
        assertEquals(com.valtevex.aimanager.manager.filemanager.filerecent.RecentFileActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
