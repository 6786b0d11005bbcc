/*
 * Checks the process-level pieces every screen relies on: the Application instance, startup tasks
 * run in order of their declared dependencies, the user agreement flag, the signature check, the
 * settings store and size formatting. The two tasks share the static ran list with the startup
 * test. forgetTaskManager clears the TaskManager singleton after each test, so the next test's
 * Application gets a fresh one.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.startup.task.AbstractStartupTask;
import app.startup.task.StartupTask;
import app.toolkit.AuthStatus;
import app.toolkit.SignatureVerifier;
import core.startup.TaskManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application, its startup runner, the settings store and the checks every screen stands on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * The tasks record their names here; the list is synchronized so that appends from a thread
     * other than the test's are safe.
     */
    static final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    public static class First extends AbstractStartupTask {
        @Override public boolean needWait() { return true; }
        @Override public void run() { ran.add("first"); }
    }

    public static class Second extends AbstractStartupTask {
        @Override public boolean needWait() { return true; }
        /**
         * Declaring First as a dependency means Second must run after First, whatever order the
         * two are added in.
         */
        @Override public List<Class<? extends StartupTask>> dependentArr() {
            List<Class<? extends StartupTask>> l = new ArrayList<>();
            l.add(First.class);
            return l;
        }
        @Override public void run() { ran.add("second"); }
    }

    @Test
    public void applicationStartsAndRunsDependentTasksInOrder() {
        assertSame(RuntimeEnvironment.getApplication(), Apoo00on.getInstance());
        TaskManager manager = TaskManager.getInstance(Apoo00on.getInstance());
        // Second is added before First, so only the dependency can put First first; startLock is
        // called before the list is read.
        manager.add(new Second()).add(new First()).start();
        manager.startLock();
        assertEquals(List.of("first", "second"), ran);
    }

    /** TaskManager is a process-wide singleton: later tests' Application must start with a fresh one. */
    @After
    public void forgetTaskManager() throws Exception {
        java.lang.reflect.Field f = TaskManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clears the private static "instance" field by reflection, which lets getInstance build a
        // new manager.
        f.set(null, null);
    }

    @Test
    public void agreementFlagRoundTripsAndSignatureCheckStaysInForce() {
        assertFalse(AuthStatus.isAuthUserAgreement());
        AuthStatus.authUserAgreement();
        assertTrue(AuthStatus.isAuthUserAgreement());
        // The test pins that the check returns false for the app as Robolectric builds it.
        assertFalse(new SignatureVerifier(Apoo00on.getInstance()).check());
    }

    @Test
    public void settingsAreKeptAndSizesFormatted() {
        AppConfig.getInstance().setLong("clean_time", 42L);
        AppConfig.getInstance().setString("theme", "blue");
        assertEquals(42L, AppConfig.getInstance().getLong("clean_time", 0));
        assertEquals("blue", AppConfig.getInstance().getString("theme", ""));
        // A key never stored returns the given default, 7.
        assertEquals(7, AppConfig.getInstance().getInteger("missing", 7));
        assertEquals("0B", FileSizeUtils.formetFileSize(0, false));
        // With true the unit is set off by a space: "512 B" instead of "512B".
        assertEquals("512 B", FileSizeUtils.formetFileSize(512, true));
        // 1572864 is 1.5 × 1024 × 1024, shown as "1.50MB"; 2147483648 is 2 × 1024³, which needs a
        // long literal, shown as "2.00GB".
        assertEquals("1.50MB", FileSizeUtils.formetFileSize(1572864, false));
        assertEquals("2.00GB", FileSizeUtils.formetFileSize(2147483648L, false));
    }
}
