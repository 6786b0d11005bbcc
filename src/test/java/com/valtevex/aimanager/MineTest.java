/*
 * Drives the Mine tab, settings, about, permission, theme, daily-page and background components
 * through Robolectric, checking what each click starts, stores and shows. start sets up and shows
 * an activity and then drains the main looper. host places a fragment, optionally hidden, into the
 * Host activity. Every click goes through tap, which clears the app's static click-time guard,
 * clicks and idles. Navigation is checked by popping Robolectric's queue of started intents, so
 * each test must consume them in the order they were fired. Work on other threads is awaited with
 * waitFor, which polls a condition while idling the looper.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cleaner.core.module.home.main.MineFragment;
import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import app.garbage.scan.AppConfig;
import app.garbage.scan.AppPreferences;
import app.home.HomeFragment;
import app.home.main.MainToolFragment;
import app.startup.tasks.UmengInitTask;
import app.toolkit.AuthStatus;
import com.google.android.material.textfield.TextInputEditText;
import com.sun.net.httpserver.HttpServer;
import com.valtevex.aimanager.manager.filemanager.picturerecovery.PictureRecoverySettingActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.AgreementActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.MainSettingActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.PermissionSettingsActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.ServiceSettingActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.WebBrowserActivity;
import com.valtevex.aimanager.manager.mainmanager.fragment.AboutActivity;
import com.valtevex.aimanager.manager.mainmanager.mainline.MainTestActivity;
import com.valtevex.aimanager.manager.mainmanager.mainline.MainToolsFragment;
import com.valtevex.aimanager.manager.mainmanager.receiver.HomeKeyReceiver;
import com.valtevex.aimanager.manager.minemanager.BjszActivity;
import com.valtevex.aimanager.manager.mytoolmanager.ClockActivity;
import com.valtevex.aimanager.manager.mytoolmanager.CollectActivity;
import com.valtevex.aimanager.manager.mytoolmanager.LedActivity;
import com.valtevex.aimanager.manager.target26.PermissionDeniedActivity;
import com.valtevex.aimanager.manager.target26.PermissionHelper;
import com.valtevex.aimanager.my.MainActivityBageView;
import com.valtevex.aimanager.my.UserAgreementActivity;
import com.valtevex.aimanager.test.NewFirstsAgreementSplash;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab, settings, about, permissions, theme, share, daily page and background parts. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Test-side host for fragments that need a FragmentHost activity (also the storage overview, which nothing in the tree hosts). */
    public static class Host extends AppCompatActivity implements FragmentHost {
        /**
         * The theme is applied before super.onCreate so inflated fragment layouts can resolve
         * theme attributes. The frame's id, android.R.id.content + 1, is the container host() adds
         * fragments into and differs from the window's own content id.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.content + 1);
            setContentView(frame);
        }

        /**
         * Selections are not tracked; the interface is implemented only so fragments that need a
         * FragmentHost can attach.
         */
        @Override
        public void setSelectedFragment(BackHandledFragment selectedFragment) {
        }
    }

    private Application app;

    @Before
    public void setUp() {
        // Runs before every test, ahead of any screen being built, so the agreement state is
        // already recorded when each onCreate runs.
        app = RuntimeEnvironment.getApplication();
        AuthStatus.authUserAgreement();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, such as posted runnables and messages
        // produced by the preceding click or start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view with the app's 500 ms double-tap guard reset (it reads the wall clock). */
    private static void tap(View view) {
        try {
            // The guard is a static field, so it is set through reflection with a null receiver;
            // resetting it before every tap keeps consecutive taps in one test from being dropped.
            java.lang.reflect.Field last = app.garbage.scan.FileSizeUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick returns false when no click listener is attached, so this assertion also
        // catches a view that was never wired.
        assertTrue(view.performClick());
        idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 20 second deadline uses nanoTime, which is monotonic and so unaffected by wall-clock
        // changes.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Sleeping lets worker threads progress, and idling afterwards runs whatever they
            // posted back to the main thread.
            Thread.sleep(20);
            idle();
        }
    }

    private Intent nextStarted() {
        // Each call pops the oldest queued start, so repeated calls walk the starts in order and
        // return null once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStarts(Class<?> cls) {
        Intent intent = nextStarted();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate and resume; idling
        // afterwards runs anything posted during those callbacks.
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return activity;
    }

    private <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Visibility is checked only on each TextView itself, so text inside a hidden container is
        // still collected; output is depth-first, one text per line.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void layOut(View view) {
        // A fixed 1080 by 4000 pixel layout makes a RecyclerView bind enough rows for
        // findViewByPosition and row lookups to succeed.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Hidden, so LazyFragment skips initData (MineFragment's runs PackageCheckTask, which exits). */
    private static ActivityController<Host> host(Fragment fragment, boolean hidden) {
        // The host is fully set up and visible before the fragment is added, and commitNow
        // attaches it synchronously, so getView() is non-null on return.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup().visible();
        Host host = controller.get();
        androidx.fragment.app.FragmentTransaction tx = host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content + 1, fragment);
        if (hidden) {
            tx.hide(fragment);
        }
        tx.commitNow();
        idle();
        return controller;
    }

    @Test
    public void mineTabRowsOpenTheirScreensAndCardFollowsRecommendationPref() {
        MineFragment mine = new MineFragment();
        ActivityController<Host> controller = host(mine, true);
        View root = mine.getView();
        // Lays out the list so its rows, including the recommendation card, are bound before their
        // texts are read.
        layOut(root.findViewById(R.id.rv_mine));
        assertEquals(View.VISIBLE, mine.recomCard.getVisibility());
        assertTrue(texts(mine.recomCard).contains("LED手机字幕 [推荐]"));
        assertTrue(texts(mine.recomCard).contains("时间屏幕 [推荐]"));

        tap(root.findViewById(R.id.mainmanger_layoutid_mine_setting2_about_0));
        assertStarts(AboutActivity.class);
        tap(root.findViewById(R.id.mainmanger_layoutid_mine_setting2_0));
        assertStarts(MainSettingActivity.class);
        tap(root.findViewById(R.id.mainmanger_layoutid_mine_collect_0_1));
        assertStarts(CollectActivity.class);
        assertEquals(View.GONE, root.findViewById(R.id.third_list_tip).getVisibility());
        tap(mine.ledItem);
        assertStarts(LedActivity.class);
        tap(mine.clockItem);
        assertStarts(ClockActivity.class);

        // After the flag is stored as false, the host is cycled through pause and resume, and the
        // card is then expected to be gone.
        AppConfig.getInstance().setBoolean("key_is_news_recom", false);
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, mine.recomCard.getVisibility());
    }

    @Test
    public void shareCopiesOwnApkAndSharesItThroughTheFileProvider() throws Exception {
        MineFragment mine = new MineFragment();
        // The first transaction adds the fragment hidden; a second one shows it, so the share row
        // is on screen for the checks below.
        host(mine, true).get().getSupportFragmentManager().beginTransaction().show(mine).commitNow();
        idle();
        FirstScreen.assertOnFirstScreen(mine.getView().findViewById(R.id.rv_mine));
        layOut(mine.getView().findViewById(R.id.rv_mine));
        tap(mine.getView().findViewById(R.id.mainmanger_layoutid_mine_share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发送安装包"));
        // Confirming starts the copy and share; nothing more is asserted until waitFor sees both a
        // non-empty copy and a queued start.
        tap(((ui.widget.dialog.AppAlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));

        // The copy goes to a folder named after the app_name string under external storage.
        File copy = new File(Environment.getExternalStorageDirectory(),
                app.getString(R.string.app_name) + "/应用管理/安装包/示例应用.apk");
        waitFor(() -> copy.length() > 0 && shadowOf(app).peekNextStartedActivity() != null);
        // Comparing with the full length of the installed package file proves the whole file was
        // copied, not just the first bytes that satisfied waitFor.
        assertEquals(new File(app.getPackageResourcePath()).length(), copy.length());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the stream inside must be a
        // content Uri issued by the app's file provider rather than a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("dell.com.cleanmanager.fileprovider", uri.getAuthority());
    }

    @Test
    public void settingsListsOpenAgreementsAndPermissionsAndSwitchStoresRecommendation() {
        AppConfig.getInstance().setBoolean("key_is_news_recom", true);
        MainSettingActivity settings = start(MainSettingActivity.class);
        String shown = texts(settings.getWindow().getDecorView());
        assertTrue(shown, shown.contains("第三方信息共享清单") && shown.contains("收集个人信息明示清单") && shown.contains("权限管理"));
        FirstScreen.assertOnFirstScreen(settings.thirdPartyItem);

        tap(settings.thirdPartyItem);
        Intent third = nextStarted();
        // The agreement screens are told apart only by the integer code extra: 3 for third-party
        // sharing here, 4 for personal information below, and 2 for the privacy policy in the
        // about test.
        assertEquals(3, third.getIntExtra("code", 0));
        UserAgreementActivity list = start(UserAgreementActivity.class, third);
        assertTrue(texts(list.getWindow().getDecorView()).contains("第三方SDK信息公示"));
        tap(settings.personalInfoItem);
        assertEquals(4, nextStarted().getIntExtra("code", 0));
        tap(settings.permissionItem);
        assertStarts(PermissionSettingsActivity.class);

        // The switch starts checked because the flag was stored as true at the top of the test,
        // and one click must store false.
        androidx.appcompat.widget.SwitchCompat recommend = settings.findViewById(R.id.switch1);
        assertTrue(recommend.isChecked());
        recommend.performClick();
        idle();
        assertFalse(AppConfig.getInstance().getBoolean("key_is_news_recom"));
    }

    @Test
    public void permissionScreenShowsStatesAndOpensSystemSettings() {
        PermissionSettingsActivity screen = start(PermissionSettingsActivity.class);
        // A fresh Robolectric app has no storage grant, so the row shows the denied label and
        // opens the system app-settings list.
        assertTrue(texts(screen.permission_storage).contains("已禁止，去设置"));
        FirstScreen.assertOnFirstScreen(screen.permission_storage);
        tap(screen.permission_storage);
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, nextStarted().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new instance is started after granting, and its storage row must show the granted
        // label.
        screen = start(PermissionSettingsActivity.class);
        assertTrue(texts(screen.permission_storage).contains("已开启"));
    }

    @Test
    public void deniedNoticeAndAndroid11RequestsFollowTheGrants() throws Exception {
        // The home dialog asks for phone state and storage through AndPermission's bridge screen, declared in the manifest.
        assertFalse(new PermissionHelper(start(PermissionSettingsActivity.class)).showHomePagePermissionDialog());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_open));
        // The bridge start is awaited rather than read at once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bridge = nextStarted();
        assertEquals("com.yanzhenjie.permission.bridge.BridgeActivity", bridge.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(bridge, 0));

        Intent notice = new Intent(app, PermissionDeniedActivity.class).putStringArrayListExtra("key_denied_permission",
                new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        PermissionDeniedActivity denied = start(PermissionDeniedActivity.class, notice);
        // The notice lists the denied groups in order; after storage is granted, the same intent
        // lists only the phone group, so the text follows the current grants, not just the extra.
        assertEquals("点击 [电话]、[存储] 并开启", ((TextView) denied.findViewById(R.id.target_notify_content)).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        denied = start(PermissionDeniedActivity.class, notice);
        assertEquals("点击 [电话] 并开启", ((TextView) denied.findViewById(R.id.target_notify_content)).getText().toString());

        Activity screen = start(PermissionSettingsActivity.class);
        PermissionHelper helper = new PermissionHelper(screen);
        assertFalse(helper.showAndroid11PermissionDialog());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_open));
        // Starts made for a result are read from the activity's own shadow with
        // getNextStartedActivityForResult.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // Requests all-files access with the helper's request code; the settings intent it starts
        // must carry a package: data Uri naming this app.
        new app.saf.files.Android11Permission(screen, 11).requestAllFilePermission(PermissionHelper.ALL_FILE_REQUEST_CODE);
        Intent allFiles = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, allFiles.getAction());
        assertEquals("package:" + app.getPackageName(), allFiles.getDataString());
    }

    @Test
    public void pickedThemeColourIsStoredAndRepaintsTheScreen() {
        ServiceSettingActivity service = start(ServiceSettingActivity.class);
        tap(service.findViewById(R.id.third_list));
        BjszActivity theme = start(BjszActivity.class, nextStarted());
        // Both tool tabs are hosted hidden before a colour is picked, so the test shows that
        // screens created earlier take the new colour on their next resume.
        Fragment[] tabs = {new MainToolsFragment(), new MainToolFragment()};
        ArrayList<ActivityController<Host>> hosts = new ArrayList<>();
        for (Fragment tab : tabs) {
            hosts.add(host(tab, true));
        }
        RecyclerView colours = theme.findViewById(R.id.rv);
        assertTrue(colours.getAdapter().getItemCount() > 2);
        FirstScreen.assertOnFirstScreen(colours);
        layOut(colours);
        // Row 2 can only be looked up after layOut has bound the rows; its label names the colour
        // this tap picks.
        View red = colours.getLayoutManager().findViewByPosition(2);
        assertEquals("中国红", ((TextView) red.findViewById(R.id.txt1)).getText().toString());
        tap(red.findViewById(R.id.cardview1));
        // The pick is stored as a hex string under the theme key and parsed back with
        // Color.parseColor to compare with both toolbars' ColorDrawable backgrounds.
        assertEquals("#E53935", AppConfig.getInstance().getString("update_evenbus_main_theme_save", ""));
        assertEquals("您选择的主题风格是:中国红", theme.theme_tips.getText().toString());
        int red565 = android.graphics.Color.parseColor("#E53935");
        assertEquals(red565, ((ColorDrawable) theme.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(red565, ((ColorDrawable) service.findViewById(R.id.toolbar).getBackground()).getColor());
        for (int i = 0; i < tabs.length; i++) {
            // Each tab is resumed again, and the first layer of its top bar's ripple background
            // must be a GradientDrawable in the picked colour.
            hosts.get(i).pause().resume();
            android.graphics.drawable.RippleDrawable top = (android.graphics.drawable.RippleDrawable)
                    tabs[i].getView().findViewById(R.id.top_layout1).getBackground();
            assertEquals(red565, ((android.graphics.drawable.GradientDrawable) top.getDrawable(0)).getColor().getDefaultColor());
        }
    }

    @Test
    public void aboutShowsVersionCopiesGroupAndRatesButSignatureCheckRefuses() {
        AboutActivity about = start(AboutActivity.class);
        assertTrue(about.versionNameTv.getText().toString().startsWith("当前版本号:"));
        FirstScreen.assertOnFirstScreen(about.rl_privacy_policy);
        // The latest dialog right after start is the one the about screen raises on its own; it
        // stays open while the rows are tapped and is answered last.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        tap(about.rl_fans);
        // The group row copies a fixed text to the clipboard; the first item of the primary clip
        // is compared.
        assertEquals("123456789", ((android.content.ClipboardManager) app.getSystemService(CLIPBOARD))
                .getPrimaryClip().getItemAt(0).getText().toString());
        tap(about.rl_privacy_policy);
        assertEquals(2, nextStarted().getIntExtra("code", 0));
        tap(about.userProtocolBtnText);
        assertStarts(UserAgreementActivity.class);
        tap(about.rl_feedback);
        assertEquals(View.VISIBLE, about.feedback_info.getVisibility());
        ((android.widget.Button) refused.findViewById(android.R.id.button1)).performClick();
        // Pressing the refusal's positive button must finish the about activity, checked once the
        // looper has run the click's follow-up.
        idle();
        assertTrue(about.isFinishing());
    }

    /**
     * Declared after its first use; Java allows this because the reference sits inside a method
     * body.
     */
    private static final String CLIPBOARD = android.content.Context.CLIPBOARD_SERVICE;

    @Test
    public void dailyPageShowsServedQuoteKeepsGoalAndSites() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/quote", exchange -> reply(exchange, "千里之行，始于足下"));
        server.createContext("/api/", exchange -> reply(exchange,
                "{\"data\":{\"list\":[{\"name\":\"本地站\",\"link\":\"http://127.0.0.1/a\"}]}}"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The daily page's quote and site URLs come from these system properties, so pointing them
        // at the loopback server keeps the test off the network; finally clears them for later
        // tests.
        System.setProperty("home.quote.url", base + "/quote");
        System.setProperty("home.sites.url", base + "/api/");
        try {
            HomeFragment home = new HomeFragment();
            // Added visible, not hidden, so the fragment's data loading runs and fetches both
            // URLs.
            host(home, false);
            View root = home.getView();
            TextView quote = root.findViewById(R.id.yiyan);
            RecyclerView picks = root.findViewById(R.id.yszd);
            waitFor(() -> "千里之行，始于足下".contentEquals(quote.getText()) && picks.getAdapter() != null);
            assertEquals(2, picks.getAdapter().getItemCount());

            TextView goal = root.findViewById(R.id.mubiao);
            assertEquals("你还没有设置目标哦", goal.getText().toString());
            tap(root.findViewById(R.id.mubiao_set));
            Dialog goalDialog = ShadowDialog.getLatestDialog();
            // Confirming with an empty field must leave the dialog open; after text is entered, a
            // second confirm updates the goal label and the mb preference.
            tap(goalDialog.findViewById(R.id.button2));
            assertTrue(goalDialog.isShowing());
            ((TextInputEditText) goalDialog.findViewById(R.id.textInputEditText)).setText("每天早起");
            tap(goalDialog.findViewById(R.id.button2));
            assertEquals("每天早起", goal.getText().toString());
            assertEquals("每天早起", app.getSharedPreferences("mb", 0).getString("mb", ""));

            RecyclerView sites = root.findViewById(R.id.wzsc);
            // One site is present before adding; afterwards both the adapter and the stored wz
            // text hold the new entry.
            assertEquals(1, sites.getAdapter().getItemCount());
            FirstScreen.assertOnFirstScreen(sites);
            tap(root.findViewById(R.id.wzsc_add));
            Dialog add = ShadowDialog.getLatestDialog();
            ((TextInputEditText) add.findViewById(R.id.textInputEditText)).setText("本机");
            ((TextInputEditText) add.findViewById(R.id.textInputEditText2)).setText(base + "/quote");
            tap(add.findViewById(R.id.button2));
            idle();
            assertEquals(2, sites.getAdapter().getItemCount());
            assertTrue(app.getSharedPreferences("wz", 0).getString("wz", "").contains("本机"));

            layOut(sites);
            // Long-pressing the first user site raises a delete prompt; confirming removes it from
            // the list and from the stored wz text.
            sites.getLayoutManager().findViewByPosition(0).findViewById(R.id.cardview1).performLongClick();
            idle();
            tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
            assertEquals(1, sites.getAdapter().getItemCount());
            assertFalse(app.getSharedPreferences("wz", 0).getString("wz", "").contains("百度一下"));
            // The server's picks are not the user's sites: a long press there offers no delete.
            layOut(picks);
            picks.getLayoutManager().findViewByPosition(0).findViewById(R.id.cardview1).performLongClick();
            idle();
            // The latest dialog is still the closed delete prompt, so isShowing being false means
            // no new dialog appeared.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            WebBrowserActivity browser = start(WebBrowserActivity.class, new Intent(app, WebBrowserActivity.class)
                    .putExtra("title", "本机").putExtra("webView", base + "/quote"));
            // The browser gets its page through the webView extra, and the shadow's last loaded
            // URL must match it.
            assertEquals(base + "/quote", shadowOf(findWebView(browser.getWindow().getDecorView())).getLastLoadedUrl());
        } finally {
            System.clearProperty("home.quote.url");
            System.clearProperty("home.sites.url");
            server.stop(0);
        }
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        // Sends a fixed-length UTF-8 body and then closes the exchange, which also closes the
        // response stream.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Depth-first search for the first WebView under a view, returning null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void receiversProviderAndPushSetUpAsDeclared() {
        PackageManager pm = app.getPackageManager();
        // setPackage limits the query to this app's own receivers.
        java.util.List<ResolveInfo> boot = pm.queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0);
        // The app's boot receiver, beside the Umeng push SDK's channel receiver.
        assertEquals(2, boot.size());
        assertTrue(boot.toString(), boot.toString().contains("MainManagerBootReceiver"));
        java.util.List<ResolveInfo> added = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.other")).setPackage(app.getPackageName()), 0);
        assertEquals(1, added.size());
        // The broadcast only runs the receiver; nothing is asserted afterwards beyond it
        // completing without an exception.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        idle();

        HomeKeyReceiver.registerHomeKeyReceiver(app);
        // The reason extra homekey is what must set isPressHomeKey; the receiver is unregistered
        // afterwards so later tests do not receive it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(AppPreferences.getInstance().getBoolean("isPressHomeKey", false));
        HomeKeyReceiver.unregisterHomeKeyReceiver(app);

        PermissionHelper helper = new PermissionHelper(app);
        // Umeng's channel service runs in a ":channel" process of its own, which this host does not run.
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, "com.taobao.accs.ChannelService"));
        // Registers, sends one connectivity broadcast, and unregisters, checking that the handler
        // runs without throwing.
        helper.registerBroadCast();
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        helper.unRegisterBroadCast();

        File file = new File(app.getFilesDir(), "x.apk");
        // getUriForFile throws when the provider's configured paths do not cover the file, so
        // getting a Uri back shows that the files directory is covered.
        assertEquals("dell.com.cleanmanager.fileprovider",
                androidx.core.content.FileProvider.getUriForFile(app, "dell.com.cleanmanager.fileprovider", file).getAuthority());

        // Runs the init task on the test thread, then drains the looper, checking that both
        // complete without throwing.
        new UmengInitTask().run();
        idle();
    }

    @Test
    public void otherScreensAreDeclaredAndOpen() {
        Class<?>[] screens = {AgreementActivity.class, MainTestActivity.class, MainActivityBageView.class,
                NewFirstsAgreementSplash.class, PictureRecoverySettingActivity.class};
        for (Class<?> cls : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<Activity>) cls);
            assertNotNull(cls.getName(), activity.getWindow().getDecorView());
            // Each screen must both build through start and resolve through the package manager,
            // which requires a manifest entry.
            assertTrue(cls.getName(), app.getPackageManager().resolveActivity(new Intent(app, cls), 0) != null);
        }
    }
}
