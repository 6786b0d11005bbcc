/*
 * Replaces the process's default uncaught-exception handler and turns any crash into a shutdown
 * with a log file. On a crash it shows a toast (if AppConfig2.showErrorToast is set) on a fresh
 * looper thread. On the crashing thread it then reads every field of android.os.Build by
 * reflection, writes the device info, version name and stack traces to a file under
 * PathConfig.rootDir/crash/, waits two seconds and kills the process. init must be called with a
 * Context before any crash, because both the toast and the collection use that stored context.
 */
package app.garbage.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String logDirName = "MainManagerCrashHandler0";

    /**
     * Filled by collectDeviceInfo with one entry per readable Build field, keyed by field name.
     * Calling it again overwrites the same keys.
     */
    private Map<String, String> deviceInfo = new HashMap<>();

    /**
     * Formats the wall-clock part of each log file name.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private Context context;

    private static CrashHandler instance;

    /**
     * The handler that was installed before init. It is only called when uncaughtException
     * receives a null throwable.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private String errorMessage = "很抱歉,程序出现异常,即将退出！" ;

    /**
     * Do not allow creating objects
     */
    private CrashHandler() {
    }

    /**
     * Get object
     */
    public static CrashHandler getInstance() {
        // Lazy singleton; the first call creates the instance and later calls return it.
        if (instance != null) {
            return instance;
        }
        instance = new CrashHandler();
        return instance;
    }

    /**
     * Init object
     */
    public static void init(Context context) {
        instance = getInstance();
        instance.context = context;
        // The previous handler is captured before the replacement so it can still be delegated to.
        instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    /**
     * Collect device information
     */
    public void collectDeviceInfo(Context context) {
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // field.get(null) only works for static fields. Any field that throws, or holds
                // null, fails inside the try on its own, and the loop goes on to the next field.
                deviceInfo.put(field.getName(), field.get(null).toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only for a null throwable; every non-null one is handled here and reported as
     * true.
     */
    private boolean showCrashToast(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on the thread that shows it, so this new thread prepares
                // one. Looper.loop then keeps the thread alive until the process is killed.
                Looper.prepare();
                if (AppConfig2.showErrorToast) {
                    try {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                    }
                }
                Looper.loop();
            }
        }.start();
        // Collection and file writing run on the crashing thread while the toast thread runs in
        // parallel.
        collectDeviceInfo(context);
        saveCrashLog(ex);
        return true;
    }

    /**
     * build crash log message and then save to external storage
     *
     * @return : file name
     */
    private String saveCrashLog(Throwable ex) {
        // The log holds one key=value line per device field, then a verName line, then the printed
        // stack traces.
        StringBuffer crashLog = new StringBuffer();

		/*Append device information*/
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            crashLog.append(key + "=" + value + "\n");
        }

		/*Append app version information*/
        crashLog.append("verName=" + Apoo00on.versionName + "\n");

		/*Get exception log*/
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and prints each cause's stack trace into the same writer after the
        // top-level one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String message = writer.toString();

        crashLog.append(message);

        try {
            long timestamp = System.currentTimeMillis();
            // The name has the form crash-<formatted time>-<epoch millis>.log. The millisecond
            // suffix keeps two crashes in the same second apart.
            String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".log";

            // Without external storage nothing is written, but the file name is still returned.
            if (FileSizeUtils.haveSDCard()) {
                String filePath = PathConfig.rootDir + "/crash/";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(filePath + fileName);
                fos.write(crashLog.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when creating the directory or writing the file throws.
        return null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The default handler is used only when showCrashToast returns false, which happens only
        // for a null throwable.
        boolean handler = showCrashToast(ex);

        if (!handler && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The two-second pause gives the toast thread time to show the message before the
                // process ends.
                Thread.sleep(2000); // Wait for message showed
            } catch (Exception e) {
            }
            killProcess();
        }
    }

    private void killProcess() {
        // Kills this process by pid; System.exit(1) follows in case the kill has not ended
        // execution yet.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
