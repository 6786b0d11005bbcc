package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Issue 8: album cleaning, photo lists, the picture recycle bin and the picture cache clean. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class Issue8PhotoTest {
    /** The host's MediaStore: image rows pointing at files made by the test. */
    public static class MediaProvider extends ContentProvider {
        static final List<File> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_data": row[i] = f.getAbsolutePath(); break;
                        case "_display_name": row[i] = f.getName(); break;
                        case "_size": row[i] = f.length(); break;
                        case "date_modified": row[i] = f.lastModified() / 1000; break;
                        default: row[i] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File sd;

    @Before
    public void setUp() {
        AuthStatus.authUserAgreement();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        MediaProvider.rows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A real PNG: a colour field with a bar at a place that sets it apart. */
    static File png(File file, int color, int bar, long modified, boolean media) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(bar, 0, bar + 24, 64, paint);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        file.setLastModified(modified);
        if (media) {
            MediaProvider.rows.add(file);
        }
        return file;
    }

    static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private FileManagerPhotoActivity startAlbum() throws Exception {
        long now = System.currentTimeMillis();
        long old = now - 400L * 24 * 3600 * 1000;
        png(new File(sd, "Camera1/a1.png"), Color.RED, 0, now - 1000, true);
        png(new File(sd, "Camera1/a2.png"), Color.RED, 2, now - 2000, true);
        png(new File(sd, "Camera1/b1.png"), Color.BLUE, 40, old, true);
        png(new File(sd, "Screenshots/s1.png"), Color.GREEN, 10, now - 3000, true);
        png(new File(sd, "Screenshots/s2.png"), Color.GREEN, 30, now - 4000, true);
        png(new File(sd, "app/cache/c1.png"), Color.GRAY, 5, now - 5000, true);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FileManagerPhotoActivity.class);
        intent.putExtra("clean_comefrom", "secondpicture");
        FileManagerPhotoActivity a = Robolectric.buildActivity(FileManagerPhotoActivity.class, intent).setup().visible().get();
        waitFor(() -> a.scanFinished);
        return a;
    }

    @Test
    public void albumHostSortsPicturesIntoSuggestionCards() throws Exception {
        FileManagerPhotoActivity a = startAlbum();
        List<String> shown = texts(a.getWindow().getDecorView());
        assertEquals(1, a.allPicList.size());
        assertTrue(shown.contains("相似图片"));
        assertTrue(shown.contains("旧时光"));
        assertTrue(shown.contains("手机截图"));
        assertTrue(shown.contains("无用截图定时清理，共2张"));
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The row of the recycler list that holds the view. */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    static final String RECYCLER = "/ai/com.valtevex.aimanager/picturerecycler";

    @Test
    public void photoListSelectsPreviewsAndBacksUpDeletedPicturesIntoTheRecycleBin() throws Exception {
        AppPreferences.getInstance().putBoolean("clean_open_photo_recycler", true);
        FileManagerPhotoActivity a = startAlbum();
        rowOf(withText(a.getWindow().getDecorView(), "手机截图")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = a.getSupportFragmentManager().findFragmentByTag("手机截图");
        assertNotNull(list);
        View page = list.getView();
        assertFalse(page.findViewById(R.id.appmanager_quick_clean_1).isEnabled());
        page.findViewById(R.id.appmanager_layout_check_header_app_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.appmanager_quick_clean_1).isEnabled());
        rowOf(page.findViewById(R.id.iv_photo_mouth)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = shownDialog();
        preview.dismiss();
        page.findViewById(R.id.appmanager_quick_clean_1).performClick();
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        File s1 = new File(sd, "Screenshots/s1.png");
        waitFor(() -> new File(sd, RECYCLER + "/s1.png.cmrec").exists() && new File(sd, RECYCLER + "/s2.png.cmrec").exists());
        assertFalse(s1.exists());

        Activity bin = Robolectric.buildActivity(PictureRecoveryActivity.class).setup().visible().get();
        waitFor(() -> ((RecyclerView) bin.findViewById(R.id.picturerecovery_layoutid_recycler_view_9)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void allPicturesPageExportsSelectedToTheAlbumFolder() throws Exception {
        FileManagerPhotoActivity a = startAlbum();
        View header = withText(a.getWindow().getDecorView(), "点击查看小图片详情");
        while (!(header instanceof android.widget.ScrollView)) header = (View) header.getParent();
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = a.getSupportFragmentManager().findFragmentByTag("all_scan").getView();
        page.findViewById(R.id.filemanager_layout_uninstall_appmanager_checkbox_1).performClick();
        page.findViewById(R.id.filemanager_layoutid_disk_photo_photo_send2_7).performClick();
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor(() -> new File(sd, "DCIM/ExampleAlbum/c1.png").exists());
    }

    @Test
    public void recycleBinRestoresSelectedDeletesForGoodAndDropsExpired() throws Exception {
        long now = System.currentTimeMillis();
        File keep = png(new File(sd, RECYCLER + "/k1.png.cmrec"), Color.RED, 0, now - 1000, false);
        File old = png(new File(sd, RECYCLER + "/o1.png.cmrec"), Color.RED, 0, now - 8L * 24 * 3600 * 1000, false);
        PictureRecoveryActivity bin = Robolectric.buildActivity(PictureRecoveryActivity.class).setup().visible().get();
        RecyclerView rv = bin.findViewById(R.id.picturerecovery_layoutid_recycler_view_9);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        assertFalse(old.exists());
        rv.findViewById(R.id.picturerecovery_layoutid_pic_head_checkbox_ok_9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bin.findViewById(R.id.wxmanager_layoutid_select_pic_5turerecovery_recycler_restore_9).performClick();
        waitFor(() -> new File(sd, "DCIM/示例助手相册/k1.png").exists());
        assertFalse(keep.exists());

        File gone = png(new File(sd, RECYCLER + "/g1.png.cmrec"), Color.RED, 0, now - 1000, false);
        PictureRecoveryActivity bin2 = Robolectric.buildActivity(PictureRecoveryActivity.class).setup().visible().get();
        RecyclerView rv2 = bin2.findViewById(R.id.picturerecovery_layoutid_recycler_view_9);
        waitFor(() -> rv2.getAdapter().getItemCount() > 1);
        bin2.findViewById(R.id.tv_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gone.exists());
        rv2.findViewById(R.id.picturerecovery_layoutid_pic_head_checkbox_ok_9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bin2.findViewById(R.id.tv_clean).performClick();
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        waitFor(() -> !gone.exists());
    }

    @Test
    public void recyclerSwitchTurnsBackupOnAndEmptiesTheBinWhenTurnedOff() throws Exception {
        Activity s = Robolectric.buildActivity(PictureRecoverySettingActivity.class).setup().visible().get();
        ToggleButton sw = s.findViewById(R.id.picturerecovery_layoutid_recycler_setting_open_9);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false));
        File held = png(new File(sd, RECYCLER + "/h1.png.cmrec"), Color.RED, 0, System.currentTimeMillis(), false);
        sw.performClick();
        assertTrue(AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false));
        shownDialog().findViewById(R.id.filemanager_layout_dialog_all_sure_7).performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", true));
        waitFor(() -> !held.exists());
    }
}
