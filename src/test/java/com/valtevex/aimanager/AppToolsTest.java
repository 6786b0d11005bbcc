/*
 * Drives the app-manager tabs and the tool screens end to end under Robolectric. It checks what a
 * user would meet: rows and labels in laid-out views, intents started toward the system, files
 * written to external storage and values kept in shared preferences. setUp resets the shared
 * fixtures before each test: the MediaFiles rows, the FileProvider path cache and the mounted
 * storage state. Tests seed packages, files and rows first and build the activity afterwards,
 * because the screens read them while loading. Work on background threads is awaited with
 * idleUntil, and list views are laid out before their rows are searched by text.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.appmanager.model.UninstallFragment;
import app.appmanager.model.UnusedPackageFragment;
import app.toolkit.AuthStatus;
import com.valtevex.aimanager.manager.appmanager.AppManagerActivity;
import com.valtevex.aimanager.manager.mytoolmanager.AppActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** App management (uninstall, unused installers, APK extraction) and the tools box. */
@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {
    /** The MediaStore's files table as the host would serve it: one row per file, columns as asked. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Shared between the registered provider and the tests through this static list, and
         * cleared in setUp. Each row must have as many values as the projection has columns, or
         * MatrixCursor.addRow throws. Tests that add two-value rows (path, size) therefore rely on
         * the screen asking for exactly two columns.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored: every seeded row comes back in
         * insertion order, whatever the query.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing here; the delete test checks the real files on storage instead.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Context context;
    private PackageManager pm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        pm = context.getPackageManager();
        AuthStatus.authUserAgreement();
        // Marks external storage as mounted, so code that checks Environment's state before
        // touching files goes ahead.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaFiles.rows.clear();
        try {
            // FileProvider keeps a static per-authority cache of path strategies. Clearing it
            // stops a strategy built for an earlier test's storage folders from resolving this
            // test's files. A missing field fails setup at once through the AssertionError.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Registers MediaFiles under the MediaStore authority "media", so the screens' MediaStore
        // queries return the seeded rows.
        Robolectric.buildContentProvider(MediaFiles.class).create("media");
    }

    /**
     * Alternates running queued main-looper work with a 20 ms real sleep, so background threads
     * can post their results, and checks the condition after each pass. The 15000 ms limit counts
     * wall-clock time, not the looper's paused clock, and ends in an AssertionError.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static File writeFile(String relPath, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Each byte is i cast to byte, a repeating 0..255 pattern in which 300 becomes 44. A copy
        // can then be compared byte for byte, and the file length is exactly size.
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(bytes); }
        return file;
    }

    /**
     * The label goes in nonLocalizedLabel so getApplicationLabel needs no resources. Both source
     * paths point at the written file, so the listed size and any extracted or shared copy come
     * from it. versionCode is always 1.
     */
    private PackageInfo packageInfo(String pkg, String label, String version, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.versionCode = 1;
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        app.sourceDir = app.publicSourceDir = apk.getAbsolutePath();
        info.applicationInfo = app;
        return info;
    }

    private void install(String pkg, String label, String version, File apk) {
        shadowOf(pm).installPackage(packageInfo(pkg, label, version, apk));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects text depth-first in tree order. Only the view's own visibility is checked, so a
        // visible TextView inside a GONE parent still counts. Buttons extend TextView, so their
        // labels are included.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns the first attached fragment of the class, in the order the FragmentManager lists
     * them, and throws when none is attached.
     */
    private static <T extends Fragment> T page(AppManagerActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void uninstallTabListsUserAppsBySizeAndUninstallsTheCheckedOnesThroughTheSystem() throws Exception {
        install("com.example.small", "小应用", "1.0", writeFile("apps/small.apk", 1000));
        install("com.example.big", "大应用", "2.0", writeFile("apps/big.apk", 5000));
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(context, AppManagerActivity.class)).setup().get();
        UninstallFragment tab = page(activity, UninstallFragment.class);
        // Waits for two loading flags set by background work; the third needs the 15-second clock
        // advance that follows.
        idleUntil(() -> tab.cacheLoaded && tab.runningLoaded);
        // The per-app cache scan finds nothing to report here; the screen's own 15 s timeout closes it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertTrue(tab.garbageLoaded);
        ListView list = activity.findViewById(R.id.list);
        // Exactly the two packages installed above are listed.
        assertEquals(2, list.getAdapter().getCount());
        FirstScreen.assertOnFirstScreen(list);
        // measure(0, 0) passes UNSPECIFIED specs. Only the 1080×1920 layout after it makes the
        // list create row views for texts to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> shown = texts(list);
        // The 5000-byte app must come before the 1000-byte one, and the smaller one must be
        // present and not first.
        assertTrue(shown.toString(), shown.indexOf("大应用") < shown.indexOf("小应用") && shown.indexOf("小应用") > 0);

        // Nothing checked: the button is disabled and a click only explains.
        assertFalse(tab.quickCleanButton.isEnabled());
        // findViewById returns the first matching checkbox in the tree. Clicking it enables the
        // button and puts a size in the bar, as digits and dots followed by KB.
        activity.findViewById(R.id.filemanager_layout_uninstall_appmanager_checkbox_1).performClick();
        assertTrue(tab.quickCleanButton.isEnabled());
        String bar = ((TextView) activity.findViewById(R.id.appmanager_button_text_1)).getText().toString();
        assertTrue(bar, bar.matches("一键卸载[0-9.]+KB"));
        tab.quickCleanButton.performClick();
        List<String> asked = new ArrayList<>();
        // getNextStartedActivity removes each intent as it returns it, so every pass drains
        // whatever the uninstall flow has started since the last one. Other intents are dropped,
        // and the wait ends once two delete requests are seen, one per package.
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (Intent.ACTION_DELETE.equals(next.getAction())) asked.add(next.getDataString());
            }
            return asked.size() == 2;
        });
        assertTrue(asked.contains("package:com.example.big") && asked.contains("package:com.example.small"));

        // The system removes one; its broadcast takes it off the list.
        shadowOf(pm).removePackage("com.example.big");
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.big"));
        // Delivered to every receiver registered for this intent, directly on the test thread.
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(removed)) {
            // Umeng's channel receivers run in its ":channel" process, with services this host does not run.
            if (!receiver.getClass().getName().startsWith("com.taobao.")) receiver.onReceive(context, removed);
        }
        // The list may refresh after a background reload, hence the wait for a single remaining
        // row.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list).toString(), texts(list).contains("小应用"));
    }

    @Test
    public void unusedPackageTabShowsInstallersAndInstallsOrDeletesThem() throws Exception {
        // Seeds an installer for a package and version already installed, an installer for a
        // package not installed, and a file with no archive info, which the PackageManager cannot
        // parse.
        install("com.example.old", "旧应用", "1.0", writeFile("apps/old.apk", 800));
        File installed = writeFile("Download/old-1.0.apk", 3000);
        File fresh = writeFile("Download/new.apk", 2000);
        File broken = writeFile("Download/broken.apk", 500);
        shadowOf(pm).setPackageArchiveInfo(installed.getAbsolutePath(), packageInfo("com.example.old", "旧应用", "1.0", installed));
        shadowOf(pm).setPackageArchiveInfo(fresh.getAbsolutePath(), packageInfo("com.example.fresh", "新应用", "3.1", fresh));
        // Each row holds the path and the byte size, the two columns the MediaFiles cursor must
        // serve.
        MediaFiles.rows.add(new Object[]{installed.getAbsolutePath(), installed.length()});
        MediaFiles.rows.add(new Object[]{fresh.getAbsolutePath(), fresh.length()});
        MediaFiles.rows.add(new Object[]{broken.getAbsolutePath(), broken.length()});

        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(context, AppManagerActivity.class)).setup().get();
        // Switches to the installer tab before its fragment is looked up.
        activity.findViewById(R.id.appmanager_installapp_textview).performClick();
        UnusedPackageFragment tab = page(activity, UnusedPackageFragment.class);
        View root = tab.getView();
        // Lays out again on each pass, because rows added by the background scan only get views
        // after a layout.
        idleUntil(() -> { layout(root); return texts(root).contains("新应用"); });
        List<String> shown = texts(root);
        // The unparsable file is listed under its file name, and the fresh installer shows its
        // version text.
        assertTrue(shown.toString(), shown.contains("旧应用") && shown.contains("broken.apk") && shown.contains("版本：3.1"));

        // Install the one not yet installed: the system's package installer is asked for it.
        View row = findText(root, "新应用");
        while (row.findViewById(R.id.appmanager_layout_clean_install_textview_1) == null) row = (View) row.getParent();
        // The button clicked is found in the nearest ancestor of the label that holds one, which
        // is that label's row.
        row.findViewById(R.id.appmanager_layout_clean_install_textview_1).performClick();
        // The install request goes out as ACTION_VIEW with the APK MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The installed app's copy and the damaged file come checked; delete removes exactly those.
        root.findViewById(R.id.appmanager_quick_clean_1).performClick();
        // Deleting runs off the main thread. The wait ends when both checked files are gone, and
        // the fresh installer must survive.
        idleUntil(() -> !installed.exists() && !broken.exists());
        assertTrue(fresh.exists());
        FirstScreen.assertOnFirstScreen(root.findViewById(R.id.appmanager_big_info_1));
    }

    @Test
    public void appListToolExtractsUninstallsAndSharesAnApk() throws Exception {
        // Installed with this file as its source, so the extracted copy is named from the label
        // and version 1.2.
        File apk = writeFile("apps/notes.apk", 4321);
        install("com.example.notes", "便签", "1.2", apk);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, new Intent(context, AppActivity.class)).setup().get();
        RecyclerView rv = activity.rv;
        // The adapter is attached only when the background app scan ends.
        idleUntil(() -> rv.getAdapter() != null);
        FirstScreen.assertOnFirstScreen(rv);
        layout(rv);
        int row = -1;
        // There is no break, so the last child with the label wins; row stays −1 if the label is
        // not laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains("便签")) row = i;
        }
        assertTrue(texts(rv).toString(), row >= 0);
        View card = rv.getChildAt(row).findViewById(R.id.cardview1);

        card.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with no item checked extracts. The copy lands in a fixed folder as
        // label-version.apk and must match the source byte for byte.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File out = new File(Environment.getExternalStorageDirectory(), "小二清理小世界/应用管理/安装包/便签-1.2.apk");
        idleUntil(out::exists);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(out.toPath())));

        card.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking position 1 chooses uninstall, which must start ACTION_DELETE for the package.
        dialog.getListView().setItemChecked(1, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        card.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 5 chooses share. A chooser wraps an ACTION_SEND whose stream URI comes from the
        // app's FileProvider and points at the installed source file, not at the extracted copy.
        dialog.getListView().setItemChecked(5, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("dell.com.cleanmanager.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath(), shared.getPath().endsWith("apps/notes.apk"));
    }

    /**
     * Grants both storage permissions, for screens that check them before listing or writing
     * files.
     */
    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Pops the next started intent and returns its short class name. It returns null when nothing
     * was started or the intent names no component. A class inside the app's package comes back
     * with a leading dot.
     */
    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName();
    }

    private static View findText(View root, String text) {
        // Depth-first search for the first TextView whose whole text equals the argument; null
        // when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(View view) {
        // Width is exactly 1080 and height at most 1920, and the frame is then at least 1920 tall,
        // so a view measuring 1500 still gets 1920. List and grid views only bind the rows that
        // fit this frame, so text searches must come after it.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1920));
    }

    @Test
    public void toolsHomeCollapsesSectionsAndOpensEachToolByName() {
        grantStorage();
        // MineTest.Host serves as a plain activity to hold the fragment, and commitNow creates the
        // fragment's view before the lookups.
        MineTest.Host host = Robolectric.buildActivity(MineTest.Host.class).setup().get();
        app.home.HomeFragment2 home = new app.home.HomeFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.getView();
        View flow1 = root.findViewById(R.id.flow1);
        assertEquals(View.VISIBLE, flow1.getVisibility());
        // Tapping the header hides the section and stores false under key "1" in the "sp"
        // preferences; a second tap shows it again.
        root.findViewById(R.id.card1).performClick();
        assertEquals(View.GONE, flow1.getVisibility());
        assertFalse(host.getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean("1", true));
        root.findViewById(R.id.card1).performClick();
        assertEquals(View.VISIBLE, flow1.getVisibility());

        // Each pair holds a chip label and the activity it should open, written relative to the
        // app's package.
        String[][] expected = {{"时间屏幕", ".manager.mytoolmanager.ClockActivity"}, {"LED手机字幕", ".manager.mytoolmanager.LedActivity"},
                {"指南针", ".manager.mytoolmanager.CompassActivity"}, {"简易画板", ".manager.mytoolmanager.DrawActivity"},
                {"刻度尺", ".manager.mytoolmanager.RulerActivity"}, {"屏幕坏点检测", ".manager.mytoolmanager.ScreenActivity"},
                {"桌面视频壁纸", ".manager.mytoolmanager.VideoWallpaperActivity"}, {"图片水印", ".manager.mytoolmanager.PictureWaterActivity"},
                {"九宫格切图", ".manager.mytoolmanager.PictureNineActivity"}, {"纯色图制作", ".manager.mytoolmanager.ColorPictureActivity"}};
        layout(root);
        FirstScreen.assertOnFirstScreen(flow1);
        for (String[] tool : expected) {
            View chip = findText(root, tool[0]);
            assertNotNull(tool[0], chip);
            chip.performClick();
            // Only the part from the last dot is compared: ".manager.mytoolmanager.ClockActivity"
            // becomes ".ClockActivity", which the started short class name must end with.
            assertTrue(tool[0], startedClass(host).endsWith(tool[1].substring(tool[1].lastIndexOf('.'))));
        }
        // 水平仪 has no screen in the tree: nothing opens.
        findText(root, "水平仪").performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        // A long press pins the tool to the launcher, with the app's icon.
        findText(root, "时间屏幕").performLongClick();
        // Reads the first pinned shortcut back from the ShortcutManager.
        assertEquals("时间屏幕", host.getSystemService(android.content.pm.ShortcutManager.class)
                .getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    @Test
    public void searchFindsToolsByNameAndFavouritesAreKept() {
        grantStorage();
        com.valtevex.aimanager.manager.mytoolmanager.SearchActivity search = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.SearchActivity.class).setup().get();
        RecyclerView rv = search.findViewById(R.id.rv);
        // The full count is taken before filtering, so clearing the query can be checked against
        // it.
        int all = rv.getAdapter().getItemCount();
        FirstScreen.assertOnFirstScreen(rv);
        android.widget.EditText query = search.findViewById(R.id.edittext1);
        // Each query change is applied once the main looper idles. The test expects three tools
        // for this single character and the full list again for an empty query.
        query.setText("图");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rv.getAdapter().getItemCount());
        query.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, rv.getAdapter().getItemCount());
        // Narrows the list to the nine-grid tool; the layout gives its row a view before the
        // click.
        query.setText("九宫");
        shadowOf(Looper.getMainLooper()).idle();
        layout(rv);
        findText(rv, "九宫格切图").performClick();
        assertTrue(startedClass(search).endsWith("PictureNineActivity"));

        com.valtevex.aimanager.manager.mytoolmanager.CollectActivity collect = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.CollectActivity.class).setup().get();
        RecyclerView grid = collect.findViewById(R.id.rv);
        FirstScreen.assertOnFirstScreen(grid);
        layout(grid);
        // Tapping a tool marks it, and the floating button saves and closes. The stored "collect"
        // string must hold that label and not one that was never tapped.
        findText(grid, "指南针").performClick();
        collect.findViewById(R.id.fab).performClick();
        assertTrue(collect.isFinishing());
        String kept = context.getSharedPreferences("collect", Context.MODE_PRIVATE).getString("collect", "");
        assertTrue(kept, kept.contains("指南针") && !kept.contains("刻度尺"));

        // Built with a title and a comma-separated list of tool labels in its extras; the ruler
        // named there must be on the grid and open RulerActivity.
        com.valtevex.aimanager.manager.mytoolmanager.ToolsActivity tools = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.ToolsActivity.class,
                new Intent().putExtra("标题", "工具").putExtra("功能", "刻度尺,水平仪")).setup().get();
        RecyclerView toolGrid = tools.findViewById(R.id.rv);
        layout(toolGrid);
        findText(toolGrid, "刻度尺").performClick();
        assertTrue(startedClass(tools).endsWith("RulerActivity"));
    }

    /**
     * Matches items by title in the toolbar's menu and throws when absent, so tests reach menu
     * actions without ids.
     */
    private static android.view.MenuItem menuItem(androidx.appcompat.widget.Toolbar toolbar, String title) {
        android.view.Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        }
        throw new AssertionError("no menu item " + title);
    }

    /** True once the file is written out completely (the save runs on a background thread). */
    private static boolean decodes(File file) {
        try {
            return android.graphics.BitmapFactory.decodeFile(file.getPath()) != null;
        } catch (RuntimeException partlyWritten) {
            return false;
        }
    }

    /**
     * listFiles returns null for a missing folder, which assertNotNull reports with the path.
     * Exactly one entry is then required and returned.
     */
    private static File newestFile(File dir) {
        File[] files = dir.listFiles();
        assertNotNull(dir.toString(), files);
        assertEquals(1, files.length);
        return files[0];
    }

    private static File picture(String name, int color) throws IOException {
        // A 90×90 picture of a single colour, saved as PNG under DCIM, so any pixel that differs
        // after processing was changed by the tool.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(90, 90, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void screenClockLedCompassAndRulerShowWhatTheyMeasure() {
        com.valtevex.aimanager.manager.mytoolmanager.ScreenActivity screen = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.ScreenActivity.class).setup().get();
        View panel = screen.findViewById(R.id.linear1);
        int[] colours = {0xFF00FF01, 0xFF0000FE, android.graphics.Color.WHITE};
        // Each tap moves the panel to the next expected colour, three in order, and a fourth tap
        // closes the activity.
        for (int colour : colours) {
            panel.performClick();
            assertEquals(colour, ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor());
        }
        FirstScreen.assertOnFirstScreen(panel);
        panel.performClick();
        assertTrue(screen.isFinishing());

        com.valtevex.aimanager.manager.mytoolmanager.ClockActivity clock = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.ClockActivity.class).setup().get();
        // Advances the paused looper clock by 2 s, so updates the clock posts with a delay run
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Built with the same pattern and default locale as the screen is expected to use, so the
        // check holds on any day.
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        assertEquals(today, ((TextView) clock.findViewById(R.id.textView)).getText().toString());
        FirstScreen.assertOnFirstScreen(clock.findViewById(R.id.root));

        com.valtevex.aimanager.manager.mytoolmanager.LedActivity led = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.LedActivity.class).setup().get();
        View content = led.findViewById(android.R.id.content);
        android.widget.EditText input = find(content, android.widget.EditText.class);
        input.setText("欢迎光临");
        // Starting hides the input and shows the text in the second child of the input's
        // grandparent. Back then returns to editing instead of finishing.
        findText(content, "开始滚动").performClick();
        assertFalse(input.isShown());
        View shown = findText(((ViewGroup) input.getParent().getParent()).getChildAt(1), "欢迎光临");
        assertNotNull(shown);
        assertTrue(shown.isShown());
        led.onBackPressed();
        assertFalse(shown.isShown());
        assertTrue(input.isShown());
        assertFalse(led.isFinishing());

        android.hardware.SensorManager sensors = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so getDefaultSensor returns this sensor both to the
        // activity and to the event sent below.
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION));
        com.valtevex.aimanager.manager.mytoolmanager.CompassActivity compass = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.CompassActivity.class).setup().get();
        // An azimuth of 100 degrees must produce the direction label checked next.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ORIENTATION), new float[]{100f, 0f, 0f}).build());
        assertEquals("东", ((TextView) compass.findViewById(R.id.direction)).getText().toString());
        FirstScreen.assertOnFirstScreen(compass.findViewById(R.id.compass));

        com.valtevex.aimanager.manager.mytoolmanager.RulerActivity ruler = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.RulerActivity.class).setup().get();
        View scale = ruler.rulerView;
        FirstScreen.assertOnFirstScreen(scale);
        layout(scale);
        float inch = scale.getResources().getDisplayMetrics().ydpi;
        // Two pointers at the same x, ydpi pixels apart vertically, span exactly one inch. The
        // second event's action marks pointer index 1 as going down by shifting 1 by
        // ACTION_POINTER_INDEX_SHIFT.
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 100, 0));
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_POINTER_DOWN
                | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                new int[]{0, 1}, new android.view.MotionEvent.PointerCoords[]{coords(10, 100), coords(10, 100 + inch)}, 0, 1, 1, 0, 0, 0, 0));
        List<String> drawn = new ArrayList<>();
        // A Canvas subclass records each drawText string instead of painting. One inch is 2.54 cm,
        // so the ruler must draw "2.540 CM" in %.3f format.
        scale.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains(String.format("%.3f CM", 2.54f)));
    }

    private static android.view.MotionEvent.PointerCoords coords(float x, float y) {
        android.view.MotionEvent.PointerCoords c = new android.view.MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return c;
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        // Returns the root itself when it matches, else the first match found depth-first among
        // its descendants, else null.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void drawingBoardUndoesRedoesAndSavesThePicture() {
        // visible() attaches the window, and NATIVE graphics mode gives bitmaps real pixels for
        // the colour checks to read.
        com.valtevex.aimanager.manager.mytoolmanager.DrawActivity draw = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.DrawActivity.class).setup().visible().get();
        com.valtevex.aimanager.manager.mytoolmanager.widget.PaletteView palette = find(
                draw.findViewById(android.R.id.content), com.valtevex.aimanager.manager.mytoolmanager.widget.PaletteView.class);
        FirstScreen.assertOnFirstScreen(palette);
        layout(palette);
        // Forces a 200×200 frame after the full-screen layout, so the stroke from x 10 to 190
        // along y 100 crosses the centre pixel.
        palette.layout(0, 0, 200, 200);
        long t = android.os.SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 100, 0));
        palette.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        palette.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 190, 100, 0));
        assertEquals(android.graphics.Color.BLACK, palette.buildBitmap().getPixel(100, 100));
        // card1 undoes the stroke, leaving the centre white, and card2 redoes it.
        draw.findViewById(R.id.card1).performClick();
        assertEquals(android.graphics.Color.WHITE, palette.buildBitmap().getPixel(100, 100));
        draw.findViewById(R.id.card2).performClick();
        assertEquals(android.graphics.Color.BLACK, palette.buildBitmap().getPixel(100, 100));

        draw.onOptionsItemSelected(menuItem(draw.findViewById(R.id.toolbar), "保存为图片"));
        File dir = new File(Environment.getExternalStorageDirectory(), app.garbage.scan.FileSizeUtils.getToolsInfo() + "/简易画板");
        // Saving runs on a background thread. The wait needs exactly one file that decodes, and
        // the saved width must match the 200-pixel view.
        idleUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && decodes(dir.listFiles()[0]));
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(newestFile(dir).getPath());
        assertEquals(200, saved.getWidth());
        assertEquals(android.graphics.Color.BLACK, saved.getPixel(100, 100));

        // The eraser leaves white, not a see-through hole, in the saved picture.
        draw.findViewById(R.id.card4).performClick();
        // A vertical eraser stroke through the centre, which must still read white after card5 is
        // clicked.
        palette.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        palette.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 190, 0));
        assertEquals(android.graphics.Color.WHITE, palette.buildBitmap().getPixel(100, 100));
        draw.findViewById(R.id.card5).performClick();
        assertEquals(android.graphics.Color.WHITE, palette.buildBitmap().getPixel(100, 100));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void colourPictureIsSavedInTheChosenColour() {
        com.valtevex.aimanager.manager.mytoolmanager.ColorPictureActivity colour = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.ColorPictureActivity.class).setup().get();
        colour.findViewById(R.id.ys).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The colour is typed as text into the picker's first EditText. The saved picture's first
        // pixel must then be that colour, fully opaque.
        find(picker.getWindow().getDecorView(), android.widget.EditText.class).setText("#FF0000");
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        colour.onOptionsItemSelected(menuItem(colour.findViewById(R.id.toolbar), "保存图片"));
        File dir = new File(Environment.getExternalStorageDirectory(), "小二清理/纯色图制作");
        idleUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && decodes(dir.listFiles()[0]));
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(newestFile(dir).getPath());
        assertEquals(0xFFFF0000, saved.getPixel(0, 0));
        FirstScreen.assertOnFirstScreen(colour.findViewById(R.id.img));
    }

    @Test
    public void videoWallpaperAlternatesItsTwoServices() throws Exception {
        File video = writeFile("Movies/clip.mp4", 2048);
        com.valtevex.aimanager.manager.mytoolmanager.VideoWallpaperActivity wall = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.VideoWallpaperActivity.class).setup().get();
        // Before a video is picked, the set button starts nothing.
        wall.button2.performClick();
        assertNull(shadowOf(wall).getNextStartedActivity());
        wall.button1.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(wall).getNextStartedActivityForResult();
        // The picker's result is delivered by hand with a file URI, and its path must appear in
        // lj.
        shadowOf(wall).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(video.getAbsolutePath(), wall.lj.getText().toString());
        String[] services = new String[2];
        // Two taps in a row must name different live-wallpaper services, VideoLiveWallpaper2 first
        // and VideoLiveWallpaper second. The path must also be stored under "path" in the "video"
        // preferences.
        for (int i = 0; i < 2; i++) {
            wall.button2.performClick();
            Intent set = shadowOf(wall).getNextStartedActivity();
            assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
            services[i] = ((android.content.ComponentName) set.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getShortClassName();
        }
        assertTrue(services[0] + services[1], services[0].endsWith("VideoLiveWallpaper2") && services[1].endsWith("VideoLiveWallpaper"));
        assertEquals(video.getAbsolutePath(), context.getSharedPreferences("video", 0).getString("path", null));
        FirstScreen.assertOnFirstScreen(wall.toggle);
        }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void watermarkIsDrawnOnThePickedPictureAndSaved() throws Exception {
        File source = picture("water.png", android.graphics.Color.BLUE);
        com.valtevex.aimanager.manager.mytoolmanager.PictureWaterActivity water = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.PictureWaterActivity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), app.garbage.scan.FileSizeUtils.getToolsInfo() + "/图片加水印");
        // Saving with no picture chosen must not create the output folder.
        water.onOptionsItemSelected(menuItem(water.findViewById(R.id.toolbar), "保存图片"));
        assertFalse(dir.exists());

        water.findViewById(R.id.xztp).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(water).getNextStartedActivityForResult();
        shadowOf(water).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        ((TextView) water.findViewById(R.id.textInputEditText)).setText("WWWW");
        water.onOptionsItemSelected(menuItem(water.findViewById(R.id.toolbar), "保存图片"));
        idleUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && decodes(dir.listFiles()[0]));
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(newestFile(dir).getPath());
        assertEquals(90, saved.getWidth());
        // Counts the pixels along the middle row, y 45, that differ from the source blue. Any such
        // pixel means text was drawn into the saved copy.
        int changed = 0;
        for (int x = 0; x < 90; x++) if (saved.getPixel(x, 45) != android.graphics.Color.BLUE) changed++;
        assertTrue("watermark pixels: " + changed, changed > 0);
        FirstScreen.assertOnFirstScreen(water.findViewById(R.id.img));
    }

    @Test
    public void sketchToolSavesThePickedPicture() throws Exception {
        File source = picture("sketch.png", android.graphics.Color.GREEN);
        com.valtevex.aimanager.manager.mytoolmanager.PictureSketchActivity sketch = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.PictureSketchActivity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "小二清理/图片转素描图");
        // As with the watermark, saving before a pick must leave no folder.
        sketch.findViewById(R.id.button2).performClick();
        assertFalse(dir.exists());
        sketch.findViewById(R.id.button1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(sketch).getNextStartedActivityForResult();
        shadowOf(sketch).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        android.widget.ImageView img = sketch.findViewById(R.id.img);
        // The processed picture is set off the main thread, so the wait ends when the view holds a
        // BitmapDrawable.
        idleUntil(() -> img.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        FirstScreen.assertOnFirstScreen(img);
        sketch.findViewById(R.id.button2).performClick();
        idleUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && decodes(dir.listFiles()[0]));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void nineGridCropsThePickedPictureSquareAndSavesNineTiles() throws Exception {
        // A 180×90 bitmap, transparent as created, gives the crop step a non-square input.
        android.graphics.Bitmap wide = android.graphics.Bitmap.createBitmap(180, 90, android.graphics.Bitmap.Config.ARGB_8888);
        File source = new File(Environment.getExternalStorageDirectory(), "DCIM/wide.png");
        source.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(source)) { wide.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        com.valtevex.aimanager.manager.mytoolmanager.PictureNineActivity nine = Robolectric.buildActivity(
                com.valtevex.aimanager.manager.mytoolmanager.PictureNineActivity.class).setup().get();
        nine.findViewById(R.id.button1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(nine).getNextStartedActivityForResult();
        shadowOf(nine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        // Picking must lead straight into a crop request. The crop activity is built from that
        // intent, and its result code and data are handed back as the crop result.
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(nine).getNextStartedActivityForResult();
        assertEquals(com.yalantis.ucrop.UCrop.REQUEST_CROP, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop.intent).setup().get();
        shadowOf(nine).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idleUntil(() -> ((android.widget.ImageView) nine.findViewById(R.id.iv_image9)).getDrawable() != null);
        FirstScreen.assertOnFirstScreen(nine.findViewById(R.id.iv_image9));
        nine.findViewById(R.id.button2).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), app.garbage.scan.FileSizeUtils.getToolsInfo() + "/九宫格切图");
        // The result panel turns visible once saving ends. The tiles sit inside the first entry of
        // the output folder: nine files, each 29 pixels wide.
        idleUntil(() -> nine.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        File[] tiles = dir.listFiles()[0].listFiles();
        assertEquals(9, tiles.length);
        for (File tile : tiles) assertEquals(29, android.graphics.BitmapFactory.decodeFile(tile.getPath()).getWidth());
    }
}
