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
public class Issue6VideoTest {
    static final List<Object[]> videoRows = new ArrayList<>();
    static final List<Object[]> audioRows = new ArrayList<>();
    static final String[] COLUMNS = {"_id", "_display_name", "_data", "duration", "_size", "artist", "date_modified", "title"};

    /** Serves the host's MediaStore rows for the files the test made. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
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

    File root;

    @Before
    public void setUp() {
        AuthStatus.authUserAgreement();
        root = Environment.getExternalStorageDirectory();
        videoRows.clear();
        audioRows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    File make(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[size]);
        }
        return f;
    }

    void addRow(List<Object[]> rows, File f, String artist) {
        rows.add(new Object[]{rows.size() + 1L, f.getName(), f.getAbsolutePath(), 61000, f.length(), artist, f.lastModified() / 1000, f.getName()});
    }

    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shortVideoCacheIsScannedByAppAndCleaned() throws Exception {
        File douyin = make("Ingkee/shortVideo/a/v1.mp4", 30 * 1024);
        File kugou = make("kugou/mv/cache/v2.mp4", 40 * 1024);
        File tiny = make("kugou/mv/cache/tiny.tmp", 1024);
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)).setup().get();
        waitFor("scan", () -> text(a, R.id.appmanager_button_text_1).startsWith("一键"));
        assertEquals(2, ShortVideoCleanFragment.shortVideoItems.size());
        assertEquals("一键清理 70.00KB", text(a, R.id.appmanager_button_text_1));
        a.findViewById(R.id.appmanager_quick_clean_1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), next.getComponent().getClassName());
        waitFor("delete", () -> !douyin.exists() && !kugou.exists());
        assertTrue(tiny.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortVideoScanWithNothingFoundOpensDoneScreen() throws Exception {
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)).setup().get();
        waitFor("scan", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ClearDoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("garbageSize", -1));
        assertFalse(a.findViewById(R.id.appmanager_quick_clean_1).isEnabled());
    }
}
