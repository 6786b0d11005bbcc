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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.toolkit.AuthStatus;
import com.blankj.utilcode.util.Utils;
import com.valtevex.aimanager.assist.clear.CleanDetailActivity;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.ScanGarbageDetailFragment;
import com.valtevex.aimanager.assist.clear.view.FileManagerActivity;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 4: junk scan and clean, the junk folder browser, the speed-up screen and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class Issue4CleanTest {
    private File ext;

    @Before
    public void setUp() {
        // What utilcode's UtilsFileProvider does when the process starts on a device.
        Utils.init(RuntimeEnvironment.getApplication());
        AuthStatus.authUserAgreement();
        ext = Environment.getExternalStorageDirectory();
    }

    private File write(String path, int size) throws Exception {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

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

    private CleanDetailActivity scan() {
        ActivityController<CleanDetailActivity> c = Robolectric.buildActivity(CleanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CleanDetailActivity.class)).setup();
        started.add(c);
        CleanDetailActivity a = c.get();
        TextView clean = a.findViewById(R.id.tv_garbage_clean);
        waitFor(() -> !ScanGarbageDetailFragment.isScanning && clean.getText().toString().startsWith("立即清理"), 30000);
        return a;
    }

    private static List<String> shown(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_wx);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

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

    private void makeJunk() throws Exception {
        install("com.tencent.mm", "微信");
        write("tencent/MicroMsg/xlog/1.xlog", 3000);
        write("BaiduMap/log/2.log", 2000);
        write("GDTDOWNLOAD/3.tmp", 1000);
        write("bddownload/old.apk", 4000);
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void leave() {
        for (ActivityController<?> c : started) {
            c.get().finish();
            c.pause().stop().destroy();
        }
    }

    @Test
    public void scanListsJunkGroupsFromTheRulesDatabase() throws Exception {
        makeJunk();
        List<String> shown = shown(scan());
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
        waitFor(() -> !new File(ext, "BaiduMap/log/2.log").exists(), 10000);
        assertFalse(new File(ext, "tencent/MicroMsg/xlog/1.xlog").exists());
        assertFalse(new File(ext, "bddownload/old.apk").exists());
        assertTrue(new File(ext, "GDTDOWNLOAD/3.tmp").exists());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9000L, next.getLongExtra("size", 0));
    }

    @Test
    public void tappingAJunkFolderOpensItsFiles() throws Exception {
        makeJunk();
        CleanDetailActivity a = scan();
        rowWith(a, "微信日志").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_dialog_folder).performClick();
        ActivityController<FileManagerActivity> fm = Robolectric.buildActivity(FileManagerActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        started.add(fm);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> t = new ArrayList<>();
        texts(fm.get().getWindow().getDecorView(), t);
        assertTrue(t.toString(), t.containsAll(List.of("微信日志", "1.xlog", "2.93KB")));
    }
}
