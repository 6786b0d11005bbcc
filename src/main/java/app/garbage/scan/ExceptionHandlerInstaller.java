/*
 * Keeps the app running after uncaught exceptions and reports them to one listener. install posts
 * a task to the main thread that re-enters Looper.loop each time a message throws, so main-thread
 * exceptions reach the listener instead of ending the looper. It also sets a default handler that
 * forwards other threads' exceptions to the listener. uninstall restores the earlier default
 * handler and posts a QuitException, which the loop recognises and returns on. Both methods are
 * synchronized and guarded by the installed flag, so repeated calls do nothing until the opposite
 * call runs.
 */
package app.garbage.scan;

import android.os.Handler;
import android.os.Looper;

public class ExceptionHandlerInstaller {
    /**
     * Guards against installing twice; it is cleared by uninstall so install can run again.
     */
    private static boolean installed;
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static ExceptionListener listener;

    private ExceptionHandlerInstaller() {
        // Utility class
    }

    public static synchronized void install(ExceptionListener exceptionListener) {
        if (installed) {
            return;
        }

        installed = true;
        listener = exceptionListener;

        final Handler mainHandler = new Handler(Looper.getMainLooper());

        // Keep the main looper running after exceptions until a QuitException arrives
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task itself runs inside the main looper; each nested Looper.loop
                // keeps processing later messages. When one throws, the catch reports it and the
                // while loop starts a new Looper.loop.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        // A QuitException is the signal posted by uninstall. Returning ends this
                        // task and hands control back to the outer looper.
                        if (e instanceof QuitException)
                            return;
                        // listener is read at catch time, so after uninstall sets it to null,
                        // exceptions are no longer reported.
                        if (listener != null)
                            listener.handlerException(Looper.getMainLooper().getThread(), e);
                    }
                }
            }
        });

        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // This handler only forwards to the listener and does not call previousHandler. The
        // throwing thread still ends once the handler returns, as the platform does for any
        // uncaught exception.
        Thread.UncaughtExceptionHandler eh = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (listener != null)
                    listener.handlerException(thread, throwable);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(eh);
    }

    public static synchronized void uninstall() {
        if (!installed) {
            return;
        }
        installed = false;
        // Clearing the listener first means exceptions raised before the QuitException is handled
        // are caught but not reported.
        listener = null;

        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Throw a QuitException on the main thread to leave the catching loop
        mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 throw new QuitException("Quit MainManagerCockroach0.....");
                             }
                         }
        );
    }

    /**
     * Returns the ExceptionListener passed to install
     */
    public static ExceptionListener getListener() {
        return listener;
    }

    public interface ExceptionListener {
        void handlerException(Thread thread, Throwable throwable);
    }
}
