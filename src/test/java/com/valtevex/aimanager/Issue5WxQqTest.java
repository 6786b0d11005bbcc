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
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Issue 5: WeChat and QQ cleaning, their media pages and the file-hub entries. */
@RunWith(RobolectricTestRunner.class)
public class Issue5WxQqTest {
    static final String WX_ACCOUNT = "0123456789abcdef0123456789abcdef";

    @Before
    public void agree() {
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

    static <T extends Fragment> T top(WxCleanActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    static View click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    WxCleanActivity startWx(Intent intent) throws InterruptedException {
        WxCleanActivity a = Robolectric.buildActivity(WxCleanActivity.class, intent).setup().get();
        waitFor(() -> a.isScanFinished && a.isCleanReady);
        return a;
    }

    @Test
    public void wechatCleanScansJunkAndOneKeyCleanDeletesIt() throws Exception {
        File log = write("Tencent/MicroMsg/xlog/a.xlog", 1000);
        File avatar = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/avatar/ab/user_hd", 2000);
        File pic = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/image2/ab/cd/pic.jpg", 3000);
        WxCleanActivity a = startWx(new Intent(RuntimeEnvironment.getApplication(), WxCleanActivity.class));

        assertEquals(3000, a.totalSize);
        assertEquals(1, a.thumbCategory.getTotalNum());
        TextView garbage = a.findViewById(R.id.tv_clean_wx_garbage_file_cache_size);
        assertEquals("已选1000B", garbage.getText().toString());

        click(a, R.id.appmanager_quick_clean_1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3000L, next.getLongExtra("size", 0));
        waitFor(() -> !log.exists() && !avatar.exists());
        assertTrue(pic.exists());
    }

    static View clickIn(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatMediaPageExportsToAlbumAndDeletes() throws Exception {
        File pic = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/image2/ab/cd/pic.jpg", 3000);
        File video = write("Tencent/MicroMsg/" + WX_ACCOUNT + "/video/clip.mp4", 4000);
        WxCleanActivity a = startWx(new Intent(RuntimeEnvironment.getApplication(), WxCleanActivity.class));
        click(a, R.id.wxmanager_layoutid_home_deepclean_3);
        WxBottomTabFragment tabs = top(a, WxBottomTabFragment.class);
        assertNotNull(tabs);
        WxPicListFragment pics = (WxPicListFragment) tabs.pagerAdapter.getItem(0);
        waitFor(() -> pics.getView() != null);

        // Export with nothing selected only warns.
        clickIn(pics, R.id.filemanager_layoutid_disk_photo_photo_send2_7);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请"));

        clickIn(pics, R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        clickIn(pics, R.id.filemanager_layoutid_disk_photo_photo_send2_7);
        clickDialog(R.id.filemanager_layout_dialog_all_sure_7);
        File exported = ext("DCIM/示例助手相册/pic.jpg");
        try { waitFor(exported::exists); } catch (AssertionError e) {
            System.out.println("DCIM: " + java.util.Arrays.toString(ext("DCIM").list()) + " " + java.util.Arrays.toString(ext("DCIM/示例助手相册").list()) + " sel=" + a.thumbCategory.getSelectNum() + " dlg=" + ShadowDialog.getLatestDialog());
            throw e; }
        assertEquals(3000, exported.length());
        assertTrue(pic.exists());

        clickIn(pics, R.id.filemanager_layout_uninstall_appmanager_checkbox_1);
        clickIn(pics, R.id.appmanager_quick_clean_1);
        clickDialog(R.id.filemanager_layout_dialog_all_sure_7);
        waitFor(() -> !pic.exists());
        assertEquals(0, a.thumbCategory.getTotalNum());
        assertTrue(video.exists());
    }
}
