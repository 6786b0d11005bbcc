/*
 * Drives the app's start-up in Robolectric. Each test builds SplashActivity2, then either works
 * through the agreement dialog a new user sees, or records agreement through AuthStatus first and
 * follows the intent the splash starts to MainManagerActivity. Started activities are taken from
 * the shadow's queue and rebuilt with that same intent, so each screen gets the extras its caller
 * set. The AuthStatus agreement flag decides which branch the splash takes, so it must be set
 * before the splash is built.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.home.main.MainFragment;
import app.toolkit.AuthStatus;
import com.valtevex.aimanager.manager.mainmanager.activity.MainManagerActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.SplashActivity2;
import com.valtevex.aimanager.my.UserAgreementActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash and its agreement dialog, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Collects the text of every TextView in the tree, depth-first with one line per view, so a
     * whole window can be searched for words. A view that is neither a TextView nor a ViewGroup
     * adds nothing.
     */
    static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void newUserSeesAgreementWhoseLinkOpensTheDocument() {
        // No agreement is recorded in this test, so after setup() the agreement dialog is the
        // latest dialog shown.
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.dialog_user_content);
        assertTrue(content.getText().toString().contains("《隐私政策》"));
        FirstScreen.assertOnFirstScreen(content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), link.getComponent().getClassName());
        UserAgreementActivity doc = Robolectric.buildActivity(UserAgreementActivity.class, link).setup().get();
        assertEquals(2, link.getIntExtra("code", 0));
        String shown = texts(doc.getWindow().getDecorView());
        assertTrue(shown.contains("隐私政策"));
        // More than 100 characters shows the document body is rendered, not just a title.
        assertTrue(shown.length() > 100);
    }

    @Test
    public void disagreeTwiceClosesTheApp() {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        // The first refusal does not close the app; it puts up a new dialog in place of the first,
        // hence the not-same check.
        first.findViewById(R.id.dialog_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertFalse(splash.isFinishing());
        // Only the second refusal finishes the splash, and the agreement flag is still unset
        // afterwards.
        second.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AuthStatus.isAuthUserAgreement());
    }

    @Test
    public void agreedUserGoesToTheMainScreenWhoseFirstTabIsCleaning() {
        // Recording agreement before the splash is built makes it skip the dialog and move on.
        AuthStatus.authUserAgreement();
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        // Runs the tasks queued on the main looper so that the start of the next screen has
        // happened before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainManagerActivity.class.getName(), next.getComponent().getClassName());

        MainManagerActivity main = Robolectric.buildActivity(MainManagerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.ai_appmanager_page_1);
        // The pager holds three pages and opens on page 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        androidx.fragment.app.Fragment first = ((app.adapter.FragmentPageAdapter) pager.getAdapter()).getItem(0);
        assertTrue(first instanceof MainFragment && first.isResumed());
        // 全部 (all files) is handled by the tab's own click handler.
        assertSame(first, shadowOf((android.view.View) first.getView().findViewById(R.id.mainmanger_layoutid_all_file)).getOnClickListener());
        FirstScreen.assertOnFirstScreen(first.getView().findViewById(R.id.mainmanger_layoutid_fragment_main_content_wx_0));
        assertEquals("工具箱", ((TextView) main.findViewById(R.id.mainmanger_layoutid_main_bottom_bar_textview_0)).getText().toString());

        // The first back press only shows the exit toast; a second press right after it finishes
        // the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.mainmanager_exit_toast_0), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
